/*
 * Shows an author's biography screen built entirely from intent extras. It loads a large portrait
 * chosen by "_id", the name and birth date text, and the biography HTML in a transparent WebView
 * with justified text. The action bar gets a fixed color and title, plus an up button that just
 * finishes the activity.
 */
package com.alratia.thoughts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

public class ItemAuthorBiography extends FragmentActivity {
	
	private TextView name;
	private TextView dob;
	private WebView biographyText;
	private Typeface font;
	private RoundImage image;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_author_biography);
		
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#349864")));
		getActionBar().setTitle(getResources().getString(R.string.Random_Quotes));
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		getActionBar().setDisplayShowHomeEnabled(true);
		
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Every extra is cast to String, so callers must put String values, as
		// ItemDetailFragment's click listeners do.
		Bundle args	=	getIntent().getExtras();
		String biography = (String) args.get("text");
		String _id = (String) args.get("_id");
		
		image =  (RoundImage)findViewById(R.id.roundimageView3)  ;
    	int imageId	=	new GetImage().getBigImage(_id);
    	image.setImageResource(imageId);
		
		name = (TextView) findViewById(R.id.text_name);
		name.setText((String) args.get("name"));
		
		dob = (TextView) findViewById(R.id.text_dob);
		dob.setText((String) args.get("dob"));
		
		biographyText = (WebView) findViewById(R.id.biography);
		
		font = Typeface.createFromAsset(getAssets(), "fonts/APARAJB.TTF");
		// The biography replaces %s. Only the format string is parsed, so a "%" inside the
		// biography is copied as is.
		String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";
		
		biographyText.setBackgroundColor(Color.TRANSPARENT);	
		biographyText.loadData(String.format(text, biography), "text/html; charset=utf-8", "utf-8");
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		// Up/home closes this screen and reports the item handled; every other item goes to the
		// default handling.
		case android.R.id.home:
			finish();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
}
