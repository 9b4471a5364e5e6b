/*
 * Shows the favorite rows in a ViewPager, one ItemDetailFragment per row, with a custom page
 * transformer. onCreateView creates a CursorPagerAdapter with no cursor and starts loader -5.
 * onLoadFinished and onLoaderReset then swap the cursor in and out, and each swap notifies the
 * pager. getItem and instantiateItem fill the record ring so that onPageSelected can find the
 * neighbouring fragments. A neighbour whose data reports favorite "0" is removed, which makes the
 * pager consult getItemPosition. That method refreshes the current page through update and
 * recreates every other page.
 */
package com.alratia.thoughts;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * A fragment showing the favorite items in a view pager.
 */
public class ItemFavoriteFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private ViewPager mPager;
    /**
     * Held between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private ImageButton favButton, shareButton;

    /**
     * This is a ring of three slots indexed by position % 3, each holding the last fragment added
     * for that slot. Three is enough because only the current page and its two neighbours are kept
     * alive. For example, at position 4 the current page uses slot 1, and pages 3 and 5 use slots
     * 0 and 2.
     */
    ItemDetailFragment[] record = new ItemDetailFragment[3];
    /**
     * Set in onPageSelected when a neighbour is removed and cleared in getItemPosition when that
     * neighbour is queried.
     */
    boolean leftChanged = false;
    boolean rightChanged = false;



    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemFavoriteFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics failures are swallowed so the fragment still creates.
        try {
            AnalyticsHelper application = (AnalyticsHelper) getActivity().getApplication();
            Tracker t = application.getTracker(
                    AnalyticsHelper.TrackerName.APP_TRACKER);

            t.setScreenName("Hindi Thoughts Favorite View");
            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_item_pager, container, false);
        mPager = (ViewPager) rootView.findViewById(R.id.pager);

        getLoaderManager().initLoader(-5, null, this);
        // ViewPager raises limits below 1 to 1, so one page on each side stays alive; that is what
        // the three-slot record ring relies on.
        mPager.setOffscreenPageLimit(0);

       // With a null cursor getCount returns 0 until the first load arrives.
       adapter = new CursorPagerAdapter(getChildFragmentManager(), null);
        mPager.setAdapter(adapter);
        // position is the page's offset from the centred page: -1 is one full page to the left and
        // 1 one full page to the right.
        mPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            private float MIN_SCALE = 0.75f;
            private float MIN_ALPHA = 0.5f;
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();

                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);

                } else if (position <= 0) { // [-1,0]
                    view.setAlpha(1);
                    // Translation and scale are reset because the same view may have been shrunk
                    // while it sat on the right.
                    view.setTranslationX(0);
                    view.setScaleX(1);
                    view.setScaleY(1);

                    // rotation code
                    view.setRotation(30f * position);

                } else if (position <= 1) { // (0,1]
                    // Fade the page out.
                    view.setAlpha(1 - position);

                    // Counteract the default slide transition
                    view.setTranslationX(pageWidth * -position);

                    // Scale the page down (between MIN_SCALE and 1)
                    float scaleFactor = MIN_SCALE
                            + (1 - MIN_SCALE) * (1 - Math.abs(position));
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);

                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }


            }
        });
        
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            

            @Override
            public void onPageSelected(int position) {
                // For example, selecting position 2 checks slot 1 for page 1 and slot 0 for page
                // 3; the left check is skipped on the first page.
                if (position>0){
                    if(record[(position-1) % 3].data.getFavorite().equals("0")) {
                    leftChanged = true;
                    // removeLeft looks the fragment up again and re-checks its flag before
                    // removing it.
                    adapter.removeLeft(position);
                }}

                if (record[(position + 1) % 3] != null){
                    if(record[(position + 1) % 3].data.getFavorite().equals("0")){
                    rightChanged = true;
                    adapter.removeRight(position);
                }}
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });


        return rootView;
    }

    private CursorPagerAdapter adapter;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = new CursorLoader(getActivity(),
                DataProvider.CONTENT_URI_DATA, null, "favorite = 1", null, null);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /**
     * Creates one ItemDetailFragment per cursor row from its _id; as a FragmentStatePagerAdapter
     * it saves and destroys fragments of pages that leave the kept range.
     */
    private class CursorPagerAdapter extends FragmentStatePagerAdapter
    {
        private Cursor mCursor;
        private FragmentManager fmanager;

        public CursorPagerAdapter(FragmentManager fm, Cursor c)
        {
            super(fm);
            fmanager = fm;
            mCursor = c;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // A cursor that cannot reach the position yields a null fragment.
            if (mCursor.moveToPosition(position)) {
                Bundle arguments = new Bundle();
                arguments.putLong(ItemDetailFragment.ARG_ITEM_ID,
                        mCursor.getLong(mCursor.getColumnIndex("_id")));
                fragment = new ItemDetailFragment();
                fragment.setArguments(arguments);

                // Each new fragment overwrites its slot, so a slot always holds the most recent
                // fragment for that residue.
                record[position % 3] = (ItemDetailFragment) fragment;


            } else {
                fragment = null;
            }
            return fragment;
        }

        /** Pages the pager restores after a rotation come back without getItem; record them too. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            record[position % 3] = (ItemDetailFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return (mCursor != null) ? mCursor.getCount() : 0;
        }

        public void swapCursor(Cursor cursor) {
            mCursor = cursor;
            // mCursor is already replaced before the notification, so a caught failure leaves the
            // new cursor in place.
            try {
                notifyDataSetChanged();
            } catch (Exception ex) {
                System.out.println("exception caught");
            }
        }
        /**
         * Removes the fragment in its own child-manager transaction, whose commit runs
         * asynchronously, then notifies so the pager asks getItemPosition about each live page.
         */
        public void removeLeft(int position) {
            ItemDetailFragment previous = adapter.getFragment(position - 1);
                if(previous.data.getFavorite().equals("0")) {
                    fmanager.beginTransaction().remove(previous).commit();
                    notifyDataSetChanged();

                }
        }
        public void removeRight(int position) {
            ItemDetailFragment next = adapter.getFragment(position + 1);

                if(next.data.getFavorite().equals("0")) {
                    fmanager.beginTransaction().remove(next).commit();
                    notifyDataSetChanged();

                }

        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
        /**
         * Pure ring lookup: positions 1 and 4 both map to slot 1 and get whichever fragment was
         * stored there last.
         */
        private ItemDetailFragment getFragment(int position)
        {
            return record[position % 3];
        }
        /**
         * Called for each live page after notifyDataSetChanged; Fragment.equals is identity, so
         * the branches match exact instances.
         */
        @Override
        public int getItemPosition(Object object)
        {
            int result = POSITION_NONE;
            int position;
            ItemDetailFragment f, next, prev, current;
            f = (ItemDetailFragment) object;
            position = mPager.getCurrentItem();

            prev = next = null;
            current = adapter.getFragment(position);
            if (position > 0) {
                prev = adapter.getFragment(position - 1);
            }
            if (position < getCount() - 1) {
                next = adapter.getFragment(position + 1);
            }

            // The current page is refreshed with update(1) or update(0) from its own flag.
            if (current.equals(f)) {
                int fav = Integer.parseInt(f.data.getFavorite());
                if (fav == 1) {
                    f.update(1);
                } else {
                    f.update(0);
                }

                // With a single page, POSITION_NONE makes the pager drop and recreate it.
                if (getCount() ==1){
                    result = POSITION_NONE;
                } else {
                    // The base implementation reports POSITION_UNCHANGED, so the current page
                    // keeps its place.
                    result = super.getItemPosition(object);
                }
            } else if (prev != null && prev.equals(f)) {
                if(leftChanged) {
                    leftChanged = false;
                }
            } else if (next != null && next.equals(f)) {
                if(rightChanged) {
                    rightChanged = false;
                }
            }
            // Every branch except the current page's returns POSITION_NONE, so neighbours are
            // destroyed and rebuilt by getItem.
            return result;
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a message naming the
            // activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

}
