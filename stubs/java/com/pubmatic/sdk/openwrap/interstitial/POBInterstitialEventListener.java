// Stand-in for the PubMatic OpenWrap SDK class of the same name, which no registry serves.
package com.pubmatic.sdk.openwrap.interstitial;

import com.pubmatic.sdk.common.POBError;

public interface POBInterstitialEventListener {
    void onAdServerWin();

    void onOpenWrapPartnerWin(String bidId);

    void onFailedToLoad(POBError error);
}
