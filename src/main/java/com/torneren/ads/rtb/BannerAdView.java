/*
 * Shows an HTML banner ad and relays its events to the app. Size, location and GDPR consent are
 * kept in fields and copied into the BannerAd when setKey creates it; after that, each setter also
 * passes its value on at once. setKey must come before load. The BannerAd reports back to this
 * view as its listener, and onAdLoad renders the ad's HTML before forwarding the event.
 */
package com.torneren.ads.rtb;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkPlugin;

public class BannerAdView extends BaseHtmlAdView implements BannerAdEventListener {
    
    public static class BannerSize {
        public int width;
        public int height;
    
        public BannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private BannerAd mBannerAd;
    private BannerAdEventListener mBannerAdEventListener;
    /**
     * Default size, used when setSize is never called; setSize fills in missing values in
     * density-independent units.
     */
    private BannerSize mBannerSize = new BannerSize(320, 50);
    private Location mLocation;
    private boolean gdprConsent = true;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected @Nullable Ad getAd() {
        if (mBannerAd == null) return null;
        return mBannerAd.getAd();
    }

    public void load(@Nullable String key) {
        // load without a prior setKey fails here, because only setKey creates mBannerAd.
        if (mBannerAd == null) throw new IllegalStateException("Key is not set");
        mBannerAd.load(key);
    }

    @Override
    public void onAdClicked() {
        // The listener is read once into a local, so the null check and the call use the same
        // object.
        BannerAdEventListener listener = mBannerAdEventListener;
        if (listener != null) listener.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(String descr) {
        BannerAdEventListener listener = mBannerAdEventListener;
        if (listener != null) listener.onAdFailedToLoad(descr);
    }

    @Override
    public void onAdLoad(int price, Ad.Ext ext) {
        // A missing ad or missing HTML goes through onAdFailedToLoad, so the app listener gets
        // "Invalid Ad response" rather than onAdLoad.
        if (mBannerAd.getAd() == null || mBannerAd.getAd().getHTML() == null) {
            onAdFailedToLoad("Invalid Ad response");
        } else {
            String html = mBannerAd.getAd().getHTML();
            // The page is rendered before the app is told the ad loaded.
            showHtmlContent(mBannerAd.getAd().getAdomain(), html);

            BannerAdEventListener listener = mBannerAdEventListener;
            if (listener != null) listener.onAdLoad(price, ext);
        }
    }

    @Override
    void openClickUrl(String clickUrl) {
        if (mBannerAd == null) return;
        mBannerAd.openClickUrl(clickUrl);
    }

    public void setBannerAdEventListener(BannerAdEventListener bannerAdEventListener) {
        mBannerAdEventListener = bannerAdEventListener;
    }

    public void setGdprConsent(boolean gdprConsent) {
        this.gdprConsent = gdprConsent;
        if (mBannerAd != null) mBannerAd.setGdprConsent(gdprConsent);
    }

    public void setKey(@NonNull String appId, @Nullable String placement, @NonNull SdkPlugin plugin) {
        // Each call replaces any earlier BannerAd, then copies the cached settings into it.
        mBannerAd = new BannerAd(getContext(), appId, placement, plugin);
        mBannerAd.setBannerAdEventListener(this);
        if (mBannerSize != null) mBannerAd.setSize(mBannerSize);
        if (mLocation != null) mBannerAd.setLocation(mLocation);
        mBannerAd.setGdprConsent(gdprConsent);
    }

    public void setLocation(Location location) {
        mLocation = location;
        if (mBannerAd != null) mBannerAd.setLocation(mLocation);
    }

    public void setSize(BannerSize bannerSize) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        float density = getContext().getResources().getDisplayMetrics().density;
        int screenWidth = dm.widthPixels;
        mBannerSize = bannerSize;
        // Non-positive values are replaced in the caller's own object. Width becomes the screen
        // width in dp, so 1080 px at density 3.0 gives 360. Height becomes 50.
        if (mBannerSize.width <= 0) mBannerSize.width = (int)(screenWidth / density);
        if (mBannerSize.height <= 0) mBannerSize.height = 50;
        if (mBannerAd != null) mBannerAd.setSize(mBannerSize);
    }
}
