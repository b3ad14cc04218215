package com.velsalin.fireworklibrary

/**
 * type is the value of the feedType attribute of VideoFeedView.
 */
enum class FeedType(val type: Int) {
    DISCOVER(0),
    CHANNEL(1),
    PLAYLIST(2),
    HASHTAG(3);

    companion object {
        // An unknown value reports as a discover feed, like getContextByFeedType does.
        fun getFeedType(type: Int): FeedType = values().firstOrNull { it.type == type } ?: DISCOVER

        // The play parameters name the feed type in words, e.g. "playlist".
        fun getFeedType(type: String?): FeedType = values().firstOrNull { it.name.equals(type, true) } ?: DISCOVER
    }
}
