/*
 * Supplies ad settings: DeviceHelper.getPackageName's result as the configuration id, and a fixed
 * Prebid Server auction URL.
 */
package torneren.sdk.ads.provider

import android.content.Context
import torneren.sdk.ads.helper.DeviceHelper

class TornerenAdsProvider(val context: Context) {
    fun getAdsConfigurationId(): String {
        return DeviceHelper.getPackageName(context)
    }

    fun getAdsHostUrl(): String {
        return "https://pb.adserver.example/openrtb2/auction"
    }
}
