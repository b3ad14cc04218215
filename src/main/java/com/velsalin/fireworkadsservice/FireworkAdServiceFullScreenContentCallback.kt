package com.velsalin.fireworkadsservice

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Forwards full screen events of the current rewarded ad to the shared rewarded listener.
 */
class FireworkAdServiceFullScreenContentCallback : FullScreenContentCallback() {
    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
        // Called when fullscreen content failed to show.
        FireworkAdService.fireworkRewardedAdListener?.onRewardedAdFailedToShow()
    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        FireworkAdService.fireworkRewardedAdListener?.onRewardedAdOpened()

    }

    /**
     * A rewarded ad can be shown only once, so it is dropped on dismissal and a new one must be
     * loaded.
     */
    override fun onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        FireworkAdService.fireworkRewardedAdListener?.onRewardedAdClosed()
        FireworkAdService.rewardedAd?.fullScreenContentCallback = null
        FireworkAdService.rewardedAd = null
    }
}
