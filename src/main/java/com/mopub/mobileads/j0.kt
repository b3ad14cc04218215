/*
 * Supplies default MoPubAd behaviour by forwarding each call to the ad's AdViewController. Every
 * function tolerates a missing controller: setters and actions do nothing, and getters return an
 * empty map, null, false or 0 instead. Because they are extensions declared inside an object,
 * callers use them after importing them from j0 or within a with(j0) scope.
 */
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
        getAdViewController()?.setLocalExtras(localExtras)
    }

    /** @see [MoPubAd.getLocalExtras] */
    fun MoPubAd.getLocalExtras(): Map<String, Any?> {
        // With no controller the result is a fresh empty TreeMap, so callers never receive null.
        return getAdViewController()?.localExtras ?: TreeMap()
    }

    /** @see [MoPubAd.setKeywords] */
    fun MoPubAd.setKeywords(keywords: String?) {
        getAdViewController()?.keywords = keywords
    }

    /** @see [MoPubAd.getKeywords] */
    fun MoPubAd.getKeywords(): String? {
        return getAdViewController()?.keywords
    }

    /** @see [MoPubAd.setUserDataKeywords] */
    fun MoPubAd.setUserDataKeywords(userDataKeywords: String?) {
        getAdViewController()?.userDataKeywords = userDataKeywords
    }

    /** @see [MoPubAd.getUserDataKeywords] */
    fun MoPubAd.getUserDataKeywords(): String? {
        // The getter returns null, whatever is stored, unless MoPub reports that personal
        // information may be collected. The setter above performs no such check.
        return if (MoPub.canCollectPersonalInformation()) {
            getAdViewController()?.userDataKeywords
        } else null
    }

    /** @see [MoPubAd.setAdContentView] */
    fun MoPubAd.setAdContentView(view: View) {
        getAdViewController()?.setAdContentView(view)
    }

    /** @see [MoPubAd.setAdUnitId] */
    fun MoPubAd.setAdUnitId(adUnitId: String) {
        getAdViewController()?.adUnitId = adUnitId
    }

    /** @see [MoPubAd.getAdUnitId] */
    fun MoPubAd.getAdUnitId(): String? {
        return getAdViewController()?.adUnitId
    }

    /** @see [MoPubAd.loadFailUrl] */
    fun MoPubAd.loadFailUrl(errorCode: MoPubErrorCode): Boolean {
        return getAdViewController()?.loadFailUrl(errorCode) ?: false
    }

    /** @see [MoPubAd.getAdWidth] */
    fun MoPubAd.getAdWidth(): Int {
        return getAdViewController()?.adWidth ?: 0
    }

    /** @see [MoPubAd.getAdHeight] */
    fun MoPubAd.getAdHeight(): Int {
        return getAdViewController()?.adHeight ?: 0
    }

    /** @see [MoPubAd.pauseAutoRefresh] */
    fun MoPubAd.pauseAutoRefresh() {
        getAdViewController()?.pauseRefresh()
    }

    /** @see [MoPubAd.resumeAutoRefresh] */
    fun MoPubAd.resumeAutoRefresh() {
        getAdViewController()?.resumeRefresh()
    }

    @Deprecated(message = "As of 5.12.0, will be removed in the future.")
    fun MoPubAd.getLocation(): Location? {
        return getAdViewController()?.location
    }

    /** @see [MoPubAd.loadAd] */
    fun MoPubAd.loadAd() {
        // Order matters: the size from resolveAdSize is set on the controller before loadAd is
        // called on it. Each line fetches the controller separately.
        getAdViewController()?.setRequestedAdSize(resolveAdSize())
        getAdViewController()?.loadAd()
    }
}
