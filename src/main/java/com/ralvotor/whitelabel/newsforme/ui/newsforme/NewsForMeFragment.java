/*
 * Builds the News For Me screen. It reads the cached menu JSON from the "AppConfig" preferences
 * and keeps each menu category that its Remote Config entry confirms. It writes those categories
 * into the configured category_detail sections, drops sections the user has stored settings for,
 * and hands the rest to an Epoxy controller. onCreateView must run before onActivityCreated,
 * because the latter uses rootView and the Remote Config instance that the former sets up. Each
 * category starts its own fetch, and the pendingFetches counter lets the last callback run the
 * section setup once.
 */
package com.ralvotor.whitelabel.newsforme.ui.newsforme;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.HoroscopeCategory;
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeSection;
import com.ralvotor.whitelabel.entity.designConfigs.WeatherCategory;
import com.ralvotor.whitelabel.newsforme.controller.NewsForMeEpoxyController;
import com.ralvotor.whitelabel.newsforme.db.NewsForMeSettingModel;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.log.WLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsForMeFragment extends Fragment {


    /**
     * Set in onActivityCreated; used as the context for preferences, the database and the Remote
     * Config listeners.
     */
    private FragmentActivity activity;
    /**
     * Section list from the app's design configuration; its category_detail entries are filled in
     * place with the enabled categories.
     */
    ArrayList<NewsForMeSection> sections;
    private NewsForMeEpoxyController epoxyController;
    private FirebaseRemoteConfig remoteConfig;
    private ProgressBar progressBar;
    /**
     * Copy of sections minus those matched by stored settings; this is what the controller shows
     * and what the notify methods update.
     */
    private ArrayList<NewsForMeSection> displaySections;
    /** Remote Config fetches started for the menu's categories whose answers have not come yet. */
    private int pendingFetches;

    private View rootView;

    /**
     * Reads the menu JSON saved under the "menu" key. An empty value, or one that fails to parse,
     * stops here: no sections are filled and the progress bar set visible in onActivityCreated
     * stays on.
     */
    private void loadMenuFromConfig() {
        RwPref menuPref = RwPref.getInstance(activity, "AppConfig");

        String menu = menuPref.getString("menu", "");

        if (menu != null && !TextUtils.isEmpty(menu)) {
            try {
                JSONObject jsonObject = new JSONObject(menu);
                parseMenu(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the menu tree depth first, recursing into each "sub_category" array before handling
     * its parent, so the children's fetches start first. Every object starts one Remote Config
     * fetch and adds to pendingFetches. Matched categories are appended to the shared list as
     * their fetch completes, so the list's order follows completion order, not menu order.
     */
    private void parseCategories(JSONArray jsonArray, ArrayList<Category> categories, boolean isSubCategory) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                JSONArray sub_category = jsonObject.optJSONArray("sub_category");
                if (sub_category != null && sub_category.length() > 0) {
                    parseCategories(sub_category, categories, true);
                }
                String name = jsonObject.optString("name");
                String catValue = jsonObject.optString("id");
                String type = jsonObject.optString("type");
                String icon = jsonObject.optString("icon");

                // If got disabled from Firebase, then the category should not be added to the items to show.

                String cacheKeyId = "cat_" + catValue;

                String finalCatValue = catValue;
                // Counted before the fetch starts, so parseMenu can tell whether any answer is
                // still due.
                pendingFetches++;
                // The listener is registered with the activity, so it is tied to that activity's
                // lifecycle.
                remoteConfig.fetchAndActivate()
                        .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    boolean updated = task.getResult();
                                    String catValueInRemoteConfig = remoteConfig.getString(cacheKeyId);
                                    WLLog.d("firebaseRemoteConfig", "cat value in remote config for key " + cacheKeyId + " is- " + catValueInRemoteConfig);
                                    WLLog.d("firebaseRemoteConfig", "catValueInRemoteConfig- " + catValueInRemoteConfig);
                                    WLLog.d("firebaseRemoteConfig", "catValue simple - " + catValue);
                                    // For id "45" the key is "cat_45", and the category is kept
                                    // only if Remote Config returns "45" for it, compared without
                                    // case; a missing or different value leaves it out.
                                    if (catValueInRemoteConfig.equalsIgnoreCase(catValue)) {
                                        WLLog.d("firebaseRemoteConfig", "in if case- " + cacheKeyId);
                                        Category category = new Category(finalCatValue, name, type, icon, null, "");
                                        categories.add(category);
                                    } else {
                                        WLLog.d("firebaseRemoteConfig", "in else case- " + cacheKeyId);
                                    }
                                    WLLog.d("firebaseRemoteConfig", categories.size() + " categories size in 1");
                                } else {
                                    // A failed fetch adds no category but still counts down below,
                                    // so it does not hold up the setup.
                                    WLLog.d("firebaseRemoteConfig", "Up-dation failed");
                                }
                                // The last answer to come fills the sections, with every category
                                // the site's Remote Config turned on.
                                if (--pendingFetches == 0) {

                                    setupRemoteDataInCategoryDetails(categories);
                                }
                            }
                        });


            }
        }
    }

    /**
     * A menu without a "data" array, or one that starts no fetch, sets up the sections at once.
     */
    private void parseMenu(JSONObject jsonObject) {
        JSONArray results = jsonObject.optJSONArray("data");
        ArrayList<Category> arrayList = new ArrayList<>();
        if (results != null) {
            parseCategories(results, arrayList, false);
        }
        // All fetches have been started by now, so zero means none was, and no callback will run
        // the setup.
        if (pendingFetches == 0) {
            setupRemoteDataInCategoryDetails(arrayList);
        }
    }

    /**
     * Hides the progress bar, then on an IO thread removes from a copy of sections each section
     * whose nonzero sectionId matches the id of a stored setting row. Sections with id 0 are
     * always kept. The result goes to the controller on the main thread.
     */
    private void filterSections() {
        progressBar.setVisibility(View.GONE);
        // clone copies the list but shares the section objects, so edits made to a section through
        // either list show in both.
        displaySections = (ArrayList<NewsForMeSection>) sections.clone();

        Observable.fromCallable(() -> {
            AppDatabase appDatabase = AppDatabase.getDatabase(activity);
            List<NewsForMeSettingModel> list = appDatabase.newsForMeSettingDao().fetchAllStories();

            for (NewsForMeSection newsForMeSection : sections) {
                if (newsForMeSection.sectionId != 0) {
                    for (NewsForMeSettingModel settingModel : list) {
                        if (newsForMeSection.sectionId == settingModel.getId()) {
                            displaySections.remove(newsForMeSection);
                        }
                    }
                }
            }

            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (sections != null) {
                epoxyController.setData(displaySections);
            }
        });
    }

    /**
     * Pairs category_detail sections with the enabled categories in list order. With three such
     * sections and two categories A and B, the first section gets A's name and id, the second gets
     * B's, and the third gets id "-1". Other section types are left alone, and filterSections
     * always runs at the end.
     */
    private void setupRemoteDataInCategoryDetails(ArrayList<Category> categories) {
        int i = 0;
        WLLog.d("firebaseRemoteConfig", "in setupRemoteDataInCategoryDetails");
        for (NewsForMeSection newsForMeSection : sections) {
            WLLog.d("firebaseRemoteConfig", newsForMeSection.sectionType);
            WLLog.d("firebaseRemoteConfig", categories.size() + " categories size");
            if (newsForMeSection.sectionType.equalsIgnoreCase("category_detail")) {
                if (categories.size() > 0 && i < categories.size()) {
                    Category category = categories.get(i);
                    newsForMeSection.category.Name = category.Name;
                    newsForMeSection.category.categoryId = category.categoryId;
                    i++;
                    WLLog.d("firebaseRemoteConfig", "Category Name & id: " + category.Name + " " + category.categoryId);
                    WLLog.d("firebaseRemoteConfig", "Home Section: " + ((Category) newsForMeSection.category).Name);
                    WLLog.d("firebaseRemoteConfig", "Home Section: " + ((Category) newsForMeSection.category).categoryId);
                } else {
                    ((Category) newsForMeSection.category).categoryId = "-1";
                }
            }
        }
        WLLog.d("firebaseRemoteConfig", "exiting setupRemoteDataInCategoryDetails");
        filterSections();

    }


    public static NewsForMeFragment newInstance() {
        return new NewsForMeFragment();
    }

    /**
     * Rebuilds the list from displaySections, which is set once filterSections has run.
     */
    public void notifyAdapter() {
        epoxyController.setData(displaySections);
    }

    /**
     * Gives the data to the first section whose category is a HoroscopeCategory, then rebuilds the
     * list.
     */
    public void notifyAdapterForHoroscope(String data) {
        ArrayList<NewsForMeSection> epoxySection = displaySections;
        for (NewsForMeSection newsForMeSection : epoxySection) {
            if (newsForMeSection.category instanceof HoroscopeCategory) {
                ((HoroscopeCategory) newsForMeSection.category).setChangedJsonData(data);
                break;
            }
        }
        notifyAdapter();
    }

    public void notifyAdapterForFeed() {
    }

    /**
     * Sets up the progress bar, controller and sections before loading the menu, because the load
     * can reach filterSections at once, and filterSections uses all three.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        NewsForMeViewModel viewModel = ViewModelProviders.of(this).get(NewsForMeViewModel.class);

        HashMap<String, Integer> stringIntegerHashMap = AppConfiguration.getInstance().design.getNewsForMeConfig().getSectionTypeHashMap();
        EpoxyRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.parentPB);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        epoxyController = new NewsForMeEpoxyController(activity);
        epoxyController.setSectionsHashMap(stringIntegerHashMap);
        recyclerView.setController(epoxyController);

        sections = AppConfiguration.getInstance().design.getNewsForMeConfig().getNewsForMeSectionList();
        progressBar.setVisibility(View.VISIBLE);
        loadMenuFromConfig();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.news_for_me_fragment, container, false);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Lets a fetch go to the server at most once every 10 seconds; fetches within that window
        // are answered from cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        return rootView;
    }

    /**
     * Sets the city on the first WeatherCategory section, then rebuilds the list.
     */
    public void notifyAdapter(String cityValue) {
        ArrayList<NewsForMeSection> epoxySection = displaySections;
        for (NewsForMeSection newsForMeSection : epoxySection) {
            if (newsForMeSection.category instanceof WeatherCategory) {
                ((WeatherCategory) newsForMeSection.category).setCityValue(cityValue);
                break;
            }
        }
        notifyAdapter();
    }
}
