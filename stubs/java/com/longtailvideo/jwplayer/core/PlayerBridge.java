// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core;

import android.webkit.WebView;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.webutil.WebViewScripts;

/**
 * The native side's line to the web player page: scripts run in the page's web view (none is
 * attached in this stand-in, so they run nowhere), and the config the page was set up with.
 */
public class PlayerBridge {
    private final WebView webView;
    private final PlayerModel model;

    public PlayerBridge(WebView webView, PlayerModel model) {
        this.webView = webView;
        this.model = model;
    }

    public void executeJavascript(String script) {
        if (webView != null) {
            WebViewScripts.evaluate(webView, script);
        }
    }

    public void runJavascript(String script) {
        executeJavascript(script);
    }

    public void execute(String script) {
        executeJavascript(script);
    }

    public PlayerConfig getConfig() {
        return model.playerConfig;
    }

    public void play() {
        executeJavascript("playerInstance.play();");
    }

    /**
     * Hands an ad event (its JSON) to the web player page.
     */
    private void sendAdEvent(String type, String json) {
        executeJavascript("playerInstance.trigger('" + type + "', " + json + ");");
    }

    public void sendAdClick(String json) {
        sendAdEvent("adClick", json);
    }

    public void sendAdComplete(String json) {
        sendAdEvent("adComplete", json);
    }

    public void sendAdSkipped(String json) {
        sendAdEvent("adSkipped", json);
    }

    public void sendAdStarted(String json) {
        sendAdEvent("adStarted", json);
    }

    public void sendAdPlay(String json) {
        sendAdEvent("adPlay", json);
    }

    public void sendAdPause(String json) {
        sendAdEvent("adPause", json);
    }

    public void sendAdBreakEnd(String json) {
        sendAdEvent("adBreakEnd", json);
    }

    public void sendAdBreakStart(String json) {
        sendAdEvent("adBreakStart", json);
    }

    public void sendAdTime(String json) {
        sendAdEvent("adTime", json);
    }

    public void sendAdError(String json) {
        sendAdEvent("adError", json);
    }

    public void sendAdLoaded(String json) {
        sendAdEvent("adLoaded", json);
    }

    public void sendAdViewable(String json) {
        sendAdEvent("adViewable", json);
    }
}
