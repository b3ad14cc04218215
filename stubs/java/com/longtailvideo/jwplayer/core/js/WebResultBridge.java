// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.js;

import android.os.Handler;

/**
 * Takes the results the player's web page sends back, on the main thread.
 */
public final class WebResultBridge {
    private final Handler mainHandler;

    public WebResultBridge(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }
}
