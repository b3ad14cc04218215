/*
 * Fetches play parameters for an id on the IO dispatcher, then parses the JSON body on the main
 * thread into a video id and a video feed, and finally fetches that video back on IO. Ref holders
 * carry the values across the coroutine blocks. If no body arrives, fetchVideo still runs, with
 * the initial video id and a null feed.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.views.AbstractVideoFeed
import com.velsalin.fireworklibrary.views.VideoFeedFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Response

internal suspend fun FeedLoader(id: String) {
    val playParams = Ref.ObjectRef<Response<String>>()

    withContext(Dispatchers.IO) {
        playParams.element = FwSDK.fetchPlayParams(id)
    }

    // Given a non-null start value so fetchVideo has an id even when nothing is parsed.
    val movieId = Ref.ObjectRef<String>().apply { this.element = "" }
    val feedId = Ref.IntRef()
    val feedBase = Ref.ObjectRef<AbstractVideoFeed>()

    withContext(Dispatchers.Main) {
        // Build the feed described by the play parameters, if any were returned
        playParams.element?.body()?.let {
            val jsonObject = JSONObject(it)
            movieId.element = jsonObject.optString("video_id")
            val channelId = jsonObject.optString("channel_id")
            // optInt yields 0 when feed_id is absent, and that 0 is then used for the embed lookup
            // and the feed.
            feedId.element = jsonObject.optInt("feed_id")
            val playlistId = jsonObject.optString("playlist_id")
            val feedType = FeedType.getFeedType(jsonObject.optString("feed_type"))
            // Set on the embed instance for this feed id before the feed is built.
            FwSDK.getEmbedInstance(feedId.element).playbackTrigger = "playurl"
            feedBase.element = VideoFeedFactory
                .getVideoFeed(feedId.element, feedType, channelId, playlistId)
        }

        // Nested inside the Main block, so that block waits for this fetch to finish.
        withContext(Dispatchers.IO) {
            FwSDK.fetchVideo(movieId.element, feedBase.element)
        }
    }
}
