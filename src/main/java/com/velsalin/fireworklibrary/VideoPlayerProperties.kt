package com.velsalin.fireworklibrary

/**
 * Player options the host app sets before a video opens.
 */
object VideoPlayerProperties {
    // The full-bleed player instead of the fitted one
    var fullScreenPlayer = false
    // Swipes to the next video when one finishes
    var autoPlayOnComplete = false
    var share = true
    var branding = true
}
