/*
 * Loads Google Mobile Ads banner, rewarded and native ads. It keeps the latest rewarded and native
 * ad in shared mutable fields and forwards SDK events to optional app listeners. Rewarded ads flow
 * as follows: getRewardedAd loads one, the load callback stores it and notifies the listener,
 * displayRewardedAd shows it, and the full-screen callback clears it on dismissal. Native ads flow
 * as follows: getNativeDisplayAd loads one, onNativeAdLoaded stores it and notifies, setNativeAd
 * inflates and binds it, and destroyNativeAd releases it. Neither displayRewardedAd nor
 * setNativeAd does anything until a load has succeeded.
 */
package com.velsalin.fireworkadsservice

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.velsalin.fireworkadsservice.models.AdType

object FireworkAdService {
    /**
     * Set by the load callback on success and reset to null on load failure, on dismissal or by
     * destroyRewardedAd; displayRewardedAd does nothing while it is null.
     */
    var rewardedAd: RewardedAd? = null

    /**
     * Holds the latest native ad from getNativeDisplayAd; setNativeAd renders only while it is
     * non-null, and only destroyNativeAd releases it.
     */
    var nativeAd: NativeAd? = null

    /**
     * [FireworkAdListener] instance is used to get ad call back for
     * Banner Ad
     */
    var fireworkAdListener: FireworkAdListener? = null
    /**
     * Every method has an empty default, so implementers override only the events they need; the
     * banner listener below invokes only onAdLoaded and onAdOpened.
     */
    interface FireworkAdListener {
        fun onAdLoaded() {}

        fun onAdFailedToLoad(errorCode: Int) {}

        fun onAdOpened() {}

        fun onAdClicked() {}

        fun onAdClosed() {}

        fun onAdLeftApplication() {}
    }

    /**
     * [FireworkNativeAdListener] instance is used to get ad call back for
     * Native Display Ad
     */
    var fireworkNativeAdListener: FireworkNativeAdListener? = null
    /**
     * Receives AdType.NATIVE_AD after a native ad has been stored, or null when the load fails.
     */
    interface FireworkNativeAdListener {
        fun onAdLoaded(adType: AdType?)
    }

    /**
     * [FireworkRewardedAdListener] instance is used to get ad call back for
     * Rewarded Ad
     */
    var fireworkRewardedAdListener: FireworkRewardedAdListener? = null
    /**
     * onAdLoaded has no default and gets AdType.REWARDED_AD on success or null on failure; the
     * other callbacks default to no-ops and are driven by the reward listener and the shared
     * full-screen content callback.
     */
    interface FireworkRewardedAdListener {
        fun onAdLoaded(adType: AdType?)
        fun onUserEarnedReward(
            amount: Int,
            type: String?
        ){}

        fun onRewardedAdOpened() {}

        fun onRewardedAdFailedToShow() {}

        fun onRewardedAdClosed() {}
    }

    /**
     * Attached to every banner from getBannerAdView; load and open events are forwarded to
     * fireworkAdListener, while click and close events are not forwarded.
     */
    private val bannerAdListener = object : AdListener() {

        override fun onAdLoaded() {
            fireworkAdListener?.onAdLoaded()
        }

        override fun onAdOpened() {
            fireworkAdListener?.onAdOpened()

        }

        override fun onAdClicked() {

        }

        override fun onAdClosed() {
        }
    }

    /**
     * Passed to RewardedAd.show so the earned reward's amount and type reach
     * fireworkRewardedAdListener.
     */
    private val rewardListener = OnUserEarnedRewardListener {
        notifyUserEarnedReward(it)
    }

    private fun notifyUserEarnedReward(rewardItem: RewardItem) {
        fireworkRewardedAdListener?.onUserEarnedReward(rewardItem.amount, rewardItem.type)
    }

    /**
     * Builds a standard banner-size AdView and starts loading it at once; the unit id is trimmed
     * so surrounding whitespace does not alter it, and the returned view has no parent yet.
     */
    fun getBannerAdView(adUnit: String, applicationContext: Context): AdView {
        val adView = AdView(applicationContext)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId(adUnit.trim())
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.setAdListener(bannerAdListener)
        return adView
    }

    /**
     * Returns the advertising id, or null when the Play services lookup throws or yields no info;
     * every exception is printed and swallowed, never rethrown.
     */
    fun populateAid(applicationContext: Context): String? {
        var ai: AdvertisingIdClient.Info? = null
        var adId: String? = null
        try {
            ai = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (ai != null) {
            adId = ai.id
        }
        return adId
    }

    /**
     * Starts an asynchronous load and returns nothing; the result goes to a new
     * FireworkAdServiceRewardedAdLoadCallback, which stores the ad and notifies the listener.
     */
    fun getRewardedAd(applicationContext: Context, adUnit: String) {
        RewardedAd.load(applicationContext, adUnit,
            AdRequest.Builder().build(), FireworkAdServiceRewardedAdLoadCallback())
    }

    /**
     * Replaces parent's children with a view for the stored native ad, or does nothing if none is
     * loaded; the layout, and which ad field goes into which view, depend on whether the ad has a
     * store value.
     */
    fun setNativeAd(parent: ViewGroup, inflater: LayoutInflater) {
        val nativeAd = this.nativeAd
        if (nativeAd != null) {
            parent.removeAllViews()
            Log.v("AdLog", " before size : " + parent.childCount)

            var nativeAdView : NativeAdView
            val isNativeAppInstall : Boolean

            // Ads without a store use the unified layouts, the others the app install layout
            if (nativeAd.store.isNullOrEmpty()) {
                // Inflating with attachToRoot true returns parent, so the NativeAdView is then
                // looked up by id inside it.
                if (nativeAd.icon != null) {

                    Log.v("AdLog", " 1")
                    nativeAdView = inflater.inflate(R.layout.fw_ad_unified, parent, true).findViewById(R.id.native_ad_view)
                } else {

                    Log.v("AdLog", " 2")
                    nativeAdView = inflater.inflate(R.layout.fw_ad_unified_no_icon, parent, true).findViewById(R.id.native_ad_view)
                }
                isNativeAppInstall = false
            } else {

                Log.v("AdLog", " 3")
                nativeAdView = inflater.inflate(R.layout.fw_native_app_install, parent, true).findViewById(R.id.native_ad_view)
                isNativeAppInstall = true
            }

            Log.v("AdLog", " after size : " + parent.childCount)

            nativeAdView.mediaView = nativeAdView.findViewById(R.id.media_view)
            val mediaView = nativeAdView.mediaView

            // The media view's ratio is fixed only when both the view and the ad's media content
            // exist.
            mediaView?.let {m ->

                nativeAd.mediaContent?.let { mc ->
                    val aspectRatio: Float = mc.aspectRatio

                    m.setMediaContent(mc)

                    (m.parent as ConstraintLayout).let {
                        // The media view's parent must be a ConstraintLayout or the cast throws;
                        // content with aspect ratio 1.5 gives the constraint "1.5:1", so width is
                        // 1.5 times height.
                        ConstraintSet().apply {
                            clone(it)
                            setDimensionRatio(R.id.media_view, "$aspectRatio:1")
                            applyTo(it)
                        }
                    }
                }

            }

            Log.v("AdLog", " ${nativeAd.headline}   ${nativeAd.body}   ${nativeAd.callToAction}")

            // App-install ads show the headline in ad_headline; the others show the advertiser
            // there and put the headline in ad_body.
            if (isNativeAppInstall) {
                nativeAdView.findViewById<TextView>(R.id.ad_headline).apply {
                    text = nativeAd.headline
                    nativeAdView.headlineView = this
                }
            } else {
                nativeAdView.findViewById<TextView>(R.id.ad_headline).apply {
                    text = nativeAd.advertiser
                    nativeAdView.advertiserView = this
                }
            }


            if (isNativeAppInstall) {
                // A null or empty body leaves ad_body with its inflated text and bodyView
                // unregistered.
                if (!nativeAd.body.isNullOrEmpty()) {
                    nativeAdView.findViewById<TextView>(R.id.ad_body).apply {
                        text = nativeAd.body
                        nativeAdView.bodyView = this
                    }
                }

            } else {
                nativeAdView.findViewById<TextView>(R.id.ad_body).apply {
                    text = nativeAd.headline
                    nativeAdView.headlineView = this
                }
            }


            // Because of the safe call, a layout without ad_cta leaves callToActionView null.
            nativeAdView.callToActionView = nativeAdView.findViewById<Button>(R.id.ad_cta)?.apply {
                text = nativeAd.callToAction
            }


            // The unified layouts show the body in long_description, which is registered as
            // bodyView.
            if (!isNativeAppInstall) {
                nativeAdView.bodyView = nativeAdView.findViewById<TextView>(R.id.long_description)?.apply {
                    text = nativeAd.body
                }
            }

            // The icon view gets a light grey background behind the drawable; without an icon,
            // iconView stays unset.
            if (nativeAd.icon != null) {
                nativeAdView.iconView = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)?.apply {
                    background = ColorDrawable(Color.LTGRAY)
                    nativeAd.icon?.apply {
                        setImageDrawable(drawable)

                    }
                }
            }


            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            nativeAdView.setNativeAd(nativeAd)
        }


    }

    /**
     * Called by the AdLoader for each loaded native ad; the ad is stored before the listener is
     * notified, so the listener can call setNativeAd straight away.
     */
    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        fireworkNativeAdListener?.onAdLoaded(AdType.NATIVE_AD)
    }

    /**
     * Requests a native ad with unmuted video and multiple images; success goes through
     * onNativeAdLoaded and failure through FireworkAdServiceNativeDisplayAdListener.
     */
    fun getNativeDisplayAd(applicationContext: Context, adUnit: String) {


        val builder: AdLoader.Builder = AdLoader.Builder(applicationContext, adUnit)
        builder.forNativeAd { nativeAd ->
            onNativeAdLoaded(nativeAd)
        }

        val adLoader: AdLoader = builder.withAdListener(FireworkAdServiceNativeDisplayAdListener()).withNativeAdOptions(
            NativeAdOptions.Builder()
                // Methods in the NativeAdOptions.Builder class can be
                // used here to specify individual options settings.
                .setVideoOptions(
                    VideoOptions.Builder().setStartMuted(false)
                        .build()
                )
                .setRequestMultipleImages(true)
                .build()
        ).build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Releases the ad and clears the field, so setNativeAd does nothing until another load
     * succeeds.
     */
    fun destroyNativeAd() {
        nativeAd?.destroy()
        nativeAd = null
    }

    /**
     * The content callback is detached before the reference is dropped, so dismissing an ad
     * already on screen no longer reaches fireworkRewardedAdListener.
     */
    fun destroyRewardedAd() {
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    /**
     * Does nothing when no rewarded ad is loaded; rewards go to rewardListener, and show, failure
     * and dismissal events go to the callback attached at load time.
     */
    fun displayRewardedAd(activity : Activity) {
        rewardedAd?.show(activity, rewardListener)

    }

    /**
     * One shared instance, attached to each loaded rewarded ad by the load callback.
     */
    internal val fullScreenContentCallback = FireworkAdServiceFullScreenContentCallback()

}
