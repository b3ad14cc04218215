// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.js.page;

/**
 * A script the player's web page loads, by its source path.
 */
public final class ScriptAsset {
    private final String source;

    public ScriptAsset(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
