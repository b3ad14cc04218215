/*
 * Builds and fills one feed section: a header bar styled from a header config, and a two-column
 * grid RecyclerView whose adapter shows one data model of stories. loadResources must run first,
 * because it stores the section's parameters and views; it ends by calling setupAdapter.
 * setupAdapter creates the adapter, loads the ids of stories already read, binds the header views,
 * reads preferences and picks a load path. Stories come from a download when paginated, or else
 * from the shared storiesByPage map under pageKey. showStories slices them by the category's base
 * index and post count, while showFilteredStories filters by read state, recency and category and
 * fetches more pages until enough pass. Both paths replace the single entry in dataModels, which
 * is the list the adapter holds, and then notify the adapter.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.StoryCategoryModel;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeSection;
import com.ralvotor.whitelabel.entity.designConfigs.PopularNewsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.other.helper.DBHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply setOnViewAllClick, which the header's view-all text and button and the
 * read-more button call with the section's category.
 */
public abstract class FragmentListingUiInsideAdapter{

    private Category category;
    private boolean isFilteredFeed;
    private ShimmerFrameLayout shimmerContainer;
    private boolean isRefreshable;
    private TextView viewAllText;
    private TextView sectionNameView;
    private RelativeLayout headerLayout, noInternetLayout;
    private SectionConfig sectionConfig;
    private Button viewAllButton;
    private View sectionView;
    /**
     * The same list instance is passed to MainAdapter in setupAdapter, so the code clears it and
     * adds to it in place rather than assigning a new list, which would leave the adapter showing
     * the old one.
     */
    private ArrayList<DataModel> dataModels;
    private boolean isPaginated;
    private RecyclerView recyclerView;
    public MainAdapter mainAdapter;
    /**
     * Key under which this section's stories are read from and written to storiesByPage.
     */
    private int pageKey;
    private ArrayList<DataModel> homeDataModels;

    private TextView noDataText;
    private DBHelper dbHelper;
    private Snackbar snackbar;
    private View underLineView;
    private GridLayoutManager layoutManager;
    private ProgressBar progressBar;
    private ArrayList<String> readStoryIds = new ArrayList<>();

    private ImageView verticalIconView;
    public boolean isHome = false;
    private MaterialButton readMoreButton;
    private LinearLayout inflatedLayout;
    private boolean isLoadingMore;
    private ArrayList<Category> categoryList = new ArrayList<>();
    private LinearLayout loadMoreLayout, loadFreshLayout;
    private ProgressBar progressSpinner;
    private TextView errorText;

    private final Context context;
    /**
     * Map supplied by the caller through loadResources; the non-paginated paths read from it, and
     * both display methods write the stories they used back under pageKey.
     */
    private HashMap<Integer, ArrayList<NewsStory>> storiesByPage;
    private int currentPage = 1;

    private RwPref prefs;
    /**
     * Set by loadResources; 1 and 2 change the request window in loadStories, and 1 also shifts
     * the slice in showStories and picks personalisedName for the header.
     */
    private int listingMode = 0;
    /**
     * Category ids parsed from shared preferences by loadPreferences; a story passes the my-feed
     * check if any of its category ids is in this list.
     */
    private ArrayList<String> preferredCategoryIds = new ArrayList<>();
    /**
     * Trimmed names from the "selectedCategories" preference, compared against each story
     * category's name after it is lowercased.
     */
    private ArrayList<String> selectedCategoryNames = new ArrayList<>();
    /**
     * Page number sent by fetchCategoryPosts; it starts at 1 and showFilteredStories raises it
     * while too few stories pass, up to 4.
     */
    private int postPageIndex = 1;
    private BannerAdConfig bannerAdConfig;
    private FeedsAdsConfig feedsAdsConfig;

    public FragmentListingUiInsideAdapter(Context context) {
        new Handler();
        this.context = context;
    }

    /**
     * Picks the first-record index and record count for the category URL. Mode 1 normally asks for
     * page 1 of 20 but switches to index 2 with 5 records once the next five-story window would
     * pass 20. For example, a baseIndex of 10 and a postCount of 8 give 23 > 20, so it sends 2 and
     * 5. Mode 2 always sends 1 and 5, and other modes send 1 and 20.
     */
    private void loadStories(Context context, boolean isTrending) {
        int nextRecord = 20;
        int baseIndex = 1;
        if (listingMode == 1) {
            baseIndex = 1;
            nextRecord = 20;
            if (category.baseIndex + category.postCount + 5 > 20) {
                baseIndex = 2;
                nextRecord = 5;
            }
        } else if (listingMode == 2) {
            baseIndex = 1;
            nextRecord = 5;
        }
        String catUrl = DataManager.getInstance(context).getUrl(category.categoryId, baseIndex, nextRecord);

        // Trending sections drop the category URL and use the popular-posts URL for 10 records
        // over searchDuration, which defaults to 6 unless the platform's popular-news config gives
        // another value; a failed config lookup is printed and the default kept.
        if (isTrending) {
            int searchDuration = 6;
            PopularNewsConfig popularNewsConfig = null;
            try {
                if (AppConfiguration.getInstance(this.context).platFormConfig.featuresConfig != null) {
                    popularNewsConfig = AppConfiguration.getInstance(this.context).platFormConfig.featuresConfig.popularNewsConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (popularNewsConfig != null) {
                searchDuration = popularNewsConfig.getSearchDuration();
            }
            catUrl = AppConfiguration.POPULAR_POST_URL + AppConfiguration.getInstance(this.context).websiteKey + "/record/10" + "/duration/" + searchDuration;
        }
        // Only the first returned model's stories are passed on to showStories; on failure the
        // loaders are hidden before onLoadError runs.
        DataManager.getInstance(context).downloadData(category, catUrl, (dataModel, updatedCategoryPosition, isFresh) -> {
            ArrayList<NewsStory> stories = dataModel.get(0).getNewStories();
            showStories(dataModel, stories, context);
        }, () -> {
            hideLoaders();
            onLoadError(context);
        }, true, 0, cpositionNew -> {
        }, isRefreshable, 1, false);
    }

    /**
     * Works with the two-span GridLayoutManager from loadResources. When the section has a
     * sub-featured card config, positions 1 and 2 take one span each and so sit side by side, and
     * every other position fills the row. For example, positions 0, 1, 2 and 3 give 2, 1, 1 and 2.
     */
    private int resolveSpanSize(int position, Activity context, Category category, SectionConfig designConfigs) {
        if (designConfigs != null && designConfigs.subFeaturedCardConfig != null && (position == 1 || position
                == 2)) {
            return 1; // item will take 1/2 of the row
        }
        return 2; // item will take full row
    }

    /**
     * Returns true at the first story category whose id is in preferredCategoryIds; an empty
     * category list returns false.
     */
    private boolean containsPreferredCategory(List<StoryCategoryModel> categoryArray) {
        boolean isContains = false;
        for (int l = 0; l < categoryArray.size(); l++) {
            if (preferredCategoryIds.contains(categoryArray.get(l).getCategoryId())) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Lowercases each story category's name before looking it up; an empty category list returns
     * false.
     */
    private boolean containsSelectedCategory(List<StoryCategoryModel> categoryArray) {
        boolean isContains = false;
        for (int l = 0; l < categoryArray.size(); l++) {
            if (
                    selectedCategoryNames.contains(categoryArray.get(l).getCategoryName().toLowerCase())) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Outside home mode it seeds one empty placeholder model, shared by both lists, so the adapter
     * has a section to draw before any stories arrive.
     */
    private void initDataModels() {
        if (!isHome) {
            dataModels = new ArrayList<>();
            homeDataModels = new ArrayList<>();
            DataModel postDataModel = new DataModel(category, new ArrayList<NewsStory>(), category.designType, null);
            dataModels.add(postDataModel);
            homeDataModels.add(postDataModel);
        }
    }

    /**
     * The adapter first receives the models as they were downloaded, and only the slice below
     * becomes the visible section.
     */
    private void showStories(ArrayList<DataModel> dataModel, ArrayList<NewsStory> stories, Context context) {
        if (sectionConfig != null) {
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            applyHeaderConfig(sectionView, category, headerConfig);
        }
        mainAdapter.setStoriesToBePass(dataModel);

        // The default slice is [baseIndex, baseIndex + postCount), and mode 1 takes the five
        // stories after it. With baseIndex 2, postCount 4 and 10 stories, the slice is 2..6, four
        // stories; in mode 1 it is 6..11, clamped to 6..10.
        int baseIndex = category.baseIndex;

        int lastIndex = category.postCount + category.baseIndex;
        WLLog.i("category_detail", "baseIndex- " + baseIndex + "lastIndex- " + lastIndex);
        if (listingMode == 1) {
            baseIndex = category.baseIndex + category.postCount;
            lastIndex = category.baseIndex + category.postCount + 5;
        }
        if (lastIndex > stories.size()) {
            lastIndex = stories.size();
        }
        // Slicing applies only to paginated data. If baseIndex is past the list's end, subList
        // throws, the exception is printed, and the whole unsliced list is shown.
        try {
            if (isPaginated) {
                stories = new ArrayList<>(stories.subList(baseIndex, lastIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        hideLoaders();
        if (snackbar != null)
            snackbar.dismiss();
        // An empty result goes to the error path; otherwise the single model is replaced in place
        // and the shown stories are saved under pageKey.
        if (stories.size() > 0) {
            dataModels.clear();
            DataModel postDataModel = new DataModel(category, stories, category.designType, null);
            dataModels.add(postDataModel);

            if (storiesByPage != null) {
                storiesByPage.put(pageKey, stories);
            }
            mainAdapter.notifyDataSetChanged();
        } else {
            hideLoaders();
            onLoadError(context);
        }
    }

    /**
     * storyDate is taken as epoch seconds and configRecency as hours. For example, a story at
     * 1,000,000 s with a recency of 24 gives 1,000,000,000 + 86,400,000 = 1,086,400,000 ms; it
     * passes only while the current time is earlier. Non-numeric input makes valueOf throw
     * NumberFormatException.
     */
    private boolean isWithinRecency(String storyDate, String configRecency) {
        Long timeInMillis = (Long.valueOf(storyDate) * 1000L) + (Integer.valueOf(configRecency) * 3600 * 1000);

        return timeInMillis > System.currentTimeMillis();
    }

    /**
     * Gets the database helper lazily and hands the read-story ids to the adapter; if any step
     * throws, the exception is swallowed after the list has already been cleared.
     */
    private void loadReadStoryIds(Activity context) {
        try {
            if (dbHelper == null)
                dbHelper = DBHelper.getdatabaseHelperInstance(context);
            readStoryIds.clear();
            readStoryIds = dbHelper.getReadStoryList(context);
            mainAdapter.setAllREadIds(readStoryIds);
        } catch (Exception ignore) {
        }
    }

    /**
     * Asks for page postPageIndex of 50 full posts with category id 0 in the path; results go
     * through showFilteredStories rather than showStories.
     */
    private void fetchCategoryPosts() {
        String url = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(context).websiteKey +
                "/cid/" + 0 +
                "/page/" + postPageIndex + "/record/" + 50 + "/object/full";

        DataManager.getInstance(context).downloadData(category, url, (dataModel, updatedCategoryPosition, isFresh) -> {
            ArrayList<NewsStory> stories = dataModel.get(0).getNewStories();
            showFilteredStories(dataModel, stories, context);
        }, () -> {
            hideLoaders();
            onLoadError(context);
        }, true, 0, cpositionNew -> {
        }, isRefreshable, 1, false);
    }

    /**
     * Must run before applyHeaderConfig, which uses each of these views; the header and the
     * no-internet layout start hidden until a header config shows them.
     */
    private void bindViews(View sectionView) {
        sectionNameView = sectionView.findViewById(R.id.sectionName);
        viewAllButton = sectionView.findViewById(R.id.viewAllButton);
        viewAllText = sectionView.findViewById(R.id.viewAll_tv);
        noDataText = sectionView.findViewById(R.id.noData_tv);
        headerLayout = sectionView.findViewById(R.id.sectionHeader);
        headerLayout.setVisibility(View.GONE);
        noInternetLayout = sectionView.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        progressBar = sectionView.findViewById(R.id.progressBar);
        underLineView = sectionView.findViewById(R.id.underLineVW);
        verticalIconView = sectionView.findViewById(R.id.verticalIcon);
    }

    /**
     * The shimmer is stopped only outside home mode. The spinner and load layouts come from
     * loadResources, so calling this earlier would dereference null. setIsLoadingMore(false)
     * reaches the adapter override that clears isLoadingMore.
     */
    private void hideLoaders() {
        if (isHome) {

        } else {
            if (shimmerContainer != null) {
                shimmerContainer.setVisibility(View.GONE);
                if (shimmerContainer.isAnimationStarted()) {
                    shimmerContainer.stopShimmerAnimation();
                }
            }
        }
        progressSpinner.setVisibility(View.GONE);
        mainAdapter.setIsLoadingMore(false);
        loadMoreLayout.setVisibility(View.GONE);
        loadFreshLayout.setVisibility(View.GONE);
    }

    /**
     * Each colour string goes through Color.parseColor, which throws IllegalArgumentException for
     * a value it cannot parse, so the config's colours must be valid.
     */
    private void applyHeaderConfig(View sectionView, Category category, HeaderConfig headerConfig) {
        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            if (listingMode == 1) {
                sectionNameView.setText(category.personalisedName);
            } else {
                sectionNameView.setText(category.Name);
            }
            sectionNameView.setTextSize(headerConfig.headerFontSizeMobile);
            RelativeLayout.LayoutParams headerLayoutParam = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                verticalIconView.setVisibility(View.VISIBLE);
                // mutate() gives this view its own drawable state, so recolouring it does not
                // change other views that share the same background.
                GradientDrawable drawable = (GradientDrawable) verticalIconView.getBackground().mutate();
                drawable.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                verticalIconView.setBackground(drawable);
            }
            // Uses the larger of the configured height and the layout's minimum height; a
            // configured 40 against a minimum of 56 gives 56.
            int minimumHeight = headerLayout.getMinimumHeight();
            if ((int) headerConfig.headerHeightMobile > minimumHeight) {
                headerLayoutParam.height = (int) headerConfig.headerHeightMobile;
            } else {
                headerLayoutParam.height = minimumHeight;
            }
            // setMargins takes left, top, right, bottom, so the config's margin array must have at
            // least four entries in that order.
            headerLayoutParam.setMargins((int) headerConfig.margin[0], (int) headerConfig.margin[1], (int) headerConfig.margin[2], (int) headerConfig.margin[3]);
            // Only the text form of view-all is ever shown; when it is off, the button still gets
            // its size and text but stays hidden.
            if (headerConfig.viewAllConfig.status) {
                viewAllText.setVisibility(View.VISIBLE);
                viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setVisibility(View.GONE);
                viewAllText.setText(headerConfig.viewAllConfig.text);
            } else {
                viewAllText.setVisibility(View.GONE);
                viewAllButton.setVisibility(View.GONE);
                viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(headerConfig.viewAllConfig.text);
            }
            if(headerConfig.viewAllButtonConfig!=null && headerConfig.viewAllButtonConfig.status){
                readMoreButton.setVisibility(View.VISIBLE);
                readMoreButton.setTextSize(headerConfig.viewAllButtonConfig.fontSizeMobile);
                readMoreButton.setText(headerConfig.viewAllButtonConfig.text);
                readMoreButton.setTextColor(Color.parseColor(headerConfig.viewAllButtonConfig.color));
                readMoreButton.setBackgroundColor(Color.parseColor(headerConfig.viewAllButtonConfig.bgColor));
                readMoreButton.setCornerRadius(headerConfig.viewAllButtonConfig.cr);
            }else{
                readMoreButton.setVisibility(View.GONE);
            }
            sectionNameView.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            // With gradient status on, the parsed header colour is passed on only as the fallback
            // getGradientView uses when fewer than two gradient colours exist.
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int headerBGColor = Color.parseColor(headerConfig.headerBGColor);
                GradientConfig gradientConfig = headerConfig.gradientConfig;
                getGradientView(gradientConfig, headerLayout, headerBGColor);
            } else {
                headerLayout.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }
            if (headerConfig.getUnderLineConfig().isStatus()) {
                underLineView.setVisibility(View.VISIBLE);
                underLineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                underLineView.setVisibility(View.GONE);
            }

            // Both view-all controls call the subclass's setOnViewAllClick with this section's
            // category.
            viewAllButton.setOnClickListener(view -> {
                setOnViewAllClick(category);
            });
            viewAllText.setOnClickListener(view -> {
                setOnViewAllClick(category);
            });
            viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            headerLayout.setVisibility(View.GONE);
            sectionNameView.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * The gradient direction comes from typeGradient. "diagonal" runs corner to corner, "vertical"
     * runs top to bottom, and anything else or an empty value runs left to right. The three
     * colours sit at stops 0, 0.5 and 1; with two, the second is also the end colour.
     */
    public void getGradientView(GradientConfig gradientConfig, View view, int common) {

        // Fewer than two colours, or a null list, fall back to the solid colour in common.
        List<String> colorListGradient = gradientConfig.colorListGradient;


        if (colorListGradient != null && colorListGradient.size() > 1) {
            final int color1 = Color.parseColor(colorListGradient.get(0));
            final int color2 = Color.parseColor(colorListGradient.get(1));
            // With only two colours the index becomes min(2, 1) = 1, so the third stop repeats the
            // second colour.
            final int color3 = Color.parseColor(colorListGradient.get(Math.min(2, colorListGradient.size() - 1)));

            // PaintDrawable calls resize when its bounds change. The gradient end point is taken
            // from the view's current width and height rather than from the size passed in, so a
            // zero-sized view yields a zero-length gradient.
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int heightF = 0;
                    int widthF = 0;
                    if (Helper.isContainValue(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            heightF = view.getHeight();
                            widthF = view.getWidth();
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            heightF = view.getHeight();
                        } else {
                            widthF = view.getWidth();
                        }

                    } else {
                        heightF = 0;
                        widthF = view.getWidth();
                    }
                    LinearGradient linearGradient = new LinearGradient(0, 0, widthF, heightF, new int[]{
                            color1,
                            color2,
                            color3}, new float[]{0, 0.5f, 1,},
                            Shader.TileMode.REPEAT);
                    return linearGradient;

                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            view.setBackground(paint);

        } else {
            view.setBackgroundColor(common);
        }

    }

    /**
     * From the second page on, the stories saved under pageKey are put in front of the new page,
     * so the filter runs over every page fetched so far. The full combined list, not the filtered
     * one, is saved back so the next page can build on it.
     */
    private void showFilteredStories(ArrayList<DataModel> dataModel, ArrayList<NewsStory> stories, Context context) {
        ArrayList<NewsStory> filteredStories = new ArrayList<>();

        if (storiesByPage != null && postPageIndex != 1) {
            ArrayList<NewsStory> newsStories = storiesByPage.get(pageKey);
            stories.addAll(0, newsStories);
        }

        if (sectionConfig != null) {
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            applyHeaderConfig(sectionView, category, headerConfig);
        }
        // A category with isApplyFilter equal to 0 skips filtering and keeps the first postCount
        // stories. If that lookup throws, filtering stays on.
        boolean isFilterApplyNeeded = true;
        try {
            isFilterApplyNeeded = !(dataModel.get(0).getCurrentCat().isApplyFilter == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainAdapter.setStoriesToBePass(dataModel);

        if (isFilterApplyNeeded) {
            String recency = prefs.getString("recency", "");
            boolean isMyFeedFilter = prefs.getBoolean("isMyFeedFilter", false);

            // With no recency and no selected names but some preferred ids, the my-feed filter is
            // forced on even if its preference is false.
            if (TextUtils.isEmpty(recency) && selectedCategoryNames.size() == 0 && preferredCategoryIds.size() > 0) {
                isMyFeedFilter = true;
            }
            // Read stories are always skipped. The recency, preferred-category and
            // selected-category checks then run in that order, and each one is applied only while
            // the story is still passing.
            for (int l = 0; l < stories.size(); l++) {
                if (readStoryIds.contains(stories.get(l).postId)) {
                    continue;
                }
                boolean isPassed = true;
                if (!TextUtils.isEmpty(recency)) {
                    isPassed = isWithinRecency(stories.get(l).dateString, recency);
                }

                if (isPassed) {
                    if (isMyFeedFilter) {
                        isPassed = containsPreferredCategory(stories.get(l).categoryArray);
                    }
                }

                if (isPassed) {
                    if (selectedCategoryNames.size() > 0) {
                        isPassed = containsSelectedCategory(stories.get(l).categoryArray);
                    }
                }
                if (isPassed) {
                    // The count is checked before adding, so at most postCount stories are
                    // collected; a postCount of 0 collects none.
                    if (category.postCount <= filteredStories.size()) {
                        break;
                    }
                    filteredStories.add(stories.get(l));
                }
            }
        } else {
            if (stories.size() > category.postCount) {
                ArrayList<NewsStory> newsStories = new ArrayList<>(stories.subList(0, category.postCount));
                filteredStories.addAll(newsStories);
            } else {
                filteredStories.addAll(stories);
            }
        }

        dataModels.clear();
        DataModel postDataModel = new DataModel(category, filteredStories, category.designType, null);
        dataModels.add(postDataModel);


        if (storiesByPage != null) {
            storiesByPage.put(pageKey, stories);
        }

        hideLoaders();
        // The section is hidden only when nothing passed and no further page will be tried: either
        // this is page 4 or the data is not paginated. An empty result on an earlier paginated
        // page leaves the visibility as it was.
        if ((postPageIndex == 4 || !isPaginated) && filteredStories.size() == 0) {
            sectionView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        } else {
            if (filteredStories.size() > 0) {
                sectionView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                mainAdapter.notifyDataSetChanged();
            }
        }

        // Fetches the next page while fewer than postCount stories pass and the page is 3 or
        // lower, so pages 1 to 4 at most are requested. For example, if only 2 of 5 pass on page
        // 1, pages 2, 3 and 4 follow until 5 pass.
        if (category.postCount > filteredStories.size() && postPageIndex <= 3 && isPaginated) {
            postPageIndex++;
            fetchCategoryPosts();
        }
    }

    /**
     * Builds one model per home section with that section's own category config, and records each
     * category in categoryList for the adapter.
     */
    private void initHomeSections(ArrayList<HomeSection> homeSectionsList) {
        dataModels = new ArrayList<>();
        homeDataModels = new ArrayList<>();
        for (int i = 0; i < homeSectionsList.size(); i++) {
            HomeSection homeSection = homeSectionsList.get(i);
            Category currentCategory = homeSection.category;

            categoryList.add(currentCategory);
            DataModel dataModel = new DataModel(currentCategory, new ArrayList<NewsStory>(), currentCategory.designType, homeSection.categoryConfig);
            dataModels.add(dataModel);
            homeDataModels.add(dataModel);
        }
    }

    /**
     * Turns a stored list string such as "[12, 7]" into the ids "12" and "7" by removing brackets
     * and spaces and splitting on commas.
     */
    private void loadPreferences() {
        String shareString = Helper.getStringShared(context, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(context).websiteId);
        if (!TextUtils.isEmpty(shareString)) {
            shareString = shareString.replace("[", "");
            shareString = shareString.replace("]", "");
            shareString = shareString.replace(" ", "");
            preferredCategoryIds = new ArrayList<>(Arrays.asList(shareString.split("\\s*,\\s*")));
        }

        // An empty value or "[]" is ignored. Names are appended after trimming, so existing
        // entries in selectedCategoryNames are kept.
        String selectedCategoryString = prefs.getString("selectedCategories", "");
        if (!TextUtils.isEmpty(selectedCategoryString) && !selectedCategoryString.equals("[]")) {
            selectedCategoryString = selectedCategoryString.replace("[", "");
            selectedCategoryString = selectedCategoryString.replace("]", "");
            final String[] split = selectedCategoryString.split(",");
            for (String name : split)
                selectedCategoryNames.add(name.trim());
        }
    }

    /**
     * Entry point; every other method relies on the fields stored here. The ad configs are read
     * only while still null, and lookup failures are printed and leave them null.
     */
    public void loadResources(View view, Category category, SectionConfig sectionConfig, HashMap<Integer, ArrayList<NewsStory>> storiesByPage, int pageKey, boolean isPaginated, boolean isRefreshable, int listingMode, boolean isFilteredFeed) {
        this.category = category;
        this.sectionConfig = sectionConfig;
        this.sectionView = view;
        this.storiesByPage = storiesByPage;
        this.isPaginated = isPaginated;
        this.pageKey = pageKey;
        this.isRefreshable = isRefreshable;
        this.listingMode = listingMode;
        this.isFilteredFeed = isFilteredFeed;
        try {
            if (feedsAdsConfig == null) {
                feedsAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bannerAdConfig == null) {
                bannerAdConfig = feedsAdsConfig.bannerAdConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        inflatedLayout = view.findViewById(com.indiaglobal.zee.R.id.inflatedLL);
        recyclerView = view.findViewById(R.id.itemsRecyclerView);
        loadMoreLayout = view.findViewById(R.id.ll_load_more);
        readMoreButton = view.findViewById(R.id.btnReadMore);
        readMoreButton.setVisibility(View.GONE);
        loadFreshLayout = view.findViewById(R.id.ll_load_fresh);
        progressSpinner = view.findViewById(R.id.pw_spinner);
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        errorText = view.findViewById(R.id.errorTV);

        // Backgrounds are applied in order: the app design colour, then the section config colour,
        // then the category's own bgColor, so the last one present wins.
        recyclerView.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.recylerViewBackgroundColor));
        view.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.appBackgroundColor));

        // Two spans per row match resolveSpanSize, which returns 1 for a half-width cell and 2 for
        // a full row.
        layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(false);

        readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnViewAllClick(category);
            }
        });

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The context is cast to Activity here and in setupAdapter, so a context that is
                // not an Activity throws ClassCastException.
                return resolveSpanSize(position, (Activity) context, category, sectionConfig);
            }
        });


        recyclerView.setLayoutManager(layoutManager);

        isHome = false;

        if (isHome) {
            try {
                recyclerView.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.homeConfig.backgroundColor));
            } catch (Exception e) {
            }
            if (AppConfiguration.getInstance().design.homeConfig.homeCategoryList != null && AppConfiguration.getInstance().design.homeConfig.homeCategoryList.size() > 0) {
                initHomeSections(AppConfiguration.getInstance().design.homeConfig.homeSectionsList);
            } else {
                categoryList.add(category);
            }
        } else {
            // A missing sectionConfig or an unparsable colour is caught and keeps the colour set
            // earlier.
            try {
                String bgColor = sectionConfig.backgroundColor;
                recyclerView.setBackgroundColor(Color.parseColor(bgColor));
            } catch (Exception e) {
            }
            categoryList.add(category);
        }

        if (!isHome) {
            // The shimmer started here runs until hideLoaders stops it after the first result or
            // error.
            shimmerContainer.setVisibility(View.VISIBLE);
            shimmerContainer.startShimmerAnimation();
        }

        if (Helper.isContainValue(category.bgColor)) {
            recyclerView.setBackgroundColor(Color.parseColor(category.bgColor));
        }

        setupAdapter((Activity) context, category);
    }

    /**
     * initDataModels must run before the adapter is built so that the adapter receives the
     * placeholder list that later updates edit in place.
     */
    void setupAdapter(Activity context, Category currentCategory) {
        WLLog.i("inload", " currentCategory Name- " + currentCategory.Name);
        initDataModels();
        (mainAdapter = new MainAdapter(dataModels, isHome, categoryList, context, true, null) {
            @Override
            public void setIsLoadingMore(boolean loadingMore) {
                isLoadingMore = loadingMore;
            }

            // The adapter's own view-all clicks go to the host activity, which must be a
            // MainActivityNewDesign or the cast throws ClassCastException.
            @Override
            public void setOnViewAllClick(Category category) {
                ((MainActivityNewDesign) context).onViewAllClick(category, false, 0);
            }

            @Override
            public void setOnCurrentVideoClick(NewsStory newsStory) {
            }
        }).setShareLayout(inflatedLayout);


        mainAdapter.setSectionConfig(sectionConfig);
        mainAdapter.setWindowManager(context.getWindowManager());
        loadReadStoryIds(context);

        recyclerView.setAdapter(mainAdapter);
        currentPage = 1;
        mainAdapter.setCurrentPage(currentPage);

        // bindViews and prefs must be ready before any load call below, because showStories and
        // showFilteredStories apply the header config and showFilteredStories reads prefs.
        bindViews(sectionView);

        prefs = RwPref.getInstance(context, "AppConfig");

        // Filtered feeds load preferences first, then download or use the cached page. Other feeds
        // differ only in whether the download uses the trending URL. Non-paginated paths use the
        // cached list both as the model's stories and as the input to the display method.
        if (isFilteredFeed) {
            loadPreferences();
            if (isPaginated) {
                fetchCategoryPosts();
            } else {
                ArrayList<NewsStory> stories = storiesByPage.get(pageKey);
                dataModels.clear();
                DataModel postDataModel = new DataModel(currentCategory, stories, currentCategory.designType, null);
                dataModels.add(postDataModel);
                showFilteredStories(dataModels, stories, context);
            }
        } else {
            if (currentCategory.designType.equalsIgnoreCase("trending_section")) {
                if (isPaginated) {
                    loadStories(context, true);
                } else {
                    ArrayList<NewsStory> stories = storiesByPage.get(pageKey);
                    dataModels.clear();
                    DataModel postDataModel = new DataModel(currentCategory, stories, currentCategory.designType, null);
                    dataModels.add(postDataModel);
                    showStories(dataModels, stories, context);
                }
            } else {
                if (isPaginated) {
                    loadStories(context, false);
                } else {
                    ArrayList<NewsStory> stories = storiesByPage.get(pageKey);
                    dataModels.clear();
                    DataModel postDataModel = new DataModel(currentCategory, stories, currentCategory.designType, null);
                    dataModels.add(postDataModel);
                    showStories(dataModels, stories, context);
                }
            }
        }


    }

    /**
     * Private with an empty body, so load errors have no effect beyond the hidden loaders.
     */
    private void onLoadError(Context context) {
    }

    /**
     * Empty body; the flag is not stored or used.
     */
    public void isFromNewsForMe(boolean isFromNewsForMe) {
    }

    /**
     * Called from the header's view-all text and button and from the read-more button with the
     * section's category.
     */
    public abstract void setOnViewAllClick(Category category);
}
