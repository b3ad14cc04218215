/*
 * Shows one e-paper section as a scrolling list in which every row spans the full width of a
 * two-column grid: sub-section headers, volume cards, an optional announcement row, and native and
 * banner ad rows. onCreateView flattens the Section into EpaperCollectionModel rows. When the
 * fragment is visible, it attaches SimpleEpaperAdapter, starts native-ad loading, splices ad rows
 * into the list, and loads the banner rows one at a time through pendingBannerIndices. The
 * fragment and its adapter share the same items list and native-ad queue, so every insertion must
 * be followed by a notify call on the adapter. For a free subscription title it also fetches a
 * push topic from a server and subscribes to it, guarded by the static
 * HomeActivity.syscronizeRequest flag.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.viewerlib.Viewerlib;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.inmobi.ads.InMobiBanner;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.TrackVolumeReadAfterLoginUtil;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.FeedActivities.Adapters.UnifiedNativeAdViewHolder;
import com.ralvotor.whitelabel.FeedActivities.FragmentListingUI;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.awsPush.push.SnsTopic;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdCallback;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.myads.MyBannerAd;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.AppAdsType;
import com.ralvotor.whitelabel.other.utilities.UnifiedNativeAdManager;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

public class SuperAwesomeCardFragment extends Fragment implements Serializable {

    /**
     * Read from the "section" argument in onCreate; when it is null, onCreateView builds no rows
     * at all.
     */
    private Section section;
    /**
     * Tab position from the "position" argument; only position 0 can receive the announcement row.
     */
    private int fragmentPosition;
    private FragmentActivity activity;
    /**
     * Static, so the value from the latest onCreate is shared by every instance of this fragment,
     * as is itemTopPadding below.
     */
    private static int columnWidth;
    private int cardWidth;
    private static int itemTopPadding;
    private DisplayMetrics metrics;
    private RecyclerView epaperRecyclerView;
    private Volume selectedVolume;
    private AdClass adClass;
    private SimpleEpaperAdapter adapter;
    private UnifiedNativeAdManager nativeAdManager;

    private RefreshListener refreshListener;
    private SharedPreferences preferences;
    private String thumbUrl;
    private String tag = SuperAwesomeCardFragment.class.getSimpleName();
    /**
     * Set in loadAds only when the programmatic top ad is enabled, otherwise null;
     * addAnnouncementBanner then puts its row at index 0 instead of 1.
     */
    private AdConfig topAdConfig;
    /**
     * Spacing state for insertNativeAds and insertBannerAds. Each block counter is multiplied by
     * the configured count and grows on every loop pass, and each last position is where the
     * previous ad went. onCreateView resets all four before rebuilding the list.
     */
    int nativeAdBlock = 1, lastNativeAdPosition = 0, bannerAdBlock = 1, lastBannerAdPosition = 0;
    private EpaperAdsConfig epaperAdsConfig;
    private BannerAdConfig bannerAdConfig;
    private AppAdsConfig appAdsConfig;
    /**
     * Rows in display order; the adapter holds this same list instance, so inserts made here show
     * up after notifyDataSetChanged.
     */
    ArrayList<EpaperCollectionModel> items = new ArrayList<>();
    /**
     * Native ads waiting to be shown; the adapter polls from it, and setmNativeAds replaces the
     * whole queue when a new batch arrives.
     */
    private Queue<NativeAd> nativeAds = new LinkedList<>();
    /**
     * HTML text for the info_banner row, rendered by bindItems for view type 6.
     */
    private String announcementText;

    /**
     * Track the index of the next item to try loading
     */
    int bannerLoadIndex = 0;
    /**
     * Items that need to be loaded
     */
    private ArrayList<Integer> pendingBannerIndices = new ArrayList<Integer>();

    /**
     * Inserts one info_banner row for the first tab when the platform config enables the
     * announcement banner and the list already has rows. It runs after loadAds, so
     * pendingBannerIndices already holds the positions of banner rows still waiting to load. Those
     * at or after the new row are bumped by one so each still names the same row. Example: with a
     * top ad at 0 and pending banners at 7 and 20, the row goes to index 1 and the pending entries
     * become 8 and 21.
     */
    private void addAnnouncementBanner() {
        if(AppConfiguration.getInstance().platFormConfig!=null && AppConfiguration.getInstance().platFormConfig.featuresConfig!=null
            && AppConfiguration.getInstance().platFormConfig.featuresConfig.getAnnouncementBanner()!=null
            && AppConfiguration.getInstance().platFormConfig.featuresConfig.getAnnouncementBanner().isEnable()
            && fragmentPosition == 0
        ){
            if(items!=null && items.size()>0){
                EpaperCollectionModel model = new EpaperCollectionModel();
                model.setSubSectionName("");
                model.setType("info_banner");
                // When the top ad is enabled, addTopAd has already put its row at index 0, so the
                // announcement goes right after it; otherwise the announcement leads the list.
                if(topAdConfig!=null && topAdConfig.isEnable()){
                    items.add(1,model);
                }else{
                    items.add(0,model);
                }
                int infoIndex = items.indexOf(model);
                // An entry equal to the new row's index also shifts, because the row that was
                // there has been pushed one place down.
                for (int k = 0; k < pendingBannerIndices.size(); k++) {
                    if (pendingBannerIndices.get(k) >= infoIndex) {
                        pendingBannerIndices.set(k, pendingBannerIndices.get(k) + 1);
                    }
                }
                // Stored before the refresh below so the new row binds with its text rather than
                // with null.
                announcementText = AppConfiguration.getInstance().platFormConfig.featuresConfig.getAnnouncementBanner().getText();
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Splices "nativeADs" placeholder rows into items; the ads themselves are attached later when
     * onBindViewHolder polls the native-ad queue. The multiplier grows every pass and the offset
     * is the last inserted position, so gaps widen. With a count of 4 and 30 rows, rows go in at
     * 4, 12 (4×2+4) and 24 (4×3+12). Then 40 (4×4+24) is past the end, and every later pass
     * inserts nothing. The loop bound rereads items.size(), so it counts rows this loop has added.
     */
    private void insertNativeAds() {
        int nativeAdCount = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig.getNativeAdsCount();
        for (int i = 0; i < items.size(); i++) {
            int insertPosition = (nativeAdCount * nativeAdBlock++) + lastNativeAdPosition;
            if (insertPosition < items.size()) {
                EpaperCollectionModel model = new EpaperCollectionModel();
                model.setSubSectionName("");
                model.setType("nativeADs");
                lastNativeAdPosition = insertPosition;
                items.add(insertPosition, model);
            }
        }
    }

    /**
     * Appends one "value" row for each of the first size volumes, in list order, after whatever
     * rows are already there.
     */
    private void addVolumes(ArrayList<Volume> volumes, int size) {
        for (int j = 0; j < size; j++) {
            EpaperCollectionModel model = new EpaperCollectionModel();
            model.setSubSectionName("");
            model.setType("value");
            model.setVolume(volumes.get(j));
            items.add(model);
        }
    }

    /**
     * Puts the "topAD" row at the head of a non-empty list and hands it to attachBannerAd; an
     * empty list gets no top ad. It runs before insertNativeAds and insertBannerAds, whose
     * positions then count this row. It needs topAdConfig and adClass, which loadAds sets just
     * before calling it.
     */
    private void addTopAd() {
        if (items!=null && items.size() > 0) {
            EpaperCollectionModel model = new EpaperCollectionModel();
            model.setSubSectionName("");
            model.setType("topAD");
            // Width and height arrive as strings. A non-numeric value throws
            // NumberFormatException, which reaches the try in onCreateView and ends the rest of
            // the ad and announcement setup.
            AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()), Integer.parseInt(topAdConfig.getHeight()));
            attachBannerAd(activity, model, adSize, topAdConfig.getAdUnitID(), "top-epaper", topAdConfig.getPubmaticAdUnitID(),topAdConfig.getAdType());

            items.add(0, model);
        }
    }

    /**
     * Subscribes the device to push notifications for a title when the first volume of the list is
     * a free subscription. subscribeTitle is the SAVE_TITLE_FOR_SUBSCRIBE_API value that
     * onCreateView passes in. Any exception, including an unparsable price, is caught and only
     * printed.
     */
    private void syncFreeTitleTopic(String subscribeTitle, ArrayList<Volume> volumes) {
        try {

            if (volumes == null || volumes.size() <= 0)
                return;
            Volume volume = volumes.get(0);
            String price = null;
            String subType= "";
            boolean isSubscription = false;

            if (volume != null) {
                price = volume.getVolPrice();
                isSubscription = volume.isSubscription();
                subType = volume.getSubscriptionType();
            }

            // When Helper.isContainValue rejects the price, pr stays 0 and the price test passes.
            // Example: price "0", isSubscription true and type "FREE" give isFree true; price "49"
            // or type "paid" give false.
            double pr = 0;
            if (Helper.isContainValue(price)) {
                pr = Double.parseDouble(price);
            }

            boolean isFree = pr <= 0;
            isFree = (isFree && isSubscription && Helper.isContainValue(subType) && subType.equalsIgnoreCase("free"));

            if (isFree) {
                String subscribeTitleActId = volumes.get(0).getTitleID();
                // Read from the preferences file named after TitleDescriptionActivity, defaulting
                // to true when the key was never written.
                boolean isFirstTime = Helper.getBooleanShared(getActivity(),
                        TitleDescriptionActivity.class.getName(),
                        "FIRST_TIME", true);
                // The shared HomeActivity flag stops a second topic request while one is pending;
                // it is cleared once subscription runs or the request fails.
                if (isFirstTime &&
                        subscribeTitleActId != null && !TextUtils.isEmpty(subscribeTitleActId) &&
                        subscribeTitle != null && !TextUtils.isEmpty(subscribeTitle)
                        && !HomeActivity.syscronizeRequest) {

                    HomeActivity.syscronizeRequest = true;
                    requestTopicArn(subscribeTitle, subscribeTitleActId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Requests the topic ARN for titleID through NetworkUtil's Volley JSON request. A true
     * "status" passes data.topic_arn to registerTopic. A false status or a network error clears
     * syscronizeRequest so a later call may try again.
     */
    private void requestTopicArn(String subscribeTitle, final String titleID) {

        // The first argument to ObjectRequest is the passed string with the title ID appended
        // directly, with no separator.
        String postString = subscribeTitle + titleID;
        NetworkUtil.getInstance(activity).ObjectRequest(postString, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing "status" reads as false and is handled like a refusal.
                boolean status = response.optBoolean("status");
                if (status) {
                    JSONObject jsonObject = response.optJSONObject("data");
                    // optString gives an empty string when topic_arn is absent, and that empty
                    // value is still passed on to registerTopic.
                    String object = jsonObject.optString("topic_arn");
                    try {
                        registerTopic(titleID, object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    HomeActivity.syscronizeRequest = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HomeActivity.syscronizeRequest = false;
            }
        }, true, false);

    }

    /**
     * Subscribes through PushManager and only then clears syscronizeRequest; a null topic returns
     * before subscribing.
     */
    private void subscribeTopic(PushManager pushManager, SnsTopic snsTopic, String titleID) {
        if (snsTopic == null) return;
        pushManager.subscribeToTopic(activity, snsTopic,titleID);
        HomeActivity.syscronizeRequest = false;
    }

    /**
     * Builds the SnsTopic from the ARN and the value saved under that ARN in the push preferences,
     * or "" when none is saved. It relies on preferences, which setupViews opens before
     * onCreateView reaches syncFreeTitleTopic. When getPushManager returns null, nothing is
     * subscribed.
     */
    private void registerTopic(String titleID, String object) {

        PushManager pushManager = PushManager.getPushManager(activity);
        if (pushManager != null) {
            SnsTopic snsTopic = new SnsTopic(object, preferences.getString(object, ""));
            subscribeTopic(pushManager, snsTopic,titleID);

        }


    }

    /**
     * The section and position travel in the argument bundle, which onCreate reads, so a fragment
     * the system recreates shows its section again.
     */
    public static SuperAwesomeCardFragment newInstance(Section section, Integer position) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putSerializable("section", section);
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Collects every row from bannerLoadIndex onward that already has an ad view into
     * pendingBannerIndices, then starts the chain with the first one. loadBannerAd pulls the next
     * index each time a load ends. Activity.runOnUiThread runs the block at once when called on
     * the main thread, as it is from onCreateView; addAnnouncementBanner relies on that to find
     * the queue filled.
     */
    private void queueBannerAdLoads(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starting at bannerLoadIndex skips rows an earlier chain covered; after a chain
                // drains, that index equals the list size. A row whose ad unit ID was empty never
                // gets an ad view, so it is left out.
                for (int i = bannerLoadIndex; i < items.size(); i++) {
                    if (items.get(i).getAdView() != null) {
                        pendingBannerIndices.add(i);
                    }
                }

                if (pendingBannerIndices.size() > 0) {
                    Integer nextIndex = pendingBannerIndices.get(0);
                    loadBannerAd(nextIndex, items, activity);
                }
            }
        });
    }

    /**
     * Binds the layout's views, opens the push preferences used by registerTopic, wires
     * pull-to-refresh, and installs the grid layout manager. It also reads the e-paper ad configs
     * that loadAds and the adapter consult, and must run before anything that uses activity or
     * preferences.
     */
    private void setupViews(View view) {

        activity = getActivity();
        MyBannerAd myBannerAd = new MyBannerAd(activity);
        preferences = activity.getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE);

        epaperRecyclerView = (RecyclerView) view.findViewById(R.id.homeEpaperRV);


        final SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner stops and a toast is shown. With one,
                // bannerLoadIndex goes back to 0 so the next banner chain scans from the top. The
                // reload is left to refreshListener, which must be set through setRefreshListener
                // before the first pull.
                if (Helper.isNetworkAvailable(activity)) {
                    bannerLoadIndex = 0;
                    refreshLayout.setRefreshing(false);
                    refreshListener.onRefresh();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(activity, AppConfiguration.getInstance(activity).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
            }
        });

        final GridLayoutManager manager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        // Every branch returns 2, so each row fills both columns and the grid shows one row per
        // line whatever its view type. The lookup queries the adapter, which setupAdapter sets
        // later; the layout manager only asks once an adapter is attached.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1) {
                    return 2;
                } else if (adapter.getItemViewType(position) == 3) {
                    return 2;
                } else if (adapter.getItemViewType(position) == 4) {
                    return 2;
                } else if (adapter.getItemViewType(position) != 1 && adapter.getItemViewType(position) != 3 && adapter.getItemViewType(position) != 4) {
                    return 2;
                }
                return 2;
            }
        });
        epaperRecyclerView.setLayoutManager(manager);

        // Ad configs are read only when the app-wide ad config exists and its status is true;
        // otherwise both fields keep their current values, null on a new instance.
        appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
        if (appAdsConfig != null) {
            if (appAdsConfig.isStatus()) {
                // Filled once per instance, so a retained fragment keeps its earlier values. A
                // missing link in the config chain throws, is printed and leaves the field null.
                // The bannerAdConfig lookup below then throws as well and also stays null.
                if (epaperAdsConfig == null) {
                    try {
                        epaperAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bannerAdConfig == null) {
                    try {
                        bannerAdConfig = epaperAdsConfig.getBannerAdConfig();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Loads one banner row, and when its callback fires, starts the next pending index, so banners
     * load strictly one after another. currentIndex must be the head of pendingBannerIndices,
     * because the head is removed whatever index was passed. When the queue empties,
     * bannerLoadIndex moves to the list size so a later queueBannerAdLoads scans only newer rows.
     */
    private void loadBannerAd(final int currentIndex, final ArrayList<EpaperCollectionModel> items, final Activity activity) {
        // An index beyond the list ends the chain without removing it from the queue.
        if (currentIndex >= items.size()) {
            // Start the next set of ad requests at the end of the current list
            bannerLoadIndex = items.size();
            return;
        }

        pendingBannerIndices.remove(0);

        final EpaperCollectionModel feedItem = items.get(currentIndex);
        // A row without an ad view is logged and the chain stops here; the remaining pending
        // indices wait until queueBannerAdLoads starts another chain.
        if (feedItem.getAdView() == null) {
            WLLog.e(FragmentListingUI.class.getSimpleName(), "Expected item at index " +
                    currentIndex + " to be a banner ad");
            return;
        }

        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(activity);

        String adUnitID = "";
        AdSize adSize = null;
        InMobiBanner inMobiBanner = null;
        AdView bannerListingAdView = null;
        POBBannerView bannerListingPBAdView = null;
        String adNetwork = "";


        // The concrete class of the row's view picks the network label and where the ad unit and
        // size for analytics come from. An InMobiBanner reports neither, and any other view is
        // cast to AdView.
        if (feedItem.getAdView() instanceof POBBannerView) {
            bannerListingPBAdView = ((POBBannerView) feedItem.getAdView());
            if (bannerListingPBAdView.getAdRequest() != null) {
                adUnitID = bannerListingPBAdView.getAdRequest().getAdUnitId();
            }
            adNetwork = "pubmatic";
            // The POBBannerView's current laid-out width and height are reported as the size.
            adSize = new AdSize(bannerListingPBAdView.getWidth(), bannerListingPBAdView.getHeight());

        } else if (feedItem.getAdView() instanceof InMobiBanner) {
            inMobiBanner = ((InMobiBanner) feedItem.getAdView());
            adNetwork = "inmobi";
        } else {
            bannerListingAdView = (AdView) feedItem.getAdView();
            adUnitID = bannerListingAdView.getAdUnitId();
            adSize = bannerListingAdView.getAdSize();
            adNetwork = "google_ad_manager";
        }


        // Index 0 is reported as the top slot and every other index as a listing slot; both
        // callbacks and the adClass call repeat the same rule.
        String adLocation = (currentIndex == 0) ? "top-epaper" : "listing-epaper";
        String sourceClass = activity.getLocalClassName();
        String adFormat = "banner";

        analyticsHelper.trackAdRequestInitListing(adFormat, sourceClass, adLocation, adSize, adUnitID, adNetwork);

        // Copies into locals that are never reassigned so the anonymous AdCallback can capture
        // them; adUnitID, adNetwork and adSize are reassigned above and so cannot be captured
        // directly.
        String finalAdUnitID = adUnitID;
        String finalAdNetwork = adNetwork;
        AdSize finalAdSize = adSize;
        // Exactly one of bannerListingAdView, bannerListingPBAdView and inMobiBanner is non-null
        // here, matching the branch taken above.
        adClass.loadCustomAdSizeWork(new AdCallback() {
            @Override
            public void onFailed(String errorCode) {
                WLLog.e(FragmentListingUI.class.getSimpleName(), "The previous banner with index- " +
                        currentIndex + " failed to load with error code-" +
                        errorCode + " Attempting to load the next banner ad in the items list.");
                // Marks the row as failed; unlike onSuccess, no adapter refresh is issued.
                feedItem.isAdLoaded(0);

                AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(activity);
                String adFormat = "banner";
                String sourceClass = activity.getLocalClassName();
                String adLocation = (currentIndex == 0) ? "top-epaper" : "listing-epaper";

                analyticsHelper.trackAdFailedListingEvent(adFormat, sourceClass, adLocation, 0, errorCode,finalAdUnitID,finalAdNetwork,finalAdSize);
                // A failure does not stop the chain: the next pending index is tried, or
                // bannerLoadIndex moves to the end when none remain.
                if (pendingBannerIndices.size() > 0) {
                    loadBannerAd(pendingBannerIndices.get(0), items, activity);
                } else {
                    // Start the next set of ad requests at the end of the current list
                    bannerLoadIndex = items.size();
                }
            }

            @Override
            public void onSuccess() {
                WLLog.e(FragmentListingUI.class.getSimpleName(), "The previous banner with index- " +
                        currentIndex + " loaded successfully. Attempting to load the next banner ad in the items list.");

                feedItem.isAdLoaded(1);

                AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(activity);
                String adFormat = "banner";
                String sourceClass = activity.getLocalClassName();
                String adLocation = (currentIndex == 0) ? "top-epaper" : "listing-epaper";

                analyticsHelper.trackAdListingEvent(adFormat, sourceClass, adLocation, 1,finalAdUnitID,finalAdNetwork,finalAdSize);

                // A full refresh rebinds the visible rows, so the banner row is bound again after
                // its ad has loaded.
                adapter.notifyDataSetChanged();
                if (pendingBannerIndices.size() > 0) {
                    loadBannerAd(pendingBannerIndices.get(0), items, activity);
                } else {
                    // Start the next set of ad requests at the end of the current list
                    bannerLoadIndex = items.size();
                }

            }
        }, bannerListingAdView,bannerListingPBAdView, (currentIndex == 0) ? "top-epaper" : "listing-epaper",inMobiBanner);
    }

    /**
     * Starts fetching native ads when the e-paper config enables them, and creates the
     * nativeAdManager that onBindViewHolder also uses. Each batch arrives through addNativeAd,
     * replaces the queue and refreshes the adapter via notifyAdapter.
     */
    private void loadNativeAds() {
        if (epaperAdsConfig != null) {
            if (epaperAdsConfig.nativeAdsEnabled) {
                nativeAdManager = new UnifiedNativeAdManager();
                long timeSavedLong = Helper.getLongShared(activity, UnifiedNativeAdManager.class.getName(), "unified_time_saved");
                // cached native ads expire after one hour
                boolean isTimeElapsed = (System.currentTimeMillis() - timeSavedLong) > 3600000;

                // The timestamp comes from the UnifiedNativeAdManager preferences under
                // "unified_time_saved". Example: ads saved 30 minutes ago stay queued; ads saved
                // 61 minutes ago are dropped before the new request.
                if (isTimeElapsed) {
                    if (getmNativeAds() != null && getmNativeAds().size() > 0) {
                        getmNativeAds().clear();
                    }
                }

                // Either branch asks the manager for 5 ads with the same listener body: the batch
                // replaces the queue and notifyAdapter rebinds the list.
                if (getmNativeAds() != null && getmNativeAds().size() >= 4) {
                    nativeAdManager.loadNativeAds(activity, 5, new UnifiedNativeAdManager.AppendAdsListner() {
                        @Override
                        public void addNativeAd(Queue<NativeAd> mNativeAds) {
                            WLLog.d(tag, getmNativeAds().size() + " size");
                            setmNativeAds(mNativeAds);
                            try {
                                notifyAdapter(getmNativeAds());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, false,true);
                } else {
                    nativeAdManager.loadNativeAds(activity, 5, new UnifiedNativeAdManager.AppendAdsListner() {
                        @Override
                        public void addNativeAd(Queue<NativeAd> mNativeAds) {
                            WLLog.d(tag, getmNativeAds().size() + " size");
                            setmNativeAds(mNativeAds);
                            try {
                                notifyAdapter(getmNativeAds());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, false,true);
                }
            }
        }

    }

    /**
     * Opens a volume in the viewer library. The viewer config is set up first if Viewerlib has no
     * instance yet; a failure there is printed and the open is still attempted. Reading is tracked
     * only when SSO is enabled with read tracking on and the user is logged in with a session key.
     */
    private void openVolume(Volume volume) {
        try {
            if (Viewerlib.getInstance().checkInstance() == null) {
                Helper.setEpaperConfig(getActivity().getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserPreferences userPreferences = new UserPreferences(activity);
        if ((AppConfiguration.getInstance().design.getSsoLogin() != null)
                && (AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable())
                && (AppConfiguration.getInstance().design.getSsoLogin().isTrackVolumeReadAfterLogin()) && userPreferences.getLoggedInMode()
                && Helper.isContainValue(userPreferences.getSessionKey())) {

            WLLog.e("track_login", " tracking");

            TrackVolumeReadAfterLoginUtil.getInstance(activity.getApplicationContext()).trackVolumeWork(volume.getTitleID(), volume.getVolId());
        } else {
            WLLog.e("track_login", "not tracking");
        }


        // Helper decides from the volume price whether clipping is enabled in the viewer. The HD
        // flag is pushed to Viewerlib before openViewer so it applies to this open.
        Helper.enableClippingInViewerWork(volume.getVolPrice(), activity);


        boolean isHDEpaper = AppConfiguration.getInstance(getContext()).platFormConfig.isHdEpaper;
        Viewerlib.getInstance().setHDViewerEnabled(isHDEpaper);
        Viewerlib.getInstance().openViewer(getContext(), "pdf", volume.getVolId(), Boolean.valueOf(false));
    }



    /**
     * Passes a banner row model with its size, ad unit IDs and ad type to
     * adClass.loadCustomSizeBanner. TextUtils.isEmpty treats null and "" alike. An empty ID is
     * only reported to analytics and the model is never handed on, so queueBannerAdLoads skips
     * that row. Nothing happens while adClass is null, before loadAds creates it.
     */
    private void attachBannerAd(FragmentActivity activity, EpaperCollectionModel model, AdSize adSize, String adUnitID, String adLocation,String poAdUnit, AppAdsType appAdsType) {
        if(TextUtils.isEmpty(adUnitID)){
            AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner",SuperAwesomeCardFragment.class.getName(),adLocation ,"ad_unit_id_empty","banner_ad_failure");
            return;
        }
        if(adClass!=null){
            adClass.loadCustomSizeBanner(adSize, adUnitID,poAdUnit, model, true, false,null,null,null,appAdsType);
        }
    }

    /**
     * Gives the adapter the same items list and native-ad queue objects the fragment holds, so
     * later inserts and polls act on shared state. setupViews must already have bound
     * epaperRecyclerView.
     */
    private void setupAdapter() {
        adapter = new SimpleEpaperAdapter(activity, items, getmNativeAds());
        epaperRecyclerView.setAdapter(adapter);
    }

    /**
     * Creates adClass, then adds ad rows in a fixed order: top ad at index 0, native placeholders,
     * banner rows, and finally the banner load queue. Each step's positions count the rows added
     * by the steps before it. Disabled or missing configs are reported to analytics as config
     * failures instead of adding rows.
     */
    private void loadAds() {
        adClass = new AdClass(null, activity, true, false);
        if (epaperAdsConfig != null && epaperAdsConfig.getProgrammaticAdsConfig() != null) {
            ProgrammaticAdsConfig adsConfig = epaperAdsConfig.getProgrammaticAdsConfig();
            if (adsConfig != null) {
                if ((adsConfig.topAdConfig != null) && (adsConfig.topAdConfig.isEnable())) {
                    topAdConfig = adsConfig.topAdConfig;
                    addTopAd();
                } else {
                    AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner",SuperAwesomeCardFragment.class.getName(),"top-epaper" ,"epaper_config_disable","banner_ad_failure");
                }
            }else {
            AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner",SuperAwesomeCardFragment.class.getName(),"top-epaper" ,"epaper_config_disable","banner_ad_failure");
        }
        }
        // Placeholders are inserted whatever the size of the native-ad queue; filling them is left
        // to the adapter at bind time.
        if (epaperAdsConfig != null) {
            if (epaperAdsConfig.nativeAdsEnabled) {
                insertNativeAds();
            }
        }
        // Banner rows need the e-paper config, the banner config and the banner switch; if any one
        // is missing, a listing failure is logged.
        if (epaperAdsConfig != null && bannerAdConfig != null && epaperAdsConfig.isBannerAdsEnabled()) {
            insertBannerAds();
        } else {
            AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner",SuperAwesomeCardFragment.class.getName(), "listing-epaper","epaper_config_disable" ,"banner_ad_failure");
        }

        // Runs even when no banner rows were added, so a top ad row with an ad view still gets
        // loaded.
        queueBannerAdLoads(activity);
    }

    /**
     * Inserts "bannerADs" rows with the same widening spacing as insertNativeAds, then shifts each
     * position. It moves one place when the raw position plus the loop index is odd, and one more
     * when any header row lies before it. Example with count 6 and a header at 0: pass 0 gives 6,
     * even, plus 1 for the header, so 7. Pass 1 gives 6×2+6=18; 18+1 is odd, so 19, plus 1, so 20.
     * lastBannerAdPosition keeps the unshifted 6 and 18.
     */
    private void insertBannerAds() {
        int bannerAdsAndroidCount = bannerAdConfig.bannerAdsAndroidCount;
        for (int i = 0; i < items.size(); i++) {
            int insertPosition = (bannerAdsAndroidCount * bannerAdBlock++) + lastBannerAdPosition;
            if (insertPosition < items.size()) {
                EpaperCollectionModel model = new EpaperCollectionModel();
                model.setSubSectionName("");
                model.setType("bannerADs");

                AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));
                attachBannerAd(activity, model, adSize, bannerAdConfig.getBannerAdUnitID(), "listing-epaper", bannerAdConfig.getPubmaticAdUnitID(), bannerAdConfig.getAdType());
                lastBannerAdPosition = insertPosition;

                if ((insertPosition + i) % 2 != 0)
                    insertPosition++;

                int headerFactor = 0;
                // Scans only rows before the position; headerFactor ends as 1 as soon as one of
                // them is a header, and 0 when none is.
                for (int j = 0; j < insertPosition; j++) {
                    EpaperCollectionModel singleModel = items.get(j);
                    if (singleModel.type.equalsIgnoreCase("header")) {
                        headerFactor = 1;
                        break;
                    } else {
                        headerFactor = 0;
                    }
                }
                insertPosition += headerFactor;

                // After the shifts the position can reach the list size, and then no row is added
                // on this pass.
                if ((insertPosition) < items.size()) {
                    items.add(insertPosition, model);
                }
            }
        }
    }

    /**
     * Reads the arguments set by newInstance and sizes the grid from the screen; requireArguments
     * throws IllegalStateException when the fragment has none. With the dark theme enabled,
     * setRetainInstance keeps this instance and its fields across activity recreation. That is why
     * onCreateView resets its list state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        section = (Section) requireArguments().getSerializable("section");
        fragmentPosition = requireArguments().getInt("position");

        if(AppConfiguration.getInstance().platFormConfig!=null && AppConfiguration.getInstance().platFormConfig.featuresConfig!=null
                && AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable()){
            setRetainInstance(true);
        }


        itemTopPadding = 20;
        metrics = Helper.getScreenDisplay(getActivity());
        // Example: a 1080-pixel-wide screen gives columnWidth 1080/2−30=510 and cardWidth 480. A
        // 260-pixel screen gives 100 and 70, which the next check raises to 100.
        columnWidth = (metrics.widthPixels) / 2 - 30;
        cardWidth = columnWidth - 30;
        if (cardWidth <= 100) {
            cardWidth += 30;
        }

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/epapertitlefont.ttf");

    }

    /**
     * Inflates the list layout and rebuilds items from the section. Only when the fragment is
     * visible does it attach the adapter and add ads and the announcement. An exception in that
     * visible setup is printed, and rows added up to that point stay in the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_epaper, container, false);

        setupViews(view);
        WLLog.d(tag, "Super Awesome");
        // This value is passed to syncFreeTitleTopic as its subscribeTitle argument.
        String ServerURL = AppConfiguration.getInstance(getActivity()).SAVE_TITLE_FOR_SUBSCRIBE_API;
        if (section != null) {

            // A retained instance keeps items and the ad counters across view recreation; clearing
            // them here stops rows and ad spacing from piling up on each rebuild.
            items.clear();
            nativeAdBlock = 1;
            lastNativeAdPosition = 0;
            bannerAdBlock = 1;
            lastBannerAdPosition = 0;
            bannerLoadIndex = 0;
            pendingBannerIndices.clear();

            // With sub-sections, each contributes a header row followed by its volume rows;
            // without them, the section's own titles become rows with no header.
            if (section.getsub_sectionlists() != null) {
                if (section.getsub_sectionlists().size() > 0) {

                    int totalCount = section.getsub_sectionlists().size();

                    // A failure reading the first sub-section's titles leaves volumes null, which
                    // syncFreeTitleTopic treats as nothing to do; only that first sub-section is
                    // checked for the free-topic subscription.
                    ArrayList<Volume> volumes = null;
                    try {
                        volumes = section.getsub_sectionlists().get(0).gettitles();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    syncFreeTitleTopic(ServerURL, volumes);

                    for (int i = 0; i < totalCount; i++) {
                        ArrayList<Volume> volumeList = section.getsub_sectionlists().get(i).gettitles();
                        String subSectionName = section.getsub_sectionlists().get(i).getSubSection_name();
                        EpaperCollectionModel model = new EpaperCollectionModel();
                        model.setSubSectionName(subSectionName);
                        model.setType("header");
                        model.setVolume(null);
                        items.add(model);

                        int size = volumeList.size();
                        if (volumeList.size() > 0)
                            addVolumes(volumeList, size);
                    }
                }
            } else {
                ArrayList<Volume> volumes = section.gettitles();
                if (volumes.size() > 0) {

                    syncFreeTitleTopic(ServerURL, volumes);
                    addVolumes(volumes, volumes.size());
                }
            }

            // Only a fragment reporting itself visible builds the adapter and ads here; otherwise
            // no adapter is attached and the rows built above are not shown.
            if (getUserVisibleHint()) {
                try {
                    // The adapter comes first because the ad steps and the banner chain refresh
                    // it. loadAds must precede addAnnouncementBanner, which shifts the pending
                    // banner indices that loadAds queued.
                    setupAdapter();
                    loadNativeAds();
                    loadAds();

                    addAnnouncementBanner();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return view;
    }

    /**
     * Destroys each row's banner view, whichever of the three ad classes it is, before the view
     * hierarchy goes away; the rows themselves stay in items until onCreateView clears them.
     */
    @Override
    public void onDestroyView() {

        for (EpaperCollectionModel epaper : items) {
            if (epaper.getAdView() != null) {
                if (epaper.getAdView() instanceof AdView) {
                    ((AdView) epaper.getAdView()).destroy();
                }else if (epaper.getAdView() instanceof POBBannerView) {
                    ((POBBannerView) epaper.getAdView()).destroy();
                }else if (epaper.getAdView() instanceof InMobiBanner) {
                    ((InMobiBanner) epaper.getAdView()).destroy();
                }
            }
        }

        super.onDestroyView();
    }

    /**
     * Pauses only rows holding a Google AdView; POBBannerView and InMobiBanner rows are not paused
     * here.
     */
    @Override
    public void onPause() {

        for (EpaperCollectionModel epaper : items) {
            if (epaper.getAdView() != null) {
                if (epaper.getAdView() instanceof AdView) {
                    ((AdView) epaper.getAdView()).pause();
                }
            }
        }

        super.onPause();
    }

    /**
     * Resumes the same AdView rows after the superclass call, the reverse of the order in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        for (EpaperCollectionModel epaper : items) {
            if (epaper.getAdView() != null) {
                if (epaper.getAdView() instanceof AdView) {
                    ((AdView) epaper.getAdView()).resume();
                }
            }
        }
    }

    /**
     * Receives the pull-to-refresh callback; setupViews calls it without a null check.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Binds the fragment's row list to views by row type. As an inner class it reads fragment
     * fields directly, such as announcementText, topAdConfig, bannerAdConfig and nativeAdManager,
     * and calls back into fragment methods.
     */
    public class SimpleEpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Queue<NativeAd> nativeAdQueue;
        private FragmentActivity activity;
        private ArrayList<EpaperCollectionModel> models;
        /**
         * Highest position animated so far; starting at -1 lets position 0 animate.
         */
        int lastAnimatedPosition = -1;

        public SimpleEpaperAdapter(FragmentActivity activity, ArrayList<EpaperCollectionModel> models, Queue<NativeAd> nativeAds) {
            this.activity = activity;
            this.models = models;
            this.nativeAdQueue = nativeAds;

        }

        public void setNativeAdsList(Queue<NativeAd> nativeAds, Object nativeAds1) {
            this.nativeAdQueue = nativeAds;
        }

        /**
         * One holder class for every view type except 3. The constructor looks up only the views
         * of its type and leaves the other fields null, so binding must use the fields that match
         * the type.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public View itemView;
            private TextView dateText, titleText, collectionText,bannerText;
            private FancyButton readButton;
            private ImageView thumbnail;

            private LinearLayout adContainer;
            private FrameLayout adPlaceholder;

            /**
             * For volume cards the read button is hidden as soon as the holder is created.
             */
            public ViewHolder(View v, int ViewType) {
                super(v);
                itemView = v;
                if (ViewType == 2) {
                    dateText = (TextView) itemView.findViewById(R.id.date);
                    readButton = (FancyButton) itemView.findViewById(R.id.readButton);
                    readButton.setVisibility(View.GONE);
                    titleText = (TextView) itemView.findViewById(R.id.title);
                    thumbnail = (ImageView) itemView.findViewById(R.id.iv_latest_vol_image);
                } else if (ViewType == 1) {
                    collectionText = (TextView) v.findViewById(R.id.collectionTV);
                } else if (ViewType == 3) {
                    adPlaceholder = (FrameLayout) v.findViewById(R.id.fl_adplaceholder);
                } else if (ViewType == 4 || ViewType == 5) {
                    adContainer = (LinearLayout) itemView.findViewById(R.id.linearLayout);
                } else if (ViewType == 6) {
                    bannerText = (TextView) v.findViewById(R.id.bannerTV);
                }
            }
        }

        /**
         * Maps each row's type string, ignoring case, to a view type: header 1, nativeADs 3,
         * bannerADs 4, topAD 5, info_banner 6. "value" and any unknown string fall through to 2,
         * the volume card.
         */
        @Override
        public int getItemViewType(int position) {
            if (models != null && models.size() > 0) {
                if (models.get(position).getType().equalsIgnoreCase("header")) {
                    return 1;
                }
            }
            if (models != null && models.size() > 0) {
                if (models.get(position).getType().equalsIgnoreCase("nativeADs")) {
                    return 3;
                }
            }
            if (models != null && models.size() > 0) {
                if (models.get(position).getType().equalsIgnoreCase("bannerADs")) {
                    return 4;
                }
            }

            if (models != null && models.size() > 0) {
                if (models.get(position).getType().equalsIgnoreCase("topAD")) {
                    return 5;
                }
            }
            if (models != null && models.size() > 0) {
                if (models.get(position).getType().equalsIgnoreCase("info_banner")) {
                    return 6;
                }
            }

            return 2;
        }


        @Override
        public int getItemCount() {
            return models.size();
        }

        /**
         * Native rows get a UnifiedNativeAdViewHolder rather than ViewHolder, so onBindViewHolder
         * handles type 3 before casting. Banner and top-ad rows share the footer layout and its ad
         * container.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View menuItemView;
            if (viewType == 1) {
                menuItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_subsription_epaper_header, parent, false);
            } else if (viewType == 3) {
                menuItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_image_then_title_card_item, parent, false);
                return new UnifiedNativeAdViewHolder(menuItemView);
            } else if(viewType == 6){
                menuItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_layout, parent, false);
            }
            else if (viewType == 4 || viewType == 5) {
                menuItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            } else {
                menuItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.half_image_view, parent, false);
            }

            return new ViewHolder(menuItemView, viewType);
        }


        /**
         * Fills a ViewHolder for every type except 3; a type 2 row needs a non-null Volume, and a
         * type 1 row shows its sub-section name.
         */
        public void bindItems(ViewHolder holder, final ArrayList<EpaperCollectionModel> models, int ViewType, int position) {
            if (ViewType == 2) {
                holder.itemView.setPadding(15, 0, 15, 50);
                holder.thumbnail.setPadding(0, itemTopPadding, 0, 0);
                final Volume volume = models.get(position).getVolume();

                String volname = volume.getTitleName();
                // String.replace removes every occurrence of the configured prefix and suffix
                // strings, not only those at the ends of the title.
                volname = volname.replace(AppConfiguration.getInstance(getActivity()).platFormConfig.prefixStringToRemove, "");
                volname = volname.replace(AppConfiguration.getInstance(getActivity()).platFormConfig.sufixStringToRemove, "");
                holder.titleText.setText(volname);
                String ISOdateTime = volume.getVolPublishDate();
                holder.dateText.setText(Helper.getVolumeDate(ISOdateTime));

                // getThumbUrl600 is preferred, with getThumbnailUrl as the fallback when
                // Helper.isContainValue rejects it.
                thumbUrl = volume.getThumbUrl600();
                if (!Helper.isContainValue(thumbUrl)) {
                    thumbUrl = volume.getThumbnailUrl();
                }

                // The text "false" is filtered by value; null and empty are skipped.
                if (!"false".equals(thumbUrl) && thumbUrl != null && !TextUtils.isEmpty(thumbUrl)) {
                    // Picasso shows the placeholder while loading and on error. When the URL is
                    // skipped, the recycled image view keeps whatever it showed before.
                    Picasso.get().load(thumbUrl)
                            .error(R.drawable.placeholder_epaper_listing)
                            .placeholder(R.drawable.placeholder_epaper_listing)
                            .into(holder.thumbnail);
                }
                holder.readButton.setBackgroundColor(Color.WHITE);
                holder.readButton.setRadius(4);
                holder.readButton.setBorderWidth(1);
                holder.readButton.setBorderColor(Color.BLACK);
                holder.readButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
                holder.readButton.setTextColor(Color.BLACK);
                selectedVolume = volume;
                holder.readButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openVolume(volume);

                    }
                });
                final String titleImgUrl = thumbUrl;

                // Tapping the card opens the title through Helper.loadTitle with the adapter's
                // activity.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.loadTitle(volume, activity);
                    }
                });
            } else if (ViewType == 1) {
                holder.collectionText.setTextSize(16);
                View view = holder.itemView;
                // The header layout's divider view is hidden on every bind.
                view.findViewById(com.indiaglobal.zee.R.id.view).setVisibility(View.GONE);
                holder.collectionText.setText(models.get(position).getSubSectionName());
            } else if(ViewType == 6){
                String message = announcementText;
                // Html.fromHtml with a mode flag exists only from API 24; older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.bannerText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    //noinspection deprecation
                    holder.bannerText.setText(Html.fromHtml(message));
                }
            } else if (ViewType == 4) {
                // Banner and top-ad rows receive their ad view only when their config is present;
                // otherwise the container stays as inflated.
                if (bannerAdConfig != null) {
                    ((ViewHolder) holder).adContainer.setVisibility(View.VISIBLE);
                    bindBannerAd(position, ((ViewHolder) holder).adContainer);
                }
            } else if (ViewType == 5) {
                if (topAdConfig != null && topAdConfig.isEnable()) {
                    ((ViewHolder) holder).adContainer.setVisibility(View.VISIBLE);
                    bindBannerAd(position, ((ViewHolder) holder).adContainer);
                }
            }
        }

        /**
         * Moves the row's banner view into the container of the holder now showing that row. The
         * view object belongs to the model, not to the holder, so it may still be attached to a
         * container bound earlier.
         */
        private void bindBannerAd(int position, LinearLayout adContainer) {


            WLLog.d(MyBannerAd.class.getSimpleName() + "-epaper_listing", "in on bind - position- " + position);

            final EpaperCollectionModel feedItem = models.get(position);
            if (feedItem != null && feedItem.getAdView() != null) {
                WLLog.d(MyBannerAd.class.getSimpleName() + "-epaper_listing", (feedItem.getIsAdLoaded() == 1) ? "adLoaded for " :
                        "adFailed for " + position);
                final View view = feedItem.getAdView();

                // The AdView may have previously been added to other container. We
                // need to remove it before adding it to the new container.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Clears any banner left from the row this holder showed before.
                adContainer.removeAllViews();
                adContainer.addView(view);
            } else {
                WLLog.d(MyBannerAd.class.getSimpleName() + "-epaper_listing", "in on bind error - position- " + position);
            }
        }

        /**
         * Native rows are filled from the queue; every other type goes to bindItems, which takes
         * this adapter's ViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position1) {
            int viewType = getItemViewType(position1);
            if (viewType == 3) {
                // The native ad is rendered with the news category's featured card config.
                CardConfig cardConfig = AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;
                CardConfig newsFeedCardConfig = cardConfig;

                try {

                    Queue<NativeAd> nativeAds = nativeAdQueue;
                    // Hides the row at zero size when it holds no ad and none is queued, then asks
                    // for more; nativeAdManager is used here even when the check found it null, and
                    // the resulting exception is caught below.
                    EpaperCollectionModel nativeModel = models.get(position1);
                    if (nativeAdManager == null || (nativeModel.nativeAd == null && (nativeAds == null || nativeAds.size() <= 0))) {
                        holder1.itemView.setVisibility(View.GONE);
                        holder1.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                        nativeAdManager.loadNativeAds(activity, 5, new UnifiedNativeAdManager.AppendAdsListner() {
                            @Override
                            public void addNativeAd(Queue<NativeAd> mNativeAds) {
                                setmNativeAds(mNativeAds);
                                try {
                                    notifyAdapter(getmNativeAds());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, false,true);
                    } else {
                        WLLog.d(tag, getmNativeAds().size() + " size");
                        // Restores full width and wrapped height, because a recycled holder may
                        // have been collapsed to 0×0 by the branch above.
                        holder1.itemView.setVisibility(View.VISIBLE);
                        holder1.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                        animateItem(holder1.itemView, position1);
                        // poll removes the ad from the shared queue, so each native ad is shown
                        // once; a rebound row keeps the ad it first took.
                        NativeAd nativeAd2 = nativeModel.nativeAd;
                        if (nativeAd2 == null) {
                            nativeAd2 = nativeAds.poll();
                            nativeModel.nativeAd = nativeAd2;
                        }
                        nativeAdManager.renderAd(SuperAwesomeCardFragment.this.activity, ((UnifiedNativeAdViewHolder) holder1).getAdView(), nativeAd2, false,newsFeedCardConfig,false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bindItems(((ViewHolder) holder1), models, viewType, position1);
            }
        }

        /**
         * Scales a row up from its centre the first time a position past lastAnimatedPosition is
         * bound, so scrolling back does not replay it.
         */
        private void animateItem(View viewToAnimate, int position) {
            if (position > lastAnimatedPosition) {
                ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(new Random().nextInt(501));//to make duration random number between [0,501)
                viewToAnimate.startAnimation(anim);
                lastAnimatedPosition = position;
            }
        }
    }

    /**
     * Implemented by the host to reload data on pull-to-refresh; the fragment checks the network
     * before calling it.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * One list row. type selects the view type, and depending on it, volume, adView or nativeAd
     * carries the content; subSectionName is only shown for header rows.
     */
    public class EpaperCollectionModel {
        String subSectionName;
        String type;

        public View getAdView() {
            return adView;
        }

        private int isAdLoaded;// 1 - loaded, 0 - failed or not loaded yet

        public int getIsAdLoaded() {
            return isAdLoaded;
        }

        /**
         * Banner view for ad rows, set through setAdView; no method of the fragment calls
         * setAdView, and a null value makes queueBannerAdLoads skip the row.
         */
        View adView;
        Volume volume;
        /**
         * The native ad this row took from the queue, kept so a rebind renders the same ad.
         */
        NativeAd nativeAd;

        public String getSubSectionName() {
            return subSectionName;
        }

        public String getType() {
            return type;
        }

        public Volume getVolume() {
            return volume;
        }

        /**
         * Setter for the loaded flag; loadBannerAd writes 1 on success and 0 on failure.
         */
        public void isAdLoaded(int isAdLoaded) {
            this.isAdLoaded = isAdLoaded;
        }

        public void setAdView(View adView) {
            this.adView = adView;
        }

        public void setSubSectionName(String subSectionName) {
            this.subSectionName = subSectionName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVolume(Volume volume) {
            this.volume = volume;
        }
    }

    public Queue<NativeAd> getmNativeAds() {
        return nativeAds;
    }

    /**
     * Replaces only the fragment's reference; the adapter keeps the old queue until notifyAdapter
     * hands it the new one.
     */
    public void setmNativeAds(Queue<NativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

    /**
     * Called when a native-ad batch arrives: stores the queue, gives it to the adapter and rebinds
     * every row. Before setupAdapter runs, the adapter is null, so the exception is caught and
     * only the stored queue changes.
     */
    public void notifyAdapter(Queue<NativeAd> wrapper) {
        try {
            setmNativeAds(wrapper);
            adapter.setNativeAdsList(wrapper, null);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
