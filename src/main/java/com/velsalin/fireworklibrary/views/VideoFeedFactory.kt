/*
 * Keeps one registry of active feeds keyed by feed id. The internal getVideoFeed picks the id and
 * dispatches by feed type to a getOrCreate method, which returns the stored feed only when it has
 * the same type and the same channel and playlist ids, and otherwise builds a new feed that
 * overwrites the entry under that id. The public getVideoFeed only looks up, and removeVideoFeed
 * drops an entry.
 */
package com.velsalin.fireworklibrary.views

import android.view.View
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK

object VideoFeedFactory{
    private val feedMap: HashMap<Int, AbstractVideoFeed> = HashMap() //map of all the active feed

    private fun getOrCreateDiscoverFeed(newFeedId: Int): AbstractVideoFeed {
        return if (feedMap.containsKey(newFeedId) && feedMap[newFeedId] is DiscoverFeed) {
            feedMap[newFeedId] ?: generateDiscoverFeed(newFeedId)
        } else {
            generateDiscoverFeed(newFeedId)
        }
    }

    private fun getOrCreateChannelFeed(newFeedId: Int, channelId: String): AbstractVideoFeed {
        return if (feedMap.containsKey(newFeedId) && feedMap[newFeedId] is ChannelFeed) {
            // For example, if id 7 holds a ChannelFeed for channel "a", a request for channel "b"
            // under id 7 builds a new ChannelFeed that replaces it.
            if (feedMap[newFeedId] as? ChannelFeed != null && (feedMap[newFeedId] as ChannelFeed).channelId == channelId) {
                feedMap[newFeedId]!!
            } else {
                generateChannelFeed(newFeedId, channelId)
            }
        } else {
            generateChannelFeed(newFeedId, channelId)
        }
    }

    private fun getOrCreatePlaylistFeed(newFeedId: Int, channelId: String, playlistId: String): AbstractVideoFeed {
        return if (feedMap.containsKey(newFeedId) && feedMap[newFeedId] is PlaylistFeed) {
            // Both ids must match, so a change of playlistId alone still replaces the stored feed.
            if (feedMap[newFeedId] as? PlaylistFeed != null && (feedMap[newFeedId] as PlaylistFeed).channelId == channelId && (feedMap[newFeedId] as PlaylistFeed).playlistId == playlistId) {
                feedMap[newFeedId]!!
            } else {
                generatePlaylistFeed(newFeedId, channelId, playlistId)
            }
        } else {
            generatePlaylistFeed(newFeedId, channelId, playlistId)
        }
    }

    private fun generateChannelFeed(newFeedId: Int, channelId: String): ChannelFeed {
        val f = ChannelFeed(newFeedId, channelId)
        feedMap[newFeedId] = f
        return f
    }

    private fun generatePlaylistFeed(newFeedId: Int, channelId: String, playlistId: String): PlaylistFeed {
        val f = PlaylistFeed(newFeedId, channelId, playlistId)
        feedMap[newFeedId] = f
        return f
    }

    private fun generateDiscoverFeed(newFeedId: Int): DiscoverFeed {
        FwSDK.debug("generateAndReturn DiscoverFeed")
        val f = DiscoverFeed(newFeedId)
        feedMap[newFeedId] = f
        return f
    }

    /**
     * Never creates a feed, and returns null for an id not stored.
     */
    fun getVideoFeed(feedId: Int): AbstractVideoFeed? {
        return if(feedMap.containsKey(feedId)){
            FwSDK.debug("requesting feed  for feedId : $feedId")
            feedMap[feedId]
        }else{
            FwSDK.debug("feed for feedId : $feedId doesn't exist")
            null
        }
    }

    internal fun getVideoFeed(contentId: Int, feedType: FeedType?, channelId: String?, playlistId: String?): AbstractVideoFeed? {
        var newFeedId = contentId

        // A zero or negative contentId is replaced by a value from View.generateViewId(), and the
        // new feed is stored under that value, not under contentId.
        if(contentId <= 0){
            newFeedId = View.generateViewId()
        }

        return when(feedType){
            null -> {null}
            FeedType.DISCOVER -> getOrCreateDiscoverFeed(newFeedId)
            // Without the needed ids no feed is built and the map is left unchanged.
            FeedType.CHANNEL -> if (channelId != null) getOrCreateChannelFeed(newFeedId, channelId) else null
            FeedType.PLAYLIST -> if (channelId != null && playlistId != null) getOrCreatePlaylistFeed(newFeedId, channelId, playlistId) else null
            else -> null
        }
    }

    /**
     * Removing an id that is not stored does nothing.
     */
    fun removeVideoFeed(feedId: Int) {
        if(feedMap.containsKey(feedId)){
            feedMap.remove(feedId)
        }
    }

}
