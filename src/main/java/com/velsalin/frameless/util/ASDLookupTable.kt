/*
 * Caches (rad, scale) pairs keyed by view size, video size and reveal type, and persists them in
 * the "ASDTable" SharedPreferences file. loadMap fills the cache once from stored "asd"-prefixed
 * entries, skipping malformed or out-of-range ones. putValue validates a pair and writes it to
 * both the live map and a pending map. saveMap writes only the pending entries as "rad,scale"
 * strings and then clears them.
 */
package com.velsalin.frameless.util

import android.content.Context
import kotlin.math.PI

object ASDLookupTable {
    private val prefsName = "ASDTable"
    private val keyPrefix = "asd"
    private val pairs = HashMap<String, ASDValuePair>()
    /**
     * Holds entries added since the last successful saveMap, so unchanged loaded entries are not
     * rewritten.
     */
    private val pendingPairs = HashMap<String, ASDValuePair>()
    private var loaded = false

    /**
     * For example, (1080, 1920, 720, 1280, 1) gives "1080x1920:720x1280:1".
     */
    private fun buildKey(view_width: Int, view_height: Int, video_width: Int, video_height: Int, reveal_type: Int) : String {
        val sb = StringBuilder()
        sb.append(view_width).append('x').append(view_height).append(':')
            .append(video_width).append('x').append(video_height).append(':')
            .append(reveal_type)
        return sb.toString()
    }

    public fun getMaxPair(view_width: Int, view_height: Int, video_width: Int, video_height: Int, reveal_type: Int) : ASDValuePair? {
        val key = buildKey(view_width, view_height, video_width, video_height, reveal_type)
        return pairs[key]
    }

    public fun loadMap(context: Context?) {
        // loaded is set only after a non-null context, so a call with null can be retried later.
        if (loaded) return

        if (context != null) {
            val prefs = context!!.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            val allentries = prefs.all
            for (key in allentries.keys) {
                if (key.startsWith(keyPrefix)) {
                    val sub_key = key.substring(keyPrefix.length)
                    // Keys have the form "<view w>x<view h>:<video w>x<video h>:<reveal type>"
                    val splits = sub_key.split("x", ":")
                    if (splits.size != 5) continue
                    val valueString: String? = prefs.getString(key, "None")
                    val pair = valueString!!.split(",")
                    if (pair.size != 2) continue
                    if (!isValidRad(pair[0].toDouble()) || !isValidScale(pair[1].toDouble())) continue
                    // Stored without the prefix so lookups through buildKey match.
                    pairs[key.substring(keyPrefix.length)] = ASDValuePair(pair[0].toDouble(), pair[1].toDouble())
                }
            }

            loaded = true
        }
    }

    private fun isValidRad(value: Double) : Boolean {
        // Accepts 0 through π/2, both ends inclusive.
        if (!(value >= 0.0 && value <= PI/2)) {
            return false
        }

        return true
    }

    private fun isValidScale(value: Double) : Boolean {
        // Both ends are exclusive, so 0 and 100 are rejected.
        if (!(value > 0 && value < 100.0)) {
            return false
        }

        return true
    }

    public fun putValue(rad: Double, scale: Double, view_width: Int, view_height: Int, video_width: Int, video_height: Int, reveal_type: Int) {
        // Invalid pairs are dropped silently, with no change to either map.
        if (!isValidRad(rad)) {
            return
        }
        if (!isValidScale(scale)) {
            return
        }

        pairs[buildKey(view_width, view_height, video_width, video_height, reveal_type)] = ASDValuePair(rad, scale)
        pendingPairs[buildKey(view_width, view_height, video_width, video_height, reveal_type)] = ASDValuePair(rad, scale)
    }

    public fun saveMap(context: Context?) {
        if (pendingPairs.isEmpty()) {
            return
        }

        if (context != null) {
            val prefs = context!!.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            val editor = prefs!!.edit()
            pendingPairs.keys.forEach {
                val pair = pendingPairs[it]!!
                editor.putString("$keyPrefix$it", pair.rad.toString() + "," + pair.scale.toString())
            }

            // apply writes asynchronously; with a null context the pending entries stay queued for
            // a later call.
            editor.apply()
            pendingPairs.clear()
        }
    }
}
