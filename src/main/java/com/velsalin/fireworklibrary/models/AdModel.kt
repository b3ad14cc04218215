package com.velsalin.fireworklibrary.models

import com.velsalin.fireworkadsservice.models.AdType

/**
 * adType may be null.
 */
data class AdModel( val adType: AdType?)
