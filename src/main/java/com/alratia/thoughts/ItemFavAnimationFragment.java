/*
 * Shows the rows flagged as favorites as pages in a flip view and lets the user share a thought or
 * toggle its favorite flag. onCreateView builds the FlipViewController, returns it as the root
 * view and starts loader -5. When the favorite = 1 query finishes, onLoadFinished wraps the cursor
 * in a new MyAdapter and hands it to the flip view. Favorite clicks on any page write through the
 * content resolver, except the un-favoring that the helper counts as the last one. That write is
 * parked in the shared fields contentUri, cv and info and is performed in onDestroy.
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

public class ItemFavAnimationFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>
{
    private MyAdapter adapter;
    private FlipViewController flipView;
    Uri contentUri;
    /**
     * Shared by every page's favorite button: each click overwrites its "favorite" key, and
     * onDestroy reuses whatever it holds at that moment.
     */
    ContentValues cv = new ContentValues();
    /**
     * Set only when a removal was deferred; onDestroy writes the pending update and clears it.
     */
    boolean changed = false;
    /**
     * Id, as a string, of the row whose removal is pending; onDestroy passes it as the selection
     * argument.
     */
    String info = null;
    private ImageButton favButton, shareButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.gc();
        // The same flip view is the returned root and, once the loader delivers, the holder of the
        // adapter.
        flipView =  new FlipViewController(getActivity().getBaseContext(), 1);
        // Loader id -5 is served by onCreateLoader below; results arrive in onLoadFinished.
        getLoaderManager()
                .initLoader(-5, null, this);
        // Any analytics failure, including a failed cast of the application, is swallowed so the
        // screen still appears.
        try {
            AnalyticsHelper application = (AnalyticsHelper) getActivity().getApplication();
            Tracker t = application.getTracker(
                    AnalyticsHelper.TrackerName.APP_TRACKER);

            t.setScreenName("Thoughts Favorite Screen");
            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
        }


        return flipView;
    }

    @Override
    public void onDestroyView()
    {
        System.gc();
        super.onDestroyView();
    }


@Override
    public void onDestroy()
    {
        // Apply a pending removal of the last favorite
        if(changed) {
            // cv still holds "0" from the click that deferred, unless a later click on another
            // page overwrote it.
            getActivity().getContentResolver().update(contentUri,cv,null,new String[]{info});
         changed = false;
        }
        flipView.onDestroy();
        super.onDestroy();

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No projection, so all columns come back; bindView reads author, favorite, _id, thought
        // and author_id by name.
        CursorLoader loader = new CursorLoader(getActivity(),
                DataProvider.CONTENT_URI_DATA, null, "favorite = 1", null, null);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each delivered cursor gets a fresh adapter rather than being swapped into the old one.
        flipView.setAdapter(new MyAdapter(getActivity().getBaseContext(),data));

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
    /**
     * Fills one page per favorite row: newView inflates the detail layout, and bindView fills it
     * and wires the share and favorite buttons.
     */
    private class MyAdapter extends CursorAdapter {
        private Cursor mCursor;


        public MyAdapter(Context context,Cursor c) {
            super(context, c);
            mCursor = c;

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            return (LayoutInflater.from(context).inflate(R.layout.fragment_item_detail,viewGroup,false));

        }

        @Override
        public void bindView(View view, Context context, Cursor c) {
            int[] mbgIds = {R.drawable.nbg1, R.drawable.nbg2,
                    R.drawable.nbg3, R.drawable.nbg4, R.drawable.nbg5,
                    R.drawable.nbg6, R.drawable.nbg7, R.drawable.nbg8,
                    R.drawable.nbg9, R.drawable.nbg10};
            final FrameLayout pageLayout = (FrameLayout) view.findViewById(R.id.layout);


            Random rgenerator = new Random();
            // nextInt(10) picks an index from 0 to 9, so the background is chosen again on every
            // bind and can differ for the same row.
            int backgroundId = mbgIds[rgenerator.nextInt(mbgIds.length)];
            pageLayout.setBackgroundResource(backgroundId);

            final String author = c.getString(c.getColumnIndex("author"));
            String favorite = c.getString(c.getColumnIndex("favorite"));
            final String tid = c.getString(c.getColumnIndex("_id"));
            final String content = c.getString(c.getColumnIndex("thought"));
            final String author_id = c.getString(c.getColumnIndex("author_id"));
            // Snapshot of the row; the favorite listener updates its flag, so repeated clicks
            // toggle from the current state rather than the cursor's.
            final Data data = new Data(tid,content,author,favorite,author_id);


            RoundImage image = (RoundImage) view.findViewById(R.id.roundimageView2);

            int imageId = new GetImage().getImage(author_id);

            image.setImageResource(imageId);




            final ImageButton favButton = (ImageButton) view.findViewById(R.id.buttonFav);

		// A stored "0" shows the white icon; any other value shows the red one.
		if (data.getFavorite().equalsIgnoreCase("0")) {
		    favButton.setBackgroundResource(R.drawable.faviconwhite44);
		} else {
		    favButton.setBackgroundResource(R.drawable.faviconred44);		
		}
        
        ImageButton shareButton = (ImageButton) view.findViewById(R.id.buttonShare);
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        try {
		            AnalyticsHelper application = (AnalyticsHelper) getActivity().getApplication();
		            Tracker t = application.getTracker(
		                    AnalyticsHelper.TrackerName.APP_TRACKER);

		            t.setScreenName("Thoughts Shared");
		            t.send(new HitBuilders.AppViewBuilder().build());
		        } catch (Exception e) {
		        }
                Intent share = new Intent(android.content.Intent.ACTION_SEND); 
                share.setType("text/plain"); 
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET); 

                Uri myUri = Uri.parse("https://play.google.com/store/apps/details?id=com.alratia.thoughts&hl=en");

                // Shared text is the thought, a dash, the author, then a promotional line ending
                // in the store link.
                share.putExtra(Intent.EXTRA_TEXT, data.getThought() + " - " + author + "\r\n\nI love the Speaking Tree Quotes app.\r\n Download now : " +myUri);

                // The chooser lets the user pick the target app on each share.
                startActivity(Intent.createChooser(share, getResources().getString(R.string.ShareThought)));
			}
		});
            TextView text1 = (TextView) view.findViewById(R.id.item_detail);
            // The thought column is treated as HTML markup, not plain text.
            text1.setText(Html.fromHtml(content));
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/APARAJB.TTF");
            text1.setTypeface(font);

            TextView text2 = (TextView) view
                    .findViewById(R.id.author);

                text2.setText(author);


            favButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
			    // The row id is parsed as an int, so a non-numeric id throws
			    // NumberFormatException.
			    contentUri = ContentUris.withAppendedId(
			            DataProvider.CONTENT_URI_DATA, 
			            Integer.parseInt(data.getID()));
			    
			    // A value of 0 adds the favorite; any other value removes it.
			    int fav = Integer.parseInt(data.getFavorite());
			    if(fav == 0) {
			     cv.put("favorite", "1");
			     flipView.hitLike(true);
			     data.setFavorite("1");
			     favButton.setBackgroundResource(R.drawable.faviconred44);
            getActivity().getContentResolver().update(contentUri, cv, null, new String[]{String.valueOf(data.getID())});
			     Toast.makeText(getActivity(), getResources().getString(R.string.add) , Toast.LENGTH_SHORT)
			     .show();
			    } else {
	            // The helper's result is compared with 1 to decide whether the removal is written
	            // now or deferred.
	            DataProvider.DbHelper db= new DataProvider.DbHelper(getActivity());
			     cv.put("favorite", "0");
			     data.setFavorite("0");
			     favButton.setBackgroundResource(R.drawable.faviconwhite44);
			    // For example, a result of 3 writes and toasts immediately, while a result of 1
			    // takes the deferred branch with no toast.
			    if(db.getFavoriteQuotesIds() > 1) {
            getActivity().getContentResolver().update(contentUri, cv, null, new String[]{String.valueOf(data.getID())});
			     Toast.makeText(getActivity(), getResources().getString(R.string.remove), Toast.LENGTH_SHORT)
			     .show();
			    }else {
			        // Last favorite: defer the update until the fragment is destroyed
			        changed = true;
			        info = String.valueOf(data.getID());
			    }
			    }
			    
			}
		});
        }
        }
    
}
