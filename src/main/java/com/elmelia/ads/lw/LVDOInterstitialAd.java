/*
 * Wraps an IAB_MRECT LVDOAdView: loading and readiness pass through to it, and show moves that
 * view into a full-screen dialog. The listener wrapper puts this object in place of the inner view
 * in every callback, so listeners see the interstitial. Present and dismiss events come from show
 * and from the dialog itself, not from the view.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

/**
 * A full-screen ad: loads like an IAB_MRECT view (interstitial placement) and, once ready, show
 * presents it in a full-screen dialog.
 */
public class LVDOInterstitialAd implements LVDOAd {

	private final Activity activity;
	private final LVDOAdView adView;
	/**
	 * Kept here so that show and the dialog's dismissal can report to the listener with this
	 * object.
	 */
	private LVDOAdListener adListener;

	public LVDOInterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adView = new LVDOAdView(activity, LVDOAdSize.IAB_MRECT, adUnitId);
	}

	@Override
	public boolean isReady() {
		return adView.isReady();
	}

	@Override
	public void loadAd(LVDOAdRequest request) {
		adView.loadAd(request);
	}

	@Override
	public void setAdListener(final LVDOAdListener listener) {
		this.adListener = listener;
		// A null listener clears the view's listener instead of wrapping null.
		adView.setAdListener(listener == null ? null : new LVDOAdListener() {
			public void onReceiveAd(LVDOAd ad) {
				listener.onReceiveAd(LVDOInterstitialAd.this);
			}

			public void onFailedToReceiveAd(LVDOAd ad, LVDOAdRequest.LVDOErrorCode code) {
				listener.onFailedToReceiveAd(LVDOInterstitialAd.this, code);
			}

			public void onPresentScreen(LVDOAd ad) {
				listener.onPresentScreen(LVDOInterstitialAd.this);
			}

			public void onDismissScreen(LVDOAd ad) {
				listener.onDismissScreen(LVDOInterstitialAd.this);
			}

			public void onLeaveApplication(LVDOAd ad) {
				listener.onLeaveApplication(LVDOInterstitialAd.this);
			}
		});
	}

	public void show() {
		// Does nothing until the ad is ready, so calling show too early is silently ignored.
		if (!isReady()) return;
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// A view can have only one parent, so it is detached from any earlier one first; adding it
		// otherwise would throw IllegalStateException.
		if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
		dialog.setContentView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The field is read when the dialog closes, so a listener set after show still receives
		// the dismissal.
		dialog.setOnDismissListener(d -> {
			if (adListener != null) adListener.onDismissScreen(this);
		});
		dialog.show();
		// Reported right after the dialog is asked to show.
		if (adListener != null) adListener.onPresentScreen(this);
	}
}
