/*
 * Requests a VAST ad for an inventory id on the IO dispatcher and turns the first ad into the
 * shared FwSDK.videoAd. Each failure path clears FwSDK.videoAd and calls FwSDK.deliverAd with null
 * before returning: a thrown request, a non-success response, a missing body, no ads, or a first
 * ad lacking an id, file URL or encoded id. Only a first ad that passes all these checks reaches
 * deliverAd as a video AdModel.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.VastAds
import com.velsalin.fireworklibrary.models.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal suspend fun VastAdLoader(
    inventoryId: String,
    adRequestListener: FwSDK.FwAdListener?
) {
    withContext(Dispatchers.IO) {
        // A failed request clears the current ad and reports no ad
        val data: Response<VastAds> = runCatching {
            // execute() runs the call synchronously, which is why this stays on IO; any exception
            // falls to getOrElse.
            FwSDK.fireworkWebService.postVastAdToService(inventoryId).execute()
        }.getOrElse {
            FwSDK.videoAd = null
            FwSDK.deliverAd(adRequestListener, null)
            return@withContext
        }
        if (!data.isSuccessful) {
            FwSDK.videoAd = null
            FwSDK.deliverAd(adRequestListener, null)
            return@withContext
        }

        val vastModel: VastAds = data.body() ?: run {
            FwSDK.videoAd = null
            FwSDK.deliverAd(adRequestListener, null)
            return@withContext
        }

        val vastDetail = vastModel.ads
        if (vastDetail.isNullOrEmpty()) {
            FwSDK.videoAd = null
            FwSDK.deliverAd(adRequestListener, null)
            return@withContext
        }

        // Ads after the first are ignored.
        val vastAd = vastDetail[0]
        val id = vastAd.id
        // Only id, fileUrl and encodedId are checked; the other fields pass through unchecked.
        if (id.isNullOrEmpty()) {
            FwSDK.videoAd = null
            FwSDK.deliverAd(adRequestListener, null)
            return@withContext
        }
        val fileUrl = vastAd.fileUrl
        if (fileUrl.isNullOrEmpty()) {
            FwSDK.videoAd = null
            FwSDK.deliverAd(adRequestListener, null)
            return@withContext
        }
        val encodedId = vastAd.encodedId
        if (encodedId.isNullOrEmpty()) {
            FwSDK.videoAd = null
            FwSDK.deliverAd(adRequestListener, null)
            return@withContext
        }
        // Positions with no matching ad field are given null, 0 or false.
        FwSDK.videoAd = Video(
            id,
            vastAd.badge,
            fileUrl,
            vastAd.vastTag,
            vastAd.engagementsUrl,
            vastAd.url,
            encodedId,
            vastAd.videoType,
            vastAd.caption,
            vastAd.variant,
            vastAd.creator,
            null,
            0,
            0,
            0,
            0,
            vastAd.thumbnailUrl,
            0,
            null,
            null,
            vastAd.actionType,
            vastAd.actionTypeTranslation,
            vastAd.actionUrl,
            vastAd.trackUrl,
            false,
            vastAd.posters,
            null
        )
        // FwSDK.videoAd is set before deliverAd is called, so it already holds this ad.
        FwSDK.deliverAd(adRequestListener, AdModel(AdType.VIDEO_AD))
    }
}
