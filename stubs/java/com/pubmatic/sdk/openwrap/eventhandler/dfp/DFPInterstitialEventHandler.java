// Stand-in for the PubMatic OpenWrap SDK class of the same name, which no registry serves.
// The Ad Manager side of an interstitial auction: it has no ad either.
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.ui.POBInterstitialRendering;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitialEvent;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitialEventListener;

public class DFPInterstitialEventHandler extends POBInterstitialEvent {
    private final String adUnitId;
    private POBInterstitialEventListener listener;

    public DFPInterstitialEventHandler(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void requestAd(POBBid bid) {
        if (listener != null) listener.onFailedToLoad(new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
    }

    @Override
    public void setEventListener(POBInterstitialEventListener listener) {
        this.listener = listener;
    }

    @Override
    public POBInterstitialRendering getRenderer(String partnerName) {
        return null;
    }

    @Override
    public void show() {
    }
}
