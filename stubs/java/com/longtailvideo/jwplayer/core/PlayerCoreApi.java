// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core;

/**
 * The player core as the web page setup hands it on.
 */
public interface PlayerCoreApi {
}
