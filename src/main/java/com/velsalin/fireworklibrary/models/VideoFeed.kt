package com.velsalin.fireworklibrary.models

/**
 * One page of a feed: the cursor for the next page and the videos of this page.
 */
data class VideoFeed(
    val paging: Paging?,
    var videos: ArrayList<Video>
)
