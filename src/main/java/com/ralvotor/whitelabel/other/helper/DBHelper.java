/*
 * Singleton SQLite helper for the app database, holding an issue table and IsRead_Table, whose
 * rows pair a story id with the story's JSON. The constructor opens a writable database into the
 * database field, which insert, update, delete and execute reopen if it has been closed. The
 * read-story methods instead check that the database file exists and call getWritableDatabase each
 * time. Most methods catch exceptions and return 0, false, null or an empty list, while
 * addNewColumn and isTableColumnExists let them propagate.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Created once by getdatabaseHelperInstance from the application context and kept for the life
	 * of the process.
	 */
	private static DBHelper instance = null;

	private AppConfiguration appConfiguration;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version the next time the
	 * database is opened.
	 */
	static final int DATABASE_VERSION = 3;
	static final String DATABASE_NAME = "whitelabel_v1.db";

	static final String PRODUCT_TABLE = "issue";
	private String databasePath = "";
	private DBHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		AppConfiguration.getInstance(ctx);
		AppConfiguration.getInstance(ctx);
		this.appConfiguration = AppConfiguration.getInstance(ctx);
		// Directory holding the database file, with a trailing slash, so openDatabase can append
		// DATABASE_NAME.
		this.databasePath = ctx.getApplicationContext().getDatabasePath(DATABASE_NAME).getParent() + "/";
		// Opening here makes onCreate or onUpgrade run during the first getdatabaseHelperInstance
		// call.
		this.database = this.getWritableDatabase();
	}

	private SQLiteDatabase database;

	public void Open() {
		this.database = this.getWritableDatabase();
	}

	/**
	 * synchronized so that concurrent first calls cannot build two helpers.
	 */
	public static synchronized DBHelper getdatabaseHelperInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context.getApplicationContext());
			WLLog.d("com.ralvotor.app.v3.DBHelper", "new dbhelper databaseHelperInstance");
		}
		WLLog.d("com.ralvotor.app.v3.DBHelper", "inst dbhelper databaseHelperInstance");
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		WLLog.v("com.ralvotor.app.v3.DBHelper", "DBHelper onCreate start");
		createIssueTable(db);
		db.execSQL("create table IF NOT EXISTS IsRead_Table (Read_Id TEXT,New_Object TEXT,Id integer primary key autoincrement)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The missing break is needed. From version 2 the read table is dropped and then recreated
		// by case 1 with the current columns, which discards its rows. From version 1 it is only
		// created. The issue table is left untouched.
		switch (oldVersion) {
			case 2:
				db.execSQL("DROP TABLE IsRead_Table");
			case 1:
				db.execSQL("create table IF NOT EXISTS IsRead_Table (Read_Id TEXT,New_Object TEXT,Id integer primary key autoincrement)");
		}
  }

	/**
	 * Opens the file by path, outside the helper. On any exception the field keeps its previous
	 * value and false is returned.
	 */
	public boolean openDatabase() {
		boolean success = false;
		try {
			database = SQLiteDatabase.openDatabase(this.databasePath + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			success = database != null;
		} catch (Exception e) {
		}
		return success;
	}

	public static final String TAB_NAME = "IsRead_Table";
	public static final String Id = "Id";
	public static final String Read_Id = "Read_Id";
	public static final String New_Object = "New_Object";

	/**
	 * Reopens through the helper if the field's database was closed. On an exception the stack
	 * trace is printed and 0 is returned.
	 */
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		int count = 0;
		try {
			if (!database.isOpen()) {
				database = this.getWritableDatabase();
			}
			count = database.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * As in delete, a thrown failure gives 0, while a failure reported by SQLiteDatabase.insert
	 * itself gives -1.
	 */
	public long insert(String tableName, String nullColumnHack, ContentValues values) {
		long count = 0;
		try {
			if (!database.isOpen())
				database = this.getWritableDatabase();
			count = database.insert(tableName, nullColumnHack, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		int i = 0;
		try {
      if (!database.isOpen())
        database = this.getWritableDatabase();
			i = database.update(tableName, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Returns every non-empty Read_Id, or an empty list when the database file is missing or the
	 * query fails.
	 */
	public ArrayList<String> getReadStoryList(Context context) {
		ArrayList<String> arrayListUrlsInDatabase = new ArrayList<String>();
		try {
			File dbFile = context.getDatabasePath(DATABASE_NAME);
			if (dbFile.exists()) {
				SQLiteDatabase ralvotorDB = this.getWritableDatabase();
				Cursor cursor = ralvotorDB.rawQuery("select Read_Id from IsRead_Table", null);
				arrayListUrlsInDatabase.clear();

				while (cursor.moveToNext()) {

					String ReadId = cursor.getString(cursor.getColumnIndex("Read_Id"));
					if (!TextUtils.isEmpty(ReadId))
						arrayListUrlsInDatabase.add(ReadId);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayListUrlsInDatabase;
	}

	public ArrayList<NewsStory> getReadStoryModelList(Context context) {
		ArrayList<NewsStory> stories = new ArrayList<NewsStory>();
		try {
			File dbFile = context.getDatabasePath(DATABASE_NAME);
			if (dbFile.exists()) {
				SQLiteDatabase ralvotorDB = this.getWritableDatabase();
				// Returns the newest 30 rows first. The table's columns are Read_Id, New_Object
				// and Id, so index 1 is the stored story JSON.
				Cursor cursor = ralvotorDB.rawQuery("SELECT  * FROM IsRead_Table ORDER BY Id DESC LIMIT 30", null);
				try {
					if (cursor.moveToFirst()) {
						do {
							// continue inside a do-while jumps to moveToNext, so rows without JSON
							// are skipped rather than ending the loop.
							if (cursor.isNull(1))
								continue;
							// Unparseable JSON throws out of the loop; the finally block closes
							// the cursor and the outer catch returns the stories read so far.
							NewsStory story = new NewsStory(new JSONObject(cursor.getString(1)));
							stories.add(story);
						} while (cursor.moveToNext());
					}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
		}
		return stories;
	}

	public long insertReadIdIntoTable(Context context, String id) {
		long row_id = 0;
		ContentValues values = new ContentValues();
		// Concatenation turns a null id into the text null. This overload does not remove earlier
		// rows for the same id.
		values.put(DBHelper.Read_Id, id + "");
		File dbFile = context.getDatabasePath(DATABASE_NAME);
		if (dbFile.exists()) {
			SQLiteDatabase ralvotorDB = this.getWritableDatabase();
			row_id = ralvotorDB.insert(DBHelper.TAB_NAME, null, values);
		}
		return row_id;
	}

	public long insertReadIdIntoTable(Context context, NewsStory story) {
		long row_id = 0;
		ContentValues values = new ContentValues();
		values.put(DBHelper.Read_Id, story.postId + "");
		values.put(DBHelper.New_Object, story.newsObj);
		File dbFile = context.getDatabasePath(DATABASE_NAME);
		if (dbFile.exists()) {
			SQLiteDatabase ralvotorDB = this.getWritableDatabase();
			try {
				// Removing any previous row for this postId first keeps one row per story and
				// gives it a new, highest Id, so it sorts first in getReadStoryModelList.
				ralvotorDB.delete(DBHelper.TAB_NAME, "Read_Id=?", new String[] { story.postId + "" });
			} catch (Exception e) {
			}
			row_id = ralvotorDB.insert(DBHelper.TAB_NAME, null, values);
		}
		return row_id;
	}

	/**
	 * The statement has no IF NOT EXISTS, and errors from execSQL are swallowed, so onCreate
	 * carries on to create the read table.
	 */
	private void createIssueTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(DBHelper.PRODUCT_TABLE + " (");
		builder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("volume_id INTEGER,");
		builder.append("volume_name varchar(100),");
		builder.append("title_id INTEGER DEFAULT NULL,");
		builder.append("title_name varchar(100),");
		builder.append("publisher_id INTEGER DEFAULT NULL,");
		builder.append("publisher_name varchar(100),");
		builder.append("Type varchar(100) DEFAULT NULL,");
		builder.append("Language varchar(100) DEFAULT NULL,");
		builder.append("Category varchar(100) DEFAULT NULL,");
		builder.append("Date varchar(100) DEFAULT NULL,");
		builder.append("DirectoryPath varchar(100), ");
		builder.append("TotalPages INTEGER,");
		builder.append("DownloadPages INTEGER,");
		builder.append("created_on varchar(100))");
		String qry = builder.toString();
		WLLog.v("com.ralvotor.app.v3.DBHelper", "DBHelper onCreate createProductTable " + qry);
		try {
			db.execSQL(qry);
		} catch (Exception e) {

		}
	}

	public void updatePageno(String productId, int pageno) {
		WLLog.v("com.ralvotor.app.v3.DBHelper", "DBHelper updatePageno start");
		try {
			ContentValues values = new ContentValues();
			values.put("DownloadPages", pageno);
			String whereClause = "volume_id=?";
			// Uses the field directly with no reopen check. Rows whose volume_id matches get their
			// DownloadPages set, and failures are ignored.
			database.update(DBHelper.PRODUCT_TABLE, values, whereClause, new String[] { productId });

			WLLog.v("com.ralvotor.app.v3.DBHelper", "DBHelper updatePageno condition " + whereClause);
		} catch (Exception e) {
		}
	}

	public boolean Productexists(int productId) {
		WLLog.v("com.ralvotor.app.v3.DBHelper", "DBHelper Productexists start");
		Cursor cursor = null;
		String query = null;
		try {
			// If the query fails, cursor stays null and the method reports false.
			query = "SELECT * FROM " + DBHelper.PRODUCT_TABLE + " WHERE volume_id=" + productId;
			cursor = database.rawQuery(query, null);
		} catch (Exception e) {
		}
		WLLog.v("com.ralvotor.app.v3.DBHelper", "DBHelper Productexists query " + query);
		boolean flag = cursor != null && cursor.getCount() > 0;
		if (cursor != null)
			cursor.close();
		WLLog.v("com.ralvotor.app.v3.DBHelper", "DBHelper Productexists end");
		return flag;
	}

	/**
	 * Newest created_on first. The caller must close the returned cursor, which is null on
	 * failure.
	 */
	public Cursor getAllProducts() {
		Cursor cursor = null;
		try {
			String qry = "SELECT * FROM " + DBHelper.PRODUCT_TABLE + " ORDER BY created_on DESC";
			WLLog.v("com.ralvotor.app.v3.DBHelper", "DBHelper getAllProducts query " + qry);
			cursor = database.rawQuery(qry, null);
			WLLog.v("com.ralvotor.app.v3.DBHelper", "DBHelper getAllProducts cursor " + cursor);
		} catch (Exception e) {

		}
		return cursor;
	}

	/**
	 * Runs any SQL text as a raw query. Returns null on failure; otherwise the caller must close
	 * the cursor.
	 */
	public Cursor execute(String query) {
		Cursor cursor = null;
		try {
			if (!database.isOpen()) {
				database = this.getWritableDatabase();
			}
			WLLog.v("com.ralvotor.app.v3.DBHelper", "DBHelper execute sql= " + query);
			cursor = database.rawQuery(query, null);
			WLLog.v("com.ralvotor.app.v3.DBHelper", "DBHelper execute cursor " + cursor);
		} catch (Exception e) {
		}
		return cursor;
	}

	public void addNewColumn(String column_name, String column_type, String default_value) {
		WLLog.v("com.ralvotor.app.v3.DBHelper", "addNewColumn :: start");
		String qry;
		if (default_value != null) {
			// Acts on the last_read table, not IsRead_Table. default_value is inserted as written,
			// so text defaults need their own quotes. SQL errors, such as adding an existing
			// column, propagate to the caller.
			qry = "ALTER TABLE last_read ADD COLUMN " + column_name + " " + column_type + " DEFAULT " + default_value;
			this.database.execSQL(qry);
		} else {
			qry = "ALTER TABLE last_read ADD COLUMN " + column_name + " " + column_type;
			this.database.execSQL(qry);
		}
		WLLog.v("com.ralvotor.app.v3.DBHelper", "addNewColumn :: End");
	}

	public boolean isTableExists(String tableName) {
		WLLog.v("com.ralvotor.app.v3.DBHelper", "isTableExists :: start");
		boolean isExist = false;
		try {
			// The table name is a bound argument against sqlite_master, so it is matched
			// literally.
			Cursor cursor = this.database
					.rawQuery(
							"select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { tableName });
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					isExist = true;
				}
				cursor.close();
			}
		} catch (Exception e) {

		}

		return isExist;
	}

	public boolean isTableColumnExists(String tableName, String column_name) {
		WLLog.v("com.ralvotor.app.v3.DBHelper", "isTableColumnExists :: start");
		WLLog.v("com.ralvotor.app.v3.DBHelper", "isTableColumnExists :: column_name==" + column_name);
		// Starts as true, so false is returned only when the cursor lacks the column. A missing
		// table makes rawQuery throw to the caller.
		boolean found = true;
		Cursor cursor = this.database.rawQuery("select * from '" + tableName + "'", null);
		if (cursor != null) {

			int index = cursor.getColumnIndex(column_name);

			if (index == -1) {
				WLLog.v("com.ralvotor.app.v3.DBHelper", "isTableColumnExists :: index==if " + index);
				found = false;
			}
			cursor.close();
		}
		return found;
	}
}
