/*
 * Builds InMobi banner ads for an activity and, when a container layout is supplied, shows them in
 * it once they load. getInMobiBanner creates the banner from a numeric ad unit and sizes it, or
 * returns null after reporting to analytics when creation fails. setupAndLoadBanner then attaches
 * an event listener and starts the load. The container stays hidden from construction until a load
 * succeeds, when it is cleared, made visible and given the banner. Load outcomes go to
 * AnalyticsHelper and, when one is passed, to an AdCallback.
 */
package com.ralvotor.whitelabel.other.myads

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdSize
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.exceptions.SdkNotInitializedException
import com.inmobi.ads.listeners.BannerAdEventListener
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog

class MyBannerInMobiAd(
  val _mActivity: Activity,
  val instance: AdClass?,
  val mLayout: LinearLayout?
) {

  init {
    // If the load fails, nothing here makes the container visible again, so it stays hidden.
    mLayout?.visibility = View.GONE
    WLLog.AppDebugFlag = Helper.isDebuggable(_mActivity)
  }

  /**
   * Does nothing when the banner is null, so a failed getInMobiBanner leads to no listener, no
   * load and no callback. The listener keeps location, adSize and adCallback for its analytics
   * events and callbacks.
   */
  private fun setupAndLoadBanner(inMobiBanner: InMobiBanner?, location: String?, mLayout: LinearLayout?,
                                 adSize: AdSize?, adCallback: AdCallback?) {
    inMobiBanner?.let {
      it.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
      it.setListener(object : BannerAdEventListener() {
        override fun onAdDismissed(inMobiBanner: InMobiBanner) {
          Log.d(TAG, "onAdDismissed")
        }

        override fun onAdDisplayed(inMobiBanner: InMobiBanner) {
          Log.d(TAG, "onAdDisplayed")
        }

        override fun onRewardsUnlocked(inMobiBanner: InMobiBanner, map: Map<Any, Any>) {
          Log.d(TAG, "onRewardsUnlocked")
        }

        override fun onUserLeftApplication(inMobiBanner: InMobiBanner) {
          Log.d(TAG, "onUserLeftApplication")
        }

        override fun onAdClicked(inMobiBanner: InMobiBanner, map: Map<Any, Any>) {
          Log.d(TAG, "onAdClicked")
        }

        override fun onAdLoadFailed(inMobiBanner: InMobiBanner, inMobiAdRequestStatus: InMobiAdRequestStatus) {
          Log.e(TAG, "onAdLoadFailed")
          Log.d(TAG,"Banner ad failed to load with error: " + inMobiAdRequestStatus.message)
          // Failures are tracked with 0 in the slot where trackAdFcmEvent gets 1 on success, with
          // "inmobi" as the network.
          AnalyticsHelper.getInstance(_mActivity)
            .trackAdFailedFcmEvent("banner",
              _mActivity.localClassName, location, 0,
              inMobiAdRequestStatus.message, "inmobi", adSize, "")

          adCallback?.onFailed(inMobiAdRequestStatus.message)
        }

        override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
          Log.d(TAG, "onAdSuccess")
          Log.d(TAG, "inMobiBanner - $inMobiBanner")

          AnalyticsHelper.getInstance(_mActivity)
            .trackAdFcmEvent("banner", _mActivity.localClassName, location,
              1,
              "inmobi", adSize, "")

          // The callback fires before the banner is placed in the container, so code reacting to
          // success will not yet find it attached.
          adCallback?.onSuccess()

          // With no container the banner is only loaded, and the caller must place the returned
          // view itself.
          mLayout?.let {
            /**
             * setting the gravity for inmobi banner and adding
             * banner in layout(parent)
             * we must specify parent for ads
             */

            inMobiBanner.setGravity(Gravity.CENTER_HORIZONTAL)
            /**
             * to being on center
             */

            mLayout.visibility = View.VISIBLE
            // Clearing first drops any earlier banner. It also detaches this one if it is being
            // reloaded, because adding a view that already has a parent throws
            // IllegalStateException.
            mLayout.removeAllViews()
            mLayout.gravity = Gravity.CENTER_HORIZONTAL

            mLayout.addView(inMobiBanner)

            // These sizes come from the last finished layout pass, not one that includes the
            // banner just added, so they can read as zero or stale.
            Log.e(
              TAG,
              "width of mLayout " + mLayout.measuredWidth + " height of mLayout " + mLayout.measuredHeight +
                  " width of inmobi " + inMobiBanner.measuredWidth + " height of inmobi " + inMobiBanner.measuredHeight + " location -" + location
            )

            Log.e(
              TAG,
              "width of mLayout " + mLayout.width + " height of mLayout " + mLayout.height +
                  " width of inmobi " + inMobiBanner.width + " height of inmobi " + inMobiBanner.height + " location -" + location
            )
          }
        }
      })

      it.load()
    }
  }

  /**
   * With a container, the size goes into LinearLayout params in pixels; without one, it goes to
   * setBannerSize unconverted. A null adSize falls back to 320x50.
   */
  private fun applyBannerSize(inMobiBanner: InMobiBanner, adSize: AdSize?) {
    /**
     * if ad size is not mention then default size of 320X50 will be used
     * else mention size is applied
     */
    if (adSize != null) {

      // Checks the class's container rather than a parameter, so sizing follows how this object
      // was built.
      if (mLayout != null) {

        /**
         * sizes are given in dp, so they are converted to pixels
         * for the layout params
         */

        val widthDp:Int = adSize.width
        val heightDp:Int = adSize.height

        // At density 2.625, 320x50 dp becomes 840x131 px, since 131.25 rounds to 131.
        val width = dpToPx(widthDp)
        val height = dpToPx(heightDp)

        val params = LinearLayout.LayoutParams(width, height)
        params.gravity = Gravity.CENTER_HORIZONTAL
        inMobiBanner.layoutParams = params

      } else {

        inMobiBanner.setBannerSize(adSize.width, adSize.height)
      }
    } else {

      if (mLayout != null) {

        /**
         * sizes are given in dp, so they are converted to pixels
         * for the layout params
         */

        val width = dpToPx(BANNER_WIDTH)
        val height = dpToPx(BANNER_HEIGHT)

        val params = LinearLayout.LayoutParams(width, height)
        params.gravity = Gravity.CENTER_HORIZONTAL
        inMobiBanner.layoutParams = params

      } else {

        /** default banner size of 320x50
         */

        inMobiBanner.setBannerSize(BANNER_WIDTH, BANNER_HEIGHT)
      }
    }
  }

  private fun dpToPx(dp: Int): Int {
    val density = _mActivity.resources.displayMetrics.density
    // Math.round on a float gives the nearest int, so a fraction of exactly .5 rounds up.
    return Math.round(dp.toFloat() * density)
  }

  /**
   * Returns null if the SDK is not initialised or the ad unit cannot be parsed as a Long, each
   * after reporting a code-issue event. Otherwise the banner is sized but not yet listened to or
   * loaded.
   */
  fun getInMobiBanner(adUnitValue:String, location: String?,
                      adSize: AdSize?): InMobiBanner? {
    val inMobiBanner: InMobiBanner = try {
      // The ad unit must be a plain decimal long; spaces, letters or an out-of-range value raise
      // NumberFormatException.
      InMobiBanner(_mActivity, adUnitValue.toLong())
    } catch (exmobi: SdkNotInitializedException) {
      exmobi.printStackTrace()
      Log.e(TAG, "failed to initialize");
      /**
       * Track failed fcm event when the InMobi SDK is not initialized
       */
      val activityName: String = _mActivity.javaClass.simpleName
      // Reports the class's simple name here, whereas the load listener reports localClassName.
      AnalyticsHelper.getInstance(_mActivity)
        .trackAdFailureFromCodeIssue(
          "banner", activityName,
          location, "INMOBI_SDK_FAILED_TO_INITIALIZED",
          "banner_ad_failure"
        )
      // The return in each catch leaves the function, so the try expression only ever yields a
      // created banner.
      return null
    } catch (ex: NumberFormatException){
      Log.e(TAG,"number format exception with ad unit- $adUnitValue")
      ex.printStackTrace()
      /**
       * Track failed fcm event for invalid Ad Unit on type of ads
       */
      val activityName: String = _mActivity.javaClass.simpleName
      AnalyticsHelper.getInstance(_mActivity).trackAdFailureFromCodeIssue("banner", activityName, location,
        "INMOBI_AD_UNIT_NOT_IN_LONG_FORMAT",
        "banner_ad_failure")
      return null
    }
    applyBannerSize(inMobiBanner, adSize)

    return inMobiBanner
  }

  /**
   * Creates, sizes and immediately loads a banner with no callback, returning it even when null so
   * the caller can detect failure. The listener still shows it in the container when there is one.
   */
  fun getStickAdaptiveAd(adUnit: String, location: String?, adSize: AdSize?): View?{
    Log.d(TAG, "getBannerAd ")

    var inMobiBanner = getInMobiBanner(adUnit, location,adSize)
    setupAndLoadBanner(inMobiBanner,location,mLayout,adSize, null)
    return inMobiBanner
  }

  /**
   * Loads a banner the caller already created, normally through getInMobiBanner, and reports the
   * outcome through adCallback. A null banner means nothing happens and the callback is never
   * called.
   */
  fun loadCustomSizeBannerAd(inMobiBanner: InMobiBanner?, location: String?,
                             adCallback: AdCallback?, adSize: AdSize?) {
    setupAndLoadBanner(inMobiBanner,location,mLayout,adSize, adCallback)
  }

  companion object {
    private val TAG = MyBannerInMobiAd::class.java.simpleName

    /**
     * Default size in dp, used when no AdSize is given.
     */
    val BANNER_WIDTH = 320
    val BANNER_HEIGHT = 50
  }
}
