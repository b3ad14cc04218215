package com.mitaza.storyviewtracker.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Class Handling SQLite Operation
 *
 */
class DatabaseHelper        // Constructor
    (context: Context?) : SQLiteOpenHelper(context, dbName, null, dbVersion) {


    // Table
    private val table = StoryViewDao()

    // Opened in the constructor; onCreate needs the table above to be set first
    private var database: SQLiteDatabase = this.writableDatabase

    /**
     * Method to get database.
     */
    val db: SQLiteDatabase
        get() {
            // All callers share this one writable connection; nothing in this class closes it.
            return database
        }

    /*
     * (non-Javadoc)
     *
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database
     * .sqlite.SQLiteDatabase)
     */
    override fun onCreate(arg0: SQLiteDatabase?) {
        // create story table
        table.createTable(arg0)
    }

    /*
         * (non-Javadoc)
         *
         * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database
         * .sqlite.SQLiteDatabase, int, int)
         */
    override fun onUpgrade(arg0: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    companion object {

        /**
         * Renaming this opens a different file, so views stored earlier would no longer be read.
         */
        private val dbName = "preferredstory"

        // DATABASE VERSION
        private val dbVersion = 1
    }
}
