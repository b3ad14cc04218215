// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.ima.ads;

/**
 * Holds the state of the ads of the current item.
 */
public class AdsStateHolder {
}
