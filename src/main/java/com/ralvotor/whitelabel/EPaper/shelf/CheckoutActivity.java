/*
 * Shows a checkout web page and turns the page's JavaScript callbacks into app navigation.
 * onCreate shows a loading dialog, clears cookies and builds a WebView with a JavaScript bridge
 * named "Android". It then either loads an intent-supplied URL or POSTs the stored session key to
 * the default cart page. The bridge methods then decide the outcome: return home, open the shelf
 * after a five-second "adding" dialog, or pass digicase purchases to DigiCaseCheckoutWork. The
 * loading dialog closes on page finish or pause, and smsto links with a body are routed to an SMS
 * app.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import java.net.URLDecoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends Activity {

    /**
     * Exposed through getTag so the anonymous cookie callback can log under the activity's tag.
     */
    private static final String TAG = CheckoutActivity.class.getSimpleName();
    /**
     * Used whenever the intent does not ask for a digicase checkout with a non-empty URL; it
     * receives the session key as a POST body.
     */
    public final String CART_CHECKOUT_PAGE_URL = "https://www.checkout.example/m/checkoutv2?src=app.android";
    private WebView webView;
    /**
     * Set to this in onCreate; the bridge methods and the delayed Runnable use it to start intents
     * and finish the screen.
     */
    private CheckoutActivity activity;
    private ProgressDialog loadingDialog;
    /**
     * Separate from loadingDialog; it is created only by showAddingDialog and reset to null once
     * dismissed.
     */
    private ProgressDialog addingDialog;
    private Context context;
    /**
     * Read once from UserPreferences in onCreate and sent as the session_key form field.
     */
    private String sessionKey;

    static String getTag() {
        return TAG;
    }

    /**
     * The field is nulled only when the dialog was showing; a dialog that is already hidden keeps
     * its reference.
     */
    private void dismissAddingDialog() {
        if (addingDialog != null) {
            if (addingDialog.isShowing()) {
                addingDialog.dismiss();
                addingDialog = null;
            }
        }
    }

    /**
     * Replaces any earlier addingDialog reference with a new indeterminate dialog that is shown at
     * once.
     */
    private void showAddingDialog() {
        addingDialog = ProgressDialog.show(activity, "", "Adding volume to your shelf please wait...", true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;

        UserPreferences preferences = new UserPreferences(context);
        sessionKey = preferences.getSessionKey();

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading..");
        loadingDialog.show();

        // When the intent is absent, url stays "" and isDigiCase stays false, so the default cart
        // page is used.
        CookieSyncManager.createInstance(this);
        String url = "";
        boolean isDigiCase = false;
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            isDigiCase = getIntent().getBooleanExtra("digicaseCheckout", false);
        }
        webView = new WebView(this);
        JavaScriptInterface jsi = new JavaScriptInterface(getApplicationContext());
        // Page scripts reach the bridge as Android.continueShopping(), Android.getUserData(json)
        // and Android.onDigiCasePurchase(json).
        webView.addJavascriptInterface(jsi, "Android");
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are cleared asynchronously before the first load; the callback only logs whether
        // any were removed.
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                WLLog.d(CheckoutActivity.getTag(), "onReceiveValue() " + value);
            }
        });
        cookieManager.setAcceptCookie(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                WLLog.d("onConsoleMessage ::", "message >>" + message);
            }
        });

        webView.setWebViewClient(new CheckoutWebViewClient());

        setContentView(webView);
        // Form body in the shape "session_key=<key>"; the key itself is kept out of the log on the
        // next line.
        String _token = "session_key=" + sessionKey;
        WLLog.d(TAG, "params: session_key=<hidden>");
        WLLog.d(TAG, "url: " + url);

        // Example: digicaseCheckout=true with a url extra loads that url by GET. A false flag or
        // an empty url posts the token to CART_CHECKOUT_PAGE_URL instead.
        if (isDigiCase && !url.isEmpty()) {
            WLLog.d(TAG, isDigiCase + " ");
            webView.loadUrl(url);
        } else {
            WLLog.d(TAG, CART_CHECKOUT_PAGE_URL);
            webView.postUrl(CART_CHECKOUT_PAGE_URL, EncodingUtils.getBytes(_token, "base64"));
        }

        getSharedPreferences(PushManager.class.getName(), Activity.MODE_PRIVATE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The loading dialog is dismissed on pause as well as in onPageFinished, so it does not
        // outlive the visible screen; the field itself is kept.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public class JavaScriptInterface {

        JavaScriptInterface(Context c) {

        }

        @JavascriptInterface
        public void continueShopping() {
            WLLog.d("LOG_TAG", "continueShopping");
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            activity.finish();
        }

        @JavascriptInterface
        public void getUserData(String response) {
            WLLog.d("LOG_TAG", "getUserData" + response);

            String message;
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("status")) {

                    message = "Purchase successful. Item(s) added to your shelf.";
                    Toast.makeText(getApplicationContext(),
                            message,
                            Toast.LENGTH_LONG).show();

                    // Show dialog while shelf is getting updated
                    showAddingDialog();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // dismiss dialog when shelf got updated
                            dismissAddingDialog();
                            Intent intent = new Intent(activity, ShelfActivity.class);
                            intent.putExtra("IS_PURCHASED", true);
                            startActivity(intent);
                            activity.finish();
                            if (handler != null) {
                                WLLog.e("handler", "handler remove callback");
                                // Runs after the callback has fired, so it only drops any other
                                // pending posts of this same Runnable.
                                handler.removeCallbacks(this);
                            }
                        }
                    }, 5000);

                } else {
                    message = "Unable to Purchase.";
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                message = "Unable to Purchase.";
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                activity.finish();
            }

            WLLog.d("LOG_TAG", message);
        }

        @JavascriptInterface
        public void onDigiCasePurchase(String jsonObjectString) {
            WLLog.d("LOG_TAG", "onDigiCasePurchase" + jsonObjectString);
            String message;
            try {
                JSONObject jsonObject = new JSONObject(jsonObjectString);
                new DigiCaseCheckoutWork(activity).checkoutWork(jsonObject, true);
                message = "";
            } catch (JSONException e) {
                e.printStackTrace();
                message = "Unable to Purchase.";
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                activity.finish();
            }
            WLLog.d("LOG_TAG", message);
        }
    }

    class CheckoutWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WLLog.d("checkout url:    " + url);

            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();

            // open smsto links carrying a message body in the SMS app
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                final String[] url_data = url.split("\\?body=");


                if (scheme.equalsIgnoreCase("smsto") || scheme.equalsIgnoreCase("smsto")) {
                    if (url_data != null && url_data.length > 1) {
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_data[0]));
                        // The one-argument URLDecoder.decode uses the platform default charset and
                        // turns '+' into a space.
                        smsIntent.putExtra("sms_body", URLDecoder.decode(url_data[1]));
                        view.getContext().startActivity(smsIntent);
                        return true;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }
}
