package com.elmelia.ads.lw;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Fetches one ad (params[0] is its URL) in the background. An answer with an "ad" is shown in
 * the view; an error answer ("errorCode"/"errorReason") or an answer without content is reported
 * to the listener, a failed request as a network error.
 */
class AdFetchTask extends AsyncTask<String, Void, Object> {

	private static String TAG = AdFetchTask.class.getSimpleName();

	private final Activity activity;
	private final LVDOAdView adView;
	private final LVDOAdListener adListener;
	private final LVDOAdSize adSize;

	AdFetchTask(Activity activity, LVDOAdView adView, LVDOAdListener adListener, LVDOAdSize adSize) {
		this.activity = activity;
		this.adView = adView;
		this.adListener = adListener;
		this.adSize = adSize;
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			String body = read(LVDONetworkManager.doGet(params[0]));
			LVDOAdUtil.log(TAG, "ad response: " + body);
			if (body.contains("errorCode")) {
				return LVDOAdParser.parseError(body);
			}
			LVDOAdConfig config = LVDOAdParser.parse(body);
			if (config.getContent() == null || config.getContent().trim().length() == 0) {
				return LVDOAdRequest.LVDOErrorCode.NO_FILL;
			}
			return config;
		} catch (Exception e) {
			LVDOAdUtil.log(TAG, "ad request failed: " + e.getMessage());
			return LVDOAdRequest.LVDOErrorCode.NETWORK_ERROR;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof LVDOAdConfig) {
			adView.doAfterFetchAd((LVDOAdConfig) result);
			if (adListener != null) adListener.onReceiveAd(adView);
			return;
		}
		LVDOAdRequest.LVDOErrorCode code;
		if (result instanceof LVDOErrorData) {
			code = toErrorCode(((LVDOErrorData) result).getErrorCode());
			LVDOAdUtil.log(TAG, "ad error: " + ((LVDOErrorData) result).getErrorMessage());
		} else {
			code = (LVDOAdRequest.LVDOErrorCode) result;
		}
		adView.loading = false;
		if (adListener != null) adListener.onFailedToReceiveAd(adView, code);
	}

	/**
	 * The code names an LVDOErrorCode (case ignored); any other code is an internal error.
	 */
	static LVDOAdRequest.LVDOErrorCode toErrorCode(String errorCode) {
		if (errorCode != null) {
			for (LVDOAdRequest.LVDOErrorCode code : LVDOAdRequest.LVDOErrorCode.values()) {
				if (code.name().equalsIgnoreCase(errorCode.trim())) return code;
			}
		}
		return LVDOAdRequest.LVDOErrorCode.INTERNAL_ERROR;
	}

	private static String read(InputStream in) throws java.io.IOException {
		if (in == null) return "";
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = stream.read(buffer)) != -1) out.write(buffer, 0, n);
			return out.toString("UTF-8");
		}
	}
}
