/*
 * Loads every row of the data provider's table through a loader and shows the rows as a stack of
 * swipe cards. onCreateView inflates the layout, finds the CardContainer and starts the loader.
 * When the load finishes, onLoadFinished builds a new MyAdapter, attaches it to the container and
 * binds each cursor row into a CardModel kept in the adapter's list. The container then asks
 * getView for cards, which fill the detail layout and wire a share button and a favourite toggle
 * that writes the flag back through the content resolver. Analytics screen hits are sent when the
 * view is created and on each share.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Random;

/**
 * Screen that loads every row of DataProvider.CONTENT_URI_DATA in random order and shows them as
 * swipe cards: a card adapter over the rows, handed to the layout's CardContainer.
 */
public class ItemSwipeFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Replaced by a new instance on every finished load; nothing else in this class reads it.
     */
    private MyAdapter adapter;
    private ImageButton favButton;
    private FrameLayout layout;
    private CardContainer mCardContainer;
    private ImageButton shareButton;


    public ItemSwipeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        System.gc();
        View rootView = inflater.inflate(R.layout.fragment_item_swipe, container, false);
        layout = (FrameLayout) rootView.findViewById(R.id.layout);
        mCardContainer = (CardContainer) rootView.findViewById(R.id.cardContainer);
        // onCreateLoader ignores both the id and the args, so the query is always the same. If a
        // loader with this id already exists, the manager reuses it and delivers its last cursor
        // to onLoadFinished again.
        getLoaderManager().initLoader(-5, null, this);
        // Any failure here, such as the application not being an AnalyticsHelper, is swallowed so
        // the view is still returned.
        try {
            AnalyticsHelper application = (AnalyticsHelper) getActivity().getApplication();
            Tracker t = application.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
            t.setScreenName("Thoughts Screen Detail");
            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {

        }


        return rootView;
    }



    @Override
    public void onDestroyView() {
        System.gc();
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Null projection, selection and arguments ask for every column of every row; RANDOM() is
        // handed to the provider as the sort order.
        CursorLoader loader = new CursorLoader(getActivity(),
                DataProvider.CONTENT_URI_DATA, null, null, null,"RANDOM()");
        return loader;


    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        System.out.println("alex : loadfinihsed "+data.getCount());

        // Each finished load builds a new adapter over the loader's cursor and hands it to the
        // container, replacing the previous one. Binding every row makes the card models; the
        // last row fills the container.
        adapter = new MyAdapter(getActivity().getBaseContext(),data);
        mCardContainer.setAdapter(adapter);
        // Starting at -1 makes the first moveToNext land on row 0. With an empty cursor the body
        // never runs, so ensureFull is not reached. bindView here ignores the null view and only
        // reads the current row.
        for (data.moveToPosition(-1); data.moveToNext(); ) {
            adapter.bindView(null, getActivity(), data);
        }

    }

    /**
     * Nothing is released here, so the adapter keeps the cursor and the models it has already
     * built.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {



    }


    /**
     * A CursorAdapter whose card views come from an in-memory list of CardModels rather than from
     * the cursor. bindView fills mData, getCardModel reads it back to front and pop trims it from
     * the end. The cursor is still used for getCount.
     */
    private class MyAdapter extends CursorAdapter {

        /**
         * Guards every access to mData in add, pop and getCardModel; notifyDataSetChanged is
         * called after the lock is released.
         */
        private final Object mLock = new Object();
        /**
         * Ten background drawables; getCardView picks one at random each time it fills a card.
         */
        int[] mbgIds = {R.drawable.nbg1,R.drawable.nbg2,R.drawable.nbg3,R.drawable.nbg4,R.drawable.nbg5,R.drawable.nbg6,R.drawable.nbg7,R.drawable.nbg8,R.drawable.nbg9,R.drawable.nbg10};
        private Context mContext;
        private ArrayList<CardModel> mData;
        private Cursor mCursor;

        public MyAdapter(Context context,Cursor c) {

            super(context, c);
            mContext  = context;
            System.out.println("alex in the adapter "+c.getCount());
            mData = new ArrayList<CardModel>();
            mCursor = c;
        }






        /**
         * Fills one card view from model. Without a view v, the card layout is inflated first.
         */
        protected View getCardView(int position, CardModel model, View v, final ViewGroup parent) {
            System.out.println("alex get card view");

            Random rgenerator = new Random();

            // nextInt(10) yields 0 to 9, a valid index into mbgIds, so the same card can get a
            // different background each time it is refilled.
            int backgroundId = mbgIds[rgenerator.nextInt(mbgIds.length)];
            FrameLayout pageLayout;
            if (v == null) {
                // newView ignores the cursor and inflates the detail layout without attaching it,
                // so the caller adds it to its wrapper.
                v = newView(mContext, mCursor, parent);
            }
            //since no viewholder is used we need to find the views once again
            pageLayout = (FrameLayout) v.findViewById(R.id.layout);
            pageLayout.setBackgroundResource(backgroundId);




            final String author = model.getAuthor();
            final String favorite =model.getFav();
            final String tid=model.getColID();
            final String content = model.getContent();
            final String author_id = model.getAuthorID();
            // Both listeners below capture this object, so a favourite toggle updates its flag and
            // the next click reads the new value.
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

            System.out.println(" bind view alex fav value "+data.getFavorite()+" id "+data.getID());

            // The flag is compared as text: "0" shows the white icon, and any other value, such as
            // "1", shows the red one.
            if (data.getFavorite().equalsIgnoreCase("0")) {
                favButton.setBackgroundResource(R.drawable.faviconwhite44);
            } else {
                favButton.setBackgroundResource(R.drawable.faviconred44);
            }

            final ImageButton shareButton = (ImageButton) v.findViewById(R.id.buttonShare);
            // Sends an analytics hit, with failures ignored, then opens a chooser for a plain-text
            // intent holding the thought, its author and a fixed line about the app.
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
            // The stored thought is parsed as HTML, so markup in it renders as styled text.
            text1.setText(Html.fromHtml(content));
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/APARAJB.TTF");
            text1.setTypeface(font);

            TextView text2 = (TextView) v.findViewById(R.id.author);
            text2.setText(author);






            // Toggles the flag. For example, a flag of "1" parses to 1, so it writes "0", shows
            // the white icon and the remove toast. A flag of "0" writes "1", shows the red icon
            // and the add toast. An id or flag that is not numeric makes parseInt throw.
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    Uri contentUri = ContentUris.withAppendedId(DataProvider.CONTENT_URI_DATA,
                            Integer.parseInt(data.getID()));

                    ContentValues cv = new ContentValues();
                    int fav = Integer.parseInt(data.getFavorite());


                    if (fav == 0) {


                        cv.put("favorite","1");
                        data.setFavorite("1");
                        favButton.setBackgroundResource(R.drawable.faviconred44);
                        Toast.makeText(getActivity(), getResources().getString(R.string.add), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {

                        cv.put("favorite","0");
                        data.setFavorite("0");
                        favButton.setBackgroundResource(R.drawable.faviconwhite44);
                        Toast.makeText(getActivity(), getResources().getString(R.string.remove), Toast.LENGTH_SHORT).show();
                    }
                    System.out.println("hit fav");

                    // Targets the row by appending the id to the URI; the selection is null and
                    // the id is also passed as the only selection argument.
                    getActivity().getContentResolver().update(contentUri,cv, null,
                            new String[]{ String.valueOf(data.getID())});
                }
            });


            return v;
        }




        @Override
        public int getCount() {
            // The count comes from the cursor, not from mData; the two agree once onLoadFinished
            // has bound every row.
            if (getCursor() == null) {
                return 0;
            }
            System.out.println("alex count " + super.getCount());
            return super.getCount();
        }


        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            System.out.println("alex new view");

            return LayoutInflater.from(context).inflate(
                    R.layout.fragment_item_detail, viewGroup, false);

        }


        @Override
        public void bindView(View view, Context context, Cursor c) {
            System.out.println("alex bind view");
            // Columns are looked up by name on each call.
            CardModel model = new CardModel(c.getString(c.getColumnIndex("thought")),c.getString(c.getColumnIndex("author")),c.getString(c.getColumnIndex("_id")),c.getString(c.getColumnIndex("favorite")),c.getString(c.getColumnIndex("author_id")));
            add(model);
            // isLast is true only on the final row, so ensureFull runs once per load, after every
            // model exists.
            if (c.isLast()) {
                //Make sure container has a full, or more that one card
                mCardContainer.ensureFull();
            }
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            System.out.println("alex card stack getview");
            // The model for position was made when its row was bound, so the cursor is not read
            // here.
            FrameLayout wrapper = (FrameLayout) convertView;
            // A new wrapper gets a fresh card view built inside it. A reused wrapper is expected
            // to hold the card either directly or one FrameLayout deep, depending on
            // shouldFillCardBackground.
            if (wrapper == null) {
                wrapper = new FrameLayout(mContext);
                wrapper.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // every touch is consumed
                        switch (motionEvent.getAction()) {
                            default:
                                return true;

                        }


                    }
                });
                FrameLayout innerWrapper = wrapper;
                // With the inner frame the structure is wrapper, then inner frame, then card; the
                // reuse branch below walks the same path with getChildAt(0) twice.
                if (shouldFillCardBackground()) {
                    innerWrapper = new FrameLayout(mContext);
                    wrapper.addView(innerWrapper);
                }

                View cardView = getCardView(position, getCardModel(position), null, parent);
                innerWrapper.addView(cardView);
            } else {
                FrameLayout innerWrapper = wrapper;
                if (shouldFillCardBackground()) {
                    innerWrapper = (FrameLayout) wrapper.getChildAt(0);
                }
                View cardView = innerWrapper.getChildAt(0);

                View convertedCardView = getCardView(position, getCardModel(position), cardView, parent);
                //Need to check whether a new view was actually returned
                if (convertedCardView != cardView) {
                    wrapper.removeView(cardView);
                    wrapper.addView(convertedCardView);
                }
            }
            return wrapper;
        }

        /**
         * Check if the contents of the card need to be wrapped. A new framelayout is added if this
         * returns true.
         *
         * @return true if a new frame layout should be added.
         */
        public boolean shouldFillCardBackground() {
            // Returns a constant true, so getView always builds and expects the two-level wrapper.
            return true;
        }

        /**
         * Appends to the end of the list. Because getCardModel reads from the end, the last model
         * added becomes position 0.
         */
        public void add(CardModel item) {
            synchronized (mLock) {
                mData.add(item);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the most recently added item and removes it from the list.
         *
         * @return the top card model item.
         */
        public CardModel pop() {
            // Removes the last element, which is position 0. On an empty list, remove(-1) throws
            // IndexOutOfBoundsException.
            CardModel item;
            synchronized (mLock) {
                item = mData.remove(mData.size() - 1);
            }
            notifyDataSetChanged();
            return item;
        }


        /**
         * Returns the card model for the position instead of the cursor row that CursorAdapter
         * would return.
         */
        @Override
        public Object getItem(int position) {
            return getCardModel(position);
        }

        /**
         * Reverses the index. With models a, b and c added in that order, position 0 maps to index
         * 2 and gives c, and position 2 gives a, so the cursor's last row is the top card.
         */
        public CardModel getCardModel(int position) {
            synchronized (mLock) {
                return mData.get(mData.size() - 1 - position);
            }
        }
    }


}
