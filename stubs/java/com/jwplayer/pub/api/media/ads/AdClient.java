// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.media.ads;

public enum AdClient {
    VAST,
    IMA,
    IMA_DAI
}
