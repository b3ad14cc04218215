package com.ralvotor.whitelabel.unreadSection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.StoryCategoryModel;
import com.ralvotor.whitelabel.entity.designConfigs.ToolBarNewsOption;
import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.mvp.MainAdapter;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.DBHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.unreadSection.Adapters.FilterCategoriesAdapter;
import com.ralvotor.whitelabel.unreadSection.Adapters.FilterOptionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stories the user has not read yet (the latest posts of all categories, E5 with cid 0, less
 * the ones in the read-story list), narrowed by the feed filters the home's must-read section
 * uses too: published within the last N hours ("recency"), in the user's preferred categories
 * ("isMyFeedFilter") and in the categories picked here ("selectedCategories", lower-case names).
 * The filters are kept in the "AppConfig" preferences; a change is reported to the caller
 * (RESULT_OK), which refreshes its feed. A story opened and read here leaves the list.
 */
public class UnreadNewsActivity extends BaseActivity {

    /**
     * The request code the list opens a story with.
     */
    private static final int DETAIL_PAGE_REQUEST = 2;

    private static final int PAGE_SIZE = 20;

    private RwPref prefs;
    private String recency;
    private boolean myFeedFilter;
    private ArrayList<String> selectedCategories = new ArrayList<>();
    private ArrayList<String> preferredCategoryIds = new ArrayList<>();
    private ArrayList<String> readStoryIds = new ArrayList<>();

    private final ArrayList<NewsStory> loadedStories = new ArrayList<>();
    private final ArrayList<NewsStory> shownStories = new ArrayList<>();
    private final ArrayList<String> categoryNames = new ArrayList<>();
    private FilterCategoriesAdapter categoriesAdapter;
    private FilterOptionAdapter recencyAdapter;
    private MainAdapter storiesAdapter;
    private ProgressBar progressBar;
    private TextView emptyText;
    private int page = 1;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unread_news);
        ToolBarNewsOption unreadConfig = null;
        try {
            unreadConfig = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.getUnreadNews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupToolbar(unreadConfig);
        try {
            AnalyticsHelper.getInstance(this).trackPageView("Unread News", this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        prefs = RwPref.getInstance(this, "AppConfig");
        recency = prefs.getString("recency", "");
        myFeedFilter = prefs.getBoolean("isMyFeedFilter", false);
        selectedCategories = parseList(prefs.getString("selectedCategories", ""));
        preferredCategoryIds = parseList(Helper.getStringShared(this, MainActivityNewDesign.class.getName(),
                "preferCategory" + AppConfiguration.getInstance(this).websiteId));
        readStoryIds = DBHelper.getdatabaseHelperInstance(this).getReadStoryList(this);

        String selectionColor = unreadConfig != null && Helper.isContainValue(unreadConfig.selectionBgColor)
                ? unreadConfig.selectionBgColor : "#EE6100";
        setupFilters(selectionColor);
        setupList();
        loadPage();
    }

    private void setupToolbar(ToolBarNewsOption unreadConfig) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Opened from a must-read section, the screen carries that section's name.
        String title = getIntent().getStringExtra("page");
        if (TextUtils.isEmpty(title) && unreadConfig != null) {
            title = unreadConfig.getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.unread_news_title);
        }
        Spannable spannable = new SpannableString(title);
        try {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)),
                    0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSupportActionBar().setTitle(spannable);
    }

    /**
     * "[a, b]" (or "a,b") as a list; empty or "[]" gives an empty list.
     */
    private static ArrayList<String> parseList(String value) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        String inner = value.replace("[", "").replace("]", "");
        for (String item : inner.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    private void setupFilters(String selectionColor) {
        final ArrayList<String> recencyOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unread_recency_hours)));
        RecyclerView recencyList = findViewById(R.id.unreadRecencyRV);
        recencyList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recencyAdapter = new FilterOptionAdapter(recencyOptions, recency, this, selectionColor);
        recencyAdapter.setListener(new FilterOptionAdapter.OptionsClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the chosen option again clears it.
                String option = recencyOptions.get(position);
                recency = option.equals(recency) ? "" : option;
                saveFilters();
            }
        });
        recencyList.setAdapter(recencyAdapter);

        if (MainActivityNewDesign.allCategories != null) {
            for (Category category : MainActivityNewDesign.allCategories) {
                addCategoryName(category.Name);
            }
        }
        RecyclerView categoriesList = findViewById(R.id.unreadCategoriesRV);
        categoriesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        categoriesAdapter = new FilterCategoriesAdapter(categoryNames, this, selectionColor);
        categoriesAdapter.setListener(new FilterCategoriesAdapter.OptionsClickListener() {
            @Override
            public void onCategoryItemClick(int position) {
                String name = categoryNames.get(position).toLowerCase();
                if (selectedCategories.contains(name)) {
                    selectedCategories.remove(name);
                } else {
                    selectedCategories.add(name);
                }
                categoriesAdapter.notifyList(selectedCategories);
                saveFilters();
            }
        });
        categoriesList.setAdapter(categoriesAdapter);
        categoriesAdapter.notifyList(selectedCategories);

        SwitchCompat myFeedSwitch = findViewById(R.id.unreadMyFeedSW);
        // The my-feed filter needs the user's preferred categories.
        myFeedSwitch.setVisibility(preferredCategoryIds.isEmpty() ? View.GONE : View.VISIBLE);
        myFeedSwitch.setChecked(myFeedFilter);
        myFeedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myFeedFilter = isChecked;
                saveFilters();
            }
        });
    }

    private void addCategoryName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        for (String known : categoryNames) {
            if (known.equalsIgnoreCase(name)) {
                return;
            }
        }
        categoryNames.add(name);
    }

    private void saveFilters() {
        prefs.putString("recency", recency);
        prefs.putBoolean("isMyFeedFilter", myFeedFilter);
        prefs.putString("selectedCategories", selectedCategories.toString());
        setResult(RESULT_OK);
        applyFilters();
    }

    private void setupList() {
        progressBar = findViewById(R.id.unreadPB);
        emptyText = findViewById(R.id.unreadEmptyTV);
        RecyclerView storiesList = findViewById(R.id.unreadStoriesRV);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        storiesList.setLayoutManager(layoutManager);
        Category listCategory = new Category("0", "", "news");
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(listCategory);
        ArrayList<DataModel> dataModels = new ArrayList<>();
        dataModels.add(new DataModel(listCategory, shownStories, listCategory.designType, null));
        storiesAdapter = new MainAdapter(dataModels, false, categories, this) {
            @Override
            public void setIsLoadingMore(boolean isEnable) {
            }

            @Override
            public void setOnCurrentVideoClick(NewsStory video) {
            }

            @Override
            public void setOnViewAllClick(Category category) {
            }
        };
        storiesAdapter.setIsUnreadNews(true);
        storiesAdapter.setShareLayout((LinearLayout) findViewById(R.id.inflatedLL));
        storiesList.setAdapter(storiesAdapter);
        storiesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !loading && layoutManager.findLastVisibleItemPosition() >= storiesAdapter.getItemCount() - 1) {
                    page++;
                    loadPage();
                }
            }
        });
    }

    private void loadPage() {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        DataManager dataManager = DataManager.getInstance(this);
        Category allCategories = new Category("0", "", "news");
        dataManager.downloadData(allCategories, dataManager.getUrl("0", page, PAGE_SIZE),
                new DataManager.StoryResponseListener() {
                    @Override
                    public void onResponse(ArrayList<DataModel> models, int pos, boolean showLoader) {
                        if (!models.isEmpty()) {
                            addStories(models.get(0).getNewStories());
                        }
                    }
                },
                new DataManager.ErrorListener() {
                    @Override
                    public void onError() {
                        // The request is counted done by the refresh listener.
                    }
                }, page == 1, 0,
                new DataManager.RefreshListener() {
                    @Override
                    public void onRefresh(boolean isRefreshing) {
                        if (!isRefreshing) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            updateEmptyText();
                        }
                    }
                }, false, page, false);
    }

    private void addStories(ArrayList<NewsStory> stories) {
        for (NewsStory story : stories) {
            boolean known = false;
            for (NewsStory loaded : loadedStories) {
                if (loaded.postId != null && loaded.postId.equals(story.postId)) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                loadedStories.add(story);
                for (StoryCategoryModel category : story.categoryArray) {
                    addCategoryName(category.getCategoryName());
                }
            }
        }
        categoriesAdapter.notifyList(selectedCategories);
        applyFilters();
    }

    /**
     * Shows the loaded stories that pass every active filter, in the order they came.
     */
    private void applyFilters() {
        shownStories.clear();
        for (NewsStory story : loadedStories) {
            if (isShown(story)) {
                shownStories.add(story);
            }
        }
        storiesAdapter.notifyDataSetChanged();
        updateEmptyText();
    }

    private boolean isShown(NewsStory story) {
        if (readStoryIds.contains(story.postId)) {
            return false;
        }
        if (!TextUtils.isEmpty(recency) && !isWithinRecency(story.dateString, recency)) {
            return false;
        }
        if (myFeedFilter && !inCategories(story.categoryArray, preferredCategoryIds, false)) {
            return false;
        }
        return selectedCategories.isEmpty() || inCategories(story.categoryArray, selectedCategories, true);
    }

    /**
     * The story's time ("dt", seconds) is no more than the given number of hours ago.
     */
    private static boolean isWithinRecency(String storyDate, String hours) {
        try {
            long publishedMillis = Long.parseLong(storyDate) * 1000L;
            return publishedMillis + Long.parseLong(hours) * 3600L * 1000L > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean inCategories(List<StoryCategoryModel> storyCategories, List<String> wanted, boolean byName) {
        if (storyCategories == null) {
            return false;
        }
        for (StoryCategoryModel category : storyCategories) {
            String value = byName ? category.getCategoryName() : category.getCategoryId();
            if (value != null && wanted.contains(byName ? value.toLowerCase() : value)) {
                return true;
            }
        }
        return false;
    }

    private void updateEmptyText() {
        if (shownStories.isEmpty() && !loading) {
            emptyText.setText(Helper.isNetworkAvailable(this) ? R.string.unread_news_empty : R.string.notification_hub_no_network);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_PAGE_REQUEST) {
            // The stories read on the detail page leave the list.
            readStoryIds = DBHelper.getdatabaseHelperInstance(this).getReadStoryList(this);
            applyFilters();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
