// Stand-in for the PubMatic OpenWrap SDK class of the same name, which no registry serves.
// A plain slot: the auction finds no bid and loadAd answers no ads available to the listener on
// the main thread.
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBRequest;

public class POBBannerView extends FrameLayout {

    public abstract static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {
        }

        public void onAdFailed(POBBannerView view, POBError error) {
        }

        public void onAppLeaving(POBBannerView view) {
        }

        public void onAdOpened(POBBannerView view) {
        }

        public void onAdClosed(POBBannerView view) {
        }

        public void onAdClicked(POBBannerView view) {
        }
    }

    private final POBRequest adRequest;
    private final POBBannerEvent eventHandler;
    private POBBannerViewListener listener;

    public POBBannerView(Context context, String publisherId, int profileId, String adUnitId, POBBannerEvent eventHandler) {
        super(context);
        this.adRequest = new POBRequest(publisherId, profileId, adUnitId);
        this.eventHandler = eventHandler;
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    public POBRequest getAdRequest() {
        return adRequest;
    }

    /**
     * The size of the shown creative; null while none is shown.
     */
    public POBAdSize getCreativeSize() {
        return null;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailed(this, new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
        });
    }

    public void destroy() {
        listener = null;
        if (eventHandler != null) eventHandler.destroy();
        removeAllViews();
    }
}
