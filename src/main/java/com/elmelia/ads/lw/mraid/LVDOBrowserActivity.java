package com.elmelia.ads.lw.mraid;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmelia.ads.lw.LVDOAdUtil;

/**
 * In-app browser for an ad's link, passed as the extra "extra_url". Closing it counts as the
 * dismissal of the screen the ad presented.
 */
public class LVDOBrowserActivity extends Activity {

    public static final String EXTRA_URL = "extra_url";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        LVDOAdUtil.dismissListener();
        webView.destroy();
        super.onDestroy();
    }
}
