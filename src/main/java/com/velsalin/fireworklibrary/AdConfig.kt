/*
 * Mutable ad configuration that stores one Ad per placement string.
 */
package com.velsalin.fireworklibrary

class AdConfig {
    var id: String = ""
    var dedupDirectAds: Boolean = false
    val adMap: HashMap<String, Ad> = HashMap()

    fun addAd(placement: String, ad: Ad) {
        // A duplicate placement replaces the earlier Ad.
        adMap[placement] = ad
    }
}
