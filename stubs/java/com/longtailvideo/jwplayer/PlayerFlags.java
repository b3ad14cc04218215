// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer;

/**
 * Flags of the player's web page: a production build without web debugging.
 */
public final class PlayerFlags {
    public static final boolean webDebug = false;
    public static final boolean production = true;

    private PlayerFlags() {
    }
}
