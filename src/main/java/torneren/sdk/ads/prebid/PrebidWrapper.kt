/*
 * Configures Prebid Mobile. initializeHost points the SDK at a custom Prebid Server auction URL
 * and account, and turns on debug and geolocation sharing. createBannerAdUnit builds banner ad
 * units with API frameworks set and a two-minute auto-refresh.
 */
package torneren.sdk.ads.prebid

import android.content.Context
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.BannerBaseAdUnit
import org.prebid.mobile.Host
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.Signals

class PrebidWrapper {
    fun createBannerAdUnit(
        configId: String,
        width: Int,
        height: Int
    ): BannerAdUnit {
        val adUnit = BannerAdUnit(
            configId,
            width,
            height
        )

        val bannerParameters = BannerBaseAdUnit.Parameters()
        // Supported API frameworks, by OpenRTB code
        bannerParameters.api = listOf(
            Signals.Api(6),
            Signals.Api(5)
        )
        adUnit.parameters = bannerParameters

        // 120 * 1000 milliseconds is a 120-second auto-refresh period.
        adUnit.autoRefreshPeriodMillis = 120 * 1000
        return adUnit
    }

    fun initializeHost(applicationContext: Context) {
        // The URL is stored on Host.CUSTOM first, so the host passed to setPrebidServerHost on the
        // next line already carries it.
        Host.CUSTOM.setHostUrl("https://pb.adserver.example/openrtb2/auction")
        PrebidMobile.setPrebidServerHost(Host.CUSTOM)
        PrebidMobile.setPrebidServerAccountId("YOUR_PREBID_ACCOUNT_ID")
        PrebidMobile.setPbsDebug(true)
        PrebidMobile.setShareGeoLocation(true)
        PrebidMobile.setApplicationContext(applicationContext)
    }

}
