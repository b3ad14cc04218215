/*
 * Shows a personalised news feed built from stories cached in a local database, filtered by
 * preferred category ids and sorted newest first. The layout comes from design configuration: a
 * two-span grid through MainAdapter, or a "brief" mode shown as either a vertical pager or a flip
 * view. onCreateView calls initViews and then updateFeedList, which reads the database on a
 * background task. When that read returns nothing or too little, fetchStoriesFromApi downloads a
 * page, SaveStoriesTask stores it, and the database is read again. Native and banner placeholders
 * are inserted into the shared story list using cursor fields that latestNewsWork resets. Banners
 * then load one at a time through pendingAdIndexes.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.inmobi.ads.InMobiBanner;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.FeedActivities.Adapters.FlipAdapter;
import com.ralvotor.whitelabel.FeedActivities.Adapters.VeticalPagerFragAdapter;
import com.ralvotor.whitelabel.FeedActivities.FragmentListingUI;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.VerticalPagerFragment;
import com.ralvotor.whitelabel.StoryTracker.AutoCategoryReceiver;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.MainAdapter;
import com.ralvotor.whitelabel.other.flipViewPager.FlipView;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdCallback;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.myads.MyBannerAd;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.AppAdsType;
import com.ralvotor.whitelabel.other.utilities.CustomVerticalViewPager;
import com.ralvotor.whitelabel.other.utilities.DepthPageTransformer;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UnifiedNativeAdManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two callback interfaces handed to the pager and flip adapters, so they can call
 * back into onPageRequested and goTop.
 */
public class UserFeedFragment extends Fragment implements VerticalPagerFragment.GotTop, FlipAdapter.Callback {
    /**
     * Grid adapter, created only by setupListAdapter. It stays null in brief mode, which is why
     * most uses check it first.
     */
    MainAdapter adapter;
    /**
     * Created anew by each setupAds call. loadBannerAd and loadBannerAt request nothing while it
     * is null.
     */
    AdClass adLoader;
    private Context context;
    private Category feedCategory;
    /**
     * Each holds exactly one DataModel for the synthetic "my_feed" category. LoadStoriesTask
     * clears and rebuilds both together, and the ad insertion code replaces dataModels' single
     * entry when it finishes a pass.
     */
    private ArrayList<DataModel> dataModels, storiesToPass;
    /**
     * Stories read from the database so far, accumulated across page loads. Only latestNewsWork
     * clears it. Its size picks the query in LoadStoriesTask and drives the fewer-than-six retry
     * rule.
     */
    private ArrayList<NewsStory> stories = new ArrayList<>();
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private Handler handler;
    /**
     * lastDateString is the dateString of the last story after sorting, used as the date filter
     * for every read once stories is non-empty. shareMessage keeps its previous value when the
     * card config has no save message.
     */
    private String lastDateString, shareMessage;
    /**
     * Database row count taken at the end of each read. It is a double so that the division by 40
     * in LoadStoriesTask is floating point and Math.ceil can round up a partial page.
     */
    private double totalStoryCount;
    private View rootView;
    private TextView newPostTextView;
    private LinearLayout errorLayout;
    /**
     * storedStoryCount is the row count after the last save. pageNumber is the next API page used
     * by the short-feed retries.
     */
    private int storedStoryCount, pageNumber = 1;
    /**
     * networkAvailable is sampled once in onCreateView. canRequestPage lets an empty database read
     * trigger one API fetch and is cleared as soon as that fetch starts.
     */
    private boolean networkAvailable, canRequestPage = true;
    private RelativeLayout progressLayout;
    private LinearLayout shareLayout;
    private NewsStory shareStory;
    /**
     * Counts API retries made because the feed held fewer than six stories. Both retry paths stop
     * at five.
     */
    int emptyRetryCount = 0;
    /**
     * Set after a read or save finishes. The scroll listener consumes it, so at most one extra
     * read is started per arming.
     */
    private boolean canLoadMore;
    /**
     * Rebuilt before each read from two sources, so an id may appear twice. The read queries each
     * id separately and removes duplicate stories afterwards.
     */
    private ArrayList<String> preferredCategoryIds = new ArrayList<>();
    private CustomVerticalViewPager viewPager;
    private FlipView flipView;
    private VeticalPagerFragAdapter pagerAdapter;
    private AppAdsConfig appAdsConfig;
    private FeedsAdsConfig feedsAdsConfig;
    private BannerAdConfig bannerAdConfig;
    /**
     * When enabled, index 0 of the story list is reserved for a top banner, and the grid span rule
     * shifts by one.
     */
    private AdConfig topAdConfig;
    private UnifiedNativeAdManager nativeAdManager;
    /**
     * Records whether ensureTopAd has already inserted the top banner since the last restart of
     * the feed.
     */
    private boolean topAdAdded;
    private ActivityResultLauncher<Intent> commentResultLauncher;
    /**
     * In brief pager mode, decides whether tapping a page opens the story detail screen.
     */
    private boolean storyDetailEnabled = true;
    private FlipAdapter flipAdapter;
    /**
     * Brief-mode native ad settings. Only brief mode calls loadBriefAdConfig, so in grid mode
     * these stay false and 0.
     */
    private boolean briefNativeAdsEnabled;
    private int briefNativeAdsCount;
    /**
     * True when the brief card config's overlay value is 2. It selects the flip view instead of
     * the vertical pager.
     */
    private boolean isOverlayMode = false;


    /**
     * Keeps at most one top banner at index 0. The first call inserts it and shifts every story
     * down by one. Later calls replace index 0 in place, so a list that already holds the top ad
     * never gets a second one. topAdAdded is reset when the feed restarts from the first page.
     */
    private ArrayList<NewsStory> ensureTopAd(Activity activity, final ArrayList<NewsStory> newStories) {
        // Width and height are configuration strings parsed as integers, so a non-numeric value
        // throws NumberFormatException out of this method.
        if (topAdConfig != null && topAdConfig.isEnable()) {
            final AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()), Integer.parseInt(topAdConfig.getHeight()));

            if (!topAdAdded) {
                NewsStory topObj = getTopAd(activity, newStories);
                loadBannerAd(activity, topObj, adSize, topAdConfig.getAdUnitID(), topAdConfig.getPubmaticAdUnitID(), topAdConfig.getAdType());
                newStories.add(0, topObj);
                topAdAdded = true;
            } else {
                // getTopAd hands back the item already at index 0 when it is a top ad with a view,
                // so the set puts that same object back and only requests its banner again.
                NewsStory topObj = getTopAd(activity, newStories);
                loadBannerAd(activity, topObj, adSize, topAdConfig.getAdUnitID(), topAdConfig.getPubmaticAdUnitID(), topAdConfig.getAdType());
                newStories.set(0, topObj);
            }
        }

        return newStories;
    }

    /**
     * The item at index 0 is reused only when it is non-null, already has an ad view and is tagged
     * "topAds" (case-insensitive). Otherwise a new item tagged "topAds" is returned for
     * loadBannerAd to fill.
     */
    private NewsStory getTopAd(Activity activity, ArrayList<NewsStory> newStories) {

        NewsStory topObj;
        if (newStories.size() > 0 && newStories.get(0) != null &&
                newStories.get(0).getAdView() != null &&
                newStories.get(0).postType.equalsIgnoreCase("topAds")) {

            topObj = newStories.get(0);

        } else {
            topObj = new NewsStory(activity);
            topObj.postType = "topAds";
        }
        return topObj;
    }

    /**
     * Builds a new FlipAdapter over the first data model's stories each time stories load. It
     * returns early when the fragment is not attached, because getChildFragmentManager needs an
     * attached fragment.
     */
    private void setupFlipAdapter() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (dataModels != null && dataModels.size() > 0) {
            OtherConfigModel model = AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(0);
            // The first entry of otherConfigModelList supplies the card design, and a fresh
            // Category is passed in place of the feed category. This fragment is registered as the
            // callback both here and through setCallback.
            flipAdapter = new FlipAdapter(getActivity(), getChildFragmentManager(), dataModels.get(0).getNewStories(), model, this, new Category());
            flipAdapter.setCallback(this);
            flipView.setAdapter(flipAdapter);
        }
    }

    /**
     * Reads the brief native ad switches from the platform config. Any null along the path throws
     * and is swallowed. If appAdsConfig is missing the flag stays false, and if
     * briefNativeAdConfig is missing the count stays 0, which disables insertBriefNativeAds.
     */
    private void loadBriefAdConfig() {
        try {
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            briefNativeAdsEnabled = appAdsConfig.feedsAdsConfig.nativeAdsEnabled;
            if (appAdsConfig.feedsAdsConfig.briefNativeAdConfig != null)
                briefNativeAdsCount = appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getNativeAdsCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the vertical pager. Each page change refreshes the pager adapter and hides the
     * toolbar. A tap toggles the toolbar when isHideToolbar is set, otherwise opens the detail
     * page when storyDetailEnabled is true; with neither set, no tap listener is installed.
     */
    private void setupVerticalPager() {
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {
                WLLog.i("position of swipe- " + i);
                // Refreshing on every selection lets pages re-read the story list, which ad
                // insertion may have changed since the page was built.
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                hideToolbar();
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isHideToolbar) {
            viewPager.setOnItemClickListener(new CustomVerticalViewPager.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    showToolbar();
                }
            });
        } else if (storyDetailEnabled) {
            viewPager.setOnItemClickListener(new CustomVerticalViewPager.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Passes the whole list of the first data model together with the tapped
                    // position, so the detail screen opens at the same item. That list includes
                    // any inserted ad items.
                    Helper.openDetailPageWithResult((Activity) context, dataModels.get(0).getNewStories(), position, 2, dataModels.get(0).getCurrentCat(), 1, "Brief News");
                }
            });
        }
    }

    /**
     * initViews calls this before any stories load, so flipAdapter is normally still null here.
     * setupFlipAdapter installs the real adapter once the database read completes.
     */
    private void setupFlipView() {

        viewPager.setVisibility(View.GONE);
        flipView.setVisibility(View.VISIBLE);
        flipView.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlippedToPage(FlipView flipView, int position, long id) {
                WLLog.i("position of swipe- " + position);
                hideToolbar();
            }
        });
        flipView.setAdapter(flipAdapter);
    }

    /**
     * Span rule for the two-span grid. Most items take both spans, and the two sub-featured slots
     * take one span each so they sit side by side. Because feedCategory.type is "news", only the
     * final else branch runs for this feed.
     */
    private int getGridSpanSize(int i, Activity activity, Category category) {
        SectionConfig model = null;
        if (category.type.equalsIgnoreCase("videos")) {
            model = AppConfiguration.getInstance(activity).design.videoConfig;
        } else if (category.type.equalsIgnoreCase("photos")) {
            model = AppConfiguration.getInstance(activity).design.photoConfig;
        } else if (category.type.equalsIgnoreCase("audio")) {
            model = AppConfiguration.getInstance(activity).design.audioConfig;
        } else if (category.type.equalsIgnoreCase("review")) {
            model = AppConfiguration.getInstance(activity).design.reviewConfig;
        } else {
            try {
                ArrayList<String> otherCatIds = AppConfiguration.getInstance(activity).design.otherCategoryConfig.catIdList;
                boolean isOtherCatEnable = AppConfiguration.getInstance(activity).design.otherCategoryConfig.isOtherCatEnable;
                // catIdList and otherConfigModelList are read as parallel lists: the position of
                // the category id selects the design entry. Any exception falls back to the news
                // category design.
                if (isOtherCatEnable && otherCatIds.size() > 0 && otherCatIds.contains(category.categoryId)) {
                    int index = otherCatIds.indexOf(category.categoryId);
                    model = AppConfiguration.getInstance(activity).design.otherCategoryConfig.otherConfigModelList.get(index).otherCategoryConfigDesign;
                } else {
                    model = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
                model = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
            }
        }

        int firstPos, secondPos;
        // Example with the top ad off: index 0 takes 2 spans, indexes 1 and 2 take 1 each, and 3
        // onward take 2. With the top ad on, everything shifts by one because ensureTopAd puts the
        // banner at index 0.
        if (topAdConfig != null && topAdConfig.isEnable()) {
            firstPos = 3;
            secondPos = 2;
        } else {
            firstPos = 2;
            secondPos = 1;
        }

        if (model != null && model.subFeaturedCardConfig != null && (i == secondPos || i == firstPos)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Featured card config of the first otherConfigModelList entry. A default CardConfig replaces
     * null, so callers can read storyDetail and saveMsg without checking.
     */
    private CardConfig getFeaturedCardConfig() {
        CardConfig config = AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(0).otherCategoryConfigDesign.featuredCardConfig;
        return config != null ? config : new CardConfig();
    }

    /**
     * One-time setup from onCreateView. context must be assigned first because later lookups use
     * it. A placeholder DataModel with an empty list is created so that the adapters have a model
     * before the first read finishes. The layout mode is then chosen from configuration.
     */
    private void initViews() {
        context = getActivity();
        new MyBannerAd(getActivity());
        LinearLayout shareLayout = rootView.findViewById(com.indiaglobal.zee.R.id.inflatedLL);
        progressLayout = rootView.findViewById(R.id.progressLayout);
        errorLayout = rootView.findViewById(R.id.errorLL);
        newPostTextView = rootView.findViewById(R.id.newPostTV);
        viewPager = rootView.findViewById(R.id.viewPager);
        flipView = rootView.findViewById(R.id.flip_view);
        recyclerView = rootView.findViewById(R.id.latestStoriesRV);
        handler = new Handler();
        // Synthetic category for this feed. Its id is also the cate id searched for in the design
        // config to detect brief mode.
        feedCategory = new Category();
        feedCategory.type = "news";
        feedCategory.categoryId = "my_feed";
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(feedCategory);
        dataModels = new ArrayList<>();
        storiesToPass = new ArrayList<>();
        DataModel dataModel = new DataModel(feedCategory, new ArrayList<NewsStory>(), feedCategory.designType, null);
        dataModels.add(dataModel);
        storiesToPass.add(dataModel);
        // Tapping the "new posts" banner restarts the feed from its newest stories.
        newPostTextView.setOnClickListener(v -> latestNewsWork());
        appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
        // feedsAdsConfig is taken only when the ads master status is on, and it must be set before
        // loadNativeAds runs because that method checks it.
        if (feedsAdsConfig == null && appAdsConfig != null) {
            try {
                if (appAdsConfig.isStatus()) {
                    feedsAdsConfig = appAdsConfig.feedsAdsConfig;
                    loadNativeAds((Activity) context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Banner and top-ad configs come from the feeds config only if they are not already set,
        // so repeated calls keep the first values.
        if (feedsAdsConfig != null) {
            if (bannerAdConfig == null) {
                bannerAdConfig = feedsAdsConfig.bannerAdConfig;
            }
            if (topAdConfig == null) {
                if (feedsAdsConfig.programmaticAdsConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig != null) {
                    topAdConfig = feedsAdsConfig.programmaticAdsConfig.topAdConfig;
                }
            }
        }

        // Brief mode applies only when some otherConfigModelList entry has cate id "my_feed" and
        // section type "brief". Otherwise, or when reading the config throws, the feed falls back
        // to the grid.
        try {
            SectionConfig model = AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(0).otherCategoryConfigDesign;
            boolean briefSectionFound = false;
            for (int i = 0; i <= AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.size(); i++) {
                if (AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(i).getCateId().equalsIgnoreCase("my_feed") && AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(i).otherCategoryConfigDesign.sectionType.equalsIgnoreCase("brief")) {
                    model = AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(i).otherCategoryConfigDesign;
                    briefSectionFound = true;
                    break;
                }
            }
            if (briefSectionFound) {
                loadBriefAdConfig();
                // storyDetailEnabled and the overlay switch are read from the matched brief entry,
                // not from the first entry used as the default.
                storyDetailEnabled = model.featuredCardConfig.storyDetail;
                try {
                    // A missing featuredCardConfig makes this line throw, which leaves the
                    // vertical pager as the brief layout.
                    isOverlayMode = model.featuredCardConfig.overlay == 2;
                } catch (Exception e) {
                    isOverlayMode = false;
                }

                if (isOverlayMode) {
                    setupFlipView();
                    if (!TextUtils.isEmpty(model.backgroundColor)) {
                        flipView.setBackgroundColor(Color.parseColor(model.backgroundColor));
                    }
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(model.backgroundColor)) {
                        viewPager.setBackgroundColor(Color.parseColor(model.backgroundColor));
                    }
                    setupVerticalPager();
                }
            } else {
                viewPager.setVisibility(View.GONE);
                setupListAdapter(shareLayout, categories);
            }

        } catch (Exception e) {
            viewPager.setVisibility(View.GONE);
            setupListAdapter(shareLayout, categories);
        }
    }

    /**
     * Cursor state for ad insertion across pages. Step counts insertions, position is the index of
     * the last inserted ad, and list cursor is where the next pass starts. The native fields are
     * also used for banners by insertSingleTypeAds and by insertBriefNativeAds. latestNewsWork
     * resets all of them.
     */
    private int nativeAdStep = 1, nativeAdPosition = 0, nativeAdListCursor = 0, bannerAdStep = 1, bannerAdPosition = 0, bannerAdListCursor = 0;

    /**
     * Manages the addition of one type of advertisement to the news feed list.
     * This method handles both native and banner ads.
     *
     * @param pos        The content category position where ads should be added.
     * @param activity   The host activity.
     * @param getOnceAt  The interval count of ad insertion.
     * @param dataModels The list of content items where ads will be inserted.
     * @param adType     Advertisement type {nativeAds,bannerAds}
     */
    private void insertSingleTypeAds(int pos, Activity activity, int getOnceAt, ArrayList<DataModel> dataModels, String adType) {
        // stories is the same list object as the model's, so each insert grows the bound checked
        // on the next iteration. Each ad is placed getOnceAt stories after the previous one, not
        // counting the ad itself. For example, with getOnceAt 5: ads at 5, 11, 17.
        ArrayList<NewsStory> stories = dataModels.get(pos).getNewStories();
        // The loop counter only bounds the iterations. Each pass inserts one ad until the next
        // slot falls past the end of the list.
        for (int i = nativeAdListCursor; i < dataModels.get(pos).getNewStories().size(); i++) {
            int findAdPosition = getOnceAt + nativeAdPosition;
            if (nativeAdPosition > 0) findAdPosition += 1;
            // This counter is not part of the position calculation here, but it is decremented on
            // exit so that insertMixedAds and insertBriefNativeAds, which multiply by it, see a
            // consistent value.
            nativeAdStep++;
            if (findAdPosition < dataModels.get(pos).getNewStories().size()) {
                nativeAdPosition = findAdPosition;
                NewsStory adObj = new NewsStory(activity);
                if (adType.equalsIgnoreCase("bannerAds")) {
                    // Banner items get their load request at insertion time. Native items are only
                    // tagged, and their content comes from the native ad queue given to the
                    // adapter.
                    loadBannerAd(activity, adObj, new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight())), bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(), bannerAdConfig.getAdType());
                }
                adObj.postType = adType;
                stories.add(nativeAdPosition, adObj);
            } else {
                // Finishes the pass: this.dataModels is cleared and its only model now wraps the
                // ad-filled list, with the top ad ensured. Because the list was just cleared,
                // add(pos, ...) works only for pos 0, which is the value populateAdapter passes.
                // The saved cursor makes the next page resume after this list's end.
                this.dataModels.clear();
                stories = ensureTopAd(activity, stories);
                DataModel model = new DataModel(feedCategory, stories, feedCategory.designType, null);
                this.dataModels.add(pos, model);
                nativeAdListCursor = stories.size();
                nativeAdStep--;
                break;
            }
        }

    }

    /**
     * Chooses the insertion strategy from the native and banner switches, then starts the
     * sequential banner loads. When called from populateAdapter this runs on the UI thread; the
     * banner loads themselves are posted to the UI thread.
     */
    private void setupAds(final ArrayList<DataModel> dataModels, final int pos, boolean isNavigateToNext, Activity activity) {
        // With no feeds config, no ads are inserted and no banner loads are scheduled.
        if (feedsAdsConfig == null) {
            return;
        }

        // Cleared so that indexes queued by an earlier pass cannot be loaded against the reshaped
        // list.
        pendingAdIndexes.clear();
        // A fresh loader is created before any insertion, so the banner load runnables posted by
        // loadBannerAd find it non-null.
        adLoader = new AdClass(null, activity, false, false);

        if (feedsAdsConfig.nativeAdsEnabled) {
            // Tops up the native queue when fewer than three ads are held and no load is in
            // flight. The callback replaces the queue with what is delivered.
            if (nativeAdManager != null && !nativeAdManager.isLoading() && (getmNativeAds() == null || getmNativeAds().size() < 3)) {
                nativeAdManager.loadNativeAds(activity, 3, new UnifiedNativeAdManager.AppendAdsListner() {
                    @Override
                    public void addNativeAd(Queue<NativeAd> nativeAd) {
                        setmNativeAds(nativeAd);
                    }
                }, false, false);
            }
        }

        // Strategy table: native only, banner only, both (only when listingNativeAdConfig is
        // present), or neither, where only the top ad is ensured. Passing true for
        // isNavigateToNext skips every branch but still schedules banner loads; populateAdapter
        // passes false.
        if (feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !isNavigateToNext) {
            insertSingleTypeAds(pos, activity, feedsAdsConfig.listingNativeAdConfig.getNativeAdsCount(), dataModels, "nativeAds");
        } else if (!feedsAdsConfig.nativeAdsEnabled && feedsAdsConfig.bannerAdsEnabled && !isNavigateToNext) {
            insertSingleTypeAds(pos, activity, bannerAdConfig.bannerAdsAndroidCount, dataModels, "bannerAds");
        } else if (feedsAdsConfig.nativeAdsEnabled && feedsAdsConfig.bannerAdsEnabled && !isNavigateToNext && feedsAdsConfig.listingNativeAdConfig != null) {
            insertMixedAds(pos, activity, feedsAdsConfig.listingNativeAdConfig.getNativeAdsCount(), bannerAdConfig.bannerAdsAndroidCount, dataModels);
        } else if (!feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !isNavigateToNext) {
            // With both ad types off, the top banner is the only ad, and only when the
            // programmatic top-ad config exists and is enabled.
            if (feedsAdsConfig.programmaticAdsConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable()) {
                ArrayList<NewsStory> stories = dataModels.get(pos).getNewStories();
                stories = ensureTopAd(activity, stories);
                DataModel model = new DataModel(feedCategory, stories, feedCategory.designType, null);
                this.dataModels.clear();
                this.dataModels.add(pos, model);
            }
        }


        // Runs after insertion so the scan sees every ad item placed by this pass.
        scheduleBannerLoad(dataModels, pos, activity);

    }

    /**
     * Mixed placement: the type with the smaller frequency drives the loop, and each of its
     * insertions tries to place one ad of the other type. Positions are step × frequency + last
     * position. Example with banner frequency 4 and native frequency 6: banners at 4, then 12 (2 ×
     * 4 + 4), then 24, and natives at 6, then 18.
     */
    private void insertMixedAds(final int pos, Activity activity, int nativeAdFrequency, int bannerAdFrequency, ArrayList<DataModel> dataModels) {
        ArrayList<NewsStory> stories = dataModels.get(pos).getNewStories();

        if (nativeAdManager != null && !nativeAdManager.isLoading() && (getmNativeAds() == null || getmNativeAds().size() < 3)) {
            nativeAdManager.loadNativeAds(activity, 3, new UnifiedNativeAdManager.AppendAdsListner() {
                @Override
                public void addNativeAd(Queue<NativeAd> nativeAd) {
                    setmNativeAds(nativeAd);
                }
            }, false, false);
        }
        if (nativeAdFrequency > bannerAdFrequency) {
            for (int i = bannerAdListCursor; i < dataModels.get(pos).getNewStories().size(); i++) {
                int findBannerAdPosition = bannerAdStep * bannerAdFrequency + bannerAdPosition;
                bannerAdStep++;
                if (findBannerAdPosition < dataModels.get(pos).getNewStories().size()) {
                    bannerAdPosition = findBannerAdPosition;
                    NewsStory bannerObj = new NewsStory(activity);
                    bannerObj.postType = "bannerAds";
                    loadBannerAd(activity, bannerObj, new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight())), bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(), bannerAdConfig.getAdType());
                    // When a native placeholder already holds the chosen slot, the banner replaces
                    // it instead of pushing it down.
                    if (stories.get(bannerAdPosition).postType.equalsIgnoreCase("nativeAds")) {
                        stories.set(bannerAdPosition, bannerObj);
                    } else {
                        stories.add(bannerAdPosition, bannerObj);
                    }

                    // A native that does not fit gives back its step through the decrement, so the
                    // next page retries the same step.
                    int findAdPosition = nativeAdStep * nativeAdFrequency + nativeAdPosition;
                    nativeAdStep++;
                    if (findAdPosition < dataModels.get(pos).getNewStories().size()) {
                        nativeAdPosition = findAdPosition;
                        NewsStory model = new NewsStory(activity);
                        model.postType = "nativeAds";
                        stories.add(nativeAdPosition, model);
                    } else {
                        nativeAdStep--;
                    }

                } else {
                    // Same finishing step as in insertSingleTypeAds, tracked here by the banner
                    // cursor because banners drive this branch.
                    this.dataModels.clear();
                    stories = ensureTopAd(activity, stories);
                    DataModel bannerModel = new DataModel(feedCategory, stories, feedCategory.designType, null);
                    this.dataModels.add(pos, bannerModel);
                    bannerAdListCursor = stories.size();
                    bannerAdStep--;
                    break;
                }

            }
        } else {
            // Native-driven branch: a native is added unless the slot already holds a banner, and
            // nativeAdPosition advances either way.
            for (int i = nativeAdListCursor; i < dataModels.get(pos).getNewStories().size(); i++) {
                int findAdPosition = nativeAdStep * nativeAdFrequency + nativeAdPosition;
                nativeAdStep++;
                if (findAdPosition < dataModels.get(pos).getNewStories().size()) {
                    nativeAdPosition = findAdPosition;
                    NewsStory model = new NewsStory(activity);
                    model.postType = "nativeAds";
                    if (!stories.get(nativeAdPosition).postType.equalsIgnoreCase("bannerAds")) {
                        stories.add(nativeAdPosition, model);
                    }

                    int findBannerAdPosition = bannerAdStep * bannerAdFrequency + bannerAdPosition;
                    bannerAdStep++;

                    if (findBannerAdPosition < dataModels.get(pos).getNewStories().size()) {
                        bannerAdPosition = findBannerAdPosition;
                        NewsStory bannerObj = new NewsStory(activity);
                        bannerObj.postType = "bannerAds";
                        loadBannerAd(activity, bannerObj, new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight())), bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(), bannerAdConfig.getAdType());
                        stories.add(bannerAdPosition, bannerObj);
                    } else {
                        // A banner that does not fit returns its step, so the next page recomputes
                        // the same slot.
                        bannerAdStep--;
                    }
                } else {
                    // Finishes the pass with the native cursor, as in the banner-driven branch.
                    this.dataModels.clear();
                    stories = ensureTopAd(activity, stories);
                    DataModel bannerModel = new DataModel(feedCategory, stories, feedCategory.designType, null);
                    this.dataModels.add(pos, bannerModel);
                    nativeAdListCursor = stories.size();
                    nativeAdStep--;
                    break;
                }

            }

        }

    }

    /**
     * Native placeholders for the brief pager or flip view, run from notifyadapter on every
     * refresh. Here nativeAdStep is not advanced, so after a reset it stays 1. With count 5 and 20
     * stories, ads land at 5, 11 and 17; the next slot, 23, equals the size, so the cursor stops
     * at 23.
     */
    private void insertBriefNativeAds() {
        if (briefNativeAdsEnabled && briefNativeAdsCount > 0) {
            ArrayList<NewsStory> stories = dataModels.get(0).getNewStories();
            int storySize = stories.size();
            // storySize is read before any insertion, while the fit check uses the live size that
            // grows with each inserted ad.
            for (int i = nativeAdListCursor; i < storySize; i++) {
                int findAdPosition = briefNativeAdsCount * nativeAdStep + nativeAdPosition;
                if (nativeAdPosition > 0) findAdPosition += 1;
                if (findAdPosition < dataModels.get(0).getNewStories().size()) {
                    nativeAdPosition = findAdPosition;
                    NewsStory model = new NewsStory(context);
                    model.postType = "nativeAds";
                    stories.add(nativeAdPosition, model);
                } else {
                    // Rebuilds the single model around the same list with its current category,
                    // then saves the cursor so later refreshes skip stories already handled.
                    Category category = dataModels.get(0).getCurrentCat();
                    dataModels.clear();
                    DataModel bannerModel = new DataModel(category, stories, category.designType, null);
                    dataModels.add(0, bannerModel);
                    nativeAdListCursor = stories.size();
                    break;
                }
            }
            // Writes the list straight into the model's field so the pager and flip adapters read
            // the updated list.
            dataModels.get(0).newStories = stories;

        }
    }

    /**
     * adScanIndex is the first list index not yet scanned for banners. It jumps to the list size
     * once the load queue drains and returns to 0 in latestNewsWork. pendingAdIndexes holds the
     * list indexes waiting for a banner load, with the head being the one in flight.
     */
    int adScanIndex = 0;
    private ArrayList<Integer> pendingAdIndexes = new ArrayList<>();

    /**
     * Scans from adScanIndex for items carrying ad views and starts only the first load. Later
     * loads are started from each load's completion callback, so banners load one at a time and in
     * list order.
     */
    private void scheduleBannerLoad(final ArrayList<DataModel> dataModels, final int pos, Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                @NonNull
                final ArrayList<NewsStory> items = dataModels.get(pos).getNewStories();
                //We have to detect all the items that may have ads
                for (int i = adScanIndex; i < items.size(); i++) {
                    if (items.get(i).getAdView() != null) {
                        pendingAdIndexes.add(i);
                    }
                }
                if (pendingAdIndexes.size() > 0) {
                    int getAdIndex = pendingAdIndexes.get(0);
                    loadBannerAt(getAdIndex, items, activity);
                }

            }
        });

    }

    /**
     * Loads the banner at the head of the queue, then continues the chain. An index past the list
     * end only marks the list as scanned and loads nothing. Index 0 is the top banner, so the
     * adapter is told it exists and refreshed before the load starts.
     */
    private void loadBannerAt(final int index, @NonNull final ArrayList<NewsStory> items, Activity activity) {
        if (index >= items.size()) {
            adScanIndex = items.size();
        } else {
            // The head is removed before loading, which matches callers that always pass
            // pendingAdIndexes.get(0).
            pendingAdIndexes.remove(0);
            if (index == 0) {
                if (adapter != null) {
                    adapter.topAdSet(true);
                    adapter.notifyDataSetChanged();
                }
                notifyadapter();
            }
            final NewsStory itemAt = items.get(index);
            if (itemAt.getAdView() != null) {
                // This is a banner
                final AdView mBannerAdView;
                final POBBannerView mPubmaticAdView;
                final InMobiBanner mInmobiAdView;
                String adUnitId = "";
                AdSize adSize = null;
                String adNetworkSrc = "";
                // The view type picks the request path: POBBannerView, then InMobiBanner; anything
                // else is treated as an AdView. Only the matching view is passed to the loader,
                // and the other two are null.
                if (itemAt.getAdView() instanceof POBBannerView) {
                    mBannerAdView = null;
                    mPubmaticAdView = (POBBannerView) itemAt.getAdView();
                    mInmobiAdView = null;
                    if (mPubmaticAdView.getAdRequest() != null) {
                        adUnitId = mPubmaticAdView.getAdRequest().getAdUnitId();
                    }
                    // The size comes from the view's current width and height, which are 0 before
                    // the view has been laid out.
                    adSize = new AdSize(mPubmaticAdView.getWidth(), mPubmaticAdView.getHeight());
                    adNetworkSrc = "pubmatic";
                } else if (itemAt.getAdView() instanceof InMobiBanner) {
                    mBannerAdView = null;
                    mPubmaticAdView = null;
                    mInmobiAdView = (InMobiBanner) itemAt.getAdView();
                    // No unit id or size is reported for this type, so analytics gets an empty id
                    // and a null size.
                    adSize = null;
                    adNetworkSrc = "inmobi";
                } else {
                    mBannerAdView = (AdView) itemAt.getAdView();
                    mPubmaticAdView = null;
                    mInmobiAdView = null;
                    adUnitId = mBannerAdView.getAdUnitId();
                    adSize = mBannerAdView.getAdSize();
                    adNetworkSrc = "google_ad_manager";
                }

                // Analytics source is "Banner-top" for index 0 and "listing" for every other
                // index, in the request, failure and success events alike.
                String source = index == 0 ? "Banner-top" : "listing";
                AnalyticsHelper.getInstance(activity).trackAdRequestInitListing("banner", activity
                        .getLocalClassName(), source, adSize, adUnitId, adNetworkSrc);

                // Copies into final locals so the anonymous callback can report the same values.
                final String finalAdNetworkSrc = adNetworkSrc;
                final AdSize finalAdSize = adSize;
                final String finalAdUnitId = adUnitId;
                // With no loader, no callback ever fires, so the chain stops and the remaining
                // indexes stay queued until the next setupAds clears them.
                if (adLoader != null) {
                    adLoader.loadCustomAdSizeWork(new AdCallback() {
                        @Override
                        public void onFailed(String errorCode) {
                            WLLog.e(FragmentListingUI.class.getSimpleName(), "The previous banner with index- " + index + " failed to load with error code-" + errorCode + " Attempting to load the next banner ad in the items list.");
                            // Failure still advances the chain so that one bad banner does not
                            // block the rest.
                            itemAt.isAdLoaded(0);
                            AnalyticsHelper.getInstance(activity).trackAdFailedListingEvent("banner", activity
                                    .getLocalClassName(), index == 0 ? "Banner-top" : "listing", 0, errorCode, finalAdUnitId,
                                    finalAdNetworkSrc, finalAdSize);
                            if (pendingAdIndexes.size() > 0) {
                                final int newIndex = pendingAdIndexes.get(0);
                                loadBannerAt(newIndex, items, activity);
                            } else {
                                adScanIndex = items.size();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            WLLog.e(FragmentListingUI.class.getSimpleName(), "The previous banner with index- " + index + " loaded successfully. Attempting to load the next banner ad in the items list.");
                            // On success the item is marked loaded and both the brief and grid
                            // adapters are refreshed before the next load starts.
                            itemAt.isAdLoaded(1);
                            AnalyticsHelper.getInstance(activity).trackAdListingEvent("banner", activity
                                            .getLocalClassName(), index == 0 ? "Banner-top" : "listing", 1, finalAdUnitId,
                                    finalAdNetworkSrc, finalAdSize);
                            notifyadapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (pendingAdIndexes.size() > 0) {
                                final int newIndex = pendingAdIndexes.get(0);
                                loadBannerAt(newIndex, items, activity);
                            } else {
                                adScanIndex = items.size();
                            }
                        }


                    }, mBannerAdView, mPubmaticAdView, source, mInmobiAdView);
                }
            } else {
                WLLog.e(FragmentListingUI.class.getSimpleName(), "Expected item at index " + index + " to be a banner ad");
            }
        }
    }

    /**
     * Creates a new native ad manager on each call and requests two ads when fewer than two are
     * queued. On delivery the queue is replaced and handed to the grid adapter with a refill
     * callback that calls this method again, so the adapter can ask for more when it runs out.
     */
    final void loadNativeAds(Activity activity) {
        if (feedsAdsConfig != null && feedsAdsConfig.nativeAdsEnabled) {
            nativeAdManager = new UnifiedNativeAdManager();
            if (!nativeAdManager.isLoading() && (getmNativeAds() == null || getmNativeAds().size() < 2)) {
                nativeAdManager.loadNativeAds(activity, 2, new UnifiedNativeAdManager.AppendAdsListner() {
                    @Override
                    public void addNativeAd(Queue<NativeAd> nativeAd) {
                        setmNativeAds(nativeAd);

                        if (adapter != null) {
                            adapter.setNativeAdsList(getmNativeAds(), new MainAdapter.FillNativeAdInHome() {
                                @Override
                                public void fillAd() {
                                    loadNativeAds(activity);
                                }
                            });
                            adapter.notifyDataSetChanged();
                        }
                        notifyadapter();
                    }
                }, false, false);
            }
        }
    }

    /**
     * Rebuilds the preferred ids exactly as updateFeedList does, so a direct call from scrolling
     * or restart still uses current preferences, then starts the background read.
     */
    private void loadStoriesFromDb() {
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        preferredCategoryIds.clear();
        if (AutoCategoryReceiver.Companion.getPreferredCatIdAL().size() > 0) {
            preferredCategoryIds.addAll(AutoCategoryReceiver.Companion.getPreferredCatIdAL());
        }
        String preferredSelectedCategory = Helper.getStringShared(context, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(context).websiteId);
        // The stored preference is a bracketed, comma-separated list. For example, "[12, 34]"
        // becomes the ids "12" and "34" after the brackets are stripped and each part is trimmed.
        String[] catsId = preferredSelectedCategory.replace("[", "").replace("]", "").split(",");
        for (String id : catsId) {
            preferredCategoryIds.add(id.trim());
        }

        // The progress view stays up until LoadStoriesTask.onPostExecute hides it.
        progressLayout.setVisibility(View.VISIBLE);
        new LoadStoriesTask().execute();
    }

    /**
     * Builds the page URL as base + websiteKey + "/cid/0/page/<page>/record/40/object/<key>", then
     * hands it to getTrendingStoriesFromApi. For page 3 the path contains "/page/3/record/40"; the
     * 40 matches the page size used by the page calculation in LoadStoriesTask.
     */
    private void fetchStoriesFromApi(int page, boolean loadFromDb) {
        String objKey = Helper.getFullOrLiteString(context);
        String postByCategory = AppConfiguration.POST_BY_CATEGORY;
        String url = postByCategory + AppConfiguration.getInstance(context).websiteKey + "/cid/0/page/" + page + "/record/40/object/" + objKey;

        // A missing featuresConfig counts as the news-source feature being off.
        boolean newsSource = AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null ? AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isNewsSource() : false;
        String newsSourceIds = "";
        if (newsSource) {
            newsSourceIds = new NewsSourceDataParser(context).getHyphenSeparatedValue();
            // The "/sources/" suffix is added only when the parser returns a value, so the feed is
            // not restricted to an empty source list.
            if (Helper.isContainValue(newsSourceIds)) {
                newsSourceIds = "/sources/" + newsSourceIds;
            }
        }
        if (Helper.isContainValue(newsSourceIds)) {
            url = url + newsSourceIds;
        }
        getTrendingStoriesFromApi(url, loadFromDb);
    }

    /**
     * Runs only when there are stories to show. Ad insertion mutates the shared story list on the
     * main thread, and the adapter is refreshed on the main thread afterwards. The dataModels
     * parameter is ignored in favour of the field.
     */
    private void populateAdapter(final int pos, final Activity activity, boolean scrollToTop, ArrayList<DataModel> dataModels, boolean navigateToNext) {
        if (stories != null && stories.size() > 0) {
            // subscribeOn the main thread means ad insertion runs on the UI thread, which also
            // owns the list the adapter draws from.
            Observable.fromCallable(() -> {
                        adapter.setStoriesToBePass(storiesToPass);
                        setupAds(this.dataModels, pos, false, activity);
                        return true;
                    }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isSetupAdsCompleted -> {
                        // Passes the current native queue with a refill callback, after insertion
                        // has decided where native slots sit.
                        adapter.setNativeAdsList(nativeAds, () -> loadNativeAds(activity));
                        adapter.setStoriesToBePass(storiesToPass);
                        notifyadapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    });

        }
    }

    private Queue<NativeAd> nativeAds = new LinkedList<>();

    /**
     * Requests one banner into the given item. Nothing is requested when the activity is null or
     * the feeds ads status is off, or when the unit id is empty; the last two cases are reported
     * to analytics as code-side failures. The request is posted to the UI thread.
     */
    private void loadBannerAd(Activity activity, NewsStory itemAt, AdSize adSize, String adUnitId, String pubmaticAdUnitId, AppAdsType adType) {
        if (activity != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.status) {
            if (TextUtils.isEmpty(adUnitId)) {
                AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner", UserFeedFragment.class.getName(), "Banner-top", "ad_unit_id_empty", "banner_ad_failure");
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the runnable runs, because adLoader is replaced by each
                        // setupAds call.
                        if (adLoader != null) {
                            adLoader.loadCustomSizeBanner(adSize, adUnitId, pubmaticAdUnitId, itemAt, true, false, null, null, null, adType);

                        }
                    }
                });
            }

        } else {
            AnalyticsHelper.getInstance(activity).trackAdFailureFromCodeIssue("banner", UserFeedFragment.class.getName(), "Banner-top", "feed_config_disable", "banner_ad_failure");
        }
    }

    /**
     * Like setupFlipAdapter, but for the vertical pager. A new adapter over the first model's
     * stories replaces the old one after each read.
     */
    private void setupPagerAdapter() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (dataModels != null && dataModels.size() > 0) {
            OtherConfigModel model = AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(0);
            pagerAdapter = new VeticalPagerFragAdapter(getActivity(), getChildFragmentManager(), dataModels.get(0).getNewStories(), model, this);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Grid mode setup: the adapter overrides are empty, the grid has two spans sized by
     * getGridSpanSize, and an infinite scroll listener loads more stories from the database.
     */
    private void setupListAdapter(LinearLayout shareLayout, ArrayList<Category> categories) {
        adapter = new MainAdapter(dataModels, false, categories, (Activity) context, true, null) {
            @Override
            public void setOnViewAllClick(Category category) {
            }

            @Override
            public void setOnCurrentVideoClick(NewsStory obj) {
            }

            @Override
            public void setIsLoadingMore(boolean isLoading) {

            }


        };
        layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return getGridSpanSize(i, (Activity) context, feedCategory);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load. Example: with 30 items and the last
                // fully visible position at 26, 30 <= 26 + 4 holds and the next read starts.
                if (dy > 0) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (layoutManager.getItemCount() <= (lastVisibleItemPosition + 4)) {
                        if (canLoadMore) {
                            // canRequestPage is armed so that a read returning nothing can fall
                            // through to an API fetch, while clearing canLoadMore blocks repeat
                            // triggers until that read finishes.
                            canRequestPage = true;
                            canLoadMore = false;
                            progressLayout.setVisibility(View.VISIBLE);
                            loadStoriesFromDb();
                        }
                    }
                }
            }
        });
        adapter.setShareLayout(shareLayout);
        adapter.userFeedEnableOrNot();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The request code 112 must match the case handled in onRequestPermissionsResult, which
     * finishes the pending share.
     */
    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    /**
     * Only shows the error layout, and only when nothing has loaded. Hiding it is left to
     * loadStoriesFromDb and the API response handler.
     */
    private void showEmptyState() {
        if (stories == null || stories.size() < 1) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches page actions by code. 1 is a tap, which toggles the toolbar or opens detail. 2
     * shares a snapshot of the given view, after the storage permission. 3 opens detail directly.
     * 4 opens comments through the result launcher. Any other code does nothing. pos indexes the
     * first model's list, ad items included.
     */
    @Override
    public void onPageRequested(int pos, int fromWhere, LinearLayout view) {

        if (fromWhere == 1) {
            if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isHideToolbar) {
                showToolbar();
            } else if (getFeaturedCardConfig().storyDetail) {
                Helper.openDetailPageWithResult(getActivity(), dataModels.get(0).getNewStories(), pos, 2, dataModels.get(0).getCurrentCat(), 1, "Brief News");
            }
        } else if (fromWhere == 2) {
            // Kept in fields so that onRequestPermissionsResult can finish the same share after
            // the user answers the permission prompt.
            shareLayout = view;
            shareStory = dataModels.get(0).getNewStories().get(pos);
            if (!TextUtils.isEmpty(getFeaturedCardConfig().saveMsg)) {
                shareMessage = getFeaturedCardConfig().saveMsg;
            }
            boolean canWriteOnStorage = writeExternalStoragePermission();
            if (canWriteOnStorage) {
                new ShareImageIntent(context, shareStory, shareLayout, "", true, shareMessage);
            } else {
                requestStoragePermission();
            }
        } else if (fromWhere == 3) {
            Helper.openDetailPageWithResult(getActivity(), dataModels.get(0).getNewStories(), pos, 2, dataModels.get(0).getCurrentCat(), 1, "Brief News");
        } else if (fromWhere == 4) {
            Helper.openCommentActivity(context, dataModels.get(0).getNewStories().get(pos), commentResultLauncher);
        }
    }

    /**
     * Hides the action bar only when the toolbar-hiding feature is on. A missing action bar throws
     * NullPointerException, which is swallowed.
     */
    public void hideToolbar() {
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isHideToolbar) {
            try {
                ((UserPersonalFeedActivity) context).getSupportActionBar().hide();
            } catch (NullPointerException e) {

            }
        }
    }

    /**
     * Toggles the action bar, then re-arms the auto-hide. Any pending hide is removed first so
     * repeated taps do not stack timers, and the bar hides 3 × 1000 = 3000 ms after the last tap.
     */
    public void showToolbar() {
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isHideToolbar) {
            try {
                if (((UserPersonalFeedActivity) context).getSupportActionBar().isShowing()) {
                    ((UserPersonalFeedActivity) context).getSupportActionBar().hide();
                } else {
                    ((UserPersonalFeedActivity) context).getSupportActionBar().show();
                }
            } catch (NullPointerException e) {

            }
            handler.removeCallbacks(hideToolbarRunnable);
            handler.postDelayed(hideToolbarRunnable, 3 * 1000);
        }
    }

    /**
     * Replaces the queue rather than merging, so native ad deliveries overwrite what was held.
     */
    public void setmNativeAds(Queue<NativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

    public Queue<NativeAd> getmNativeAds() {
        return nativeAds;
    }

    /**
     * rootView is kept across view recreation, so returning to this fragment reuses the inflated
     * layout without reinitialising or reloading. The network check is sampled once, on first
     * creation.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_feed, container, false);
            initViews();
            networkAvailable = Helper.isNetworkAvailable(context);
            updateFeedList();
            try {
                AnalyticsHelper.getInstance(context).trackPageView("UserPersonalisedFeed", context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * Destroys every ad view of the three supported types in all models. Exceptions are swallowed
     * so super.onDestroyView still runs.
     */
    @Override
    public void onDestroyView() {
        try {
            if (dataModels != null && dataModels.size() > 0) {

                for (int i = 0; i < dataModels.size(); i++) {

                    ArrayList<NewsStory> newsStoryList = dataModels.get(i).getNewStories();
                    for (NewsStory object : newsStoryList) {

                        if (object.getAdView() != null) {
                            if (object.getAdView() instanceof AdView) {
                                ((AdView) object.getAdView()).destroy();
                            } else if (object.getAdView() instanceof POBBannerView) {
                                ((POBBannerView) object.getAdView()).destroy();
                            } else if (object.getAdView() instanceof InMobiBanner) {
                                ((InMobiBanner) object.getAdView()).destroy();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }


    /**
     * Only AdView banners are paused. The other two view types are left running.
     */
    @Override
    public void onPause() {

        try {
            if (dataModels != null && dataModels.size() > 0) {

                for (int i = 0; i < dataModels.size(); i++) {
                    ArrayList<NewsStory> newsStoryList = dataModels.get(i).getNewStories();

                    for (int j = 0; j < newsStoryList.size(); j++) {
                        NewsStory story = newsStoryList.get(j);
                        if (story.getAdView() != null) {
                            if (story.getAdView() instanceof AdView) {
                                ((AdView) story.getAdView()).pause();
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Mirrors onPause: only AdView banners are resumed, after super.onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (dataModels != null && dataModels.size() > 0) {

                for (int i = 0; i < dataModels.size(); i++) {
                    ArrayList<NewsStory> newsStoryList = dataModels.get(i).getNewStories();

                    for (int j = 0; j < newsStoryList.size(); j++) {
                        NewsStory story = newsStoryList.get(j);
                        if (story.getAdView() != null) {
                            if (story.getAdView() instanceof AdView) {
                                ((AdView) story.getAdView()).resume();
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point that refreshes the preferred ids and reloads from the database.
     * loadStoriesFromDb rebuilds the same ids again before it reads.
     */
    public void updateFeedList() {
        WLLog.d("" + AutoCategoryReceiver.Companion.getPreferredCatIdAL().size());
        preferredCategoryIds.clear();
        if (AutoCategoryReceiver.Companion.getPreferredCatIdAL().size() > 0) {
            preferredCategoryIds.addAll(AutoCategoryReceiver.Companion.getPreferredCatIdAL());
        }
        String preferredSelectedCategory = Helper.getStringShared(context, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(context).websiteId);
        String[] catsId = preferredSelectedCategory.replace("[", "").replace("]", "").split(",");
        for (String id : catsId) {
            preferredCategoryIds.add(id.trim());
        }
        loadStoriesFromDb();
    }

    /**
     * On a response with status true and a non-empty data array, the stories are saved in the
     * background. A false status, an empty array and a network error all end in showEmptyState,
     * which only shows the error layout if nothing has loaded yet.
     */
    public void getTrendingStoriesFromApi(String url, final boolean loadFromDb) {
        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                if (response.optBoolean("status")) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Call Async Task and save it to db.
                        new SaveStoriesTask(jsonArray, loadFromDb).execute();
                    } else {
                        showEmptyState();
                    }
                } else {
                    showEmptyState();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);
                showEmptyState();
            }
        }, true, false);
    }

    /**
     * Restarts the feed from the newest stories: paging, retries, ad cursors and the top-ad flag
     * are all reset. stories is cleared before the read so LoadStoriesTask uses the category-only
     * query. The resets after loadStoriesFromDb still take effect first, because the read's
     * onPostExecute runs on this same main thread only after this method returns.
     */
    public void latestNewsWork() {
        newPostTextView.setVisibility(View.GONE);
        canLoadMore = false;
        canRequestPage = true;
        stories.clear();
        pageNumber = 1;
        emptyRetryCount = 0;
        loadStoriesFromDb();

        // Refreshes the adapters right away rather than waiting for the reload to finish.
        notifyadapter();
        if (adapter != null) {
            adapter.userFeedEnableOrNot();
            adapter.notifyDataSetChanged();
        }
        nativeAdStep = 1;
        nativeAdPosition = 0;
        nativeAdListCursor = 0;
        bannerAdStep = 1;
        bannerAdPosition = 0;
        bannerAdListCursor = 0;
        adScanIndex = 0;
        topAdAdded = false;
    }

    /**
     * Saves downloaded stories into the personalised table off the main thread, then decides the
     * next step on the main thread.
     */
    class SaveStoriesTask extends AsyncTask<Void, Void, Void> {
        private JSONArray stories;
        private boolean reloadFromDb;

        SaveStoriesTask(JSONArray array, boolean reloadFromDb) {
            this.stories = array;
            this.reloadFromDb = reloadFromDb;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A JSONException ends the loop early. Stories inserted before it stay saved, but
                // the stored count is not updated for that run.
                for (int i = 0; i < stories.length(); i++) {
                    NewsStory story = new NewsStory(stories.getJSONObject(i));
                    WLLog.d(story.categoryName);
                    AppDatabase.getDatabase(context).personalisedDao().insertStories(story);
                }
                storedStoryCount = AppDatabase.getDatabase(context).personalisedDao().getStoryCount();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Re-arms infinite scroll once the save completes.
            canLoadMore = true;
            // reloadFromDb is true for fetches made because the feed was empty or short. False
            // marks the background page-1 check started by LoadStoriesTask.
            if (reloadFromDb) {
                loadStoriesFromDb();
            } else {
                // New-posts check: if the last read counted 120 rows and the table now holds 135,
                // the "new posts" banner appears.
                if (storedStoryCount > totalStoryCount) {
                    newPostTextView.setVisibility(View.VISIBLE);
                } else {
                    if (UserFeedFragment.this.stories.size() < 6 && emptyRetryCount < 5) {
                        // The current page is captured before the increment, so this fetch uses it
                        // and the next retry asks for the following page.
                        int pageNo = pageNumber;
                        emptyRetryCount = emptyRetryCount + 1;
                        pageNumber = pageNumber + 1;
                        progressLayout.setVisibility(View.VISIBLE);
                        fetchStoriesFromApi(pageNo, true);
                    }

                }
            }
        }
    }

    /**
     * Reads the feed from the database. The first page uses each preferred category; later pages
     * filter by category and by lastDateString. Results from all categories are merged,
     * deduplicated and sorted.
     */
    class LoadStoriesTask extends AsyncTask<Void, Void, List<NewsStory>> {

        @Override
        protected List<NewsStory> doInBackground(Void... voids) {
            List<NewsStory> storiesFromDb = new ArrayList<>();
            if (preferredCategoryIds != null && preferredCategoryIds.size() > 0) {
                for (int i = 0; i < preferredCategoryIds.size(); i++) {
                    try {
                        // stories is empty only on the first load or after latestNewsWork, so that
                        // is when the category-only query runs.
                        if (UserFeedFragment.this.stories.size() == 0) {
                            storiesFromDb.addAll(AppDatabase.getDatabase(context).personalisedDao().fetchStoriesFilterByCategory(preferredCategoryIds.get(i)));
                        } else {
                            storiesFromDb.addAll(AppDatabase.getDatabase(context).personalisedDao().fetchStoriesFilterByDateCategory(preferredCategoryIds.get(i), lastDateString));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Counted only when there are preferred ids. With none, the list is empty and the
                // count keeps its previous value.
                totalStoryCount = AppDatabase.getDatabase(context).personalisedDao().getStoryCount();
                // A LinkedHashSet drops duplicate stories that appear under several categories, as
                // judged by NewsStory equality, while keeping first-seen order.
                Set<NewsStory> storySet = new LinkedHashSet<>(storiesFromDb);
                storiesFromDb.clear();
                storiesFromDb.addAll(storySet);
                // Comparing story2 against story1 sorts in descending order. A story dated 200
                // comes before one dated 100, so the newest are first and the last element is the
                // oldest.
                Collections.sort(storiesFromDb, (story1, story2) ->
                        Long.compare(Long.parseLong(story2.dateString), Long.parseLong(story1.dateString)));
            }
            return storiesFromDb;
        }

        @Override
        protected void onPostExecute(List<NewsStory> newsStories) {
            super.onPostExecute(newsStories);
            try {
                progressLayout.setVisibility(View.GONE);
                if (newsStories != null && newsStories.size() > 0) {
                    canLoadMore = true;
                    // After the descending sort the last element is the oldest, which becomes the
                    // date filter for the next read.
                    lastDateString = newsStories.get(newsStories.size() - 1).dateString;
                    // On the first load storedStoryCount is still 0, so any non-empty table starts
                    // a page-1 fetch without reload, which only checks for newer posts.
                    if (totalStoryCount > storedStoryCount) {
                        pageNumber++;
                        fetchStoriesFromApi(1, false);
                    }
                    // New stories are appended, and both model lists are rebuilt around the
                    // accumulated list.
                    stories.addAll(newsStories);
                    dataModels.clear();
                    storiesToPass.clear();
                    DataModel dataModel = new DataModel(feedCategory, stories, feedCategory.designType, null);
                    dataModels.add(dataModel);
                    storiesToPass.add(dataModel);
                    // Both brief setups are attempted, and failures are only logged so that the
                    // grid path below still runs.
                    try {
                        if (isOverlayMode) {
                            setupFlipAdapter();
                        } else {
                            setupPagerAdapter();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // adapter exists only in grid mode, so ad insertion through populateAdapter
                    // happens only there. Brief mode gets its native slots from notifyadapter.
                    if (adapter != null) {
                        populateAdapter(0, (Activity) context, false, dataModels, false);

                        adapter.notifyDataSetChanged();
                    }
                    notifyadapter();
                } else {
                    if (networkAvailable) {
                        int pageNo;
                        // Short-feed retry: the current page is used, the counters advance, and a
                        // fetch is forced. Otherwise the next page is derived from the table size.
                        // For example, 85 rows give ceil(85 / 40) + 1 = 3 + 1 = page 4.
                        if (stories.size() < 6 && emptyRetryCount < 5) {
                            pageNo = pageNumber;
                            pageNumber = pageNumber + 1;
                            emptyRetryCount = emptyRetryCount + 1;
                            progressLayout.setVisibility(View.VISIBLE);
                            canRequestPage = true;
                        } else {
                            pageNo = (int) (Math.ceil(totalStoryCount / 40) + 1);
                        }
                        // In the non-retry case a fetch happens only if canRequestPage was armed,
                        // initially or by scrolling. This stops an empty read from fetching in a
                        // loop.
                        if (canRequestPage) {
                            canRequestPage = false;
                            progressLayout.setVisibility(View.VISIBLE);
                            fetchStoriesFromApi(pageNo, true);
                        } else {
                            showEmptyState();
                        }
                    } else {
                        showEmptyState();
                    }

                }
            } catch (Exception e) {
                WLLog.e("myfeed- ", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports whether WRITE_EXTERNAL_STORAGE is currently granted to this context.
     */
    public boolean writeExternalStoragePermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the vertical pager to its first page. The flip view is not moved.
     */
    @Override
    public void goTop() {
        try {
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the brief-mode views. Native placeholders are inserted first so that both the
     * pager and the flip adapter see them. dataModels always holds one model here, because
     * initViews creates it and every rebuild adds one back.
     */
    public void notifyadapter() {

        insertBriefNativeAds();

        if (pagerAdapter != null) {
            pagerAdapter.refresh(true);
            pagerAdapter.notifyDataSetChanged();
        }

        if (flipAdapter != null) {
            flipAdapter.notifyList(dataModels.get(0).newStories);
        }
    }

    /**
     * The result launcher must be registered before the fragment is created, and onAttach runs
     * before onCreate.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        commentResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // After the comments screen returns OK, the flip adapter is refreshed and
                        // the view returns to the page the user was on, so the refresh does not
                        // jump back to the start.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            int currentPage = flipView.getCurrentPage();
                            flipAdapter.notifyDataSetChanged();
                            flipView.flipTo(currentPage);
                        }
                    }
                });
    }

    /**
     * Finishes a share that was waiting for the storage permission, using the fields stored by
     * onPageRequested. A denial shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ShareImageIntent(context, shareStory, shareLayout, "", true, shareMessage);
                } else {
                    Toast.makeText(context, "Please allow the permission to save this post", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    //Hides the toolbar again after it was shown.
    Runnable hideToolbarRunnable = new Runnable() {
        @Override
        public void run() {
            // A missing action bar throws NullPointerException here, which is ignored.
            try {
                ((UserPersonalFeedActivity) context).getSupportActionBar().hide();
            } catch (NullPointerException e) {

            }

        }
    };

    /**
     * Returns the live field, not a copy, and each database read clears and rebuilds it.
     */
    public ArrayList<String> getPreferredCategoryAL() {
        return preferredCategoryIds;
    }
}
