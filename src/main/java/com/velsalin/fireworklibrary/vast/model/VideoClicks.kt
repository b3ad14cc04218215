package com.velsalin.fireworklibrary.vast.model

/**
 * The <VideoClicks> of a linear creative: where a click goes and the urls that count it.
 */
class VideoClicks {
    var clickThrough: String? = null
    var clickTracking: ArrayList<String>? = null
}
