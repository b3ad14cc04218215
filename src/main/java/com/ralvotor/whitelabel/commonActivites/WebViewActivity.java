/*
 * Sets up the toolbar, records the notification tap and the page view, then reads the "url" extra
 * and either finishes at once or sets up the web view and loads that address. Inside the page, the
 * web view client shows the progress bar while a page loads and decides which links stay inside
 * the app. The chrome client turns the page title into the toolbar title, coloured from the app
 * configuration. The pause, resume and destroy callbacks pass the activity's lifecycle on to the
 * web view, and subclasses can report their own page name through getPageName.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * Opens the page of the "url" extra inside the app: links, breaking news, banners, web-link
 * categories, terms and privacy pages, checkouts and notifications that carry a web link. The
 * toolbar shows the page's own title once it is known. Links of other schemes (mail, phone,
 * store, app links) go to the app that handles them.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Protected so subclasses can reach it; it is bound in onCreate, and each lifecycle method
     * below checks it for null before using it.
     */
    protected WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is blanked so the toolbar stays empty until onReceivedTitle supplies the
            // page's own title.
            getSupportActionBar().setTitle("");
        }
        webView = findViewById(R.id.inAppWebView);
        progressBar = findViewById(R.id.inAppWebProgress);

        Bundle extras = getIntent().getExtras();
        // A notification that carries a web link opens this screen directly.
        Helper.setNotificationTapAnalytics(this, extras);
        try {
            // An analytics failure is caught and printed so it cannot stop the page from loading.
            AnalyticsHelper.getInstance(this).trackPageView(getPageName(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Missing extras, or an absent or empty "url", close the screen before any web view setup
        // is done.
        String url = extras != null ? extras.getString("url") : null;
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setupWebView();
        // Leading and trailing whitespace is trimmed from the address before it is loaded.
        webView.loadUrl(url.trim());
    }

    /**
     * The page name sent with the page view.
     */
    protected String getPageName() {
        return "WebView";
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for script-driven pages; overview mode with a wide
        // viewport zooms the page out to the screen width; media may start without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page the web view starts, including links followed inside it, so
                // the bar shows again on each new page.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load http and https addresses itself, so those
                // pages stay inside this screen.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // mailto:, tel:, market:, whatsapp: and the like are not pages.
                try {
                    // When no installed app handles the scheme, the exception is caught and
                    // printed and the tap does nothing; true is returned either way, so the web
                    // view never tries to load the address.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title may be null, and setToolbarTitle ignores that case.
                setToolbarTitle(title);
            }
        });
    }

    private void setToolbarTitle(String title) {
        if (getSupportActionBar() == null || title == null) {
            return;
        }
        Spannable spannable = new SpannableString(title);
        try {
            // The span covers the whole title; a colour string that cannot be parsed, or a missing
            // configuration value, is caught, and the title is then shown without colour.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)),
                    0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSupportActionBar().setTitle(spannable);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages opened inside the web view before leaving the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through onBackPressed, so it also steps back through the
            // web history first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // Pauses the web view's page work while the activity is hidden; onResume restarts it
            // once the activity is back.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy, and it must not be used after this call.
            webView.destroy();
        }
        super.onDestroy();
    }
}
