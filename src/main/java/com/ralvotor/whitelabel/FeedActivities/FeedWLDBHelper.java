/*
 * Keeps bookmarked stories, read-story ids, bookmarked categories, voted polls and subscribed
 * topic ARNs in one SQLite database managed through SQLiteOpenHelper, and reads them back as
 * entity objects. One process-wide instance comes from getFeedWLDBHelperInstance. Most methods
 * check that the database file exists, open the writable database, run one statement and close it,
 * and they swallow exceptions so callers get false, zero or an empty list on failure. The poll and
 * topic-ARN methods use transactionDb instead, so they must run between openManually, which begins
 * a transaction, and closeManually, which commits it and closes the database.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvotor.whitelabel.StoryTracker.TrackerModel;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.TagModelCount;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.polls.VotedPoll;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedWLDBHelper extends SQLiteOpenHelper {
    /**
     * volatile, together with the synchronized getter, gives every thread the same single instance
     * once it is created.
     */
    private static volatile FeedWLDBHelper instance = null;

    // Database Name
    public static final String DATABASE_NAME = "FeedWLAndroid.db";
    private static final String logTag;
    /**
     * Public and not final; isSubscriptionRowExist builds its query from this value, so it must
     * keep naming the table that onCreate creates.
     */
    public static String SUBSCRIBED_TABLE_NAME;
    private Context context;


    static {
        logTag = FeedWLDBHelper.class.getSimpleName();
        SUBSCRIBED_TABLE_NAME = "SubscribedTopicArn";
    }

    // Database held open between openManually() and closeManually()
    private SQLiteDatabase transactionDb = null;

    /**
     * Marks the transaction successful before ending it, so every insert and delete made through
     * transactionDb since openManually is kept, then closes the connection. openManually must have
     * been called first. If the database is already closed, nothing happens.
     */
    public void closeManually() {

        if (transactionDb.isOpen()) {
            transactionDb.setTransactionSuccessful();
            transactionDb.endTransaction();
            transactionDb.close();
        }
    }

    /**
     * Schema version 7; raising this number makes the framework call onUpgrade. Opening the
     * writable database and closing it at once creates the file and runs onCreate or onUpgrade
     * now, which the exists() checks in the other methods rely on. Errors here are ignored.
     */
    public FeedWLDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 7);
        this.context = context;
        try {
            getWritableDatabase().close();
        } catch (Exception ex) {

        }
    }

    /**
     * Creates the helper once with the application context, which lives as long as the process,
     * and returns the same object on every later call.
     */
    public static synchronized FeedWLDBHelper getFeedWLDBHelperInstance(Context context) {
        if (instance == null) {
            WLLog.d(logTag, "new databaseHelperInstance");
            instance = new FeedWLDBHelper(context.getApplicationContext());
        }
        WLLog.d(logTag, "inst databaseHelperInstance");
        return instance;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so onUpgrade can run this again without harm. An
        // exception stops the tables that follow from being created, and it is only logged.
        try {

            String CREATE_STORY_TABLE = "CREATE TABLE IF NOT EXISTS Bookmarked(post_id TEXT,newsObject TEXT, website_id TEXT)";
            System.out.println(CREATE_STORY_TABLE);
            db.execSQL(CREATE_STORY_TABLE);
            System.out.println("table Created");

            // The column really is named tyoe; the category inserts and reads use this spelling.
            String CREATE_BOOKMARKED_CATEGORIES_TABLE = "CREATE TABLE IF NOT EXISTS BookmarkedCategories(id TEXT,name TEXT, icon TEXT,tyoe TEXT)";
            System.out.println(CREATE_BOOKMARKED_CATEGORIES_TABLE);
            db.execSQL(CREATE_BOOKMARKED_CATEGORIES_TABLE);

            String CREATE_READ_STORIES_TABLE = "CREATE TABLE IF NOT EXISTS ReadStories(post_id TEXT)";
            System.out.println(CREATE_READ_STORIES_TABLE);
            db.execSQL(CREATE_READ_STORIES_TABLE);

            String CREATE_USER_VOTED_POLLS_TABLE = "CREATE TABLE IF NOT EXISTS VotedPolls(id INTEGER PRIMARY KEY AUTOINCREMENT, pollId TEXT, optionsId TEXT)";
            System.out.println(CREATE_USER_VOTED_POLLS_TABLE);
            db.execSQL(CREATE_USER_VOTED_POLLS_TABLE);

            String CREATE_SUBSCRIBED_TOPIC_ARN = "CREATE TABLE IF NOT EXISTS SubscribedTopicArn(id INTEGER PRIMARY KEY AUTOINCREMENT, categoryName TEXT, topicArn TEXT, categoryId TEXT)";
            System.out.println(CREATE_SUBSCRIBED_TOPIC_ARN);
            db.execSQL(CREATE_SUBSCRIBED_TOPIC_ARN);
        } catch (Exception ex) {
            ex.printStackTrace();
            WLLog.d("LOG_TAG FeedWLDBHelper", "onCreate catch() ");
        }
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase first reruns onCreate to add tables that older versions lacked,
        // then adds website_id to Bookmarked. When Bookmarked already has that column, for example
        // because onCreate has just made it, the ALTER fails and the exception is ignored.
        if (newVersion > oldVersion) {
            try {
                String ALTER_BOOKMARKED = "ALTER TABLE Bookmarked ADD COLUMN website_id TEXT";
                onCreate(db);
                db.execSQL(ALTER_BOOKMARKED);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Opens the writable database into transactionDb and begins a transaction on it. Returns this,
     * so calls can be chained, as in openManually().insertVotedPoll(a, b) followed by
     * closeManually().
     */
    public FeedWLDBHelper openManually() throws SQLException {
        transactionDb = this.getWritableDatabase();
        transactionDb.beginTransaction();
        return this;
    }

    public void addToBookmarked(NewsStory story) {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                // Writes through the singleton's database rather than this object's, so the
                // singleton must already exist.
                SQLiteDatabase db = FeedWLDBHelper.instance.getWritableDatabase();
                System.out.println("insert");
                ContentValues cValues = new ContentValues();
                cValues.put("post_id", story.postId);
                cValues.put("newsObject", story.newsObj);
                if (AppConfiguration.getInstance() != null) {
                    // Concatenating with an empty string stores the id as text. Without an
                    // AppConfiguration the column stays null, which the "website_id is null"
                    // clause in getAllPostsBookmarked still matches.
                    cValues.put("website_id", "" + AppConfiguration.getInstance().websiteId);
                }
                if (cValues.size() > 0) {
                    db.insert("Bookmarked", null, cValues);

                    // The analytics event is sent after the insert call.
                    AnalyticsHelper.getInstance(context).trackBookmarkFcmEvent(story);
                }
                System.out.println("insert__");
                db.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            WLLog.d("LOG_TAG FeedWLDBHelper", "addToBookmarked catch() ");
        }
    }

    /**
     * post_id has no uniqueness rule, so marking the same story twice adds two rows, and
     * getReadStoryCount counts both.
     */
    public void addToReadStories(NewsStory story) {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = instance.getWritableDatabase();
                System.out.println("insert");
                ContentValues cValues = new ContentValues();
                cValues.put("post_id", story.postId);
                System.out.println("insert record");
                db.insert("ReadStories", null, cValues);
                System.out.println("insert__");
                db.close();

            }
        } catch (Exception ex) {

        }
    }

    public void addToBookmarkedCategories(Category category) {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues cValues = new ContentValues();
                cValues.put("id", category.categoryId);
                cValues.put("name", category.Name);
                cValues.put("icon", category.icon);
                // This single-category path always stores an empty type, while
                // addMultipleBookmarkedCategories stores category.type.
                cValues.put("tyoe", "");
                db.insert("BookmarkedCategories", null, cValues);
                System.out.println("insert__");
                db.close();
            }


        } catch (Exception ex) {

        }
    }

    /**
     * Inserts every category through one open database and closes it after the loop. There is no
     * transaction, so an exception partway through keeps the rows already inserted and skips the
     * rest.
     */
    public void addMultipleBookmarkedCategories(ArrayList<Category> listCategories) {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                for (int i = 0; i < listCategories.size(); i++) {
                    Category category = listCategories.get(i);
                    ContentValues cValues = new ContentValues();
                    cValues.put("id", category.categoryId);
                    cValues.put("name", category.Name);
                    cValues.put("icon", category.icon);
                    cValues.put("tyoe", category.type);
                    db.insert("BookmarkedCategories", null, cValues);
                    System.out.println("insert__");
                }

                db.close();
            }


        } catch (Exception ex) {

        }
    }

    public void removeFromBookmarked(String postId) {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = instance.getWritableDatabase();
                // post_id is bound as an argument, and every matching row is deleted, including
                // duplicates.
                db.execSQL("DELETE FROM Bookmarked where post_id=?", new Object[]{postId});
                db.close();
            }
        } catch (Exception ex) {

        }
    }

    public void removeFromReadStories(String postId) {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = this.getWritableDatabase();
                db.execSQL("DELETE FROM ReadStories where post_id=?", new Object[]{postId});
                db.close();
            }
        } catch (Exception ex) {

        }
    }

    public void removeFromBookmarkedCategories(String id) {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = this.getWritableDatabase();
                db.execSQL("DELETE FROM  BookmarkedCategories where id=?", new Object[]{id});
                db.close();
            }
        } catch (Exception ex) {

        }
    }

    public void removeAllFromBookmarkedCategories() {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = this.getWritableDatabase();
                db.execSQL("DELETE FROM  BookmarkedCategories");
                db.close();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Removes the table itself, not just its rows. Until the table is created again, bookmark
     * queries throw inside their catch blocks and return false or an empty list.
     */
    public void DropBookMarkTable() {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = this.getWritableDatabase();
                db.execSQL("DROP TABLE IF EXISTS Bookmarked");
                db.close();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Deletes every row but keeps the table; VACUUM then rebuilds the file so the freed space is
     * released.
     */
    public void truncateBookMarkTable() {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = this.getWritableDatabase();
                db.execSQL("DELETE FROM Bookmarked");
                db.execSQL("VACUUM");
                db.close();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Returns true when at least one Bookmarked row has this post_id. Returns false when there is
     * no match, when the database file is missing, or on any error.
     */
    public Boolean checkIfBookmarked(String post_id) {
        try {
            String selectQuery = "SELECT  * FROM Bookmarked where post_id=?";
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{post_id});
                if (cursor.moveToFirst()) {
                    cursor.close();
                    return true;
                }
                cursor.close();
                db.close();
            }
        } catch (Exception ex) {

        }
        return false;
    }

    public Boolean checkIfBookmarkedCategories(String id) {
        try {
            String selectQuery = "SELECT  * FROM BookmarkedCategories where id=?";
            if (context.getDatabasePath(DATABASE_NAME).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
                if (cursor.moveToFirst()) {
                    cursor.close();
                    return true;
                }
                cursor.close();
                db.close();
            }
        } catch (Exception ex) {

        }
        return false;
    }

    public Boolean checkIfStoryRead(String post_id) {
        String selectQuery = "SELECT  * FROM ReadStories where post_id=?";
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = instance.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{post_id});
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.close();
                    // close() is SQLiteOpenHelper.close, which closes the helper's open database;
                    // it is called here both on a match and on a miss.
                    close();
                    return true;
                }
                cursor.close();
                close();

                db.close();
            }
        } catch (Exception ex) {
            close();
        }

        return false;
    }

    /**
     * Converts each row's JSON text into a NewsStory. Rows with null or empty JSON are skipped. A
     * parse error ends the loop, and the method returns the stories parsed before it.
     */
    public ArrayList<NewsStory> getAllPostsBookmarked() {
        ArrayList<NewsStory> storyArrayList = new ArrayList<NewsStory>();
        try {
            // Bookmarks of the current website, plus those saved without a website id
            String selectQuery = "SELECT  * FROM Bookmarked WHERE website_id is null"
                    + (AppConfiguration.getInstance() != null ? " or website_id=" + AppConfiguration.getInstance().websiteId : "");
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = instance.getWritableDatabase();

                Cursor cursor = db.rawQuery(selectQuery, null);
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        // Index 1 is newsObject, given the creation order post_id, newsObject,
                        // website_id.
                        if (cursor.getString(1) != null && !cursor.getString(1).isEmpty()) {
                            JSONObject storyJson = new JSONObject(cursor.getString(1));
                            NewsStory story = new NewsStory(storyJson);
                            storyArrayList.add(story);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return storyArrayList;
    }

    /**
     * Counts rows by stepping the cursor through them, so duplicate post_ids are each counted. The
     * result is 0 when the table is empty, when the file is missing, or on any error.
     */
    public int getReadStoryCount() {
        int count = 0;
        String selectQuery = "SELECT * FROM ReadStories";
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = instance.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                // counting all rows
                if (cursor.moveToFirst()) {
                    do {
                        count++;
                    } while (cursor.moveToNext());
                }
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.close();
                    close();
                }
                cursor.close();
                close();

                db.close();
            }
        } catch (Exception ex) {
            close();
        }


        return count;
    }


    /**
     * The argument is the text that follows FROM; for example, passing "VotedPolls" runs SELECT
     * pollId, optionsId FROM VotedPolls. It reads through transactionDb, so it belongs between
     * openManually and closeManually.
     */
    public ArrayList<VotedPoll> getVotedPollList(String selectQuery) {
        ArrayList<VotedPoll> votedPollArrayList = new ArrayList<>();
        try {
            selectQuery = "SELECT pollId, optionsId FROM " + selectQuery;

            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                Cursor cursor = transactionDb.rawQuery(selectQuery, null);
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        VotedPoll votedPoll = new VotedPoll();
                        votedPoll.setPollId(cursor.getString(cursor.getColumnIndex("pollId")));
                        votedPoll.setOptionsId(cursor.getString(cursor.getColumnIndex("optionsId")));

                        votedPollArrayList.add(votedPoll);
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return votedPollArrayList;
    }

    /**
     * Same pattern as getVotedPollList. Columns are looked up by name, so the table must have
     * categoryName, topicArn and categoryId, as SubscribedTopicArn does.
     */
    public ArrayList<TrackerModel> getTopicArnList(String tableName) {
        ArrayList<TrackerModel> topicArnList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + tableName;

            if (context.getDatabasePath(DATABASE_NAME).exists()) {
                Cursor cursor = transactionDb.rawQuery(selectQuery, null);
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        TrackerModel trackerModel = new TrackerModel();
                        trackerModel.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
                        trackerModel.setTopicArn(cursor.getString(cursor.getColumnIndex("topicArn")));
                        trackerModel.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
                        topicArnList.add(trackerModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return topicArnList;
    }

    /**
     * Only the tag column is read into each TagModelCount. Any query error is printed, and the
     * list collected so far is returned.
     */
    public ArrayList<TagModelCount> getTopTagsInSortedOrder() {
        ArrayList<TagModelCount> userTagsList = new ArrayList<>();
        try {
            // Ten most read tags
            String selectQuery = "SELECT tag FROM UserReadTrendingCount ORDER BY count DESC Limit 10";
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);

                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        TagModelCount tagModel = new TagModelCount();
                        tagModel.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                        userTagsList.add(tagModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userTagsList;
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS before reading, so the select works even when
     * BookmarkedCategories is absent.
     */
    public ArrayList<Category> getAllCategoriesBookmarked(Context con) {
        ArrayList<Category> categoryList = new ArrayList<Category>();
        try {
            // Select All Query
            String selectTableQuery = "CREATE TABLE IF NOT EXISTS BookmarkedCategories(id TEXT,name TEXT, icon TEXT,tyoe TEXT)";
            String selectQuery = "SELECT  * FROM BookmarkedCategories";
            if (context.getDatabasePath(DATABASE_NAME).exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                System.out.println(selectTableQuery);
                db.execSQL(selectTableQuery);


                Cursor cursor = db.rawQuery(selectQuery, null);
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are passed in the order id, name, tyoe, icon (indexes 0, 1, 3,
                        // 2), followed by null and an empty string.
                        Category category = new Category(cursor.getString(0), cursor.getString(1), cursor.getString(3), cursor.getString(2), null, "");
                        categoryList.add(category);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
        } catch (Exception ex) {

        }

        // This lookup sits outside the try block, so an exception here reaches the caller, unlike
        // errors from the query above.
        boolean isHomeScreenEditable = AppConfiguration.getInstance(con).design.isHomeScreenEditable;
        return categoryList;
    }


    /**
     * Writes through transactionDb without closing it; the row is kept only when closeManually
     * later marks the transaction successful.
     */
    public void insertTopicArn(String categoryName, String topicArn, String categoryId) {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                ContentValues cValues = new ContentValues();
                cValues.put("categoryName", categoryName);
                cValues.put("topicArn", topicArn);
                cValues.put("categoryId", categoryId);

                transactionDb.insert("SubscribedTopicArn", null, cValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same transaction rule as insertTopicArn. VotedPolls assigns the autoincrement id itself.
     */
    public void insertVotedPoll(String pollId, String optionsId) {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                ContentValues cValues = new ContentValues();
                cValues.put("pollId", pollId);
                cValues.put("optionsId", optionsId);
                transactionDb.insert("VotedPolls", null, cValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one SubscribedTopicArn row has this categoryId. Returns false on a miss
     * or on any error.
     */
    public boolean isSubscriptionRowExist(String categoryId) {
        boolean isSubExist = false;
        try {
            String selectQuery = "SELECT " + "categoryId" + " FROM " + SUBSCRIBED_TABLE_NAME + " WHERE categoryId=?";

            if (context.getDatabasePath(DATABASE_NAME).exists()) {

                Cursor cursor = transactionDb.rawQuery(selectQuery, new String[]{categoryId});
                if (cursor.getCount() > 0) {
                    isSubExist = true;
                }
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSubExist;
    }


    /**
     * The table name is concatenated into the SQL. Rows are deleted where topicArn equals the
     * value passed as categoryId. Like the other transactionDb methods, it needs openManually
     * first.
     */
    public void deleteTopicArn(String tableName, String categoryId) {
        try {
            if (context.getDatabasePath(DATABASE_NAME).exists()) {
                String deleteQuery = "DELETE FROM " + tableName + " WHERE topicArn=?";
                transactionDb.execSQL(deleteQuery, new Object[]{categoryId});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
