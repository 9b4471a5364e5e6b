/*
 * Drives the flip screens through a started MainActivity: turning pages of random thoughts and of
 * one author's thoughts, marking and unmarking favorites on a page, and sharing a thought. Each
 * check reads the page on screen, and settle is called after each change that animates or replaces
 * a screen.
 */
package com.alratia.thoughts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class FlipScreensTest extends ScreenTestSupport {

	/**
	 * The drawable the favorite button's background was created from shows whether the page is
	 * drawn as marked.
	 */
	private static int icon(View page) {
		return shadowOf(page.findViewById(R.id.buttonFav).getBackground()).getCreatedFromResId();
	}


	@Test
	public void randomThoughtsTurnBothWaysAndStopAtTheFirst() throws Exception {
		MainActivity activity = start();
		View flip = screen(activity).getView();
		String first = text(page(activity), R.id.item_detail);

		// A rightward swipe asks for the page before the first; flip refuses a position below
		// zero, so the first page stays.
		swipe(flip, flip.getWidth() / 2f, 0);
		assertEquals(first, text(page(activity), R.id.item_detail));

		swipe(flip, -flip.getWidth() / 2f, 0);
		String second = text(page(activity), R.id.item_detail);
		assertNotEquals(first, second);
		// The turn's end action has removed the old page, leaving one child; flip ignores a swipe
		// while two pages are present.
		assertEquals(1, ((FlipViewController) flip).getChildCount());

		swipe(flip, flip.getWidth() / 2f, 0);
		assertEquals(first, text(page(activity), R.id.item_detail));
	}

	@Test
	public void authorsThoughtsTurnToTheLastAndStop() throws Exception {
		MainActivity activity = start();
		open(activity, 2);
		ListView authors = ((MainActivity.AuthorListFragment) screen(activity)).getListView();
		// The id handed on is an author id, since the author list's row id is its author_id.
		authors.performItemClick(null, 0, 294);
		settle();
		View flip = screen(activity).getView();
		Set<String> thoughts = new HashSet<String>();
		// Four swipes over three thoughts: the last goes past the end, so the set stays at three
		// and the author never changes.
		for (int i = 0; i < 4; i++) {
			assertEquals("Zen Saying", text(page(activity), R.id.author));
			thoughts.add(text(page(activity), R.id.item_detail));
			swipe(flip, -flip.getWidth() / 2f, 0);
		}
		assertEquals(3, thoughts.size());
	}

	@Test
	public void markingAFavoriteKeepsThePageAndStoresTheMark() throws Exception {
		MainActivity activity = start();
		View flip = screen(activity).getView();
		swipe(flip, -flip.getWidth() / 2f, 0);
		View page = page(activity);
		String thought = text(page, R.id.item_detail);
		assertEquals(R.drawable.faviconwhite44, icon(page));

		page.findViewById(R.id.buttonFav).performClick();
		assertEquals(R.drawable.faviconred44, icon(page));
		assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
		settle();
		// The same view object stays on screen, not a rebuilt page back at the first position.
		assertSame(page, page(activity));
		assertEquals("1", favorite("thought", thought));

		page.findViewById(R.id.buttonFav).performClick();
		settle();
		assertSame(page, page(activity));
		assertEquals(R.drawable.faviconwhite44, icon(page));
		assertEquals("0", favorite("thought", thought));
	}

	@Test
	public void anUnmarkedFavoriteLeavesTheFavoriteCards() throws Exception {
		// Two thoughts are marked, so the favorite cards start with two; once the first is
		// unmarked, only the other remains.
		markFavorite(thoughtId("author_id", "263"), "1");
		markFavorite(thoughtId("author_id", "293"), "1");
		MainActivity activity = start();
		open(activity, 4);
		View page = page(activity);
		String first = text(page, R.id.item_detail);
		assertEquals(R.drawable.faviconred44, icon(page));

		page.findViewById(R.id.buttonFav).performClick();
		settle();
		assertEquals("0", favorite("thought", first));
		String last = text(page(activity), R.id.item_detail);
		assertNotEquals(first, last);
		View flip = screen(activity).getView();
		swipe(flip, -flip.getWidth() / 2f, 0);
		assertEquals(last, text(page(activity), R.id.item_detail));

		// The last favorite is written when the screen closes.
		page(activity).findViewById(R.id.buttonFav).performClick();
		settle();
		assertEquals("1", favorite("thought", last));
		// Opening the first drawer entry replaces this screen; after that the stored mark reads 0.
		open(activity, 0);
		assertEquals("0", favorite("thought", last));
	}

	@Test
	public void shareOpensAChooserWithTheThoughtAndItsAuthor() throws Exception {
		MainActivity activity = start();
		View page = page(activity);
		page.findViewById(R.id.buttonShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// startsWith leaves room for text after the thought and its author in the shared message.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
				text(page, R.id.item_detail) + " - " + text(page, R.id.author)));
	}
}
