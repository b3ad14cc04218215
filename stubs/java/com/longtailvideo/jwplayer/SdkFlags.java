// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer;

/**
 * Build flags of the player: a production build, not in debug mode.
 */
public final class SdkFlags {
    public static final boolean debugMode = false;
    public static final boolean productionBuild = true;

    private SdkFlags() {
    }
}
