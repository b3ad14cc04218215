/*
 * Base for one network's banner provider, holding the mediation context, network config, manager
 * listener and slot info given at construction. Subclasses supply init, loading, adToView, size
 * support and SDK lifecycle updates. The protected helpers loadSuccess, failLoad, click and
 * addView each forward to the Listener with this instance as the source, which lets the manager
 * tell its current provider from replaced ones.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.ProviderUpdateAction;

import java.util.Map;
import java.util.Set;

/**
 * One ad network's banner in the waterfall. The manager calls init; the provider reports back
 * through loadSuccess or failLoad, and after a success the manager calls adToView, which hands
 * the banner's view to addView.
 */
public abstract class BannerProviderBase {

    public interface Listener {
        void onProviderLoaded(BannerProviderBase provider);

        void onProviderFailed(BannerProviderBase provider, String error);

        void onProviderClicked(BannerProviderBase provider);

        void onProviderView(BannerProviderBase provider, View view, ViewGroup.LayoutParams layoutParams);
    }

    private final MediationContext mediationContext;
    private final AdNetworkConfig adNetworkConfig;
    private final Listener listener;
    private final BannerInfoProvider bannerInfoProvider;

    /**
     * Package-private, so every subclass must live in this package.
     */
    BannerProviderBase(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, Listener listener,
                       BannerInfoProvider bannerInfoProvider) {
        this.mediationContext = mediationContext;
        this.adNetworkConfig = adNetworkConfig;
        this.listener = listener;
        this.bannerInfoProvider = bannerInfoProvider;
    }

    abstract void init(Context context, @Nullable String appID);

    public abstract void loadNextAd();

    abstract void adToView();

    public abstract Set<AdSize> getSupportedSizes();

    public abstract void updateProviderSDK(ProviderUpdateAction action, Activity activity);

    protected MediationContext getMediationContext() {
        return mediationContext;
    }

    protected AdNetworkConfig getAdNetworkConfig() {
        return adNetworkConfig;
    }

    protected BannerInfoProvider getBannerInfoProvider() {
        return bannerInfoProvider;
    }

    /**
     * Asks the mediation context on each call rather than keeping its own Context, and the result
     * may be null.
     */
    @Nullable
    protected Context getContext() {
        return mediationContext.getContext();
    }

    /**
     * The network's credentials for the slot's size.
     */
    protected Map<String, String> getCredentialsBySizeForView() {
        // The size is read at call time, so a setSize on the manager after construction changes
        // which credentials come back; for example, BANNER_300x250 asks the config for 300 by 250.
        AdSize size = bannerInfoProvider.getSize();
        return adNetworkConfig.getCredentials(size.getWidth(), size.getHeight());
    }

    protected void loadSuccess() {
        listener.onProviderLoaded(this);
    }

    protected void failLoad(String error) {
        listener.onProviderFailed(this, error);
    }

    protected void click() {
        listener.onProviderClicked(this);
    }

    /**
     * The manager passes the view straight to its OnAdViewListener without changing threads.
     */
    protected void addView(View view, ViewGroup.LayoutParams layoutParams) {
        listener.onProviderView(this, view, layoutParams);
    }
}
