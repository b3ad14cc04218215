package com.velsalin.fireworkadsservice.models

/**
 * The kinds of ad the feed can place between videos.
 */
enum class AdType {
    VIDEO_AD,
    REWARDED_AD,
    NATIVE_AD,
    IMA_AD,
    VAST_AD
}
