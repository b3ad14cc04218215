/*
 * Drives a two-column RecyclerView feed for one category, or for a home screen split into
 * configured sections, and fills it with stories, native and banner ad slots and polls.
 * loadResources must run first: it binds views, caches ad settings, decides isHome and builds one
 * DataModel per section. setupAdapter then creates the MainAdapter, wires paging to scrolling and
 * issues the first DataManager request and poll fetch. Each response is merged into
 * displayedModels, the list the adapter was built with, and into sharedModels, passed on through
 * setStoriesToBePass, before ads and polls are inserted. Ad counters persist across pages until
 * loadHomeStories resets them.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.inmobi.ads.InMobiBanner;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.BannerADCategory;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeSection;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleHomeCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.mvp.MainAdapter;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.DBHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.WebEngageTracker;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdCallback;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.myads.MyBannerAd;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UnifiedNativeAdManager;
import com.ralvotor.whitelabel.polls.PollModel;
import com.ralvotor.whitelabel.polls.VotedPoll;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for DataManager refresh signals. Both story requests pass this object as the refresh
 * listener, and onRefresh toggles the load-fresh bar and the carousel spinner while clearing the
 * adapter's loaded-section cache.
 */
public class FragmentListingUI implements DataManager.RefreshListener {

    /**
     * Visibility passed to loadResources. loadStoriesAndRender reads it when a response is merged
     * and inserts ads only when it was true. With rememberState set, loadResources builds the
     * adapter only for a visible page.
     */
    public boolean userVisibleHint;
    /**
     * True when the category id is "0" or the category has its own entry in the multiple-home
     * config. Home lists are split into sections filled from one response by baseIndex. They get
     * no listing ads, no paging and no shimmer, and report each section to analytics instead.
     */
    public boolean isHome = false;
    public MainAdapter mainAdapter;
    /**
     * Set once poll items are placed into the category list. loadStoriesAndRender checks it so
     * polls go into section 0 once, and a pull-to-refresh response clears it so the fresh list
     * gets them again.
     */
    boolean pollsInserted;
    /**
     * Set once the adapter has received the poll list, so it is handed over once per load; a
     * pull-to-refresh response clears it.
     */
    boolean pollListSet;
    private RecyclerView recyclerView;
    /**
     * Category of each section, in the same order as displayedModels; fillSectionStories and
     * markSectionRendered index it by section number. A category feed holds a single entry.
     */
    ArrayList<Category> sectionCategories = new ArrayList<>();
    /**
     * Maps a section index to whether its render event has been sent. markSectionRendered uses it
     * to send each section once, and a home pull-to-refresh clears it so sections are reported
     * again.
     */
    HashMap<Integer, Boolean> renderedSections = new HashMap<>();
    ShimmerFrameLayout shimmerContainer;
    /**
     * Represents the current page to be loaded. Initially this will be set to 1.
     */
    private int currentPage = 1;
    private GridLayoutManager gridLayoutManager;
    private RelativeLayout noInternetLayout;
    /**
     * Hanlder used for implementing on scroll listener with delay.
     */
    private Handler handler = new Handler();
    /**
     * Mirrors the adapter's loading-more state through the overridden setIsLoadingMore. While it
     * is true, reaching the list end does not request another page.
     */
    private boolean isLoadingMore = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout loadMoreLayout, loadFreshLayout, shareLayout;
    private ProgressBar loadingProgressBar;
    private DBHelper dbHelper;
    /**
     * Ids read from the local database in loadReadStoryIds and passed to the adapter with
     * setAllREadIds.
     */
    private ArrayList<String> readStoryIds = new ArrayList<>();
    /**
     * Native slot state: nativeAdCounter is the 1-based number of the next slot, nativeAdPosition
     * the last slot filled and insertAdNativePosition the list size reached by the last pass. The
     * banner fields below work the same way, so a later page continues the same spacing.
     */
    private int nativeAdCounter = 1;
    private int nativeAdPosition = 0;
    private int insertAdNativePosition = 0;
    private int bannerAdCounter = 1;
    private int bannerAdPosition = 0;
    private int insertAdBannerPosition = 0;
    /**
     * Set by the host before loadResources. When true, the multiple-home config is ignored and the
     * category is shown as a plain list.
     */
    private boolean isFromViewAll;
    /**
     * End position that last triggered a next-page request. The same position does not trigger
     * again, and any upward scroll resets it to 0.
     */
    private int lastLoadMorePosition = 0;

    private IsDataLoaded dataLoadedListener;
    /**
     * Native ads ready for the adapter. setmNativeAds replaces the whole queue, and
     * loadStoriesAndRender passes it on with a NativeAdFiller.
     */
    private Queue<NativeAd> nativeAdQueue = new LinkedList<>();
    private UnifiedNativeAdManager nativeAdManager;
    private TextView errorText;
    private Category category;
    private AppAdsConfig appAdsConfig;

    /**
     * Maps a poll position to the single poll item placed there, so several polls sharing a
     * position are grouped into one item instead of each adding a row.
     */
    private HashMap<Integer, NewsStory> pollStories = new HashMap<>();

    /**
     * Polls from the last response that are not yet voted. insertPollStories sorts and trims this
     * list in place, and the adapter is given this same list.
     */
    private ArrayList<PollModel> pollModels = new ArrayList<>();
    /**
     * Voted polls from the local table, reloaded before each filtering pass.
     */
    private ArrayList<VotedPoll> votedPolls = new ArrayList<>();

    /**
     * Scratch flag for the voted-poll checks in loadPolls and insertPollStories.
     */
    private boolean pollVoted;
    /**
     * Cached on the first loadResources call that finds ads enabled. While it is null, insertAds
     * adds nothing and the top-ad checks in getSpanSizeFor are skipped.
     */
    private FeedsAdsConfig feedsAdsConfig;
    private BannerAdConfig bannerAdConfig;
    private AdClass adClass;
    private Snackbar snackbar;
    private ScrollListener scrollListener;
    /**
     * Section models the adapter was constructed with. Ad, top-ad and poll insertion clear and
     * refill this same list object rather than replacing it, so the adapter keeps seeing it.
     */
    ArrayList<DataModel> displayedModels;
    /**
     * Parallel section models handed to the adapter through setStoriesToBePass. On home,
     * fillSectionStories is called for it with the full response slice and for displayedModels
     * with postCount items.
     */
    private ArrayList<DataModel> sharedModels;

    /**
     * False until the first category-list top ad is inserted at index 0. Afterwards insertTopAd
     * overwrites index 0 instead of adding, so the list gains no second top slot. A
     * pull-to-refresh response clears it.
     */
    private boolean topAdInserted;
    private int firstVisiblePosition;
    private int visibleItemCount;
    private int totalItemCount;

    public FragmentListingUI() {
    }

    /**
     * Builds one DataModel per configured home section and appends its category to
     * sectionCategories at the same index. The same DataModel instance goes into both
     * displayedModels and sharedModels. When feed ads are enabled, a banner-ad section gets one
     * bannerAds placeholder whose ad is requested at once.
     */
    private void buildHomeSections(ArrayList<HomeSection> homeSectionsList, Activity activity, ArrayList<Category> toPostList, boolean isMultiHome) {
        int sectionSize = homeSectionsList.size();

        displayedModels = new ArrayList<>();
        sharedModels = new ArrayList<>();
        for (int i = 0; i < sectionSize; i++) {
            HomeSection homeModel = homeSectionsList.get(i);
            sectionCategories.add(homeModel.category);
            ArrayList<NewsStory> sectionStories = new ArrayList<>();
            if (isHome) {
                if (homeModel.category instanceof BannerADCategory) {
                    if (feedsAdsConfig != null && feedsAdsConfig.status) {
                        NewsStory story4Ad = new NewsStory();
                        story4Ad.postType = "bannerAds";
                        // Holds only for the first section when programmatic settings exist.
                        // loadTopBannerAd then uses the top-ad size and unit instead of the banner
                        // config's own.
                        boolean showTopAd = (i == 0 & feedsAdsConfig.programmaticAdsConfig != null);
                        if (showTopAd && feedsAdsConfig.programmaticAdsConfig.topAdConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable()) {
                            loadTopBannerAd(activity, story4Ad, feedsAdsConfig.programmaticAdsConfig.topAdConfig, true);
                        } else {
                            loadBannerAd(activity, story4Ad, true);
                        }
                        sectionStories.add(story4Ad);
                    }
                }
            }
            DataModel model1 = new DataModel(homeModel.category, sectionStories,
                    homeModel.category.designType, homeModel.categoryConfig);
            displayedModels.add(model1);
            sharedModels.add(model1);
        }
    }


    /**
     * Posts through a new Handler on the calling thread's looper. The jump to the first row
     * happens 200 ms later, and only if the RecyclerView is bound by then.
     */
    private void scrollToTop() {
        new Handler().postDelayed(() -> {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }, 200);
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; null or empty URLs are ignored.
     * setupWebView uses it for mailto links.
     */
    private void openUrl(String url, Activity activity) {
        if (url != null && !TextUtils.isEmpty(url)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(browserIntent);
        }
    }

    /**
     * Merges one section's response and refreshes the adapter. loadStories passes isFirstPage
     * false with the fresh data, so updateSectionModels merges it, and passes the response's own
     * first-page flag as shouldRender. loadHomeStories passes true with no data, because it has
     * already replaced the section. After merging, the subscriber hands over the native queue and
     * stories, adds polls for section 0 once, and notifies.
     */
    private void loadStoriesAndRender(int finalL, Activity activity, boolean isFirstPage, ArrayList<DataModel> dataList, boolean shouldRender) {
        // Story merging, ad insertion and adapter updates all run on the UI thread, so the lists
        // the adapter reads are only touched from that thread.
        Observable.fromCallable(() -> {
            // Sampled before merging; ads are inserted only when the page was visible at this
            // point.
            boolean shouldRender1 = userVisibleHint;
            if (!isFirstPage) {
                updateSectionModels(dataList, finalL, shouldRender);
            }
            // The callable runs on the main thread, where runOnUiThread runs the block at once.
            // The adapter therefore gets sharedModels before ads are inserted.
            activity.runOnUiThread(() -> {
                if (isFirstPage) {
                    mainAdapter.getLoadedSections().clear();
                }
                mainAdapter.setStoriesToBePass(sharedModels);
            });
            if (shouldRender1) {
                insertAds(displayedModels, finalL, isHome, activity);
            }
            return true;
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnError(error -> WLLog.e("FragmentListingUI", "ON RX JAVA ERROR " + error.getMessage()))
                .subscribe(aboolean -> {
                    if (isFirstPage) {
                        mainAdapter.getLoadedSections().clear();
                    }
                    mainAdapter.setNativeAdsList(nativeAdQueue, new NativeAdFiller(FragmentListingUI.this, activity));
                    mainAdapter.setStoriesToBePass(sharedModels);
                    // Polls are placed only into section 0, so responses for later sections skip
                    // this.
                    if (!pollsInserted && finalL == 0) {
                        insertPollStories(activity, displayedModels, false);
                    }
                    mainAdapter.notifyDataSetChanged();
                }, error -> {
                });
    }

    /**
     * Requests a banner into story4Ad. Home ads use the configured unit, while listing ads take
     * the next unit from the rotating arrays. The request runs on the UI thread, and its callback
     * sets the story's loaded flag to 1 or 0 and refreshes the adapter. A null bannerAdConfig
     * returns without tracking; a null activity, or the disabled-feed case, records a
     * feed_config_disable failure.
     */
    private void loadBannerAd(Activity activity, NewsStory story4Ad, boolean isHomeAd) {
        if (activity != null) {
            // Passes when the ads config is missing, globally off, has no feed settings, or has
            // feed status on. Only global ads on with feed status off falls through to the failure
            // event below.
            if (appAdsConfig == null || !appAdsConfig.isStatus()
                    || appAdsConfig.feedsAdsConfig == null || appAdsConfig.feedsAdsConfig.status) {
                if (bannerAdConfig != null) {
                    String bannerAdUnitID = nextListingAdUnit(isHomeAd, bannerAdConfig.getAdsArrayForListing(), bannerAdConfig.getBannerAdUnitID());
                    String bannerPubmaticAdUnitID = nextPubmaticAdUnit(isHomeAd, bannerAdConfig.getPubmaticAdsArrayForListing(), bannerAdConfig.getPubmaticAdUnitID());
                    // An empty unit stops the request and records an ad_unit_id_empty failure for
                    // the "listing" section.
                    if (TextUtils.isEmpty(bannerAdUnitID)) {
                        WLLog.d("MyBannerAd-fragmentlistingad_unit_id_empty");
                        AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner", FragmentListingUI.class.getName(),
                                "listing", "ad_unit_id_empty", "banner_ad_failure");
                        return;
                    }
                    // Width and height are config strings; a non-numeric value makes parseInt
                    // throw here.
                    AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adClass.loadCustomSizeBanner(adSize, bannerAdUnitID, bannerPubmaticAdUnitID, story4Ad, true, isHomeAd, "listing", null, new AdCallback() {
                                @Override
                                public void onFailed(String errorCode) {
                                    story4Ad.isAdLoaded(0);
                                    if (mainAdapter != null)
                                        mainAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onSuccess() {
                                    story4Ad.isAdLoaded(1);
                                    if (mainAdapter != null)
                                        mainAdapter.notifyDataSetChanged();
                                }
                            }, bannerAdConfig.getAdType());
                        }
                    });
                }
                // Returns whether or not bannerAdConfig existed, so the failure event below is
                // reached only when the gate above fails.
                return;
            }
        }
        AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner", FragmentListingUI.class.getName(),
                "listing", "feed_config_disable", "banner_ad_failure");
    }

    /**
     * Uses the same gate as loadBannerAd, but reads it from the AppConfiguration singleton each
     * time and does no unit rotation. The top-ad config supplies the unit, Pubmatic unit, size and
     * ad type, and events use the section name Banner-top.
     */
    private void loadTopBannerAd(Activity activity, NewsStory story4Ad, AdConfig topAdConfig, boolean isHomeAd) {
        if (activity != null && (AppConfiguration.getInstance().platFormConfig.appAdsConfig == null
                || !AppConfiguration.getInstance().platFormConfig.appAdsConfig.isStatus()
                || AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig == null
                || AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.status)) {
            if (TextUtils.isEmpty(topAdConfig.getAdUnitID())) {
                AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner", FragmentListingUI.class.getName(),
                        "Banner-top", "ad_unit_id_empty", "banner_ad_failure");
                return;
            }
            AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()), Integer.parseInt(topAdConfig.getHeight()));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adClass.loadCustomSizeBanner(adSize, topAdConfig.getAdUnitID(), topAdConfig.getPubmaticAdUnitID(),
                            story4Ad, true, isHomeAd, "Banner-top", null,
                            new AdCallback() {
                                @Override
                                public void onFailed(String errorCode) {
                                    story4Ad.isAdLoaded(0);
                                    if (mainAdapter != null)
                                        mainAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onSuccess() {
                                    story4Ad.isAdLoaded(1);
                                    if (mainAdapter != null)
                                        mainAdapter.notifyDataSetChanged();
                                }
                            }, topAdConfig.getAdType());
                }
            });
            return;
        }
        AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner", FragmentListingUI.class.getName(),
                "Banner-top", "feed_config_disable", "banner_ad_failure");
    }

    /**
     * Fetches the database helper once, replaces readStoryIds with the database list and passes it
     * to the adapter; any exception is swallowed. It needs mainAdapter to exist, so setupAdapter
     * calls it after constructing the adapter.
     */
    private void loadReadStoryIds(Activity activity) {
        try {
            if (dbHelper == null) {
                dbHelper = DBHelper.getdatabaseHelperInstance(activity);
            }
            readStoryIds.clear();

            readStoryIds = dbHelper.getReadStoryList(activity);
            mainAdapter.setAllREadIds(readStoryIds);
        } catch (Exception ignored) {
        }
    }

    /**
     * Used by a pull-to-refresh: empties the section in dataList and refills it from the first
     * fresh model. Home sections take their baseIndex slice through fillSectionStories, and a
     * category list takes every fresh story.
     */
    private void replaceSectionStories(ArrayList<DataModel> freshData, int finalL, ArrayList<DataModel> dataList, boolean shouldRender) {
        if (dataList.get(finalL).getNewStories().size() > 0) {
            dataList.get(finalL).getNewStories().clear();
        }
        if (isHome) {
            fillSectionStories(freshData.get(0).getNewStories(), finalL, dataList, shouldRender);
        } else {
            ArrayList<NewsStory> updatedStories = dataList.get(finalL).getNewStories();
            updatedStories.addAll(freshData.get(0).getNewStories());
            dataList.get(finalL).setNewStories(updatedStories);
        }
    }

    /**
     * Adds the home section's slice of the response, from category.baseIndex for storylimit items,
     * skipping stories already present by postId or guid, compared ignoring case. For baseIndex 3
     * and storylimit 4, entries 3 to 6 are checked. freshData must hold at least baseIndex plus
     * storylimit items, as freshData.get throws past its end.
     */
    private void addMissingStories(ArrayList<NewsStory> freshData, int l, Category category, int storylimit, ArrayList<DataModel> dataList) {
        for (int j = category.baseIndex; j < ((category.baseIndex) + storylimit); j++) {
            NewsStory newsStory = freshData.get(j);
            boolean isStoryExists = false;
            for (NewsStory story : dataList.get(l).getNewStories()) {
                if (story != null) {
                    if ((story.postId != null && story.postId.equalsIgnoreCase(newsStory.postId))
                            || (story.guid != null && story.guid.equalsIgnoreCase(newsStory.guid))) {
                        isStoryExists = true;
                    }
                }
            }
            if (!isStoryExists) {
                dataList.get(l).getNewStories().add(newsStory);
            }
        }
    }

    /**
     * Appends each fresh story unless an existing item shares its non-empty postId or its guid,
     * ignoring case. Each fresh story is compared with every item in the section, including those
     * appended earlier in this loop, so repeats within the response are dropped too.
     */
    private void addNonDuplicateStories(ArrayList<NewsStory> freshData, int l, ArrayList<DataModel> dataList) {
        for (NewsStory newsStory : freshData) {
            boolean isDuplicate = false;
            for (int k = 0; k < dataList.get(l).getNewStories().size(); k++) {
                NewsStory newsStoryExist = dataList.get(l).getNewStories().get(k);
                if (newsStoryExist != null) {
                    // An empty existing postId never matches, so stories without ids fall back to
                    // the guid test.
                    if (newsStoryExist.postId != null && !newsStoryExist.postId.equalsIgnoreCase("")
                            && newsStoryExist.postId.equalsIgnoreCase(newsStory.postId)) {
                        isDuplicate = true;
                    }
                    if (newsStoryExist.guid != null && newsStoryExist.guid.equalsIgnoreCase(newsStory.guid)) {
                        isDuplicate = true;
                    }
                }
                // An existing ad item never counts as a duplicate. The scan stops at the first
                // duplicate found, so later existing items cannot clear it.
                if (newsStoryExist != null && newsStoryExist.postType != null &&
                        newsStoryExist.postType.equalsIgnoreCase("nativeAds")) {
                    isDuplicate = false;
                }
                if (newsStoryExist != null && newsStoryExist.postType != null &&
                        newsStoryExist.postType.equalsIgnoreCase("bannerAds")) {
                    isDuplicate = false;
                }
                if (newsStoryExist != null && newsStoryExist.postType != null &&
                        newsStoryExist.postType.equalsIgnoreCase("topAds")) {
                    isDuplicate = false;
                }
                if (isDuplicate) {
                    break;
                }
            }
            if (!isDuplicate) {
                dataList.get(l).getNewStories().add(newsStory);
            }
            WLLog.d("value-stories", " " + displayedModels.get(0).getNewStories().size());
            WLLog.d("value-stories", "" + sharedModels.get(0).getNewStories().size());
        }
    }

    /**
     * For category lists with an enabled top ad, makes index 0 a topAds item and requests a fresh
     * top banner into it. Home lists and disabled configs get the list back unchanged. An item
     * already at index 0 with an ad view and the topAds type is reused. feedsAdsConfig must be
     * non-null.
     */
    private ArrayList<NewsStory> insertTopAd(Activity activity, ArrayList<NewsStory> mNewsStories) {
        if(feedsAdsConfig.programmaticAdsConfig != null){
            if (feedsAdsConfig.programmaticAdsConfig.topAdConfig != null
                    && feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable()) {
                if (!isHome) {
                    if (mNewsStories != null) {
                        NewsStory nis;
                        if (!topAdInserted) {
                            if (mNewsStories.size() > 0 && mNewsStories.get(0) != null && mNewsStories.get(0).getAdView() != null && mNewsStories.get(0).postType.equalsIgnoreCase("topAds")) {
                                nis=mNewsStories.get(0);
                            } else {
                                nis = new NewsStory(activity);
                                nis.postType = "topAds";
                            }
                            loadTopBannerAd(activity, nis, feedsAdsConfig.programmaticAdsConfig.topAdConfig, false);
                            // The first insertion shifts every story down by one. getSpanSizeFor
                            // allows for this by moving the half-width cards to positions 2 and 3.
                            mNewsStories.add(0, nis);
                            topAdInserted = true;
                        } else {
                            if (mNewsStories.size() > 0 && mNewsStories.get(0) != null && mNewsStories.get(0).getAdView() != null && mNewsStories.get(0).postType.equalsIgnoreCase("topAds")) {
                                nis=mNewsStories.get(0);
                            } else {
                                nis = new NewsStory(activity);
                                nis.postType = "topAds";
                            }
                            loadTopBannerAd(activity, nis, feedsAdsConfig.programmaticAdsConfig.topAdConfig, false);
                            mNewsStories.set(0, nis);
                        }

                    }
                }
            }
        }
        return mNewsStories;
    }

    /**
     * Rebuilds a home section from the response slice starting at category.baseIndex, taking
     * postCount items normally, or as many as the response holds when shouldRender is set. The
     * catch skips indices past the end. For baseIndex 2, postCount 4 and 10 fresh stories, entries
     * 2 to 5 are kept. With shouldRender the range is 2 to 11; the last two are skipped, giving 8.
     */
    private void fillSectionStories(ArrayList<NewsStory> freshData, int l, ArrayList<DataModel> dataList, boolean shouldRender) {
        dataList.get(l).getNewStories().clear();
        Category category = sectionCategories.get(l);
        int storyLimit;
        if (shouldRender) {
            storyLimit = freshData.size();
        } else {
            storyLimit = category.postCount;
        }
        for (int j = category.baseIndex; j < (category.baseIndex + storyLimit); j++) {
            try {
                dataList.get(l).getNewStories().add(freshData.get(j));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Chooses refill or merge for section l. With no fresh stories or an empty displayed section,
     * home sections are rebuilt from the slice and category lists simply append. Otherwise stories
     * are merged without duplicates: home by slice, category lists by id.
     */
    private void appendStories(ArrayList<NewsStory> freshData, int l) {
        if (freshData == null || freshData.size() <= 0 || displayedModels.get(l).getNewStories().size() <= 0) {
            if (isHome) {
                fillSectionStories(freshData, l, sharedModels, true);
                fillSectionStories(freshData, l, displayedModels, false);
            } else {
                if (freshData != null) {
                    ArrayList<NewsStory> newStories = displayedModels.get(l).getNewStories();
                    ArrayList<NewsStory> existingStory = sharedModels.get(l).getNewStories();
                    newStories.addAll(freshData);
                    displayedModels.get(l).setNewStories(newStories);
                    existingStory.addAll(freshData);
                    sharedModels.get(l).setNewStories(existingStory);
                }
            }
        } else {
            // sharedModels gets the slice sized to the whole response, displayedModels only
            // postCount items.
            if (isHome) {
                Category category = sectionCategories.get(l);
                addMissingStories(freshData, l, category, category.postCount, displayedModels);
                addMissingStories(freshData, l, category, freshData.size(), sharedModels);
            } else {
                addNonDuplicateStories(freshData, l, displayedModels);
                addNonDuplicateStories(freshData, l, sharedModels);
            }
        }
    }

    /**
     * Sends each section's render event once, to analytics and WebEngage, on a background thread.
     * The name is the category Name, or its designType when Helper.isContainValue returns false
     * for the Name. An index past sectionCategories is still sent, with a null name and category.
     */
    private void markSectionRendered(int finalI1, Activity activity) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                int finalF = finalI1;
                String resultName = null;
                Category finalCategory = null;
                if (renderedSections.get(finalF) == null || !renderedSections.get(finalF)) {
                    renderedSections.put(finalF, true);
                    if (finalF < sectionCategories.size()) {
                        finalCategory = sectionCategories.get(finalF);

                        if (!Helper.isContainValue(sectionCategories.get(finalF).Name)) {
                            resultName = sectionCategories.get(finalF).designType;
                        } else {
                            resultName = sectionCategories.get(finalF).Name;
                        }
                    }
                    AnalyticsHelper.getInstance(activity).trackSectionRenderEvent("section_track", resultName, finalF, "");
                    WebEngageTracker.getInstance(activity).trackSectionRenderEvent("section_track", resultName, finalF, "", finalCategory);
                    WLLog.d("events", "org position- " + finalI1 + " sectionNumber- " + finalF + " nameSection- " + resultName);
                }
            }
        });
    }

    /**
     * Requests active polls with Volley. On a true status and a non-empty data array, it reloads
     * voted polls from the local database and keeps the polls not yet voted. A category list with
     * models gets them inserted in place; otherwise they go straight to the adapter. Request
     * errors and unparsable entries are ignored, and context must be an Activity for the cast
     * below.
     */
    private void loadPolls(Context context, String ACTIVE_POLL_URL) {
        NetworkUtil.getInstance(context).ObjectRequest(ACTIVE_POLL_URL, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        if (response.optBoolean("status")) {
                            JSONArray dataArray = response.optJSONArray("data");
                            if (dataArray != null && dataArray.length() > 0) {
                                pollModels.clear();
                                loadVotedPolls(context);
                                for (int i = 0; i < dataArray.length(); i++) {
                                    try {
                                        PollModel pm = new PollModel(dataArray.getJSONObject(i));
                                        for (int k = 0; k < votedPolls.size(); k++) {
                                            if (votedPolls.get(k).getPollId().equalsIgnoreCase(pm.getPollId())) {
                                                pollVoted = true;
                                                break;
                                            } else {
                                                pollVoted = false;
                                            }
                                        }
                                        if (!pollVoted) {
                                            pollModels.add(pm);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Category lists with models get poll rows inserted in place,
                                // while home hands the list to the adapter and marks pollListSet.
                                if (displayedModels != null && displayedModels.size() > 0 && !(isHome)) {
                                    insertPollStories((Activity) context, displayedModels, false);
                                } else {
                                    if (pollModels != null && pollModels.size() > 0) {
                                        mainAdapter.setPollListFromApi(pollModels);
                                        mainAdapter.notifyDataSetChanged();
                                        pollListSet = true;
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
                , false, false);
    }

    /**
     * Picks the poll endpoint. When polls are enabled, home uses the active-poll URL with the
     * website key. A category also needs category polls enabled and appends /cid/ with its id. No
     * pollsConfig, or disabled polls, means no request.
     */
    private void fetchPolls(Context context) {
        PollsConfig pollsConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.pollsConfig;
        if (pollsConfig != null) {
            if (isHome && pollsConfig.isEnable()) {
                String ACTIVE_POLL_URL = AppConfiguration.ACTIVE_POLL_URL + AppConfiguration.getInstance(context).websiteKey;
                loadPolls(context, ACTIVE_POLL_URL);
            } else if (!isHome && pollsConfig.isEnable() && pollsConfig.isCategoryPollEnable()) {
                String ACTIVE_CATEGORY_POLL_URL = AppConfiguration.ACTIVE_CATEGORY_POLL_URL
                        + AppConfiguration.getInstance(context).websiteKey + "/cid/" + category.categoryId;
                loadPolls(context, ACTIVE_CATEGORY_POLL_URL);
            }
        }
    }

    /**
     * Rotates round-robin over the Pubmatic units for listing banners: with three units the calls
     * return units 0, 1, 2, then 0 again, because pubmaticAdUnitIndex wraps after the last. Home
     * ads, or a missing or empty array, keep the default passed in.
     */
    private String nextPubmaticAdUnit(boolean isHomeAd, String[] mpubmaticAdsArray, String bannerAdPubmaticUnitID) {
        if (!isHomeAd) {
            if (mpubmaticAdsArray != null && mpubmaticAdsArray.length > 0) {
                bannerAdPubmaticUnitID = mpubmaticAdsArray[pubmaticAdUnitIndex];
                WLLog.d("MyBannerAd-fragmentlistingad unit- " + bannerAdPubmaticUnitID + " counterForPubmaticListingAds- " + pubmaticAdUnitIndex);
                if (pubmaticAdUnitIndex == mpubmaticAdsArray.length - 1) {
                    pubmaticAdUnitIndex = 0;
                } else {
                    pubmaticAdUnitIndex++;
                }
            }
        }
        return bannerAdPubmaticUnitID;
    }

    /**
     * Applies the same rotation to the primary banner units, kept in listingAdUnitIndex. A refresh
     * does not reset the index, so rotation continues across pages.
     */
    private String nextListingAdUnit(boolean isHomeAd, String[] mBannerAdsArray, String bannerAdUnitID) {
        if (!isHomeAd) {
            if (mBannerAdsArray != null && mBannerAdsArray.length > 0) {
                bannerAdUnitID = mBannerAdsArray[listingAdUnitIndex];
                WLLog.d("MyBannerAd-fragmentlistingad unit- " + bannerAdUnitID + " counterForListingAds- " + listingAdUnitIndex);
                if (listingAdUnitIndex == mBannerAdsArray.length - 1) {
                    listingAdUnitIndex = 0;
                } else {
                    listingAdUnitIndex++;
                }
            }
        }
        return bannerAdUnitID;
    }

    /**
     * Returns the span size for a position in the two-column grid, 2 meaning full width and 1
     * half. Only category lists whose section config has a sub-featured card config return 1, at
     * positions 1 and 2, so those two cards sit side by side. With an enabled top ad they are
     * positions 2 and 3. The config is looked up on every call.
     */
    private int getSpanSizeFor(int position, Activity activity, Category category) {
        SectionConfig sectionConfig;
        int subFirstPosition = 1;
        int subSecondPosition = 2;
        // Media types have their own design config. Any other type uses its entry in the
        // other-category list when that list is enabled and contains it, and otherwise the news
        // config, which is also the fallback on any exception.
        if (category.type.equalsIgnoreCase("videos")) {
            sectionConfig = AppConfiguration.getInstance(activity).design.videoConfig;
        } else if (category.type.equalsIgnoreCase("photos")) {
            sectionConfig = AppConfiguration.getInstance(activity).design.photoConfig;
        } else if (category.type.equalsIgnoreCase("audio")) {
            sectionConfig = AppConfiguration.getInstance(activity).design.audioConfig;
        } else if (category.type.equalsIgnoreCase("review")) {
            sectionConfig = AppConfiguration.getInstance(activity).design.reviewConfig;
        } else {
            try {
                OtherCategoryConfig other = AppConfiguration.getInstance(activity).design.otherCategoryConfig;
                ArrayList<String> otherCatIdList = other.catIdList;
                if (other.isOtherCatEnable && otherCatIdList.size() > 0 && otherCatIdList.contains(category.categoryId)) {
                    int catIdPosition = otherCatIdList.indexOf(category.categoryId);
                    sectionConfig = other.otherConfigModelList.get(catIdPosition).otherCategoryConfigDesign;
                } else {
                    sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
                sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
            }
        }
        // Home lists return 2 for every position.
        boolean isRecyclerLandscape = true;
        if (isHome) {
        } else {
            // The top ad takes the first position, so the sub-featured cards shift down by one.
            if (feedsAdsConfig != null && feedsAdsConfig.programmaticAdsConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable()) {
                subFirstPosition = 2;
                subSecondPosition = 3;
            }
            if (sectionConfig != null) {
                if (sectionConfig.subFeaturedCardConfig != null) {

                    if (position == subFirstPosition || position == subSecondPosition) {
                        isRecyclerLandscape = false;
                    }
                }
            }
        }
        if (isRecyclerLandscape)
            return 2;
        else
            return 1;
    }

    /**
     * A category id of "0", ignoring case, marks the home feed.
     */
    private boolean isHomeCategory(Category category) {
        return category.categoryId.equalsIgnoreCase("0");
    }

    /**
     * Replaces votedPolls with the rows of the VotedPolls table, opening the database before the
     * read and closing it after.
     */
    private void loadVotedPolls(Context context) {
        votedPolls.clear();
        FeedWLDBHelper feedDBHelper;
        feedDBHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(context);
        feedDBHelper.openManually();
        votedPolls = feedDBHelper.getVotedPollList("VotedPolls");
        feedDBHelper.closeManually();
    }

    /**
     * Resets every loading indicator and the adapter's load-more flag, which through the override
     * also clears isLoadingMore. The shimmer is touched only for category lists, because only
     * those start it in loadResources.
     */
    private void hideLoadingViews() {
        if (!isHome) {
            if (shimmerContainer != null) {
                shimmerContainer.setVisibility(View.GONE);
                if (shimmerContainer.isAnimationStarted())
                    shimmerContainer.stopShimmerAnimation();
            }
        }
        loadingProgressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        mainAdapter.setIsLoadingMore(false);
        loadMoreLayout.setVisibility(View.GONE);
        loadFreshLayout.setVisibility(View.GONE);
    }

    /**
     * Category lists get two separate empty models, so displayedModels can hold ads and polls that
     * sharedModels does not. Home keeps the models built by buildHomeSections unless none were
     * built.
     */
    private void initCategoryModels() {
        if (!isHome || displayedModels == null) {
            displayedModels = new ArrayList<>();
            sharedModels = new ArrayList<>();
            DataModel model1 = new DataModel(category, new ArrayList<NewsStory>(), category.designType, null);
            DataModel model2 = new DataModel(category, new ArrayList<NewsStory>(), category.designType, null);
            displayedModels.add(model1);
            sharedModels.add(model2);
        }
    }

    /**
     * Inserts one ad type at the configured interval into the section, continuing from the
     * counters the previous page left. Banner placeholders start their request at once, while
     * native placeholders stay empty for the adapter to fill from the queue.
     */
    private void insertAdsOfType(int section, Activity activity, int interval, ArrayList<DataModel> datamodel, String adsType) {
        ArrayList<NewsStory> mNewsStories;
        mNewsStories = datamodel.get(section).getNewStories();
        // Places one ad after every interval items. For example, with interval 5 the ads go at
        // 1*6-1=5, 2*6-1=11, 3*6-1=17, so five stories sit between two ads. When the next slot is
        // past the end, the loop stops and the counter is stepped back so the next page retries
        // the same slot.
        for (int j = insertAdNativePosition; j < datamodel.get(section).getNewStories().size(); ) {
            int nextPosition = ((nativeAdCounter++) * (interval + 1)) - 1;
            if (nextPosition < datamodel.get(section).getNewStories().size()) {
                nativeAdPosition = nextPosition;
                NewsStory nativeStory = new NewsStory(activity);
                if (adsType.equalsIgnoreCase("bannerAds")) {
                    loadBannerAd(activity, nativeStory, false);
                }
                nativeStory.postType = adsType;
                mNewsStories.add(nativeAdPosition, nativeStory);
                j++;
            } else {
                // The list is rebuilt as a single model at index section, which add requires to be
                // 0 after clear; category lists hold one section. The top ad is placed before
                // insertAdNativePosition is taken, so the size includes it.
                displayedModels.clear();
                insertTopAd(activity, mNewsStories);
                DataModel model = new DataModel(category, mNewsStories, category.designType, null);
                displayedModels.add(section, model);
                insertAdNativePosition = mNewsStories.size();
                nativeAdCounter--;
                break;
            }
        }
    }

    /**
     * Places native and banner ads together, after first topping up the native queue to three. The
     * type with the smaller interval drives the loop. Each step also computes the other type's
     * next slot, inserting it when in range or else stepping its counter back. Any exception is
     * printed and ends the pass, leaving counters where they stood.
     */
    private void insertNativeAndBannerAds(int section, Activity activity, int nativeInterval, int bannerInterval, ArrayList<DataModel> datamodel) {
        try {
            if (datamodel != null && datamodel.size() > 0 && datamodel.get(section) != null
                    && datamodel.get(section).getNewStories() != null && datamodel.get(section).getNewStories().size() > 0) {
                ArrayList<NewsStory> mNewsStories = datamodel.get(section).getNewStories();
                if (nativeAdManager != null && !nativeAdManager.isLoading() && (getmNativeAds() == null || getmNativeAds().size() < 3))
                    nativeAdManager.loadNativeAds(activity, 3, new UnifiedNativeAdManager.AppendAdsListner() {
                        @Override
                        public void addNativeAd(Queue<NativeAd> nativeAds) {
                            setmNativeAds(nativeAds);
                        }
                    }, false, false);
                // With native interval 3 and banner interval 5, step one places a native at 3 and
                // a banner at 5, and step two a native at 7 and a banner at 11. Step three finds
                // the banner at 11 and skips its native.
                if (nativeInterval <= bannerInterval) {
                    for (int j = insertAdNativePosition; j < mNewsStories.size(); ) {
                        int nextNativePosition = ((nativeAdCounter++) * (nativeInterval + 1)) - 1;
                        if (nextNativePosition < mNewsStories.size()) {
                            nativeAdPosition = nextNativePosition;
                            NewsStory nativeStory = new NewsStory(activity);
                            nativeStory.postType = "nativeAds";
                            if (!mNewsStories.get(nativeAdPosition).postType.equalsIgnoreCase("bannerAds")) {
                                mNewsStories.add(nativeAdPosition, nativeStory);
                            }
                            int nextBannerPosition = ((bannerAdCounter++) * (bannerInterval + 1)) - 1;
                            if (nextBannerPosition < datamodel.get(section).getNewStories().size()) {
                                bannerAdPosition = nextBannerPosition;
                                NewsStory bannerNS = new NewsStory(activity);
                                bannerNS.postType = "bannerAds";
                                loadBannerAd(activity, bannerNS, false);
                                mNewsStories.add(bannerAdPosition, bannerNS);
                            } else {
                                // The banner slot is past the end, so its counter steps back and
                                // the next page retries the same slot.
                                bannerAdCounter--;
                            }
                            j++;
                        } else {
                            displayedModels.clear();
                            insertTopAd(activity, mNewsStories);
                            DataModel model = new DataModel(category, mNewsStories, category.designType, null);
                            displayedModels.add(section, model);
                            insertAdNativePosition = mNewsStories.size();
                            nativeAdCounter--;
                            break;
                        }
                    }
                } else {
                    // Banner-led pass, used when banners are denser. A banner slot that already
                    // holds a native placeholder is overwritten rather than shifted.
                    for (int j = insertAdBannerPosition; j < datamodel.get(section).getNewStories().size(); ) {
                        int nextBannerPosition = ((bannerAdCounter++) * (bannerInterval + 1)) - 1;
                        if (nextBannerPosition < datamodel.get(section).getNewStories().size()) {
                            bannerAdPosition = nextBannerPosition;
                            NewsStory bannerNS = new NewsStory(activity);
                            bannerNS.postType = "bannerAds";
                            loadBannerAd(activity, bannerNS, false);
                            if (mNewsStories.get(bannerAdPosition).postType.equalsIgnoreCase("nativeAds")) {
                                mNewsStories.set(bannerAdPosition, bannerNS);
                            } else {
                                mNewsStories.add(bannerAdPosition, bannerNS);
                            }
                            int nextNativePosition = ((nativeAdCounter++) * (nativeInterval + 1)) - 1;
                            if (nextNativePosition < datamodel.get(section).getNewStories().size()) {
                                nativeAdPosition = nextNativePosition;
                                NewsStory nativeStory = new NewsStory(activity);
                                nativeStory.postType = "nativeAds";
                                mNewsStories.add(nativeAdPosition, nativeStory);
                            } else {
                                nativeAdCounter--;
                            }
                            j++;
                        } else {
                            displayedModels.clear();
                            insertTopAd(activity, mNewsStories);
                            DataModel model = new DataModel(category, mNewsStories, category.designType, null);
                            displayedModels.add(section, model);
                            insertAdBannerPosition = mNewsStories.size();
                            bannerAdCounter--;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places category polls into section 0; home lists and empty lists are left alone. On a first
     * page, earlier poll rows are removed first: all of them on API 24 and later, otherwise those
     * within the first 25 items. Polls are sorted in reverse natural order and voted ones dropped.
     * Each remaining poll whose position lies inside the list goes there, grouped by position.
     */
    void insertPollStories(Activity activity, ArrayList<DataModel> datamodel, boolean isFirstPage) {
        PollsConfig pollsConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.pollsConfig;
        if (pollsConfig != null && pollsConfig.isEnable() && pollsConfig.isCategoryPollEnable()) {
            DataModel model = datamodel.get(0);
            ArrayList<NewsStory> mNewsStories = model.newStories;
            if (mNewsStories != null && mNewsStories.size() > 0 && !(isHome)) {
                if (isFirstPage) {
                    int pollPos = mNewsStories.size() > 25 ? 25 : mNewsStories.size();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mNewsStories.removeIf(newsStory -> newsStory.getPostType().equals("post_type_polls"));
                    } else {
                        List<NewsStory> placeholder = new ArrayList<>();
                        for (int i = 0; i < pollPos; i++) {
                            NewsStory news = mNewsStories.get(i);
                            if (news.getPostType().equals("post_type_polls")) {
                                placeholder.add(news);
                            }
                        }
                        mNewsStories.removeAll(placeholder);
                    }
                }
                if (pollStories != null) {
                    pollStories.clear();
                }
                // sort the polls
                Collections.sort(pollModels, Collections.reverseOrder());
                // Voted polls are reloaded here, so a vote cast since loadPolls also removes its
                // poll.
                loadVotedPolls(activity);
                // Removing at i steps back one, so the item that moves into i is checked too.
                for (int i = 0; i < pollModels.size(); i++) {
                    try {
                        for (int j = 0; j < votedPolls.size(); j++) {
                            if (votedPolls.get(j).getPollId().equalsIgnoreCase(pollModels.get(i).getPollId())) {
                                pollVoted = true;
                                break;
                            } else {
                                pollVoted = false;
                            }
                        }
                        if (pollVoted) {
                            pollModels.remove(i);
                            i--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Polls at positions 4, 4 and 9 give one item at 4 holding two polls, titled with
                // the later question, and one item at 9. Inserting at 4 shifts the list, so 9
                // counts from the list after that insert. A position at or past the list size is
                // skipped.
                for (int i = 0; i < pollModels.size(); i++) {
                    PollModel pollModel = pollModels.get(i);
                    int pollPosition = pollModel.getPollPosition();
                    if (pollPosition < datamodel.get(0).newStories.size()) {
                        NewsStory ns = new NewsStory(activity);
                        if (pollStories != null && pollStories.size() > 0) {
                            if (pollStories.containsKey(pollPosition)) {
                                ns = pollStories.get(pollPosition);
                                if (ns != null) {
                                    ArrayList<PollModel> pollArray = ns.getPollList();
                                    pollArray.add(pollModels.get(i));
                                    ns.setPollList(pollArray);
                                    ns.setTitle(pollModels.get(i).getQuestion());
                                }
                            } else {
                                ns.postType = "post_type_polls";
                                ArrayList<PollModel> pollArray = new ArrayList<>();
                                pollArray.add(pollModels.get(i));
                                ns.setPollList(pollArray);
                                ns.setTitle(pollModels.get(i).getQuestion());
                                mNewsStories.add(pollPosition, ns);
                            }
                        } else {
                            ns.postType = "post_type_polls";
                            ArrayList<PollModel> pollArray = new ArrayList<>();
                            pollArray.add(pollModels.get(i));
                            ns.setPollList(pollArray);
                            ns.setTitle(pollModels.get(i).getQuestion());
                            mNewsStories.add(pollPosition, ns);
                        }
                        pollStories.put(pollPosition, ns);
                    }
                }
                // The model is put back as the only displayed model once at least one poll row
                // exists.
                if (pollStories != null && pollStories.size() > 0) {
                    displayedModels.clear();
                    displayedModels.add(0, model);
                    pollsInserted = true;
                }
                // Hands the poll list to the adapter once per load, when pollListSet shows it has
                // not yet been sent.
                if (!pollListSet) {
                    if (pollModels != null && pollModels.size() > 0) {
                        mainAdapter.setPollListFromApi(pollModels);
                        mainAdapter.notifyDataSetChanged();
                        pollListSet = true;
                    }
                }
            }
        }
    }

    /**
     * Prepares the page for a category. On the first call it caches the app and feed ad settings
     * and starts native preloading. It then binds views and colours, installs pull-to-refresh and
     * the span lookup, decides isHome, builds the section list and calls setupAdapter. With
     * rememberState set, the adapter is built only when isVisibleToUser is true; otherwise nothing
     * is loaded here.
     */
    public void loadResources(View rootView, Activity activity, Category category, boolean rememberState, boolean isVisibleToUser) {
        this.category = category;
        userVisibleHint = isVisibleToUser;
        if (appAdsConfig == null) {
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
        }
        if (appAdsConfig != null && appAdsConfig.isStatus()) {
            // Web story and shorts categories get no feed ads here, since feedsAdsConfig is not
            // set for them.
            if (appAdsConfig.feedsAdsConfig != null && feedsAdsConfig == null && !category.type.equalsIgnoreCase("web_story") && !category.type.equalsIgnoreCase("shorts")) {
                try {
                    feedsAdsConfig = appAdsConfig.feedsAdsConfig;
                    initNativeAdLoader(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (feedsAdsConfig != null && bannerAdConfig == null) {
            try {
                bannerAdConfig = feedsAdsConfig.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        noInternetLayout = rootView.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);
        shareLayout = (LinearLayout) rootView.findViewById(com.indiaglobal.zee.R.id.inflatedLL);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_more);
        loadFreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_fresh);
        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.pw_spinner);
        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);
        errorText = (TextView) rootView.findViewById(R.id.errorTV);


        recyclerView.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.recylerViewBackgroundColor));
        rootView.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.appBackgroundColor));

        gridLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        // Pull-to-refresh resets to page 1 and swaps the spinner for the load-fresh bar. After 500
        // ms, home asks the adapter to refetch its sections and forgets which were reported, while
        // a category list reloads through loadHomeStories. Polls are fetched again in both cases.
        // Offline, the indicators are hidden and a toast is shown.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (Helper.isNetworkAvailable(activity)) {
                currentPage = 1;
                mainAdapter.setCurrentPage(currentPage);
                swipeRefreshLayout.setRefreshing(false);
                loadFreshLayout.setVisibility(View.VISIBLE);
                handler.postDelayed(() -> {
                    if (isHome) {
                        mainAdapter.setShouldRefreshHomeStories(true);
                        mainAdapter.clearHomeStorieHashMap();
                        if (renderedSections != null) {
                            renderedSections.clear();
                        }
                        mainAdapter.notifyDataSetChanged();
                        loadFreshLayout.setVisibility(View.GONE);
                    } else {
                        loadHomeStories(activity);
                    }
                    fetchPolls(activity);
                }, 500);
            } else {
                hideLoadingViews();
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        // Web story and shorts lists keep the grid's default span size of 1.
        if (!category.type.equalsIgnoreCase("web_story") && !category.type.equalsIgnoreCase("shorts")) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getSpanSizeFor(position, activity, category);
                }
            });
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        // Set after the lookup is installed. The lookup reads isHome at layout time, so it still
        // sees the final value.
        isHome = isHomeCategory(category);

        new MyBannerAd(activity);

        adClass = new AdClass(null, activity, false, false);
        MultipleHomeCategoryConfig multipleHomeConfig = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();
        boolean isMultipleHomeConfig = false;
        HomeConfig homeConfig = null;
        // A category listed in the multiple-home config, unless opened from View All, is shown as
        // home. It uses its own HomeConfig and a post list of itself plus its subcategories.
        if (multipleHomeConfig != null && !isFromViewAll) {
            ArrayList<String> multiCatId = multipleHomeConfig.getMultiCategoryList();
            if (multiCatId != null && multiCatId.size() > 0 && multiCatId.contains(category.categoryId)) {
                ArrayList<MultipleHomeCategoryConfig.MultiHomeModel> homeModels = multipleHomeConfig.getMultiHomeModels();
                for (int i = 0; i < homeModels.size(); i++) {
                    if (homeModels.get(i).getCatId().equalsIgnoreCase(category.categoryId)) {
                        homeConfig = homeModels.get(i).getHomeConfig();
                        isMultipleHomeConfig = true;
                        isHome = true;
                        break;
                    }
                }
            }
        }
        ArrayList<Category> toPostList = null;
        if (isHome) {
            if (!isMultipleHomeConfig) {
                homeConfig = AppConfiguration.getInstance().design.homeConfig;
            } else {
                toPostList = new ArrayList<>();
                toPostList.add(category);
                if (category.subCategories != null) {
                    toPostList.addAll(category.subCategories);
                }
            }

            try {
                recyclerView.setBackgroundColor(Color.parseColor(homeConfig.backgroundColor));
            } catch (Exception ex) {
            }

            if (homeConfig != null) {
                if (homeConfig.homeCategoryList != null && homeConfig.homeCategoryList.size() > 0 && homeConfig.homeSectionsList != null) {
                    buildHomeSections(homeConfig.homeSectionsList, activity, toPostList, isMultipleHomeConfig);
                } else {
                    sectionCategories.add(category);
                }
            } else {
                sectionCategories.add(category);
            }
        } else {
            try {
                String bgColor = "#FFFFFF";
                if (category.type.equalsIgnoreCase("news") || category.type.equalsIgnoreCase("audio")
                        || category.type.equalsIgnoreCase("shorts") || category.type.equalsIgnoreCase("web_story")) {
                    bgColor = AppConfiguration.getInstance().design.newsCategoryConfig.backgroundColor;
                } else if (category.type.equalsIgnoreCase("photos")) {
                    bgColor = AppConfiguration.getInstance().design.photoConfig.backgroundColor;
                } else if (category.type.equalsIgnoreCase("videos")) {
                    bgColor = AppConfiguration.getInstance().design.videoConfig.backgroundColor;

                } else if (category.type.equalsIgnoreCase("web_series")) {

                    bgColor = AppConfiguration.getInstance().design.newsCategoryConfig.backgroundColor;
                }
                recyclerView.setBackgroundColor(Color.parseColor(bgColor));
            } catch (Exception ignored) {
            }
            sectionCategories.add(category);
        }
        // The shimmer covers category lists until hideLoadingViews runs after the first response
        // or error.
        if (!isHome) {
            shimmerContainer.setVisibility(View.VISIBLE);
            shimmerContainer.startShimmerAnimation();
        }

        // With rememberState set, adapter setup is held back for pages not yet visible.
        if (rememberState) {
            if (isVisibleToUser) {
                setupAdapter(activity, category, homeConfig);
            } else {
                WLLog.i("inload", "not visible- currentCategory Name- " + category.Name);
            }
        } else {
            setupAdapter(activity, category, homeConfig);
        }
    }


    /**
     * show true displays the load-fresh bar and carousel spinner, false hides them. The
     * loaded-section cache is cleared either way, so sections bind again.
     */
    @Override
    public void onRefresh(boolean show) {
        try {
            loadFreshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (mainAdapter != null) {
                if (show) {
                    mainAdapter.setCarouselProgressBar(true);
                } else {
                    mainAdapter.setCarouselProgressBar(false);
                }
                mainAdapter.getLoadedSections().clear();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setDatloadedInterface(IsDataLoaded dataLoadedInterface) {
        this.dataLoadedListener = dataLoadedInterface;
    }

    public void setIsFromViewAll(boolean isFromViewAll) {
        this.isFromViewAll = isFromViewAll;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Replaces the queue reference. The adapter receives the new queue only in
     * initNativeAdLoader's callback or at the next loadStoriesAndRender.
     */
    public void setmNativeAds(Queue<NativeAd> mNativeAds) {
        this.nativeAdQueue = mNativeAds;
    }

    /**
     * Builds the adapter on displayedModels and gives it the share layout, web-story and shorts
     * flags and read ids. It then resets paging to page 1, adds the scroll listener, issues the
     * first story request and poll fetch, and attaches the adapter to the list.
     */
    void setupAdapter(Activity activity, Category category, HomeConfig homeConfig) {
        WLLog.i("inload", " currentCategory Name- " + category.Name);
        initCategoryModels();
        // The overrides keep the adapter's loading-more flag in isLoadingMore and route View All
        // to either hosting activity type; current-video clicks are ignored.
        mainAdapter = new MainAdapter(displayedModels, isHome, sectionCategories, activity, true, homeConfig) {
            @Override
            public void setIsLoadingMore(boolean isLoadingMore) {
                FragmentListingUI.this.isLoadingMore = isLoadingMore;
            }

            @Override
            public void setOnViewAllClick(Category category) {
                if (activity instanceof MainActivityNewDesign) {
                    ((MainActivityNewDesign) activity).onViewAllClick(category, false, 0);
                }
                if (activity instanceof NewsForMeActivity) {
                    ((NewsForMeActivity) activity).onViewAllClick(category, false, 0);
                }
            }

            @Override
            public void setOnCurrentVideoClick(NewsStory ns) {

            }
        };
        mainAdapter.setShareLayout(shareLayout);
        try {
            mainAdapter.setWebStory(sectionCategories.get(0).type.equalsIgnoreCase("web_story"));
        } catch (Exception ignored) {
        }
        try {
            mainAdapter.setShortsStory(sectionCategories.get(0).type.equalsIgnoreCase("shorts"));
        } catch (Exception ignored) {
        }

        mainAdapter.setWindowManager(activity.getWindowManager());
        loadReadStoryIds(activity);
        currentPage = 1;
        mainAdapter.setCurrentPage(currentPage);
        // Scroll deltas go to scrollListener first; paging and section tracking run only on
        // downward scrolls.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScroll(dx, dy);
                }
                if (dy > 0) {
                    super.onScrolled(recyclerView, dx, dy);
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                    int lastPosition = firstVisiblePosition + visibleItemCount;
                    if (!isHome) {
                        // For 24 items with the first visible at 18 and six children, lastPosition
                        // is 24, so the next page is requested after 500 ms. lastLoadMorePosition
                        // then holds 24, and further scrolling at the same end requests nothing
                        // until the list grows or the user scrolls up.
                        if (!isLoadingMore && (lastPosition == totalItemCount) &&
                                loadMoreLayout.getVisibility() != View.VISIBLE && lastLoadMorePosition != lastPosition) {
                            lastLoadMorePosition = lastPosition;
                            if (Helper.isNetworkAvailable(activity)) {
                                mainAdapter.setIsLoadingMore(true);
                                currentPage++;
                                mainAdapter.setCurrentPage(currentPage);
                                loadMoreLayout.setVisibility(View.VISIBLE);
                                //Calling loadStories method again with delay
                                handler.postDelayed(() -> loadStories(false, activity), 500);
                            } else {
                                Toast.makeText(activity, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Reports sections 0 up to two below the child count, counted from the
                        // list start, plus the last visible one. With the first visible at 3 and
                        // four children, that is 0, 1, 2 and 6. markSectionRendered drops repeats.
                        WeakReference<Context> weakReference = new WeakReference(activity);
                        for (int k = 0; k < visibleItemCount - 1; k++) {
                            markSectionRendered(k, (Activity) weakReference.get());
                        }
                        markSectionRendered(lastPosition - 1, (Activity) weakReference.get());
                    }
                }
                if (dy < 0) {
                    lastLoadMorePosition = 0;
                }
            }
        });
        loadStories(true, activity);
        fetchPolls(activity);
        recyclerView.setAdapter(mainAdapter);
    }

    /**
     * Pull-to-refresh for category lists: requests page 1 for every section and replaces each
     * section's stories in both lists. It then resets every ad and poll counter so placement
     * starts again from the top, notifies dataLoadedListener, and renders with isFirstPage true.
     * The second callback argument is used as the section index.
     */
    private void loadHomeStories(Activity activity) {
        DataManager.getInstance(activity).getStoryForHome(false, 1, sectionCategories, new DataManager.StoryResponseListener() {
            @Override
            public void onResponse(ArrayList<DataModel> freshData, int page, boolean isFirstpage) {
                hideLoadingViews();
                if (displayedModels.size() > page && displayedModels.get(page) != null) {
                    replaceSectionStories(freshData, page, displayedModels, false);
                    if (sharedModels.size() > page && sharedModels.get(page) != null) {
                        replaceSectionStories(freshData, page, sharedModels, true);
                    }
                    // Clearing these gives the refreshed list a new top ad, ad slots from the
                    // first interval, polls again, and a banner scan from index 0.
                    topAdInserted = false;

                    insertAdNativePosition = 0;
                    nativeAdCounter = 1;
                    nativeAdPosition = 0;
                    insertAdBannerPosition = 0;
                    bannerAdCounter = 1;
                    bannerAdPosition = 0;
                    pollsInserted = false;
                    pollListSet = false;
                    adLoadIndex = 0;
                    adLoadIndex = 0;
                    if (dataLoadedListener != null) {
                        dataLoadedListener.dataLoaded();
                    }
                    loadStoriesAndRender(page, activity, true, null, isFirstpage);
                }
                noInternetLayout.setVisibility(View.GONE);
                if (snackbar != null) {
                    snackbar.dismiss();
                }
            }
        }, new DataManager.ErrorListener() {
            @Override
            public void onError() {
                // A failure shows a toast only when offline; the indicators are hidden either way
                // and the current stories stay.
                if (!Helper.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                hideLoadingViews();
            }
        }, this, isHome, true);
    }

    /**
     * Creates the native loader when feed native ads are enabled and asks for three ads if the
     * queue holds fewer. On arrival, the queue replaces the old one and goes straight to the
     * adapter if it exists yet.
     */
    final void initNativeAdLoader(Activity activity) {
        if (feedsAdsConfig != null && feedsAdsConfig.nativeAdsEnabled) {
            nativeAdManager = new UnifiedNativeAdManager();
            if (!nativeAdManager.isLoading() && (getmNativeAds() == null
                    || getmNativeAds().size() < 3))
                nativeAdManager.loadNativeAds(activity, 3, new UnifiedNativeAdManager.AppendAdsListner() {
                    @Override
                    public void addNativeAd(Queue<NativeAd> nativeAds) {
                        setmNativeAds(nativeAds);
                        if (mainAdapter != null) {
                            mainAdapter.setNativeAdsList(getmNativeAds(), null);
                            mainAdapter.notifyDataSetChanged();
                        }
                    }
                }, false, false);
        }
    }

    /**
     * Merges one section response. shouldRender, the response's first-page flag, empties the
     * displayed section first, which sends appendStories down its refill branch. A section index
     * not yet present is filled from the slice on home; on a category list the fresh model itself
     * is inserted into both lists.
     */
    private void updateSectionModels(ArrayList<DataModel> freshData, int finalL, boolean shouldRender) {
        if (shouldRender) {
            if (displayedModels.size() > finalL) {
                displayedModels.get(finalL).newStories.clear();
            }
        }
        if (!(displayedModels.size() > finalL) || displayedModels.get(finalL) == null) {
            if (isHome) {
                fillSectionStories(freshData.get(0).getNewStories(), finalL, sharedModels, true);
                fillSectionStories(freshData.get(0).getNewStories(), finalL, displayedModels, false);
            } else {
                displayedModels.add(finalL, freshData.get(0));
                sharedModels.add(finalL, freshData.get(0));
            }
        } else {
            appendStories(freshData.get(0).getNewStories(), finalL);
        }
    }

    /**
     * Requests currentPage for the sections in sectionCategories, and each section response goes
     * through loadStoriesAndRender. On a failure, the page counter steps back after a next-page
     * request. An empty first page shows the no-internet layout for category lists, or an
     * indefinite snackbar for home when offline. A first-page request also scrolls to the top.
     */
    private void loadStories(final boolean shouldRender, final Activity activity) {
        DataManager.getInstance(activity).getStoryForHome(shouldRender, currentPage, sectionCategories, new DataManager.StoryResponseListener() {
            @Override
            public void onResponse(ArrayList<DataModel> freshData, int finalL, boolean isFirstPage) {
                hideLoadingViews();
                loadStoriesAndRender(finalL, activity, false, freshData, isFirstPage);
                noInternetLayout.setVisibility(View.GONE);
                if (snackbar != null) {
                    snackbar.dismiss();
                }
            }
        }, new DataManager.ErrorListener() {
            @Override
            public void onError() {
                hideLoadingViews();
                if (!shouldRender) {
                    mainAdapter.setIsLoadingMore(false);
                    // A next page that failed is asked for again at the next reach of the list's end.
                    if (currentPage > 1) {
                        currentPage--;
                        mainAdapter.setCurrentPage(currentPage);
                    }
                }
                // For a category list, the layout's text changes to the no-data message when the
                // device is online.
                if (currentPage == 1 && (displayedModels.get(0) == null || displayedModels.get(0).getNewStories().size() <= 0)) {
                    if (!isHome) {
                        noInternetLayout.setVisibility(View.VISIBLE);
                        if (Helper.isNetworkAvailable(activity)) {
                            errorText.setText(activity.getResources().getString(R.string.no_data_found));
                        }
                    } else {
                        // The snackbar stays until its OK action is tapped or a later response
                        // dismisses it.
                        if (!Helper.isNetworkAvailable(activity)) {
                            snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction("OK", v -> {
                            });
                            snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                            snackbar.show();
                        }
                    }
                }
            }
        }, this, isHome, false);
        if (currentPage == 1) {
            scrollToTop();
        }
    }


    /**
     * Receives every scroll delta before the page's own paging logic runs.
     */
    interface ScrollListener {
        void onScroll(int dx, int dy);
    }

    /**
     * Shows a category's link in a WebView instead of the feed. The view is blanked first. Every
     * link then navigates inside it except mailto links, which go to an external app through
     * openUrl, and the progress bar shows from page start to page finish. JavaScript, DOM storage,
     * and file and content access are switched on before category.link loads.
     */
    void setupWebView(View rootView, Category category, Activity activity) {
        WebView webView = rootView.findViewById(R.id.web_view);
        if (Build.VERSION.SDK_INT < 18) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        ProgressBar progressBar = rootView.findViewById(com.facebook.R.id.progress_bar);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto")) {
                    openUrl(url, activity);
                    return true;
                }
                WLLog.d("FragmentListingUI", "shouldOverrideUrlLoading: " + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                WLLog.d("FragmentListingUI", "onPageFinished: " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                WLLog.d("FragmentListingUI", "onPageStarted: " + url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.loadUrl(category.link);
    }

    void openHome(Activity activity) {
        WLLog.e("IN startAppAgain");

        Helper.openHomeActivity((Activity) activity);
    }

    /**
     * Told when a pull-to-refresh response has replaced the stories.
     */
    public interface IsDataLoaded {
        void dataLoaded();
    }

    public Queue<NativeAd> getmNativeAds() {
        return nativeAdQueue;
    }

    /**
     * Decides from the feed flags which ads go into a section; home lists get only the native
     * queue top-up. Category lists get native slots, banner slots, both, or, with both off, just
     * the top ad, and the banner chain then loads every new ad view. Without bannerAdConfig the
     * banner interval falls back to 5.
     */
    public void insertAds(ArrayList<DataModel> datamodel, int section, boolean isHome, Activity mActivity) {
        if (feedsAdsConfig != null) {
            // The queue is emptied before each pass so indices from an earlier page, which may
            // have shifted since, are never reused; the pass queues again, from adLoadIndex, those
            // not yet requested.
            pendingAdIndices.clear();
            if (feedsAdsConfig.nativeAdsEnabled && nativeAdManager != null && !nativeAdManager.isLoading() && (getmNativeAds() == null
                    || getmNativeAds().size() < 3)) {
                nativeAdManager.loadNativeAds(mActivity, 3, new UnifiedNativeAdManager.AppendAdsListner() {
                    @Override
                    public void addNativeAd(Queue<NativeAd> nativeAds) {
                        setmNativeAds(nativeAds);
                    }
                }, false, false);
            }
            if (!feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && isHome) {
            } else {
                if (feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !isHome) {
                    if (feedsAdsConfig.listingNativeAdConfig != null) {
                        insertAdsOfType(section, mActivity, feedsAdsConfig.listingNativeAdConfig.getNativeAdsCount(), datamodel,
                                "nativeAds");
                    }
                } else {
                    if (!feedsAdsConfig.nativeAdsEnabled && feedsAdsConfig.bannerAdsEnabled && !isHome) {
                        insertAdsOfType(section, mActivity, bannerAdConfig != null ? bannerAdConfig.bannerAdsAndroidCount : 5, datamodel,
                                "bannerAds");
                    } else {
                        if (feedsAdsConfig.nativeAdsEnabled && feedsAdsConfig.bannerAdsEnabled && !isHome) {
                            if (feedsAdsConfig.listingNativeAdConfig != null) {
                                insertNativeAndBannerAds(section, mActivity, feedsAdsConfig.listingNativeAdConfig.getNativeAdsCount()
                                        , bannerAdConfig != null ? bannerAdConfig.bannerAdsAndroidCount : 5, datamodel);
                            }
                        } else if (!feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !isHome) {
                            if (feedsAdsConfig.programmaticAdsConfig != null) {
                                // topAdConfig is null-checked here, as in insertTopAd.
                                if (feedsAdsConfig.programmaticAdsConfig.topAdConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable()) {
                                    ArrayList<NewsStory> mNewsStories = datamodel.get(section).getNewStories();
                                    mNewsStories = insertTopAd(mActivity, mNewsStories);
                                    DataModel model = new DataModel(category, mNewsStories, category.designType, null);
                                    displayedModels.clear();
                                    displayedModels.add(section, model);
                                }
                            }
                        }
                    }
                }
                if (!isHome) {
                    insertRecursiveAds(datamodel, section, mActivity);
                }
            }
        }
    }

    /**
     * Position in the section list from which insertRecursiveAds looks for ad views. It is set one
     * past each banner as that banner's request starts, to the list size when the chain ends, and
     * to 0 by a refresh.
     */
    int adLoadIndex;

    /**
     * Indices of items waiting for a banner request, in list order; loadBannerAdAt removes the
     * head when it starts that request.
     */
    private ArrayList<Integer> pendingAdIndices = new ArrayList<>();
    /**
     * True while a request chain is active, so a new scan only adds to its queue.
     */
    private boolean bannerChainRunning;

    /**
     * Loads the ad view the item at index already holds, reading the network from the view class.
     * A POBBannerView supplies the Pubmatic unit and measured size, an InMobiBanner neither, and
     * any other view is treated as a Google Ad Manager AdView. After the request is tracked, each
     * result sets the item's loaded flag, records an event and starts the next queued index; an
     * empty queue ends the chain.
     */
    private void loadBannerAdAt(int index, ArrayList<NewsStory> storyItems, Activity activity) {
        if (index < storyItems.size()) {
            // Callers pass the queue head, so removing entry 0 drops exactly this index.
            pendingAdIndices.remove(0);
            adLoadIndex = index + 1;
            // Index 0 is the top slot, so the adapter is told a top ad is set and refreshed before
            // the request starts.
            if (index == 0) {
                mainAdapter.topAdSet(true);
                mainAdapter.notifyDataSetChanged();
            }
            NewsStory storyItem = storyItems.get(index);
            NewsStory bannerAd = storyItem;
            String mBannerAdUnitId = "";
            String networkName;
            POBBannerView inMobiAdView = null;
            InMobiBanner inMobiBannerAdView = null;
            AdView googleAdManagerAdView = null;
            AdSize adSize = null;
            if (bannerAd.getAdView() != null) {
                if (bannerAd.getAdView() instanceof POBBannerView) {
                    inMobiAdView = (POBBannerView) bannerAd.getAdView();
                    if (inMobiAdView.getAdRequest() != null) {
                        mBannerAdUnitId = inMobiAdView.getAdRequest().getAdUnitId();
                    }
                    adSize = new AdSize(inMobiAdView.getWidth(), inMobiAdView.getHeight());
                    networkName = "pubmatic";
                } else if (bannerAd.getAdView() instanceof InMobiBanner) {
                    inMobiBannerAdView = (InMobiBanner) bannerAd.getAdView();
                    networkName = "inmobi";
                } else {
                    googleAdManagerAdView = (AdView) bannerAd.getAdView();
                    mBannerAdUnitId = googleAdManagerAdView.getAdUnitId();
                    adSize = googleAdManagerAdView.getAdSize();
                    networkName = "google_ad_manager";
                }
                String finalAdUnitId = mBannerAdUnitId;
                String sectionNumber, finalNetworkName = networkName;
                AdSize finalAdSize = adSize;
                if (index == 0) {
                    sectionNumber = "Banner-top";
                } else {
                    sectionNumber = "listing";
                }
                AnalyticsHelper.getInstance(activity).trackAdRequestInitListing("banner", activity.getLocalClassName(),
                        sectionNumber, adSize, mBannerAdUnitId, networkName);
                adClass.loadCustomAdSizeWork(new AdCallback() {
                    @Override
                    public void onFailed(String errorCode) {
                        WLLog.e(FragmentListingUI.class.getSimpleName(), "The previous banner with index- " + index + " on- " + category.Name + " failed to load with error code-" + errorCode + " Attempting to load the next banner ad in the items list.");
                        storyItem.isAdLoaded(0);
                        AnalyticsHelper.getInstance(activity).trackAdFailedListingEvent("banner", activity.getLocalClassName(),
                                index == 0 ? "Banner-top" : "listing", 0,
                                errorCode, finalAdUnitId, finalNetworkName, finalAdSize);
                        if (pendingAdIndices.size() > 0) {
                            loadBannerAdAt(pendingAdIndices.get(0), storyItems, activity);
                        } else {
                            adLoadIndex = storyItems.size();
                            bannerChainRunning = false;
                        }
                    }

                    @Override
                    public void onSuccess() {
                        WLLog.e(FragmentListingUI.class.getSimpleName(), "The previous banner with index- " + index + " on " + category.Name + " loaded successfully. Attempting to load the next banner ad in the items list.");
                        storyItem.isAdLoaded(1);
                        AnalyticsHelper.getInstance(activity).trackAdListingEvent("banner", activity.getLocalClassName(),
                                index == 0 ? "Banner-top" : "listing", 1, finalAdUnitId, finalNetworkName, finalAdSize);
                        mainAdapter.notifyDataSetChanged();
                        if (pendingAdIndices.size() > 0) {
                            loadBannerAdAt(pendingAdIndices.get(0), storyItems, activity);
                        } else {
                            adLoadIndex = storyItems.size();
                            bannerChainRunning = false;
                        }
                    }
                }, googleAdManagerAdView, inMobiAdView, sectionNumber, inMobiBannerAdView);

            } else {
                // An item without a view stops the chain and leaves the rest of the queue in
                // place; the next insertAds pass clears the queue and scans again from
                // adLoadIndex.
                WLLog.e(FragmentListingUI.class.getSimpleName(), "Expected item at index " + index + " to be a banner ad");
                bannerChainRunning = false;
            }
        } else {
            // An index beyond the list ends the chain and moves adLoadIndex to the end.
            adLoadIndex = storyItems.size();
            bannerChainRunning = false;
        }
    }

    /**
     * Rotation positions for nextListingAdUnit and nextPubmaticAdUnit; they persist for the
     * object's lifetime.
     */
    int listingAdUnitIndex = 0;
    int pubmaticAdUnitIndex = 0;

    /**
     * Collects every item from adLoadIndex onward that already holds an ad view and loads them one
     * at a time on the UI thread; each callback starts the next, so only one banner request is in
     * flight. adLoadIndex moves past each banner as it is requested, and a chain that still runs
     * takes up the new items instead of a second one starting.
     */
    private void insertRecursiveAds(ArrayList<DataModel> datamodel, int section, Activity mActivity) {
        WLLog.e("setMenuVisibility", "is in insertRecursiveAds");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the section's list when the block runs. insertAds calls this on the main
                // thread, so runOnUiThread runs it before insertAds returns.
                ArrayList<NewsStory> storyItems = datamodel.get(section).getNewStories();
                for (int i = adLoadIndex; i < storyItems.size(); i++) {
                    if (storyItems.get(i).getAdView() != null) {
                        pendingAdIndices.add(i);
                    }
                }
                // A running chain picks up these indices through its callbacks, so no second chain
                // starts.
                if (pendingAdIndices.size() > 0 && !bannerChainRunning) {
                    bannerChainRunning = true;
                    Integer firstIndex = pendingAdIndices.get(0);
                    loadBannerAdAt(firstIndex, storyItems, mActivity);
                }
            }
        });
    }
}
