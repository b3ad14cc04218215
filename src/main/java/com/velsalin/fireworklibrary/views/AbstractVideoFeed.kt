/*
 * Builds up a feed's video list page by page for the feed numbered feedId. Subclasses supply type
 * and getFeed, and each fetched page goes through handleResult. handleResult appends videos it has
 * not seen before, empties everything when the feed expires, and passes errors and end-of-feed
 * through untouched. The two insert helpers place single videos at chosen positions and record
 * their ids the same way.
 */
package com.velsalin.fireworklibrary.views

import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.models.FeedResult
import com.velsalin.fireworklibrary.models.Video

/**
 * Keeps the feed's accumulated videos; encodedIds mirrors their encoded ids so repeated pages
 * never add the same video twice.
 */
abstract class AbstractVideoFeed(val feedId: Int) {

    /**
     * The list order is the feed order; count is simply its size.
     */
    internal val videos = ArrayList<Video>()
    internal val encodedIds = HashSet<String>()

    val count: Int
        get() = videos.size

    abstract val type: FeedType

    abstract suspend fun getFeed(pageSize: Int = 20): FeedResult?

    internal fun insertVideoAtIndexZero(video: Video) {
        // Recording the id here makes later pages skip this video in handleResult.
        encodedIds.add(video.encoded_id)
        videos.add(0, video)
    }

    /**
     * Only an index strictly below the size inserts. For example, with 3 videos an index of 3 does
     * nothing rather than appending.
     */
    internal fun insertVideoAtIndex(index: Int, video: Video) {
        if (index < videos.size) {
            encodedIds.add(video.encoded_id)
            videos.add(index, video)
        }
    }

    /**
     * For Videos, the result is built from the whole accumulated list, not just the page. With 20
     * held and a page of 20 containing 5 repeats, 35 are returned.
     */
    internal suspend fun handleResult(result: FeedResult): FeedResult {
        return when (result) {
            is FeedResult.Videos -> {
                result.videos.forEach { video ->
                    if (!encodedIds.contains(video.encoded_id)) {
                        videos.add(video)
                        encodedIds.add(video.encoded_id)
                    }
                }
                return FeedResult.Videos(videos)
            }
            is FeedResult.FeedExpired -> {
                // Both collections are cleared together so that previously seen ids can be added
                // again after expiry.
                videos.clear()
                encodedIds.clear()
                FwSDK.prepareVisitorEvents("feed:feed_id_expired", "embed_player", FwSDK.getEmbedInstance(feedId))
                return result
            }
            is FeedResult.Error -> {
                // Error and FeedOver leave the list and id set unchanged.
                result
            }
            is FeedResult.FeedOver -> {
                result
            }
        }
    }

}
