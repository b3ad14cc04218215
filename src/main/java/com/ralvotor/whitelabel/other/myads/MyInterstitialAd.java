/*
 * Loads and shows full-screen interstitials for the ad network that the app configuration selects:
 * Google Ad Manager (optionally with an Amazon APS bid), PubMatic OpenWrap over Ad Manager, or
 * InMobi. One lazily created singleton holds the current ad object for each network, the selected
 * network key, and retry state that the load callbacks share to step through fallback unit ids
 * after a failure. Callers load with loadInterstitialAd and later show with showAd(Context); a
 * show with no ready ad starts a load instead. A static id set through getInstance(String)
 * overrides the configured unit id until a load result clears it.
 */
package com.ralvotor.whitelabel.other.myads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.exceptions.SdkNotInitializedException;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPInterstitialEventHandler;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.AppAdsType;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MyInterstitialAd
{
    /**
     * Network key derived from the configured AppAdsType: ad_manager, pubmatic or inmobi, with any
     * other type mapped to ad_manager. It stays null while ads are disabled or no type is
     * configured.
     */
    private String adType;

    /**
     * Package-private so the Google load and dismiss callbacks can reach it. There is only one
     * listener, and it gets onAdFailed before each failure-driven reload and onAdClosed after a
     * dismissal.
     */
    OnAdClosed adClosedListener;

    /**
     * Unit id override written by getInstance(String). When it is non-empty, each loader uses it
     * instead of the configured or fallback id, and every load success or failure callback resets
     * it to empty.
     */
    public static String adunitId="";

    private static MyInterstitialAd instance;

    /**
     * Set by InterstitialLoadCallback only when a load succeeds, and nulled before each new Ad
     * Manager request, so it never holds a half-loaded ad.
     */
    InterstitialAd adManagerInterstitial;
    private POBInterstitial pubmaticInterstitial;
    private InMobiInterstitial inMobiInterstitial;

    private AppAdsConfig appAdsConfig;
    /**
     * Set by a failure callback just before it notifies the listener and reloads. While it is set,
     * the next load picks a fallback id and clears it; a failure that arrives while it is still
     * set ends the retry chain without another load.
     */
    boolean adFailureReported=false;
    /**
     * Position of the next fallback id in the feeds list, or -1 once a cycle has ended because a
     * load succeeded or the list ran out. Each loader turns -1 back into 0 and clears the failure
     * flag before choosing an id.
     */
    int adUnitIndex=0;


    /**
     * Reads the ads config only when the platform config already exists; otherwise appAdsConfig
     * stays null and loadInterstitialAd fetches it on first use.
     */
    private MyInterstitialAd()
    {
        if(AppConfiguration.getInstance().platFormConfig!=null)
        {
            appAdsConfig=AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
            adUnitIndex=0;
        }
    }

    /**
     * Static because getInstance calls it right after creating the instance. It sets adType from
     * the config ahead of any load, and leaves adType untouched when ads are disabled or no type
     * is set.
     */
    private static void initAdType()
    {
        AppAdsConfig appAdsConfig= AppConfiguration.getInstance().platFormConfig!=null
                ? AppConfiguration.getInstance().platFormConfig.getAppAdsConfig() : null;
        if (appAdsConfig != null && appAdsConfig.isStatus() && appAdsConfig.getAppAdsType() != null)
        {
            if(appAdsConfig.getAppAdsType().equals(AppAdsType.GOOGLE_AD_MANAGER))
            {
                instance.adType = "ad_manager";
            }
            else if(appAdsConfig.getAppAdsType().equals(AppAdsType.PUBMATIC))
            {
                instance.adType = "pubmatic";
            }
            else if(appAdsConfig.getAppAdsType().equals(AppAdsType.IN_MOBI_ADS))
            {
                instance.adType = "inmobi";
            }
            else
            {
                instance.adType = "ad_manager";
            }
        }
    }

    /**
     * Creates the singleton on the first call and fills in adType; unlike getInstance(String), it
     * leaves the static override unchanged.
     */
    public static MyInterstitialAd getInstance()
    {
        if (instance == null)
        {
            instance = new MyInterstitialAd();
            initAdType();
        }
        return instance;
    }

    /**
     * Returns the stored ad object for the selected network, or null when adType is unset or not
     * one of the three keys. Callers cast the result to the matching SDK type.
     */
    private Object getCurrentAd()
    {
        try
        {
            if(Helper.isContainValue(adType))
            {
                WLLog.d("MyInterstitialAd", "getAdType() : " + adType);

                switch (adType)
                {

                    case "ad_manager":
                        return adManagerInterstitial;

                    case "pubmatic":
                        return pubmaticInterstitial;

                    case "inmobi":
                        return inMobiInterstitial;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;

    }


    /**
     * Entry point for every load, including the reloads made by failure and dismiss callbacks. The
     * epaper flag chooses between the epaper and feeds ad settings; nothing is loaded when ads are
     * disabled or no type is configured.
     */
    public void loadInterstitialAd(final Context context, boolean epaper)
    {
        WLLog.d("MyInterstitialAd getInterstitialAd ");

        // Picking up the config here also resets adUnitIndex, so the first load after the config
        // appears starts a fresh fallback cycle.
        if(appAdsConfig==null)
        {
            appAdsConfig= AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
            adUnitIndex=0;
        }

        // adType is reassigned before each network load, so later show calls dispatch to the
        // network that was last loaded.
        if (appAdsConfig != null && appAdsConfig.isStatus() && appAdsConfig.getAppAdsType() != null)
        {
            if(appAdsConfig.getAppAdsType().equals(AppAdsType.GOOGLE_AD_MANAGER))
            {
                instance.adType = "ad_manager";
                loadGoogleAd(context, epaper);
            }
            else if(appAdsConfig.getAppAdsType().equals(AppAdsType.PUBMATIC))
            {
                instance.adType = "pubmatic";
                loadPubmaticAd(context, epaper);

            }
            else if(appAdsConfig.getAppAdsType().equals(AppAdsType.IN_MOBI_ADS))
            {
                instance.adType = "inmobi";
                loadInMobiAd(context, epaper);
            }
            else
            {
                instance.adType = "ad_manager";
                loadGoogleAd(context, epaper);
            }

        }

    }

    /**
     * Resolves an InMobi placement id and starts a load. The id starts as the configured epaper or
     * feeds id, is replaced by the next fallback id after a reported failure, and is replaced by
     * the static override when one is set. Fallback ids always come from the feeds config list, on
     * the epaper path too.
     */
    private void loadInMobiAd(final Context context, boolean epaper)
    {
        String adUnitId = "";

        if (epaper)
        {
            if (appAdsConfig.epaperAdsConfig != null && appAdsConfig.epaperAdsConfig.getInterstitialAdConfig() != null &&
                    appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().isEnable())
            {
                adUnitId = appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getAdUnitID();

                // -1 means the previous cycle ended, so the retry state is reset before an id is
                // chosen.
                if(adUnitIndex==-1)
                {
                    adFailureReported=false;
                    adUnitIndex=0;
                }

                // Example with two fallback ids A and B. The configured id fails, so the flag is
                // set and the reload picks A (index 1, flag cleared). A fails and B is picked
                // (index 2). B fails, and since 2 is not below size 2, the index becomes -1 and
                // the configured id is tried once more with the flag still set, so its failure
                // ends the chain.
                if(adFailureReported && appAdsConfig.feedsAdsConfig != null
                        && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null)
                {
                    int size=appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size();
                    if(appAdsConfig.feedsAdsConfig.status && size>0)
                    {
                        if(adUnitIndex<size)
                        {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);

                            adUnitIndex += 1;
                            adFailureReported=false;
                        }
                        else
                        {
                            // List used up: the configured id is loaded again, and the next load
                            // after this one starts a fresh cycle.
                            adUnitIndex=-1;

                        }

                    }
                }
            }
        }
        else
        {
            // The feeds branch checks only presence and enable here; feedsAdsConfig.status is
            // consulted only before the fallback list is used.
            if (appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null &&
                    appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().isEnable())
            {
                adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitID();


                if(adUnitIndex==-1)
                {
                    adFailureReported=false;
                    adUnitIndex=0;
                }

                // feedsAdsConfig and its interstitial config were already checked in the enable
                // condition above, so only the flag is tested here.
                if(adFailureReported)
                {
                    int size=appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size();
                    if(appAdsConfig.feedsAdsConfig.status && size>0)
                    {
                        if(adUnitIndex<size)
                        {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);

                            adUnitIndex += 1;
                            adFailureReported=false;
                        }
                        else
                        {
                            adUnitIndex=-1;

                        }

                    }
                }
            }
        }

        // The override wins over both the configured id and any fallback id chosen above.
        if(!TextUtils.isEmpty(MyInterstitialAd.adunitId))
        {
            adUnitId = MyInterstitialAd.adunitId;
        }

        // An empty id skips the request and is reported to analytics as a code issue instead.
        if (Helper.isContainValue(adUnitId)) {
            // Effectively final copy for the listener, so analytics events name the id this load
            // requested even after the override is cleared.
            final String id=adUnitId;

            try {
                // InMobi placement ids are numeric, so a non-numeric id throws
                // NumberFormatException here. The constructor can also throw
                // SdkNotInitializedException; both are handled below, and in either case the
                // previous ad object is kept because the assignment never completes.
                inMobiInterstitial = new InMobiInterstitial(context, Long.parseLong(adUnitId), new InterstitialAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial,@NonNull  AdMetaInfo adMetaInfo) {

                        WLLog.d("MyInterstitialAd", "onAdLoadedi()");

                        // Shows at once only when this load came with an override id; the check
                        // must come before the override is cleared.
                        if(!TextUtils.isEmpty(adunitId))
                        {
                            showAd();
                        }
                        // The override is cleared once used; the event logs the requested id.
                        adunitId="";

                        AnalyticsHelper.getInstance(context).trackAdFcmEvent(
                                "interstitial",
                                ((Activity)context).getLocalClassName(),"Interstitial - over",1,"inmobi",new AdSize(0, 0),id);

                        // Ends the fallback cycle so the next load starts again from the
                        // configured id.
                        adUnitIndex=-1;

                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        WLLog.d("MyInterstitialAd", "onAdFetchSuccessful with bid " + adMetaInfo.getBid());
                    }

                    @Override
                    public void onAdLoadFailed(@NotNull InMobiInterstitial inMobiInterstitial, @NotNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        // Cleared first; the failure event logs the requested id.
                        adunitId="";
                        String errorReason = "onFailedToReceiveAdi" + " (" + inMobiAdRequestStatus.getMessage() + ")";

                        AnalyticsHelper.getInstance(context).trackAdFcmEvent(
                                "interstitial",
                                ((Activity)context).getLocalClassName(),"Interstitial - over",0,"inmobi",new AdSize(0, 0),id);

                        WLLog.d("MyInterstitialAd", errorReason);

                        // Only a failure that arrives with the flag clear notifies the listener
                        // and reloads. The reload picks the next fallback id and clears the flag,
                        // so the chain continues until the list is used up.
                        if(!adFailureReported)
                        {
                            adFailureReported=true;

                            if (adClosedListener != null)
                            {
                                adClosedListener.onAdFailed();
                            }

                            // Reloads with the same epaper flag this load used, so the retry stays
                            // in the same section.
                            loadInterstitialAd(context, epaper);
                        }


                    }

                    @Override
                    public void onAdWillDisplay(@NotNull InMobiInterstitial inMobiInterstitial) {
                        WLLog.d("MyInterstitialAd", "onAdWillDisplay");
                    }

                    @Override
                    public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        WLLog.d("MyInterstitialAd", "onAdDisplayed");
                    }

                    @Override
                    public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        WLLog.d("MyInterstitialAd", "onAdDisplayFailed");
                        // A display failure takes the same path as a load failure: notify once,
                        // then load a replacement.
                        if(!adFailureReported)
                        {
                            adFailureReported = true;

                            if (adClosedListener != null)
                            {
                                adClosedListener.onAdFailed();
                            }

                            loadInterstitialAd(context, epaper);
                        }
                    }

                    @Override
                    public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        WLLog.d("MyInterstitialAd", "onAdClosed");

                        if (adClosedListener != null)
                        {
                            adClosedListener.onAdClosed();
                        }

                        // Preloads the next ad as soon as the current one is closed.
                        loadInterstitialAd(context, epaper);
                    }

                    @Override
                    public void onAdClicked(@NotNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        WLLog.d("MyInterstitialAd", "onAdClicked " + map.size());
                    }

                    @Override
                    public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
                        WLLog.d("MyInterstitialAd", "onUserWillLeaveApplication");
                    }

                    @Override
                    public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
                        WLLog.d("MyInterstitialAd", "onRewardsUnlocked " + map);
                    }
                });

                // Starts the network request; the outcome arrives in the listener above.
                inMobiInterstitial.load();

            } catch (SdkNotInitializedException e) {
                e.printStackTrace();
                WLLog.e("MyInterstitialAd", "failed to initialize inmobi sdk");

                AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue(
                        "Interstitial",context.getClass().getSimpleName(), "Interstitial - over",
                        "INMOBI_SDK_FAILED_TO_INITIALIZED",("inmobi_interstitial_ad_failure"));

            } catch (NumberFormatException e) {
                AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue(
                        "Interstitial",context.getClass().getSimpleName(), "Interstitial - over",
                        "INMOBI_AD_UNIT_NOT_IN_LONG_FORMAT",("inmobi_interstitial_ad_failure"));

                WLLog.e("MyInterstitialAd", "number format exception with ad unit- " + adUnitId);
                e.printStackTrace();
            }
        } else {
            WLLog.e("MyInterstitialAd", "inmobi_id_is_empty");
            AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue(
                    "interstitial",context.getClass().getName(), "interstitial","inmobi_id_is_empty", "inmobi_interstitial_ad_failure");
        }
    }

    /**
     * Issues the Ad Manager request for an id that is already resolved. It uses the APS request
     * when one was built and a plain request otherwise. The result goes to an
     * InterstitialLoadCallback holding this instance, the context, the epaper flag and the final
     * id.
     */
    private void loadAdManagerAd(final Context context, String adUnitId, boolean epaper, AdManagerAdRequest APSAdRequest)
    {
        if (Helper.isContainValue(adUnitId))
        {
            if (APSAdRequest == null)
                APSAdRequest = new AdManagerAdRequest.Builder().build();

            // The override is applied here rather than in loadGoogleAd, so it also covers requests
            // that go through the APS bid path.
            if(!TextUtils.isEmpty(MyInterstitialAd.adunitId))
            {
                adUnitId = MyInterstitialAd.adunitId;
            }

            // Dropping the previous ad makes showAdManagerAd start a load instead of showing the
            // old ad until onAdLoaded stores the new one.
            adManagerInterstitial=null;

            WLLog.d("MyInterstitialAd","onAdRequested   "+adUnitId);

            // The callback records the id after the override is applied, so its analytics events
            // name the unit actually requested.
            InterstitialAd.load(context, adUnitId, APSAdRequest, new InterstitialLoadCallback(this, context, epaper, adUnitId));
        }
        else
        {
            WLLog.e("MyInterstitialAd", "dfp_id_is_empty");
            // An empty id makes no request and is only reported to analytics.
            AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue(
                    "interstitial",context.getClass().getName(), "interstitial","dfp_id_is_empty", "interstitial_ad_failure");
        }
    }

    /**
     * Loads a PubMatic OpenWrap interstitial that bids through Ad Manager. adUnitId names the Ad
     * Manager unit for the event handler, and pubmaticAdUnitId names the OpenWrap unit. Both must
     * be non-empty, or the load is reported as a code issue. The fallback walk is the same as in
     * loadInMobiAd.
     */
    private void loadPubmaticAd(final Context context, boolean epaper)
    {
        String adUnitId = "";
        String pubmaticAdUnitId = "";

        if (epaper)
        {
            if (appAdsConfig.epaperAdsConfig != null && appAdsConfig.epaperAdsConfig.getInterstitialAdConfig() != null &&
                    appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().isEnable())
            {
                adUnitId = appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getAdUnitID();
                pubmaticAdUnitId = appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getPubmaticAdUnitID();


                // Resets the retry state after a finished cycle, as in the other loaders.
                if(adUnitIndex==-1)
                {
                    adFailureReported=false;
                    adUnitIndex=0;
                }

                if(adFailureReported && appAdsConfig.feedsAdsConfig != null
                        && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null)
                {
                    int size=appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size();
                    if(appAdsConfig.feedsAdsConfig.status && size>0)
                    {
                        if(adUnitIndex<size)
                        {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);
                            // A fallback entry is used as both the Ad Manager and the OpenWrap
                            // unit id.
                            pubmaticAdUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);

                            adUnitIndex += 1;
                            adFailureReported=false;
                        }
                        else
                        {
                            adUnitIndex=-1;

                        }

                    }
                }
            }

        }
        else
        {
            if (appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null &&
                    appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().isEnable()) {
                adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitID();
                pubmaticAdUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getPubmaticAdUnitID();


                if(adUnitIndex==-1)
                {
                    adFailureReported=false;
                    adUnitIndex=0;
                }

                // The enable condition above already checked feedsAdsConfig, so the flag alone
                // gates the fallback step.
                if(adFailureReported)
                {
                    int size=appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size();
                    if(appAdsConfig.feedsAdsConfig.status && size>0)
                    {
                        if(adUnitIndex<size)
                        {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);
                            pubmaticAdUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);

                            adUnitIndex += 1;
                            adFailureReported=false;
                        }
                        else
                        {
                            adUnitIndex=-1;

                        }

                    }
                }
            }
        }

        // The override replaces only the Ad Manager id; the OpenWrap id stays as resolved above.
        if(!TextUtils.isEmpty(adunitId))
        {
            adUnitId = adunitId;
        }

        if (Helper.isContainValue(adUnitId) && Helper.isContainValue(pubmaticAdUnitId))
        {
            // Effectively final copy so the listener's analytics events name the requested Ad
            // Manager id.
            final String id=adUnitId;

            // context is cast to Activity, so this loader needs an Activity context. The event
            // handler handles the Ad Manager side of the request for adUnitId.
            DFPInterstitialEventHandler eventHandler = new DFPInterstitialEventHandler((Activity) context, adUnitId);

            // Publisher and profile ids come from the top-level ads config and are shared by the
            // epaper and feeds sections.
            pubmaticInterstitial = new POBInterstitial(context, appAdsConfig.getPublisherId(),
                    appAdsConfig.getProfileId(), pubmaticAdUnitId, eventHandler);
            pubmaticInterstitial.setListener(new POBInterstitial.POBInterstitialListener() {
                @Override
                public void onAdReceived(POBInterstitial pobInterstitial) {

                    WLLog.d("POBInterstitialListener", "onAdLoadedi()");

                    AnalyticsHelper.getInstance(context).trackAdFcmEvent(
                            "interstitial",
                            ((Activity)context).getLocalClassName(),"Interstitial - over",1,"pubmatic",new AdSize(0, 0),id);

                    // Ends the fallback cycle so the next load starts from the configured id.
                    adUnitIndex=-1;
                    // Only a load that came with an override id is shown at once; the check
                    // precedes clearing the override.
                    if(!TextUtils.isEmpty(adunitId))
                    {
                        showAd();
                    }
                    adunitId="";
                }

                @Override
                public void onAdFailedToLoad(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
                    String errorReason = "onFailedToReceiveAdi" + " (" + pobError + ")"  + id;

                    AnalyticsHelper.getInstance(context).trackAdFcmEvent(
                            "interstitial",
                            ((Activity)context).getLocalClassName(),"Interstitial - over",0,"pubmatic",new AdSize(0, 0),id);

                    adunitId="";
                    WLLog.d("POBInterstitialListener", errorReason);

                    // Same once-per-failure rule as the InMobi listener: notify, then reload the
                    // same section so a fallback id can be picked.
                    if(!adFailureReported)
                    {
                        adFailureReported=true;

                        if (adClosedListener != null) {
                            adClosedListener.onAdFailed();
                        }

                        loadInterstitialAd(context, epaper);
                    }

                }

                @Override
                public void onAdOpened(POBInterstitial pobInterstitial) {
                    WLLog.d("POBInterstitialListener", "onAdOpened");
                }

                @Override
                public void onAdClosed(POBInterstitial pobInterstitial) {



                    WLLog.d("POBInterstitialListener", "onAdClosed");
                    if (adClosedListener != null) {
                        adClosedListener.onAdClosed();
                    }

                    // Preloads the next ad once the current one is closed.
                    loadInterstitialAd(context, epaper);

                }

                @Override
                public void onAdClicked(POBInterstitial pobInterstitial) {
                    WLLog.d("POBInterstitialListener", "onAdClicked");
                }

                @Override
                public void onAdFailedToShow(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
                    String errorReason = "onFailedToReceiveAdi" + " (" + pobError + ")" + "  " + id;

                    AnalyticsHelper.getInstance(context).trackAdFcmEvent(
                            "interstitial",
                            ((Activity)context).getLocalClassName(),"Interstitial - over",0,"pubmatic",new AdSize(0, 0),adunitId);

                    adunitId="";
                    WLLog.d("POBInterstitialListener", errorReason);

                    if(!adFailureReported)
                    {
                        adFailureReported = true;

                        if (adClosedListener != null)
                        {
                            adClosedListener.onAdFailed();
                        }

                        loadInterstitialAd(context, epaper);
                    }
                }
            });
            pubmaticInterstitial.loadAd();
        }
        else
        {
            WLLog.e("MyInterstitialAd", "dfp_or_pubmatic_id_is_empty");
            AnalyticsHelper.getInstance(context).trackAdFailureFromCodeIssue(
                    "interstitial",context.getClass().getName(), "interstitial","dfp_or_pubmatic_id_is_empty", "pubmatic_interstitial_ad_failure");
        }
    }

    /**
     * Resolves the Ad Manager unit id for the epaper or feeds section and hands it to
     * loadAdManagerAd. Both branches require the section's status and enable flags. On the feeds
     * path, an A9 slot UUID first triggers an Amazon APS bid request, and its outcome decides
     * whether the Ad Manager request carries the bid.
     */
    private void loadGoogleAd(Context context, boolean epaper)
    {
        AdRequest adRequest;

        if (Helper.isDebuggable(context))
        {
            adRequest = new AdRequest.Builder().build();
        }
        else
        {
            adRequest = new AdRequest.Builder().build();
        }

        if (epaper) {
            if (appAdsConfig.epaperAdsConfig != null && appAdsConfig.epaperAdsConfig.status
                    && appAdsConfig.epaperAdsConfig.getInterstitialAdConfig() != null &&
                    appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().isEnable()) {
                String adUnitId = appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getAdUnitID();


                if (adUnitIndex == -1) {
                    adFailureReported = false;
                    adUnitIndex = 0;
                }

                // Same fallback step as loadInMobiAd; fallback ids again come from the feeds list
                // even on the epaper path.
                if (adFailureReported && appAdsConfig.feedsAdsConfig != null
                        && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null) {
                    int size = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size();
                    if (appAdsConfig.feedsAdsConfig.status && size > 0) {
                        if (adUnitIndex < size) {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);

                            adUnitIndex += 1;
                            adFailureReported = false;
                        } else {
                            adUnitIndex = -1;

                        }

                    }
                }
                // The epaper path never requests an APS bid, and it passes epaper true, which the
                // dismiss callback reuses for its reload.
                loadAdManagerAd(context, adUnitId,true,null);
            }
        } else {
            if (appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.status &&
                    appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null
                    && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().isEnable())
            {
                String adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitID();


                if (adUnitIndex == -1) {
                    adFailureReported = false;
                    adUnitIndex = 0;
                }

                // feedsAdsConfig was already checked in the condition above, so only the flag
                // gates the fallback step.
                if (adFailureReported) {
                    int size = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size();
                    if (appAdsConfig.feedsAdsConfig.status && size > 0) {
                        if (adUnitIndex < size) {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);

                            adUnitIndex += 1;
                            adFailureReported = false;
                        } else {
                            adUnitIndex = -1;

                        }

                    }
                }

                // An empty slot UUID skips APS and loads straight from Ad Manager.
                String slotUUID = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getA9SlotUUid();

                if (!TextUtils.isEmpty(slotUUID))
                {

                    DTBAdRequest loader = new DTBAdRequest();
                    loader.setSizes(new DTBAdSize.DTBInterstitialAdSize(slotUUID));

                    AnalyticsHelper.getInstance(context).trackAdFcmEvent(
                            "interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 1, "monetization_a9i", new AdSize(9999, 9999), slotUUID);

                    // Needed because adUnitId is reassigned above, and the anonymous callback can
                    // capture only effectively final locals.
                    String finalAdUnitId = adUnitId;
                    loader.loadAd(new DTBAdCallback() {
                        @Override
                        public void onFailure(AdError adError)
                        {
                            AnalyticsHelper.getInstance(context).trackAdFcmEvent(
                                    "interstitial", adError.getMessage(), "Interstitial - over", 1, "monetization_a9i_failure", new AdSize(9999, 9999), slotUUID);
                            Log.d("APSAds", "Failed to load APS bid");

                            // A failed bid does not block the ad: the request goes ahead without
                            // APS targeting.
                            loadAdManagerAd(context, finalAdUnitId, false,null);

                        }

                        @Override
                        public void onSuccess(DTBAdResponse dtbAdResponse)
                        {
                            AnalyticsHelper.getInstance(context).trackAdFcmEvent(
                                    "interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 1, "monetization_a9i_success", new AdSize(9999, 9999), slotUUID);
                            Log.d("APSAds", "Successfully loaded APS bid");

                            // DTBAdUtil turns the bid response into an Ad Manager request builder
                            // carrying the bid, which loadAdManagerAd uses in place of a plain
                            // request.
                            AdManagerAdRequest.Builder adManagerAdRequestBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse);

                            AdManagerAdRequest adManagerAdRequest = adManagerAdRequestBuilder.build();
                            loadAdManagerAd(context, finalAdUnitId, false,adManagerAdRequest);
                        }
                    });
                }
                else
                {
                    loadAdManagerAd(context, adUnitId,false,null);
                }
            }
        }
    }

    /**
     * Replaces any previous listener; the singleton keeps one, so the last caller to set it
     * receives every close and failure event.
     */
    public void setInterface(OnAdClosed adClosedListener)
    {
        this.adClosedListener = adClosedListener;
    }

    /**
     * onAdClosed fires after a shown ad is dismissed; onAdFailed fires when a load or display
     * fails and a reload follows.
     */
    public interface OnAdClosed
    {
        void onAdClosed();

        void onAdFailed();
    }

    /**
     * Dispatches on adType to the network's show method; an exception, such as a failed cast, is
     * caught and printed.
     */
    public void showAd(Context context)
    {
        try
        {
            if(Helper.isContainValue(adType))
            {
                WLLog.d("MyInterstitialAd", "getAdType() : " + adType);

                switch (adType)
                {

                    case "ad_manager":
                        showAdManagerAd(context);
                        break;

                    case "pubmatic":
                        showPubmaticAd(context);
                        break;

                    case "inmobi":
                        showInMobiAd(context);
                        break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Both branches return the same singleton; the override branch also re-stores adunitId through
     * getInstance(String). A ready ad is shown, while a missing or unready ad starts a feeds load
     * and nothing is shown by this call.
     */
    private void showInMobiAd(Context context)
    {
        InMobiInterstitial inMobiInterstitial;
        if(!TextUtils.isEmpty(adunitId))
        {
            inMobiInterstitial = (InMobiInterstitial) getInstance(adunitId).getCurrentAd();
        }
        else
        {
            inMobiInterstitial = (InMobiInterstitial) getInstance().getCurrentAd();
        }

        if (inMobiInterstitial != null && inMobiInterstitial.isReady())
        {
            inMobiInterstitial.show();
            // The show time is saved under this class's name and the INTERSTITIAL_TIME_SAVED key;
            // the PubMatic and Ad Manager show methods write the same entry.
            Helper.saveLongShared(context, MyInterstitialAd.class.getName() , "INTERSTITIAL_TIME_SAVED", System.currentTimeMillis());
        }
        else
        {
            loadInterstitialAd(context, false);
        }
    }

    /**
     * Same flow as showInMobiAd: show the ready PubMatic ad and save the show time, or start a
     * feeds load.
     */
    private void showPubmaticAd(Context context)
    {
        POBInterstitial pobInterstitial;
        if(!TextUtils.isEmpty(adunitId))
            pobInterstitial=(POBInterstitial) getInstance(adunitId).getCurrentAd();
        else
            pobInterstitial = (POBInterstitial) getInstance().getCurrentAd();

        if (pobInterstitial != null && pobInterstitial.isReady())
        {
            pobInterstitial.show();
            Helper.saveLongShared(context, MyInterstitialAd.class.getName() , "INTERSTITIAL_TIME_SAVED", System.currentTimeMillis());
        }
        else
        {
            loadInterstitialAd(context, false);
        }
    }

    /**
     * Context-free show that the load callbacks call. For pubmatic and inmobi it shows the current
     * ad only when it is ready. It records no show time and starts no load.
     */
    public void showAd()
    {
        try
        {
            if(Helper.isContainValue(adType))
            {
                WLLog.d("MyInterstitialAd", "getAdType() : " + adType);

                switch (adType)
                {

                    case "ad_manager":
                        InterstitialAd interstitialAd = (InterstitialAd) getInstance().getCurrentAd();

                        break;

                    case "pubmatic":
                        POBInterstitial pobInterstitial = (POBInterstitial) getInstance().getCurrentAd();
                        if (pobInterstitial != null && pobInterstitial.isReady())
                        {
                            pobInterstitial.show();
                        }
                        break;


                    case "inmobi":
                        InMobiInterstitial inMobiInterstitial = (InMobiInterstitial) getInstance().getCurrentAd();
                        if (inMobiInterstitial != null && inMobiInterstitial.isReady())
                        {
                            inMobiInterstitial.show();
                        }
                        break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * There is no readiness call here: a non-null stored ad is shown, because the field is nulled
     * before each request and set only on a successful load. Showing needs an Activity, hence the
     * cast.
     */
    private void showAdManagerAd(Context context)
    {
        InterstitialAd adManagerInterstitial;
        if(!TextUtils.isEmpty(adunitId))
            adManagerInterstitial=(InterstitialAd) getInstance(adunitId).getCurrentAd();
        else
            adManagerInterstitial = (InterstitialAd) getInstance().getCurrentAd();

        if (adManagerInterstitial != null)
        {
            adManagerInterstitial.show((Activity) context);
            Helper.saveLongShared(context, MyInterstitialAd.class.getName() , "INTERSTITIAL_TIME_SAVED", System.currentTimeMillis());
        }
        else
        {
            loadInterstitialAd(context,false);
        }
    }

    /**
     * Sets the static override on every call, then returns the singleton as getInstance() does. A
     * null or empty argument clears the override, because every check uses TextUtils.isEmpty; the
     * override takes effect at the next load.
     */
    public static MyInterstitialAd getInstance(String adUnitId)
    {
        adunitId=adUnitId;
        if (instance == null)
        {
            instance = new MyInterstitialAd();
            initAdType();
        }
        return instance;
    }
}
