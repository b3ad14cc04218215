/*
 * Shows a news search screen: popular stories before any search, and paged keyword results after
 * one. onCreate binds the views, then setupSearchView wires the search box and loadPopularNews
 * fetches popular posts into a five-card carousel plus a trending list, or into a plain list.
 * Submitting a query, typed, picked from suggestions or spoken, calls searchPosts, which builds
 * the request URL with buildSearchUrl and fills searchResults into a MainAdapter. A scroll
 * listener asks for the next page through the same method. pageNumber, currentQuery, hasMorePages
 * and searchResults are shared between these calls, and updateResultsVisibility switches between
 * the popular view and the results.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.animation.ObjectAnimator;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.indiaglobal.zee.R;
import com.rd.PageIndicatorView;
import com.ralvotor.whitelabel.FeedActivities.Adapters.TopStoriesAdapter;
import com.ralvotor.whitelabel.FeedActivities.Adapters.TrendingStoriesAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.customviews.TopCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.PopularNewsConfig;
import com.ralvotor.whitelabel.mvp.MainAdapter;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.WebEngageTracker;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.CustPagerTransformer;
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An activity whose view state is driven entirely by the network callbacks below. Every callback
 * runs on the main thread and writes the shared fields directly.
 */
public class SearchActivityNew extends BaseActivity
{

    /**
     * When true, the next onQueryTextChange call returns early and skips the empty-text handling.
     * It is cleared by that call or by a submit.
     */
    boolean suppressNextQuery=false;
    /**
     * Holds the first five popular stories, or all of them when fewer than five arrive. The pager
     * shows this list.
     */
    ArrayList<NewsStory>carouselStories=new ArrayList<>();
    /**
     * Holds the popular stories after the fifth in carousel mode, or every popular story in list
     * mode.
     */
    ArrayList<NewsStory>trendingStories=new ArrayList<>();
    ProgressBar progressBar;
    TextView noArticleText;
    TextView trendingLabel;
    TextView noDataText;
    private CharSequence defaultNoArticleText;
    SearchActivityNew activity;
    SearchNewsSuggestionAdaptor suggestionAdapter;
    private boolean fromSuggestion;
    ArrayList<NewsStory> searchResults = new ArrayList<>();
    SearchView searchView;

    private ImageView searchCloseIcon;
    private ImageView voiceSearchIcon;
    RelativeLayout suggestionContainer;
    ListView suggestionList;
    CardView searchCard;
    RecyclerView itemsRecycler;
    private ImageView verticalIcon;
    /**
     * One-based page index sent in the search URL. searchPosts resets it to 1 for a new query and
     * raises it for each extra page.
     */
    private int pageNumber = 1;
    private NestedScrollView scrollContainer;
    /**
     * The query whose results are in searchResults. searchPosts empties it for a new search, so
     * the response treats the results as fresh.
     */
    private String currentQuery = "";
    private RelativeLayout parentLayout;
    private LinearLayout searchScreenLayout;
    private RelativeLayout carouselLayout;
    private TopCropImageView topStoryImage;
    private InfiniteViewPager topPostPager;
    private PageIndicatorView pageIndicator;
    private TopStoriesAdapter topStoriesAdapter;
    private RecyclerView trendingRecycler;
    private TrendingStoriesAdapter trendingAdapter;
    private JSONArray popularPostsArray;
    private MainAdapter mainAdapter;
    /**
     * Gate for loading the next page. It is true only after a full page of 20 posts arrives, or
     * when a page request fails and should be retried.
     */
    private boolean hasMorePages;
    /**
     * Chooses the URL suffix in buildSearchUrl. loadPopularNews overwrites it from the features
     * config before any search can run.
     */
    private boolean recencyFilter=true;

    private final ArrayList<String> suggestionStrings = new ArrayList<>();


    /**
     * When this activity is the only one in its task, Helper.openHomeActivity is called before the
     * normal back handling finishes it. The exit animation is applied in every case.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot())
        {
            Helper.openHomeActivity(this);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.side_navigation_fade_in, R.anim.side_navigation_out_to_right);
    }

    /**
     * Binds the layout views and attaches the tap handlers that hide the keyboard. It also sets up
     * the results list with its paging listener, configures the search view and starts the
     * popular-news request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        Toolbar keywordToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(keywordToolbar);
        Helper.setToolbarColor(this);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle("");
        }

        overridePendingTransition(R.anim.side_navigation_in_from_right, R.anim.side_navigation_fade_out);
        activity = SearchActivityNew.this;
        // Sets the shared logging flag from whether the app build is debuggable.
        WLLog.AppDebugFlag = Helper.isDebuggable(this);

        searchCard=findViewById(R.id.searchCard);
        parentLayout = findViewById(R.id.parentRelativeLayout);
        carouselLayout = findViewById(R.id.carouselRV);
        searchView = findViewById(R.id.searchViews);
        noDataText = findViewById(R.id.noDataTV);
        trendingLabel = findViewById(R.id.trendingTV);
        verticalIcon = findViewById(R.id.verticalIcon);
        topStoryImage = findViewById(R.id.storyIV);
        scrollContainer = findViewById(R.id.nestedScrollView);
        searchScreenLayout = findViewById(R.id.searchScreenLL);
        topPostPager = findViewById(R.id.topPostVP);
        pageIndicator = findViewById(R.id.pageIndicatorView);
        trendingRecycler = findViewById(R.id.trendingStoriesRV);
        suggestionList = findViewById(R.id.searchSuggestion);
        suggestionContainer = (RelativeLayout) findViewById(R.id.rl_searchSuggetion);
        // Tapping the suggestion overlay outside its list dismisses it.
        suggestionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                suggestionContainer.setVisibility(View.GONE);

            }
        });

        // Both touch listeners return false, so the list and the scroll view still receive the
        // touch after the keyboard is hidden.
        suggestionList.setOnTouchListener((view, event) -> { hideKeyboard(); return false; });
        scrollContainer.setOnTouchListener((view, event) -> { hideKeyboard(); return false; });

        noArticleText = findViewById(R.id.noArticleFound);
        // Keeps the layout's original message, so searchPosts can restore it after the error
        // handler replaces it with the no-connection text.
        defaultNoArticleText = noArticleText.getText();
        progressBar = findViewById(R.id.progress_bar);


        // A failure in analytics is swallowed, so it never stops the screen from opening.
        try {
            AnalyticsHelper.getInstance(activity).trackPageView("SearchScreen", activity);

        } catch (Exception e) {
        }

        itemsRecycler = findViewById(R.id.itemsRecyclerView);
        // A one-span vertical grid acts as a single-column list. It is kept in a variable because
        // the scroll listener needs findLastCompletelyVisibleItemPosition.
        GridLayoutManager layoutManager = new GridLayoutManager(SearchActivityNew.this, 1, GridLayoutManager.VERTICAL, false);
        itemsRecycler.setLayoutManager(layoutManager);
        itemsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger paging.
                if (dy > 0)
                {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition ();

                    // Loads more when the list is within four items of its end. For example, with
                    // 20 items and item 16 as the last fully visible one, 20 <= 16 + 4, so page 2
                    // is requested.
                    if (layoutManager.getItemCount () <= lastPosition + 4)
                    {
                        if (hasMorePages)
                        {
                            // The gate is closed before the request so further scroll events
                            // cannot start duplicate requests. The response reopens it on a full
                            // page, and the error handler reopens it on failure.
                            hasMorePages = false;
                            searchPosts(currentQuery, true);
                        }
                    }
                }

            }
        });

        noArticleText.setVisibility(View.GONE);


        // Assumes the action bar set above is present.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                hideKeyboard();
            }
        });

        itemsRecycler.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                hideKeyboard();
                return false;
            }
        });

        voiceSearchIcon = findViewById(R.id.voiceSearchIV);
        voiceSearchIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                startVoiceSearch();
            }
        });

        setupSearchView();
        loadPopularNews();

    }
    /**
     * Launches the system speech recognizer. It asks for the app's configured locale, or the
     * device default when none is configured. The result comes back to onActivityResult under
     * request code 1234.
     */
    private void startVoiceSearch()
    {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        String language = AppConfiguration.getInstance(activity).getAppLocale();
        if (Helper.isContainValue(language)) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        } else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        }


        try {
            startActivityForResult(intent, 1234);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When nothing has focus, getCurrentFocus returns null and the resulting exception is caught
     * and logged, so the call does nothing.
     */
    private void hideKeyboard()
    {
        try
        {
            InputMethodManager imm;
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Runs a keyword search. With isPagination false it starts over at page 1, clears the old
     * results and shows the spinner. With isPagination true it requests pageNumber + 1 for the
     * same query. Either way the results list replaces the popular-news view.
     */
    private void searchPosts(String query, boolean isPagination) {
        noArticleText.setVisibility(View.GONE);
        noArticleText.setText(defaultNoArticleText);
        noDataText.setVisibility(View.GONE);
        scrollContainer.setVisibility(View.GONE);
        itemsRecycler.setVisibility(View.VISIBLE);

        // Emptying currentQuery makes the comparison in the response fail, so a fresh search
        // always clears searchResults before adding the new posts.
        if (!isPagination) {
            currentQuery = "";
            progressBar.setVisibility(View.VISIBLE);
            pageNumber = 1;
            if (searchResults.size() > 0) {
                searchResults.clear();
                mainAdapter.notifyDataSetChanged();
            }
        } else {
            // Incremented before the URL is built, so buildSearchUrl reads the new page number.
            pageNumber++;
        }

        NetworkUtil.getInstance(activity).ObjectRequest(buildSearchUrl(query), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.INVISIBLE);
                JSONArray posts;
                try {
                    posts = response.getJSONObject("data").getJSONArray("posts");

                    // An empty first page shows the no-article message and leaves any existing
                    // adapter untouched. An empty later page falls through and only closes the
                    // paging gate.
                    if (posts.length() == 0 && pageNumber == 1) {
                        noArticleText.setVisibility(View.VISIBLE);
                        hasMorePages = false;
                        return;
                    } else {
                        noArticleText.setVisibility(View.GONE);
                    }

                    // For example, while paging "cricket", currentQuery is already "cricket", so
                    // page 2 posts are appended. After a new search currentQuery is "", so the
                    // list is cleared and the query becomes current.
                    if (currentQuery.trim().equalsIgnoreCase(query.trim()) && !TextUtils.isEmpty(currentQuery)) {
                        // No need to clear since it's the same query being paginated
                    } else {
                        currentQuery = query;
                        searchResults.clear();
                    }

                    // The URL always asks for 20 records, so a shorter page is read as the last
                    // one.
                    if (posts.length() < 20) {
                        hasMorePages = false;
                    } else {
                        hasMorePages = true;
                    }

                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject item = posts.getJSONObject(i);
                        NewsStory newsStory = new NewsStory(item);
                        searchResults.add(newsStory);
                    }

                    // Wraps the results in one "news" category and a single DataModel, because
                    // MainAdapter renders category-based feed models.
                    Category category = new Category();
                    category.type = "news";
                    ArrayList<Category> categories = new ArrayList<>();
                    categories.add(category);

                    ArrayList<DataModel> dataModels = new ArrayList<>();
                    DataModel model = new DataModel(category, searchResults, category.designType, null);
                    dataModels.add(model);

                    // A new adapter is built only for a fresh search. On later pages the existing
                    // adapter is only notified.
                    if (!isPagination) {
                        // The three overridden callbacks are left empty because this screen has no
                        // view-all, loading-more or video behaviour.
                        mainAdapter = new MainAdapter(dataModels, false, categories, SearchActivityNew.this, false, null) {
                            @Override
                            public void setOnViewAllClick(Category category) {

                            }

                            @Override
                            public void setIsLoadingMore(boolean status) {}

                            @Override
                            public void setOnCurrentVideoClick(NewsStory newsStory) { }
                        };
                        mainAdapter.setShareLayout(findViewById(R.id.inflatedLL));
                        itemsRecycler.setAdapter(mainAdapter);
                    } else {
                        mainAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    noArticleText.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the page increment and reopens the gate, so the next scroll near the end
                // retries the same page.
                if (isPagination) {
                    pageNumber--;
                    hasMorePages = true;
                }
                // Errors only replace the screen with a message when no results are shown yet. The
                // text changes to the no-connection message only when the network is down.
                if (searchResults == null || searchResults.size() == 0) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (!Helper.isNetworkAvailable(activity)) {
                        noArticleText.setText("No Internet Connection");
                    }
                    noArticleText.setVisibility(View.VISIBLE);
                }
            }
        }, true, false);
    }

    /**
     * Builds the search endpoint from the base URL, website key, encoded keyword, page, record
     * count and object category, with a recency or ignore-date suffix. Because every page request
     * comes through here, it also records a search analytics event and a search-usage event each
     * time.
     */
    private String buildSearchUrl(String query) {
        AnalyticsHelper.getInstance(activity).trackSearchEvent(query);
        String objectCategory = "full";
        try {
            // Any failure reading the configured category, or a null or empty value, falls back to
            // "full".
            objectCategory = AppConfiguration.getInstance(activity).platFormConfig.objectCategory;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (objectCategory == null || TextUtils.isEmpty(objectCategory)) {
            objectCategory = "full";
        }

        String encodedQuery = "";
        try {
            // URL-encodes the keyword. For example, "red car" becomes "red+car", so page 2 gives
            // …/keyword/red+car/page/2/record/20/object/full/recency/true. If encoding fails, the
            // keyword segment is empty.
            encodedQuery = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        WebEngageTracker.getInstance(activity).trackSearchUsage(encodedQuery);
        String baseUrl = AppConfiguration.SEARCH_POSTS_URL
                + AppConfiguration.getInstance().websiteKey
                + "/keyword/" + encodedQuery
                + "/page/" + pageNumber
                + "/record/20"
                + "/object/" + objectCategory;

        if(recencyFilter)
            return baseUrl + "/recency/true";
        else
            return baseUrl + "/ignoredate/true";

    }



    /**
     * Fetches up to 10 popular posts and decides how they are shown. Along the way it reads the
     * search recency setting that buildSearchUrl relies on. The duration segment is 3 unless a
     * popular-news config supplies one. A /sources/ segment is added when the news-source feature
     * is on and the parser returns a value.
     */
    private void loadPopularNews() {
        progressBar.setVisibility(View.VISIBLE);
        PopularNewsConfig popularNewsConfig = null;
        try {
            if (AppConfiguration.getInstance(this).platFormConfig.featuresConfig != null) {
                popularNewsConfig = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.popularNewsConfig;
                recencyFilter = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.isSearchRecency;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int duration = popularNewsConfig != null ? popularNewsConfig.getSearchDuration() : 3;
        String baseUrl = AppConfiguration.POPULAR_POST_URL
                + AppConfiguration.getInstance(this).websiteKey
                + "/record/" + 10
                + "/duration/" + duration;

        String sourceParams = ""; // default
        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null &&
                AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource()) {

            NewsSourceDataParser sourceParser = new NewsSourceDataParser(activity);
            String hyphenSeparatedValue = sourceParser.getHyphenSeparatedValue();
            if (Helper.isContainValue(hyphenSeparatedValue)) {
                sourceParams = "/sources/" + hyphenSeparatedValue;
            }
        }

        // Leaves the URL without the sources segment when none was built.
        String finalUrl = Helper.isContainValue(sourceParams) ? baseUrl + sourceParams : baseUrl;

        NetworkUtil.getInstance(activity).ObjectRequest(finalUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // Treats a false or missing status, or an empty data array, as no popular data.
                if (response.optBoolean("status")) {
                    JSONArray dataArray = response.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        popularPostsArray = dataArray;
                        noDataText.setVisibility(View.GONE);

                        // A missing features config means list mode rather than the carousel.
                        boolean isCarouselEnabled = false;
                        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null) {
                            isCarouselEnabled = AppConfiguration.getInstance(activity)
                                    .platFormConfig.featuresConfig.isCarouselCardsInSearchScreen();
                        }

                        if (isCarouselEnabled) {
                            showCarouselStories(dataArray);
                        } else {
                            showListStories(dataArray);
                        }

                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

            // Splits the posts by position. With 8 posts, items 0–4 go to the carousel and 5–7 to
            // trending. With 3 posts, all go to the carousel, the trending label is hidden, and
            // the loop from 5 adds nothing.
            private void showCarouselStories(JSONArray dataArray) {
                int totalItems = dataArray.length();

                if (totalItems >= 5) {
                    for (int i = 0; i < 5; i++) {
                        JSONObject obj = dataArray.optJSONObject(i);
                        NewsStory story = new NewsStory(obj);
                        carouselStories.add(story);
                    }
                } else {
                    trendingLabel.setVisibility(View.GONE);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.optJSONObject(i);
                        NewsStory story = new NewsStory(obj);
                        carouselStories.add(story);
                    }
                }

                for (int i = 5; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.optJSONObject(i);
                    NewsStory story = new NewsStory(obj);
                    trendingStories.add(story);
                }

                if (carouselStories != null && carouselStories.size() > 0) {
                    searchScreenLayout.setVisibility(View.VISIBLE);
                    showTopStories(carouselStories);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }

                if (trendingStories != null && trendingStories.size() > 0) {
                    showTrendingStories(trendingStories);
                }
            }

            // List mode puts every post into the trending list and hides the carousel section.
            private void showListStories(JSONArray dataArray) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.optJSONObject(i);
                    NewsStory story = new NewsStory(obj);
                    trendingStories.add(story);
                }

                if (trendingStories != null && trendingStories.size() > 0) {
                    scrollContainer.setVisibility(View.VISIBLE);
                    searchScreenLayout.setVisibility(View.VISIBLE);
                    carouselLayout.setVisibility(View.GONE);
                    showTrendingStories(trendingStories);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                noDataText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (!Helper.isNetworkAvailable(activity)) {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        }, false, false);
    }
    /**
     * Sets up the carousel pager and the background image above it. The pager ends up driven by an
     * InfinitePagerAdapter that wraps TopStoriesAdapter, while the indicator counts only the real
     * stories.
     */
    private void showTopStories(ArrayList<NewsStory>carouselStories)
    {
        scrollContainer.setVisibility(View.VISIBLE);
        topPostPager.setPageTransformer(false, new CustPagerTransformer(activity));
        topStoriesAdapter = new TopStoriesAdapter(activity,carouselStories,searchScreenLayout);
        topPostPager.setAdapter(topStoriesAdapter);

        InfinitePagerAdapter infinitePagerAdapter=new InfinitePagerAdapter(topStoriesAdapter);
        topPostPager.setAdapter(infinitePagerAdapter);

        pageIndicator.setCount(carouselStories.size());
        topPostPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position)
            {
              // Maps the pager position back to a story index. For example, with 5 stories,
              // position 12 selects story 2.
              int actualPosition=  position %carouselStories.size();
                pageIndicator.setSelection(actualPosition);
                // The background uses the story's full image, then its medium image, then the
                // placeholder drawable.
                if( carouselStories.get(actualPosition).getFullImage() != null && !carouselStories.get(actualPosition).getFullImage().equalsIgnoreCase("") ){
                    Picasso.get().load(carouselStories.get(actualPosition).getFullImage()).placeholder(R.drawable.placeholder_default_image).into(topStoryImage);
                }
                else if(carouselStories.get(actualPosition).getMediumImage() != null && !carouselStories.get(actualPosition).getMediumImage().equalsIgnoreCase("")) {
                    Picasso.get().load(carouselStories.get(actualPosition).getMediumImage()).placeholder(R.drawable.placeholder_default_image).into(topStoryImage);
                } else {
                    Picasso.get().load(R.drawable.placeholder_default_image).into(topStoryImage);
                }

                // Fades the background in from transparent over one second after each change of
                // image.
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(topStoryImage, "alpha", 0f, 1f);
                fadeIn.setDuration(1000); // sets how long the fade-in lasts (1000ms = 1 second)
                fadeIn.start();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Loads the first story's image directly, so the background is filled before any page
        // change fires onPageSelected.
        if(carouselStories.get(0).getFullImage() != null && !carouselStories.get(0).getFullImage().equalsIgnoreCase("") ){
            Picasso.get().load(carouselStories.get(0).getFullImage()).placeholder(R.drawable.placeholder_default_image).into(topStoryImage);
        }
        else if(carouselStories.get(0).getMediumImage() != null && !carouselStories.get(0).getMediumImage().equalsIgnoreCase("")) {
            Picasso.get().load(carouselStories.get(0).getMediumImage()).placeholder(R.drawable.placeholder_default_image).into(topStoryImage);
        } else {
            Picasso.get().load(R.drawable.placeholder_default_image).into(topStoryImage);
        }


    }

    /**
     * Nested scrolling is turned off so the trending list scrolls with the outer NestedScrollView
     * instead of on its own.
     */
    private void showTrendingStories(ArrayList<NewsStory>stories)
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        trendingRecycler.setLayoutManager(layoutManager);
        trendingRecycler.setNestedScrollingEnabled(false);
        trendingAdapter = new TrendingStoriesAdapter(activity, stories);
        trendingAdapter.setShareLayout(findViewById(R.id.inflatedLL));
        trendingRecycler.setAdapter(trendingAdapter);
    }



    /**
     * Styles the search view in the layout and attaches its listeners. Submitting a query runs
     * searchPosts and hides the suggestions. Clearing the text or closing the view returns to the
     * popular-news view through updateResultsVisibility.
     */
    private void setupSearchView()
    {
         // search_close_btn, search_src_text, search_plate and search_voice_btn are the internal
         // view IDs of the AppCompat SearchView.
         searchCloseIcon = searchView.findViewById(R.id.search_close_btn);
         searchCloseIcon.setImageResource(R.drawable.ic_close_icon);
        searchView.setFocusableInTouchMode(false);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the view to this activity's searchable configuration, which the default submit
        // action and the voice button use.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // A missing featuresConfig is treated as voice search off.
        searchView.setIconified(AppConfiguration.getInstance().platFormConfig.featuresConfig != null
                && AppConfiguration.getInstance().platFormConfig.featuresConfig.isVoiceSearch);
        // Keeps the text field expanded rather than collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search");

        // Only a missing resource is caught here. A cast failure or a null lookup would still be
        // thrown.
        try
        {
            EditText  txtSearch = ((EditText) searchView.findViewById(R.id.search_src_text));
            txtSearch.setTextColor( getResources().getColor(R.color.colorOnSurface));
            searchView.findViewById(R.id.search_plate).getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            ImageView icon = (ImageView) searchView.findViewById(R.id.search_voice_btn);
            icon.setImageResource(R.drawable.ic_voice_search_icon);
            icon.setVisibility(View.VISIBLE);
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {

            }
        });


        suggestionAdapter = new SearchNewsSuggestionAdaptor(this, R.layout.search_result, suggestionStrings);
        suggestionList.setAdapter(suggestionAdapter);

        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Each suggestion row carries its text in the view tag.
                String suggestion = (String)view.getTag();
                // The flag is set before setQuery(suggestion, true), so the text-change callback
                // triggered by setting the text is skipped and only the submit runs the search.
                suppressNextQuery = true;
                fromSuggestion = true;
                searchView.setQuery(suggestion, true);

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose()
            {
                updateResultsVisibility();
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {


                // Starts a fresh search. Returning false afterwards lets SearchView also run its
                // default submit handling.
                searchPosts(query, false);
                suggestionContainer.setVisibility(View.GONE);
                suppressNextQuery = false;
                searchCard.setVisibility(View.GONE);


                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // The close icon and the custom voice icon swap places: the voice icon shows only
                // while the field is empty.
                searchCloseIcon.setVisibility(newText.isEmpty() ? View.GONE : View.VISIBLE);
                voiceSearchIcon.setVisibility(newText.isEmpty() ? View.VISIBLE : View.GONE);


                if (suppressNextQuery)
                {
                    suppressNextQuery = false;
                    return false;
                }

                // Clearing the field dismisses the suggestions and the search card and brings back
                // the popular-news view when no results are visible.
                if(newText.equalsIgnoreCase(""))
                {
                    suggestionContainer.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                    updateResultsVisibility();
                }

                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String text = searchView.getQuery().toString();
                searchCloseIcon.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }
    /**
     * Shows the popular-news scroll view when there are no results or the results list is hidden.
     * The no-data message then appears only when neither carousel stories nor popular posts exist.
     * Otherwise it hides both the popular view and that message.
     */
    private void updateResultsVisibility()
    {
        suggestionContainer.setVisibility(View.GONE);
        if (searchResults.size() < 1 || itemsRecycler.getVisibility() == View.GONE)
        {
            scrollContainer.setVisibility(View.VISIBLE);
            if (carouselStories != null && carouselStories.size() > 0)
            {
                noDataText.setVisibility(View.GONE);
            }
            else
            {
                if (popularPostsArray == null || popularPostsArray.length() <= 0)
                {
                    noDataText.setVisibility(View.VISIBLE);
                }
                else
                    noDataText.setVisibility(View.GONE);
            }
            noArticleText.setVisibility(View.GONE);
        }
        else
        {
            scrollContainer.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses only a successful result carrying data from the request made in startVoiceSearch.
        if (resultCode == RESULT_OK && null != data && requestCode == 1234)
        {

            ArrayList<String> voiceResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Takes the recognizer's first result and shows it without submitting, then searches
            // directly so the text listener does not start a second search.
            String query = voiceResults.get(0);
            searchView.setQuery(String.valueOf(query), false);
            searchPosts(String.valueOf(query), false);
        }

    }

    /**
     * Inflates the search menu and points searchView and searchCloseIcon at the menu item's action
     * view. It then repeats the setup done in setupSearchView for that view, with its own hint and
     * voice icon, and without toggling the custom voice icon on text changes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) item.getActionView();
        searchCloseIcon = searchView.findViewById(R.id.search_close_btn);

        searchView.setFocusableInTouchMode(false);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconified(AppConfiguration.getInstance().platFormConfig.featuresConfig != null
                && AppConfiguration.getInstance().platFormConfig.featuresConfig.isVoiceSearch);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search News....");

        try
        {
            EditText  txtSearch = ((EditText) searchView.findViewById(R.id.search_src_text));
            txtSearch.setTextColor( getResources().getColor(R.color.colorOnSurface));
            searchView.findViewById(R.id.search_plate).getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            ImageView icon = (ImageView) searchView.findViewById(R.id.search_voice_btn);
            icon.setImageResource(R.drawable.voice_search);

        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {

            }
        });


        suggestionAdapter = new SearchNewsSuggestionAdaptor(this, R.layout.search_result, suggestionStrings);
        suggestionList.setAdapter(suggestionAdapter);

        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                String suggestion = (String)view.getTag();
                suppressNextQuery = true;
                fromSuggestion = true;
                searchView.setQuery(suggestion, true);

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose()
            {
                updateResultsVisibility();
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {


                searchPosts(query, false);
                suggestionContainer.setVisibility(View.GONE);
                suppressNextQuery = false;
                searchCard.setVisibility(View.GONE);


                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                searchCloseIcon.setVisibility(newText.isEmpty() ? View.GONE : View.VISIBLE);


                if (suppressNextQuery)
                {
                    suppressNextQuery = false;
                    return false;
                }

                if(newText.equalsIgnoreCase(""))
                {
                    suggestionContainer.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                    updateResultsVisibility();
                }

                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String text = searchView.getQuery().toString();
                searchCloseIcon.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        return true;
    }
    /**
     * A search intent delivered to this running activity only fills the field. Passing false
     * leaves it unsubmitted, so no search starts from here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            String query = intent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(String.valueOf(query), false);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The toolbar's up arrow hides the keyboard and then follows the same path as the back
            // button.
            case android.R.id.home:
                hideKeyboard();
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    }
