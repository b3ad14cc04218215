// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.media.ads;

/**
 * Where an ad break plays: before, within or after the content, or not known.
 */
public enum AdPosition {
    PRE,
    MID,
    POST,
    UNKNOWN
}
