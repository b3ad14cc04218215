/*
 * Receives the result of one Google Ad Manager interstitial load and writes it back into the
 * owning MyInterstitialAd: the loaded ad, the fallback index and the failure flag. On success it
 * attaches a FullScreenDismissCallback, so dismissing the ad starts the next load. On failure it
 * notifies the listener once and reloads, which lets the owner pick the next fallback unit id.
 */
package com.ralvotor.whitelabel.other.myads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.log.WLLog;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
	final MyInterstitialAd owner;
	final Context context;
	final boolean epaper;
	final String adUnitId;

	InterstitialLoadCallback(MyInterstitialAd owner, Context context,
							 boolean epaper, String adUnitId) {
		this.owner = owner;
		this.context = context;
		this.epaper = epaper;
		this.adUnitId = adUnitId;
	}

	@Override
	public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
		// -1 ends the fallback cycle, so the next load resets the failure flag and starts from the
		// configured id.
		owner.adUnitIndex = -1;
		owner.adManagerInterstitial = interstitialAd;

		WLLog.d("MyInterstitialAd", "onAdLoadedi()   " + interstitialAd.getAdUnitId());

		AnalyticsHelper.getInstance(context).trackAdFcmEvent(
				"interstitial",
				((Activity)context).getLocalClassName(),"Interstitial - over",1,"google_ad_manager",new AdSize(0, 0),adUnitId);


		interstitialAd.setFullScreenContentCallback(new FullScreenDismissCallback(this));

		// The static override is read before it is cleared on the next line, so showAd() runs only
		// when this load had no override id.
		if(TextUtils.isEmpty(MyInterstitialAd.adunitId))
		{
			owner.showAd();
		}
		MyInterstitialAd.adunitId="";
	}

	@Override
	public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

		// Cleared first; the failure event logs the requested id.
		MyInterstitialAd.adunitId="";

		String errorReason = "onFailedToReceiveAdi" + "(" + loadAdError + ")"+ adUnitId;

		AnalyticsHelper.getInstance(context).trackAdFcmEvent(
				"interstitial",
				((Activity)context).getLocalClassName(),"Interstitial - over",0,"google_ad_manager",new AdSize(0, 0),adUnitId);


		WLLog.d("MyInterstitialAd", errorReason);

		// The reload makes the owner pick the next fallback id and clear the flag. Once the list
		// is used up, a failure with the flag still set ends the chain.
		if(!owner.adFailureReported)
		{
			owner.adFailureReported=true;

			if (owner.adClosedListener != null)
			{
				owner.adClosedListener.onAdFailed();
			}

			owner.loadInterstitialAd(context, false);
		}
	}
}
