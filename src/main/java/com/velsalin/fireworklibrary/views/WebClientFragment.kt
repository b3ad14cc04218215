/*
 * Shows a full-screen, translucent dialog holding a WebView that loads the "action_url" argument
 * and watches navigation for the "redirect_uri" argument. Before loading, the WebView cache,
 * history and all cookies are wiped. MyWebViewClient shows the progress bar while pages load. When
 * a URL starts with the redirect URI and contains "code=", the client dismisses the fragment and
 * passes the text after "code=" to FwSDK.userLoginAuthorization. Dismissal, whether by that path
 * or by the back view, fires dialogDismissListener once and then clears it.
 */
package com.velsalin.fireworklibrary.views

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment

import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R

class WebClientFragment : DialogFragment() {

    /**
     * Callback notified from onDismiss; the fragment keeps it only until dismissal or destruction.
     */
    interface DialogDismissListener {
        fun onDismissed()
    }

    private var rootView: View? = null

    private var progressBar: ProgressBar? = null

    private var dismissListener:DialogDismissListener? = null

    /**
     * Set this before the dialog is dismissed, because onDismiss clears it after one call.
     */
    var dialogDismissListener:DialogDismissListener?
        get() {
            return dismissListener
        }
        set(value) {
            dismissListener = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NORMAL with a translucent, title-less fullscreen theme makes the dialog cover the
        // whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fw_activity_web_client, container, false)
        return rootView
    }

    override fun onDestroy() {
        // Dropping the listener here stops a destroyed fragment from calling back into its owner.
        dismissListener = null
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener gets at most one call each time it is set, since it is nulled right after.
        dismissListener?.onDismissed()
        dismissListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments become empty strings; an empty actionUrl skips loading and an empty
        // redirectUri turns off redirect handling.
        val actionUrl = arguments?.getString("action_url") ?: ""
        val redirectUri = arguments?.getString("redirect_uri") ?: ""


        progressBar = view.findViewById<ProgressBar>(R.id.loading)
        val webView = view.findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        // The client keeps its own references to this progressBar and redirectUri, so later
        // changes to the fragment's fields don't reach it.
        webView.webViewClient = MyWebViewClient(this, progressBar, redirectUri)

        if(redirectUri.isNotEmpty()) {
            // A fixed mobile browser user-agent replaces the WebView default, but only when a
            // redirect URI is given.
            webView.settings.userAgentString = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36"
        }

        if (actionUrl.length > 0) {
            // Wiping cache, history and cookies first means the page starts with no earlier
            // session state.
            webView.clearCache(true)
            webView.clearHistory()
            clearCookies(context)

            webView.loadUrl(actionUrl)
        }

        rootView?.let { root ->
            val backView = root.findViewById<View>(R.id.back)
            backView?.let { back ->
                back.setOnClickListener {
                    // dismiss() goes through onDismiss, so the listener fires on this path too.
                    dismiss()
                }
            }
        }
    }

    /**
     * On API 22 and up the CookieManager removal runs asynchronously and is then flushed to
     * storage. Older versions sync through CookieSyncManager, and with a null context nothing is
     * removed there.
     */
    fun clearCookies(context: Context?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
        } else if (context != null) {
            // On older versions CookieSyncManager must exist before cookie changes are persisted;
            // stopSync followed by sync pushes the removal out.
            val cookieSyncManager = CookieSyncManager.createInstance(context)
            cookieSyncManager.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncManager.stopSync()
            cookieSyncManager.sync()
        }
    }

    /**
     * WebViewClient that shows the progress bar while a page loads and intercepts the redirect
     * carrying a code.
     */
    class MyWebViewClient(
        val fragment: DialogFragment,
        var progressBar: ProgressBar?,
        var redirectUri: String?
    ) : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Shown on each page start and hidden again by whichever of onPageCommitVisible or
            // onPageFinished runs first.
            progressBar?.visibility = View.VISIBLE
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            progressBar?.visibility = View.GONE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressBar?.visibility = View.GONE
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            // Keeps the default WebViewClient handling for SSL errors.
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            if (!redirectUri.isNullOrEmpty() && url!!.startsWith(redirectUri!!) && url.contains("code=")) {
                val uri = url.substringAfter("code=")
                fragment.dismiss()
                FwSDK.userLoginAuthorization(uri)
            }
            // Returning false lets the WebView load the URL itself, even after the dismissal
            // above.
            return false
        }
    }
}
