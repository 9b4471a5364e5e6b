package com.alratia.thoughts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the app in Robolectric and drives its screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestSupport {

	protected MainActivity start() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return page(activity) != null;
			}
		});
		return activity;
	}

	/** Runs the main looper, letting loaders finish on their threads, until the condition holds. */
	protected static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the screen did not settle");
	}

	protected static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	protected static Fragment screen(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Opens a drawer entry, in the order the drawer lists them. */
	protected static void open(MainActivity activity, int entry) throws Exception {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		drawer.performItemClick(null, entry, entry);
		settle();
	}

	/** The page of a flip screen that is on screen, or null before its data came. */
	protected static View page(MainActivity activity) {
		View screen = screen(activity) == null ? null : screen(activity).getView();
		if (!(screen instanceof FlipViewController) || ((FlipViewController) screen).getChildCount() == 0) {
			return null;
		}
		FlipViewController flip = (FlipViewController) screen;
		return flip.getChildAt(flip.getChildCount() - 1);
	}

	protected static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** A swipe of dx, dy pixels over the view, from its middle. */
	protected static void swipe(View view, float dx, float dy) throws Exception {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 4; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, MotionEvent.ACTION_MOVE,
					x + dx * step / 4, y + dy * step / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		settle();
	}

	/** Marks a thought favorite the way the screens write it. */
	protected static void markFavorite(long id, String favorite) {
		ContentValues cv = new ContentValues();
		cv.put("favorite", favorite);
		RuntimeEnvironment.getApplication().getContentResolver().update(
				ContentUris.withAppendedId(DataProvider.CONTENT_URI_DATA, id), cv, null,
				new String[] { String.valueOf(id) });
	}

	/** The id of the first thought whose column has the value. */
	protected static long thoughtId(String column, String value) {
		return Long.parseLong(column(column, value, "_id"));
	}

	/** The favorite mark of the first thought whose column has the value. */
	protected static String favorite(String column, String value) {
		return column(column, value, "favorite");
	}

	/** Another column of the first thought whose column has the value. */
	protected static String column(String column, String value, String wanted) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				DataProvider.CONTENT_URI_DATA, null, column + " = ?", new String[] { value }, "_id");
		c.moveToFirst();
		String found = c.getString(c.getColumnIndex(wanted));
		c.close();
		return found;
	}
}
