// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.player;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The user agent the player's web page sends: the system web view's own.
 */
public final class UserAgents {
    private UserAgents() {
    }

    public static String buildUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
