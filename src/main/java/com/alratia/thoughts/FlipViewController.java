package com.alratia.thoughts;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one page of its adapter at a time. A swipe along its orientation (1: sideways, 0: up and
 * down) turns the page over its edge to the next page, or turns the previous page back in. Taps
 * still reach the page's own buttons.
 */
public class FlipViewController extends FrameLayout {

	private static final int TURN_MILLIS = 400;

	private final int orientation;
	private final int touchSlop;
	private Adapter adapter;
	private int position;
	private boolean keepPage;
	private float downX, downY;

	public FlipViewController(Context context, int orientation) {
		super(context);
		this.orientation = orientation;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Shows the adapter from its first page; right after hitLike(true), the page on screen and
	 * its position stay instead.
	 */
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		boolean keep = keepPage && getChildCount() > 0;
		keepPage = false;
		if (!keep) {
			position = 0;
			removeAllViews();
			if (adapter.getCount() > 0) {
				addView(adapter.getView(0, null, this));
			}
		}
	}

	/** A favorite was marked on the page on screen: the next adapter keeps that page. */
	public void hitLike(boolean like) {
		keepPage = like;
	}

	public void onDestroy() {
		adapter = null;
		removeAllViews();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(swipe(event)) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float swipe = swipe(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(swipe) > touchSlop) {
			flip(swipe < 0 ? 1 : -1);
		}
		return true;
	}

	private float swipe(MotionEvent event) {
		return orientation == 1 ? event.getX() - downX : event.getY() - downY;
	}

	private void flip(int step) {
		int next = position + step;
		// While a page turns, a second swipe waits for it.
		if (adapter == null || getChildCount() != 1 || next < 0 || next >= adapter.getCount()) {
			return;
		}
		final View old = getChildAt(0);
		View page = adapter.getView(next, null, this);
		position = next;
		if (step > 0) {
			// The page on screen turns away and uncovers the next one.
			addView(page, 0);
			turn(old, 0, 90, old);
		} else {
			// The previous page turns back in over the one on screen.
			addView(page);
			turn(page, 90, 0, old);
		}
	}

	private void turn(View page, float from, float to, final View leaving) {
		page.setCameraDistance(8000 * getResources().getDisplayMetrics().density);
		page.setPivotX(0);
		page.setPivotY(0);
		if (orientation == 1) {
			page.setRotationY(-from);
			page.animate().rotationY(-to);
		} else {
			page.setRotationX(from);
			page.animate().rotationX(to);
		}
		page.animate().setDuration(TURN_MILLIS).withEndAction(new Runnable() {
			@Override
			public void run() {
				removeView(leaving);
			}
		});
	}
}
