/*
 * Shows one list of stories merged from several city categories. onCreateView turns the argument's
 * cities into categories, gives a MainAdapter a single DataModel whose story list is this
 * fragment's own list, and calls loadPage. loadPage sends one request per city for the current
 * page and counts them in pendingRequests. addStories merges each answer, and requestDone counts
 * down until the page is complete, then hides the progress bar or shows the empty text. Scrolling
 * to the end raises the page number and repeats this.
 */
package com.ralvotor.whitelabel.localNews;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.CityDetailsModel;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.mvp.MainAdapter;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * One page of the local news: the stories of the cities in the "selectedList" argument (one city,
 * or all the chosen ones on the "All" page). Each city is a category of the feed, so its stories
 * come from the category listing (cid = the city's id), page by page as the list is scrolled.
 * The cities' stories are shown together, newest first, each story once.
 */
public class LocationNewsFragment extends Fragment {

    private Activity activity;
    /**
     * One category per chosen city, in argument order; its index is passed along with that city's
     * request.
     */
    private final ArrayList<Category> cityCategories = new ArrayList<>();
    /**
     * The same list object is handed to the DataModel, so adding and sorting here change what the
     * adapter shows once it is notified.
     */
    private final ArrayList<NewsStory> stories = new ArrayList<>();
    private MainAdapter adapter;
    private ProgressBar progressBar;
    private TextView emptyText;
    /**
     * Page number sent with every city's request; it starts at 1 and only ever grows.
     */
    private int page = 1;
    /**
     * Requests of the current page still unanswered; the scroll listener asks for no new page
     * while this is above zero, so two pages are never loaded at once.
     */
    private int pendingRequests;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_location_news_list, container, false);
        activity = getActivity();
        progressBar = rootView.findViewById(R.id.locationNewsPB);
        emptyText = rootView.findViewById(R.id.locationNewsEmptyTV);
        RecyclerView recyclerView = rootView.findViewById(R.id.locationNewsRV);

        // Missing arguments or a missing list leave no cities, and loadPage then only shows the
        // empty text.
        ArrayList<CityDetailsModel> cities = getArguments() != null ? getArguments().getParcelableArrayList("selectedList") : null;
        if (cities != null) {
            for (CityDetailsModel city : cities) {
                cityCategories.add(new Category(city.id, city.name, "news"));
            }
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // A single placeholder category with an empty ID, so the adapter shows all merged stories
        // as one section.
        Category listCategory = new Category("", "", "news");
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(listCategory);
        ArrayList<DataModel> dataModels = new ArrayList<>();
        dataModels.add(new DataModel(listCategory, stories, listCategory.designType, null));
        // The adapter's load-more, current-video and view-all callbacks are left empty here;
        // paging is driven by the scroll listener instead.
        adapter = new MainAdapter(dataModels, false, categories, activity) {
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
        adapter.setIsLocationNews(true);
        adapter.setShareLayout((LinearLayout) rootView.findViewById(R.id.inflatedLL));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the last story shows and the previous page is in.
                if (dy > 0 && pendingRequests == 0 && !stories.isEmpty()
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    page++;
                    loadPage();
                }
            }
        });

        loadPage();
        return rootView;
    }

    private void loadPage() {
        // With no cities no request is sent, so the count stays zero and the empty text is shown
        // at once.
        if (cityCategories.isEmpty()) {
            showEmpty();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        DataManager dataManager = DataManager.getInstance(activity);
        for (int i = 0; i < cityCategories.size(); i++) {
            Category city = cityCategories.get(i);
            // Counted before the call, so the matching decrement in requestDone always has
            // something to take off; with three cities the count reaches 3 for each page.
            pendingRequests++;
            dataManager.downloadData(city, dataManager.getUrl(city.categoryId, page, 20),
                    new DataManager.StoryResponseListener() {
                        @Override
                        public void onResponse(ArrayList<DataModel> models, int pos, boolean showLoader) {
                            // Answers that arrive after the fragment is detached, or that carry no
                            // models, are dropped.
                            if (isAdded() && !models.isEmpty()) {
                                addStories(models.get(0).getNewStories());
                            }
                        }
                    },
                    new DataManager.ErrorListener() {
                        @Override
                        public void onError() {
                            // The request was already counted done by the refresh listener.
                        }
                    }, page == 1, i,
                    new DataManager.RefreshListener() {
                        @Override
                        public void onRefresh(boolean isRefreshing) {
                            // Told once per request, when its answer (or error) is in and before
                            // its stories are read.
                            if (!isRefreshing) {
                                requestDone();
                            }
                        }
                    }, false, page, false);
        }
    }

    private void requestDone() {
        // After detach the views must not be touched, so the count is left as it is.
        if (!isAdded()) {
            return;
        }
        // Kept at zero or above, so an extra refresh call cannot push the count negative.
        if (pendingRequests > 0) {
            pendingRequests--;
        }
        if (pendingRequests == 0) {
            progressBar.setVisibility(View.GONE);
            // Only after every city of the page has answered does an empty list show the empty
            // message.
            if (stories.isEmpty()) {
                showEmpty();
            }
        }
    }

    /**
     * Adds the stories not shown yet, keeping the list newest first.
     */
    private void addStories(ArrayList<NewsStory> newStories) {
        for (NewsStory story : newStories) {
            if (!contains(story)) {
                stories.add(story);
            }
        }
        // The whole list is re-sorted after each answer, so stories from different cities
        // interleave by date rather than by city.
        Collections.sort(stories, new Comparator<NewsStory>() {
            @Override
            public int compare(NewsStory a, NewsStory b) {
                // Comparing b before a sorts in descending order: dates 300 and 100 put 300 first.
                return Long.compare(dateOf(b), dateOf(a));
            }
        });
        emptyText.setVisibility(stories.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private boolean contains(NewsStory story) {
        for (NewsStory shown : stories) {
            // Stories whose postId is null never match, so such stories can be added more than
            // once.
            if (shown.postId != null && shown.postId.equals(story.postId)) {
                return true;
            }
        }
        return false;
    }

    private static long dateOf(NewsStory story) {
        try {
            // The date is parsed as a number; a null or non-numeric date counts as 0 and sorts
            // last.
            return Long.parseLong(story.dateString);
        } catch (Exception e) {
            return 0L;
        }
    }

    private void showEmpty() {
        progressBar.setVisibility(View.GONE);
        // The message depends on the connection at the moment the list turns out empty: with no
        // network it shows the no-network text instead.
        emptyText.setText(Helper.isNetworkAvailable(activity) ? R.string.location_news_empty : R.string.notification_hub_no_network);
        emptyText.setVisibility(View.VISIBLE);
    }
}
