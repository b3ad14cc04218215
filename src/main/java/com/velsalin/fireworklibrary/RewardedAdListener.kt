/*
 * Passes rewarded-ad callbacks from FireworkAdService to the SDK: load results go to the
 * FwAdListener, while closing, failing to show and earning a reward each end by clearing the
 * service's rewarded listener slot.
 */
package com.velsalin.fireworklibrary

import android.util.Log
import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.models.AdModel
import java.util.UUID

internal class RewardedAdListener(private val listener: FwSDK.FwAdListener?) : FireworkAdService.FireworkRewardedAdListener {

    override fun onAdLoaded(adType: AdType?) {
        val adModel = if (adType == null) null else AdModel(adType)
        listener?.adReceived(adModel)
    }

    override fun onRewardedAdOpened() {
        super.onRewardedAdOpened()
    }

    /**
     * Closing and failing to show both call rewardedAdCompleted, so nowPlayingDataModel finishes
     * the ad the same way on either path.
     */
    override fun onRewardedAdClosed() {
        FwSDK.nowPlayingDataModel.rewardedAdCompleted()
        FireworkAdService.fireworkRewardedAdListener = null
    }

    override fun onRewardedAdFailedToShow() {
        FwSDK.nowPlayingDataModel.rewardedAdCompleted()
        FireworkAdService.fireworkRewardedAdListener = null
    }

    override fun onUserEarnedReward(amount: Int, currency: String?) {
        Log.v("AdLog", " Reward received : $amount ")
        // Each reward gets a fresh random event id, and the second argument is passed as null.
        val eventId: String = UUID.randomUUID().toString()
        val adType: AdType = AdType.REWARDED_AD
        FwSDK.rewardEarned(eventId, null, adType, amount)
        FireworkAdService.fireworkRewardedAdListener = null // Release the listener
    }
}
