/*
 * Holds process-wide player state: one ExoPlayer SimpleCache built lazily by buildCache, a repeat
 * flag, and a rotation listener that deviceRotated forwards angles to.
 */
package com.velsalin.fireworkplayer

import android.content.Context

import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import java.io.File

object FireworkPlayer {

    val exoPlayerVersion = "v2.11.7"

    var cache: SimpleCache? = null
    var repeat: Boolean = false

    public interface RotationListener {
        fun rotated(degrees: Int)
    }

    var rotationListener: RotationListener? = null

    fun buildCache(applicationContext: Context, dirName: String) {
        // Only the first call builds the cache; later calls, even with another dirName, keep the
        // existing one.
        if (cache == null) {
            val cacheDir = File(applicationContext.getCacheDir(), dirName)
            // 25 × 1024 × 1024 = 26,214,400 bytes; past this size the evictor drops the least
            // recently used content.
            val maxCacheSize: Long = 25L * 1024 * 1024
            cache = SimpleCache(cacheDir, LeastRecentlyUsedCacheEvictor(maxCacheSize), ExoDatabaseProvider(applicationContext))
        }
    }

    fun deviceRotated(degrees: Int) {
        rotationListener?.rotated(degrees)
    }
}
