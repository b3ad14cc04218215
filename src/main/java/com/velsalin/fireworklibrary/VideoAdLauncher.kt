/*
 * Fetches one video ad on the IO dispatcher after a half-second pause, stores it in FwSDK.videoAd
 * and reports the result through FwSDK.deliverAd. Every rejected response clears videoAd and
 * delivers null, so the listener gets either a VIDEO_AD model or null. If FwSDK.appContext is
 * null, the function returns without calling the listener.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun VideoAdLauncher(adSettingId: String?, placementId: String?, adTagId: String?, listener: FwSDK.FwAdListener?) {
    withContext(Dispatchers.IO) {
        delay(500L)
        val context = FwSDK.appContext ?: return@withContext
        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        // runCatching turns a thrown network error into null, so it takes the same path as an
        // unsuccessful HTTP status.
        val response = runCatching {
            // Null ids are sent as empty strings, and the screen size is sent in pixels.
            FwSDK.fireworkWebService.getVideoAd(
                FwSDK.clientId,
                "android_sdk",
                adSettingId ?: "",
                placementId ?: "",
                adTagId ?: "",
                screenWidth,
                screenHeight,
                FwSDK.requestHeader,
            ).execute()
        }.getOrNull()
        if (response == null || !response.isSuccessful) {
            FwSDK.videoAd = null
            FwSDK.deliverAd(listener, null)
            return@withContext
        }
        val body = response.body()
        // An empty or missing ads list is treated the same as a failed request.
        if (body == null || body.ads.isNullOrEmpty()) {
            FwSDK.videoAd = null
            FwSDK.deliverAd(listener, null)
            return@withContext
        }
        // Only the first ad is used, and any later ones are ignored.
        val apiVideo = body.ads!!.first()
        // The !! on id, fileUrl and encodedId below relies on this check, so a missing value
        // rejects the ad instead of throwing.
        if (apiVideo.id.isNullOrEmpty() || apiVideo.fileUrl.isNullOrEmpty() || apiVideo.encodedId.isNullOrEmpty()) {
            FwSDK.videoAd = null
            FwSDK.deliverAd(listener, null)
            return@withContext
        }
        FwSDK.videoAd = Video(
            id = apiVideo.id!!,
            badge = apiVideo.badge,
            file_url = apiVideo.fileUrl!!,
            vast_tag = apiVideo.vastTag,
            engagements_url = apiVideo.engagementsUrl,
            url = apiVideo.url,
            encoded_id = apiVideo.encodedId!!,
            video_type = apiVideo.videoType,
            caption = apiVideo.caption,
            variant = apiVideo.variant,
            creator = apiVideo.creator,
            thumbnail_url = apiVideo.thumbnailUrl,
            action_type = apiVideo.actionType,
            action_type_translation = apiVideo.actionTypeTranslation,
            action_url = apiVideo.actionUrl,
            trackUrl = apiVideo.trackUrl,
            videoPosters = apiVideo.posters,
        )
        // videoAd is assigned before delivery, so a listener that reads FwSDK.videoAd in its
        // callback sees the new ad.
        FwSDK.deliverAd(listener, AdModel(AdType.VIDEO_AD))
    }
}
