// Stand-in for the PubMatic OpenWrap SDK class of the same name, which no registry serves.
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.pubmatic.sdk.openwrap.banner.POBBannerEvent;

public class DFPBannerEventHandler extends POBBannerEvent {
    private final String adUnitId;
    private final AdSize[] adSizes;

    public DFPBannerEventHandler(Context context, String adUnitId, AdSize... adSizes) {
        this.adUnitId = adUnitId;
        this.adSizes = adSizes;
    }
}
