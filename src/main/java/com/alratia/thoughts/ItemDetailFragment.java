/*
 * Shows a single thought as a detail page. onCreate reads the item id argument and sends an
 * analytics hit. onCreateView queries DataProvider for that row, fills the text, author, portrait
 * and a random background, and wires share, favorite and biography listeners. The row's values are
 * copied into fields and locals, and the cursor is closed straight away, so the listeners never
 * touch the cursor. update lets a caller repaint the favorite icon from a 0/1 state.
 */
package com.alratia.thoughts;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Random;

public class ItemDetailFragment extends Fragment {

	public static final String ARG_ITEM_ID = "item_id";
	/**
	 * Stays 0 when the argument is absent; onCreateView then skips the query and returns the bare
	 * layout.
	 */
	private long id;
	/**
	 * Static, so one generator serves every instance.
	 */
	static Random rgenerator = new Random(); 
	
	Data data;
	String shorturl;
	String weburl;
	
	String tid;
	String author;
	String detail;
	String favorite;
	String author_id;
	String content;
	String birthdate;
	
	private TextView text1;
	private TextView text2;
	
	RoundImage image;
	ImageButton favButton;

	private Typeface font;
	
	
	
	private int[] mbgIds = { R.drawable.nbg1, R.drawable.nbg2, R.drawable.nbg3,
			R.drawable.nbg4, R.drawable.nbg5, R.drawable.nbg6, R.drawable.nbg7, R.drawable.nbg8,
			R.drawable.nbg9, R.drawable.nbg10 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			id = getArguments().getLong(ARG_ITEM_ID);
			try {
	        	
		   		 	AnalyticsHelper application = ((AnalyticsHelper) getActivity().getApplication());
		   		 	Tracker t = application.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		   		 	t.setScreenName("Hindi Thoughts Screen Detail");
		   		 	t.send(new HitBuilders.AppViewBuilder().build());
		   	 
		       }catch (Exception e) {}
		}
			
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_item_detail,
				container, false);

		FrameLayout pageLayout = (FrameLayout) rootView.findViewById(R.id.layout);
		
		// nextInt(10) gives 0 to 9, picking one of the ten backgrounds on each view creation.
		int backgroundId	= mbgIds[rgenerator.nextInt(mbgIds.length)];
		pageLayout.setBackgroundResource(backgroundId);
		if (id > 0) {
			Uri contentUri = ContentUris.withAppendedId(DataProvider.CONTENT_URI_DATA, id);
			// The row URI selects the item by id; the "RANDOM()" sort order is passed to the
			// provider as is.
			Cursor c	=	getActivity().getContentResolver().query(contentUri, null, null, null, "RANDOM()");
			
			if(c != null)
			{
				System.out.println("c not null");
				// An empty result skips all binding, leaving the page without text or listeners.
				if(c.moveToFirst())
				{
					author = c.getString(c.getColumnIndex("author"));
					favorite = c.getString(c.getColumnIndex("favorite"));
					tid  = c.getString(c.getColumnIndex("_id"));
					 
					content = c.getString(c.getColumnIndex("thought"));
					author_id = c.getString(c.getColumnIndex("author_id"));
			    	
					detail    = c.getString(c.getColumnIndex("detail"));
					
					birthdate = c.getString(c.getColumnIndex("birthdate"));	
					
					String count = c.getString(c.getColumnIndex("count"));
					
					// The count column must be numeric or parseInt throws. It is final so the
					// biography listeners can gate on it.
					final int thoughtCount = Integer.parseInt(count);
					
					data = new Data(tid,content,author,favorite,author_id);
					
					
					image =  (RoundImage)rootView.findViewById(R.id.roundimageView2)  ;
			    	int imageId	=	new GetImage().getImage(author_id);
			    	image.setImageResource(imageId);
			    	
			    	
			    	favButton = (ImageButton)rootView.findViewById(R.id.buttonFav);
			    	// "0" shows fav_default; any other value shows fav.
			    	if(data.getFavorite().equalsIgnoreCase("0"))
			    		favButton.setBackgroundResource(R.drawable.fav_default);
			    	else
			    		favButton.setBackgroundResource(R.drawable.fav);
			    	
			    	ImageButton shareButton = (ImageButton)rootView.findViewById(R.id.buttonShare);
					shareButton.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent share = new Intent(android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
							
							// Unlike the author pages, this share text carries a fixed credit line
							// and no link.
							share.putExtra(Intent.EXTRA_TEXT, data.getThought() + " - " + author +"\r\n" +"\nसाभार: स्पीकिंग ट्री प्रेरक सुविचार ऐप \r\n ");
							
							startActivity(Intent.createChooser(share, getResources().getString(R.string.ShareThought)));
						}
					});
			    	
			    	
			    	text1 = (TextView)rootView.findViewById(R.id.item_detail);
			        text1.setText(Html.fromHtml(content));
			    	font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/APARAJB.TTF");
			    	text1.setTypeface(font);
			    	
			    	text2 = (TextView)rootView.findViewById(R.id.author);
			    	text2.setText(author);

			    	// The footer and the author name open the same biography screen with identical
			    	// extras.
			    	RelativeLayout footer = (RelativeLayout)rootView.findViewById(R.id.footer) ;
			        footer.setOnClickListener(new View.OnClickListener() {
			    		@Override
			    		public void onClick(View view) {

			    			Intent biography = new Intent(getActivity(), ItemAuthorBiography.class);
			    			biography.putExtra("_id",author_id);
			    			biography.putExtra("name", author);
			    			biography.putExtra("dob", "abcd");
			    			
			    			// Either branch replaces the "abcd" placeholder, so dob ends as the
			    			// birthdate or an empty string.
			    			if(birthdate != null)
			    				biography.putExtra("dob", birthdate);
			    			else
			    				biography.putExtra("dob", "");
			    			
			    			if(detail != null)
			    				biography.putExtra("text",detail);
			    			else
			    				biography.putExtra("text", "");
			    			
			    			// The biography opens only when author_id is not "27" and thoughtCount
			    			// exceeds 2. For example, a count of "2" makes the tap do nothing.
			    			if(!author_id.equals("27") )
			    			{
			    				if(thoughtCount > 2)
			    					getActivity().startActivity(biography);
			    			}
			    			
			    		}
			    	});
			        
			        
			        text2.setOnClickListener(new View.OnClickListener() {
			    		@Override
			    		public void onClick(View view) {

			    			Intent biography = new Intent(getActivity(), ItemAuthorBiography.class);
			    			biography.putExtra("_id",author_id);
			    			biography.putExtra("name", author);
			    			biography.putExtra("dob", "abcd");
			    			
			    			if(birthdate != null)
			    				biography.putExtra("dob", birthdate);
			    			else
			    				biography.putExtra("dob", "");
			    			
			    			if(detail != null)
			    				biography.putExtra("text",detail);
			    			else
			    				biography.putExtra("text", "");
			    			
			    			if(!author_id.equals("27"))
			    			{
			    				if(thoughtCount > 2)
			    					getActivity().startActivity(biography);
			    			}
			    			
			    		}
			    	});
			        
			        
			        // Flips the flag in data and writes it through the resolver, passing the row
			        // id in both URI and selection args. This listener leaves the icon unchanged.
			        favButton.setOnClickListener( new View.OnClickListener() {
			    		@Override
			    		public void onClick(View v) {
						    Uri contentUri = ContentUris.withAppendedId(DataProvider.CONTENT_URI_DATA, Integer.parseInt(data.getID()));
						    ContentValues cv = new ContentValues();
						    int fav = Integer.parseInt(data.getFavorite());
				        	 
					        if(fav == 0)
					        {
					        	cv.put("favorite", "1");
					        	data.setFavorite("1");
					    
					        } else {
					        	cv.put("favorite","0");
					        	
					        	data.setFavorite("0");
					        	
					        }
					        
					        getActivity().getContentResolver().update(contentUri, cv, null, new String[]{String.valueOf(data.getID())});
			    		}
			    	});
					
				}
				
				// Closed once values are copied; the listeners hold only strings and the final
				// count.
				c.close();
				
			}
			
			
		}
		
		return rootView;
	}
	
	
	@Override
    public void onResume() { 
        super.onResume(); 
        
    } 
	
	
	/**
	 * 1 selects fav, 0 selects fav_default, and other values leave the icon unchanged. favButton
	 * is assigned only when onCreateView found the row.
	 */
	public void update(int state)
	{
		if(state == 1)
			favButton.setBackgroundResource(R.drawable.fav);
		else if(state == 0)
			favButton.setBackgroundResource(R.drawable.fav_default);
	}
	
	
	@Override
    public void onPause() { 
        super.onPause(); 
    } 
 
    @Override
    public void onDestroy() { 
        super.onDestroy(); 
    } 
    
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		   super.onSaveInstanceState(outState);
	}
}
