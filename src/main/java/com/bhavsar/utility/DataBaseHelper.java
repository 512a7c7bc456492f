/*
 * Keeps favourite images in a one-table SQLite database, one row per image with an auto-numbered
 * id, a quote text and a URL. Every public method opens the database itself through
 * getReadableDatabase or getWritableDatabase. Both read methods that return rows go through query,
 * which lists rows in id order.
 */
package com.bhavsar.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The favourite images, one row each. */
public class DataBaseHelper extends SQLiteOpenHelper {
	static final String TABLE = "favourites";

	public DataBaseHelper(Context context) {
		// Version 1 is passed, so onCreate builds the table only when favourites.db does not exist
		// yet.
		super(context, "favourites.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, quote TEXT, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addQuotes(Quotes quotes) {
		ContentValues values = new ContentValues();
		values.put("quote", quotes.quote);
		values.put("url", quotes.url);
		getWritableDatabase().insert(TABLE, null, values);
	}

	public int checkImageExist(String url) {
		// Returns a count rather than a flag: 0 when the URL is absent. addQuotes does no check of
		// its own, so this can exceed 1.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "url = ?",
				new String[] { url });
	}

	public Quotes getQuotes(int id) {
		List<Quotes> rows = query("id = ?", new String[] { String.valueOf(id) });
		return rows.isEmpty() ? null : rows.get(0);
	}

	public List<Quotes> getAllQuotes() {
		return query(null, null);
	}

	public void deleteQuotes(Quotes quotes) {
		// Matches on id alone, so a Quotes made by the constructor and never read back (id 0)
		// deletes nothing, since AUTOINCREMENT ids start at 1.
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(quotes.id) });
	}

	private List<Quotes> query(String selection, String[] selectionArgs) {
		Cursor cursor = getReadableDatabase().query(TABLE, null, selection, selectionArgs,
				null, null, "id");
		List<Quotes> rows = new ArrayList<Quotes>();
		while (cursor.moveToNext()) {
			// A null column list selects every column, so indexes 0, 1 and 2 follow the CREATE
			// TABLE order id, quote, url.
			Quotes quotes = new Quotes(cursor.getString(1), cursor.getString(2));
			quotes.id = cursor.getInt(0);
			rows.add(quotes);
		}
		cursor.close();
		return rows;
	}
}
