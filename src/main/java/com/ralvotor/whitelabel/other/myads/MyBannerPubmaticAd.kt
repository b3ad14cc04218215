/*
 * Builds PubMatic OpenWrap banner views that route through a Google Ad Manager event handler, then
 * starts loading them. Both entry points hand the banner, the hidden container and the activity to
 * AdUtil.adListener before calling loadAd. They differ only in the callback and the final boolean
 * they pass.
 */
package com.ralvotor.whitelabel.other.myads

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdSize
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog

class MyBannerPubmaticAd (
        val _mActivity: Activity,
        val _instance: AdClass,
        val mLayout: LinearLayout?
){
    init {
        mLayout?.visibility = View.GONE
        WLLog.AppDebugFlag = Helper.isDebuggable(_mActivity)
    }

    fun getStickyAdaptiveAd(
            adUnit: String,
            location: String,
            adSize: AdSize,
            pubmaticAdUnitId: String
    ): POBBannerView? {
        WLLog.d(TAG, "getBannerAd ")

        val appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig

        val dfpBannerEventHandler = DFPBannerEventHandler(_mActivity, adUnit, adSize)
        // Both !! assertions throw NullPointerException if the app configuration has no ads config
        // or no publisher id.
        val pobBannerView = POBBannerView(
                _mActivity,
                appAdsConfig!!.publisherId!!,
                appAdsConfig.profileId,
                pubmaticAdUnitId,
                dfpBannerEventHandler
        )

        val adUtil = AdUtil()
        adUtil.adListener(location,pobBannerView,mLayout,
                _mActivity,TAG,null, false)
        pobBannerView.loadAd()

        return pobBannerView
    }

    /**
     * Reuses a banner built elsewhere; unlike getStickyAdaptiveAd, it passes adCallback and true
     * to adListener.
     */
    fun loadCustomSizeBannerAd(banner: POBBannerView, location: String, adCallback: AdCallback?): View {
        WLLog.d(TAG, "getBannerAd ")

        val adUtil = AdUtil()
        adUtil.adListener(location,banner,mLayout,
                _mActivity,TAG,adCallback,true)
        banner.loadAd()
        return banner
    }

    companion object {
        private val TAG = MyBannerPubmaticAd::class.java.getSimpleName()
    }
}
