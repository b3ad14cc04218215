/*
 * Builds a personalised story feed for the user's preferred categories from a local Room cache,
 * topping it up from the server page by page. The constructor runs updateFeedList, which gathers
 * preferred category ids and starts LocalStoriesLoadTask. That task queries the cache per
 * category, merges and sorts the results and passes them to GetDataInterface.getData, or asks
 * fetchPage for more when nothing matched. Fetched pages go through StoryInsertTask into the
 * cache, which then either reloads the local stories or requests the next page. The tasks share
 * pageNumber, retryCount, lastDateString and the two story counts, and each task delivers its
 * result on the main thread in onPostExecute.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.StoryTracker.AutoCategoryReceiver;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataWorkForUserFeed {
    private final Context context;
    GetDataInterface callback;
    /**
     * Counts server fetches made to fill a short feed; paging stops once it reaches 5.
     */
    int retryCount = 0;
    private ArrayList<String> preferredCategoryIds = new ArrayList<>();
    private ArrayList<DataModel> feedModels;
    private Category feedCategory;
    /**
     * Every story delivered so far; each local load appends to it, and the whole list is sent
     * again.
     */
    private ArrayList<NewsStory> stories = new ArrayList<>();
    /**
     * Next page number to request; it advances each time a load-more fetch is made.
     */
    private int pageNumber = 1;
    /**
     * requestPending lets the empty-cache branch issue a fetch only while it is set;
     * networkAvailable is sampled once in updateFeedList.
     */
    private boolean requestPending = true, networkAvailable;
    /**
     * Date of the oldest story delivered, used as the cursor so later local loads return only
     * older stories.
     */
    private String lastDateString;
    /**
     * totalStoryCount holds the cache row count at the last local load and storedStoryCount the
     * count after the last server insert; comparing them decides whether page 1 is refetched or
     * paging can stop.
     */
    private double totalStoryCount;
    private int storedStoryCount;
    private boolean dataLoaded;
    public GetDataWorkForUserFeed(Context context, GetDataInterface objectGetDataInterface) {
        this.context = context;
        callback = objectGetDataInterface;
        updateFeedList();
    }

    private void loadLocalStories() {
        new LocalStoriesLoadTask().execute();
    }
    /**
     * Requests 40 stories per page: page 2 appends "/cid/0/page/2/record/40/object/" and the
     * full-or-lite string to the base path and website key. When the news-source feature is on and
     * sources are chosen, "/sources/" and the hyphen-separated list are added.
     */
    private void fetchPage(int pageNumber, boolean isLoadMore){
        String fullStory = Helper.getFullOrLiteString(context);
        final String url = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(context).websiteKey
                + "/cid/0/page/" + pageNumber + "/record/40/object/" + fullStory;

        String sources = "";
        if (AppConfiguration.getInstance(this.context).platFormConfig.featuresConfig != null && AppConfiguration.getInstance(this.context).platFormConfig.featuresConfig.isNewsSource()) {
            NewsSourceDataParser newsSourceDataParser = new NewsSourceDataParser(this.context);
            String newsSources = newsSourceDataParser.getHyphenSeparatedValue();
            if (Helper.isContainValue(newsSources)) {
                sources = "/sources/" + newsSources;
            }
        }

        if (Helper.isContainValue(sources)) {
            getTrendingStoriesFromApi((url + sources), isLoadMore);
        } else {
            getTrendingStoriesFromApi(url, isLoadMore);
        }
    }

    public ArrayList<String> getPreferredCategoryAL() {
        return preferredCategoryIds;
    }

    public void getTrendingStoriesFromApi(String url, boolean isLoadMore) {
        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a true status with a non-empty data array is stored; anything else,
                // including a network error, reports error() to the caller.
                if (response.optBoolean("status")) {
                    JSONArray arrayData = response.optJSONArray("data");
                    if (null != arrayData && arrayData.length() > 0) {
                        new StoryInsertTask(arrayData, isLoadMore).execute();
                    } else {
                        callback.error();
                    }
                } else {
                    callback.error();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.error();
            }
        }, true, false);
    }

    /**
     * Resets the feed model to one empty "my_feed" entry, then gathers preferred ids from the
     * receiver and the stored preference. A stored value such as "[12, 34]" loses its brackets and
     * is split on commas and trimmed to "12" and "34". Ids are added to the existing list rather
     * than replacing it, and with no ids at all the caller gets error() straight away.
     */
    public void updateFeedList() {
        networkAvailable = Helper.isNetworkAvailable(context);
        feedCategory = new Category();
        feedCategory.type = "news";
        feedCategory.categoryId = "my_feed";
        ArrayList<Category> arrayCategories = new ArrayList<>();
        arrayCategories.add(feedCategory);
        feedModels = new ArrayList<>();
        DataModel objModel = new DataModel(feedCategory, new ArrayList<NewsStory>(), feedCategory.designType, null);
        feedModels.add(objModel);
        // Read the user preferred categories from pref
        if(AutoCategoryReceiver.Companion.getPreferredCatIdAL().size() > 0) {
            preferredCategoryIds.addAll(AutoCategoryReceiver.Companion.getPreferredCatIdAL());
        }
        String stringPrefCat = Helper.getStringShared(context, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(context).websiteId);
        if(Helper.isContainValue(stringPrefCat)) {
            String splitString = stringPrefCat.replace("[", "").replace("]", "");
            String[] split = splitString.split(",");
            for(String category : split) {
                preferredCategoryIds.add(category.trim());
            }
        }

        if (null != preferredCategoryIds && preferredCategoryIds.size() > 0) {
            loadLocalStories();
        } else {
            callback.error();
        }
    }

    public interface GetDataInterface {
        void getData(ArrayList<DataModel> arrayList);

        void error();
    }

    /**
     * Writes one server page into the cache off the main thread. Afterwards it either reloads
     * local stories (load-more) or keeps paging until enough stories are shown.
     */
    class StoryInsertTask extends AsyncTask<Void, Void, Void> {
        private JSONArray jsonStories;
        private boolean reloadLocal;

        StoryInsertTask(JSONArray jsonStories, boolean reloadLocal) {
            this.jsonStories = jsonStories;
            this.reloadLocal = reloadLocal;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for(int i=0; i<jsonStories.length(); i++) {
                    NewsStory story = new NewsStory(jsonStories.getJSONObject(i));
                    // Rows that conflict with stored ones are skipped by the DAO's IGNORE
                    // strategy.
                    AppDatabase.getDatabase(context).personalisedDao().insertStories(story);
                }
                storedStoryCount = AppDatabase.getDatabase(context).personalisedDao().getStoryCount();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dataLoaded = true;
            // A load-more fetch re-reads the cache, which, once stories have been shown, returns
            // only those older than lastDateString.
            if(this.reloadLocal) {
                loadLocalStories();
            } else {
                // Stops when the cache grew past the count seen at the last local load, when at
                // least 6 stories are shown, or after 5 retries. Otherwise it fetches the current
                // page and advances: pageNumber 2 fetches page 2 and leaves 3 for next time.
                if (storedStoryCount > totalStoryCount || stories.size() >= 6 || retryCount >=5) {
                    ;
                } else {
                    int curPageNumber = pageNumber;
                    retryCount = retryCount + 1;
                    pageNumber = pageNumber + 1;
                    fetchPage(curPageNumber, true);
                }
            }
        }
    }

    /**
     * Gathers cached stories for every preferred category: all of them on the first load, and
     * afterwards only those older than lastDateString. Results from overlapping categories are
     * merged without duplicates by NewsStory's equality, keeping first-seen order, then sorted
     * newest first by dateString parsed as a long.
     */
    class LocalStoriesLoadTask extends AsyncTask<Void, Void, List<NewsStory>> {
        @Override
        protected List<NewsStory> doInBackground(Void... voids) {
            List<NewsStory> storyList = new ArrayList<>();
            for (int i = 0; i < preferredCategoryIds.size(); i++) {
                WLLog.e("preferredCategoryAL" , "value- " + preferredCategoryIds.get(i));
                try {
                    if(stories.size() == 0) {
                        storyList.addAll(AppDatabase.getDatabase(context).personalisedDao().fetchStoriesFilterByCategory(preferredCategoryIds.get(i)));
                    } else {
                        storyList.addAll(AppDatabase.getDatabase(context).personalisedDao().fetchStoriesFilterByDateCategory(preferredCategoryIds.get(i), lastDateString));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            totalStoryCount = AppDatabase.getDatabase(context).personalisedDao().getStoryCount();
            Set<NewsStory> arrStories = new LinkedHashSet<>(storyList);
            // Clear the list
            storyList.clear();
            // add all the elements of the set which will not have the duplicates
            storyList.addAll(arrStories);
            // The comparator puts story2 first, which gives descending dates; dateString must hold
            // a number for parseLong.
            Collections.sort(storyList, (story1, story2) -> Long.compare(Long.parseLong(story2.dateString), Long.parseLong(story1.dateString)));
            return storyList;
        }

        @Override
        protected void onPostExecute(List<NewsStory> storyList) {
            super.onPostExecute(storyList);

            try {
                if (null != storyList && storyList.size() > 0) {
                    dataLoaded = true;
                    // After the descending sort the last story is the oldest, so it becomes the
                    // cursor for the next load.
                    lastDateString = storyList.get(storyList.size() - 1).dateString;
                    // The cache holds more rows than after the last insert (0 before any insert),
                    // so page 1 is refetched as a refresh; passing false makes StoryInsertTask
                    // continue paging instead of reloading the cache.
                    if (totalStoryCount > storedStoryCount) {
                        pageNumber = pageNumber + 1;
                        fetchPage(1, false);
                    }
                    stories.addAll(storyList);
                    feedModels.clear();
                    DataModel objModel = new DataModel(feedCategory, stories, feedCategory.designType, null);
                    feedModels.add(objModel);
                    // The whole accumulated list goes out each time, wrapped in a single
                    // DataModel.
                    callback.getData(feedModels);
                } else if (networkAvailable) {
                    int pageNumber = 0;
                    // here check if stories have atleast 6 stories and there is maximum of 5 retry
                    if (stories.size() < 6 && (retryCount < 5)) {
                        pageNumber = GetDataWorkForUserFeed.this.pageNumber;
                        GetDataWorkForUserFeed.this.pageNumber = GetDataWorkForUserFeed.this.pageNumber + 1;
                        retryCount = retryCount+1;
                        requestPending = true;
                    } else {
                        // Fetch page which is at the end
                        pageNumber =(int) (Math.ceil(totalStoryCount / 40) + 1);
                    }

                    // All preferred categories doesn't have any stories ask server and update the status
                    if (requestPending) {
                        // The flag is cleared before fetching, so this branch fetches again only
                        // after the retry path sets it; once 5 retries are spent the caller gets
                        // error().
                        requestPending = false;
                        fetchPage(pageNumber, true);
                    } else if (5 == retryCount){
                        callback.error();
                    }
                } else {
                    // Failure Case
                    callback.error();
                }
            } catch (Exception e) {
                WLLog.e("myfeed- ", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
