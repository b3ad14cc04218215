package com.mopub.mobileads

import android.location.Location
import android.view.View
import com.mopub.common.MoPub
import java.util.TreeMap

/**
 * Default implementations of [MoPubAd] methods, delegating to the ad's [AdViewController].
 */
object j0 {

    /** @see [MoPubAd.setLocalExtras] */
    fun MoPubAd.setLocalExtras(localExtras: Map<String, Any>) {
        // Every method here does nothing, or returns a default, when adViewController is null.
        adViewController?.setLocalExtras(localExtras)
    }

    /** @see [MoPubAd.getLocalExtras] */
    fun MoPubAd.getLocalExtras(): Map<String, Any?> {
        // Returns an empty map, never null, when there is no controller.
        return adViewController?.localExtras ?: TreeMap()
    }

    /** @see [MoPubAd.setKeywords] */
    fun MoPubAd.setKeywords(keywords: String?) {
        adViewController?.keywords = keywords
    }

    /** @see [MoPubAd.getKeywords] */
    fun MoPubAd.getKeywords(): String? {
        return adViewController?.keywords
    }

    /** @see [MoPubAd.setUserDataKeywords] */
    fun MoPubAd.setUserDataKeywords(userDataKeywords: String?) {
        adViewController?.userDataKeywords = userDataKeywords
    }

    /** @see [MoPubAd.getUserDataKeywords] */
    fun MoPubAd.getUserDataKeywords(): String? {
        // Returns null while personal information may not be collected, even if keywords were set
        // earlier.
        return if (MoPub.canCollectPersonalInformation()) {
            adViewController?.userDataKeywords
        } else null
    }

    /** @see [MoPubAd.setAdContentView] */
    fun MoPubAd.setAdContentView(view: View) {
        adViewController?.setAdContentView(view)
    }

    /** @see [MoPubAd.setAdUnitId] */
    fun MoPubAd.setAdUnitId(adUnitId: String) {
        adViewController?.adUnitId = adUnitId
    }

    /** @see [MoPubAd.getAdUnitId] */
    fun MoPubAd.getAdUnitId(): String? {
        return adViewController?.adUnitId
    }

    /** @see [MoPubAd.loadFailUrl] */
    fun MoPubAd.loadFailUrl(errorCode: MoPubErrorCode): Boolean {
        // Returns false when there is no controller.
        return adViewController?.loadFailUrl(errorCode) ?: false
    }

    /** @see [MoPubAd.getAdWidth] */
    fun MoPubAd.getAdWidth(): Int {
        // Returns 0 when there is no controller; getAdHeight does the same.
        return adViewController?.adWidth ?: 0
    }

    /** @see [MoPubAd.getAdHeight] */
    fun MoPubAd.getAdHeight(): Int {
        return adViewController?.adHeight ?: 0
    }

    /** @see [MoPubAd.pauseAutoRefresh] */
    fun MoPubAd.pauseAutoRefresh() {
        adViewController?.w()
    }

    /** @see [MoPubAd.resumeAutoRefresh] */
    fun MoPubAd.resumeAutoRefresh() {
        adViewController?.y()
    }

    @Deprecated(message = "As of 5.12.0, will be removed in the future.")
    fun MoPubAd.getLocation(): Location? {
        return adViewController?.location
    }

    /** @see [MoPubAd.loadAd] */
    fun MoPubAd.loadAd() {
        // resolveAdSize() is handed to the controller before loadAd(). Both calls are skipped
        // without a controller.
        adViewController?.C(resolveAdSize())
        adViewController?.loadAd()
    }
}
