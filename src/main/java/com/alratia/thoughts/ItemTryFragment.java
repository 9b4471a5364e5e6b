/*
 * Shows every row of the data provider's table, queried with a RANDOM() sort order, as pages of a
 * FlipViewController. onCreateView builds the flip view and starts the loader. onLoadFinished
 * wraps the cursor in a CursorAdapter and gives it to the flip view, whose pages come from newView
 * and bindView. bindView fills the detail layout straight from the current row and wires a share
 * button and a favourite toggle that writes back through the content resolver. onDestroy passes
 * destruction on to the flip view before the fragment finishes.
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

public class ItemTryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private MyAdapter adapter;
	private ImageButton favButton;
	private FlipViewController flipView;
	private ImageButton shareButton;
	

	public ItemTryFragment() {
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.gc();
		flipView = new FlipViewController(getActivity().getBaseContext(),
				1);
		
		
		// Same loader id and query as the swipe screen; a loader that already exists is reused and
		// its last cursor is delivered again.
		getLoaderManager().initLoader(-5, null, this);
		try {
			AnalyticsHelper application = (AnalyticsHelper) getActivity().getApplication();
	        Tracker t = application.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
	        t.setScreenName("Thoughts Screen Detail");
	        t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			
		}
		

		// No layout is inflated: the flip controller itself is the fragment's root view.
		return flipView;
	}

	@Override
	public void onDestroyView() {
		System.gc();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The flip view's own teardown runs before the fragment's.
		flipView.onDestroy();
		super.onDestroy();
	}
	 
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		CursorLoader loader = new CursorLoader(getActivity(), 
			    DataProvider.CONTENT_URI_DATA, null, null, null,"RANDOM()");
			return loader;

		
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Each finished load replaces the flip view's adapter with a new one over the loader's
		// cursor.
		flipView.setAdapter(new MyAdapter(getActivity().getBaseContext(),data));
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
		
		
	}
	
	
	
		
	/**
	 * Unlike the swipe screen, each page is bound directly from the cursor row at its position,
	 * with no list of models in between.
	 */
	private class MyAdapter extends CursorAdapter {

		private Cursor mCursor;

		public MyAdapter(Context context,Cursor c) {

			super(context, c);
			mCursor = c;
		}


		@Override
		public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

			return LayoutInflater.from(context).inflate(
					R.layout.fragment_item_detail, viewGroup, false);

		}

		@Override
		public void bindView(View v, Context context, Cursor c) {
			
			// A background is picked at random on every bind, so a page can change background when
			// it is bound again.
			int[] mbgIds = {R.drawable.nbg1,R.drawable.nbg2,R.drawable.nbg3,R.drawable.nbg4,R.drawable.nbg5,R.drawable.nbg6,R.drawable.nbg7,R.drawable.nbg8,R.drawable.nbg9,R.drawable.nbg10};
			FrameLayout pageLayout = (FrameLayout) v.findViewById(R.id.layout);
			Random rgenerator = new Random();
			int backgroundId = mbgIds[rgenerator.nextInt(mbgIds.length)];
			pageLayout.setBackgroundResource(backgroundId);

			
			final String author =c.getString(c.getColumnIndex("author"));
			
			final String favorite =c.getString(c.getColumnIndex("favorite"));
			final String tid=c.getString(c.getColumnIndex("_id"));
			final String content = c.getString(c.getColumnIndex("thought"));
			final String author_id = c.getString(c.getColumnIndex("author_id"));
			// The listeners below capture this object, so a toggle updates its flag and later
			// clicks on this page read the new value.
			final Data data = new Data(tid,content,author,favorite,author_id);
			
			//for getting the image of author
			RoundImage image = (RoundImage) v.findViewById(R.id.roundimageView2);
			int imageId = new GetImage().getImage(author_id);
			image.setImageResource(imageId);
			

			final ImageButton favButton =(ImageButton) v.findViewById(R.id.buttonFav);
			if(data==null)
				System.out.println("alex data null");
			else if(data.getFavorite()==null)
				System.out.println("alex fav null");
			
			System.out.println("alex fav value "+data.getFavorite()+" id "+data.getID());
			
			// "0" shows the white icon; any other value shows the red one.
			if (data.getFavorite().equalsIgnoreCase("0")) {
				favButton.setBackgroundResource(R.drawable.faviconwhite44);
			} else {
				favButton.setBackgroundResource(R.drawable.faviconred44);
			}

			final ImageButton shareButton = (ImageButton) v.findViewById(R.id.buttonShare);
			// Sends an analytics hit, with failures ignored, then offers the thought and its
			// author as plain text through a chooser.
			shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	try {
            			AnalyticsHelper application = (AnalyticsHelper) getActivity().getApplication();
            	        Tracker t = application.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
            	        t.setScreenName("Thoughts Shared");
            	        t.send(new HitBuilders.AppViewBuilder().build());
            		} catch (Exception e) {
            			
            		}
	        		Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        			
        			Uri myUri = Uri.parse("https://play.google.com/store/apps/details?id=com.alratia.thoughts&hl=en");
        			share.putExtra(Intent.EXTRA_TEXT, data.getThought()+" - "+ author+"\r\n\nI love the Speaking Tree Quotes app.\r\n Download now : "+myUri);
        			startActivity(Intent.createChooser(share,getResources().getString(R.string.ShareThought)));
	                }
	            });
			

			TextView text1 = (TextView) v.findViewById(R.id.item_detail);
			// The stored thought is parsed as HTML before display.
			text1.setText(Html.fromHtml(content));
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/APARAJB.TTF");
			text1.setTypeface(font);
		
			TextView text2 = (TextView) v.findViewById(R.id.author);
			text2.setText(author);
			
			
			
			
			
			// Flips the flag between "0" and "1", updating the icon and showing the add or remove
			// toast. parseInt throws if the id or flag is not numeric.
			favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    
                   
                        Uri contentUri = ContentUris.withAppendedId(DataProvider.CONTENT_URI_DATA, 
                        		Integer.parseInt(data.getID()));
                        
                        ContentValues cv = new ContentValues();
                        int fav = Integer.parseInt(data.getFavorite());
                        
                        
                        if (fav == 0) {
                        	

                            cv.put("favorite","1");
                            flipView.hitLike(true);
							data.setFavorite("1");
							favButton.setBackgroundResource(R.drawable.faviconred44);
                			Toast.makeText(getActivity(), getResources().getString(R.string.add), Toast.LENGTH_SHORT).show();
                        }
						else
						{

							cv.put("favorite","0");
                            flipView.hitLike(true);
							data.setFavorite("0");
							favButton.setBackgroundResource(R.drawable.faviconwhite44);
							Toast.makeText(getActivity(), getResources().getString(R.string.remove), Toast.LENGTH_SHORT).show();
						}
                        System.out.println("hit fav");

                        // The row is addressed by the id appended to the URI; the selection is
                        // null and the id is also passed as the selection argument.
                        getActivity().getContentResolver().update(contentUri,cv, null, 
                                new String[]{ String.valueOf(data.getID())});
                    }
                   
                });
			
		

		}

		

		
	}




	
	
}
