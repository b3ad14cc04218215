// Stand-in for the legacy Google AdMob mediation API class of the same name (com.google.ads, shipped
// in play-services-ads-lite, which is left out of the build because its SDK does not fit the code).
// What a banner adapter reports back to the mediation layer.
package com.google.ads.mediation;

import com.google.ads.AdRequest;

public interface MediationBannerListener {
    void onClick(MediationBannerAdapter<?, ?> adapter);

    void onDismissScreen(MediationBannerAdapter<?, ?> adapter);

    void onFailedToReceiveAd(MediationBannerAdapter<?, ?> adapter, AdRequest.ErrorCode errorCode);

    void onLeaveApplication(MediationBannerAdapter<?, ?> adapter);

    void onPresentScreen(MediationBannerAdapter<?, ?> adapter);

    void onReceivedAd(MediationBannerAdapter<?, ?> adapter);
}
