/*
 * Reports a failed native ad load to fireworkNativeAdListener as onAdLoaded with null.
 */
package com.velsalin.fireworkadsservice

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class FireworkAdServiceNativeDisplayAdListener : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        FireworkAdService.fireworkNativeAdListener?.onAdLoaded(null)
    }
}
