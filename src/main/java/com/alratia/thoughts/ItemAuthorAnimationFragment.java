/*
 * Shows every thought by one author as pages of a flip view, backed by a content-provider cursor.
 * onCreateView reads the author id, builds the FlipViewController and starts a loader.
 * onCreateLoader then queries DataProvider for rows with that author_id. onLoadFinished wraps the
 * cursor in MyAdapter and hands it to the flip view. MyAdapter turns each row into a page with
 * text, a portrait, a random background and share and favorite buttons; the favorite button writes
 * the toggled flag back through the content resolver. onDestroy forwards to the flip view's own
 * cleanup.
 */
package com.alratia.thoughts;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Random;

public class ItemAuthorAnimationFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>  {

	/**
	 * Author id from the "id" argument; onCreateLoader builds its selection from it, so it must be
	 * set before initLoader runs.
	 */
	private long _id;
	
	/**
	 * Created in onCreateView and returned as the fragment's whole view; it gets its adapter only
	 * when the cursor arrives.
	 */
	private FlipViewController flipView;
	
	private MyAdapter adapter;

	private ImageButton favButton;
	private ImageButton shareButton;
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // create flip view; the adapter is set once the loader finishes
    	System.gc();
    	// Bundle.getLong yields 0 when the key is absent, so a missing argument makes the query
    	// match author_id = 0.
    	_id = getArguments().getLong("id");
    	
        flipView = new FlipViewController(getActivity().getBaseContext(), 1);
       
        // Loader callbacks go to this fragment; onCreateLoader ignores the id and args, and the
        // cursor is delivered to onLoadFinished.
        getLoaderManager().initLoader(-5, null, this);
      // Any exception from the analytics hit, including a failed cast of the application, is
      // swallowed so the view is still returned.
      try {
        	
   		 	AnalyticsHelper application = ((AnalyticsHelper) getActivity().getApplication());
   		 	Tracker t = application.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
   		 	t.setScreenName("Thoughts Author Screen Detail");
   		 	t.send(new HitBuilders.AppViewBuilder().build());
   	 
       }catch (Exception e) {}
      
        
        return flipView;
    }


    
    @Override
    public void onDestroyView() {
    	System.gc();
    	super.onDestroyView();
    }
	
	
    @Override
    public void onDestroy() {
    	// Lets the flip view release its own resources before the fragment is destroyed.
    	flipView.onDestroy();
    	super.onDestroy();
    }

    
    
    /**
     * CursorAdapter whose rows become flip pages: newView inflates the detail layout and bindView
     * fills it and wires its listeners for the current row.
     */
    private class MyAdapter extends CursorAdapter {
    	
    	private Cursor mCursor;
    	
    	public MyAdapter(Context context, Cursor c) {
		
			super(context, c);
			mCursor = c;
		}
    	
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
			
			return LayoutInflater.from(context).inflate(R.layout.fragment_item_detail, viewGroup, false);
		}

		@Override
		public void bindView(View view, Context context, final Cursor c) {
			
			// Ten background drawables; nextInt(10) returns 0 to 9, so every index is valid.
			// Because the pick happens on each bind, a rebound page can change background.
			final int[] mbgIds = { R.drawable.nbg1, R.drawable.nbg2, R.drawable.nbg3,
					R.drawable.nbg4, R.drawable.nbg5, R.drawable.nbg6, R.drawable.nbg7, R.drawable.nbg8,
					R.drawable.nbg9, R.drawable.nbg10 };
			
			FrameLayout pageLayout = (FrameLayout) view.findViewById(R.id.layout);
			
			Random rgenerator = new Random(); 
			int backgroundId	= mbgIds[rgenerator.nextInt(mbgIds.length)];
			pageLayout.setBackgroundResource(backgroundId);
		    
			
			// Columns are looked up by name on each bind. author is final because the share
			// listener captures it.
			final String author = c.getString(c.getColumnIndex("author"));
	        String favorite = c.getString(c.getColumnIndex("favorite"));
	        String tid  = c.getString(c.getColumnIndex("_id"));
	        String content = c.getString(c.getColumnIndex("thought"));
	        String author_id = c.getString(c.getColumnIndex("author_id"));
        
	    	// Final so both click listeners share one object. The favorite flag lives here, so
	    	// repeated taps see the latest value rather than the cursor's.
	    	final Data data = new Data(tid,content,author,favorite,author_id);
	    	
	    	final RoundImage image =  (RoundImage)view.findViewById(R.id.roundimageView2)  ;
	    	int imageId	=	new GetImage().getImage(author_id);
	    	image.setImageResource(imageId);
	    	
	    	
	    	final ImageButton favButton = (ImageButton)view.findViewById(R.id.buttonFav);
	    	// "0" shows the white icon; any other value shows the red one.
	    	if(data.getFavorite().equalsIgnoreCase("0"))
	    		favButton.setBackgroundResource(R.drawable.faviconwhite44);
	    	else
	    		favButton.setBackgroundResource(R.drawable.faviconred44);
	    	
	    	ImageButton shareButton = (ImageButton)view.findViewById(R.id.buttonShare);
			shareButton.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
			        	
			   		 	AnalyticsHelper application = ((AnalyticsHelper) getActivity().getApplication());
			   		 	Tracker t = application.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
			   		 	t.setScreenName("Thoughts Shared");
			   		 	t.send(new HitBuilders.AppViewBuilder().build());
			   	 
			       }catch (Exception e) {}
					
					// Plain-text share of thought, author, a promo line and the store link,
					// offered through a chooser so the user picks the target app.
					Intent share = new Intent(android.content.Intent.ACTION_SEND);
					share.setType("text/plain");
					share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);			
					Uri myUri = Uri.parse("https://play.google.com/store/apps/details?id=com.alratia.thoughts&hl=en");				
					share.putExtra(Intent.EXTRA_TEXT, data.getThought() + " - " + author +"\r\n" +"\nI love the Speaking Tree Quotes app.\r\n "+"Download now : " + myUri);			
					startActivity(Intent.createChooser(share, getResources().getString(R.string.ShareThought)));
				}
			});
	    	
	    	
	    	TextView text1 = (TextView)view.findViewById(R.id.item_detail);
	    	// The thought column is rendered as HTML, so tags in it are applied rather than shown.
	    	text1.setText(Html.fromHtml(content));
	    	
	    	
	    	Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/APARAJB.TTF");
	    	text1.setTypeface(font);
	    	
	    	TextView text2 = (TextView)view.findViewById(R.id.author);
	    	text2.setText(author);
	    	
	    	
	    	favButton.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				    // data.getID() must be numeric or parseInt throws. Example: favorite "0" puts
				    // "1", sets data to "1", shows the red icon and the "add" toast; the next tap
				    // sees "1" and reverses each step.
				    Uri contentUri = ContentUris.withAppendedId(DataProvider.CONTENT_URI_DATA, Integer.parseInt(data.getID()));
				    ContentValues cv = new ContentValues();
				    int fav = Integer.parseInt(data.getFavorite());
			        if(fav == 0)
			        {
			        	cv.put("favorite", "1");
			        	
			        	flipView.hitLike(true);
			        	
			        	data.setFavorite("1");
			        	favButton.setBackgroundResource(R.drawable.faviconred44);
			        	Toast.makeText(getActivity(), getResources().getString(R.string.add), Toast.LENGTH_SHORT).show();
			    
			        } else {
			        	cv.put("favorite","0");
			        	
			        	flipView.hitLike(true);
			        	
			        	data.setFavorite("0");
			        	favButton.setBackgroundResource(R.drawable.faviconwhite44);
			        	
			        	Toast.makeText(getActivity(), getResources().getString(R.string.remove), Toast.LENGTH_SHORT).show();
			        				        	
			        }
			        
			        // The row id goes both into the URI and as the single selection argument; the
			        // selection itself is null.
			        getActivity().getContentResolver().update(contentUri, cv, null, new String[]{String.valueOf(data.getID())});
				}
			});
	    	
			
			
		}
	}
	
	
    
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selection is built by concatenation, e.g. _id 12 gives "author_id = 12"; a null
		// projection requests all columns, with no sort order.
		CursorLoader loader = new CursorLoader(getActivity(),
				DataProvider.CONTENT_URI_DATA, null, "author_id = " + _id, null, null);
		
		return loader;
	}
	

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each finished load builds a new adapter over the fresh cursor and replaces the previous
        // one on the flip view.
        flipView.setAdapter(new MyAdapter(getActivity().getBaseContext(),data));

	}
	

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

}
