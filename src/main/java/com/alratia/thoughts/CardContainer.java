package com.alratia.thoughts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * A stack of a few cards from its adapter, the first position on top. Dragging the top card far
 * enough sideways throws it out: its CardModel hears onLike (right) or onDislike (left), and the
 * next card comes up. Buttons on a card keep their taps.
 */
public class CardContainer extends FrameLayout {

	private static final int MAX_VISIBLE = 3;

	private final int touchSlop;
	private ListAdapter adapter;
	/** The adapter position of the top card, and of the next card to add beneath the stack. */
	private int topPosition, nextPosition;
	private float downX;

	public CardContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Drops the cards shown and starts again at position 0, without adding cards yet. */
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		topPosition = nextPosition = 0;
		removeAllViews();
	}

	/** Adds cards beneath the stack until a few show or the adapter has no more. */
	public void ensureFull() {
		while (adapter != null && getChildCount() < MAX_VISIBLE && nextPosition < adapter.getCount()) {
			addView(adapter.getView(nextPosition++, null, this), 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && getChildCount() > 0
				&& Math.abs(event.getX() - downX) <= touchSlop) {
			// A tap, wherever on the card it lands, tells the top card's model.
			CardModel.OnClickListener click = ((CardModel) adapter.getItem(topPosition)).getOnClickListener();
			if (click != null) {
				click.OnClickListener();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/** A sideways drag takes the touch from the card's own views. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		View top = getChildAt(getChildCount() - 1);
		float dx = event.getX() - downX;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			top.setTranslationX(dx);
			top.setRotation(15 * dx / getWidth());
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(dx) > getWidth() / 3) {
				throwOut(top, dx > 0);
			} else {
				top.animate().translationX(0).rotation(0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			top.animate().translationX(0).rotation(0);
			break;
		}
		return true;
	}

	private void throwOut(final View top, boolean right) {
		CardModel.OnCardDismissedListener listener =
				((CardModel) adapter.getItem(topPosition++)).getOnCardDismissedListener();
		// The card leaves the stack at once and flies off in the overlay.
		getOverlay().add(top);
		top.animate().translationX(right ? 2 * getWidth() : -2 * getWidth()).withEndAction(new Runnable() {
			@Override
			public void run() {
				getOverlay().remove(top);
			}
		});
		if (listener != null) {
			if (right) {
				listener.onLike();
			} else {
				listener.onDislike();
			}
		}
		ensureFull();
	}
}
