/*
 * Serves banner ads through the Vungle SDK for the mediation layer. init sets GDPR consent and
 * starts the SDK once, with this object as the init callback; success, or an SDK that is already
 * running, leads to loadNextAd, which asks Banners to load the placement for the current size.
 * onAdLoad then runs onLoadBanner, which replaces the held banner view, and adToView places it in
 * the layout. Errors from init, load and play all end in failLoad, and clicks go to click.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.GDPRUserConsent;
import com.torneren.ads.mediation.common.ProviderUpdateAction;

import java.util.HashSet;
import java.util.Set;

public class ProviderVungle extends BannerProviderBase implements InitCallback, PlayAdCallback, LoadAdCallback
{

    /**
     * Credential keys: the app id comes from the network credentials, and the placement id comes
     * from the credentials picked for the banner size.
     */
    public final static String KEY_APP_ID = "appId";
    public final static String KEY_PLACEMENT_ID = "placementId";

    private final String TEST_APP_ID = "YOUR_VUNGLE_TEST_APP_ID";
    private final String TEST_MREC_PLACEMENT_ID = "YOUR_VUNGLE_TEST_MREC_PLACEMENT_ID";
    private final String TEST_BANNER_PLACEMENT_ID = "YOUR_VUNGLE_TEST_BANNER_PLACEMENT_ID";

    /**
     * Banner currently held; it is set only in onLoadBanner once a fill is ready, and it is read
     * by adToView and updateProviderSDK.
     */
    private View adView;

    ProviderVungle(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, Listener listener, BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    /**
     * Maps the mediation size to a Vungle size: 300x250 becomes VUNGLE_MREC, 300x50 BANNER_SHORT,
     * 728x90 BANNER_LEADERBOARD, and any other size, such as 320x50, falls through to BANNER.
     */
    private AdConfig.AdSize getVungleAdSize(AdSize size) {
        switch (size) {
            case BANNER_300x250:
                return AdConfig.AdSize.VUNGLE_MREC; // mrec size
            case BANNER_300x50:
                return AdConfig.AdSize.BANNER_SHORT;
            case BANNER_728x90:
                return AdConfig.AdSize.BANNER_LEADERBOARD;
            default:
                return AdConfig.AdSize.BANNER;
        }
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        // A new set is built on each call, so callers may change it; 320x50 is listed here and is
        // served as the default BANNER size.
        Set<AdSize> list = new HashSet<>();
        list.add(AdSize.BANNER_300x250);
        list.add(AdSize.BANNER_300x50);
        list.add(AdSize.BANNER_320x50);
        list.add(AdSize.BANNER_728x90);
        return list;
    }

    static boolean isProviderInstalled() {
        // Looks up the SDK entry class by name, so the check runs without touching Vungle code
        // when the library is absent.
        try {
            Class.forName("com.vungle.warren.Vungle");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    @Override
    void init(Context context, @Nullable String appID) {
        // When the SDK is already running, loading starts at once; otherwise it starts from
        // onSuccess after Vungle.init finishes.
        if (!Vungle.isInitialized()) { // Vungle SDK not initialized yet
            // GDPR
            MediationContext mediationContext = getMediationContext();
            if (mediationContext.isGDPRApplicable()) {
                Vungle.Consent consent;
                // Only an explicit CONSENT maps to OPTED_IN; every other stored state is sent as
                // OPTED_OUT.
                if (mediationContext.getGdprUserConsent() == GDPRUserConsent.CONSENT) {
                    consent = Vungle.Consent.OPTED_IN;
                } else {
                    consent = Vungle.Consent.OPTED_OUT;
                }
                Vungle.updateConsentStatus(consent, "");
            }

            String id = getAdNetworkConfig().getCredentials().get(KEY_APP_ID);

            // Without an app id the SDK is not started and the load is reported as failed.
            if (id == null) {
                failLoad("appId is null");
                return;
            }

            Vungle.init(id, context.getApplicationContext(), this);
        } else {
            loadNextAd();
        }
    }

    @Override
    public void loadNextAd() {
        // The placement is read from the credentials chosen for the banner size, so a size without
        // a configured placement fails here.
        String placementId = getCredentialsBySizeForView().get(KEY_PLACEMENT_ID);

        if (placementId == null) {
            failLoad("placementId is null");
            return;
        }

        BannerAdConfig adConfig = new BannerAdConfig();
        AdSize adSize = getBannerInfoProvider().getSize();
        adConfig.setAdSize(getVungleAdSize(adSize));

        Banners.loadBanner(placementId, adConfig, this);
    }

    private void onLoadBanner() {

        // The old banner is finished and destroyed before a new one is taken, and the field is
        // cleared so that an early return below leaves no stale view for adToView.
        if (adView!=null && adView instanceof VungleBanner) {
            ((VungleBanner) adView).finishAd();
            ((VungleBanner) adView).destroyAd();
            adView = null;
        }

        String placementId = getCredentialsBySizeForView().get(KEY_PLACEMENT_ID);

        if (placementId == null) {
            failLoad("placementId is null");
            return;
        }

        AdSize adSize = getBannerInfoProvider().getSize();
        AdConfig.AdSize vungleAdSize = getVungleAdSize(adSize);

        BannerAdConfig adConfig = new BannerAdConfig();
        // The play config is muted and uses the same mapped size that was loaded.
        adConfig.setMuted(true);
        adConfig.setAdSize(vungleAdSize);

        // A load callback alone does not mean a banner can be shown; if canPlayAd says no, the
        // load is reported as NO FILL and adView stays null.
        boolean isPlayAd = Banners.canPlayAd(placementId, vungleAdSize);
        if(isPlayAd) {
            adView = Banners.getBanner(placementId, adConfig,this);
            loadSuccess();
        } else {
            failLoad("NO FILL");
        }

    }

    @Override
    void adToView() {
        if(adView!=null) {
            Context context = getContext();
            if(context!=null) {
                float density = context.getResources().getDisplayMetrics().density;
                int height = getBannerInfoProvider().getSize().getHeight();
                int width = getBannerInfoProvider().getSize().getWidth();
                // Size in dp is scaled to pixels, so a 320x50 banner at density 2.0 gets a
                // centered 640x100 layout.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * density), (int) (height * density));
                layoutParams.gravity = Gravity.CENTER;
                RelativeLayout mainView = new RelativeLayout(context);
                mainView.addView(adView);
                addView(mainView, layoutParams);
            }
        }
    }


    // InitCallback
    @Override
    public void onSuccess() {
        loadNextAd();
    }

    @Override
    public void onError(VungleException exception) {
        // An init failure is reported as a load failure for this provider.
        failLoad(exception.getMessage());
    }

    @Override
    public void onAutoCacheAdAvailable(String placementId) {

    }

    // PlayAdCallback
    @Override
    public void onAdEnd(String placementId) {

    }

    @Override
    public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

    }

    @Override
    public void onAdClick(String placementId) {
        click();
    }

    @Override
    public void onAdRewarded(String placementId) {

    }

    @Override
    public void onAdLeftApplication(String placementId) {

    }

    @Override
    public void onError(String placementId, VungleException exception) {
        // One method answers errors from both the load and the play callbacks, and each is
        // reported as a load failure.
        failLoad(exception.getLocalizedMessage());
    }

    @Override
    public void onAdStart(String placementId) {

    }

    @Override
    public void onAdViewed(String placementId) {

    }

    @Override
    public void creativeId(String creativeId) {

    }

    @Override
    public void onAdLoad(String placementId) {
        onLoadBanner();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Only DESTROY acts, and only when a Vungle banner is held; other actions leave the banner
        // as it is.
        if (adView!=null && adView instanceof VungleBanner) {
            switch (action) {
                case DESTROY:
                    ((VungleBanner) adView).finishAd();
                    ((VungleBanner) adView).destroyAd();
                    break;
                default:
                    break;
            }
        }
    }



}
