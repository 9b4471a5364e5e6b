/*
 * Checks DataProvider through the content resolver, as the screens use it: one row by id, rows by
 * a selection, the favorite mark written and cleared, favorites counted through the helper, and a
 * URI it does not match. Expected names and counts are those of the seeded thoughts.
 */
package com.alratia.thoughts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataProviderTest extends ScreenTestSupport {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Reads one column of one row through the id URI, which narrows the data view to that row.
	 */
	private String favorite(long id) {
		Cursor c = resolver.query(ContentUris.withAppendedId(DataProvider.CONTENT_URI_DATA, id),
				new String[] { "favorite" }, null, null, null);
		c.moveToFirst();
		String favorite = c.getString(0);
		c.close();
		return favorite;
	}

	@Test
	public void favoriteIsMarkedAndUnmarked() {
		long id = thoughtId("author", "Proverb");
		assertEquals("0", favorite(id));
		markFavorite(id, "1");
		assertEquals("1", favorite(id));
		// Only the one row just marked should match, since each check starts with no favorites.
		Cursor favorites = resolver.query(DataProvider.CONTENT_URI_DATA, null, "favorite = 1", null, null);
		assertEquals(1, favorites.getCount());
		favorites.close();
		markFavorite(id, "0");
		assertEquals("0", favorite(id));
	}

	@Test
	public void thoughtIsFoundByIdWithItsAuthor() {
		long id = thoughtId("author_id", "294");
		Cursor c = resolver.query(ContentUris.withAppendedId(DataProvider.CONTENT_URI_DATA, id),
				null, null, null, "RANDOM()");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(id, c.getLong(c.getColumnIndex("_id")));
		assertEquals("Zen Saying", c.getString(c.getColumnIndex("author")));
		// count is the number of thoughts by the same author, computed by the view; getString
		// reads it as text.
		assertEquals("3", c.getString(c.getColumnIndex("count")));
		assertEquals("Since the 6th century", c.getString(c.getColumnIndex("birthdate")));
		c.close();
	}

	@Test
	public void authorsThoughtsAreFoundByAuthorId() {
		Cursor c = resolver.query(DataProvider.CONTENT_URI_DATA, new String[] { "author" },
				"author_id = 293", null, null);
		assertEquals(2, c.getCount());
		while (c.moveToNext()) {
			assertEquals("Proverb", c.getString(0));
		}
		c.close();
	}

	@Test
	public void favoritesAreCounted() {
		// A second helper opens the same database file, so it sees what the provider wrote.
		DataProvider.DbHelper db = new DataProvider.DbHelper(RuntimeEnvironment.getApplication());
		assertEquals(0, db.getFavoriteQuotesIds());
		markFavorite(thoughtId("author_id", "27"), "1");
		markFavorite(thoughtId("author_id", "263"), "1");
		assertEquals(2, db.getFavoriteQuotesIds());
	}

	@Test
	public void rowUpdateKeepsAGivenSelection() {
		long id = thoughtId("author_id", "263");
		Uri row = ContentUris.withAppendedId(DataProvider.CONTENT_URI_DATA, id);
		ContentValues cv = new ContentValues();
		cv.put("favorite", "1");
		// The given selection is ANDed with the row id, and its argument binds ahead of the id.
		// The row is not yet a favorite, so the first update matches nothing and the second
		// matches one row.
		assertEquals(0, resolver.update(row, cv, "favorite = ?", new String[] { "1" }));
		assertEquals(1, resolver.update(row, cv, "favorite = ?", new String[] { "0" }));
		assertEquals("1", favorite(id));
	}

	@Test
	public void unknownUriIsRefused() {
		try {
			// authors is a table in the database, but no URI pattern matches it, so match throws
			// before any query runs.
			resolver.query(Uri.parse("content://" + DataProvider.AUTHORITY + "/authors"), null, null, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
