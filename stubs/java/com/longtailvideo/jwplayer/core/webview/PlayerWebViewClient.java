// Stand-in for a part of the video player SDK's core (not served by any registry).
package com.longtailvideo.jwplayer.core.webview;

import android.content.Context;
import android.webkit.WebViewClient;

import com.longtailvideo.jwplayer.analytics.AnalyticsTracker;

/**
 * The web view client of the player's page; the page's scripts are found under javascriptPath.
 */
public final class PlayerWebViewClient extends WebViewClient {
    private final Context context;
    private final AnalyticsTracker analyticsTracker;
    private final String javascriptPath;

    public PlayerWebViewClient(Context context, AnalyticsTracker analyticsTracker, String javascriptPath) {
        this.context = context;
        this.analyticsTracker = analyticsTracker;
        this.javascriptPath = javascriptPath;
    }
}
