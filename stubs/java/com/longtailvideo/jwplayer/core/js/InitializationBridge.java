// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.js;

import android.content.Context;

/**
 * Holds the setup config the player's web page is initialised with.
 */
public final class InitializationBridge {
    private final Context context;
    private final String webConfig;

    public InitializationBridge(Context context, String webConfig) {
        this.context = context;
        this.webConfig = webConfig;
    }
}
