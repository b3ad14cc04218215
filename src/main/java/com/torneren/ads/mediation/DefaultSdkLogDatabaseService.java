/*
 * Stores SdkLog entries as JSON text in a local SQLite table and hands them back in batches that
 * are removed once delivered. save and shiftExactly each submit a task to one lazily created
 * single-thread executor, so their work runs one task at a time, in submission order, off the
 * caller's thread. Both report through optional callbacks and fail early with "database is null"
 * when the constructor could not open the database. DBHelper owns the table layout and converts
 * version 1 rows, which held arrays of logs, into one row per log.
 */
package com.torneren.ads.mediation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSdkLogDatabaseService implements SdkLogDatabaseService {

    /**
     * Row cap. After a save leaves more than this many rows, the oldest extra rows are removed,
     * and the version 2 upgrade carries over at most this many logs.
     */
    private static final int LIMIT_TO_SAVE = 500;

    private ExecutorService executorService;

    private SQLiteDatabase db;

    /**
     * Holds the SQLiteException message when opening fails, so later failures read "database is
     * null: <message>" rather than the bare text.
     */
    private String databaseCreateError = null;

    public DefaultSdkLogDatabaseService(@NonNull Context context) {
        // Opening happens on the calling thread; on SQLiteException db stays null, and every later
        // task reports failure instead of throwing.
        try {
            db = new DBHelper(context).getWritableDatabase();
        } catch (SQLiteException e) {
            databaseCreateError = e.getMessage();
        }
    }

    private ExecutorService getDefaultExecutorService() {
        // Created on first use; reusing one single-thread executor keeps save and shiftExactly
        // tasks from touching the database at the same time.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        return executorService;
    }

    @Override
    public void save(@NonNull final List<SdkLog> logs,
                     @Nullable final OnSdkLogSaveCallback onSdkLogSaveCallback) {
        getDefaultExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                if (db == null) {
                    String error = "database is null";
                    if (databaseCreateError != null) error += ": " + databaseCreateError;

                    if (onSdkLogSaveCallback != null) {
                        onSdkLogSaveCallback.onSdkLogSaveFailed(error);
                    }

                    return;
                }

                // Each log becomes its own row, with the serialized JSON in the content column and
                // the id assigned by autoincrement.
                for (final SdkLog log : logs) {
                    final ContentValues cv = new ContentValues();
                    cv.put(DBHelper.FIELD_CONTENT, new LogJsonStringSerialization().serialize(log));

                    db.insert(DBHelper.TABLE_LOG, null, cv);
                }

                // Success is reported once the inserts finish; the trim below runs after the
                // callback, and its outcome is not reported.
                if (onSdkLogSaveCallback != null) {
                    onSdkLogSaveCallback.onSdkLogSaveSuccessed();
                }

                int count = 0;
                try (Cursor logsCountCursor = db.rawQuery("select count(*) from " + DBHelper.TABLE_LOG, null)) {
                    logsCountCursor.moveToFirst();
                    count = logsCountCursor.getInt(0);
                }

                // Trimming removes the lowest ids first: with 520 rows the query selects the 20
                // oldest ids, and deleting them leaves 500.
                if (count > LIMIT_TO_SAVE) {
                    List<String> toDeletedLogIds = new ArrayList<>();

                    try (Cursor logsToDeleteCursor = db.rawQuery("select " +
                            DBHelper.FIELD_ID + " from " + DBHelper.TABLE_LOG + " order by id" +
                            " asc limit " + (count - LIMIT_TO_SAVE), null)) {
                        while (logsToDeleteCursor.moveToNext()) {
                            toDeletedLogIds.add(logsToDeleteCursor.getString(logsToDeleteCursor.getColumnIndex(
                                    DBHelper.FIELD_ID
                            )));
                        }
                    }

                    for (String id : toDeletedLogIds) {
                        db.delete(DBHelper.TABLE_LOG, DBHelper.FIELD_ID + "=?", new String[]{id});
                    }
                }
            }
        });
    }

    @Override
    public void shiftExactly(int exactly,
                             @Nullable OnSdkLogDataLoadCallback onSdkLogDataLoadCallback) {
        getDefaultExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                if (db == null) {
                    String error = "database is null";
                    if (databaseCreateError != null) error += ": " + databaseCreateError;

                    if (onSdkLogDataLoadCallback != null) {
                        onSdkLogDataLoadCallback.onSdkLogDataLoadFailed(error);
                    }

                    return;
                }

                final List<SdkLog> logs = new ArrayList<>();
                final List<String> deletedLogsIds = new ArrayList<>();

                // The limit caps the read at exactly rows; with no ordering argument, rows come
                // back in whatever order SQLite returns.
                try (Cursor cursor = db.query(DBHelper.TABLE_LOG,
                        null, null, null,
                        null, null, null, String.valueOf(exactly))) {
                    LogJsonStringSerialization logJsonStringSerialization = new LogJsonStringSerialization();
                    while (cursor.moveToNext()) {
                        try {
                            // Parsing into a JSONObject first rejects content that is not a JSON
                            // object. Such rows are skipped and their ids are not collected, so
                            // they stay in the table.
                            logs.add(logJsonStringSerialization.deserialize(new JSONObject(cursor.getString(
                                    cursor.getColumnIndex(DBHelper.FIELD_CONTENT))).toString()));
                        } catch (JSONException exception) {
                            continue;
                        }

                        deletedLogsIds.add(cursor.getString(cursor.getColumnIndex(DBHelper.FIELD_ID)));
                    }
                } catch (Exception e) {
                    if (onSdkLogDataLoadCallback != null) {
                        onSdkLogDataLoadCallback.onSdkLogDataLoadFailed(e.getMessage());
                    }

                    return;
                }

                // Rows are deleted only when the full batch was read. If exactly is 10 and one of
                // 10 rows is malformed, only 9 logs load, the call fails and all 10 rows remain.
                if (logs.size() < exactly) {
                    if (onSdkLogDataLoadCallback != null) {
                        onSdkLogDataLoadCallback.onSdkLogDataLoadFailed("logs count less than "
                                + exactly);
                    }
                } else {
                    for (String id : deletedLogsIds) {
                        db.delete(DBHelper.TABLE_LOG, DBHelper.FIELD_ID + "=?", new String[]{id});
                    }

                    if (onSdkLogDataLoadCallback != null) {
                        onSdkLogDataLoadCallback.onSdkLogDataLoaded(logs);
                    }
                }
            }
        });
    }

    /**
     * Creates the "Log" database at version 2, with a single table of autoincrement id and text
     * content.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        static final int DB_VERSION = 2;
        static final String TABLE_LOG = "log";
        static final String FIELD_ID = "id";
        static final String FIELD_CONTENT = "content";

        public DBHelper(Context context) {
            super(context, "Log", null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE_LOG +
                    " (" + FIELD_ID + " integer primary key autoincrement," + FIELD_CONTENT + " text" +
                    ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                // Old rows hold JSON arrays of logs; keep up to LIMIT_TO_SAVE of them as single-log rows.
                final JSONArray logsBackup = new JSONArray();

                // A JSONException skips just that row; any other exception ends collection
                // quietly, and the table is still dropped and rebuilt with whatever was gathered
                // so far.
                try (Cursor cursor = db.query(TABLE_LOG,
                        null, null, null,
                        null, null, null,
                        null)) {
                    while (cursor.moveToNext()) {
                        try {
                            final JSONArray logs = new JSONArray(cursor.getString(
                                    cursor.getColumnIndex(FIELD_CONTENT)));

                            for (int i = 0; i < logs.length(); i++) {
                                logsBackup.put(logs.get(i));

                                // This break leaves only the inner loop; the check below then
                                // stops the outer loop once the cap is reached.
                                if (logsBackup.length() >= LIMIT_TO_SAVE) {
                                    break;
                                }
                            }
                        } catch (JSONException exception) {
                            continue;
                        }

                        if (logsBackup.length() >= LIMIT_TO_SAVE) {
                            break;
                        }
                    }
                } catch (Exception ignore) {
                }

                db.execSQL("DROP TABLE " + TABLE_LOG + ";");

                onCreate(db);

                // Only elements that are JSON objects are reinserted; other array entries are
                // dropped.
                for (int i = 0; i < Math.min(logsBackup.length(), LIMIT_TO_SAVE); i++) {
                    final JSONObject logObject = logsBackup.optJSONObject(i);
                    if (logObject == null) {
                        continue;
                    }

                    final ContentValues cv = new ContentValues();
                    cv.put(DBHelper.FIELD_CONTENT, logObject.toString());

                    db.insert(DBHelper.TABLE_LOG, null, cv);
                }
            }
        }
    }
}
