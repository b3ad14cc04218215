/*
 * Handles navigation from ad WebViews and returns true for every URL, so the WebView never loads a
 * link itself. Schemes for device handlers, such as tel:, sms: or geo:, go to the system; other
 * URLs open in LVDOBrowserActivity, with the system viewer as fallback when that activity isn't
 * declared. When reportEvents is set, each launch reports a present event, plus a click for
 * browser URLs. Handing a URL to another app reports leave-application whether or not reportEvents
 * is set.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmelia.ads.lw.mraid.LVDOBrowserActivity;

public class LVDOAdWebViewClient extends WebViewClient {

	private Activity activity;
	private boolean reportEvents;

	private static String TAG = LVDOAdWebViewClient.class.getSimpleName();

	public LVDOAdWebViewClient(Activity activity, boolean reportEvents) {
		this.activity = activity;
		this.reportEvents = reportEvents;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LVDOAdUtil.log(TAG, "page finished call");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Log.e(TAG, "Error in Web View: " + description);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LVDOAdUtil.log(TAG, "WebViewClient: url=>" + url);

		// Handle for following
		if (url.startsWith("tel:") || /* if it is phone url */
		url.startsWith("voicemail:") || /* if it is voicemail url */
		url.startsWith("sms:") || /* if it is sms url */
		url.startsWith("mailto:") || /* if it is mail url */
		url.startsWith("geo:") || /* if it is a map location */
		url.startsWith("google.streetview:")) {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// If no app handles the scheme, only a warning is logged and no event is reported, yet
			// true is still returned so the WebView stays on the ad.
			try {
				activity.startActivity(intent);
				if (reportEvents) {
					LVDOAdUtil.presentListener();
				}
				LVDOAdUtil.leaveAppListener();
			} catch (ActivityNotFoundException e) {

				Log.w(TAG, "Could not handle intent with URI: " + url
						+ ". Is this intent unsupported on your phone?");
			}
			return true;
		} else { // Open the url in Mraid Activity

			Uri uri = Uri.parse(url);
			try {
				Intent i = new Intent(activity, LVDOBrowserActivity.class);
				i.putExtra("extra_url", url);
				activity.startActivity(i);

				if (reportEvents) {
					LVDOAdUtil.presentListener();
					LVDOAdUtil.clickListener();
				}

			} catch (ActivityNotFoundException e) {
				Log.e(TAG, "MraidBrowserActivity must be define in Manifest file");
				// Fallback when LVDOBrowserActivity is not in the manifest: the URL goes to the
				// system viewer and is reported like a browser click, plus leave-application.
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(i);

				if (reportEvents) {
					LVDOAdUtil.presentListener();
					LVDOAdUtil.clickListener();
				}

				LVDOAdUtil.leaveAppListener();
			}
			return true;
		}
	}
}
