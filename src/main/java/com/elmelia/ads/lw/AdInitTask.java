/*
 * Fetches the resolver data for one ad unit on a background thread and passes the stream to
 * LVDOAppResolverData. Back on the main thread, it either runs the callback or reports a failure.
 * setAdUnitId and setCallback have to be called before the task runs, because the background and
 * result steps read them. A failed download is only logged; the outcome rests solely on whether an
 * "adURL" value can then be read.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;

/**
 * Reads the SDK's app resolver data for an ad unit in the background; once it holds an "adURL",
 * the callback runs, otherwise the listener is told of a network error.
 */
class AdInitTask extends AsyncTask<Void, Void, Boolean> {

	interface InitCallback {
		void onInit();
	}

	private static String TAG = AdInitTask.class.getSimpleName();

	private final Activity activity;
	private final LVDOAd ad;
	private final LVDOAdListener adListener;
	private String adUnitId;
	private InitCallback callback;

	AdInitTask(Activity activity, LVDOAd ad, LVDOAdListener adListener) {
		this.activity = activity;
		this.ad = ad;
		this.adListener = adListener;
	}

	void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	void setCallback(InitCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		// String.valueOf turns a null unit id into the text "null" rather than throwing;
		// Uri.encode escapes the id for the query string.
		String url = LVDOConstants.APP_RESOLVER_URL + "?adUnitId=" + Uri.encode(String.valueOf(adUnitId));
		try {
			InputStream in = LVDONetworkManager.doGet(url);
			try {
				LVDOAppResolverData.initialize(in);
			} finally {
				// Closed in finally, so the stream is released even when parsing throws.
				if (in != null) in.close();
			}
		} catch (Exception e) {
			LVDOAdUtil.log(TAG, "App resolver data not read: " + e.getMessage());
		}
		return LVDOAppResolverData.getStringValue("adURL") != null;
	}

	@Override
	protected void onPostExecute(Boolean ready) {
		if (ready) {
			// The callback is optional; without one, a successful init has no effect.
			if (callback != null) callback.onInit();
		} else if (adListener != null) {
			adListener.onFailedToReceiveAd(ad, LVDOAdRequest.LVDOErrorCode.NETWORK_ERROR);
		}
	}
}
