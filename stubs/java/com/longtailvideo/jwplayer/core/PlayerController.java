// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core;

import android.webkit.WebView;

/**
 * The web player's playback commands.
 */
public class PlayerController extends PlayerBridge {
    public PlayerController(WebView webView, PlayerModel model) {
        super(webView, model);
    }

    public void pause() {
        executeJavascript("playerInstance.pause();");
    }

    public void seek(double position) {
        executeJavascript("playerInstance.seek(" + position + ");");
    }
}
