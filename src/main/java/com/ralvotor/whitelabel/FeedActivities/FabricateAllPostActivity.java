/*
 * Shows a paged, endlessly scrolling list of posts from the fabricated-posts API, with banner ad
 * rows mixed in. onCreate loads the ad configuration, builds the views and the adapter over
 * fabricationModels, then fetches page 1. Scrolling to the end fetches the next page, and
 * pull-to-refresh starts over from page 1. Each response is parsed into models, addPosts inserts
 * ad placeholders at counted positions, and loadBannerAds requests those ads one after another
 * through a callback chain. The lifecycle methods pass pause, resume and destroy on to the ad
 * views held by the models.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdCallback;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.myads.MyBannerAd;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.AppAdsType;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FabricateAllPostActivity extends BaseActivity {

    AdClass adClass;
    private RecyclerView recyclerView;
    private boolean isLoading = false;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * One-based page number sent to the API. It is raised before a scroll fetch and lowered again
     * if that fetch fails.
     */
    private int page = 1;
    /**
     * The list end (first visible position plus visible child count) that last started a fetch. It
     * stops the same end from starting another fetch while the user keeps scrolling down.
     */
    private int lastLoadedPosition = 0;
    private LinearLayoutManager layoutManager;
    private FabricateAllPostActivity activity;
    private FabricateAllPostsAdapter adapter;
    private BannerAdConfig bannerAdConfig;
    private AdConfig adConfig;
    private ArrayList<FabricationModel> fabricationModels;
    private ProgressBar progressBar;
    private View progressBackground;
    /**
     * Running count of rows placed by addPosts across pages, ad rows included. It starts at 1 so
     * the first row of the first page becomes the top ad, and only a refresh sets it back to 1.
     */
    private int itemCounter = 1;
    /**
     * Queue of list positions whose banners are still to be requested; loadBannerAdAt always takes
     * the head.
     */
    private ArrayList<Integer> bannerAdPositions = new ArrayList<>();
    private AppAdsConfig appAdsConfig;
    /**
     * Index from which loadBannerAds scans for ad rows, so rows before it are not queued again.
     */
    int nextBannerIndex = 0;
    /**
     * True while a loadBannerAdAt chain is in flight, which keeps loadBannerAds from starting a
     * second one.
     */
    private boolean bannerChainRunning;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView loadingTextView;

    /**
     * Must run after setContentView, after activity is set and after loadAppAdsConfig, because it
     * looks up layout views, passes activity along and reads appAdsConfig. onCreate ignores the
     * returned manager and uses the field.
     */
    @NotNull
    private LinearLayoutManager setupViews() {
        new MyBannerAd(this);
        recyclerView = findViewById(R.id.fabricate_posts_recycler_view);
        Toolbar tl =findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progress_bar);
        progressBackground = findViewById(R.id.progress_background);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        loadingTextView=findViewById(R.id.loading_text_view);

        setSupportActionBar(tl);
        Helper.setToolbarColor(activity);


        getSupportActionBar().setTitle("Photo Stories");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tl.setTitleTextColor(getResources().getColor(R.color.colorOnSurface));
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        fabricationModels = new ArrayList<>();

        if (adConfig == null) {
            // A null link anywhere in this chain throws and is caught, leaving adConfig null,
            // which makes addPosts insert no ad rows at all.
            try {
                adConfig = this.appAdsConfig.feedsAdsConfig.programmaticAdsConfig.topAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bannerAdConfig == null) {
            try {
                bannerAdConfig = this.appAdsConfig.feedsAdsConfig.fabricateAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter is given fabricationModels, the list that addPosts later fills and follows
        // with notifyDataSetChanged.
        adapter = new FabricateAllPostsAdapter(activity, bannerAdConfig, adConfig, fabricationModels);
        return layoutManager;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabricate_all_post);
        // Set before setupViews, which hands activity to the toolbar helper, the layout manager
        // and the adapter.
        activity = this;

        // Loaded first because setupViews reads the top and fabricate ad configs from it.
        loadAppAdsConfig();

        setupViews();

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView rv, int dx, int dy) {
                // Only downward scrolls can start a fetch. Example: first visible position 15, 5
                // rows on screen and 20 items gives 15 + 5 == 20, so page 2 is requested and
                // lastLoadedPosition becomes 20. Further scrolling at that end gives 20 again and
                // is ignored.
                if (dy > 0) {
                    super.onScrolled(rv, dx, dy);
                    visibleItemCount = rv.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (isLoading || pastVisibleItems + visibleItemCount != totalItemCount || lastLoadedPosition == pastVisibleItems + visibleItemCount) {
                    } else {
                        lastLoadedPosition = pastVisibleItems + visibleItemCount;
                        // Without network nothing is fetched, but lastLoadedPosition stays set, so
                        // the user must scroll up before the same end can trigger again.
                        if (Helper.isNetworkAvailable(FabricateAllPostActivity.this)) {

                            page += 1;
                            progressBar.setVisibility(View.VISIBLE);
                            progressBackground.setVisibility(View.VISIBLE);
                            loadingTextView.setVisibility(View.VISIBLE);
                          // The fetch runs 500 ms later on a handler of the current (main) thread,
                          // while the loading overlay stays visible.
                          new Handler().postDelayed(() -> {
                                fetchPosts();
                            },500);
                        }
                    }
                }
                // Any upward scroll clears the marker, so reaching the same end again can retry a
                // page.
                if (dy < 0) {
                    lastLoadedPosition = 0;
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and row count 1, with an empty list and the banner
                // scan back at index 0. The adapter is next notified from addPosts when the
                // response arrives.
                if (Helper.isNetworkAvailable(activity)) {
                    page = 1;
                    itemCounter = 1;
                    fabricationModels.clear();
                    nextBannerIndex = 0;
                    fetchPosts();
                } else {
                    Toast.makeText(activity, "No Internet Available", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        fetchPosts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        // Each ad view is destroyed with the call for its own type before the activity is torn
        // down; a view of any other type is only logged.
        for (FabricationModel model : fabricationModels) {
            if (model.getAdView() != null) {
                if (model.getAdView() instanceof AdView) {
                    ((AdView) model.getAdView()).destroy();
                } else if (model.getAdView() instanceof POBBannerView) {
                    ((POBBannerView) model.getAdView()).destroy();
                } else if (model.getAdView() instanceof InMobiBanner) {
                    ((InMobiBanner) model.getAdView()).destroy();
                }
                WLLog.d("FabricateAllPost","ad-destroy()");
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Only Google AdView rows get a pause call, made before super.onPause; other ad types get
        // no call here.
        for (FabricationModel model : fabricationModels) {
            if (model.getAdView() != null) {
                if (model.getAdView() instanceof AdView) {
                    ((AdView) model.getAdView()).pause();
                }
                WLLog.d("FabricateAllPost","ad-pause()");
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: only Google AdView rows are resumed, after super.onResume.
        for (FabricationModel model : fabricationModels) {
            if (model.getAdView() != null) {
                if (model.getAdView() instanceof AdView) {
                    ((AdView) model.getAdView()).resume();
                }
                WLLog.d("FabricateAllPost","ad-resume()");
            }
        }
    }

    private void fetchPosts() {
        // Example: page 3 gives a URL ending in /page/3/record/20, so each request asks for 20
        // posts after the configured base URL and website key.
        String url = AppConfiguration.FABRICATED_API_URL + AppConfiguration.getInstance().websiteKey + "/page/" + page + "/record/" + "20";
        NetworkUtil.getInstance(activity).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Every response clears the refresh spinner and loading overlay first, even one
                // that holds no posts.
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                progressBackground.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);
                try {
                    // A null result means the data array was missing or empty, and
                    // parseFabricationModels has then already called addPosts with an empty list.
                    // Any exception from parsing or addPosts, such as a non-numeric ad size, is
                    // logged and the page's posts are dropped.
                    ArrayList<FabricationModel> tempPosts = parseFabricationModels(response);
                    if (tempPosts != null && tempPosts.size() > 0) {
                        WLLog.d("API", "" + tempPosts.size());
                       addPosts(tempPosts);
                    }
                } catch (Exception exception) {
                    WLLog.d("" + exception.getLocalizedMessage());
                    exception.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A next page that failed is asked for again at the next reach of the list's end.
                if (page > 1) {
                    page -= 1;
                }
                // Failures also clear the spinner and overlay, so the screen does not stay in its
                // loading state.
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                progressBackground.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);
            }
        }, true, false);
    }

    /**
     * Builds one model per object in the response's data array from six string fields read with
     * optString, so a missing key gives an empty string. Elements that are not objects are
     * skipped.
     */
    private ArrayList<FabricationModel> parseFabricationModels(JSONObject response) {
        ArrayList<FabricationModel> models = new ArrayList<>();
        if (response != null) {
            JSONArray dataArray = response.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = null;
                    try {
                        object = dataArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {
                        models.add(new FabricationModel(object.optString("video_id"), object.optString("cover_image"),
                                object.optString("title"), object.optString("video_url"),
                                object.optString("created_on"), object.optString("share_url")));
                    }
                }
                return models;
            }
        }
        // With no response or an empty data array, addPosts still runs with an empty list, which
        // calls notifyDataSetChanged; a refresh that returns nothing therefore shows the cleared
        // list. The null return then keeps onResponse from adding again.
        addPosts(models);
        return null;
    }

    private void loadAppAdsConfig() {
        this.appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }


    /**
     * Ad rows are inserted only when the fabricate config exists and is enabled and a top ad
     * config exists; each such call replaces adClass, which later loads use. Example with
     * bannerAdsAndroidCount 5 on a fresh first page: the top ad takes index 0, a banner lands at
     * index 4 after three posts, and the next at index 9 after four more, since itemCounter counts
     * ad rows too.
     */
    private void addPosts(ArrayList<FabricationModel> tempPosts) {
        if (bannerAdConfig != null && bannerAdConfig.isEnable() && adConfig!=null) {
            adClass = new AdClass(null, activity, false, false);
            bannerAdPositions.clear();
            for (int i = 0; i < tempPosts.size(); i++) {
                // itemCounter is 1 only for the first row after creation or a refresh, so the top
                // ad appears once, at the head of the first page.
                if (itemCounter == 1 && adConfig!=null) {
                    FabricationModel model = new FabricationModel("", "", "", "", "", "");
                    model.postType = "bannerAds";
                    loadBannerAd(model, new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight())), this.adConfig.getAdUnitID(), this.adConfig.getPubmaticAdUnitID(), this.adConfig.getAdType());
                    tempPosts.add(i, model);
                } else if (bannerAdConfig != null && itemCounter % bannerAdConfig.bannerAdsAndroidCount == 0) {
                    // A bannerAdsAndroidCount of 0 throws ArithmeticException here. The top ad's
                    // pass takes no banner as well, which a count of 1 would put above the top ad.
                    FabricationModel model = new FabricationModel("", "", "", "", "", "");
                    model.postType = "bannerAds";
                    loadBannerAd(model, new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight())), this.bannerAdConfig.getBannerAdUnitID(), this.bannerAdConfig.getPubmaticAdUnitID(), this.bannerAdConfig.getAdType());
                    tempPosts.add(i, model);
                    // The post moved to i+1 takes the next number here, so it is not offered a
                    // banner of its own: with a count of 1 it would take one on every pass and
                    // the loop would never reach the list's end.
                    i++;
                    itemCounter++;
                }
                itemCounter++;
            }
        }
        // The ad placeholders already sit inside tempPosts, so they are appended at their
        // positions along with the posts.
        fabricationModels.addAll(tempPosts);
        adapter.notifyDataSetChanged();
        // loadBannerAds then scans from nextBannerIndex for rows that hold ad views and requests
        // them.
        if (bannerAdConfig != null && bannerAdConfig.isEnable()) {
            loadBannerAds(activity);
        }

    }

    /**
     * Nothing is requested when the ad unit id has no value or no AdClass exists. The placeholder
     * still stays in the list, and any row whose getAdView stays null is never queued by
     * loadBannerAds.
     */
    private void loadBannerAd(FabricationModel model, AdSize adSize, String bannerAdUnitID, String pubmaticAdUnitID, AppAdsType bannerAdType) {
        if (Helper.isContainValue(bannerAdUnitID) && adSize != null) {
            if (adClass != null)
                adClass.loadCustomSizeBanner(adSize, bannerAdUnitID, pubmaticAdUnitID, model, true, false, null, null, null, bannerAdType);
        }
    }

    private void loadBannerAds(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scan starts at nextBannerIndex, so banners already requested are not
                // requested again. nextBannerIndex moves past each banner as it is requested, and
                // a chain that still runs takes up the new positions instead of a second one.
                for (int i = nextBannerIndex; i < fabricationModels.size(); i++) {
                    if (fabricationModels.get(i).getAdView() != null) {
                        bannerAdPositions.add(i);
                    }
                }
                // Only the head of the queue is requested here; every later position is reached
                // from loadBannerAdAt's callbacks.
                if (bannerAdPositions.size() > 0 && !bannerChainRunning) {
                    bannerChainRunning = true;
                    Integer i = bannerAdPositions.get(0);
                    loadBannerAdAt(i, fabricationModels, activity, bannerAdPositions);
                }
            }
        });
    }

    /**
     * Requests the banner at index i, and either callback then moves on to the next queued
     * position, so banners load one at a time in queue order. Callers pass the head of
     * bannerAdPositions, which this removes. An index past the end, as after a refresh shrank the
     * list, ends the chain.
     */
    private void loadBannerAdAt(int i, ArrayList<FabricationModel> items, Activity activity, ArrayList<Integer> bannerAdPositions) {
        if (i >= items.size()) {
            // We've loaded all banner ads
            nextBannerIndex = items.size();
            bannerChainRunning = false;
            return;
        }

        bannerAdPositions.remove(0);
        nextBannerIndex = i + 1;
        FabricationModel model = items.get(i);

        // Ensure the item at index i is indeed a banner ad (sanity check)
        if (model.getAdView() == null) {
            // A row without an ad view stops the chain. The positions queued behind it stay in
            // bannerAdPositions until the next loadBannerAds starts a new chain from the head.
            WLLog.e(FragmentListingUI.class.getSimpleName(), "Expected item at index " + i + " to be a banner ad");
            bannerChainRunning = false;
            return;
        }

        String bannerAdId = "";
        String platFormName = "";
        POBBannerView pobBannerView = null;
        AdView adManagerView = null;
        InMobiBanner inMobiBanner = null;

        AdSize currentAdSize = null;


        // The analytics id, size and platform depend on the view type. PubMatic gives its
        // request's unit id if there is one and the view's current width and height, InMobi gives
        // neither, and any other view is cast to a Google AdView.
        if (model.getAdView() instanceof POBBannerView) {
            pobBannerView = (POBBannerView) model.getAdView();
            if (pobBannerView.getAdRequest() != null)
                bannerAdId = pobBannerView.getAdRequest().getAdUnitId();
            currentAdSize = new AdSize(pobBannerView.getWidth(), pobBannerView.getHeight());
            platFormName = "pubmatic";
        } else if (model.getAdView() instanceof InMobiBanner) {
            inMobiBanner = (InMobiBanner) model.getAdView();
            bannerAdId = "";
            platFormName = "inmobi";
        } else {
            adManagerView = (AdView) model.getAdView();
            bannerAdId = adManagerView.getAdUnitId();
            currentAdSize = adManagerView.getAdSize();
            platFormName = "google_ad_manager";
        }

        // Index 0 is reported as the top slot, and every other index as a listing slot.
        String position = (i == 0) ? "fabricate-top" : "listing_fabricate";
        AnalyticsHelper.getInstance(activity).trackAdRequestInitListing("banner", activity.getLocalClassName(), position, currentAdSize, bannerAdId, platFormName);

        // Copied into locals that the anonymous callback can capture, since Java lets it read only
        // effectively final variables.
        String finalBannerAdId = bannerAdId;
        String finalPlatFormName = platFormName;
        AdSize finalPubmatic = currentAdSize;
        adClass.loadCustomAdSizeWork(new AdCallback() {
            @Override
            public void onFailed(String errorCode) {
                WLLog.e(FragmentListingUI.class.getSimpleName(), "The previous banner with index- " + i + " failed to load with error code-" + errorCode + " Attempting to load the next banner ad in the items list.");
                // The failure is recorded on the model with 0 and the chain goes on, so one failed
                // banner does not hold back the rest. An empty queue ends the chain and moves
                // nextBannerIndex to the list's end.
                model.isAdLoaded(0);
                AnalyticsHelper.getInstance(activity).trackAdFailedListingEvent("banner", activity.getLocalClassName(), ((i == 0) ? "fabricate-top" : "listing_fabricate"), 0, errorCode, finalBannerAdId, finalPlatFormName, finalPubmatic);
                if (bannerAdPositions.size() > 0) {
                    loadBannerAdAt(bannerAdPositions.get(0), items, activity, bannerAdPositions);
                } else {
                    nextBannerIndex = items.size();
                    bannerChainRunning = false;
                }
            }

            @Override
            public void onSuccess() {
                WLLog.e(FragmentListingUI.class.getSimpleName(), "The previous banner with index- " + i + " loaded successfully. Attempting to load the next banner ad in the items list.");
                // Success is recorded with 1, and the adapter is refreshed so the row can show its
                // loaded banner before the chain moves on.
                model.isAdLoaded(1);
                //Analytics for ads success...
                AnalyticsHelper.getInstance(activity).trackAdListingEvent("banner", activity.getLocalClassName(), ((i == 0) ? "fabricate-top" : "listing_fabricate"), 1, finalBannerAdId, finalPlatFormName, finalPubmatic);
                adapter.notifyDataSetChanged();
                if (bannerAdPositions.size() > 0) {
                    loadBannerAdAt(bannerAdPositions.get(0), items, activity, bannerAdPositions);
                } else {
                    nextBannerIndex = items.size();
                    bannerChainRunning = false;
                }
            }
        }, adManagerView, pobBannerView, position, inMobiBanner);
    }

}
