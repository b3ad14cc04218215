package com.android.viewerlib.serviceManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.ViewerClass;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Data access for the downloadservice table, which queues volumes to download; is_processed is 0
 * for pending, 1 for fully downloaded and 2 for skipped.
 */
public class DBDownloadService {

	public static final String TABLE_DOWNLOAD_SERVICE = "downloadservice";

	/**
	 * Null becomes the SQL literal NULL; anything else is escaped and single-quoted, so values can
	 * be spliced into the SQL strings below.
	 */
	private static String quote(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Upgrade step for a table created before title_id and title_name existed; running it on a
	 * table that already has them makes execSQL throw on the duplicate column.
	 */
	public void addNewColumn(SQLiteDatabase db_) {
		RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", " addNewColumn db " + db_);
		String sql_title_id = "ALTER TABLE " + TABLE_DOWNLOAD_SERVICE 
				+ " ADD COLUMN title_id String DEFAULT NULL";
		RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", "addNewColumn sql_title_id " + sql_title_id);
		String sql_title_name = "ALTER TABLE " + TABLE_DOWNLOAD_SERVICE 
				+ " ADD COLUMN title_name varchar(255) DEFAULT NULL";
		RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", "addNewColumn sql_title_name " + sql_title_name);
		db_.execSQL(sql_title_id);
		db_.execSQL(sql_title_name);

	}
	/**
	 * Second upgrade step adding desc and price; like addNewColumn it must run only once per
	 * table, or the ALTER fails.
	 */
	public void addNewColumn1(SQLiteDatabase db_) {
		RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", " addNewColumn db " + db_);
		String col_name = "ALTER TABLE " + TABLE_DOWNLOAD_SERVICE
				+ " ADD COLUMN desc varchar(1000)";
		RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", "addNewColumn col_name " + col_name);
		String col_name1 = "ALTER TABLE " + TABLE_DOWNLOAD_SERVICE
				+ " ADD COLUMN price varchar(250) DEFAULT NULL";
		RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", "addNewColumn col_name1 " + col_name1);
		db_.execSQL(col_name);
		db_.execSQL(col_name1);

	}

	/**
	 * Stamps the volume's created_on with the current epoch milliseconds, which moves it to the
	 * front of getdata()'s newest-first pick.
	 */
	public Boolean change_time(String vol_id) {
		Cursor cursor = null;
		try {
			String del = "UPDATE " + TABLE_DOWNLOAD_SERVICE + " Set created_on = "
					+ (new Date().getTime()) + " where vid LIKE " + quote(vol_id);
			cursor = ViewerClass.pdh.execute(del);
			cursor.moveToFirst();
			// Returns true whether or not the update succeeded, since the catch swallows any
			// failure.
			return true;
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return true;
	}

	/**
	 * The column list here already includes every column the addNewColumn methods add, so a fresh
	 * install needs no upgrade step; failures are swallowed.
	 */
	public void createTableDownloadService(SQLiteDatabase db_) {
		RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", " createTableDownloadService ");
		try {

			String TABLE_DOWNLOAD_SERVICE_CREATE = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_DOWNLOAD_SERVICE
					+ " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "vid String unique,"
					+ "type varchar(100),name varchar(255) DEFAULT NULL, title_id String DEFAULT NULL,title_name varchar(255) DEFAULT NULL,thumbURL varchar(255) DEFAULT NULL, desc varchar(1000), price varchar(250) DEFAULT NULL, content_type varchar(100) DEFAULT pdf, "
					+ "downloadPages int(11) DEFAULT 0, "
					+ "totalPages int(11) DEFAULT 0, "
					+ "is_processed int(2) DEFAULT 0, "
					+ "show_notification int(2) DEFAULT 1, "
					+ "created_on int(20));";
			db_.execSQL(TABLE_DOWNLOAD_SERVICE_CREATE);
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes a row by its _id
	 */
	public boolean delete(int id) {
		return ViewerClass.pdh.delete(TABLE_DOWNLOAD_SERVICE, id);
	}

	/**
	 * Unlike the other lookups this matches vid with = rather than LIKE, so % or _ in an id are
	 * not treated as wildcards here.
	 */
	public void delete(String vol_id) {
		String where = "vid" + "=" + quote(vol_id);
		ViewerClass.pdh.delete(TABLE_DOWNLOAD_SERVICE, where, null);
	}

	public void deletedata() {
		ViewerClass.pdh.deleteAll(TABLE_DOWNLOAD_SERVICE);
	}

	/**
	 * Marks as skipped the unprocessed newspaper volumes of the given title
	 * that were created before roughly 12 hours ago
	 * @param title_id title whose older volumes are skipped
	 */
	private void deleteOldVolumesOfSameTitle(String title_id) {
		RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService",
				"deleteOldVolumesOfSameTitle checking if volume already exist for title >>" + title_id);
		Cursor cursor = null;
		try {

			// Cutoff is 12 hours back, truncated to the whole hour; e.g. at 14:37:20 it becomes
			// 02:00:20, seconds kept from the clock but minutes and seconds of the current time
			// subtracted.
			Date currentDate = new Date(); 
			Calendar calendar = new GregorianCalendar(); 
			calendar.setTime(currentDate);
			calendar.add(Calendar.HOUR_OF_DAY, -12); 
			calendar.add(Calendar.MINUTE, -currentDate.getMinutes());
			calendar.add(Calendar.SECOND, -currentDate.getSeconds());


			long updatedTime = calendar.getTime().getTime();

			// Only newspaper volumes still pending (is_processed = 0) of the same title and older
			// than the cutoff qualify; a null title_id gives title_id LIKE NULL, which matches no
			// row.
			String query = "SELECT * FROM " + TABLE_DOWNLOAD_SERVICE + " WHERE" 
					+ " title_id LIKE " + quote(title_id) 
					+ " AND is_processed = 0 AND type LIKE 'newspaper' AND created_on < " + updatedTime;
			RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService",
					"deleteOldVolumesOfSameTitle query >>" + query);
			cursor = ViewerClass.pdh.execute(query);
			if(cursor!=null && cursor.getCount() != 0)
			{
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					String vid = cursor.getString(cursor.getColumnIndex("vid"));
					RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService",
						"deleteOldVolumesOfSameTitle marking volume as skip >>" + vid);
					// Skipping sets is_processed = 2, so the row stays but getdata() no longer
					// picks it.
					markSkipped(vid);
					cursor.moveToNext();
				}
				// The cursor is closed only on the path that found rows; an empty or throwing
				// query leaves it open.
				cursor.close();
			}
			else{
				RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService",
						"deleteOldVolumesOfSameTitle no volume found.returning.. >>");
			}

		} catch (Exception e) {
		} 
	}

	/**
	 * Returns the single newest pending volume, positioned on its row, or null if the query threw;
	 * callers own and must close it.
	 */
	public Cursor getdata() {
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM " + TABLE_DOWNLOAD_SERVICE
					+ " where is_processed = 0 ORDER BY created_on DESC LIMIT 1";
			cursor = ViewerClass.pdh.execute(query);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		} catch (Exception e) {

		}
		return cursor;
	}
	/**
	 * Every row, newest first; a null cursor from execute throws on moveToFirst and is swallowed,
	 * returning null.
	 */
	public Cursor getAlldata() {
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM " + TABLE_DOWNLOAD_SERVICE
					+ " ORDER BY created_on DESC";
			cursor = ViewerClass.pdh.execute(query);
			cursor.moveToFirst();
		} catch (Exception e) {

		}
		return cursor;
	}
	public Cursor getOldNewspaper(int days) {

		// Cutoff is midnight at the start of the day `days` ago; e.g. days = 3 on the 10th at
		// 14:37:20 gives the 7th at 00:00:00.
		Date currentDate = new Date(); 
		Calendar calendar = new GregorianCalendar(); 
		calendar.setTime(currentDate);
		calendar.add(Calendar.DATE, - days); 
		calendar.add(Calendar.HOUR_OF_DAY, -currentDate.getHours());
		calendar.add(Calendar.MINUTE, -currentDate.getMinutes());
		calendar.add(Calendar.SECOND, -currentDate.getSeconds());


		long updatedTime = calendar.getTime().getTime();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM " + TABLE_DOWNLOAD_SERVICE
					+ " WHERE type LIKE 'newspaper' "
					+ "AND created_on < " + updatedTime;
			cursor = ViewerClass.pdh.execute(query);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		} catch (Exception e) {
		}
		return cursor;
	}
	/**
	 * vid is matched with LIKE, so an id containing % or _ can match other rows too.
	 */
	public Cursor getdata(String vol_id) {
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM " + TABLE_DOWNLOAD_SERVICE
					+ " WHERE vid LIKE " + quote(vol_id);
			cursor = ViewerClass.pdh.execute(query);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		} catch (Exception e) {

		}
		return cursor;
	}
	public Cursor getdata(int id) {
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM " + TABLE_DOWNLOAD_SERVICE
					+ " WHERE _id = " + id;
			cursor = ViewerClass.pdh.execute(query);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		} catch (Exception e) {

		}
		return cursor;
	}

	private long insertValues(ContentValues values) {
		return ViewerClass.pdh.insert(TABLE_DOWNLOAD_SERVICE, null, values);
	}

	/**
	 * Checks sqlite_master directly so it can be called with the raw database before the table is
	 * created.
	 */
	public boolean isTableExist(SQLiteDatabase db_) {
		RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", " isTableExist ");
		try {
			boolean result = false;
			Cursor c = db_.rawQuery(
					"select DISTINCT tbl_name from sqlite_master where tbl_name = '"
							+ TABLE_DOWNLOAD_SERVICE + "'", null);
			if (c != null) {
				if (c.getCount() > 0) {
					result = true;
					c.close();
					RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", " isTableExist true");
					return true;
				}
				c.close();
			}
			RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", " isTableExist false");
			return result;
		} catch (Exception e) {
			RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", " Exception isTableExist false e "+ e.getMessage());
			return false;
		}
	}

	public Boolean markNoti(String vol_id, boolean isNoti) {
		Cursor cursor = null;
		try {
			String query = "UPDATE " + TABLE_DOWNLOAD_SERVICE
					+ " Set show_notification = " + (isNoti ?  1 :0)
					+ " where vid LIKE " + quote(vol_id);
			cursor = ViewerClass.pdh.execute(query);
			cursor.moveToFirst();
			return true;
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return true;
	}

	public Boolean markProcessed(String vol_id) {
		Cursor cursor = null;
		try {
			String query = "UPDATE " + TABLE_DOWNLOAD_SERVICE
					+ " Set is_processed = 1" + " where vid LIKE " + quote(vol_id);
			cursor = ViewerClass.pdh.execute(query);
			cursor.moveToFirst();
			return true;
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return true;
	}
	public Boolean markSkipped(String vol_id) {
		Cursor cursor = null;
		try {
			String query = "UPDATE " + TABLE_DOWNLOAD_SERVICE
					+ " Set is_processed = 2" + " where vid LIKE " + quote(vol_id);
			cursor = ViewerClass.pdh.execute(query);
			cursor.moveToFirst();
			return true;
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return true;
	}

	/**
	 * The re-read of is_processed after the update has no effect on the result, and its cursor is
	 * never closed.
	 */
	public Boolean markUnProcessed(String vol_id) {
		Cursor cursor = null;
		try {
			String query = "UPDATE " + TABLE_DOWNLOAD_SERVICE
					+ " Set is_processed = 0" + " where vid LIKE " + quote(vol_id);
			cursor = ViewerClass.pdh.execute(query);
			cursor.moveToFirst();
			Cursor searchDir = getdata(vol_id);
			searchDir.getInt(searchDir
					.getColumnIndex("is_processed"));
			return true;
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return true;
	}

	/**
	 * Queues a volume: first skips this title's stale pending newspapers, then either refreshes an
	 * existing row (new time, pending again, new notification flag) or inserts a new one.
	 */
	public void pushInDB(String vol_id, String type, boolean showNoti, String name, String thumb_url, String title_id, String title_name,String desc,String price) {
		deleteOldVolumesOfSameTitle(title_id);
		Cursor searchDir = getdata(vol_id);
		if(searchDir != null && searchDir.getCount() > 0)
		{
			RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", "pushInDB update time & mark unprocessed vol_id "+ vol_id);
			change_time(vol_id);
			markUnProcessed(vol_id);
			markNoti(vol_id, showNoti);
		}
		else{
			RWViewerLog.d("com.android.viewerlib.serviceManager.DBDownloadService", "pushInDB pushed in db vol_id "+ vol_id);
			ContentValues values = new ContentValues();
			values.put("vid", vol_id);
			values.put("type", type);
			// Empty strings and the literal text "null" are treated as absent, leaving the column
			// at its default NULL.
			if (name != null && !name.isEmpty() && !name.equalsIgnoreCase("null")) {
				values.put("name", name);
			}
			if (title_id != null && !title_id.isEmpty() && !title_id.equalsIgnoreCase("null")) {
				values.put("title_id", title_id);
			}
			if (title_name != null && !title_name.isEmpty() && !title_name.equalsIgnoreCase("null")) {
				values.put("title_name", title_name);
			}
			if (thumb_url != null && !thumb_url.isEmpty() && !thumb_url.equalsIgnoreCase("null")) {
				values.put("thumbURL", thumb_url);
			}
			if (desc != null && !desc.isEmpty() && !desc.equalsIgnoreCase("null")) {
				values.put("desc", desc);
			}
			if (price != null && !price.isEmpty() && !price.equalsIgnoreCase("null")) {
				values.put("price", price);
			}
			if (showNoti) {
				values.put("show_notification", 1);
			} else {
				values.put("show_notification", 0);
			}
			// created_on holds epoch milliseconds, the same unit every cutoff comparison in this
			// class uses.
			values.put("created_on", (new Date().getTime()));
			insertValues(values);
		}
		// Closed only after both branches, because searchDir's count decides which branch runs.
		if(searchDir != null)
			searchDir.close();
	}

	public Boolean updateDownloadPages(String vol_id, int pages) {
		Cursor cursor = null;
		try {
			String query = "UPDATE " + TABLE_DOWNLOAD_SERVICE
					+ " Set downloadPages = " + pages + " where vid LIKE "
					+ quote(vol_id);
			cursor = ViewerClass.pdh.execute(query);
			cursor.moveToFirst();
			return true;
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return true;
	}

	public Boolean updateTotalPages(String vol_id, int totalPage) {
		Cursor cursor = null;
		try {
			String query = "UPDATE " + TABLE_DOWNLOAD_SERVICE
					+ " Set totalPages = " + totalPage + " where vid LIKE "
					+ quote(vol_id);
			cursor = ViewerClass.pdh.execute(query);
			cursor.moveToFirst();
			return true;

		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return true;
	}


}
