/*
 * Checks the activity's screens from outside: which fragment each drawer entry opens, the author
 * list with its counts and the step to one author's thoughts, the favorites pager dropping an
 * unmarked thought once swiped past, also after the activity is recreated, and the biography
 * opened from a favorite's author. The pager helpers find the page in view by matching its left
 * edge to the pager's scroll offset.
 */
package com.alratia.thoughts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

public class MainActivityTest extends ScreenTestSupport {

	@Test
	public void startsOnRandomThoughts() throws Exception {
		MainActivity activity = start();
		assertTrue(screen(activity) instanceof ItemTryFragment);
		View page = page(activity);
		String thought = text(page, R.id.item_detail);
		// The author shown is looked up by the thought's own text, so the pair must belong to one
		// row.
		assertEquals(column("thought", thought, "author"), text(page, R.id.author));
	}

	@Test
	public void eachDrawerEntryOpensItsScreen() throws Exception {
		MainActivity activity = start();
		Class<?>[] screens = { ItemTryFragment.class, ItemSwipeFragment.class,
				MainActivity.AuthorListFragment.class, ItemFavoriteFragment.class, ItemFavAnimationFragment.class };
		// Entries open from last to first, so each one replaces a different screen and the first
		// entry is not merely the starting screen.
		for (int entry = screens.length - 1; entry >= 0; entry--) {
			open(activity, entry);
			assertEquals(screens[entry], screen(activity).getClass());
		}
	}

	@Test
	public void authorListShowsEachAuthorWithCountAndOpensTheirThoughts() throws Exception {
		MainActivity activity = start();
		open(activity, 2);
		ListView authors = ((MainActivity.AuthorListFragment) screen(activity)).getListView();
		// Rows follow ORDER BY author; each count is that author's number of thoughts from the
		// view.
		String[] names = { "Anonymous", "Proverb", "Tao Saying", "Zen Saying" };
		String[] counts = { "3", "2", "1", "3" };
		assertEquals(names.length, authors.getChildCount());
		for (int i = 0; i < names.length; i++) {
			View row = authors.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.text1)).getText().toString());
			assertEquals(counts[i], ((TextView) row.findViewById(R.id.text2)).getText().toString());
		}

		// The row id at position 1 is that author's id, handed on to the thoughts screen.
		authors.performItemClick(authors.getChildAt(1), 1, authors.getItemIdAtPosition(1));
		settle();
		assertTrue(screen(activity) instanceof ItemAuthorAnimationFragment);
		assertEquals("Proverb", text(page(activity), R.id.author));
	}

	/** The page the pager shows, and the thoughts of all pages it holds. */
	private static View current(ViewPager pager, Set<String> held) {
		View current = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			held.add(text(page, R.id.item_detail));
			// The page whose left edge equals the pager's scroll offset is the one in view; the
			// others are neighbors the pager keeps.
			if (page.getLeft() == pager.getScrollX()) {
				current = page;
			}
		}
		return current;
	}

	private static View favorites(MainActivity activity) throws Exception {
		open(activity, 3);
		return current((ViewPager) activity.findViewById(R.id.pager), new HashSet<String>());
	}

	/** Swipes to the second favorite; the unmarked first one is no longer held. */
	private static void assertDroppedOnceSwipedPast(ViewPager pager, String first) throws Exception {
		pager.setCurrentItem(1);
		settle();
		Set<String> held = new HashSet<String>();
		current(pager, held);
		// Two of the three favorites remain in the adapter once the unmarked one is dropped.
		assertEquals(2, pager.getAdapter().getCount());
		assertFalse(held.contains(first));
	}

	@Test
	public void favoritesPagerDropsAnUnmarkedFavoriteOnceSwipedPast() throws Exception {
		for (String author : new String[] { "263", "293", "294" }) {
			markFavorite(thoughtId("author_id", author), "1");
		}
		MainActivity activity = start();
		View page = favorites(activity);
		String first = text(page, R.id.item_detail);
		assertEquals(R.drawable.fav, shadowOf(page.findViewById(R.id.buttonFav).getBackground()).getCreatedFromResId());

		page.findViewById(R.id.buttonFav).performClick();
		settle();
		assertEquals("0", favorite("thought", first));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Unmarking does not remove the page at once: it stays in view with its icon changed until
		// the pager moves away.
		assertEquals(first, text(current(pager, new HashSet<String>()), R.id.item_detail));
		assertEquals(R.drawable.fav_default, shadowOf(page.findViewById(R.id.buttonFav).getBackground()).getCreatedFromResId());

		assertDroppedOnceSwipedPast(pager, first);
	}

	@Test
	public void favoritesPagerStillDropsAnUnmarkedFavoriteAfterTheScreenIsRebuilt() throws Exception {
		for (String author : new String[] { "263", "293", "294" }) {
			markFavorite(thoughtId("author_id", author), "1");
		}
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		open(controller.get(), 3);
		// recreate rebuilds the activity and its fragments, so the favorites screen checked below
		// is a restored one, not the one first opened.
		controller.recreate();
		settle();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		View page = current(pager, new HashSet<String>());
		String first = text(page, R.id.item_detail);
		page.findViewById(R.id.buttonFav).performClick();
		settle();

		assertDroppedOnceSwipedPast(pager, first);
	}

	@Test
	public void biographyShowsTheLargePictureOfItsOwnAuthor() {
		// Only the picture chosen from the _id extra is checked here.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemAuthorBiography.class)
				.putExtra("_id", "248").putExtra("name", "").putExtra("dob", "").putExtra("text", "");
		ItemAuthorBiography screen = Robolectric.buildActivity(ItemAuthorBiography.class, intent).setup().get();
		assertEquals(R.drawable.srilabhaktiballabhtirtha2, shadowOf(((RoundImage) screen.findViewById(R.id.roundimageView3))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void biographyOpensForAnAuthorWithMoreThanTwoThoughtsButNot27() throws Exception {
		MainActivity activity = start();
		// Each author is marked alone in turn, so the favorites screen shows just that thought;
		// marks of authors that open no biography are cleared before the next.
		for (String author : new String[] { "293", "27", "294" }) {
			long id = thoughtId("author_id", author);
			markFavorite(id, "1");
			favorites(activity).findViewById(R.id.author).performClick();
			Intent biography = shadowOf(activity).getNextStartedActivity();
			// Tapping the author of 293 or 27 starts no activity; only 294 opens the biography.
			if (!author.equals("294")) {
				assertNull(biography);
				markFavorite(id, "0");
				continue;
			}
			assertEquals(ItemAuthorBiography.class.getName(), biography.getComponent().getClassName());
			// The footer tap must start the biography with the same extras as the author tap.
			favorites(activity).findViewById(R.id.footer).performClick();
			assertEquals(biography.getExtras().toString(), shadowOf(activity).getNextStartedActivity().getExtras().toString());

			ItemAuthorBiography screen = Robolectric.buildActivity(ItemAuthorBiography.class, biography).setup().get();
			assertEquals("Zen Saying", ((TextView) screen.findViewById(R.id.text_name)).getText().toString());
			assertEquals("Since the 6th century", ((TextView) screen.findViewById(R.id.text_dob)).getText().toString());
			assertEquals(R.drawable.zen, shadowOf(((RoundImage) screen.findViewById(R.id.roundimageView3))
					.getDrawable()).getCreatedFromResId());
			// The WebView's last loaded data holds the author's biography text.
			assertTrue(shadowOf((WebView) screen.findViewById(R.id.biography)).getLastLoadData().data
					.contains("Zen grew out of Chan Buddhism"));
		}
	}
}
