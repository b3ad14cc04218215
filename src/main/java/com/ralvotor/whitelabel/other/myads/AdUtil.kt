/*
 * Attaches load listeners to banners from two sources, a Google AdView and a PubMatic
 * POBBannerView, then on each outcome logs it, reports it to AnalyticsHelper and puts the loaded
 * view into a LinearLayout. The adListener overloads only attach listeners and never start a load
 * themselves. The PubMatic path also reports a request-init event at once, can show a placeholder
 * sized to the creative, and passes the outcome to an optional AdCallback. The two
 * returnBannerAdFailedMessage overloads turn each SDK's error codes into "ERROR_CODE_..." labels.
 * Analytics gets 1 for a load and 0 for a failure.
 */
package com.ralvotor.whitelabel.other.myads

import android.app.Activity
import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.utilities.AdPlaceholder

class AdUtil {
        /**
         * Google overload: a load puts the view into the layout and records success, a failure
         * records its numeric code, and close or open events are only logged.
         */
        fun adListener(
            location: String,
            adView: AdView,
            layout: LinearLayout,
            _activity: Activity,
            tag: String
        ) {
            adView.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    WLLog.d(tag, "onAdClosed()")
                }

                override fun onAdLoaded() {
                    onBannerAdLoaded(tag, layout, adView, _activity, location)

                }

                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    onBannerAdFailed(tag, errorCode.code, _activity, location, adView)
                }

                override fun onAdOpened() {
                    WLLog.d(tag, "onAdOpened()")
                }
            })
        }

        fun adListener(
            location: String,
            banner: POBBannerView,
            layout: LinearLayout?,
            _activity: Activity,
            tag: String,
            adCallback: AdCallback? = null,
            showPlaceHolder:Boolean = false

        ) {

            // adSize stays null when the creative size is unknown or reading it throws; that turns
            // off the placeholder and sends a null size to analytics.
            var adSize: AdSize? = null

            try {
                val creativeSize = banner.creativeSize
                adSize = if (creativeSize == null) {
                    null
                }else {
                    AdSize(creativeSize.adWidth, creativeSize.adHeight)
                }
            }catch (ex:Exception) {
                ex.printStackTrace()
            }

            // The ad unit read uses !!, so a banner without a request throws here, and the catch
            // keeps the listener setup going.
            try {
                AnalyticsHelper.getInstance(_activity)
                    .trackAdRequestInit(
                        "banner",
                        _activity.localClassName,
                        location,
                        adSize,
                        "pubmatic",
                        banner.adRequest!!.adUnitId
                    )
            }catch (ex:Exception) {
                ex.printStackTrace()
            }





            // A placeholder is shown only if a layout is given, the caller asks for it and the
            // size is known; it replaces existing children and is itself replaced when the ad
            // arrives.
            if(layout!=null && showPlaceHolder && adSize!=null) {
                layout.setVisibility(View.VISIBLE)
                layout.removeAllViews()
                layout.addView(
                    AdPlaceholder.getAdPlaceholderImage(
                        adSize,
                        _activity
                    )
                )
            }
            banner.setListener(object : POBBannerView.POBBannerViewListener() {
                override fun onAdFailed(bannerView: POBBannerView, pError: POBError) {
                    WLLog.d(
                        tag,
                        "onAdFailed " + location

                    )
                    WLLog.d(tag, "onAdFailedToLoad()")
                    val error = "onFailedToReceiveAd (" + pError + "?.errorCode)"
                    // For example, NO_ADS_AVAILABLE becomes "ERROR_CODE_NO_FILL".
                    val adfailed = returnBannerAdFailedMessage(pError)
                    WLLog.d(tag, error)

                    // Any analytics failure is swallowed so the callback below still runs.
                    try {
                        AnalyticsHelper.getInstance(_activity)
                            .trackAdFailedFcmEvent(
                                "banner",
                                _activity.localClassName,
                                location,
                                0,
                                adfailed,
                                "pubmatic",
                                adSize,
                                banner.adRequest!!.adUnitId
                            )
                    }catch (ex:Exception) {

                    }

                    // The callback gets the mapped label, not the raw POBError.
                    adCallback?.onFailed(adfailed)
                }

                override fun onAdReceived(bannerView: POBBannerView) {
                    WLLog.d(
                        tag,
                        "onAdReceived "
                                + location

                    )
                    onPubmaticBannerLoaded(tag, layout, bannerView, _activity, location)
                    // onSuccess fires only after the view has been handled by
                    // onPubmaticBannerLoaded.
                    adCallback?.onSuccess()
                }
            })

        }

        /**
         * Codes not listed keep their number, so an unlisted code n gives "ERROR_CODE_n".
         */
        fun returnBannerAdFailedMessage(error: POBError): String? {
            var adfailed = ""
            //  error: POBError received as a param
            adfailed = when (error.getErrorCode()) {
                POBError.INVALID_REQUEST -> "ERROR_CODE_INVALID_REQUEST"
                POBError.NO_ADS_AVAILABLE -> "ERROR_CODE_NO_FILL"
                POBError.NETWORK_ERROR -> "ERROR_CODE_NETWORK_ERROR"
                POBError.INTERNAL_ERROR -> "ERROR_CODE_INTERNAL_ERROR"
                else -> "ERROR_CODE_" + error.getErrorCode()
            }
            return adfailed
        }

        private fun onBannerAdFailed(
            tag: String,
            errorCode: Int,
            activity: Activity,
            location:String,
            adView: AdView
        ) {
            WLLog.d(tag, "onAdFailedToLoad()")
            val error = "Google onFailedToReceiveAd (" + errorCode + ")"
            // The Int overload is used here, and it collapses unlisted codes to
            // "ERROR_CODE_UNKNOWN", unlike the PubMatic mapping.
            val adfailed = returnBannerAdFailedMessage(errorCode)
            WLLog.d(tag, error)

            // Unlike the PubMatic path, this call has no try, so an analytics exception leaves the
            // listener.
            AnalyticsHelper.getInstance(activity).trackAdFailedFcmEvent(
                "banner",
                activity.localClassName,
                location,
                0,
                adfailed,
                "google_ad_manager",
                adView.adSize,
                adView.adUnitId
            )
        }

        fun returnBannerAdFailedMessage(errorCode: Int): String? {
            var adfailed = ""
            adfailed = when (errorCode) {
                AdRequest.ERROR_CODE_INTERNAL_ERROR -> "ERROR_CODE_INTERNAL_ERROR"
                AdRequest.ERROR_CODE_INVALID_REQUEST -> "ERROR_CODE_INVALID_REQUEST"
                AdRequest.ERROR_CODE_NETWORK_ERROR -> "ERROR_CODE_NETWORK_ERROR"
                AdRequest.ERROR_CODE_NO_FILL -> "ERROR_CODE_NO_FILL"
                else -> "ERROR_CODE_UNKNOWN"
            }
            return adfailed
        }

        private fun onBannerAdLoaded(
            tag: String,
            layout: LinearLayout?,
            view: AdView,
            activity: Activity,
            location: String
        ) {
            WLLog.d(
                tag, "onAdLoaded()"
            )
            // Without a layout the view is not attached, but success is still tracked.
            if (layout != null) {
                layout.setVisibility(View.VISIBLE)
                layout.removeAllViews()
                layout.addView(view)
            }
            AnalyticsHelper.getInstance(activity).trackAdFcmEvent(
                "banner",
                activity.localClassName,
                location,
                1,
                "google_ad_manager",
                view.adSize,
                view.adUnitId
            )
        }

        fun onPubmaticBannerLoaded(
            tag: String,
            layout: LinearLayout?,
            view: POBBannerView?,
            activity: Activity,
            location: String
        ) {
            WLLog.d(
                tag, "onAdLoaded successfully"
            )
            if (layout != null) {
                WLLog.d(
                    tag, "onAdLoaded successfully and layout not null"
                )
                // The creative size is in dp and is scaled by the system density into pixels, e.g.
                // 320x50 at density 2.0 gives 640x100.
                val adWidth = view?.creativeSize?.adWidth
                val adHeight = view?.creativeSize?.adHeight
                val scale: Float = Resources.getSystem().getDisplayMetrics().density
                // A known creative size is needed whenever a layout is given; the !! throws if it
                // is missing.
                view?.layoutParams?.width = (adWidth!! * scale).toInt()
                view?.layoutParams?.height = (adHeight!! * scale).toInt()
                view?.setForegroundGravity(Gravity.CENTER_HORIZONTAL);


                layout.setVisibility(View.VISIBLE)
                // Clearing the layout also removes any placeholder; the layout is then sized to
                // the ad's pixel size so it wraps the banner exactly.
                layout.removeAllViews()
                layout.layoutParams?.width = (adWidth!! * scale).toInt()
                layout.layoutParams?.height = (adHeight!! * scale).toInt()
                layout.setGravity(Gravity.CENTER_HORIZONTAL)
                layout.addView(view)
            } else {
                WLLog.d(
                    tag, "onAdLoaded successfully and layout is null"
                )
            }
            // The dp creative size is used here, as in the other paths, falling back to the
            // standard banner size when unknown; any error skips tracking silently.
            try {
                var adSize: AdSize = AdSize.BANNER
                view!!.creativeSize?.let { adSize = AdSize(it.adWidth, it.adHeight) }
                AnalyticsHelper.getInstance(activity).trackAdFcmEvent(
                    "banner",
                    activity.localClassName,
                    location,
                    1,
                    "pubmatic",
                    adSize,
                    view.adRequest!!.adUnitId
                )
            }catch (ex:Exception) {

            }
        }
}
