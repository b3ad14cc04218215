/*
 * Video feed of type PLAYLIST for one channel and playlist pair, fetching each page through its
 * own repository and passing the result through the inherited handleResult.
 */
package com.velsalin.fireworklibrary.views

import com.velsalin.fireworklibrary.ChannelPlaylistFeedRepository
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.models.FeedResult

class PlaylistFeed(feedId: Int, val channelId: String, val playlistId: String): AbstractVideoFeed(feedId){

    override val type: FeedType
        get() = FeedType.PLAYLIST


    private val repository: ChannelPlaylistFeedRepository = ChannelPlaylistFeedRepository()

    private suspend fun fetchFeed(channelId: String, playlistId: String, pageSize: Int): FeedResult{
        val result = repository.getFeed(channelId, playlistId, pageSize)
        return handleResult(result)
    }

    /**
     * Each call uses the channelId and playlistId fixed at construction, so only pageSize varies.
     */
    override suspend fun getFeed(pageSize: Int): FeedResult {
        return fetchFeed(channelId, playlistId, pageSize)
    }

}
