/*
 * Runs WebViewConfigurator.configure on a real Robolectric WebView with one asset script, an
 * autostart section, a custom-button bridge, an analytics tracker and a ChromeHost. It then checks
 * the resulting WebSettings and, through ShadowWebView, that the handlers returned in
 * WebViewComponents are the exact objects registered as JavaScript interfaces and as the web view
 * client. Work posted to the main handler is run by idling the looper before anything is checked.
 */
package com.jwplayer.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.analytics.AnalyticsTracker;
import com.longtailvideo.jwplayer.core.js.CustomButtonBridge;
import com.longtailvideo.jwplayer.core.js.config.SetupConfig;
import com.longtailvideo.jwplayer.core.js.page.ChromeHost;
import com.longtailvideo.jwplayer.core.js.page.ScriptAsset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web view of the player's page, configured for the page and its native bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebViewConfiguratorTest {
    @Test
    public void pageWebViewGetsScriptsStorageAndBridges() {
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(context);
        SetupConfig.Options options = new SetupConfig.Options();
        options.scripts.add(new ScriptAsset("file:///android_asset/"));
        SetupConfig.Sections sections = new SetupConfig.Sections(new SetupConfig.Section("{\"autostart\":true}"), options);
        CustomButtonBridge buttons = new CustomButtonBridge();

        // The returned components are compared by identity with what was attached to the web view,
        // so configure must register these same instances.
        WebViewConfigurator.WebViewComponents components = WebViewConfigurator.configure(webView, context,
                new Handler(Looper.getMainLooper()), sections, buttons, new AnalyticsTracker((event, payload) -> { }),
                new ChromeHost());
        // The handler given to configure posts to the main looper, so idling runs any queued setup
        // before the settings are read.
        shadowOf(Looper.getMainLooper()).idle();

        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        // Universal access from file URLs stays off even though the page's script is loaded from a
        // file URL.
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        // Media may start without a user gesture, which the autostart setting relies on.
        assertFalse(settings.getMediaPlaybackRequiresUserGesture());
        assertEquals(WebSettings.getDefaultUserAgent(context), settings.getUserAgentString());
        ShadowWebView shadow = shadowOf(webView);
        // These are the names under which the page's scripts reach each native bridge.
        assertSame(components.initHandler, shadow.getJavascriptInterface("InitializationHandler"));
        assertSame(components.resultHandler, shadow.getJavascriptInterface("WebResultHandler"));
        assertSame(buttons, shadow.getJavascriptInterface("CustomButtonHandler"));
        assertSame(components.webViewClient, shadow.getWebViewClient());
        assertNotNull(shadow.getWebChromeClient());
        assertNotNull(components.playerCore);
    }
}
