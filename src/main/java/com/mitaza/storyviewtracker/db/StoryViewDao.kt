package com.mitaza.storyviewtracker.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Class Handling Database Operations
 *
 */
class StoryViewDao
/**
 * Constructor To Intilize the table variable with Table Name, To be Called
 * From Database helper
 */
{
    private val tableName = "storyTable"

    private var database: SQLiteDatabase? = null

    fun setDatabase(db: SQLiteDatabase) {
        database = db
    }

    /**
     * To Create a Table With id, GUID, CategoryID and created_on Column
     */
    fun createTable(db: SQLiteDatabase?) {
        // IF NOT EXISTS makes repeated calls harmless. created_on holds epoch milliseconds, as
        // written by insertStory.
        val sql = ("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",guid varchar(255)"
                + ", category_id varchar(255)"
                + ", created_on int(20)"
                + " );")

        db!!.execSQL(sql)
    }

    /**
     * Combines the viewed categories with their counts, grouped in the Database
     *
     * @return Cursor containing Grouped Categories
     */
    fun getCategoryCounts(db: SQLiteDatabase): Cursor {

        // Most viewed category comes first; ties have no defined order. The caller must close the
        // returned cursor.
        val selectQuery = "SELECT count(*) as count, category_id FROM " + this.tableName + " group by category_id ORDER BY count DESC"
        return db.rawQuery(selectQuery, null)
    }

    /**
     * To Handle the Purging System and deleting the Data Older than 180 Days
     */
    fun deleteOldRecords(db: SQLiteDatabase) {
        val today = Date()
        val cal = GregorianCalendar()

        // it is important to set calendar time
        // as current time
        cal.time = today
        // Cutoff is 180 calendar days before now; for example, a view recorded 181 days ago is
        // deleted.
        cal.add(Calendar.DATE, -180)

        // Milliseconds since epoch, the same unit insertStory stores in created_on.
        val daysBack = cal.time.time
        val delQuery = "DELETE FROM " + tableName + " WHERE created_on < " + daysBack
        try {
            // Any SQL error is swallowed, so a failed purge leaves the rows in place.
            db.execSQL(delQuery)
        } catch (er: Exception) {
        }

    }

    /**
     * To Handle the Database insertion
     */
    fun insertStory(db: SQLiteDatabase, guid: String, category_id: String) {
        val values = ContentValues()
        values.put("guid", guid)
        values.put("category_id", category_id)
        values.put("created_on", Date().time)

        insertValues(db, values)
    }

    /**
     * Insertion Query in the Database
     */
    private fun insertValues(db: SQLiteDatabase, values: ContentValues) {
        // The empty nullColumnHack matters only for empty values, which insertStory never passes.
        db.insert(this.tableName, "", values)
    }

    /**
     * To find the views of the story recorded today
     */
    fun findTodayViews(db: SQLiteDatabase, guid: String): Cursor {
        // Dividing by 1000 turns milliseconds into seconds for 'unixepoch'. Both sides are UTC
        // dates, so "today" means the UTC day.
        val query = "SELECT * FROM " + this.tableName + " WHERE guid = ? AND date(datetime(created_on / 1000 , 'unixepoch')) = date('now')"

        return db.rawQuery(query, arrayOf(guid))


    }//end of method
}
