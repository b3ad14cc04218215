// Stand-in for the InMobi SDK 9.x class of the same name (no registry serves 9.x; 7.2.7 has another API).
// load answers no fill to the listener on the main thread, so it is never ready to show.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(this, InMobiAdRequestStatus.noFill());
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        if (listener != null) listener.onAdDisplayFailed(this);
    }
}
