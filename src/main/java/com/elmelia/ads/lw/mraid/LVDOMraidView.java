/*
 * Holds the ad's view state and the two controllers that MRAID commands act on, and keeps the page
 * informed as things change. The state starts as LOADING. The first finished page load moves it to
 * DEFAULT, sends the placement, state, visibility and screen size, and then fires the ready event.
 * Later changes go through setViewState. Every native-to-page message passes through
 * injectJavaScript, whose guard makes it a no-op while window.mraidbridge is undefined. After each
 * mraid command, known or not, the page is told that the call is complete.
 */
package com.elmelia.ads.lw.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmelia.ads.lw.LVDOAdUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView for MRAID ads. The page calls the SDK by loading "mraid://COMMAND?PARAMS" URLs, which
 * run through MraidCommandFactory; every other URL the page opens is a click and goes to the
 * in-app browser. State and properties go back to the page as change events on
 * window.mraidbridge.
 */
public class LVDOMraidView extends WebView {

    public enum ViewState {
        LOADING, DEFAULT, EXPANDED, RESIZED, HIDDEN
    }

    public enum PlacementType {
        INLINE, INTERSTITIAL
    }

    public enum ExpansionStyle {
        ENABLED, DISABLED
    }

    public enum NativeCloseButtonStyle {
        ALWAYS_VISIBLE, ALWAYS_HIDDEN, AD_CONTROLLED
    }

    public interface OnCloseListener {
        void onClose(LVDOMraidView view, ViewState newViewState);
    }

    public interface OnOpenListener {
        void onOpen(LVDOMraidView view);
    }

    private static final String TAG = LVDOMraidView.class.getSimpleName();

    private final ExpansionStyle expansionStyle;
    private final NativeCloseButtonStyle closeButtonStyle;
    private final PlacementType placementType;
    /**
     * When false, links the page opens skip the SDK's click event but still open in the browser.
     */
    private final boolean reportEvents;
    /**
     * Both controllers are built with this view, and commands reach them through the getters
     * below.
     */
    private final MraidDisplayController displayController;
    private final MraidBrowserController browserController;
    private ViewState viewState = ViewState.LOADING;
    private OnCloseListener onCloseListener;
    private OnOpenListener onOpenListener;

    /**
     * Defaults to an inline ad with expansion enabled and a close button that is always visible.
     */
    public LVDOMraidView(Context context, boolean reportEvents) {
        this(context, ExpansionStyle.ENABLED, NativeCloseButtonStyle.ALWAYS_VISIBLE, PlacementType.INLINE,
                reportEvents);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public LVDOMraidView(Context context, ExpansionStyle expansionStyle, NativeCloseButtonStyle closeButtonStyle,
                         PlacementType placementType, boolean reportEvents) {
        super(context);
        this.expansionStyle = expansionStyle;
        this.closeButtonStyle = closeButtonStyle;
        this.placementType = placementType;
        this.reportEvents = reportEvents;
        displayController = new MraidDisplayController(this);
        browserController = new MraidBrowserController(this);
        // JavaScript has to be on for the page's bridge, and the scripts injected into it, to run.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if ("mraid".equals(uri.getScheme())) {
                    runCommand(uri);
                } else {
                    if (LVDOMraidView.this.reportEvents) LVDOAdUtil.clickListener();
                    browserController.openInAppBrowser(url);
                }
                // Returning true stops the WebView from loading any URL itself: mraid URLs never
                // navigate, and links open only through the browser controller.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only a load that finishes while the state is LOADING starts the ad; later
                // finished loads find the state already moved on and change nothing.
                if (viewState == ViewState.LOADING) {
                    viewState = ViewState.DEFAULT;
                    displayController.initializeDefaultSize();
                    fireChangeEvent(PlacementTypeProperty.of(LVDOMraidView.this.placementType),
                            ViewStateProperty.of(viewState), ViewableProperty.of(getVisibility() == VISIBLE),
                            displayController.screenSizeProperty());
                    // Fired after the change event, so the page already has the initial properties
                    // when it gets the ready event.
                    injectJavaScript("window.mraidbridge.fireReadyEvent();");
                }
            }
        });
    }

    public void loadHtmlData(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private void runCommand(Uri uri) {
        String command = uri.getHost();
        Map<String, String> params = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        MraidCommand cmd = MraidCommandFactory.create(command, params, this);
        // An unknown command is reported to the page as an error event instead of throwing.
        if (cmd == null) {
            fireErrorEvent(command, "Unspecified MRAID Javascript command");
        } else {
            cmd.execute();
        }
        // Sent whether or not a command was found, so the page learns that each call is over.
        injectJavaScript("window.mraidbridge.nativeCallComplete('" + command + "');");
    }

    void injectJavaScript(String script) {
        LVDOAdUtil.log(TAG, "inject: " + script);
        // The if guard makes the script do nothing while the page has no bridge object.
        loadUrl("javascript:" + "if (window.mraidbridge) {" + script + "}");
    }

    void fireChangeEvent(MraidProperty... properties) {
        StringBuilder sb = new StringBuilder();
        for (MraidProperty p : properties) {
            // All properties go into one object literal, such as {a, b} for two, so the page gets
            // a single change event.
            if (sb.length() > 0) sb.append(", ");
            sb.append(p.toScript());
        }
        injectJavaScript("window.mraidbridge.fireChangeEvent({" + sb + "});");
    }

    public void fireErrorEvent(String action, String message) {
        // The arguments go in the order message, then action.
        injectJavaScript("window.mraidbridge.fireErrorEvent('" + message + "', '" + action + "');");
    }

    public MraidDisplayController getDisplayController() {
        return displayController;
    }

    MraidBrowserController getBrowserController() {
        return browserController;
    }

    public ExpansionStyle getExpansionStyle() {
        return expansionStyle;
    }

    public NativeCloseButtonStyle getNativeCloseButtonStyle() {
        return closeButtonStyle;
    }

    public ViewState getViewState() {
        return viewState;
    }

    void setViewState(ViewState viewState) {
        // Sends the state to the page on every call, even if it has not changed.
        this.viewState = viewState;
        fireChangeEvent(ViewStateProperty.of(viewState));
    }

    public OnCloseListener getOnCloseListener() {
        return onCloseListener;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public OnOpenListener getOnOpenListener() {
        return onOpenListener;
    }

    public void setOnOpenListener(OnOpenListener onOpenListener) {
        this.onOpenListener = onOpenListener;
    }
}
