// Stand-in for the legacy Google AdMob mediation API class of the same name (com.google.ads, shipped
// in play-services-ads-lite, which is left out of the build because its SDK does not fit the code).
package com.google.ads.mediation;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;

public interface MediationBannerAdapter<ADDITIONAL_PARAMETERS extends NetworkExtras, SERVER_PARAMETERS extends MediationServerParameters>
        extends MediationAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {
    void requestBannerAd(MediationBannerListener listener, Activity activity, SERVER_PARAMETERS serverParameters,
                         AdSize adSize, MediationAdRequest mediationAdRequest, ADDITIONAL_PARAMETERS networkExtras);

    View getBannerView();
}
