/*
 * Tests the swiping card screen, drawer entry 1, by starting the app in Robolectric and acting on
 * the card stack through the base class's swipe, click and content-provider helpers. Each
 * app-level test gets a fresh activity from cards(), which keeps it in a field so the share test
 * can read the intent it started. The last test builds a container alone over four hand-made
 * models, with no app screen, to check which listener each gesture reaches.
 */
package com.alratia.thoughts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SwipeScreenTest extends ScreenTestSupport {

	/**
	 * Set by cards(); it stays null in a test that never calls it.
	 */
	private MainActivity activity;

	private CardContainer cards() throws Exception {
		activity = start();
		open(activity, 1);
		return (CardContainer) activity.findViewById(R.id.cardContainer);
	}

	private static View top(CardContainer cards) {
		// The tests take the last child as the top card.
		return cards.getChildAt(cards.getChildCount() - 1);
	}

	@Test
	public void cardsShowThoughtsWithAuthorAndPicture() throws Exception {
		CardContainer cards = cards();
		assertEquals(3, cards.getChildCount());
		View top = top(cards);
		String thought = text(top, R.id.item_detail);
		assertEquals(column("thought", thought, "author"), text(top, R.id.author));
		RoundImage picture = (RoundImage) top.findViewById(R.id.roundimageView2);
		assertEquals(new GetImage().getImage(column("thought", thought, "author_id")),
				shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void topCardIsThrownOutOnlyWhenDraggedFarEnough() throws Exception {
		CardContainer cards = cards();
		View top = top(cards);
		String thought = text(top, R.id.item_detail);

		// A sixth of the width is too short a drag, so the same view stays on top and springs back
		// to a translation of 0, within 0.1.
		swipe(cards, cards.getWidth() / 6f, 0);
		assertEquals(top, top(cards));
		assertEquals(0f, top.getTranslationX(), 0.1f);

		// Half the width throws the card out; the count is still 3 because another card takes its
		// place, and the old view is detached from the container.
		swipe(cards, cards.getWidth() / 2f, 0);
		assertEquals(3, cards.getChildCount());
		assertNotEquals(thought, text(top(cards), R.id.item_detail));
		assertTrue(top.getParent() != cards);
	}

	@Test
	public void favoriteAndShareWorkOnACard() throws Exception {
		CardContainer cards = cards();
		View top = top(cards);
		String thought = text(top, R.id.item_detail);

		top.findViewById(R.id.buttonFav).performClick();
		assertEquals(R.drawable.faviconred44,
				shadowOf(top.findViewById(R.id.buttonFav).getBackground()).getCreatedFromResId());
		assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
		// Lets the provider write run before the favorite column is read back as "1".
		settle();
		assertEquals("1", favorite("thought", thought));

		top = top(cards);
		top.findViewById(R.id.buttonShare).performClick();
		// The started intent carries the share intent under EXTRA_INTENT, as a chooser does.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
				text(top, R.id.item_detail) + " - " + text(top, R.id.author)));
	}

	@Test
	public void containerTellsTheTopCardsModelHowItLeftOrWasTapped() throws Exception {
		final StringBuilder heard = new StringBuilder();
		ArrayAdapter<CardModel> models = new ArrayAdapter<CardModel>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1);
		for (int i = 0; i < 4; i++) {
			final int position = i;
			CardModel model = new CardModel("thought " + i, "author", "" + i, "0", "27");
			model.setOnCardDismissedListener(new CardModel.OnCardDismissedListener() {
				public void onLike() {
					heard.append("like " + position + ";");
				}

				public void onDislike() {
					heard.append("dislike " + position + ";");
				}
			});
			model.setOnClickListener(new CardModel.OnClickListener() {
				public void OnClickListener() {
					heard.append("tap " + position + ";");
				}
			});
			models.add(model);
		}
		CardContainer cards = new CardContainer(RuntimeEnvironment.getApplication(), null);
		cards.setAdapter(models);
		assertEquals(0, cards.getChildCount());
		cards.ensureFull();
		// Measuring and laying out at 320 by 480 gives the container a size, so swipe has a middle
		// to start from.
		cards.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		cards.layout(0, 0, 320, 480);

		// Right throws card 0 as a like, left throws card 1 as a dislike, and a swipe of no
		// distance is a tap on card 2.
		swipe(cards, 200, 0);
		swipe(cards, -200, 0);
		swipe(cards, 0, 0);
		assertEquals("like 0;dislike 1;tap 2;", heard.toString());
		// Two of the four cards are thrown out, and the tap removes none.
		assertEquals(2, cards.getChildCount());
	}
}
