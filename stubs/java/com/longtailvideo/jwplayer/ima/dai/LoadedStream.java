// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.ima.dai;

/**
 * The stream URL the ad insertion service answered, and whether it carries the ads.
 */
public final class LoadedStream {
    public final String url;
    public final boolean withAds;

    public LoadedStream(String url, boolean withAds) {
        this.url = url;
        this.withAds = withAds;
    }
}
