// Stand-in for a part of the video player SDK (not served by any registry).
package com.jwplayer.pub.api.media.meta;

/**
 * Metadata of the media being played.
 */
public class Metadata {
}
