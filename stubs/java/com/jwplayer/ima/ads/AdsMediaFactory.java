// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.ima.ads;

/**
 * A part handed to the IMA web bridge.
 */
public class AdsMediaFactory {
}
