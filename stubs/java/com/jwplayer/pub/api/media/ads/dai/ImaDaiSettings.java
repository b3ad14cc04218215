// Stand-in for the video player SDK's public API (not served by any registry).
package com.jwplayer.pub.api.media.ads.dai;

/**
 * The stream settings of a dynamic ad insertion config.
 */
public class ImaDaiSettings {
}
