// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.ima;

/**
 * The IMA ad player as the ads controller drives it.
 */
public class ImaPlaybackController extends ImaAdPlayer {
    public void onAdResumed() {
        resumeAd();
    }
}
