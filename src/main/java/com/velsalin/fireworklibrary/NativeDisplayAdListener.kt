/*
 * Passes native-ad load results from the ad service to an FwAdListener, wrapping the AdType in an
 * AdModel. The service's listener slot is cleared only after a non-null load, and a null load
 * leaves it registered.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.models.AdModel

internal class NativeDisplayAdListener(private val listener: FwSDK.FwAdListener?) : FireworkAdService.FireworkNativeAdListener {

    override fun onAdLoaded(adType: AdType?) {
        if (adType == null) {
            listener?.adReceived(null) // No ad loaded, deliver null
        } else {
            listener?.adReceived(AdModel(adType))
            FireworkAdService.fireworkNativeAdListener = null // Release the listener
        }
    }
}
