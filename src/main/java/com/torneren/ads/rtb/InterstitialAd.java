/*
 * Wraps a BannerAd set to the interstitial format and sized to the full screen in dp. It acts as
 * that ad's listener and passes each event on to the app's listener. show starts AdActivity only
 * once an ad with HTML is stored. createView then builds a BaseHtmlAdView whose clicks go back
 * through BannerAd.openClickUrl.
 */
package com.torneren.ads.rtb;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkPlugin;

/**
 * A full-screen HTML ad: load asks the RTB server for an interstitial of the screen's size, show
 * opens AdActivity with it.
 */
public class InterstitialAd implements BannerAdEventListener {

    public interface OnAdCanBeClosed {
        void onAdCanBeClosed();
    }

    public interface OnAdCompleted {
        void onAdCompleted();
    }

    static final String FORMAT_INTERSTITIAL = "interstitial";

    @NonNull
    private final Context context;
    @NonNull
    private final BannerAd bannerAd;
    private BannerAdEventListener listener;
    private OnAdCanBeClosed onAdCanBeClosed;
    private boolean canBeClosed;
    private boolean shown;
    private boolean closed;

    public InterstitialAd(@NonNull Context context, @NonNull String appId, @Nullable String placement, @NonNull SdkPlugin plugin) {
        this.context = context;
        // This instance receives the wrapped ad's events first and forwards them; the app's
        // listener is set separately through setAdEventListener.
        bannerAd = new BannerAd(context, appId, placement, plugin);
        bannerAd.setFormat(FORMAT_INTERSTITIAL);
        bannerAd.setBannerAdEventListener(this);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels are divided by density and truncated, and the size is fixed here: a 1080 by 2340
        // pixel screen at density 2.75 asks for 392 by 850 dp.
        bannerAd.setSize(new BannerAdView.BannerSize((int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density)));
    }

    public void setAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load(@Nullable String key) {
        bannerAd.load(key);
    }

    public boolean isLoaded() {
        Ad ad = bannerAd.getAd();
        // An ad whose JSON had no html counts as not loaded.
        return ad != null && ad.getHTML() != null;
    }

    public void show() {
        // Does nothing, and sends no event, when no ad is loaded.
        if (isLoaded()) AdActivity.startActivity(context, this);
    }

    int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    void setOnAdCanBeClosed(OnAdCanBeClosed onAdCanBeClosed) {
        this.onAdCanBeClosed = onAdCanBeClosed;
    }

    @Nullable
    View createView(@NonNull Context activityContext, @NonNull OnAdCompleted onAdCompleted) {
        final Ad ad = bannerAd.getAd();
        // Returns null, leaving shown and canBeClosed unchanged, when there is no HTML to show.
        if (ad == null || ad.getHTML() == null) return null;
        BaseHtmlAdView view = new BaseHtmlAdView(activityContext) {
            @Override
            protected Ad getAd() {
                return ad;
            }

            @Override
            void openClickUrl(String clickUrl) {
                bannerAd.openClickUrl(clickUrl);
            }
        };
        view.showHtmlContent(ad.getAdomain(), ad.getHTML());
        // An HTML page can be closed at once, so the close button starts visible and
        // onAdCanBeClosed has nothing to announce later.
        shown = true;
        canBeClosed = true;
        return view;
    }

    boolean canBeClosed() {
        return canBeClosed;
    }

    boolean isShown() {
        return shown;
    }

    /**
     * Reported to the app as a load failure with a fixed reason.
     */
    void showFailed() {
        if (listener != null) listener.onAdFailedToLoad("Show failed");
    }

    void close() {
        closed = true;
    }

    @Override
    public void onAdClicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(String descr) {
        if (listener != null) listener.onAdFailedToLoad(descr);
    }

    @Override
    public void onAdLoad(int price, Ad.Ext ext) {
        if (listener != null) listener.onAdLoad(price, ext);
    }
}
