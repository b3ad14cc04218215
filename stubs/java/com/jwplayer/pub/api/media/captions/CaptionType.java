// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.media.captions;

/**
 * The kind of a text track of a playlist item.
 */
public enum CaptionType {
    CAPTIONS,
    CHAPTERS,
    THUMBNAILS
}
