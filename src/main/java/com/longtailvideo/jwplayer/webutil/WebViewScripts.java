/*
 * Runs a JavaScript string in a WebView, using evaluateJavascript from KitKat on and a javascript:
 * URL load on older versions.
 */
package com.longtailvideo.jwplayer.webutil;

import android.os.Build;
import android.webkit.WebView;

public final class WebViewScripts {

    public static void evaluate(final WebView webView, final String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }
}
