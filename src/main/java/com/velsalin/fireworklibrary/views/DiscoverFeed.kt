package com.velsalin.fireworklibrary.views

import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.models.FeedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The publisher's discover feed (embed/videos). The first page asks for pageSize videos; later
 * pages ask for suggestions that exclude every video already in the feed. A page that brings no
 * new video ends the feed.
 */
class DiscoverFeed(feedId: Int) : AbstractVideoFeed(feedId) {

    override val type: FeedType
        get() = FeedType.DISCOVER

    override suspend fun getFeed(pageSize: Int): FeedResult {
        val embedInstanceId = FwSDK.getEmbedInstance(feedId).embedInstanceId
        val response = withContext(Dispatchers.IO) {
            val webService = FwSDK.fireworkWebService
            if (encodedIds.isEmpty()) {
                webService.getVideoFeed(FwSDK.requestHeader, pageSize, embedInstanceId, FwSDK.publisherClientId)
            } else {
                webService.getSuggestedVideoFeed(encodedIds.joinToString(","), embedInstanceId, FwSDK.publisherClientId, FwSDK.requestHeader)
            }.execute()
        }
        val page = response.body()
        if (!response.isSuccessful || page == null) {
            return FeedResult.Error("HTTP ${response.code()}")
        }
        if (page.videos.none { !encodedIds.contains(it.encoded_id) }) {
            return FeedResult.FeedOver
        }
        return handleResult(FeedResult.Videos(page.videos))
    }
}
