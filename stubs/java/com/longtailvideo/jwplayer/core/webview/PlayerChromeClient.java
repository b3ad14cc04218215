// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.webview;

import android.webkit.WebChromeClient;

import com.longtailvideo.jwplayer.core.js.page.ChromeHost;

/**
 * The chrome client of the player's page.
 */
public final class PlayerChromeClient extends WebChromeClient {
    private final String webConfig;
    private final ChromeHost chromeHost;

    public PlayerChromeClient(String webConfig, ChromeHost chromeHost) {
        this.webConfig = webConfig;
        this.chromeHost = chromeHost;
    }
}
