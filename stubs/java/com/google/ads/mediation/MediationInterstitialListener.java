// Stand-in for the legacy Google AdMob mediation API class of the same name (com.google.ads, shipped
// in play-services-ads-lite, which is left out of the build because its SDK does not fit the code).
// What an interstitial adapter reports back to the mediation layer.
package com.google.ads.mediation;

import com.google.ads.AdRequest;

public interface MediationInterstitialListener {
    void onDismissScreen(MediationInterstitialAdapter<?, ?> adapter);

    void onFailedToReceiveAd(MediationInterstitialAdapter<?, ?> adapter, AdRequest.ErrorCode errorCode);

    void onLeaveApplication(MediationInterstitialAdapter<?, ?> adapter);

    void onPresentScreen(MediationInterstitialAdapter<?, ?> adapter);

    void onReceivedAd(MediationInterstitialAdapter<?, ?> adapter);
}
