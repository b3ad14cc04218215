/*
 * Prepares a WebView for the player and builds the objects that talk to it. configure posts each
 * WebView change to the main handler in a fixed order; the background color is the only change
 * applied directly. It also creates the initialization and result bridges, a session state, a
 * player core and a web view client, and returns them as WebViewComponents. Because the steps are
 * only posted, the returned components exist before the WebView changes have run. The private
 * helpers each apply a single WebView setting.
 */
package com.jwplayer.setup;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.PlayerFlags;
import com.longtailvideo.jwplayer.analytics.AnalyticsTracker;
import com.longtailvideo.jwplayer.core.PlayerCoreApi;
import com.longtailvideo.jwplayer.core.PlayerCoreImpl;
import com.longtailvideo.jwplayer.core.SessionState;
import com.longtailvideo.jwplayer.core.js.CustomButtonBridge;
import com.longtailvideo.jwplayer.core.js.InitializationBridge;
import com.longtailvideo.jwplayer.core.js.WebResultBridge;
import com.longtailvideo.jwplayer.core.js.config.SetupConfig;
import com.longtailvideo.jwplayer.core.js.page.ChromeHost;
import com.longtailvideo.jwplayer.core.js.page.ScriptAsset;
import com.longtailvideo.jwplayer.core.webview.PlayerChromeClient;
import com.longtailvideo.jwplayer.core.webview.PlayerWebViewClient;
import com.longtailvideo.jwplayer.player.UserAgents;

import java.util.List;

public final class WebViewConfigurator {

    /**
     * Holds the objects configure creates so the caller can reach them after setup.
     */
    public static final class WebViewComponents {
        public final PlayerWebViewClient webViewClient;
        public final InitializationBridge initHandler;
        public final SessionState session;
        public final PlayerCoreApi playerCore;
        public final WebResultBridge resultHandler;

        public WebViewComponents(final PlayerWebViewClient webViewClient,
                                 final InitializationBridge initHandler,
                                 final SessionState session,
                                 final PlayerCoreApi playerCore,
                                 final WebResultBridge resultHandler) {
            this.webViewClient = webViewClient;
            this.initHandler = initHandler;
            this.session = session;
            this.playerCore = playerCore;
            this.resultHandler = resultHandler;
        }
    }

    public static WebViewComponents configure(
            final WebView webView,
            final Context context,
            final Handler mainHandler,
            final SetupConfig.Sections setupSections,
            final CustomButtonBridge customButtonHandler,
            final AnalyticsTracker analyticsTracker,
            final ChromeHost chromeHost
    ) {

        // Unlike the steps below, this call runs at once on the calling thread.
        webView.setBackgroundColor(Color.TRANSPARENT);

        //debugging
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (PlayerFlags.webDebug || !PlayerFlags.production)) {
            // Content debugging and wide viewport are enabled together, only on KitKat or later,
            // and only when webDebug is set or the build is not production.
            mainHandler.post(WebViewConfigurator::enableWebDebugging);
            mainHandler.post(() -> WebViewConfigurator.enableWideViewPort(webView));
        }

        //cache
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Caching is switched off only on API 18 and below.
            mainHandler.post(() -> WebViewConfigurator.disableCache(webView));
        }

        //webkit layer mode
        final int layerType = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE;
        // Software layers are used only on exactly API 16; for example, SDK 16 gets
        // LAYER_TYPE_SOFTWARE and SDK 17 gets LAYER_TYPE_HARDWARE.
        mainHandler.post(() -> WebViewConfigurator.setLayerType(webView, layerType));
        // The JavaScript interfaces added below are only reachable from the page if JavaScript is
        // enabled.
        mainHandler.post(() -> WebViewConfigurator.enableJavaScript(webView));
        mainHandler.post(() -> WebViewConfigurator.setUserAgent(webView, context));
        mainHandler.post(() -> WebViewConfigurator.disallowUniversalFileAccess(webView));
        mainHandler.post(() -> WebViewConfigurator.enableDomStorage(webView));
        mainHandler.post(() -> WebViewConfigurator.hideHorizontalScrollBar(webView));
        mainHandler.post(() -> WebViewConfigurator.hideVerticalScrollBar(webView));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This setting exists from API 17, so older devices skip it.
            mainHandler.post(() -> WebViewConfigurator.disableMediaGestureRequirement(webView));
        }

        mainHandler.post(() -> WebViewConfigurator.setChromeClient(webView, setupSections, chromeHost));

        // Both bridges are built now so they can be returned, but they are attached to the WebView
        // only when the posted steps run.
        final InitializationBridge initializationHandler = new InitializationBridge(context,
                setupSections.primarySection.webConfig);
        final WebResultBridge resultHandler = new WebResultBridge(mainHandler);

        // The names "InitializationHandler", "CustomButtonHandler" and "WebResultHandler" are what
        // the page's scripts see, so renaming them breaks the page side.
        mainHandler.post(() -> WebViewConfigurator.addInitializationBridge(webView, initializationHandler));
        mainHandler.post(() -> WebViewConfigurator.setCustomButtonBridge(webView, customButtonHandler));
        mainHandler.post(() -> WebViewConfigurator.addWebResultBridge(webView, resultHandler));

        // Session and core are only created here and handed back; configure never attaches them to
        // the WebView.
        final SessionState session = new SessionState();

        final PlayerCoreApi playerCore = new PlayerCoreImpl();

        // Concatenates the sources of all configured scripts for the web view client
        List<ScriptAsset> scriptAssets = setupSections.options.scripts;
        // Sources are appended with no separator; for example, sources "A" and "B" yield "AB", and
        // an empty script list yields "".
        StringBuilder sb = new StringBuilder();
        for (ScriptAsset asset : scriptAssets) {
            sb.append(asset.getSource());
        }
        String javascriptPath = sb.toString();

        final PlayerWebViewClient webViewClient = new PlayerWebViewClient(context,
            analyticsTracker, javascriptPath);

        // Posted after the bridges and settings, so it is the last change the main handler applies
        // to the WebView.
        mainHandler.post(() -> WebViewConfigurator.setWebClient(webView, webViewClient));

        return new WebViewComponents(webViewClient, initializationHandler,
                session, playerCore, resultHandler);
    }

    private static void enableWebDebugging() {
        WebView.setWebContentsDebuggingEnabled(true);
    }

    private static void disableMediaGestureRequirement(WebView webView) {
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    private static void setLayerType(WebView webView, int layerType) {
        webView.setLayerType(layerType, null);
    }

    private static void setUserAgent(WebView webView, Context context) {
        webView.getSettings().setUserAgentString(UserAgents.buildUserAgent(context));
    }

    /**
     * Registers the custom button bridge under "CustomButtonHandler"; the parameter name does not
     * match the type.
     */
    private static void setCustomButtonBridge(WebView webView, CustomButtonBridge initializationHandler) {
        webView.addJavascriptInterface(initializationHandler, "CustomButtonHandler");
    }

    /**
     * A new PlayerChromeClient is built from the primary section's web config each time this runs.
     */
    private static void setChromeClient(WebView webView, SetupConfig.Sections setupSections, ChromeHost chromeHost) {
        webView.setWebChromeClient(new PlayerChromeClient(setupSections.primarySection.webConfig, chromeHost));
    }

    private static void addInitializationBridge(WebView webView, InitializationBridge initializationHandler) {
        webView.addJavascriptInterface(initializationHandler, "InitializationHandler");
    }

    private static void addWebResultBridge(WebView webView, WebResultBridge resultHandler) {
        webView.addJavascriptInterface(resultHandler, "WebResultHandler");
    }

    private static void setWebClient(WebView webView, PlayerWebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

    private static void hideVerticalScrollBar(WebView webView) {
        webView.setVerticalScrollBarEnabled(false);
    }

    private static void hideHorizontalScrollBar(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);
    }

    private static void enableDomStorage(WebView webView) {
        webView.getSettings().setDomStorageEnabled(true);
    }

    private static void disallowUniversalFileAccess(WebView webView) {
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    private static void enableJavaScript(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private static void disableCache(WebView webView) {
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private static void enableWideViewPort(WebView webView) {
        webView.getSettings().setUseWideViewPort(true);
    }
}
