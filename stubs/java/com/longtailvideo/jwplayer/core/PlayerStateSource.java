// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core;

import com.jwplayer.pub.api.PlayerState;

/**
 * Tells the current state of the player.
 */
public interface PlayerStateSource {
    PlayerState getState();
}
