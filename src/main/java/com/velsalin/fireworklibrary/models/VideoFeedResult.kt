/*
 * Three feed states: loading, error, or a wrapped VideoFeed.
 */
package com.velsalin.fireworklibrary.models

sealed class VideoFeedResult {
    object Loading : VideoFeedResult()
    object Error : VideoFeedResult()
    data class VF(val videoFeed: VideoFeed) : VideoFeedResult()
}
