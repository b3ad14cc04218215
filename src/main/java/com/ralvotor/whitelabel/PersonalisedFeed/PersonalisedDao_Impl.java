/*
 * Stores and reads news stories in the PersonalisedStories table of a Room database through one
 * insert, one bulk delete, three list reads and a row count. Writes go through an insertion
 * adapter or a shared delete statement built once in the constructor, and each write runs inside
 * its own database transaction. Reads take a pooled query, bind any arguments, run it through
 * DBUtil, copy every cursor row into a fresh NewsStory and then close the cursor and release the
 * query in a finally block. The insert column list, its bind positions and the column names the
 * reads look up must all describe the same forty-two columns. The two list fields cross into and
 * out of SQLite as strings through EntityTypeConverter and CategoryTypeConverter.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements PersonalisedDao against the database passed to the constructor. The only state kept
 * between calls is that database and the two reusable statements, so an instance can serve any
 * number of calls.
 */
public final class PersonalisedDao_Impl implements PersonalisedDao {
  /**
   * Database used by every method: for the suspending-transaction check, for transactions around
   * writes and as the target of each query.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insertStories; it owns the INSERT text and the
   * code that copies a NewsStory's fields into its forty-two placeholders.
   */
  private final EntityInsertionAdapter<NewsStory> __insertionAdapterOfNewsStory;

  /**
   * Reusable DELETE statement for deleteAllStories; each acquire must be matched by a release, or
   * the compiled statement is not handed back for the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllStories;

  public PersonalisedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is tied to this database, and its query text and bind method below must agree
    // placeholder for placeholder.
    this.__insertionAdapterOfNewsStory = new EntityInsertionAdapter<NewsStory>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip, without raising an error, any row that would break a
        // uniqueness or primary-key constraint, so inserting a story whose key is already stored
        // leaves the existing row untouched. The thirty-sixth placeholder, for id, is wrapped in
        // nullif(?, 0): an id of 0 reaches the table as NULL, which under an INTEGER PRIMARY KEY
        // column lets SQLite pick the next key itself, while any other id is stored as given.
        return "INSERT OR IGNORE INTO `PersonalisedStories` (`postId`,`title`,`fullTitle`,`fullImageCaption`,`postType`,`fullImage`,`thumbImage`,`mediumImage`,`byLine`,`shareUrl`,`dateString`,`cachedOn`,`categoryName`,`categoryNamePrimary`,`categoryId`,`categoryIdPrimary`,`excerpt`,`youTubeUrl`,`guid`,`tags`,`categoryNameDisplay`,`pollId`,`pollExpireTime`,`categoryType`,`body`,`isVideo`,`isGallery`,`isRead`,`isPinPost`,`isWebPage`,`slug`,`newsSourceId`,`newsObj`,`entitiesArrayList`,`categoryArray`,`id`,`isLiveStory`,`likes`,`dislikes`,`comments`,`reviews`,`reviewsAvgRating`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsStory value) {
        // Each nullable string is bound as SQL NULL when absent rather than being passed to
        // bindString, so a story with missing text fields still inserts and reads back with those
        // fields null.
        if (value.postId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.postId);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.fullTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fullTitle);
        }
        if (value.fullImageCaption == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fullImageCaption);
        }
        if (value.postType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.postType);
        }
        if (value.fullImage == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fullImage);
        }
        if (value.thumbImage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thumbImage);
        }
        if (value.mediumImage == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mediumImage);
        }
        if (value.byLine == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.byLine);
        }
        if (value.shareUrl == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.shareUrl);
        }
        if (value.dateString == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.dateString);
        }
        if (value.cachedOn == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.cachedOn);
        }
        if (value.categoryName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.categoryName);
        }
        if (value.categoryNamePrimary == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.categoryNamePrimary);
        }
        if (value.categoryId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.categoryId);
        }
        if (value.categoryIdPrimary == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.categoryIdPrimary);
        }
        if (value.excerpt == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.excerpt);
        }
        if (value.youTubeUrl == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.youTubeUrl);
        }
        if (value.guid == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.guid);
        }
        if (value.tags == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.tags);
        }
        if (value.categoryNameDisplay == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.categoryNameDisplay);
        }
        if (value.pollId == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.pollId);
        }
        if (value.pollExpireTime == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.pollExpireTime);
        }
        if (value.categoryType == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.categoryType);
        }
        if (value.body == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.body);
        }
        // SQLite has no boolean storage class, so each flag is stored as the integer 1 for true
        // and 0 for false; the read methods turn any nonzero value back into true.
        final int _tmp = value.isVideo ? 1 : 0;
        stmt.bindLong(26, _tmp);
        final int _tmp_1 = value.isGallery ? 1 : 0;
        stmt.bindLong(27, _tmp_1);
        final int _tmp_2 = value.isRead ? 1 : 0;
        stmt.bindLong(28, _tmp_2);
        final int _tmp_3 = value.isPinPost ? 1 : 0;
        stmt.bindLong(29, _tmp_3);
        final int _tmp_4 = value.isWebPage ? 1 : 0;
        stmt.bindLong(30, _tmp_4);
        if (value.slug == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.slug);
        }
        if (value.newsSourceId == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.newsSourceId);
        }
        if (value.newsObj == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.newsObj);
        }
        // The entity list is flattened into one string by EntityTypeConverter; if the converter
        // returns null the column is stored as NULL, and the read methods hand that NULL back to
        // stringToList.
        final String _tmp_5 = EntityTypeConverter.ListToString(value.entitiesArrayList);
        if (_tmp_5 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_5);
        }
        // Same treatment for the category list. This stored string is exactly the text the two
        // category filters search with LIKE, so its format decides which keywords match a story.
        final String _tmp_6 = CategoryTypeConverter.ListToString(value.categoryArray);
        if (_tmp_6 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmp_6);
        }
        // Bound as a long and then passed through nullif in the query, so a value of 0 is stored
        // as NULL while every other value is stored unchanged.
        stmt.bindLong(36, value.id);
        final int _tmp_7 = value.isLiveStory ? 1 : 0;
        stmt.bindLong(37, _tmp_7);
        // The four counters are read through getters rather than fields; together with the rating
        // they are bound with bindLong, and widening an int to long keeps each value exact.
        stmt.bindLong(38, value.getLikes());
        stmt.bindLong(39, value.getDislikes());
        stmt.bindLong(40, value.getComments());
        stmt.bindLong(41, value.getReviews());
        stmt.bindLong(42, value.reviewsAvgRating);
      }
    };
    // Parameterless statement compiled on first acquire; Room reuses the compiled instance when no
    // other caller holds it, which is why deleteAllStories releases it in a finally block.
    this.__preparedStmtOfDeleteAllStories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PersonalisedStories";
        return _query;
      }
    };
  }

  /**
   * Reports no converter classes to be supplied to the database for this DAO; both converters used
   * in this class are called through their class names.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertStories(final NewsStory story) {
    // Room check that throws when the calling thread is inside a suspending transaction, where
    // this blocking call is not allowed; every method here begins with it.
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, end: if the insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the work back. When the caller already holds a transaction this one
    // nests inside it, and the outer transaction decides the final commit.
    __db.beginTransaction();
    try {
      // A row rejected by OR IGNORE does not throw, so the transaction still commits and the call
      // returns normally with nothing written.
      __insertionAdapterOfNewsStory.insert(story);
      __db.setTransactionSuccessful();
    } finally {
      // Runs after success and failure alike, so the transaction is never left open on this
      // thread.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllStories() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released only after it ends, so the statement
    // goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStories.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement; the affected-row count it returns is discarded, and on
      // an empty table it simply deletes nothing and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction; returning the statement earlier could let another
      // caller take it while this one is still in use.
      __preparedStmtOfDeleteAllStories.release(_stmt);
    }
  }

  @Override
  public List<NewsStory> fetchAllStories() {
    // There is no ORDER BY, so SQL leaves the row order unspecified; a caller that needs a
    // particular order has to sort the returned list.
    final String _sql = "SELECT * FROM PersonalisedStories";
    // Takes a query object with zero bind arguments from Room's pool; it is released in the
    // finally block so the pool gets it back once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as returned rather than a copied one, and null means
    // the query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws if a column is absent, so a table lacking any of these
      // forty-two columns fails here instead of silently reading the wrong data.
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFullTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fullTitle");
      final int _cursorIndexOfFullImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImageCaption");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
      final int _cursorIndexOfFullImage = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImage");
      final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbImage");
      final int _cursorIndexOfMediumImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumImage");
      final int _cursorIndexOfByLine = CursorUtil.getColumnIndexOrThrow(_cursor, "byLine");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "dateString");
      final int _cursorIndexOfCachedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedOn");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfCategoryNamePrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNamePrimary");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryIdPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryIdPrimary");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfYouTubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youTubeUrl");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCategoryNameDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNameDisplay");
      final int _cursorIndexOfPollId = CursorUtil.getColumnIndexOrThrow(_cursor, "pollId");
      final int _cursorIndexOfPollExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pollExpireTime");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfIsGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "isGallery");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsPinPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinPost");
      final int _cursorIndexOfIsWebPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebPage");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfNewsSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsSourceId");
      final int _cursorIndexOfNewsObj = CursorUtil.getColumnIndexOrThrow(_cursor, "newsObj");
      final int _cursorIndexOfEntitiesArrayList = CursorUtil.getColumnIndexOrThrow(_cursor, "entitiesArrayList");
      final int _cursorIndexOfCategoryArray = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryArray");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsLiveStory = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiveStory");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
      final int _cursorIndexOfReviewsAvgRating = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewsAvgRating");
      // The list is sized from the cursor's row count; an empty table yields an empty list, never
      // null.
      final List<NewsStory> _result = new ArrayList<NewsStory>(_cursor.getCount());
      // Each pass turns the current row into a new NewsStory and appends it; the loop ends when
      // moveToNext returns false after the last row.
      while (_cursor.moveToNext()) {
        final NewsStory _item;
        _item = new NewsStory();
        // Text columns keep SQL NULL as Java null by checking isNull before getString; the same
        // pattern repeats for every nullable string field below.
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfFullTitle)) {
          _item.fullTitle = null;
        } else {
          _item.fullTitle = _cursor.getString(_cursorIndexOfFullTitle);
        }
        if (_cursor.isNull(_cursorIndexOfFullImageCaption)) {
          _item.fullImageCaption = null;
        } else {
          _item.fullImageCaption = _cursor.getString(_cursorIndexOfFullImageCaption);
        }
        if (_cursor.isNull(_cursorIndexOfPostType)) {
          _item.postType = null;
        } else {
          _item.postType = _cursor.getString(_cursorIndexOfPostType);
        }
        if (_cursor.isNull(_cursorIndexOfFullImage)) {
          _item.fullImage = null;
        } else {
          _item.fullImage = _cursor.getString(_cursorIndexOfFullImage);
        }
        if (_cursor.isNull(_cursorIndexOfThumbImage)) {
          _item.thumbImage = null;
        } else {
          _item.thumbImage = _cursor.getString(_cursorIndexOfThumbImage);
        }
        if (_cursor.isNull(_cursorIndexOfMediumImage)) {
          _item.mediumImage = null;
        } else {
          _item.mediumImage = _cursor.getString(_cursorIndexOfMediumImage);
        }
        if (_cursor.isNull(_cursorIndexOfByLine)) {
          _item.byLine = null;
        } else {
          _item.byLine = _cursor.getString(_cursorIndexOfByLine);
        }
        if (_cursor.isNull(_cursorIndexOfShareUrl)) {
          _item.shareUrl = null;
        } else {
          _item.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        }
        if (_cursor.isNull(_cursorIndexOfDateString)) {
          _item.dateString = null;
        } else {
          _item.dateString = _cursor.getString(_cursorIndexOfDateString);
        }
        if (_cursor.isNull(_cursorIndexOfCachedOn)) {
          _item.cachedOn = null;
        } else {
          _item.cachedOn = _cursor.getString(_cursorIndexOfCachedOn);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _item.categoryName = null;
        } else {
          _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryNamePrimary)) {
          _item.categoryNamePrimary = null;
        } else {
          _item.categoryNamePrimary = _cursor.getString(_cursorIndexOfCategoryNamePrimary);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.categoryId = null;
        } else {
          _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryIdPrimary)) {
          _item.categoryIdPrimary = null;
        } else {
          _item.categoryIdPrimary = _cursor.getString(_cursorIndexOfCategoryIdPrimary);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _item.excerpt = null;
        } else {
          _item.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        if (_cursor.isNull(_cursorIndexOfYouTubeUrl)) {
          _item.youTubeUrl = null;
        } else {
          _item.youTubeUrl = _cursor.getString(_cursorIndexOfYouTubeUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _item.guid = null;
        } else {
          _item.guid = _cursor.getString(_cursorIndexOfGuid);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryNameDisplay)) {
          _item.categoryNameDisplay = null;
        } else {
          _item.categoryNameDisplay = _cursor.getString(_cursorIndexOfCategoryNameDisplay);
        }
        if (_cursor.isNull(_cursorIndexOfPollId)) {
          _item.pollId = null;
        } else {
          _item.pollId = _cursor.getString(_cursorIndexOfPollId);
        }
        if (_cursor.isNull(_cursorIndexOfPollExpireTime)) {
          _item.pollExpireTime = null;
        } else {
          _item.pollExpireTime = _cursor.getString(_cursorIndexOfPollExpireTime);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryType)) {
          _item.categoryType = null;
        } else {
          _item.categoryType = _cursor.getString(_cursorIndexOfCategoryType);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _item.body = null;
        } else {
          _item.body = _cursor.getString(_cursorIndexOfBody);
        }
        // Flags are read back as ints and compared with zero, so a stored 1 and, for example, a
        // stored 5 both read as true, and only 0 reads as false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.isVideo = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGallery);
        _item.isGallery = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _item.isRead = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinPost);
        _item.isPinPost = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsWebPage);
        _item.isWebPage = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfSlug)) {
          _item.slug = null;
        } else {
          _item.slug = _cursor.getString(_cursorIndexOfSlug);
        }
        if (_cursor.isNull(_cursorIndexOfNewsSourceId)) {
          _item.newsSourceId = null;
        } else {
          _item.newsSourceId = _cursor.getString(_cursorIndexOfNewsSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNewsObj)) {
          _item.newsObj = null;
        } else {
          _item.newsObj = _cursor.getString(_cursorIndexOfNewsObj);
        }
        // The raw stored string, or null for a NULL column, is handed to the converter, which
        // rebuilds the list that ListToString flattened when the story was inserted.
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEntitiesArrayList)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfEntitiesArrayList);
        }
        _item.entitiesArrayList = EntityTypeConverter.stringToList(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCategoryArray)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfCategoryArray);
        }
        _item.categoryArray = CategoryTypeConverter.stringToList(_tmp_6);
        // Numeric columns, unlike the text ones, are read with getInt and no isNull check, then
        // copied straight into the field.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveStory);
        _item.isLiveStory = _tmp_7 != 0;
        // The four counters go back through setters, mirroring the getters used when binding them
        // on insert.
        _item.setLikes(_cursor.getInt(_cursorIndexOfLikes));
        _item.setDislikes(_cursor.getInt(_cursorIndexOfDislikes));
        _item.setComments(_cursor.getInt(_cursorIndexOfComments));
        _item.setReviews(_cursor.getInt(_cursorIndexOfReviews));
        _item.reviewsAvgRating = _cursor.getInt(_cursorIndexOfReviewsAvgRating);
        _result.add(_item);
      }
      // The list holds the rows in the order the cursor delivered them.
      return _result;
    } finally {
      // Closing the cursor before releasing the query returns both resources even when reading a
      // row throws partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the stories whose stored category string contains the keyword anywhere, ordered by
   * dateString from highest to lowest as text.
   */
  @Override
  public List<NewsStory> fetchStoriesFilterByCategory(final String keyword) {
    // The keyword is wrapped in % on both sides, so it matches as a substring of the text
    // CategoryTypeConverter stored: the keyword art matches any stored string containing art,
    // including inside a longer word such as party. SQLite LIKE ignores case for ASCII letters by
    // default, and a % or _ inside the keyword acts as a wildcard. ORDER BY compares dateString as
    // text, so in descending order 9 comes before 10; the result is chronological only when the
    // stored strings sort that way.
    final String _sql = "SELECT * FROM PersonalisedStories WHERE categoryArray LIKE '%' || ? || '%' ORDER BY dateString desc";
    // One bind argument, for the keyword placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null keyword is bound as NULL; concatenating NULL gives NULL and LIKE NULL is never true,
    // so the call then returns an empty list.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as fetchAllStories; the row mapping below matches it field for field,
    // so a new column has to be added to all three read methods.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFullTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fullTitle");
      final int _cursorIndexOfFullImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImageCaption");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
      final int _cursorIndexOfFullImage = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImage");
      final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbImage");
      final int _cursorIndexOfMediumImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumImage");
      final int _cursorIndexOfByLine = CursorUtil.getColumnIndexOrThrow(_cursor, "byLine");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "dateString");
      final int _cursorIndexOfCachedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedOn");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfCategoryNamePrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNamePrimary");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryIdPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryIdPrimary");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfYouTubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youTubeUrl");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCategoryNameDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNameDisplay");
      final int _cursorIndexOfPollId = CursorUtil.getColumnIndexOrThrow(_cursor, "pollId");
      final int _cursorIndexOfPollExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pollExpireTime");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfIsGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "isGallery");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsPinPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinPost");
      final int _cursorIndexOfIsWebPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebPage");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfNewsSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsSourceId");
      final int _cursorIndexOfNewsObj = CursorUtil.getColumnIndexOrThrow(_cursor, "newsObj");
      final int _cursorIndexOfEntitiesArrayList = CursorUtil.getColumnIndexOrThrow(_cursor, "entitiesArrayList");
      final int _cursorIndexOfCategoryArray = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryArray");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsLiveStory = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiveStory");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
      final int _cursorIndexOfReviewsAvgRating = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewsAvgRating");
      // Rows arrive already sorted by the ORDER BY clause, and appending them in cursor order
      // keeps that sort in the returned list.
      final List<NewsStory> _result = new ArrayList<NewsStory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NewsStory _item;
        _item = new NewsStory();
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfFullTitle)) {
          _item.fullTitle = null;
        } else {
          _item.fullTitle = _cursor.getString(_cursorIndexOfFullTitle);
        }
        if (_cursor.isNull(_cursorIndexOfFullImageCaption)) {
          _item.fullImageCaption = null;
        } else {
          _item.fullImageCaption = _cursor.getString(_cursorIndexOfFullImageCaption);
        }
        if (_cursor.isNull(_cursorIndexOfPostType)) {
          _item.postType = null;
        } else {
          _item.postType = _cursor.getString(_cursorIndexOfPostType);
        }
        if (_cursor.isNull(_cursorIndexOfFullImage)) {
          _item.fullImage = null;
        } else {
          _item.fullImage = _cursor.getString(_cursorIndexOfFullImage);
        }
        if (_cursor.isNull(_cursorIndexOfThumbImage)) {
          _item.thumbImage = null;
        } else {
          _item.thumbImage = _cursor.getString(_cursorIndexOfThumbImage);
        }
        if (_cursor.isNull(_cursorIndexOfMediumImage)) {
          _item.mediumImage = null;
        } else {
          _item.mediumImage = _cursor.getString(_cursorIndexOfMediumImage);
        }
        if (_cursor.isNull(_cursorIndexOfByLine)) {
          _item.byLine = null;
        } else {
          _item.byLine = _cursor.getString(_cursorIndexOfByLine);
        }
        if (_cursor.isNull(_cursorIndexOfShareUrl)) {
          _item.shareUrl = null;
        } else {
          _item.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        }
        if (_cursor.isNull(_cursorIndexOfDateString)) {
          _item.dateString = null;
        } else {
          _item.dateString = _cursor.getString(_cursorIndexOfDateString);
        }
        if (_cursor.isNull(_cursorIndexOfCachedOn)) {
          _item.cachedOn = null;
        } else {
          _item.cachedOn = _cursor.getString(_cursorIndexOfCachedOn);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _item.categoryName = null;
        } else {
          _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryNamePrimary)) {
          _item.categoryNamePrimary = null;
        } else {
          _item.categoryNamePrimary = _cursor.getString(_cursorIndexOfCategoryNamePrimary);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.categoryId = null;
        } else {
          _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryIdPrimary)) {
          _item.categoryIdPrimary = null;
        } else {
          _item.categoryIdPrimary = _cursor.getString(_cursorIndexOfCategoryIdPrimary);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _item.excerpt = null;
        } else {
          _item.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        if (_cursor.isNull(_cursorIndexOfYouTubeUrl)) {
          _item.youTubeUrl = null;
        } else {
          _item.youTubeUrl = _cursor.getString(_cursorIndexOfYouTubeUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _item.guid = null;
        } else {
          _item.guid = _cursor.getString(_cursorIndexOfGuid);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryNameDisplay)) {
          _item.categoryNameDisplay = null;
        } else {
          _item.categoryNameDisplay = _cursor.getString(_cursorIndexOfCategoryNameDisplay);
        }
        if (_cursor.isNull(_cursorIndexOfPollId)) {
          _item.pollId = null;
        } else {
          _item.pollId = _cursor.getString(_cursorIndexOfPollId);
        }
        if (_cursor.isNull(_cursorIndexOfPollExpireTime)) {
          _item.pollExpireTime = null;
        } else {
          _item.pollExpireTime = _cursor.getString(_cursorIndexOfPollExpireTime);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryType)) {
          _item.categoryType = null;
        } else {
          _item.categoryType = _cursor.getString(_cursorIndexOfCategoryType);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _item.body = null;
        } else {
          _item.body = _cursor.getString(_cursorIndexOfBody);
        }
        // Flags again become true for any nonzero stored value and false only for 0.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.isVideo = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGallery);
        _item.isGallery = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _item.isRead = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinPost);
        _item.isPinPost = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsWebPage);
        _item.isWebPage = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfSlug)) {
          _item.slug = null;
        } else {
          _item.slug = _cursor.getString(_cursorIndexOfSlug);
        }
        if (_cursor.isNull(_cursorIndexOfNewsSourceId)) {
          _item.newsSourceId = null;
        } else {
          _item.newsSourceId = _cursor.getString(_cursorIndexOfNewsSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNewsObj)) {
          _item.newsObj = null;
        } else {
          _item.newsObj = _cursor.getString(_cursorIndexOfNewsObj);
        }
        // A NULL category column is passed on as null to the converter, whose result becomes the
        // story's category list.
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEntitiesArrayList)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfEntitiesArrayList);
        }
        _item.entitiesArrayList = EntityTypeConverter.stringToList(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCategoryArray)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfCategoryArray);
        }
        _item.categoryArray = CategoryTypeConverter.stringToList(_tmp_6);
        // Read without a null check, as in fetchAllStories.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveStory);
        _item.isLiveStory = _tmp_7 != 0;
        _item.setLikes(_cursor.getInt(_cursorIndexOfLikes));
        _item.setDislikes(_cursor.getInt(_cursorIndexOfDislikes));
        _item.setComments(_cursor.getInt(_cursorIndexOfComments));
        _item.setReviews(_cursor.getInt(_cursorIndexOfReviews));
        _item.reviewsAvgRating = _cursor.getInt(_cursorIndexOfReviewsAvgRating);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed on every path, including an exception thrown from the
      // loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works like fetchStoriesFilterByCategory but also keeps only stories whose dateString sorts
   * strictly before the given one, highest first.
   */
  @Override
  public List<NewsStory> fetchStoriesFilterByDateCategory(final String keyword,
      final String dateString) {
    // dateString < ? is a text comparison with a strict bound, so rows equal to the bound value
    // are excluded: passing the dateString of the last story already shown returns only the
    // stories that sort after it in this order, and any other story sharing that same value is not
    // returned. Rows whose dateString is NULL never pass the test.
    final String _sql = "SELECT * FROM PersonalisedStories WHERE categoryArray LIKE '%' || ? || '%' AND dateString < ? ORDER BY dateString desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholders are numbered from 1 in the order they appear in the SQL: first the keyword,
    // then the date bound.
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Second placeholder, the upper limit for dateString.
    _argIndex = 2;
    // A null dateString makes the comparison NULL for every row, so the result is empty, just as a
    // null keyword empties it.
    if (dateString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateString);
    }
    __db.assertNotSuspendingTransaction();
    // From here the reading is identical to the other two list methods.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFullTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fullTitle");
      final int _cursorIndexOfFullImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImageCaption");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
      final int _cursorIndexOfFullImage = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImage");
      final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbImage");
      final int _cursorIndexOfMediumImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumImage");
      final int _cursorIndexOfByLine = CursorUtil.getColumnIndexOrThrow(_cursor, "byLine");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "dateString");
      final int _cursorIndexOfCachedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedOn");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfCategoryNamePrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNamePrimary");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryIdPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryIdPrimary");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfYouTubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youTubeUrl");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCategoryNameDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNameDisplay");
      final int _cursorIndexOfPollId = CursorUtil.getColumnIndexOrThrow(_cursor, "pollId");
      final int _cursorIndexOfPollExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pollExpireTime");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfIsGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "isGallery");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsPinPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinPost");
      final int _cursorIndexOfIsWebPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebPage");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfNewsSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsSourceId");
      final int _cursorIndexOfNewsObj = CursorUtil.getColumnIndexOrThrow(_cursor, "newsObj");
      final int _cursorIndexOfEntitiesArrayList = CursorUtil.getColumnIndexOrThrow(_cursor, "entitiesArrayList");
      final int _cursorIndexOfCategoryArray = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryArray");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsLiveStory = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiveStory");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
      final int _cursorIndexOfReviewsAvgRating = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewsAvgRating");
      // Capacity comes from the count of rows that passed both conditions; no matches gives an
      // empty list.
      final List<NewsStory> _result = new ArrayList<NewsStory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NewsStory _item;
        _item = new NewsStory();
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfFullTitle)) {
          _item.fullTitle = null;
        } else {
          _item.fullTitle = _cursor.getString(_cursorIndexOfFullTitle);
        }
        if (_cursor.isNull(_cursorIndexOfFullImageCaption)) {
          _item.fullImageCaption = null;
        } else {
          _item.fullImageCaption = _cursor.getString(_cursorIndexOfFullImageCaption);
        }
        if (_cursor.isNull(_cursorIndexOfPostType)) {
          _item.postType = null;
        } else {
          _item.postType = _cursor.getString(_cursorIndexOfPostType);
        }
        if (_cursor.isNull(_cursorIndexOfFullImage)) {
          _item.fullImage = null;
        } else {
          _item.fullImage = _cursor.getString(_cursorIndexOfFullImage);
        }
        if (_cursor.isNull(_cursorIndexOfThumbImage)) {
          _item.thumbImage = null;
        } else {
          _item.thumbImage = _cursor.getString(_cursorIndexOfThumbImage);
        }
        if (_cursor.isNull(_cursorIndexOfMediumImage)) {
          _item.mediumImage = null;
        } else {
          _item.mediumImage = _cursor.getString(_cursorIndexOfMediumImage);
        }
        if (_cursor.isNull(_cursorIndexOfByLine)) {
          _item.byLine = null;
        } else {
          _item.byLine = _cursor.getString(_cursorIndexOfByLine);
        }
        if (_cursor.isNull(_cursorIndexOfShareUrl)) {
          _item.shareUrl = null;
        } else {
          _item.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        }
        if (_cursor.isNull(_cursorIndexOfDateString)) {
          _item.dateString = null;
        } else {
          _item.dateString = _cursor.getString(_cursorIndexOfDateString);
        }
        if (_cursor.isNull(_cursorIndexOfCachedOn)) {
          _item.cachedOn = null;
        } else {
          _item.cachedOn = _cursor.getString(_cursorIndexOfCachedOn);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _item.categoryName = null;
        } else {
          _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryNamePrimary)) {
          _item.categoryNamePrimary = null;
        } else {
          _item.categoryNamePrimary = _cursor.getString(_cursorIndexOfCategoryNamePrimary);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.categoryId = null;
        } else {
          _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryIdPrimary)) {
          _item.categoryIdPrimary = null;
        } else {
          _item.categoryIdPrimary = _cursor.getString(_cursorIndexOfCategoryIdPrimary);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _item.excerpt = null;
        } else {
          _item.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        if (_cursor.isNull(_cursorIndexOfYouTubeUrl)) {
          _item.youTubeUrl = null;
        } else {
          _item.youTubeUrl = _cursor.getString(_cursorIndexOfYouTubeUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _item.guid = null;
        } else {
          _item.guid = _cursor.getString(_cursorIndexOfGuid);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryNameDisplay)) {
          _item.categoryNameDisplay = null;
        } else {
          _item.categoryNameDisplay = _cursor.getString(_cursorIndexOfCategoryNameDisplay);
        }
        if (_cursor.isNull(_cursorIndexOfPollId)) {
          _item.pollId = null;
        } else {
          _item.pollId = _cursor.getString(_cursorIndexOfPollId);
        }
        if (_cursor.isNull(_cursorIndexOfPollExpireTime)) {
          _item.pollExpireTime = null;
        } else {
          _item.pollExpireTime = _cursor.getString(_cursorIndexOfPollExpireTime);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryType)) {
          _item.categoryType = null;
        } else {
          _item.categoryType = _cursor.getString(_cursorIndexOfCategoryType);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _item.body = null;
        } else {
          _item.body = _cursor.getString(_cursorIndexOfBody);
        }
        // Stored flags read back as true for any nonzero value.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.isVideo = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGallery);
        _item.isGallery = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _item.isRead = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinPost);
        _item.isPinPost = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsWebPage);
        _item.isWebPage = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfSlug)) {
          _item.slug = null;
        } else {
          _item.slug = _cursor.getString(_cursorIndexOfSlug);
        }
        if (_cursor.isNull(_cursorIndexOfNewsSourceId)) {
          _item.newsSourceId = null;
        } else {
          _item.newsSourceId = _cursor.getString(_cursorIndexOfNewsSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfNewsObj)) {
          _item.newsObj = null;
        } else {
          _item.newsObj = _cursor.getString(_cursorIndexOfNewsObj);
        }
        // The entity list is rebuilt from its stored string, or from null when the column is NULL.
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEntitiesArrayList)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfEntitiesArrayList);
        }
        _item.entitiesArrayList = EntityTypeConverter.stringToList(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCategoryArray)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfCategoryArray);
        }
        _item.categoryArray = CategoryTypeConverter.stringToList(_tmp_6);
        // Numeric columns are copied straight in with getInt.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveStory);
        _item.isLiveStory = _tmp_7 != 0;
        _item.setLikes(_cursor.getInt(_cursorIndexOfLikes));
        _item.setDislikes(_cursor.getInt(_cursorIndexOfDislikes));
        _item.setComments(_cursor.getInt(_cursorIndexOfComments));
        _item.setReviews(_cursor.getInt(_cursorIndexOfReviews));
        _item.reviewsAvgRating = _cursor.getInt(_cursorIndexOfReviewsAvgRating);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both resources are released whether the loop completes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the number of rows in PersonalisedStories.
   */
  @Override
  public Integer getStoryCount() {
    // COUNT(*) always yields exactly one row, holding 0 for an empty table, so moveToFirst
    // succeeds and the value read is not NULL.
    final String _sql = "SELECT Count(*) FROM PersonalisedStories";
    // Zero bind arguments; the pooled query is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // The branches for a missing row or a NULL value handle a single nullable Integer result in
      // general; for this query they pass the count straight through.
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          // The count is read from the first and only column, index 0, and boxed into the Integer
          // result.
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Released on every path, so a failed read still frees the cursor and the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
