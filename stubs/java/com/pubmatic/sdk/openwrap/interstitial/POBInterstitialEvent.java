// Stand-in for the PubMatic OpenWrap SDK class of the same name, which no registry serves.
package com.pubmatic.sdk.openwrap.interstitial;

import com.pubmatic.sdk.common.ui.POBInterstitialRendering;
import com.pubmatic.sdk.openwrap.core.POBBid;

public abstract class POBInterstitialEvent {
    public abstract void requestAd(POBBid bid);

    public abstract void setEventListener(POBInterstitialEventListener listener);

    public abstract POBInterstitialRendering getRenderer(String partnerName);

    public abstract void show();

    public void destroy() {
    }
}
