/*
 * Implements NewsForMeSettingDao on a RoomDatabase. The constructor prepares an insert statement,
 * a delete-by-id statement and a delete-all statement. Each write method runs its statement in a
 * transaction that commits only if the statement returns without throwing. fetchAllStories reads
 * through a cursor and maps each row, column by column, into a NewsForMeSettingModel, with
 * shouldDisplay stored as an integer.
 */
package com.ralvotor.whitelabel.newsforme.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsForMeSettingDao_Impl implements NewsForMeSettingDao {
  private final RoomDatabase __db;

  // Reused insert helper; its bind fills the placeholders in column order: 1 sectionName, 2 id, 3
  // shouldDisplay.
  private final EntityInsertionAdapter<NewsForMeSettingModel> __insertionAdapterOfNewsForMeSettingModel;

  private final EntityDeletionOrUpdateAdapter<NewsForMeSettingModel> __deletionAdapterOfNewsForMeSettingModel;

  // Shared statement for deleteAllStories; it must be acquired before use and released after, so
  // the same compiled statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllStories;

  public NewsForMeSettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsForMeSettingModel = new EntityInsertionAdapter<NewsForMeSettingModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a row that conflicts on a key and writes the new one, so saving the
        // same section twice overwrites it rather than throwing.
        return "INSERT OR REPLACE INTO `NewsForMeSettingTabel` (`sectionName`,`id`,`shouldDisplay`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsForMeSettingModel value) {
        // A null name is bound as SQL NULL because bindString takes only a non-null string.
        if (value.getSectionName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSectionName());
        }
        stmt.bindLong(2, value.getId());
        final int _tmp;
        // The boolean is stored as 1 or 0; fetchAllStories turns it back with != 0.
        _tmp = value.getShouldDisplay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__deletionAdapterOfNewsForMeSettingModel = new EntityDeletionOrUpdateAdapter<NewsForMeSettingModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the model passed to deleteAstory do
        // not affect what is removed.
        return "DELETE FROM `NewsForMeSettingTabel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsForMeSettingModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllStories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NewsForMeSettingTabel";
        return _query;
      }
    };
  }

  @Override
  public void insertSectionFromSetting(NewsForMeSettingModel section) {
    // Blocking call; Room asserts it isn't made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfNewsForMeSettingModel.insert(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAstory(NewsForMeSettingModel section) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete-by-id for this model; an id with no matching row deletes nothing and does
      // not throw.
      __deletionAdapterOfNewsForMeSettingModel.handle(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllStories() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllStories.release(_stmt);
    }
  }

  @Override
  public List<NewsForMeSettingModel> fetchAllStories() {
    final String _sql = "SELECT * FROM NewsForMeSettingTabel";
    // The query has no placeholders, hence 0 bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, by name, before the loop; a missing column throws
      // here instead of the loop reading a wrong index.
      final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShouldDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldDisplay");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<NewsForMeSettingModel> _result = new ArrayList<NewsForMeSettingModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsForMeSettingModel _item;
        final String _tmpSectionName;
        // A NULL column maps back to a null name, mirroring how insert stored it.
        if (_cursor.isNull(_cursorIndexOfSectionName)) {
          _tmpSectionName = null;
        } else {
          _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpShouldDisplay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldDisplay);
        // Any nonzero value reads as true: 1 gives true and 0 gives false.
        _tmpShouldDisplay = _tmp != 0;
        _item = new NewsForMeSettingModel(_tmpSectionName,_tmpId,_tmpShouldDisplay);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally, so the cursor and the pooled query are freed even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every column maps to a String, int or boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
