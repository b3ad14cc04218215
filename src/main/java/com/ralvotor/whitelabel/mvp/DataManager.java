/*
 * Loads story lists for the home screen's categories. getStoryForHome and getStoryForBriefHome
 * loop over the categories and skip every non-story section type. For each story category they
 * build a URL with getUrl and call downloadData, which sends a JSON request through NetworkUtil. A
 * successful response with data goes to parseStories, which builds NewsStory objects on an IO
 * thread. It then hands a one-item DataModel list to the StoryResponseListener on the main thread,
 * tagged with the category's list index. getUrl writes the shared recordCount and lastUrl fields
 * on every call.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;

import com.android.volley.Response;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.BannerADCategory;
import com.ralvotor.whitelabel.entity.designConfigs.CricketCategory;
import com.ralvotor.whitelabel.entity.designConfigs.CustomCategoryBanner;
import com.ralvotor.whitelabel.entity.designConfigs.CustomDoubleCategory;
import com.ralvotor.whitelabel.entity.designConfigs.CustomMiscCategory;
import com.ralvotor.whitelabel.entity.designConfigs.E_PaperCategory;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperCollectionCategory;
import com.ralvotor.whitelabel.entity.designConfigs.HoroscopeCategory;
import com.ralvotor.whitelabel.entity.designConfigs.PollsCategory;
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingCategory;
import com.ralvotor.whitelabel.entity.designConfigs.WeatherCategory;
import com.ralvotor.whitelabel.entity.designConfigs.WebviewCategory;
import com.ralvotor.whitelabel.multilivetv.MultipleLiveTVCategory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {

    /**
     * Created on the first getInstance call with the application context. Contexts passed on later
     * calls are ignored.
     */
    private static DataManager instance;
    private Context context;
    /**
     * Reassigned to the per-page count on every getUrl call.
     */
    private int recordCount = 20;
    /**
     * The most recently built request URL.
     */
    String lastUrl = "";


    private void parseStories(Context context, JSONArray storyArr, Category category, StoryResponseListener responseListener, int pos, boolean showLoader, ErrorListener errorListener) {
        // Filled inside the IO-thread callable and read in the main-thread subscriber, which only
        // runs after the callable has returned.
        ArrayList<NewsStory> recentLst = new ArrayList<>();

        Observable.fromCallable(() -> {
            int count = storyArr.length();
            JSONObject objStory;

            // A JSONException skips only that element. Each parsed story is stamped with the
            // category's id, name, colour and type.
            for (int i = 0; count > i; i++) {
                try {
                    objStory = storyArr.getJSONObject(i);
                    NewsStory story = new NewsStory(objStory);

                    story.categoryId = category.categoryId;
                    story.categoryName = category.Name;
                    story.categoryColor = category.categoryColor;
                    story.categoryType = category.type;

                    if (!Helper.isStoryUnique(recentLst, story)) {
                        recentLst.add(story);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // If no story survives parsing, neither the response listener nor the error listener
            // is called.
            if (recentLst != null && recentLst.size() > 0) {

                ArrayList<DataModel> models = new ArrayList<>();
                // All of this category's stories go into one DataModel, together with the
                // category's design type.
                models.add(new DataModel(category, recentLst, category.designType, null));
                responseListener.onResponse(models, pos, showLoader);
            }
        }, throwable -> {
            if (errorListener != null)
                errorListener.onError();

        });

    }

    private DataManager(Context context) {
        this.context = context;
    }

    public static DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Sends one category request. refreshListener is switched off on every outcome. Caching is
     * turned on unless noCache is true.
     */
    public void downloadData(Category category, String url, StoryResponseListener responseListener,
                             ErrorListener errorListener, boolean showLoader, int pos, RefreshListener refreshListener, boolean noCache, int page, boolean onlyMasthead) {


        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (refreshListener != null) {
                    refreshListener.onRefresh(false);
                }

                try {
                    // A false "status" reports an error. A true status with a missing or empty
                    // "data" array calls no listener at all.
                    if (response.optBoolean("status")) {
                        JSONArray storyArr = response.optJSONArray("data");
                        if (storyArr != null && storyArr.length() > 0) {
                            parseStories(context, storyArr, category, responseListener, pos, showLoader, errorListener);
                        }

                    } else {
                        errorListener.onError();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    errorListener.onError();
                }
            }
        }, error -> {
            if (refreshListener != null) {
                refreshListener.onRefresh(false);
            }
            errorListener.onError();
        }, !noCache, false);

    }

    /**
     * Same flow as getStoryForHome, except the page size comes from each category's postCount.
     * Each request runs independently, so responses can arrive in any order; pos, the category's
     * index in categoryList, tells the listener where each result belongs.
     */
    public void getStoryForBriefHome(boolean initialLoading, int page, ArrayList<Category> categoryList, StoryResponseListener responseListener, ErrorListener errorListener, RefreshListener refreshListener, boolean noCache, boolean onlyMasthead) {
        if (categoryList != null) {
            int sizee = categoryList.size();
            Category category;
            for (int index = 0; index < sizee; ++index) {

                category = categoryList.get(index);

                // Only plain story categories make a request. When onlyMasthead is true, no
                // category does.
                if (!(category instanceof E_PaperCategory)
                        && !(category instanceof WeatherCategory)
                        && !(category instanceof HoroscopeCategory)
                        && !(category instanceof NativeAdsCategory)
                        && !(category instanceof CustomDoubleCategory)
                        && !(category instanceof WebviewCategory)
                        && !(category instanceof CustomCategoryBanner)
                        && !(category instanceof CricketCategory)
                        && !(category instanceof CustomMiscCategory)
                        && !(category instanceof BannerADCategory)
                        && !(category instanceof EpaperCollectionCategory)
                        && !(category instanceof PollsCategory)
                        && !(category instanceof UserRatingCategory)
                        && !(category instanceof MultipleLiveTVCategory)
                        && !onlyMasthead) {
                    int PERPAGE_RECORD = category.postCount;

                    // Both branches make the same download call. The initial first-page load also
                    // turns the refresh indicator on first. showLoader is true only for page 1.
                    if (initialLoading && page == 1) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh(true);
                        }
                        downloadData(category, getUrl(category.categoryId, page, PERPAGE_RECORD), responseListener,
                                errorListener, page == 1, index, refreshListener,
                                noCache, page, onlyMasthead);

                    } else {
                        downloadData(category, getUrl(category.categoryId, page, PERPAGE_RECORD), responseListener,
                                errorListener, page == 1, index, refreshListener,
                                noCache, page, onlyMasthead);
                    }

                }
            }
        }
    }

    public void getStoryForHome(boolean initialLoading, int page, ArrayList<Category> categoryList, StoryResponseListener responseListener, ErrorListener errorListener, RefreshListener refreshListener, boolean noCache, boolean onlyMasthead) {
        if (categoryList != null) {
            int sizee = categoryList.size();
            Category category;
            for (int index = 0; index < sizee; ++index) {

                category = categoryList.get(index);

                if (!(category instanceof E_PaperCategory)
                        && !(category instanceof WeatherCategory)
                        && !(category instanceof HoroscopeCategory)
                        && !(category instanceof NativeAdsCategory)
                        && !(category instanceof CustomDoubleCategory)
                        && !(category instanceof WebviewCategory)
                        && !(category instanceof CustomCategoryBanner)
                        && !(category instanceof CricketCategory)
                        && !(category instanceof CustomMiscCategory)
                        && !(category instanceof BannerADCategory)
                        && !(category instanceof EpaperCollectionCategory)
                        && !(category instanceof PollsCategory)
                        && !(category instanceof UserRatingCategory)
                        && !(category instanceof MultipleLiveTVCategory)
                        && !onlyMasthead) {

                    // Like the brief variant, but with a fixed page size of 20 stories per
                    // category.
                    if (initialLoading && page == 1) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh(true);
                        }
                        downloadData(category, getUrl(category.categoryId, page, 20), responseListener,
                                errorListener, page == 1, index, refreshListener,
                                noCache, page, onlyMasthead);

                    } else {
                        downloadData(category, getUrl(category.categoryId, page, 20), responseListener,
                                errorListener, page == 1, index, refreshListener,
                                noCache, page, onlyMasthead);
                    }

                }
            }
        }
    }

    /**
     * Builds a URL of the form POST_BY_CATEGORY + websiteKey +
     * "/cid/{id}/page/{page}/record/{n}/object/{obj}", plus "/sources/{names}" when news sources
     * apply. For example, category "12", page 2 and 20 records give
     * ".../cid/12/page/2/record/20/object/{obj}".
     */
    public String getUrl(String categoryId, int page, int perPageRecord) {

        if (context.getPackageName().equalsIgnoreCase("com.example.newsapp")) {
            recordCount = 40;
        }
        // After this line, recordCount always equals perPageRecord.
        recordCount = perPageRecord;

        String postObject = Helper.getFullOrLiteString(context);

        boolean isNewsSourceEnabled = false;

        // A null features config leaves news sources off.
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null) {
            isNewsSourceEnabled = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isNewsSource();
        }

        String sourceSelectionKey = "";
        // The sources segment is added only when the feature is on and the hyphen-joined source
        // names are non-empty.
        if (isNewsSourceEnabled) {
            String hyphenNewsSourceName = new NewsSourceDataParser(context).getHyphenSeparatedValue();
            if (Helper.isContainValue(hyphenNewsSourceName)) {
                sourceSelectionKey = "/sources/" + hyphenNewsSourceName;
            }
        }

        if (Helper.isContainValue(sourceSelectionKey)) {
            lastUrl = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(context).websiteKey + "/cid/"
                    + categoryId + "/page/"
                    + page + "/record/" + this.recordCount + "/object/" + postObject + sourceSelectionKey;
        } else {
            lastUrl = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(context).websiteKey + "/cid/"
                    + categoryId + "/page/"
                    + page + "/record/" + this.recordCount + "/object/" + postObject;
        }

        return lastUrl;
    }

    /**
     * pos is the category's index in the list passed to the loader. showLoader is true for page 1.
     */
    public interface StoryResponseListener {
        void onResponse(ArrayList<DataModel> stories, int pos, boolean showLoader);
    }

    public interface ErrorListener {
        void onError();
    }

    /**
     * Called with true when an initial first-page load starts, and with false on each response or
     * network error.
     */
    public interface RefreshListener {
        void onRefresh(boolean isRefreshing);
    }

}
