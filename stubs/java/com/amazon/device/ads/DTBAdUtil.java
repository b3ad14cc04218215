// Stand-in for the Amazon Publisher Services (DTB) SDK class of the same name, which no registry serves.
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class DTBAdUtil {
    public static final DTBAdUtil INSTANCE = new DTBAdUtil();

    private DTBAdUtil() {
    }

    /**
     * An Ad Manager request carrying the bid's targeting; a stand-in bid carries none.
     */
    public AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        return new AdManagerAdRequest.Builder();
    }
}
