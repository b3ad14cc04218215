/*
 * Closed set of feed-load outcomes: Error and Videos carry data, and the other two are singletons.
 */
package com.velsalin.fireworklibrary.models

sealed class FeedResult {
    data class Error(val error: String) : FeedResult()
    object FeedOver : FeedResult()
    object FeedExpired : FeedResult()
    data class Videos(val videos: List<Video>) : FeedResult()
}
