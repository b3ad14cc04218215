package com.velsalin.fireworklibrary.views

import com.velsalin.fireworklibrary.ChannelPlaylistFeedRepository
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.models.FeedResult

/**
 * The videos of one channel. VideoFeedFactory reuses this feed only when the feedId and channelId
 * both match.
 */
class ChannelFeed(feedId: Int, val channelId: String) : AbstractVideoFeed(feedId) {

    override val type: FeedType
        get() = FeedType.CHANNEL

    private val repository: ChannelPlaylistFeedRepository = ChannelPlaylistFeedRepository()

    override suspend fun getFeed(pageSize: Int): FeedResult {
        return handleResult(repository.getFeed(channelId, null, pageSize))
    }
}
