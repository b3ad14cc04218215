/*
 * Shows one category's short news stories as swipeable cards, in one of three containers picked by
 * the card config's overlay value: a depth-animated vertical pager, a plain vertical pager or a
 * flip view. Stories arrive page by page from DataManager, are merged into the first DataModel's
 * story list, have ad placeholder stories spliced in, and are then pushed to the active adapter.
 * Near the end of the list, a swipe requests the next page; a reload resets to page 1 and only
 * replaces the list when the first story differs. newInstance must set the category and design
 * config before onCreateView, because bindViews reads cardConfig from that config and the layout
 * choice depends on it. Toolbar toggling, detail and comment screens, and image sharing with a
 * storage permission request are driven from card events.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.Adapters.FlipAdapter;
import com.ralvotor.whitelabel.FeedActivities.Adapters.VeticalPagerFragAdapter;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.other.flipViewPager.FlipView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.utilities.CustomVerticalViewPager;
import com.ralvotor.whitelabel.other.utilities.DepthPageTransformer;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.VerticalViewPager;

import java.util.ArrayList;

public class BriefNewsFragment extends Fragment implements DataManager.RefreshListener, VerticalPagerFragment.GotTop,
        VerticalPagerFragment.ReloadPost, FlipAdapter.Callback {

    /**
     * One model per entry in categories; every display and adapter path reads the stories of index
     * 0.
     */
    ArrayList<DataModel> dataModels;
    /**
     * Reduced in onCreateView to just currentCategory when one is set, so loads normally concern a
     * single category.
     */
    ArrayList<Category> categories = new ArrayList<>();
    public Category currentCategory;
    /**
     * 1-based page number sent to the loader; raised before a load-more request and lowered again
     * in onError so a failed page is retried.
     */
    private int page = 1;
    /**
     * Guards against starting a second load-more while one is pending; cleared in both the
     * response and error callbacks.
     */
    private boolean isLoadingMore = false;
    private VerticalViewPager verticalPager;
    private CustomVerticalViewPager viewPager;
    private FlipView flipView;
    private TextView errorText;
    private VeticalPagerFragAdapter pagerAdapter;
    private ProgressBar progressBar;
    private FragmentActivity activity;
    private LinearLayout loadFreshLayout;
    private TextView noStoryText;
    private LinearLayout shareLayout;
    private RelativeLayout noInternetLayout;
    private OtherConfigModel configModel;
    private NewsStory shareStory;
    private String shareMessage;
    private Handler handler;
    private FlipAdapter flipAdapter;
    private View rootView;
    private boolean nativeAdsEnabled;
    private int nativeAdsCount;
    private CardConfig cardConfig;
    private AppAdsConfig appAdsConfig;
    private Activity hostActivity;
    /**
     * Launches the comment screen; registered in onAttach because result launchers must be
     * registered before the fragment starts.
     */
    private ActivityResultLauncher<Intent> commentLauncher;

    /**
     * Multiplier in the ad slot formula; nothing in this class changes it from 1, so the gap
     * between ads equals nativeAdsCount.
     */
    private int adRound = 1;
    /**
     * List position of the last inserted ad placeholder, shared by both ad insertion methods and
     * reset to 0 on a fresh reload.
     */
    private int lastAdIndex = 0;
    /**
     * Story index where the next ad scan begins; set to the list size when a scan finishes and
     * reset to 0 on a fresh reload.
     */
    private int adScanIndex = 0;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // On RESULT_OK from the comment screen, the flip adapter is refreshed and the view is sent
        // back to the page it showed, since a refresh would otherwise leave the position unchanged
        // only by chance.
        commentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode()==Activity.RESULT_OK){
                        int currentPage = flipView.getCurrentPage();
                        flipAdapter.notifyDataSetChanged();
                        flipView.flipTo(currentPage);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Builds the view tree and fixes the layout mode; bindViews must come before the overlay
        // switch because it fills cardConfig, and a missing config is swallowed by the catch
        // below.
        rootView = inflater.inflate(R.layout.brief_layout, parent, false);
        activity = getActivity();
        handler = new Handler();

        // Without a category the list stays empty, buildDataModels makes no model, and
        // updateAdapter returns early.
        if (currentCategory!=null){
            categories.clear();
            categories.add(currentCategory);
        }

        bindViews(rootView);

        try {
            // overlay 0 selects the depth-animated pager, 1 the plain vertical pager, and any
            // other value the flip view.
            if (cardConfig.overlay==0){
                setupViewPager();
            }else if (cardConfig.overlay==1){
                setupVerticalPagerView();
            }else {
                setupFlipView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each view creation starts at page 1 with a full load whose response rebuilds the adapter
        // (action true).
        page = 1;
        loadStories(true, 0);
        return rootView;
    }

    /**
     * Creates a fresh adapter over the live story list of model 0 and attaches it to the container
     * for the current overlay; used for full reloads, so the shown position restarts at the first
     * card.
     */
    private void updateAdapter() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // An empty model list leaves the previous adapter and the no-story text as they are.
        if (dataModels == null || dataModels.size() <= 0) {
            return;
        }
        noStoryText.setVisibility(View.GONE);
        if (cardConfig.overlay ==0){
            pagerAdapter = new VeticalPagerFragAdapter(activity, getChildFragmentManager(), dataModels.get(0).getNewStories(), configModel, this, currentCategory);
            viewPager.setAdapter(pagerAdapter);
        } else if (cardConfig.overlay ==1){
            pagerAdapter = new VeticalPagerFragAdapter(activity, getChildFragmentManager(), dataModels.get(0).getNewStories(), configModel, this, currentCategory);
            verticalPager.setAdapter(pagerAdapter);
        } else if (cardConfig.overlay ==2){
            flipAdapter = new FlipAdapter(activity, getChildFragmentManager(), dataModels.get(0).getNewStories(), configModel, this, currentCategory);
            flipAdapter.setCallback(this);
            flipView.setAdapter(flipAdapter);
        }
    }

    /**
     * Shows only the flip view and wires its flip listener to paging and toolbar hiding.
     */
    private void setupFlipView() {

        verticalPager.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        flipView.setVisibility(View.VISIBLE);


        flipView.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlippedToPage(FlipView v, int position, long id) {
                WLLog.i("position of swipe- " + position);
                // Load more fires once the flipped-to page is within three of the end of a list
                // holding at least 20 items, e.g. with 20 items a flip to position 17 triggers (17
                // >= 20 - 3); ad placeholders count toward the size.
                if (dataModels != null && dataModels.size() > 0 &&
                        dataModels.get(0) != null && dataModels.get(0).getNewStories().size() > 0) {
                    //update to load more news
                    if (!isLoadingMore && position > 0 && position >= dataModels.get(0).getNewStories().size() - 3 && dataModels.get(0).getNewStories().size()>=20) {
                        page = page + 1;
                        isLoadingMore = true;
                        onLoadMore(true);
                        loadStories(false, 0);

                        if (flipAdapter!=null) {
                            flipAdapter.notifyList(dataModels.get(0).newStories);
                        }
                    }
                }
                // Every flip also hides the toolbar when the hide-toolbar feature is on.
                hideToolbar();
            }
        });
    }


    /**
     * Shows only the custom vertical pager, adds the depth transformer and sets paging, toolbar
     * and click behaviour.
     */
    private void setupViewPager() {

        verticalPager.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        flipView.setVisibility(View.GONE);



        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                WLLog.i("position of swipe- " + position);
                if (dataModels != null && dataModels.size() > 0 &&
                        dataModels.get(0) != null && dataModels.get(0).getNewStories().size() > 0) {
                    //update to load more news
                    if (!isLoadingMore && position > 0 && position >= dataModels.get(0).getNewStories().size() - 3 && dataModels.get(0).getNewStories().size()>=20) {
                        page = page + 1;
                        isLoadingMore = true;
                        onLoadMore(true);
                        loadStories(false, 0);

                        if (pagerAdapter!=null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
                hideToolbar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With toolbar hiding on, a tap only toggles the toolbar; otherwise it opens the detail
        // screen when storyDetail is set, and with neither there is no click listener.
        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isHideToolbar) {
            viewPager.setOnItemClickListener(new CustomVerticalViewPager.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    showToolbar();
                }
            });
        } else {
            if (cardConfig.storyDetail) {
                viewPager.setOnItemClickListener(new CustomVerticalViewPager.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Helper.openDetailPageWithResult(activity, dataModels.get(0).getNewStories(), position, 2,
                                currentCategory,1,"Brief News");
                    }
                });
            }
        }
    }

    /**
     * Same setup as setupViewPager for the plain vertical pager, without a page transformer and
     * with overscroll effects turned off.
     */
    private void setupVerticalPagerView() {

        flipView.setVisibility(View.GONE);
        verticalPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

        verticalPager.setOverScrollMode(View.OVER_SCROLL_NEVER);


        verticalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                WLLog.i("position of swipe- " + position);
                if (dataModels != null && dataModels.size() > 0 &&
                        dataModels.get(0) != null && dataModels.get(0).getNewStories().size() > 0) {
                    //update to load more news
                    if (!isLoadingMore && position > 0 && position >= dataModels.get(0).getNewStories().size() - 3 && dataModels.get(0).getNewStories().size()>=20) {
                        page = page + 1;
                        isLoadingMore = true;
                        onLoadMore(true);
                        loadStories(false, 0);

                        if (pagerAdapter!=null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
                hideToolbar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Click handling mirrors setupViewPager: toolbar toggle first, otherwise detail screen
        // only when storyDetail is set.
        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isHideToolbar) {
            verticalPager.setOnItemClickListener(position -> showToolbar());
        } else {
            if (cardConfig.storyDetail) {
                verticalPager.setOnItemClickListener(position -> Helper.openDetailPageWithResult(activity, dataModels.get(0).getNewStories(), position, 2,
                        currentCategory,1,"Brief News"));
            }
        }

    }

    /**
     * Request code 112 is matched in onRequestPermissionsResult to finish a pending share.
     */
    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},112);
    }

    /**
     * Hands state over through fields rather than an argument bundle; category must be non-null
     * whenever configModel is, since its postCount is written from the config.
     */
    public static BriefNewsFragment newInstance(Category category, ArrayList<Category> categoryList,
                                                OtherConfigModel configModel, Activity activity) {
        BriefNewsFragment fragment = new BriefNewsFragment();
        fragment.currentCategory = category;
        fragment.configModel = configModel;
        fragment.hostActivity = activity;
        if (configModel != null) {
            category.postCount = configModel.getPostCount();
        }
        return fragment;
    }

    /**
     * A full reload builds the adapter now and again 100 ms later on the calling thread's looper;
     * a paged load only notifies the existing adapter, and the flip adapter is given the list of
     * the model at index.
     */
    private void refreshAdapter(boolean isRefresh, int index) {
        if (isRefresh) {
            updateAdapter();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAdapter();
                }
            }, 100);
        } else {
            if (cardConfig.overlay == 2) {
                flipAdapter.notifyList(dataModels.get(index).newStories);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Appends new stories to the model at index, skipping any whose postId or guid matches an
     * existing story case-insensitively, e.g. an incoming story with guid "A1" is dropped when a
     * stored one has "a1".
     */
    private void mergeStories(ArrayList<NewsStory> newNewStories, int index) {
        // Duplicate checking only runs when both lists have items; when the stored list is empty
        // the whole batch is appended as is.
        if (newNewStories != null && newNewStories.size() > 0 && dataModels.get(index).getNewStories().size() > 0) {
            for (NewsStory newStory : newNewStories) {
                boolean isExist = false;
                // The inner loop reads the live list, so stories appended earlier from the same
                // batch are also compared, and the loop keeps scanning after a match.
                for (int j = 0; j < dataModels.get(index).getNewStories().size(); j++) {
                    NewsStory oldStory = dataModels.get(index).getNewStories().get(j);
                    if (oldStory != null && ((oldStory.postId != null && oldStory.postId.equalsIgnoreCase(newStory.postId)) || (oldStory.guid != null && oldStory.guid.equalsIgnoreCase(newStory.guid)))) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    dataModels.get(index).getNewStories().add(newStory);
                }
            }
        } else {
            dataModels.get(index).getNewStories().addAll(newNewStories);
        }
    }

    /**
     * Looks up the views, picks the card config, applies colours, builds empty models, attaches a
     * first adapter and reads the ad settings, in that order.
     */
    private void bindViews(View rootView) {

        verticalPager = rootView.findViewById(R.id.vPager);
        viewPager = rootView.findViewById(R.id.viewPager);
        noStoryText = rootView.findViewById(R.id.tvNoStory);

        // Fallback card background used when the design config or its colour cannot be read; a
        // failure inside the try keeps this value.
        String cardBgColor = "#99000000";

        try {
            // The featured card design takes priority; the other card design is used only when no
            // featured one exists.
            if (configModel.otherCategoryConfigDesign.featuredCardConfig != null) {
                cardConfig = configModel.otherCategoryConfigDesign.featuredCardConfig;
            } else {
                cardConfig = configModel.otherCategoryConfigDesign.otherCardConfig;
            }

            cardBgColor = cardConfig.cardBgColor;
            noStoryText.setTextColor(Color.parseColor(cardConfig.titleFontColor));

        }catch (Exception e){
            e.printStackTrace();
        }

        verticalPager.setBackgroundColor(Color.parseColor(cardBgColor));
        viewPager.setBackgroundColor(Color.parseColor(cardBgColor));



        loadFreshLayout = rootView.findViewById(R.id.ll_load_fresh);
        progressBar = rootView.findViewById(R.id.pb);
        flipView = rootView.findViewById(R.id.flip_view);
        noInternetLayout = rootView.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        errorText = rootView.findViewById(R.id.errorTV);

        // Each model starts with an empty story list, so the adapter attached next is bound to the
        // still empty list of model 0.
        buildDataModels();
        updateAdapter();

        try {
            // Ad settings come from the global platform config; nativeAdsCount, which spaces both
            // native and brief ads, is taken from the brief ad config, and a missing config leaves
            // ads off with a count of 0.
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            nativeAdsEnabled = appAdsConfig.feedsAdsConfig.nativeAdsEnabled;
            if (appAdsConfig.feedsAdsConfig.briefNativeAdConfig != null) {
                nativeAdsCount = appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getNativeAdsCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces dataModels with one empty model per category, keeping each category's design type.
     */
    private void buildDataModels() {
        dataModels = new ArrayList<>();
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            DataModel dataModel = new DataModel(categories.get(i), new ArrayList<NewsStory>(), categories.get(i).designType, null);
            dataModels.add(dataModel);
        }
    }

    /**
     * Inserts banner-style placeholder stories into the list of the model at index when brief ads
     * are enabled with a positive count and either a banner URL is set or the type is "banner",
     * then notifies the active adapter.
     */
    private void insertBriefAds(int index) {
        if (appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.briefNativeAdConfig != null
                && appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getNativeAdsEnabled() && appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getNativeAdsCount() > 0) {

            // A non-empty banner URL marks the placeholders as "briefAds"; otherwise they are
            // "bannerAds".
            if (!TextUtils.isEmpty(appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getBannerUrl())
                    || appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getType().equalsIgnoreCase("banner")) {
                final ArrayList<NewsStory> newStoryList = dataModels.get(index).getNewStories();
                //A flag to track if current position is ad position since we are inside loop:
                boolean isAdPos = false;

                //Index for looping the list:
                int idx = adScanIndex;
                while (idx < newStoryList.size()) {
                    // Slot formula: with nativeAdsCount 5 and no ad yet, the first slot is 5;
                    // after that lastAdIndex is 5 and the next slot is 5 + 5 + 1 = 11, leaving
                    // five stories between ads.
                    int featureCount = (nativeAdsCount * adRound) + lastAdIndex;
                    if (lastAdIndex > 0) ++featureCount;

                    //Check for ad placement:
                    if (featureCount < dataModels.get(index).getNewStories().size()) {
                        isAdPos = true;
                    }

                    //If ad position add ad to list:
                    if (isAdPos) {
                        lastAdIndex = featureCount;
                        //Placeholder story for the ad slot:
                        NewsStory newStoryModel = new NewsStory(activity);
                        if (!TextUtils.isEmpty(appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getBannerUrl())) {
                            newStoryModel.postType = "briefAds";
                        } else {
                            newStoryModel.postType = "bannerAds";
                        }

                        // Inserting at lastAdIndex shifts every later story one place down.
                        newStoryList.add(lastAdIndex, newStoryModel);

                        //Control variables:
                        isAdPos = false;
                        ++idx;
                    } else {

                        // Once no slot fits, dataModels is rebuilt with one model for
                        // currentCategory wrapping the same list, and the next scan is set to
                        // start from the current end.
                        final ArrayList<NewsStory> tempstories = newStoryList;
                        dataModels.clear();
                        DataModel dataModel = new DataModel(currentCategory, tempstories, currentCategory.designType, null);
                        dataModels.add(index, dataModel);
                        adScanIndex = newStoryList.size();
                        break;
                    }
                }
                // Both ad methods share lastAdIndex and adScanIndex, so whichever runs first for a
                // batch moves the starting point for the other.
                dataModels.get(index).newStories = newStoryList;

                if (cardConfig.overlay == 2) {
                    flipAdapter.notifyList(dataModels.get(index).newStories);
                } else {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Same slot scan as insertBriefAds but with "nativeAds" placeholders and gated on the
     * feed-wide native flag; the adapter is not notified here because the caller refreshes
     * afterwards.
     */
    private void insertNativeAds(int index) {
        if (nativeAdsEnabled && nativeAdsCount > 0) {
            final ArrayList<NewsStory> newStoryList = dataModels.get(index).getNewStories();
            //Boolean to help track if we should show ad at this position
            boolean isAdPostion;

            // N is taken before inserting, so at most N passes run even though the list grows
            // during the loop.
            int N = newStoryList.size();
            int idx = adScanIndex;
            while (idx < N) {
                isAdPostion = false;
                int featureCount = (nativeAdsCount * adRound) + lastAdIndex;
                if (lastAdIndex > 0) ++featureCount;
                if (featureCount < dataModels.get(index).getNewStories().size()) {
                    isAdPostion = true;
                }

                if (isAdPostion) {
                    lastAdIndex = featureCount;
                    NewsStory newStoryModel = new NewsStory(activity);
                    newStoryModel.postType = "nativeAds";
                    //Feeding our feed list with a placeholder story for the ad:
                    newStoryList.add(lastAdIndex, newStoryModel);
                    ++idx;

                } else {
                    final ArrayList<NewsStory> tempstories = newStoryList;
                    dataModels.clear();
                    DataModel dataModel = new DataModel(currentCategory, tempstories, currentCategory.designType, null);
                    dataModels.add(index, dataModel);
                    adScanIndex = newStoryList.size();
                    break;

                }
            }


            dataModels.get(index).newStories = newStoryList;

        }
    }

    /**
     * Requests one page of stories and applies it in the callbacks; action true rebuilds the
     * adapter after the response, while index 1 marks a pull-to-refresh that forces page 1 and may
     * replace the list.
     */
    private void loadStories(boolean action, int index) {

        int pageN = page;
        if (index == 1) {
            pageN = index;
        }

        noStoryText.setVisibility(View.GONE);
        DataManager.getInstance(activity).getStoryForBriefHome(action, pageN, categories, new DataManager.StoryResponseListener() {
            @Override
            public void onResponse(ArrayList<DataModel> response, int i, boolean clear) {
                // Clears the loading state first so a later swipe can request another page,
                // whatever happens below.
                isLoadingMore = false;
                progressBar.setVisibility(View.GONE);
                onLoadMore(false);

                if (noInternetLayout != null) {
                    noInternetLayout.setVisibility(View.GONE);
                }


                if (index == 1) {
                    if (dataModels.size() > 0 && dataModels.get(0).getNewStories().size() > 0 &&
                            response != null && response.size() > 0 && response.get(0).getNewStories().size() > 0) {
                        // For a pull to refresh, a first story whose guid matches the one already
                        // shown means nothing new came in; returning here keeps the list, ads and
                        // page as they are and skips the adapter refresh. A shown story with
                        // no guid never matches.
                        if (dataModels.get(0).getNewStories().get(0).guid != null && dataModels.get(0).getNewStories().get(0).guid.equalsIgnoreCase(response.get(0).getNewStories().get(0).guid)) {
                            return;
                        }
                    }
                    // A refresh with new content starts over: models are dropped, paging goes back
                    // to page 1 and ad placement restarts from the top.
                    dataModels.clear();
                    page = 1;
                    lastAdIndex = 0;
                    adScanIndex = 0;
                }

                // The loader can ask for the existing stories of model i to be discarded before
                // the new batch is merged.
                if (clear) {
                    if (dataModels.size() > i) {
                        dataModels.get(i).getNewStories().clear();
                    }
                }

                // An existing model gets the batch merged with duplicate checks; otherwise the
                // first response model is inserted at position i as is.
                if (dataModels.size() > i && dataModels.get(i) != null) {
                    mergeStories(response.get(0).getNewStories(), i);
                } else {
                    dataModels.add(i, response.get(0));
                }


                // Ad insertion failures are caught separately so that the adapter refresh below
                // still runs.
                try {
                    insertNativeAds(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    insertBriefAds(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                refreshAdapter(action, i);
            }
        }, new DataManager.ErrorListener() {
            @Override
            public void onError() {
                isLoadingMore = false;
                progressBar.setVisibility(View.GONE);
                onLoadMore(false);
                // The no-internet layout with its no-data message appears only when no model
                // exists at all; an existing but empty model instead shows the no-story text.
                if (dataModels == null || dataModels.size() < 1 || dataModels.get(0) == null) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    errorText.setText(activity.getResources().getString(R.string.no_data_found));
                }

                if (dataModels != null && dataModels.size() > 0 && dataModels.get(0).getNewStories().size() == 0) {
                    noStoryText.setVisibility(View.VISIBLE);
                }
                if (page > 1) {
                    page = page - 1;
                } else {
                    page = 1;
                }


                // The connection message is shown only when the device is offline, as a Snackbar
                // on the activity content view or, failing that, a Toast.
                if (!Helper.isNetworkAvailable(activity)) {
                    try {
                        final View parentLayout = getActivity().findViewById(android.R.id.content);
                        if (parentLayout != null) {
                            Snackbar.make(parentLayout, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }, this, false, false);
    }

    /**
     * Shows the loading indicator and starts a refresh load (index 1), which requests page 1 and
     * keeps the list when its first story is unchanged.
     */
    public void getUpdatedPosts() {
        onLoadMore(true);
        loadStories(true, 1);
    }

    @Override
    public void onRefresh(boolean action) {

    }

    /**
     * Sends each container back to its first item, including the hidden ones.
     */
    @Override
    public void goTop() {
        try {
            if (verticalPager != null) {
                verticalPager.setCurrentItem(0);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
            if (flipView != null) {
                flipView.flipTo(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the host's action bar when the hide-toolbar feature is on; an absent action bar is
     * ignored through the caught NullPointerException.
     */
    public void hideToolbar() {
        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isHideToolbar) {
            try {
                ((MainActivityNewDesign) hostActivity).getSupportActionBar().hide();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Works only on the pager adapter used by overlays 0 and 1.
     */
    public void notifyadapter() {
        pagerAdapter.refresh(true);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows or hides the loading strip; the catch covers calls made before bindViews has found the
     * view.
     */
    public void onLoadMore(boolean action) {
        try {
            loadFreshLayout.setVisibility(action ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles card events: 1 behaves like a card tap, 2 shares the card as an image, 3 opens the
     * detail screen and 4 opens comments with a result that refreshes the flip view.
     */
    @Override
    public void onPageRequested(int position, int event, LinearLayout layout) {
        if (event == 1) {
            if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isHideToolbar) {
                showToolbar();
            } else {
                if (cardConfig.storyDetail)
                    Helper.openDetailPageWithResult(activity, dataModels.get(0).getNewStories(), position, 2,
                            currentCategory,1,"Brief News");
            }
        } else if (event == 2) {
            // Layout, story and message are stored so that onRequestPermissionsResult can finish
            // the share after the permission dialog; an empty saveMsg keeps the previous message.
            shareLayout = layout;
            shareStory = dataModels.get(0).getNewStories().get(position);
            if (!TextUtils.isEmpty(cardConfig.saveMsg)) {
                shareMessage = cardConfig.saveMsg;
            }
            if (writeExternalStoragePermission()) {
                new ShareImageIntent(activity, shareStory, layout, "", true, shareMessage);
            } else {
                requestStoragePermission();
            }
        } else if (event == 3) {
            Helper.openDetailPageWithResult(activity, dataModels.get(0).getNewStories(), position, 2, currentCategory,1,"Brief News");
        }else if(event == 4){
            Helper.openCommentActivity(activity,dataModels.get(0).getNewStories().get(position),commentLauncher);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 112 from requestStoragePermission is handled; a denial shows a toast and the
        // share is dropped.
        if (requestCode == 112) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                new ShareImageIntent(activity, shareStory, shareLayout, "", true, shareMessage);
            } else {
                Toast.makeText(activity, "Please allow the permission to save this post", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Scrolls back to the first card before fetching so that any fresh stories are shown from the
     * top.
     */
    @Override
    public void reloadPost() {
        goTop();
        getUpdatedPosts();
    }

    /**
     * Posted by showToolbar to hide the action bar again after a delay.
     */
    Runnable hideToolbarRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ((MainActivityNewDesign) hostActivity).getSupportActionBar().hide();
            } catch (NullPointerException e) {
            }
        }
    };

    /**
     * Toggles the action bar, then restarts a 3-second timer that hides it, removing any pending
     * hide so each tap begins a full new delay.
     */
    public void showToolbar() {
        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isHideToolbar) {
            try {
                if (((MainActivityNewDesign) hostActivity).getSupportActionBar().isShowing()) {
                    ((MainActivityNewDesign) hostActivity).getSupportActionBar().hide();
                } else {
                    ((MainActivityNewDesign) hostActivity).getSupportActionBar().show();
                }
            } catch (NullPointerException e) {
            }
            handler.removeCallbacks(hideToolbarRunnable);
            handler.postDelayed(hideToolbarRunnable, 3000);
        }

    }

    /**
     * Reports whether write access to external storage is already granted, which decides between
     * sharing at once and asking first.
     */
    public boolean writeExternalStoragePermission() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
