/*
 * A WebView set up for plain HTML ads: JavaScript and plugins are on, caching and saved passwords
 * are off, there are no scrollbars, and links go through LVDOAdWebViewClient. When an ad size is
 * set, onMeasure ignores the parent's constraints and reports the ad's pixel size. Sizes flagged
 * as full width or auto height use the full screen width or height instead.
 */
package com.elmelia.ads.lw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class LVDOAdWebView extends WebView {

	private LVDOAdSize adSize;

	private static String TAG = LVDOAdWebView.class.getSimpleName();

	/**
	 * Leaves adSize null, so onMeasure falls back to normal WebView measuring.
	 */
	public LVDOAdWebView(Context context) {
		super(context);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public LVDOAdWebView(final Context context, LVDOAdSize adSize,
			final boolean reportEvents) {
		super(context);

		this.adSize = adSize;

		// Based on Device adjust some parameters
		final String deviceName = Build.MODEL;
		final String deviceManufacturer = Build.MANUFACTURER;

		LVDOAdUtil.log(TAG, "deviceName: " + deviceName);
		LVDOAdUtil.log(TAG, "deviceMan: " + deviceManufacturer);

		// setup settings
		setBackgroundColor(Color.BLACK);

		WebSettings settings = getSettings();

		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportMultipleWindows(false);
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);

		// Software layer, except on ASUS devices
		if (!deviceManufacturer.equalsIgnoreCase("asus")) {
			// Software rendering applies from API 11 on and is skipped when the manufacturer name
			// equals "asus" in any letter case.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}

		// The context is cast to Activity, so this constructor needs an Activity context.
		setWebViewClient(new LVDOAdWebViewClient(
				(Activity) context, reportEvents));

		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}

		});
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		if (isInEditMode()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// Ensure we stay within the size of our ad.
		if (adSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		float density = metrics.density;
		// Example: a 300x250 ad at density 1.5 measures 450x375 pixels; with isFullWidth set, the
		// width is metrics.widthPixels instead.
		int width = adSize.isFullWidth() ? metrics.widthPixels
				: (int) (adSize.getWidth() * density);
		int height = (int) (adSize.isAutoHeight() ? metrics.heightPixels
				: (adSize.getHeight() * density));
		setMeasuredDimension(width, height);
	}

	public synchronized void setAdSize(final LVDOAdSize adSize) {
		this.adSize = adSize;
		// requestLayout makes the new size take effect through onMeasure.
		requestLayout();
	}
}
