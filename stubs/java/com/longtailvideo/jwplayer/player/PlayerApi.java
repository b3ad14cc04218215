// Stand-in for a part of the video player SDK (not served by any registry).
package com.longtailvideo.jwplayer.player;

/**
 * The player as the IMA ad player drives it.
 */
public interface PlayerApi {
}
