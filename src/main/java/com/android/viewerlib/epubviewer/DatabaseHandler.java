/*
 * Wraps an already downloaded Epub SQLite file at a given path and hands out cursors over its
 * metadata, table-of-contents and HTML tables. Each query method opens the database readable
 * through the helper, so callers need only the path. onCreate and onUpgrade do nothing, so the
 * tables must already exist in the file.
 */
package com.android.viewerlib.epubviewer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Read-only access to the tables of a downloaded Epub SQLite file.
 * 
 */

public class DatabaseHandler extends SQLiteOpenHelper {

	// The factory and version arguments are ignored; version is always 1
	public DatabaseHandler(Context context, String databasePath,
			SQLiteDatabase.CursorFactory cursorFactory, int databaseVersion) {
		super(context, databasePath, null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	/**
	 * Queries every listed metadata column and moves to the first row before returning; on an
	 * empty table moveToFirst leaves the cursor with no current row.
	 */
	public Cursor get_epub_metadata() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("Epub_metadata", new String[] { "id", "title",
				"creator", "contributor", "publisher", "subject",
				"description", "date", "type", "format", "source", "relation",
				"coverage", "rights", "languagae", "identifier" }, null, null,
				null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;

	}

	/**
	 * Unlike the metadata query, this cursor comes back before its first row, so callers must move
	 * it themselves.
	 */
	public Cursor get_epub_all_toc() {
		String selectQuery = "SELECT  * FROM " + "Epub_toc";
		SQLiteDatabase db = this.getReadableDatabase();
		return db.rawQuery(selectQuery, null);

	}

	public Cursor get_epub_all_html() {
		String selectQuery = "SELECT  * FROM " + "Epub_html";
		SQLiteDatabase db = this.getReadableDatabase();
		return db.rawQuery(selectQuery, null);

	}

	/**
	 * Selects the row whose id equals the given int; the cursor is left before the first row.
	 */
	public Cursor get_epub_html(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursorHtml = db.query("Epub_html", new String[] { "id", "title",
				"file_name", "html" }, "id =" + id, null, null, null, null,
				null);

		return cursorHtml;
	}

}
