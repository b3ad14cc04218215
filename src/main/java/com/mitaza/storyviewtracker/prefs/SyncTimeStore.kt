/*
 * Persists a single Long, the sync frequency time, in a private SharedPreferences file. Reads
 * return 0 until a value is first set, and writes are saved asynchronously through apply.
 */
package com.mitaza.storyviewtracker.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * A class to maintain shared preference for storing category sync frequency
 */
class SyncTimeStore(context: Context?) {
    private val prefsFileName = ".prefs"
    private val syncFreqKey = "sync_freq_time"

    private val prefs: SharedPreferences

    init {
        prefs = context!!.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
    }

    var syncFreqTime: Long
        get() = prefs.getLong(syncFreqKey, 0)
        set(curTime) = prefs.edit().putLong(syncFreqKey, curTime).apply()
}
