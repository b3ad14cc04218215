/*
 * Handles rewarded ad load results: it stores a loaded ad in FireworkAdService.rewardedAd and
 * reports success or failure through fireworkRewardedAdListener.
 */
package com.velsalin.fireworkadsservice

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.velsalin.fireworkadsservice.models.AdType

class FireworkAdServiceRewardedAdLoadCallback() : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        FireworkAdService.rewardedAd = null
        FireworkAdService.fireworkRewardedAdListener?.onAdLoaded(null)
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        FireworkAdService.rewardedAd = rewardedAd
        FireworkAdService.fireworkRewardedAdListener?.onAdLoaded(AdType.REWARDED_AD)
        // Attaching the shared callback lets show, failure and dismissal events reach the
        // listener, and dismissal clears the stored ad.
        FireworkAdService.rewardedAd?.fullScreenContentCallback = FireworkAdService.fullScreenContentCallback

    }
}
