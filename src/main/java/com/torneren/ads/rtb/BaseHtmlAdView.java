/*
 * A frame that creates its WebView lazily on the first showHtmlContent call and reuses it
 * afterwards, loading HTML against a base URL built from the ad's domain. Pause and resume reach
 * the WebView only once it exists.
 */
package com.torneren.ads.rtb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Shows an ad's HTML in a WebView. A link the page opens is the ad's click and goes to
 * openClickUrl instead of loading in the view.
 */
public abstract class BaseHtmlAdView extends FrameLayout implements IAdView {

    private WebView webView;

    public BaseHtmlAdView(Context context) {
        super(context);
    }

    public BaseHtmlAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHtmlAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract @Nullable Ad getAd();

    abstract void openClickUrl(String clickUrl);

    protected void showHtmlContent(@Nullable String adomain, String html) {
        // Created only once; later calls replace the page in the same view.
        if (webView == null) {
            webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    openClickUrl(url);
                    // Returning true stops the WebView from navigating, so the ad page stays on
                    // screen.
                    return true;
                }
            });
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        String baseUrl = adomain == null ? null : "https://" + adomain + "/";
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    @Override
    public void onPause() {
        if (webView != null) webView.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) webView.onResume();
    }
}
