package com.velsalin.fireworklibrary.models

import com.velsalin.fireworkadsservice.models.AdType

/**
 * adType may be null. A VAST ad also carries the url of its tag.
 */
data class AdModel( val adType: AdType?, val vastUrl: String? = null)
