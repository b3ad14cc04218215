package com.velsalin.fireworklibrary

/**
 * Base URLs of the event services. Both stay empty until FwSDK.setPixelBaseUrls() runs at
 * initialisation, and play segments are not sent while theirs is empty.
 */
object Key {
    var PLAY_SEGMENTS_URL = ""
    var VISITOR_EVENTS_URL = ""
}
