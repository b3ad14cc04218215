/*
 * Builds banner ad views and starts loading them, choosing among PubMatic, InMobi and Google views
 * by an AppAdsType. The type comes from the global ad config, a per-placement AdConfig or a caller
 * argument. loadCustomSizeBanner creates a view for a list item or page and can attach it to a
 * model object and add it to the container. It then passes the load to MyBannerPubmaticAd,
 * MyBannerInMobiAd or MyBannerAd, optionally after an A9 bid for Google views. getStickyBannerAd
 * resolves a sticky banner's ad unit from the epaper or feeds settings, builds the banner and
 * stores it as adView for the pause, resume and destroy methods. Flags and setters must be set
 * before the call that reads them.
 */
package com.ralvotor.whitelabel.other.myads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.inmobi.ads.InMobiBanner;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;
import com.ralvotor.whitelabel.EPaper.desgin.grid.SuperAwesomeCardFragment;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.NotificationHubDao;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.AppAdsType;

public class AdClass {
    /**
     * Context for every ad view and helper it creates, for reading the window's display metrics
     * and for analytics.
     */
    private Activity activity;
    /**
     * When true, getStickyBannerAd reads the epaper ad settings instead of the feeds settings.
     */
    private boolean epaperMode;
    /**
     * In the feeds branch of getStickyBannerAd this takes precedence over fromGallery and
     * fromWebView.
     */
    private boolean storyMode;
    private AppAdsConfig appAdsConfig;
    /**
     * Layout that new banner views are added to and that every helper receives. A non-null
     * container argument to loadCustomSizeBanner replaces it for all later calls on this instance.
     */
    private LinearLayout container;
    /**
     * Fallback label used when a load is given a null location, and the label for sticky and A9
     * tracking.
     */
    private String location = "";
    /**
     * View recorded by setPubmaticOrGoogleAdView; the pause, resume and destroy methods act only
     * on this reference.
     */
    private View adView;
    private String adManagerTargeting;
    private String adManagerExtra;
    /**
     * When non-null, getStickyBannerAd loads through MyAdManagerBannerAd with this view instead of
     * building a new banner. This applies to both the PubMatic and the Google types.
     */
    private AdManagerAdView adManagerAdView;
    /**
     * Helper for InMobi loads. loadInMobiCustomSizeBanner dereferences it, so it must be created
     * before that method runs.
     */
    private MyBannerInMobiAd inMobiBannerAd;
    private boolean fromGallery;
    /**
     * Same object as this; passed to each helper it creates.
     */
    private AdClass self;
    private boolean fromWebView;

    /**
     * The ad config reference is captured once here and read by every later call.
     * AppConfiguration's platFormConfig must already be set, or the field access throws a
     * NullPointerException.
     */
    public AdClass(LinearLayout container, Activity activity, boolean epaperMode, String location, boolean storyMode) {
        WLLog.d("AdClass", "AdClass ");
        this.activity = activity;
        this.self = this;
        this.container = container;
        this.location = location;
        this.epaperMode = epaperMode;
        this.storyMode = storyMode;
        this.appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
    }

    /**
     * Converts the display width from pixels to dp, then asks the SDK for an anchored adaptive
     * size in the current orientation. Example: 1080 px at density 2.75 gives 392.7, which the int
     * cast truncates to 392 dp.
     */
    private AdSize getAdaptiveBannerSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        WLLog.d("ADAPTIVE","width of device- " + widthPixels);
        float density = outMetrics.density;
        WLLog.d("ADAPTIVE","density of device- " + density);
        int adWidth = (int) (widthPixels / density);
        WLLog.d("ADAPTIVE","width of adaptive ad- " + adWidth);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Read only by getStickyBannerAd's feeds branch, and only when storyMode is false, so set it
     * before that call.
     */
    public void isFromGallery(boolean b) {
        this.fromGallery = b;
    }

    /**
     * Read only by getStickyBannerAd's feeds branch, after storyMode and fromGallery have both
     * been found false.
     */
    public void isFromWebView(boolean b) {
        this.fromWebView = b;
    }

    /**
     * Starts loading a view that was built earlier, for example by loadCustomSizeBanner with
     * loadAd false. The first non-null view in the order Google, PubMatic, InMobi wins, and if all
     * three are null nothing happens. The InMobi helper is created only if missing, because
     * loadInMobiCustomSizeBanner needs it, and the ad size is passed as null.
     */
    public void loadCustomAdSizeWork(AdCallback callback, AdView adView, POBBannerView pubAdView, String location, InMobiBanner inMobiBanner) {
        if (adView != null) {
            loadGoogleCustomSizeBanner(callback, adView, location, null);
        } else if (pubAdView != null) {
            loadPubmaticCustomSizeBanner(callback, pubAdView, location);
        } else if (inMobiBanner != null) {
            if (inMobiBannerAd == null) {
                inMobiBannerAd = new MyBannerInMobiAd(activity, self, container);
            }
            loadInMobiCustomSizeBanner(callback, inMobiBanner, location, null);
        }
    }

    /**
     * Creates a banner for one slot and returns it, or returns null when ads are off, PubMatic IDs
     * are missing or InMobi gives no banner. showOnArticleLoad controls whether the view is stored
     * on the model object. loadAd controls whether a load request is started now.
     */
    public View loadCustomSizeBanner(AdSize adSize, String adUnitId, String pubmaticAdUnitID, Object object,
                                     boolean showOnArticleLoad, boolean loadAd, String location, LinearLayout newsContainer,
                                     AdCallback adCallback, AppAdsType appAdsType) {
        WLLog.d("AdClass", "loadCustomSizeBanner " + this.location);
        AdView adView;
        // Missing or disabled config stops every path before any view is built, so callers must
        // handle a null return.
        if (this.appAdsConfig == null || !this.appAdsConfig.isStatus()) {
            return null;
        }
        // A non-null appAdsType argument overrides the global default for this call only.
        if (appAdsType == null) {
            appAdsType = this.appAdsConfig.getAppAdsType();
        }
        // This replaces the instance's container for all later calls, not just this one.
        if (newsContainer != null) {
            this.container = newsContainer;
        }
        if (appAdsType != null && appAdsType.equals(AppAdsType.PUBMATIC)) {
            WLLog.d("AdClass", "loadCustomSizeBanner for pubmatic " + this.location);
            // Both IDs are required because the PubMatic view uses pubmaticAdUnitID while the DFP
            // event handler it wraps uses adUnitId. A missing ID is tracked as a code issue and
            // gives a null return.
            if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(pubmaticAdUnitID)) {
                AnalyticsHelper.getInstance(this.activity).trackAdFailureFromCodeIssue("banner", AdClass.class.getName(), location, "DFP_OR_PUBMATIC_AD_UNIT_EMPTY", "banner_ad_failure");
                return null;
            }
            // Publisher and profile IDs come from the global config, and the Google side receives
            // the same adSize.
            POBBannerView pobBannerView = new POBBannerView(activity, appAdsConfig.getPublisherId(), appAdsConfig.getProfileId(), pubmaticAdUnitID, new DFPBannerEventHandler(activity, adUnitId, adSize));
            WLLog.d("AdClass", "adUnitValue: " + adUnitId + " pubmaticAdUnitId: " + pubmaticAdUnitID + " location: " + location);
            if (this.container != null) {
                this.container.addView(pobBannerView);
            }
            // The type checks are independent ifs, so setAdView runs for every one of the four
            // model types the object matches. Any other object type is left untouched.
            if (showOnArticleLoad && object != null) {
                if (object instanceof NewsStory) {
                    ((NewsStory) object).setAdView(pobBannerView);
                }
                if (object instanceof SuperAwesomeCardFragment.EpaperCollectionModel) {
                    ((SuperAwesomeCardFragment.EpaperCollectionModel) object).setAdView(pobBannerView);
                }
                if (object instanceof FabricationModel) {
                    ((FabricationModel) object).setAdView(pobBannerView);
                }
                if (object instanceof NotificationHubDao) {
                    ((NotificationHubDao) object).setAdView(pobBannerView);
                }
            }
            // With loadAd false the view is already in the container but has no request yet.
            if (loadAd) {
                loadPubmaticCustomSizeBanner(adCallback, pobBannerView, location);
            }
            return pobBannerView;
        } else if (appAdsType != null && appAdsType.equals(AppAdsType.IN_MOBI_ADS)) {
            WLLog.d("AdClass", "loadCustomSizeBanner for inmobi " + this.location);
            // A new helper replaces any previous one on each InMobi call, so a later
            // loadInMobiCustomSizeBanner uses this one.
            inMobiBannerAd = new MyBannerInMobiAd(activity, self, container);
            WLLog.d("AdClass", "adUnitValue: " + adUnitId + " location: " + location);
            InMobiBanner inMobiBanner = inMobiBannerAd.getInMobiBanner(adUnitId, location, adSize);
            // A null banner stops this path before any model object is touched.
            if (inMobiBanner == null) {
                return null;
            }
            if (showOnArticleLoad && object != null) {
                if (object instanceof NewsStory) {
                    ((NewsStory) object).setAdView(inMobiBanner);
                }
                if (object instanceof SuperAwesomeCardFragment.EpaperCollectionModel) {
                    ((SuperAwesomeCardFragment.EpaperCollectionModel) object).setAdView(inMobiBanner);
                }
                if (object instanceof FabricationModel) {
                    ((FabricationModel) object).setAdView(inMobiBanner);
                }
                if (object instanceof NotificationHubDao) {
                    ((NotificationHubDao) object).setAdView(inMobiBanner);
                }
            }
            // Unlike loadCustomAdSizeWork, this passes the requested adSize to the InMobi load.
            if (loadAd) {
                loadInMobiCustomSizeBanner(adCallback, inMobiBanner, location, adSize);
            }
            return inMobiBanner;
        } else {
            WLLog.d("AdClass", "loadCustomSizeBanner for ad_manager " + this.location);
            // Size and unit ID are set before any load, since the Google SDK needs both before a
            // request.
            adView = new AdView(this.activity);
            adView.setAdSize(adSize);
            adView.setAdUnitId(adUnitId);
            if (showOnArticleLoad && object != null) {
                if (object instanceof NewsStory) {
                    ((NewsStory) object).setAdView(adView);
                }
                if (object instanceof SuperAwesomeCardFragment.EpaperCollectionModel) {
                    ((SuperAwesomeCardFragment.EpaperCollectionModel) object).setAdView(adView);
                }
                if (object instanceof FabricationModel) {
                    ((FabricationModel) object).setAdView(adView);
                }
                if (object instanceof NotificationHubDao) {
                    ((NotificationHubDao) object).setAdView(adView);
                }
            }
            if (this.container != null) {
                this.container.addView(adView);
            }
            if (loadAd) {
                loadGoogleCustomSizeBanner(adCallback, adView, location, null);
            }
            return adView;
        }
    }

    /**
     * Same flow as the ten-argument overload, with desc used as the location label. The difference
     * is that a Google view can first request an A9 bid when a9_ad_slot_id is given.
     */
    public View loadCustomSizeBanner(AdSize adSize, String adUnitId, String pubmaticAdUnitID, Object newsTmp,
                                     boolean isVisible, boolean canLoadAd, String desc, LinearLayout adBannerContainer,
                                     AdCallback adCallback, AppAdsType appAdsType, String a9_ad_slot_id) {
        WLLog.d("AdClass", "loadCustomSizeBanner " + this.location);
        AdView adView;
        if (this.appAdsConfig == null || !this.appAdsConfig.isStatus()) {
            return null;
        }
        if (appAdsType == null) {
            appAdsType = this.appAdsConfig.getAppAdsType();
        }
        if (adBannerContainer != null) {
            this.container = adBannerContainer;
        }
        if (appAdsType != null && appAdsType.equals(AppAdsType.PUBMATIC)) {
            WLLog.d("AdClass", "loadCustomSizeBanner for pubmatic " + this.location);
            if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(pubmaticAdUnitID)) {
                AnalyticsHelper.getInstance(this.activity).trackAdFailureFromCodeIssue("banner", AdClass.class.getName(), desc, "DFP_OR_PUBMATIC_AD_UNIT_EMPTY", "banner_ad_failure");
                return null;
            }
            POBBannerView pobBannerView = new POBBannerView(activity, appAdsConfig.getPublisherId(), appAdsConfig.getProfileId(), pubmaticAdUnitID, new DFPBannerEventHandler(activity, adUnitId, adSize));
            WLLog.d("AdClass", "adUnitValue: " + adUnitId + " pubmaticAdUnitId: " + pubmaticAdUnitID + " location: " + desc);
            if (this.container != null) {
                this.container.addView(pobBannerView);
            }
            if (isVisible && newsTmp != null) {
                if (newsTmp instanceof NewsStory) {
                    ((NewsStory) newsTmp).setAdView(pobBannerView);
                }
                if (newsTmp instanceof SuperAwesomeCardFragment.EpaperCollectionModel) {
                    ((SuperAwesomeCardFragment.EpaperCollectionModel) newsTmp).setAdView(pobBannerView);
                }
                if (newsTmp instanceof FabricationModel) {
                    ((FabricationModel) newsTmp).setAdView(pobBannerView);
                }
                if (newsTmp instanceof NotificationHubDao) {
                    ((NotificationHubDao) newsTmp).setAdView(pobBannerView);
                }
            }
            if (canLoadAd) {
                loadPubmaticCustomSizeBanner(adCallback, pobBannerView, desc);
            }
            return pobBannerView;
        } else if (appAdsType != null && appAdsType.equals(AppAdsType.IN_MOBI_ADS)) {
            WLLog.d("AdClass", "loadCustomSizeBanner for inmobi " + this.location);
            inMobiBannerAd = new MyBannerInMobiAd(activity, self, container);
            WLLog.d("AdClass", "adUnitValue: " + adUnitId + " location: " + desc);
            InMobiBanner inMobiBanner = inMobiBannerAd.getInMobiBanner(adUnitId, desc, adSize);
            if (inMobiBanner == null) {
                return null;
            }
            if (isVisible && newsTmp != null) {
                if (newsTmp instanceof NewsStory) {
                    ((NewsStory) newsTmp).setAdView(inMobiBanner);
                }
                if (newsTmp instanceof SuperAwesomeCardFragment.EpaperCollectionModel) {
                    ((SuperAwesomeCardFragment.EpaperCollectionModel) newsTmp).setAdView(inMobiBanner);
                }
                if (newsTmp instanceof FabricationModel) {
                    ((FabricationModel) newsTmp).setAdView(inMobiBanner);
                }
                if (newsTmp instanceof NotificationHubDao) {
                    ((NotificationHubDao) newsTmp).setAdView(inMobiBanner);
                }
            }
            if (canLoadAd) {
                loadInMobiCustomSizeBanner(adCallback, inMobiBanner, desc, adSize);
            }
            return inMobiBanner;
        } else {
            WLLog.d("AdClass", "loadCustomSizeBanner for ad_manager " + this.location);
            adView = new AdView(this.activity);
            adView.setAdSize(adSize);
            adView.setAdUnitId(adUnitId);
            if (isVisible && newsTmp != null) {
                if (newsTmp instanceof NewsStory) {
                    ((NewsStory) newsTmp).setAdView(adView);
                }
                if (newsTmp instanceof SuperAwesomeCardFragment.EpaperCollectionModel) {
                    ((SuperAwesomeCardFragment.EpaperCollectionModel) newsTmp).setAdView(adView);
                }
                if (newsTmp instanceof FabricationModel) {
                    ((FabricationModel) newsTmp).setAdView(adView);
                }
                if (newsTmp instanceof NotificationHubDao) {
                    ((NotificationHubDao) newsTmp).setAdView(adView);
                }
            }
            if (this.container != null) {
                this.container.addView(adView);
            }

            // A9 runs only when enabled in config and a slot ID is present. The bid is requested
            // even when canLoadAd is false, but loadA9Banner then skips the Google load.
            if (appAdsConfig.isA9AdsStatus() && !TextUtils.isEmpty(a9_ad_slot_id)){
                loadA9Banner(adSize, a9_ad_slot_id, canLoadAd, adCallback, adView);
            } else {
                if (canLoadAd) {
                    loadGoogleCustomSizeBanner(adCallback, adView, desc, null);
                }
            }

            return adView;

        }
    }

    /**
     * Requests an A9 bid for the banner's size, then loads the Google view. On success the request
     * carries the bid targeting, and on failure the view loads without it. Tracking calls are
     * wrapped so an exception in analytics cannot stop the load. The callbacks use the instance
     * location field, not the caller's desc.
     */
    private void loadA9Banner(final AdSize adSize, final String a9_slot_id,
                              final boolean canLoadAd,final AdCallback adCallback, final AdView adView) {
        DTBAdRequest loader = new DTBAdRequest();
        // Width and height come straight from the Google AdSize, so a 320x50 banner asks for a
        // 320x50 bid.
        DTBAdSize slot = new DTBAdSize(adSize.getWidth(), adSize.getHeight(), a9_slot_id);
        loader.setSizes(slot);

        try {
            AnalyticsHelper.getInstance(activity).trackAdFcmEvent("banner", activity.getLocalClassName(), location, 1,
                    "monetization_a9", adSize, a9_slot_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                try {
                    AnalyticsHelper.getInstance(activity).trackAdFailedFcmEvent("banner",
                            activity.getLocalClassName(), location, 0, adError.getMessage(), "monetization_a9_failure", new AdSize(9999, 9999), a9_slot_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (canLoadAd){
                    loadGoogleCustomSizeBanner(adCallback, adView, location, null);
                }
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                try {
                    AnalyticsHelper.getInstance(activity).trackAdFcmEvent("banner",
                            activity.getLocalClassName(), location, 1, "monetization_a9_success", adSize, a9_slot_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (canLoadAd) {
                    // DTBAdUtil turns the bid response into an AdManagerAdRequest carrying the
                    // bid's targeting.
                    AdManagerAdRequest adRequest = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse).build();
                    loadGoogleCustomSizeBanner(adCallback, adView, location, adRequest);
                }
            }
        });
    }

    /**
     * The location falls back from the argument to the instance field, then to "" if both are
     * null. A new MyBannerAd receives the current container each time. A null adRequest means no
     * A9 bid is attached.
     */
    private void loadGoogleCustomSizeBanner(AdCallback adCallback, AdView adView, String location, AdManagerAdRequest adRequest) {
        String adUnitLoc;
        if (location == null) {
            adUnitLoc = this.location;
        } else {
            adUnitLoc = location;
        }
        new MyBannerAd(this.activity, self, this.container).loadCustomSizeBannerAd(adView, adUnitLoc == null ? "" : adUnitLoc, adCallback, adRequest);
    }

    /**
     * Uses the same location fallback as the Google load, but reuses the stored InMobi helper
     * instead of creating one.
     */
    private void loadInMobiCustomSizeBanner(AdCallback adCallback, InMobiBanner adView, String location, AdSize adSize) {
        String adUnitLoc;
        if (location == null) {
            adUnitLoc = this.location;
        } else {
            adUnitLoc = location;
        }
        // Relies on inMobiBannerAd having been set by the InMobi path of loadCustomSizeBanner, or
        // by loadCustomAdSizeWork when it was not yet set.
        inMobiBannerAd.loadCustomSizeBannerAd(adView, adUnitLoc == null ? "" : adUnitLoc, adCallback, adSize);
    }

    /**
     * Creates a fresh PubMatic helper per load and uses the same null-location fallback as the
     * other loaders.
     */
    private void loadPubmaticCustomSizeBanner(AdCallback adCallback, POBBannerView pobBannerView, String location) {
        MyBannerPubmaticAd myBannerPubmaticAd = new MyBannerPubmaticAd(this.activity, self, this.container);
        String adUnitLoc;
        if (location == null) {
            adUnitLoc = this.location;
        } else {
            adUnitLoc = location;
        }
        myBannerPubmaticAd.loadCustomSizeBannerAd(pobBannerView, adUnitLoc == null ? "" : adUnitLoc, adCallback);
    }

    /**
     * Only getStickyBannerAd reads these values, so call this before it for the Ad Manager path to
     * be chosen.
     */
    public void setAdManagerAdView(AdManagerAdView adManagerAdView, String adManagerTargeting, String adManagerExtra) {
        this.adManagerAdView = adManagerAdView;
        this.adManagerExtra = adManagerExtra;
        this.adManagerTargeting = adManagerTargeting;
    }

    /**
     * Resolves the sticky banner's ad unit, network and size from the mode flags and config. It
     * then builds the view, adds it to the container and records it as adView. A missing config
     * only logs an error.
     */
    public void getStickyBannerAd() {
        if (this.appAdsConfig == null || !this.appAdsConfig.isStatus()) {
            WLLog.e("AdClass", "ad config is null or disabled");
        } else {
            String adUnitId;
            String pubmaticAdUnitId;
            boolean collapsible;
            AdConfig stickyBannerAdConfig = null;
            boolean isAdaptiveSize = true;
            AppAdsType appAdsType = appAdsConfig.getAppAdsType();
            // In epaper mode a non-empty viewrAd is used as the ad unit, and the sticky AdConfig
            // is read only when viewrAd is empty. With viewrAd set and a PubMatic type,
            // pubmaticAdUnitId stays "", which leads to the PUBMATIC_AD_UNIT_EMPTY tracking below.
            if (epaperMode) {
                if (appAdsConfig.epaperAdsConfig == null || !appAdsConfig.epaperAdsConfig.status) {
                    adUnitId = "";
                } else {
                    adUnitId = appAdsConfig.epaperAdsConfig.viewrAd;
                    if (adUnitId == null || TextUtils.isEmpty(adUnitId)) {
                        stickyBannerAdConfig = appAdsConfig.epaperAdsConfig.getStickyBannerAdConfig();
                    }
                }
            } else if (appAdsConfig.feedsAdsConfig == null || !appAdsConfig.feedsAdsConfig.status) {
                adUnitId = "";
            } else {
                // Precedence is storyMode, then fromGallery, then fromWebView, then the default
                // sticky config.
                if (storyMode) {
                    stickyBannerAdConfig = appAdsConfig.feedsAdsConfig.getStickyStoryBannerAdConfig();
                } else if (fromGallery) {
                    stickyBannerAdConfig = appAdsConfig.feedsAdsConfig.getStickyGalleryBannerAdConfig();
                } else if (fromWebView) {
                    stickyBannerAdConfig = appAdsConfig.feedsAdsConfig.getStickyWebviewBannerAdConfig();
                } else {
                    stickyBannerAdConfig = appAdsConfig.feedsAdsConfig.getStickyBannerAdConfig();
                }
                // In feeds mode the ad unit can come only from the sticky config below.
                adUnitId = "";
            }
            // With no enabled config the banner is not collapsible, the PubMatic ID is empty and
            // adUnitId keeps its value from above.
            if (stickyBannerAdConfig == null || !stickyBannerAdConfig.isEnable()) {
                pubmaticAdUnitId = "";
                collapsible = false;
            } else {
                // A type set on the placement's config overrides the global type.
                if (stickyBannerAdConfig.getAdType() != null) {
                    appAdsType = stickyBannerAdConfig.getAdType();
                }
                if (appAdsType != null) {
                    if (appAdsType.equals(AppAdsType.GOOGLE_AD_MANAGER) || appAdsType.equals(AppAdsType.IN_MOBI_ADS)) {
                        adUnitId = stickyBannerAdConfig.getAdUnitID();
                        pubmaticAdUnitId = "";
                    } else if (appAdsType.equals(AppAdsType.PUBMATIC)) {
                        adUnitId = stickyBannerAdConfig.getAdUnitID();
                        pubmaticAdUnitId = stickyBannerAdConfig.getPubmaticAdUnitID();
                    } else {
                        // For any other type, adUnitId keeps its earlier value, which in feeds
                        // mode is "", so the empty check below returns.
                        pubmaticAdUnitId = "";
                    }
                } else {
                    // With no type anywhere, the config's ad unit is used and the Google branch
                    // below handles it.
                    adUnitId = stickyBannerAdConfig.getAdUnitID();
                    pubmaticAdUnitId = "";
                }
                boolean isCollapsible = stickyBannerAdConfig.isCollapsible();
                // When no enabled config was found, isAdaptiveSize stays true.
                isAdaptiveSize = stickyBannerAdConfig.isAdaptiveSizeForStickyBanner();
                collapsible = isCollapsible;
            }
            // This check applies to every network and returns before any view is built, leaving
            // adView unchanged.
            if (TextUtils.isEmpty(adUnitId)) {
                WLLog.e("AdClass", "ad unit is null or empty");
                AnalyticsHelper.getInstance(this.activity).trackAdFailureFromCodeIssue("banner", AdClass.class.getName(), this.location, "AD_UNIT_EMPTY", "banner_ad_failure");
                return;
            }
            View view = null;
            // For PubMatic, an Ad Manager view set through setAdManagerAdView takes precedence
            // over building a PubMatic banner. The PubMatic banner uses a fixed 320x50 size.
            if (appAdsType != null && appAdsType.equals(AppAdsType.PUBMATIC)) {
                if (TextUtils.isEmpty(pubmaticAdUnitId)) {
                    AnalyticsHelper.getInstance(this.activity).trackAdFailureFromCodeIssue("banner", AdClass.class.getName(), this.location, "PUBMATIC_AD_UNIT_EMPTY", "banner_ad_failure");
                } else if (this.adManagerAdView != null) {
                    // No view is returned on this path, so view stays null and nothing is added to
                    // the container.
                    new MyAdManagerBannerAd(this.activity, this.adManagerAdView, adUnitId, this.adManagerTargeting, this.adManagerExtra).getBannerAd();
                } else {
                    view = new MyBannerPubmaticAd(this.activity, self, this.container).getStickyAdaptiveAd(adUnitId, this.location, new AdSize(320, 50), pubmaticAdUnitId);
                }
            } else if (appAdsType != null && appAdsType.equals(AppAdsType.IN_MOBI_ADS)) {
                MyBannerInMobiAd myBannerInMobiAd = new MyBannerInMobiAd(activity, self, container);
                // InMobi always uses a fixed 320x50 size, regardless of isAdaptiveSize.
                view = myBannerInMobiAd.getStickAdaptiveAd(adUnitId, location, new AdSize(320, 50));
            } else {
                AdSize adSize;
                // The adaptive size follows the screen width; otherwise the standard 320x50 BANNER
                // is used.
                if (isAdaptiveSize) {
                    adSize = getAdaptiveBannerSize();
                } else {
                    adSize = AdSize.BANNER;
                }
                if (this.adManagerAdView != null) {
                    new MyAdManagerBannerAd(this.activity, this.adManagerAdView, adUnitId, this.adManagerTargeting, this.adManagerExtra).getBannerAd();
                } else {
                    MyBannerAd myBannerAd = new MyBannerAd(this.activity, self, this.container);
                    view = myBannerAd.getStickAdaptiveAd(adUnitId, this.location, adSize, collapsible);
                }
            }
            // Only a non-null view is added; the Ad Manager and failure paths leave view null.
            if (!(this.container == null || view == null)) {
                this.container.addView(view);
            }
            // This runs even when view is null, which clears the previous reference without
            // destroying that view, so the lifecycle methods then do nothing.
            setPubmaticOrGoogleAdView(view);
        }
    }

    /**
     * Only Google AdView instances are paused; PubMatic and InMobi views are ignored.
     */
    public void pausePubmaticOrGoogleAdView() {
        if (this.adView != null && (this.adView instanceof AdView)) {
            WLLog.d("AdClass", "google ad pause ");
            ((AdView) this.adView).pause();
        }
    }

    /**
     * Mirrors the pause method and resumes only a Google AdView.
     */
    public void resumePubmaticOrGoogleAdView() {
        if (this.adView != null && (this.adView instanceof AdView)) {
            WLLog.d("AdClass", "google ad resume ");
            ((AdView) this.adView).resume();
        }
    }

    /**
     * Destroys a Google, PubMatic or InMobi view by type, but neither removes it from the
     * container nor clears the adView field.
     */
    public void destroyPubmaticOrGoogleAdView() {
        if (this.adView != null) {
            if (this.adView instanceof AdView) {
                WLLog.d("AdClass", "google ad destroyed ");
                ((AdView) this.adView).destroy();
            } else if (this.adView instanceof POBBannerView) {
                WLLog.d("AdClass", "pubmatic ad destroyed ");
                ((POBBannerView) this.adView).destroy();
            } else if (this.adView instanceof InMobiBanner){
                WLLog.d("AdClass", "inmobi ad destroyed ");
                ((InMobiBanner) this.adView).destroy();
            }
        }
    }

    public void onAdFailedGoogle() {

    }

    /**
     * Unlike the five-argument constructor, the location parameter is absent, so the assignment
     * below sets the field to itself. location keeps its initial "" until setLocation is called.
     */
    public AdClass(LinearLayout container, Activity activity, boolean epaperMode, boolean storyMode) {
        WLLog.d("AdClass", "AdClass ");
        this.activity = activity;
        this.self = this;
        this.container = container;
        this.location = location;
        this.epaperMode = epaperMode;
        this.storyMode = storyMode;
        this.appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }

    /**
     * getStickyBannerAd calls this itself. Callers of loadCustomSizeBanner can call it with the
     * returned view so the lifecycle methods reach that view.
     */
    public void setPubmaticOrGoogleAdView(View adView) {
        this.adView = adView;
    }

    /**
     * Sets the fallback label used by loads given a null location, and the label for sticky banner
     * and A9 tracking.
     */
    public void setLocation(String location) {
        this.location = location;
    }

}
