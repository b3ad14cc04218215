// Stand-in for the legacy Google AdMob mediation API class of the same name (com.google.ads, shipped
// in play-services-ads-lite, which is left out of the build because its SDK does not fit the code).
package com.google.ads.mediation;

import android.app.Activity;

public interface MediationInterstitialAdapter<ADDITIONAL_PARAMETERS extends NetworkExtras, SERVER_PARAMETERS extends MediationServerParameters>
        extends MediationAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {
    void requestInterstitialAd(MediationInterstitialListener listener, Activity activity, SERVER_PARAMETERS serverParameters,
                               MediationAdRequest mediationAdRequest, ADDITIONAL_PARAMETERS networkExtras);

    void showInterstitial();
}
