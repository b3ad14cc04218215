package com.velsalin.fireworklibrary.vast.model

/**
 * The VAST tracking events the player reports; each name is the event attribute of a
 * <Tracking> element.
 */
@Suppress("EnumEntryName", "ClassName")
enum class TRACKING_EVENTS_TYPE {
    creativeView,
    start,
    firstQuartile,
    midpoint,
    thirdQuartile,
    complete,
    mute,
    unmute,
    pause,
    resume
}
