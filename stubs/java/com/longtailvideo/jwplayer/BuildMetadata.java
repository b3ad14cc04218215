// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer;

/**
 * The build the player comes from; this stand-in is no numbered build.
 */
public final class BuildMetadata {
    public static final String buildId = "standin";

    private BuildMetadata() {
    }
}
