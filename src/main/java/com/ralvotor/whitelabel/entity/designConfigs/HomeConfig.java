/*
 * Parses a home-screen layout (the main home or a category's own home) from the app's JSON
 * configuration into two index-aligned lists: the HomeSection for each kept section and the
 * Category it renders. Both constructors pick the layout object and call homeConfigWork, which
 * reads the "s" switch and look-and-feel fields, then walks the section array and picks a Category
 * for each section_type. Premium checks, user-rating rules and a popular-post time window can drop
 * a section, and a failure inside one section skips only that section. A repeated category id
 * makes the later section start where the earlier one stops.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.multilivetv.MultipleLiveTVCategory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeConfig {


    /**
     * One entry per kept section, at the same index as its Category in homeCategoryList; null when
     * status is false, and empty when the section list could not be read.
     */
    public ArrayList<HomeSection> homeSectionsList;
    public ArrayList<Category> homeCategoryList;
    /**
     * Value of the layout's "s" key; false when it cannot be read, and then nothing else in the
     * layout is parsed.
     */
    public boolean status;
    public String homeCatName, backgroundColor, homeCatIcon,designType;
    public boolean showNativeAds = true;
    /**
     * From "renderassubcategory"; false when the key is absent.
     */
    public boolean renderSubHome;

    public ArrayList<String> getHomeSectionsHorizantolCatList() {
        return homeSectionsHorizantolCatList;
    }

    /**
     * Created fresh for each parse and passed into every HomeSection, which hands it on to
     * SectionConfig; null when the layout has no sections.
     */
    HashMap<String, Integer> sectionDesignTypeHashMap;
    /**
     * Names listed in design.horizontal_sections; filled only on the main home path, so a
     * category-home parse leaves it null unless the setter is used.
     */
    private ArrayList<String> homeSectionsHorizantolCatList;

    public HashMap<String, Integer> getSectionDesignTypeHashMap() {
        return sectionDesignTypeHashMap;
    }

    /**
     * Maps each section_type string, with the casing used in the JSON, to an integer code; types
     * are matched ignoring case, so "Weather" and "weather" become two keys with the same code.
     * Some branches record the code even when they build no category, so a key here does not prove
     * that the section was kept.
     */
    HashMap<String, Integer> sectionTypeHashMap;

    public HashMap<String, Integer> getSectionTypeHashMap() {
        return sectionTypeHashMap;
    }

    public void setHomeSectionsHorizantolCatList(ArrayList<String> homeSectionsHorizantolCatList) {
        this.homeSectionsHorizantolCatList = homeSectionsHorizantolCatList;
    }


    /**
     * Parses the main home layout stored under "home"; nativeAdJsonObject holds the ad definitions
     * that ad_carousal sections look up by their name.
     */
    public HomeConfig(Context context, JSONObject jsonObject, JSONObject nativeAdJsonObject) {
        JSONObject oHomeDefObj = new JSONObject();

        try {
            oHomeDefObj = jsonObject.optJSONObject("home");
        } catch (Exception ignored) {
        }

        homeConfigWork(context, jsonObject, oHomeDefObj, false, null, nativeAdJsonObject);

    }


    /**
     * Parses a category's own home page from "categoryhome", taking its sections from inJsonArray
     * instead of the layout's design.sections; no ad definitions are passed on this path.
     */
    public HomeConfig(Context context, JSONObject jsonObject, JSONArray inJsonArray) {

        JSONObject oCatHomeDefObj = new JSONObject();

        try {
            oCatHomeDefObj = jsonObject.optJSONObject("categoryhome");
        } catch (Exception ignored) {
        }

        homeConfigWork(context, jsonObject, oCatHomeDefObj, true, inJsonArray, null);

    }

    /**
     * Shared parse for both constructors; loadCategoryHome selects where the section array comes
     * from, and jArray is read only when it is true.
     */
    private void homeConfigWork(Context context, JSONObject jsonObject, JSONObject oHomeDefObj, boolean loadCategoryHome, JSONArray jArray, JSONObject nativeAdJsonObject) {

        // Read once and reused by the weather, fabrication and user-rating checks; the horoscope
        // and popularPost branches read the configuration again.
        FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        //parsing home section
        try {
            // Any exception while reading the switch counts as off.
            status = Helper.customBoolean(oHomeDefObj, "s");

        } catch (Exception e) {
            status = false;
        }

        // With status false every field other than status keeps its default, so the lists and maps
        // stay null.
        if (status) {

            try {
                // Falls back to "Home" when the key is absent.
                homeCatName = oHomeDefObj.getString("name");
            } catch (Exception e) {
                homeCatName = "Home";
            }

            try {
                renderSubHome = oHomeDefObj.optBoolean("renderassubcategory");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dark theme replaces any configured "bg" with a fixed dark color; otherwise "bg"
            // is used, falling back to white.
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
                backgroundColor = "#0f0d0b";
            } else {
                try {
                    backgroundColor = oHomeDefObj.getString("bg");
                } catch (Exception e) {
                    backgroundColor = "#FFFFFF";
                }
            }

            try {
                homeCatIcon = oHomeDefObj.getString("icon");
            } catch (Exception e) {
                homeCatIcon = "";
            }

            try {
                // Defaults to "verticallisting" when either "design" or its "designType" is
                // missing.
                designType = oHomeDefObj.getJSONObject("design").getString("designType");
            } catch (Exception e) {
                designType = "verticallisting";
            }

            try {
                JSONArray jSectionArray = null;
                JSONObject jDesignObject = oHomeDefObj.optJSONObject("design");
                // The category-home path never reads design.sections or horizontal_sections, so
                // homeSectionsHorizantolCatList is not built here.
                if (loadCategoryHome) {
                    jSectionArray = jArray;
                } else {
                    if (jDesignObject != null) {
                        jSectionArray = jDesignObject.optJSONArray("sections");
                        homeSectionsHorizantolCatList = new ArrayList<>();
                        JSONArray jSectionHorizentalName = jDesignObject.optJSONArray("horizontal_sections");

                        if (jSectionHorizentalName != null) {
                            for (int i = 0; i < jSectionHorizentalName.length(); i++) {
                                // A failure here falls through to the outer catch at the bottom,
                                // which leaves both lists empty.
                                homeSectionsHorizantolCatList.add(jSectionHorizentalName.getString(i));
                            }
                        }
                    }
                }

                Category category;
                // New lists for each parse; with no sections both lists stay empty, while the two
                // hash maps are not created and remain null.
                homeSectionsList = new ArrayList<>();
                homeCategoryList = new ArrayList<>();
                homeSectionsList.clear();
                if (jSectionArray != null && jSectionArray.length() > 0) {
                    sectionTypeHashMap= new HashMap<>();
                    sectionDesignTypeHashMap = new HashMap<>();
                    for (int i = 0; i < jSectionArray.length(); i++) {
                        try {

                        JSONObject sectionObject = jSectionArray.getJSONObject(i);
                        // The HomeSection is built first; its category is a separate object from
                        // the one picked below, except for ad_carousal. An exception from its
                        // constructor skips the whole section.
                        HomeSection homeSection = new HomeSection(context, sectionObject, jsonObject,sectionDesignTypeHashMap, oHomeDefObj, nativeAdJsonObject);
                        String designType="";

                        category = null;
                        // Throws when section_type is missing. The per-section catch then skips
                        // this section and keeps the ones already parsed.
                        designType = sectionObject.getString("section_type");
                        // Each branch sets category, where null drops the section, and records an
                        // integer code for this type in sectionTypeHashMap.
                        if (designType.equalsIgnoreCase("category_detail")) {
                            category = new Category(sectionObject.getJSONObject("value"));
                            sectionTypeHashMap.put(designType,37);
                        } else if (designType.equalsIgnoreCase("firework_video")) {
                            category = new FireworkConfig(context, sectionObject, designType);
                            sectionTypeHashMap.put(designType,48);
                        } else if (designType.equalsIgnoreCase("personalised_section")) {
                            try {
                                // Kept only when the section's "s" is 1; a missing or non-numeric
                                // "s" is swallowed and the section is dropped without a code.
                                if (sectionObject.getInt("s") == 1) {
                                    category = new PersonalizedCategory(context, sectionObject, designType);
                                    sectionTypeHashMap.put(designType,49);
                                }
                            } catch (Exception e) {
                            }
                        } else if (designType.equalsIgnoreCase("weather")) {
                            // Skipped only when the feature is premium and its status is off; with
                            // no features configuration at all the section is always built.
                            if (featuresConfig != null) {
                                //weather is premium feature
                                if (featuresConfig.weatherConfig.isPremiumFeature() && !featuresConfig.weatherConfig.isStatus()) {
                                    //the user have not enabled the feature subscription
                                } else {
                                    category = new WeatherCategory(context, sectionObject, designType);
                                    sectionTypeHashMap.put(designType,25);
                                }
                            } else {
                                category = new WeatherCategory(context, sectionObject, designType);
                                sectionTypeHashMap.put(designType,25);
                            }
                        } else if (designType.equalsIgnoreCase("bannerAd")) {
                            category = new BannerADCategory(context, sectionObject, designType);
                            sectionTypeHashMap.put(designType,31);
                        } else if (designType.equalsIgnoreCase("horoscope")) {
                            // Same premium rule as weather, with each outcome logged.
                            if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
                                if (AppConfiguration.getInstance().platFormConfig.featuresConfig.horoscope.isPremiumFeature()
                                        && !AppConfiguration.getInstance().platFormConfig.featuresConfig.horoscope.isStatus()) {
                                    WLLog.d("HomeConfig", "horoscope is premium and not enabled ( due to user not subscribed)");
                                } else {
                                    WLLog.d("HomeConfig", "horoscope is premium and enabled");
                                    category = new HoroscopeCategory(context, sectionObject, designType);
                                    sectionTypeHashMap.put(designType,26);
                                }
                            } else {
                                WLLog.d("HomeConfig", "horoscope for home section feature config null");
                                category = new HoroscopeCategory(context, sectionObject, designType);
                                sectionTypeHashMap.put(designType,26);
                            }

                        } else if (designType.equalsIgnoreCase("my_feed")) {
                            category = new MyFeedCategory(context, sectionObject, designType);
                            sectionTypeHashMap.put(designType,42);
                        } else if (designType.equalsIgnoreCase("unread_section")) {
                            category = new MyFeedCategory(context, sectionObject, designType);
                            sectionTypeHashMap.put(designType,50);
                        }  else if (designType.equalsIgnoreCase("web_series")) {
                            category = new MyFeedCategory(context, sectionObject, designType);
                            sectionTypeHashMap.put(designType,53);
                        }
                        else if (designType.equalsIgnoreCase("nativead")) {
                            // nativead and ad_carousal share code 41.
                            category = new NativeAdsCategory(context);
                            sectionTypeHashMap.put(designType,41);
                        } else if (designType.equalsIgnoreCase("ad_carousal")) {
                            // The carousel's ad definition, which HomeSection looked up by the section's name.
                            category = homeSection.category;
                            sectionTypeHashMap.put(designType,41);
                        } else if (designType.equalsIgnoreCase("customdouble")) {
                            category = new CustomDoubleCategory(context, sectionObject, designType);
                            sectionTypeHashMap.put(designType,23);
                        } else if (designType.equalsIgnoreCase("custom_misc")) {
                            JSONObject jsonObjectResources = jsonObject.optJSONObject("resources");
                            // Without a root "resources" object no category is built and the
                            // section is dropped, though its code is still recorded; multi_tv
                            // below follows the same rule.
                            if (jsonObjectResources != null)
                                category = new CustomMiscCategory(context, sectionObject, jsonObjectResources);
                            sectionTypeHashMap.put(designType,30);
                        } else if (designType.equalsIgnoreCase("multi_tv")) {
                            JSONObject jsonObjectResources = jsonObject.optJSONObject("resources");
                            if (jsonObjectResources != null)
                            category = new MultipleLiveTVCategory(context, sectionObject, jsonObjectResources);
                            sectionTypeHashMap.put(designType,47);
                        } else if (designType.equalsIgnoreCase("web_link")) {
                            category = new WebviewCategory(context, sectionObject, designType);
                            sectionTypeHashMap.put(designType,24);
                        } else if (designType.equalsIgnoreCase("cricket")) {
                            category = new CricketCategory(context, sectionObject, designType);
                            sectionTypeHashMap.put(designType,29);
                        } else if (designType.equalsIgnoreCase("polls")) {
                            category = new PollsCategory(context, sectionObject, designType);
                            sectionTypeHashMap.put(designType,34);
                        }else if (designType.equalsIgnoreCase("fabrication")) {
                            if (featuresConfig != null) {
                                //Fabrication is premium feature
                                if (featuresConfig.fabricationConfig.isPremium() && !featuresConfig.fabricationConfig.isEnable()) {
                                    //the user have not enabled the feature subscription
                                    WLLog.d("HomeConfig", "fabrication is premium and not enabled (user not subscribed)");
                                } else {
                                    WLLog.d("HomeConfig", "fabrication is premium and enabled");
                                    category = new FabricationCategory(context, sectionObject, designType);
                                    sectionTypeHashMap.put(designType,44);
                                }
                            } else {
                                WLLog.d("HomeConfig", "fabrication for home section feature config null");
                                category = new FabricationCategory(context, sectionObject, designType);
                                sectionTypeHashMap.put(designType,44);
                            }

                        } else if (designType.equalsIgnoreCase("must_read_section")) {
                            category = new Category(sectionObject.getJSONObject("value"));
                            sectionTypeHashMap.put(designType,52);
                        }
                        else if (designType.equalsIgnoreCase("trending_section")) {
                            category = new Category(sectionObject.getJSONObject("value"));
                            sectionTypeHashMap.put(designType,54);
                        }
                        else if (designType.equalsIgnoreCase("EpaperCategories_Collection")) {
                            category = new EpaperCollectionCategory(context, sectionObject);
                            sectionTypeHashMap.put(designType,32);
                        }
                        else if (designType.equalsIgnoreCase("custom_cat")) {
                            category = new CustomCategoryBanner(context, sectionObject);
                            sectionTypeHashMap.put(designType,22);
                        }
                        else if (designType.equalsIgnoreCase("user_rating")) {

                            UserRatingConfig ratingConfig = null;
                            if (featuresConfig != null)
                                ratingConfig = featuresConfig.userRatingConfig;

                            FeedWLDBHelper feedWLDBHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(context);

                            // All of these must hold: rating status is 1, more stories have been
                            // read than the configured count (strictly, so with a count of 10, 11
                            // reads qualify and 10 do not), and the "never show" preference is not
                            // set. Code 45 is recorded either way.
                            if (ratingConfig != null && ratingConfig.getStatus() == 1 && feedWLDBHelper.getReadStoryCount() > ratingConfig.getStoryCount() &&
                                    !Helper.getBooleanShared(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", false))
                                category = new UserRatingCategory(context, sectionObject, designType);
                            sectionTypeHashMap.put(designType,45);
                        }
                        else if (designType.equalsIgnoreCase("popularPost")) {
                            // This chain has no null checks, so a missing featuresConfig throws
                            // here and this section is skipped.
                            if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.popularNewsConfig.isEnable()) {
                                long aLong = Helper.getLongShared(context, PopularNewsActivity.class.getName(), "popular_alram_recieve_time");
                                long mill = System.currentTimeMillis();
                                // Minutes since the time stored under popular_alram_recieve_time;
                                // with the 240-minute limit, a time stored three hours ago gives
                                // 180 and keeps the section, while five hours ago gives 300 and
                                // drops it. A stored time later than now gives a negative value,
                                // which also passes.
                                Long propertyNmae = TimeUnit.MILLISECONDS.toMinutes(mill - aLong);
                                if (propertyNmae <= 240)
                                    category = new E_PaperCategory(context, sectionObject);
                            }
                            // Code 22 is shared with custom_cat and the default branch.
                            sectionTypeHashMap.put(designType,22);
                        }
                        else {
                            // Every other type, including epaper, livetv and category_link, is
                            // kept here as an E_PaperCategory with code 22, whatever HomeSection
                            // built for it.
                            category = new E_PaperCategory(context, sectionObject);
                            sectionTypeHashMap.put(designType,22);
                        }

                        if (category != null) {
                            // Stamped with the section_type exactly as written in the JSON.
                            category.designType = designType;
                            boolean categoryiShaving = false;
                            // Chaining applies only when the id passes Helper.isContainValue and
                            // is not "-1".
                            if (Helper.isContainValue(category.categoryId) && !category.categoryId.equalsIgnoreCase("-1"))
                                categoryiShaving = true;
                            //check if the current category link with another category
                            if (categoryiShaving) {
                                try {
                                    // When an earlier section has the same category id, compared
                                    // case-insensitively, this one starts where the latest such
                                    // section ends. For example, if a prior section starts at 0 and
                                    // shows 5 posts, baseIndex becomes 5.
                                    for (int j = homeSectionsList.size() - 1; j >= 0; j--) {
                                        Category homeSectionCategory = homeSectionsList.get(j).category;
                                        if (homeSectionCategory == null) continue;
                                        String homeCategoryHavingId = homeSectionCategory.categoryId;
                                        String selectedCategoryId = homeSection.category.categoryId;
                                        if (selectedCategoryId != null && homeCategoryHavingId != null
                                                && homeCategoryHavingId.equalsIgnoreCase(selectedCategoryId)) {
                                            homeSection.category.baseIndex = homeSectionCategory.baseIndex + homeSectionCategory.postCount;
                                            homeSection.isAnyCategoryIsRepeated = true;
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // Both adds sit in the same block, so homeSectionsList and
                                // homeCategoryList keep matching indexes.
                                homeSectionsList.add(homeSection);

                                if (categoryiShaving) {
                                    try {
                                        // Same chaining for the Category kept in homeCategoryList;
                                        // for example, an earlier match with baseIndex 5 and
                                        // postCount 10 gives this one baseIndex 15.
                                        for (int j = homeCategoryList.size() - 1; j >= 0; j--) {
                                            Category homeSectionCategory = homeCategoryList.get(j);
                                            String homeCategoryHavingId = homeSectionCategory.categoryId;
                                            String selectedCategoryId = category.categoryId;
                                            if (selectedCategoryId != null && homeCategoryHavingId != null
                                                    && homeCategoryHavingId.equalsIgnoreCase(selectedCategoryId)) {
                                                category.baseIndex = homeSectionCategory.baseIndex + homeSectionCategory.postCount;
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                homeCategoryList.add(category);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (
                    Exception e) {
                // Reached when reading the section array itself fails; both lists end up empty
                // rather than null, so once status is true they are never null.
                homeSectionsList = new ArrayList<>();
                homeCategoryList = new ArrayList<>();
            }

        }
    }
}
