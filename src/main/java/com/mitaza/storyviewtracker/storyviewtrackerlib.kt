/*
 * Records which story guids were viewed under which category ids in a SQLite database, at most
 * once per guid per day, and sends a local broadcast of the categories whose share of all views
 * reaches a percentage threshold. All state sits in the companion object: the database handle, the
 * dao and an initialized flag. init2 must run first. It opens the writable database, initialises
 * LibraryConfig and, unless the delay is "0", runs processSync, which may build and broadcast
 * category scores. addStoryView then checks the flag, skips guids already seen today and inserts
 * one row per category.
 */
package com.mitaza.storyviewtracker

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mitaza.storyviewtracker.prefs.SyncTimeStore
import com.mitaza.storyviewtracker.db.DatabaseHelper
import com.mitaza.storyviewtracker.db.StoryViewDao
import com.mitaza.storyviewtracker.broadcast.BroadcastConstant
import com.mitaza.storyviewtracker.util.LibraryConfig
import com.mitaza.storyviewtracker.util.NotInitializedException
import java.util.Date

class storyviewtrackerlib {
    companion object {
        /**
         * Being lateinit, any read before init2 assigns it throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var dbInstance: SQLiteDatabase
        val dao = StoryViewDao()
        private var initialized = false
        private var logTag = "mitaza.trackerlib"

        private fun setDbInstance(db: SQLiteDatabase) {
            dbInstance = db
        }

        private fun updatePrefSyncTime(syncStore: SyncTimeStore) {
            Log.i(logTag, "update_pref_sync_time() starts")
            // Stores the current epoch milliseconds; processSync compares the next sync window
            // against this value.
            syncStore.syncFreqTime = Date().time
        }

        /**
         * True only when findTodayViews returns a non-null cursor with at least one row; a null
         * cursor counts as no views, and the cursor is closed before returning.
         */
        private fun hasTodayPosts(guid: String): Boolean {
            Log.i(logTag, "checkTodayPosts() starts")
            val posts = dao.findTodayViews(dbInstance, guid)
            val hasPosts = posts!=null && posts!!.count>0
            posts?.close()
            return hasPosts
        }

        /**
         * Sums the per-category counts, then keeps, in cursor order, only the categories whose
         * truncated integer percentage of the total is at least the threshold; no rows gives an
         * empty map.
         */
        private fun getCategoryScores(trackerThreshold: String?): LinkedHashMap<String, String> {
            Log.i(logTag, "get_cat_score() starts")
            var cat_table = LinkedHashMap<String, String>()
            var cat_total:Int = 0
            var cat_percent:String
            val category_counts: Cursor? = dao.getCategoryCounts(dbInstance)

            if(category_counts!=null && category_counts.getCount()>0) {
                category_counts.moveToFirst()
                while (!category_counts.isAfterLast()) {
                    var count = category_counts.getString(category_counts.getColumnIndex("count"))
                    cat_table[category_counts.getString(category_counts.getColumnIndex("category_id"))] = count
                    // The running total is the divisor used below, so it must include every row
                    // before any percentage is computed.
                    cat_total+=count.toInt()
                    category_counts.moveToNext()
                }
            }
            category_counts?.close()

            println("$logTag Name Table")
            for (entry in cat_table) {
                println("$logTag map key:${entry.key},map value:${entry.value.toString()}")
            }

            var temp_cat_table = LinkedHashMap<String, String>()
            // This guard also keeps cat_total from being zero in the division below.
            if(cat_table.isNotEmpty()){
                for(entry in cat_table){
                    // Integer division truncates: counts A=3, B=1 give total 4, so A is 75 and B
                    // is 25; with threshold "30" only A is kept, still holding its raw count "3".
                    cat_percent = (entry.value.toInt()*100/cat_total).toString()
                    if(cat_percent.toInt()>=Integer.parseInt(trackerThreshold)){
                        temp_cat_table[entry.key] = entry.value
                    }

                }
            }

            return temp_cat_table
        }

        /**
         * Sends a sync only when the configured delay has a recognised unit and the last sync is
         * either unrecorded (0) or older than now minus that delay, then records the new sync
         * time.
         */
        private fun processSync(context : Context?, delay_in_min:String?, trackerThreshold : String?){
            Log.i(logTag, "process_sync() starts")
            var syncStore = SyncTimeStore(context)
            var last_sync_time = syncStore.syncFreqTime
            Log.i(logTag, "process_sync() last_sync_time $last_sync_time")
            var current_time = Date().getTime()
            var time_in_milisec: Long = 0
            var time_to_check : Long = 0
            // The delay is a number followed by a unit: d (days), h (hours) or m (minutes)
            when (delay_in_min!![delay_in_min.length-1].lowercase()) {
                "d" -> time_in_milisec =
                    24L * 60 * 60 * 1000 * delay_in_min.substring(0, delay_in_min.length-1).toInt()
                "h" -> time_in_milisec = 60L * 60 * 1000 * delay_in_min.substring(0, delay_in_min.length-1).toInt()
                "m" -> time_in_milisec = 60L * 1000 * delay_in_min.substring(0, delay_in_min.length-1).toInt()
            }

            // An unrecognised unit leaves the delay at 0, so no sync happens at all.
            if(time_in_milisec!=0.toLong()){
                // For "2h" the delay is 7,200,000 ms, so a sync is due when the last one is more
                // than two hours old.
                time_to_check = current_time - time_in_milisec
                Log.i(logTag, "process_sync() time_to_check >> $time_to_check")
                if(last_sync_time==0.toLong() || last_sync_time<time_to_check){
                    sendSyncRequest(context!!, trackerThreshold)
                    updatePrefSyncTime(syncStore)
                }
            }
        }

        /**
         * The map goes into a Bundle under "catTable", and that Bundle goes into the intent under
         * "categoryScore". The action is LibraryConfig's prefix plus the sync constant, and
         * LocalBroadcastManager delivers it only within this process.
         */
        private fun sendSyncRequest(context: Context, trackerThreshold:String?){
            Log.i(logTag, "send_sync_request() starts >> "+LibraryConfig.instance.getActionPrefix() + BroadcastConstant.SVT_LIB_SYNC_CATEGORY)
            var cat_table = getCategoryScores(trackerThreshold)
            val bundle = Bundle()
            bundle.putSerializable("catTable",cat_table)
            val intent = Intent(LibraryConfig.instance.getActionPrefix() + BroadcastConstant.SVT_LIB_SYNC_CATEGORY)
            intent.putExtra("categoryScore",bundle)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }

        fun init2(context : Context?, delay_in_min: String?, trackerThreshold:String?) {
            Log.i(logTag, "init() starts")
            setInitialized(true)

            // The database must be assigned before processSync, because getCategoryScores reads
            // dbInstance.
            setDbInstance(DatabaseHelper(context).getWritableDatabase())
            // LibraryConfig is initialised before processSync, since sendSyncRequest builds the
            // broadcast action from its prefix.
            LibraryConfig.instance.init(context)
            if (delay_in_min != "0") {
                processSync(context, delay_in_min, trackerThreshold)
            }

            dao.setDatabase(dbInstance)
        }

        /**
         * Throws NotInitializedException before init2. Returns false without writing if the guid
         * already has a view today. Otherwise it inserts one row per category id and returns true,
         * even when the array is empty and nothing is inserted.
         */
        fun addStoryView(guid:String, category_arr:Array<String>) : Boolean{
            Log.i(logTag, "add_story_view() starts")
            if (!isInitialized()) {
                throw NotInitializedException("First call init() ")
            }
            if(hasTodayPosts(guid)){
                return false
            }
            else{
                category_arr.forEach {
                    Log.i(logTag, "category_id $it")
                    dao.insertStory(dbInstance, guid, it)
                }
                return true
            }
        }
        fun setInitialized(value: Boolean) {
            initialized = value
        }

        fun isInitialized() = initialized
    }
}
