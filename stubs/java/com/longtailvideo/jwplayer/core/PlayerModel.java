// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core;

import com.jwplayer.pub.api.configuration.PlayerConfig;

/**
 * The config the player was last set up with.
 */
public final class PlayerModel {
    public PlayerConfig playerConfig;
}
