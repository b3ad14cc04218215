/*
 * Wraps a list of VastAd entries; ads stays null when absent.
 */
package com.velsalin.fireworklibrary.models

data class VastAds(
        val ads:List<VastAd>?=null
)
