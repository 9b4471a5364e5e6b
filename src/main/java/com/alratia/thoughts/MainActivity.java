package com.alratia.thoughts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: a drawer of the screens over the content frame, opening on random thoughts.
 */
public class MainActivity extends FragmentActivity implements OnFragmentInteractionListener {

	private DrawerLayout drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		ListView entries = (ListView) findViewById(R.id.left_drawer);
		entries.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { getString(R.string.Random_Quotes), getString(R.string.Inspiration),
						getString(R.string.Authors), getString(R.string.Favorites),
						getString(R.string.Favorite_Cards) }));
		entries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				show(screen(position));
				drawer.closeDrawers();
			}
		});

		if (savedInstanceState == null) {
			show(new ItemTryFragment());
		}
	}

	/** The screen of a drawer entry, in the order the drawer lists them. */
	private Fragment screen(int position) {
		switch (position) {
		case 1:
			return new ItemSwipeFragment();
		case 2:
			return new AuthorListFragment();
		case 3:
			return new ItemFavoriteFragment();
		case 4:
			return new ItemFavAnimationFragment();
		default:
			return new ItemTryFragment();
		}
	}

	private void show(Fragment screen) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, screen).commit();
	}

	/**
	 * One row per author with picture and number of thoughts; a tap shows that author's thoughts.
	 */
	public static class AuthorListFragment extends ListFragment {

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			SQLiteDatabase db = new DataProvider.DbHelper(getActivity()).getReadableDatabase();
			// The author id is the row id, so a tap hands it on as is.
			Cursor authors = db.rawQuery("SELECT author_id AS _id, author, author_id, count"
					+ " FROM data GROUP BY author_id ORDER BY author", null);
			setListAdapter(new DataAdapter(getActivity(), authors, R.layout.fragment_item_author, db));
		}

		@Override
		public void onListItemClick(ListView list, View row, int position, long id) {
			Bundle arguments = new Bundle();
			arguments.putLong("id", id);
			Fragment thoughts = new ItemAuthorAnimationFragment();
			thoughts.setArguments(arguments);
			getFragmentManager().beginTransaction().replace(R.id.content_frame, thoughts)
					.addToBackStack(null).commit();
		}
	}
}
