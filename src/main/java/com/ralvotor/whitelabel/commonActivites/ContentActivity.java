/*
 * Shows one fixed information page (about, privacy policy, terms, licenses or contact) in a
 * WebView, chosen by the "content" intent extra. onCreate matches that extra against NameConstant
 * labels, sets the toolbar title and passes the page source to loadContent. loadContent loads a
 * web address directly or renders any other text as inline HTML. Its WebViewClient shows the
 * progress bar while pages load and hands "mail" links to other apps. Back presses step through
 * the WebView's history before leaving.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

public class ContentActivity extends BaseActivity {

    private WebView webView;
    private ContentActivity contentActivity;
    private ProgressBar progressBar;

    /**
     * Hands the address to whichever app handles ACTION_VIEW, for example a mail app for a mailto:
     * link; null or empty input does nothing.
     */
    private void openExternalUrl(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(urlIntent);
        }

    }

    private void loadContent(String url) {
        // The client is installed before anything loads, so the first page's start and finish
        // events drive the progress bar.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with "mail" (such as mailto:) leave the WebView; returning true
                // stops it from trying to load them itself.
                if (url.startsWith("mail")) {
                    openExternalUrl(url);
                    progressBar.setVisibility(View.GONE);
                    return true;
                }
                // Every other link keeps loading inside the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The whole string must be a web address to match; HTML text with tags or spaces does not
        // match and falls to the inline branch.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            webView.loadUrl(url);

        } else {
            // anything that is not a URL is treated as inline HTML
            if (TextUtils.isEmpty(url)) {
                // Hides the WebView when the configured text is empty, leaving an empty page below
                // the toolbar.
                webView.setVisibility(View.GONE);
            } else
                webView.loadDataWithBaseURL("", url, "text/html; charset=utf-8", "UTF-8", "");
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back in page history only while the WebView has focus and history; otherwise the
        // activity closes.
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            if(isTaskRoot()){
                Helper.openHomeActivity(this);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        contentActivity = this;
        try {
            AnalyticsHelper.getInstance(this).trackPageView("ContentScreen", ContentActivity.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The overridden setSupportActionBar colors the current title and tints the up arrow.
        Toolbar toolbar = findViewById(com.indiaglobal.zee.R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.contentTV);
        progressBar = findViewById(R.id.progressBar);
        // The extras must include "content". A value matching no label sets no title and loads
        // nothing.
        Bundle b = getIntent().getExtras();
        String content = b.getString("content");

        if (content != null) {
            // Each label is both the match key (case-insensitive) and the toolbar title. Licenses
            // come from a string resource, the others from AppConfiguration.
            if (content.equalsIgnoreCase(NameConstant.aboutUs)) {
                getSupportActionBar().setTitle(NameConstant.aboutUs);
                loadContent(AppConfiguration.getInstance(this).appDescription);
            } else if (content.equalsIgnoreCase(NameConstant.privacyPolicy)) {
                getSupportActionBar().setTitle(NameConstant.privacyPolicy);
                loadContent(AppConfiguration.getInstance(this).privacyPolicy);
            } else if (content.equalsIgnoreCase(NameConstant.termsConditions)) {
                getSupportActionBar().setTitle(NameConstant.termsConditions);
                loadContent(AppConfiguration.getInstance(this).termsCondition);
            } else if (content.equalsIgnoreCase(NameConstant.licenses)) {
                getSupportActionBar().setTitle(NameConstant.licenses);
                loadContent(getResources().getString(R.string.licenses));
            } else if (content.equalsIgnoreCase(NameConstant.contactUs)) {
                getSupportActionBar().setTitle(NameConstant.contactUs);
                loadContent(AppConfiguration.getInstance(this).contactUS);

            }
        }

        // The title is recolored again because it was set after setSupportActionBar, which only
        // colored the earlier title. It needs design.toolbarConfig to be present.
        Spannable title = new SpannableString(getSupportActionBar().getTitle());
        title.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0, title.length(), Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow uses the same back logic, including stepping back through page
        // history.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
