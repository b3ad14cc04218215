/*
 * Shows a category card as either a banner image or an embedded WebView, and sends taps and
 * in-page link navigation to WebViewActivity or to an external ACTION_VIEW handler. A caller
 * builds it with a Context and then calls WebviewCard with the inflated view and the category.
 * That call binds the views, applies margins, configures the WebView and picks the banner or web
 * branch. The WebPageClient inner class shares the outer progress bar, the clicked and
 * shouldRefresh flags, and the context, and it takes over link navigation started inside the page.
 */
package com.ralvotor.whitelabel.webviewCard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.facebook.R;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.WebviewCategory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.squareup.picasso.Picasso;

public class WebviewCardWork {
    private RelativeLayout relativeLayout;
    private LinearLayout parentLayout;
    private ImageView bannerImage;
    /**
     * Set on a touch-down whose view id matches and cleared when a page finishes;
     * shouldOverrideUrlLoading only logs it.
     */
    private boolean clicked;
    private WebviewCategory webviewCategory;

    /**
     * When true, in-page links open WebViewActivity only if they differ from the last finished
     * URL; it is copied from the category only together with a non-empty web URL.
     */
    private boolean shouldRefresh;

    private WebView webView;
    private CardView cardView;
    /**
     * Starts empty and is replaced only by a non-empty webViewUrl, so a card without one passes ""
     * to openUrl on click.
     */
    private String url = "";
    private Category category;
    private Context context;

    ProgressBar progressBar;

    public WebviewCardWork() {
    }

    /**
     * Must run first, because every later step in WebviewCard dereferences these views; the
     * progress bar id comes from com.facebook.R, the others from the app's own R.
     */
    private void bindViews(View view){
        progressBar = view.findViewById(R.id.progress_bar);
        webView = view.findViewById(com.ralvotor.whitelabel.R.id.web_view);
        bannerImage = view.findViewById(com.ralvotor.whitelabel.R.id.bannerIV);
        relativeLayout = view.findViewById(com.ralvotor.whitelabel.R.id.relativeLayout);
        parentLayout = view.findViewById(com.ralvotor.whitelabel.R.id.parentLL);
        cardView = view.findViewById(com.ralvotor.whitelabel.R.id.card_view);
    }

    /**
     * YouTube URLs go to whatever app handles ACTION_VIEW for the URI, and anything else opens
     * WebViewActivity with the URL as the "url" extra; context must be non-null, so the Context
     * constructor is required for this to launch.
     */
    private void openUrl() {
        WLLog.e("webview", "from click url- "+url);
        if (Helper.isYouTubeUrl(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    url)));
        } else {
            Intent returnIntent = new Intent(context, WebViewActivity.class);
            returnIntent.putExtra("url", url);
            context.startActivity(returnIntent);
        }
    }

    /**
     * Reads this.category, so WebviewCard stores it before calling here. Copies margin[0..3] as
     * left, top, right, bottom (truncated to int) onto both the outer layout and the card, and
     * makes the outer layout wrap its content; margin needs at least four entries. Example: {8.9,
     * 4, 8, 0} gives margins 8, 4, 8, 0.
     */
    private void applyLayoutMargins() {
        BannerCategory bannerCategory = null;
        if (category instanceof WebviewCategory) {
            bannerCategory = (BannerCategory) category;
        }
        if (bannerCategory != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            float[] floats = bannerCategory.margin;
            params.setMargins((int) floats[0], (int) floats[1], (int) floats[2],
                    (int) floats[3]);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                relativeLayout.getMinimumHeight();
            int bannerPushHeight = bannerCategory.height;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            floats = bannerCategory.margin;
            params1.setMargins((int) floats[0], (int) floats[1], (int) floats[2],
                    (int) floats[3]);
        }
    }

    /**
     * Fills one card per call. The order matters: views are bound and the category stored before
     * margins are applied, and the client and settings are set before any loadUrl.
     */
    public void WebviewCard(View view, Category category) {
        bindViews(view);
        this.category = category;
        applyLayoutMargins();

        // Stays visible until WebPageClient reports the page finished or failed.
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebPageClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        // No cache, so each load fetches the page again; DOM storage and JavaScript are on so
        // scripted pages can run.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        if (category instanceof WebviewCategory) {
            webviewCategory = (WebviewCategory) category;
        }

        // Returns false, so the WebView still handles each touch itself after this listener has
        // run.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int id = v.getId();
                if (id == com.ralvotor.whitelabel.R.id.webView) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            clicked = true;
                            break;
                    }
                }
                // webviewCategory stays null for any category that is not a WebviewCategory, so a
                // touch on such a card skips this check. Scrollable cards stop their parents
                // from intercepting touches so the page can scroll inside a list.
                if (webviewCategory != null && webviewCategory.isScrollable()) {
                    webView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if (webviewCategory != null) {

            // A null or empty webViewUrl leaves both url and shouldRefresh at their defaults.
            if (webviewCategory.webViewUrl != null && !TextUtils.isEmpty(webviewCategory.webViewUrl)) {
                url = webviewCategory.webViewUrl;
                shouldRefresh = webviewCategory.isWebCardShouldRefreshType();
            }
            // A valid banner URL wins: Picasso loads the image and both the WebView and the card
            // are hidden, so no page loads and the card click cannot fire.
            if (webviewCategory.banner != null && !TextUtils.isEmpty(webviewCategory.banner)
                    && URLUtil.isValidUrl(webviewCategory.banner)) {
                bannerImage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                Picasso.get().load(webviewCategory.banner).into(bannerImage);
                cardView.setVisibility(View.GONE);

            } else {
                cardView.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                if (webviewCategory.webViewUrl != null && !TextUtils.isEmpty(webviewCategory.webViewUrl)) {
                    WLLog.e("webview", "from loded url- "+webviewCategory.webViewUrl);
                    webView.loadUrl(webviewCategory.webViewUrl);
                } else {
                    // With neither a banner nor a web URL, the whole card is hidden.
                    parentLayout.setVisibility(View.GONE);
                }
            }
        }
        // Takes taps on the outer layout without acting on them.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A card tap opens the category URL outside the embedded view.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl();
            }
        });
    }

    /**
     * Returns null until WebviewCard has bound the views.
     */
    public WebView getWv() {
        return webView;
    }


    /**
     * Supplies the context that every startActivity call in this class uses.
     */
    public WebviewCardWork(Context activity) {
        this.context = activity;
    }


    /**
     * Declared as an inner class so it can reach the outer views, flags and context directly.
     */
    private class WebPageClient extends WebViewClient {
        private String lastUrl;

        private void openInActivity(String url) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Stores the WebView's current URL, which shouldOverrideUrlLoading compares with later
            // links.
            lastUrl = webView.getUrl();
            WLLog.e("webview", "from onPageFinished url- "+url);
            progressBar.setVisibility(View.GONE);
            clicked = false;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Hides the spinner on error so a failed load does not leave it showing; lastUrl keeps
            // its previous value.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                WLLog.e("webview", "from shouldOverrideUrlLoading url- "+url);
                WLLog.e("webview", "clicked " +" "+(clicked ? "yes" : "no"));
                WLLog.e("webview", "should refresh " +" "+(shouldRefresh ? "yes" : "no"));

            if (shouldRefresh) {
                if (Helper.isContainValue(lastUrl) && !lastUrl.equalsIgnoreCase(url)) {
                    openInActivity(url);
                }
            } else {
                openInActivity(url);
            }

            // Always true, so the embedded WebView never follows these links itself; each one
            // either opens WebViewActivity or is dropped.
            return true;
        }

    }

}
