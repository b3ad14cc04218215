package com.velsalin.fireworklibrary.vast.model

/**
 * The tracking urls of one VAST document. Progress events carry their offset as written in the
 * document ("00:00:05", "00:00:05.500" or "25%"); prepareProgressData turns those into
 * htOffsetDurations, keyed by the whole second in milliseconds at which the player reports them.
 */
class VASTModel {
    var impressions: ArrayList<String>? = null
    val trackingUrls = HashMap<TRACKING_EVENTS_TYPE, ArrayList<String>>()
    val videoClicks = VideoClicks()
    // Linear duration in ms, from <Duration>; -1 when the document has none
    var durationMs = -1L
    internal val progressOffsets = ArrayList<Pair<String, String>>()
    val htOffsetDurations = HashMap<Long, String>()

    /**
     * Offsets are rounded down to whole seconds, since the player checks once per second. A
     * percentage needs the duration; one that cannot be placed is left out.
     */
    fun prepareProgressData() {
        htOffsetDurations.clear()
        for ((offset, url) in progressOffsets) {
            val offsetMs = parseOffsetMs(offset, durationMs) ?: continue
            htOffsetDurations[offsetMs / 1000 * 1000] = url
        }
    }

    companion object {
        // "hh:mm:ss" or "hh:mm:ss.mmm" gives ms; "n%" gives that share of durationMs
        internal fun parseOffsetMs(offset: String, durationMs: Long): Long? {
            val text = offset.trim()
            if (text.endsWith("%")) {
                val percent = text.dropLast(1).toDoubleOrNull() ?: return null
                if (durationMs < 0) return null
                return (durationMs * percent / 100).toLong()
            }
            val parts = text.split(":")
            if (parts.size != 3) return null
            val hours = parts[0].toLongOrNull() ?: return null
            val minutes = parts[1].toLongOrNull() ?: return null
            val seconds = parts[2].toDoubleOrNull() ?: return null
            return (hours * 3600 + minutes * 60) * 1000 + (seconds * 1000).toLong()
        }
    }
}
