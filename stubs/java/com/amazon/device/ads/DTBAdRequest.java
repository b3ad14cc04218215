// Stand-in for the Amazon Publisher Services (DTB) SDK class of the same name, which no registry serves.
// A bid request: no bid comes back, so the callback hears no fill on the main thread.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No bid for the slot")));
    }
}
