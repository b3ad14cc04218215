package com.velsalin.fireworklibrary

import com.google.gson.Gson
import com.velsalin.fireworklibrary.models.FeedResult
import com.velsalin.fireworklibrary.models.QueryResult
import com.velsalin.fireworklibrary.utils.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Pages through the videos of a channel, or of one playlist of a channel, with the SDK's feed
 * client. Each page names the cursor of the next one; a page without a cursor is the last. The
 * server names the feed a cursor belongs to: when it answers with another feed id, the cursor has
 * expired and the feed starts over.
 */
class ChannelPlaylistFeedRepository {

    private var nextCursor: String? = null
    private var feedId: String? = null
    private var lastPageLoaded = false

    suspend fun getFeed(channelId: String, playlistId: String?, pageSize: Int): FeedResult {
        if (lastPageLoaded) {
            return FeedResult.FeedOver
        }
        val urlBuilder = HttpUrl.get(Util.host).newBuilder()
            .addPathSegments("api/channels").addPathSegment(channelId)
        if (playlistId != null) {
            urlBuilder.addPathSegment("playlists").addPathSegment(playlistId)
        }
        urlBuilder.addPathSegment("videos").addQueryParameter("page_size", pageSize.toString())
        nextCursor?.let { urlBuilder.addQueryParameter("before", it) }
        val requestBuilder = Request.Builder().url(urlBuilder.build())
        HashMap(FwSDK.requestHeader).forEach { (name, value) -> requestBuilder.header(name, value) }

        val (status, body) = withContext(Dispatchers.IO) {
            FwSDK.feedClient.newCall(requestBuilder.build()).execute().use { response ->
                Pair(response.code(), response.body()?.string())
            }
        }
        if (status !in 200..299 || body == null) {
            return FeedResult.Error("HTTP $status")
        }
        val page = Gson().fromJson(body, QueryResult::class.java)
        if (!page.code) {
            return FeedResult.Error(page.message ?: "")
        }
        if (feedId != null && page.feedId != feedId) {
            feedId = null
            nextCursor = null
            return FeedResult.FeedExpired
        }
        feedId = page.feedId
        nextCursor = page.nextCursor
        lastPageLoaded = page.nextCursor.isNullOrEmpty()
        val videos = page.videos
        if (videos.isNullOrEmpty()) {
            lastPageLoaded = true
            return FeedResult.FeedOver
        }
        return FeedResult.Videos(videos)
    }
}
