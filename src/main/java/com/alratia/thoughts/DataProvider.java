package com.alratia.thoughts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Serves the thoughts with their authors. CONTENT_URI_DATA lists them; with an id appended it is
 * that one thought. Only the favorite mark is written back.
 */
public class DataProvider extends ContentProvider {

	public static final String AUTHORITY = "com.alratia.thoughts.provider";
	public static final Uri CONTENT_URI_DATA = Uri.parse("content://" + AUTHORITY + "/data");

	private static final int DATA = 1;
	private static final int DATA_ID = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "data", DATA);
		MATCHER.addURI(AUTHORITY, "data/#", DATA_ID);
	}

	private DbHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String[] args = rowArgs(uri, selection, selectionArgs);
		Cursor c = helper.getReadableDatabase().query("data", projection,
				rowSelection(uri, selection), args, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), CONTENT_URI_DATA);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] args = rowArgs(uri, selection, selectionArgs);
		int rows = helper.getWritableDatabase().update("thoughts", values,
				rowSelection(uri, selection), args);
		getContext().getContentResolver().notifyChange(CONTENT_URI_DATA, null);
		return rows;
	}

	/** A URI with an id narrows the selection to that row. */
	private static String rowSelection(Uri uri, String selection) {
		return match(uri) == DATA_ID ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
	}

	/**
	 * The arguments that go with rowSelection. Arguments given without a selection have nothing
	 * to bind to (the screens repeat the row id there) and are left out.
	 */
	private static String[] rowArgs(Uri uri, String selection, String[] selectionArgs) {
		if (match(uri) != DATA_ID) {
			return selectionArgs;
		}
		return DatabaseUtils.appendSelectionArgs(selection == null ? null : selectionArgs,
				new String[] { uri.getLastPathSegment() });
	}

	private static int match(Uri uri) {
		int code = MATCHER.match(uri);
		if (code == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Thoughts are read-only but for their favorite mark");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Thoughts are read-only but for their favorite mark");
	}

	/**
	 * The database: authors, their thoughts, and the view "data" that joins them with each
	 * author's number of thoughts. It is filled from assets/thoughts.json when it is created.
	 */
	public static class DbHelper extends SQLiteOpenHelper {

		private final Context context;

		public DbHelper(Context context) {
			super(context, "thoughts.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE authors (_id INTEGER PRIMARY KEY, author TEXT NOT NULL,"
					+ " birthdate TEXT, detail TEXT)");
			db.execSQL("CREATE TABLE thoughts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " thought TEXT NOT NULL, author_id INTEGER NOT NULL REFERENCES authors(_id),"
					+ " favorite INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE VIEW data AS SELECT t._id AS _id, t.thought AS thought,"
					+ " a.author AS author, t.author_id AS author_id, t.favorite AS favorite,"
					+ " a.detail AS detail, a.birthdate AS birthdate,"
					+ " (SELECT COUNT(*) FROM thoughts n WHERE n.author_id = t.author_id) AS count"
					+ " FROM thoughts t JOIN authors a ON a._id = t.author_id");
			try {
				InputStream in = context.getAssets().open("thoughts.json");
				JSONObject seed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				in.close();
				// Each key of the file is a table; each object in it is one row.
				for (String table : new String[] { "authors", "thoughts" }) {
					JSONArray rows = seed.getJSONArray(table);
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						ContentValues cv = new ContentValues();
						for (Iterator<String> keys = row.keys(); keys.hasNext();) {
							String key = keys.next();
							cv.put(key, row.getString(key));
						}
						db.insert(table, null, cv);
					}
				}
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("The thoughts that ship with the app cannot be read", e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		/** The number of thoughts marked favorite. */
		public int getFavoriteQuotesIds() {
			return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "thoughts", "favorite = 1");
		}
	}
}
