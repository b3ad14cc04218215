/*
 * Shows one news category in one of three layouts, chosen in onCreateView from the category: a web
 * view for web-type categories, a tabbed ViewPager with one
 * FeedsFragmentForSubCategoryWithNewDesign page per sub-category, or a single feed list built by
 * FragmentListingUI. The category must be in place before onCreateView, either from newInstance or
 * restored from the arguments Bundle in onCreate. The subFragments map is filled and emptied by
 * the pager adapter as pages are created and destroyed, and refreshPage, applyReadIds and
 * refreshContent read it to reach the displayed page. The pause, resume and destroy callbacks walk
 * listingUI's displayed stories and forward those events to any banner views they hold.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.inmobi.ads.InMobiBanner;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleHomeCategoryConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.polls.PollModel;
import com.ralvotor.whitelabel.polls.VotedPoll;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public class FeedsFragmentWithNewDesign extends Fragment {

    View rootView;

    Activity activity;

    private Category category;

    private FragmentListingUI listingUI;

    private SubCategoryPageAdapter pageAdapter;

    private ArrayList<VotedPoll> votedPolls = new ArrayList<>();
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Page position to live page fragment, written by instantiateItem and cleared by destroyItem,
     * so it holds only pages the pager currently has instantiated.
     */
    private HashMap<Integer, FeedsFragmentForSubCategoryWithNewDesign> subFragments = new HashMap<>();

    /**
     * Set only by the queue overload of newInstance; otherwise stays null and setupListingView
     * skips handing ads to listingUI.
     */
    private Queue<NativeAd> nativeAds;

    /**
     * Set only by the boolean overload of newInstance; the queue overload and a system recreation
     * leave it at false.
     */
    private boolean fromViewAll;

    /**
     * Called when this fragment becomes visible or a tab is selected; it gives only a page whose
     * view is currently VISIBLE its visibility hint and fresh ads.
     */
    private void refreshPage(int position) {

        if (subFragments != null) {

            FeedsFragmentForSubCategoryWithNewDesign fragment = subFragments.get(position);
            if (fragment == null) {
                // Falls back to a new instance from the adapter; it is not stored in subFragments,
                // so it only passes the check below if its rootView is already set.
                fragment = (FeedsFragmentForSubCategoryWithNewDesign) pageAdapter.createFragment(position);
            }

            if (fragment != null && fragment.rootView != null && fragment.rootView.getVisibility() == View.VISIBLE) {
                fragment.setUserVisibleHintOfParent(true);
                fragment.refreshADs(fragment.getFragmentListingUI());
            }
            // Runs even when no page qualified, so the pager re-checks its pages each time.
            pageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The list is replaced by the database result, not merged into; the clear only matters if that
     * call fails.
     */
    private void loadVotedPolls(Context context) {
        votedPolls.clear();

        FeedWLDBHelper wlDataBaseHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(context);
        // The open and close calls bracket the single query; the close must follow the read so the
        // helper is not left open.
        wlDataBaseHelper.openManually();
        votedPolls = wlDataBaseHelper.getVotedPollList("VotedPolls");
        wlDataBaseHelper.closeManually();
    }

    /**
     * A font file in the app's font directory takes precedence over the bundled asset of the same
     * name. If neither exists, createFromAsset throws, and the caller catches that and falls back
     * to fonts/menutext.ttf.
     */
    private Typeface loadFont(String fontName) {

        File customTypeFile = new File(Helper.getFontDirectoryPath(activity), fontName);
        if (customTypeFile.exists()) {
            return Typeface.createFromFile(customTypeFile);
        }
        return Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontName); // default one

    }

    private void setupListingView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.feedfragmentview, container, false);
        // The view-all flag is set before loadResources runs, so it is already in place when the
        // listing is built.
        listingUI.setIsFromViewAll(fromViewAll);
        listingUI.loadResources(rootView, activity, category, false, getUserVisibleHint());

        if (nativeAds != null) {
            listingUI.setmNativeAds(nativeAds);
        }
    }

    /**
     * Builds the tabbed layout: a ViewPager fed by SubCategoryPageAdapter, a tab strip bound to it
     * and styled from the app configuration, and a page listener that refreshes pages and reports
     * analytics.
     */
    private void setupSubCategoryView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.feed_fragment_subcategory_view, container, false);
        viewPager = rootView.findViewById(R.id.pager);

        pageAdapter = new SubCategoryPageAdapter(getChildFragmentManager(), getUserVisibleHint());
        // Clearing the adapter first detaches any adapter left from an earlier view before the new
        // one is attached.
        viewPager.setAdapter(null);
        viewPager.setAdapter(pageAdapter);
        // Keeps at most one page on each side of the current one alive; pages further away are
        // destroyed and leave subFragments.
        viewPager.setOffscreenPageLimit(1);

        try {
            // Assumes the pager's first child is a RecyclerView; a failed cast or a null layout
            // manager is caught below and leaves the default prefetch and view cache.
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
            recyclerView.getLayoutManager().setItemPrefetchEnabled(false);
            recyclerView.setItemViewCacheSize(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(com.indiaglobal.zee.R.id.tabs);
        try {
            // The font name comes from a string resource; any failure loading it drops to the
            // bundled menutext.ttf.
            Typeface typeface = loadFont(getString(R.string.menuFontFileName));
            tabStrip.setTypeface(typeface, Typeface.NORMAL);
        } catch (Exception ex) {
            tabStrip.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/menutext.ttf"), Typeface.NORMAL);
        }


        // The strip must be bound to the pager before the listener is set on it below, since the
        // strip forwards page events from the pager it is bound to.
        tabStrip.setViewPager(viewPager);
        applyMenuColors();


        try {

            // The configured size is in sp and is converted to pixels; the configured height is in
            // dp and converted the same way. Any missing configuration value is caught and leaves
            // the strip's defaults.
            int subMenuFontSize = AppConfiguration.getInstance(activity).design.menuConfig.subMenuConfig.fontSizeMobile;
            DisplayMetrics displayMetrics = new DisplayMetrics();

            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int pixels = Helper.convertSpToPixels(subMenuFontSize, activity);

            tabStrip.setTextSize(pixels);
            tabStrip.getLayoutParams().height = (int) Helper.pxFromDp(activity, AppConfiguration.getInstance(activity).design.menuConfig.subMenuConfig.height);
            tabStrip.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }


        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {

                WLLog.e("setUserVisibleHint", "onPageSelected - pos- " + pos + " currentCategory- " + category.Name);

                // Only a parent fragment that is itself visible refreshes its page; the 100 ms
                // delay posts the refresh to after the selection has settled.
                if (getUserVisibleHint()) {

                    new Handler().postDelayed(() -> refreshPage(pos), 100);
                }

                AnalyticsHelper.getInstance(activity).trackCategoryFcmEvent(category.subCategories.get(pos));

                try {

                    // For example, category "News" with sub-category "Sports" is tracked as
                    // "News/Sports".
                    String sectionName = category.Name + "/" + category.subCategories.get(pos).Name;
                    AnalyticsHelper.getInstance(activity).trackPageView(sectionName, activity);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * Colors come from the sub-menu configuration as strings; Color.parseColor throws
     * IllegalArgumentException on a malformed value such as a missing '#', and nothing here
     * catches it.
     */
    private void applyMenuColors() {

        // apply colors
        tabStrip.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(getActivity()).design.menuConfig.subMenuConfig.colorForSubMenu));

        // For one application package, the background takes the category's own color instead; this
        // runs after the default so it overrides it.
        if (getActivity().getPackageName().equalsIgnoreCase("com.thestatesman.news")) {

            tabStrip.setBackgroundColor(Color.parseColor(category.categoryColor));

        }

        tabStrip.setTextColor(Color.parseColor(AppConfiguration.getInstance(getActivity()).design.menuConfig.subMenuConfig.colorForSubMenuText));

        tabStrip.setIndicatorColor(Color.parseColor(AppConfiguration.getInstance(getActivity()).design.menuConfig.subMenuConfig.colorForHorizontalDrawerSelector));

        // For the same package, text and indicator are forced to white, again after the configured
        // values so they win.
        if (getActivity().getPackageName().equalsIgnoreCase("com.thestatesman.news")) {

            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }

    }


    /**
     * Arguments go into fields; the category also goes into the arguments Bundle, from which
     * onCreate takes it again after the system recreates the fragment (a rotation, a theme change).
     */
    public static FeedsFragmentWithNewDesign newInstance(Category category, boolean fromViewAll) {
        FeedsFragmentWithNewDesign fragmentWithNewDesign = new FeedsFragmentWithNewDesign();
        fragmentWithNewDesign.category = category;
        fragmentWithNewDesign.setArguments(categoryArguments(category));
        fragmentWithNewDesign.fromViewAll = fromViewAll;
        return fragmentWithNewDesign;
    }

    /**
     * Same as the other factory but carries a native ad queue; fromViewAll stays false.
     */
    public static Fragment newInstance(Category category, Queue<NativeAd> nativeAdQueue) {

        FeedsFragmentWithNewDesign feedsFragmentWithNewDesign = new FeedsFragmentWithNewDesign();
        feedsFragmentWithNewDesign.category = category;
        feedsFragmentWithNewDesign.setArguments(categoryArguments(category));
        feedsFragmentWithNewDesign.nativeAds = nativeAdQueue;

        return feedsFragmentWithNewDesign;
    }


    /**
     * Returns null for a position the pager has not instantiated or has already destroyed.
     */
    public FeedsFragmentForSubCategoryWithNewDesign getFragment(int position) {
        return subFragments.get(position);
    }

    /**
     * Does nothing in the listing or web layouts, where viewPager is never set; the 100 ms delay
     * posts the change to after the current layout pass.
     */
    void setCurrentPage(final int currentPage) {

        if (viewPager != null) {
            new Handler().postDelayed(() -> viewPager.setCurrentItem(currentPage), 100);
        }
    }

    /**
     * In the multi-category listing layout, only listingUI is updated. Otherwise the current
     * sub-category page is updated as well. With no multi-category config, the work is delegated
     * to the displayed page. Any failure is swallowed.
     */
    void applyReadIds(ArrayList<String> ids) {
        try {

            if (category.subCategories != null && category.subCategories.size() > 0) {

                MultipleHomeCategoryConfig multipleHomeCategoryConfig = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();
                if (multipleHomeCategoryConfig != null) {

                    ArrayList<String> display_multi_category = multipleHomeCategoryConfig.getMultiCategoryList();

                    if (display_multi_category != null && display_multi_category.size() > 0
                            && display_multi_category.contains(category.categoryId)) {

                        listingUI.mainAdapter.setAllREadIds(ids);
                        listingUI.mainAdapter.notifyDataSetChanged();
                    } else {

                        // If the current page is not instantiated yet, the lookup returns null and
                        // the failure is swallowed by the outer catch.
                        FeedsFragmentForSubCategoryWithNewDesign fragmentInSubCat = subFragments.get(viewPager.getCurrentItem());
                        fragmentInSubCat.getFragmentListingUI().mainAdapter.setAllREadIds(ids);
                        fragmentInSubCat.getFragmentListingUI().mainAdapter.notifyDataSetChanged();

                        listingUI.mainAdapter.setAllREadIds(ids);
                        listingUI.mainAdapter.notifyDataSetChanged();

                    }


                } else {


                    FeedsFragmentForSubCategoryWithNewDesign fragmentInSubCat = subFragments.get(viewPager.getCurrentItem());
                    fragmentInSubCat.applyReadIds(ids);
                }
            } else {
                listingUI.mainAdapter.setAllREadIds(ids);
                listingUI.mainAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * In the sub-category layout, the displayed page is refreshed.
     * In the listing layout, home feeds have polls already voted on filtered out,
     * and other feeds have polls reinserted.
     */
    void refreshContent() {
        try {

            if (category.subCategories != null && category.subCategories.size() > 0) {
                // current page
                FeedsFragmentForSubCategoryWithNewDesign fragmentInSubCat = subFragments.get(viewPager.getCurrentItem());
                // If the current page is not in subFragments, this throws and is swallowed like
                // any other failure here.
                fragmentInSubCat.refreshFeed();
            } else {

                if (listingUI.isHome) {
                    // add polls after filtering the unwanted one
                    ArrayList<PollModel> tempPoll = listingUI.mainAdapter.getPollModelAL();
                    // The voted polls are read from the database afresh on every refresh.
                    loadVotedPolls(activity);

                    // remove identified unwanted polls
                    boolean isPollAlreadyThere = false;
                    // Removes each poll whose id matches a voted poll, ignoring case. After a
                    // removal, i-- keeps the index on the element that shifted into place.
                    // Example: polls [A, B, C] and voted [B]: at i=1 B matches and is removed, i
                    // goes back to 0 and then to 1, which is now C; C has no match, so [A, C]
                    // remains.
                    for (int i = 0; i < tempPoll.size(); i++) {
                        try {
                            // loop through voted polls to check if any already exists in active polls set
                            for (int j = 0; j < votedPolls.size(); j++) {
                                // A match ends the inner loop with the flag true; otherwise the
                                // last comparison leaves it false. With no voted polls the inner
                                // loop never runs and the flag stays false.
                                if (votedPolls.get(j).getPollId().equalsIgnoreCase(tempPoll.get(i).getPollId())) {
                                    isPollAlreadyThere = true;
                                    break;
                                } else {
                                    isPollAlreadyThere = false;
                                }

                            }
                            // if it does exist in active poll list then remove from the temporary remove list
                            if (isPollAlreadyThere) {
                                tempPoll.remove(i);
                                i--;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The filtered list is handed back to the adapter and the redraw follows.
                    listingUI.mainAdapter.setPollListFromApi(tempPoll);

                    listingUI.mainAdapter.notifyDataSetChanged();

                } else {
                    // Both flags are cleared before insertPollStories runs, so it starts again
                    // from the state where no polls have been placed.
                    listingUI.pollsInserted = false;
                    listingUI.pollListSet = false;
                    listingUI.insertPollStories(activity, listingUI.displayedModels, true);
                    listingUI.mainAdapter.notifyDataSetChanged();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the feed for refresh in the adapter before the redraw; a listingUI or adapter that is
     * not yet built makes this a logged no-op.
     */
    public void notifyAdapterForFeed() {
        try {

            listingUI.mainAdapter.setShouldRefreshMyFeed(true);

            listingUI.mainAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void notifyAdapter() {
        try {

            listingUI.mainAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The queue is given to both listingUI and its adapter, so ads inserted later and ads already
     * bound draw from the same queue.
     */
    public void notifyAdapter(Queue<NativeAd> mNativeAds) {
        try {

            listingUI.setmNativeAds(mNativeAds);
            listingUI.mainAdapter.setNativeAdsList(mNativeAds, null);
            listingUI.mainAdapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a city name to the adapter for its weather item and redraws.
     */
    void notifyAdapter(String temp) {
        try {

            listingUI.mainAdapter.setCityForWeather(temp);
            listingUI.mainAdapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "category" key must match the one read in onCreate; only the category survives
     * recreation, because fromViewAll and the ad queue are plain fields.
     */
    private static Bundle categoryArguments(Category category) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("category", category);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A field already set by newInstance is kept; after recreation it is null and is read back
        // from the arguments. requireArguments throws IllegalStateException if the fragment was
        // built without arguments.
        if (category == null) category = requireArguments().getParcelable("category");
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        activity = getActivity();

        // listingUI outlives the view, so a recreated view reuses the same instance and its state.
        if (listingUI == null) {

            listingUI = new FragmentListingUI();
        }

        // Layout choice: web-type category, then sub-categories, then plain listing. A null
        // category or type goes to the error layout instead.
        if (category != null && category.type != null) {

            // The four type names are compared ignoring case; a match takes precedence over
            // sub-categories.
            if (category.type.equalsIgnoreCase("webpage")
                    || category.type.equalsIgnoreCase("weblink")
                    || category.type.equalsIgnoreCase("link")
                    || category.type.equalsIgnoreCase("url")) { // web categories are shown in a web view

                rootView = inflater.inflate(R.layout.feedfragmentwebview, container, false);
                listingUI.setupWebView(rootView, category, activity);

            } else if (category.subCategories != null && category.subCategories.size() > 0) {


                MultipleHomeCategoryConfig multipleHomeCategoryConfig = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();
                if (multipleHomeCategoryConfig != null) {

                    ArrayList<String> display_multi_category = multipleHomeCategoryConfig.getMultiCategoryList();

                    // A category with sub-categories but listed in the multi-category
                    // configuration is shown as one listing rather than tabs; applyReadIds makes
                    // the same check so both agree on which layout exists.
                    if (display_multi_category != null && display_multi_category.size() > 0
                            && display_multi_category.contains(category.categoryId)) {

                        setupListingView(inflater, container);
                    } else {
                        setupSubCategoryView(inflater, container);
                    }

                } else {
                    setupSubCategoryView(inflater, container);
                }


            } else {
                setupListingView(inflater, container);
            }
        } else {

            rootView = inflater.inflate(R.layout.no_internet_goto_saved_article, container, false);
            TextView errorTV = rootView.findViewById(R.id.errorTV);
            errorTV.setText("Some thing went wrong");
            // Shows the error text and also sends the user home through listingUI.
            listingUI.openHome(activity);
        }

        // Sends the user home if no branch produced a view; the method still returns the null
        // view.
        if (rootView == null) {

            listingUI.openHome(activity);
        }

        return rootView;
    }

    /**
     * Only logs the category name when this fragment's menu becomes visible.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {

            WLLog.e("setMenuVisibility", "currentCategory- " + category.Name);
        }
    }

    /**
     * This can run before onCreateView; the listingUI check skips that case. A tabbed layout
     * refreshes its current page, while a listing is marked visible and inserts ads starting at
     * index 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && listingUI != null) {

            WLLog.e("setUserVisibleHint", "currentCategory- " + category.Name);

            if (pageAdapter != null) {

                refreshPage(viewPager.getCurrentItem());

            } else {

                listingUI.userVisibleHint = true;
                listingUI.insertAds(listingUI.displayedModels, 0, listingUI.isHome, activity);
            }

        }
    }

    /**
     * Destroys each banner view held by a displayed story before the view goes away; three banner
     * types are handled and any other type is only logged.
     */
    @Override
    public void onDestroyView() {


        // kill ads
        try {

            if (listingUI != null) {
                if (listingUI.displayedModels != null && listingUI.displayedModels.size() > 0) {

                    for (int i = 0; i < listingUI.displayedModels.size(); i++) {

                        ArrayList<NewsStory> storyArrayList = listingUI.displayedModels.get(i).getNewStories();

                        // A null story list throws and is caught below, which also stops
                        // destroying any remaining banners.
                        for (NewsStory story : storyArrayList) {

                            if (story.getAdView() != null) {

                                if (story.getAdView() instanceof AdView) {
                                    ((AdView) story.getAdView()).destroy();
                                } else if (story.getAdView() instanceof POBBannerView) {
                                    ((POBBannerView) story.getAdView()).destroy();
                                } else if (story.getAdView() instanceof InMobiBanner) {

                                    ((InMobiBanner) story.getAdView()).destroy();
                                }


                                WLLog.d("MyBannerAd-feedfragment", "ad-destroy()");
                            }
                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // super.onDestroyView runs last, after the banners are destroyed.
        super.onDestroyView();
    }

    /**
     * Stops the loading shimmer for non-home listings and pauses AdView banners; other banner
     * types are logged but not paused.
     */
    @Override
    public void onPause() {
        // pause ads
        try {
            if (!listingUI.isHome) {

                if (listingUI.shimmerContainer != null && listingUI.shimmerContainer.isAnimationStarted()) {
                    listingUI.shimmerContainer.stopShimmerAnimation();
                }
            }

            if (listingUI != null) {
                if (listingUI.displayedModels != null && listingUI.displayedModels.size() > 0) {

                    for (int i = 0; i < listingUI.displayedModels.size(); i++) {

                        ArrayList<NewsStory> storyArrayList = listingUI.displayedModels.get(i).getNewStories();

                        for (int j = 0; j < storyArrayList.size(); j++) {

                            NewsStory story = storyArrayList.get(j);
                            if (story.getAdView() != null) {

                                if (story.getAdView() instanceof AdView) {
                                    ((AdView) story.getAdView()).pause();
                                }

                                WLLog.d("MyBannerAd-feedfragment", "ad-pause()");
                            }
                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // super.onPause runs after the ads are paused, and also after a failure above, since that
        // is caught.
        super.onPause();
    }

    /**
     * Resumes AdView banners after super.onResume; unlike onPause there is no catch here, so a
     * null story list would throw.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (listingUI != null) {
            if (listingUI.displayedModels != null && listingUI.displayedModels.size() > 0) {

                for (int i = 0; i < listingUI.displayedModels.size(); i++) {

                    ArrayList<NewsStory> storyArrayList = listingUI.displayedModels.get(i).getNewStories();

                    for (int j = 0; j < storyArrayList.size(); j++) {

                        NewsStory story = storyArrayList.get(j);
                        if (story.getAdView() != null) {

                            if (story.getAdView() instanceof AdView) {
                                ((AdView) story.getAdView()).resume();
                            }

                            WLLog.d("MyBannerAd-feedfragment", "ad-resume()");
                        }
                    }
                }
            }

        }

    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * Serves one page per sub-category of the enclosing fragment's category and keeps subFragments
     * in step with the pages that are alive.
     */
    public class SubCategoryPageAdapter extends FragmentStatePagerAdapter {

        /**
         * An LruCache holding at most two fragments that builds a missing entry through
         * createFragment; in this adapter only destroyItem touches it, to remove entries.
         */
        private final FragmentCache fragmentCache = new FragmentCache(2);
        /**
         * Passed to every page created; the enclosing fragment passes its visibility hint at
         * creation time here.
         */
        private final boolean fromViewAll;


        SubCategoryPageAdapter(FragmentManager fm, boolean fromViewAll) {
            super(fm);
            this.fromViewAll = fromViewAll;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the sub-category names upper-cased with the default locale.
            return category.subCategories.get(position).Name.toUpperCase();
        }

        @Override
        public int getCount() {
            return category.subCategories.size();
        }


        /**
         * Returns a new page each call; FragmentStatePagerAdapter calls it only when it has no
         * fragment, saved or live, for that position.
         */
        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {

            /**
             * Keeps a reference to the instantiated fragment
             * */
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // super may hand back a fragment restored from saved state instead of a new one, so
            // recording here covers both cases. The cast holds because createFragment only builds
            // this page type.
            subFragments.put(position, (FeedsFragmentForSubCategoryWithNewDesign) fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            /**
             * Clears the entry on destroy
             * */
            fragmentCache.remove(position);
            // The entry is removed before super.destroyItem runs, so no caller finds the page in
            // subFragments while it is being torn down.
            subFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Creates the fragment at the given index.
         */
        @NonNull
        private Fragment createFragment(Integer position) {
            return FeedsFragmentForSubCategoryWithNewDesign.newInstance(category.subCategories.get(position), category.subCategories, fromViewAll);
        }

        /**
         * LruCache calls create on a missing key, so a get always yields a fragment, built through
         * createFragment.
         */
        private class FragmentCache extends LruCache<Integer, Fragment> {

            FragmentCache(int maxSize) {
                super(maxSize);
            }

            @NonNull
            @Override
            protected Fragment create(@NonNull Integer key) {
                return createFragment(key);
            }
        }

    }

}
