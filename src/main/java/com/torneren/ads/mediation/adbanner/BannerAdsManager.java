/*
 * Drives a banner waterfall on the main thread. attach sets the attached flag and calls
 * loadNextAd, which asks the global MediationContext for credentials, takes the banner format's
 * waterfall and resets the index to -1. tryNextProvider then walks forward, skipping each entry
 * whose name no provider matches, whose SDK is absent or whose supported sizes lack the current
 * size, and inits the first usable provider. Providers report back through the Listener methods,
 * and only callbacks from the current provider count: a load shows the view, and a failure moves
 * on to the next entry. When the list runs out, the listener receives the last error.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.torneren.ads.mediation.AdFormatConfig;
import com.torneren.ads.mediation.AdMediationSDK;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.CredentialsResponse;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the banner waterfall of a BannerAdContainer: with the credentials of the initialized
 * mediation SDK, it tries each ad network of the banner waterfall in order whose SDK the app
 * carries, until one loads. When none does, the listener gets the last failure.
 */
public final class BannerAdsManager implements BannerInfoProvider, BannerProviderBase.Listener {

    public interface OnAdViewListener {
        void onAdView(View view, ViewGroup.LayoutParams layoutParams);
    }

    public interface BannerContainerInfoProvider {
        int getBannerContainerHeightDp();

        int getBannerContainerHeightPx();

        int getBannerContainerWidthDp();

        int getBannerContainerWidthPx();
    }

    /**
     * Waterfall entry name that createProvider matches case-insensitively and that
     * getInstalledProviders reports.
     */
    static final String PROVIDER_VUNGLE = "vungle";

    private final Context context;
    private final OnAdViewListener onAdViewListener;
    private final BannerContainerInfoProvider containerInfoProvider;
    /**
     * Used by runOnMainThread to queue work that arrives on another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BannerListener bannerListener;
    private AdSize size = AdSize.BANNER_320x50;
    @Nullable
    private String zone;
    private boolean autoRefreshProvidersSDK = true;
    /**
     * Gates only loadNextAd: after detach no new run starts, but callbacks from a provider already
     * running still reach the listener.
     */
    private boolean attached;
    private List<AdNetworkConfig> waterfall;
    /**
     * Set to -1 before the first try, then pre-incremented by tryNextProvider, so it equals
     * waterfall.size() once the list is exhausted.
     */
    private int waterfallIndex;
    /**
     * The provider currently loading or shown; callbacks from any other instance are ignored, and
     * the field is set to null when the waterfall fails.
     */
    @Nullable
    private BannerProviderBase provider;

    public BannerAdsManager(Context context, OnAdViewListener onAdViewListener,
                            BannerContainerInfoProvider containerInfoProvider) {
        this.context = context;
        this.onAdViewListener = onAdViewListener;
        this.containerInfoProvider = containerInfoProvider;
    }

    /**
     * Names of the banner networks whose SDK is in the app.
     */
    public static List<String> getInstalledProviders() {
        List<String> list = new ArrayList<>();
        if (ProviderVungle.isProviderInstalled()) list.add(PROVIDER_VUNGLE);
        return list;
    }

    public void attach() {
        attached = true;
        loadNextAd();
    }

    public void detach() {
        attached = false;
    }

    /**
     * Starts the waterfall over from its first network.
     */
    public void loadNextAd() {
        // Does nothing until attach has set the flag.
        if (!attached) return;
        MediationContext mediationContext = AdMediationSDK.getMediationContext();
        if (mediationContext == null) {
            fail("AdMediationSDK is not initialized");
            return;
        }
        // The credentials callback may arrive on any thread, so its whole body runs through
        // runOnMainThread before it touches the waterfall state.
        mediationContext.getCredentials((credentials, error) -> runOnMainThread(() -> {
            AdFormatConfig banner = credentials == null ? null : credentials.getBannerAdFormatConfig();
            if (banner == null) {
                fail(error != null ? error : "No banner waterfall");
                return;
            }
            waterfall = banner.getWaterfall();
            // -1 makes the first ++waterfallIndex land on entry 0; "No fill" is what the listener
            // gets if no entry is usable at all.
            waterfallIndex = -1;
            tryNextProvider(mediationContext, "No fill");
        }));
    }

    private void tryNextProvider(MediationContext mediationContext, String lastError) {
        // Example: with waterfall [a, b] where a has no provider, the index goes to 0 (skipped),
        // then 1 (inited, return). If b fails later, onProviderFailed re-enters here, the index
        // becomes 2, the loop ends and fail reports b's error.
        while (++waterfallIndex < waterfall.size()) {
            AdNetworkConfig config = waterfall.get(waterfallIndex);
            BannerProviderBase next = createProvider(mediationContext, config);
            if (next == null || !next.getSupportedSizes().contains(size)) continue;
            provider = next;
            AdsATALog.i("#BANNER waterfall " + waterfallIndex + ": " + config.getName());
            // provider is assigned before init, so a callback fired during init already passes the
            // identity check; every entry's credential is read under the same app-id key.
            next.init(context, config.getCredentials().get(ProviderVungle.KEY_APP_ID));
            return;
        }
        provider = null;
        fail(lastError);
    }

    @Nullable
    private BannerProviderBase createProvider(MediationContext mediationContext, AdNetworkConfig config) {
        if (PROVIDER_VUNGLE.equalsIgnoreCase(config.getName()) && ProviderVungle.isProviderInstalled()) {
            return new ProviderVungle(mediationContext, config, this, this);
        }
        return null;
    }

    private void fail(String error) {
        AdsATALog.i("#BANNER failed: " + error);
        // Logs at once but delivers the failure to the listener on the main thread.
        runOnMainThread(() -> {
            if (bannerListener != null) bannerListener.onBannerFailed(error);
        });
    }

    public void runOnMainThread(Runnable runnable) {
        // Runs the task inline when already on the main thread, so the effect is done before the
        // call returns; otherwise the task is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else mainHandler.post(runnable);
    }

    public void setAutoRefreshProvidersSDK(boolean autoRefresh) {
        this.autoRefreshProvidersSDK = autoRefresh;
    }

    public void updateProvidersSDK(ProviderUpdateAction action, Activity activity) {
        if (provider != null) provider.updateProviderSDK(action, activity);
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setSize(AdSize size) {
        this.size = size;
    }

    public void setZone(@Nullable String zone) {
        this.zone = zone;
    }

    @Override
    public AdSize getSize() {
        return size;
    }

    @Override
    public void onProviderLoaded(BannerProviderBase loaded) {
        runOnMainThread(() -> {
            // Drops a callback from a provider that a later run or step has replaced.
            if (loaded != provider) return;
            loaded.adToView();
            if (bannerListener != null) bannerListener.onBannerLoaded();
        });
    }

    @Override
    public void onProviderFailed(BannerProviderBase failed, String error) {
        runOnMainThread(() -> {
            if (failed != provider) return;
            MediationContext mediationContext = AdMediationSDK.getMediationContext();
            // If the SDK context is gone by now, the waterfall stops with this provider's error
            // instead of trying further entries.
            if (mediationContext == null) fail(error);
            else tryNextProvider(mediationContext, error);
        });
    }

    @Override
    public void onProviderClicked(BannerProviderBase clicked) {
        runOnMainThread(() -> {
            if (bannerListener != null) bannerListener.onBannerClicked();
        });
    }

    @Override
    public void onProviderView(BannerProviderBase source, View view, ViewGroup.LayoutParams layoutParams) {
        // Not switched to the main thread: the view listener runs on whatever thread the provider
        // called addView from.
        onAdViewListener.onAdView(view, layoutParams);
    }
}
