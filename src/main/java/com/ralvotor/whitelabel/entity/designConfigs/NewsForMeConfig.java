/*
 * Builds the settings for a sectioned home feed from nativeApp.newsforme: a name, colours, a
 * design type, an ordered list of sections and, where one applies, a category object for each
 * section. Parsing runs only when newsforme.s is 1; otherwise the name, lists and maps all stay
 * null. Each entry of design.sections becomes a NewsForMeSection, and its section_type is mapped
 * to a fixed integer in sectionTypeHashMap. Depending on the type and on app state such as feature
 * flags, stored preferences and read counts, a Category subclass may also be built for it.
 * Sections that reuse a category ID get successive baseIndex values, so each one continues where
 * the previous section with that ID stopped.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsForMeConfig {

    private boolean status;
    private String newsForMeName;
    /**
     * Starts true and is not changed by the constructor.
     */
    public boolean showNativeAds = true;
    private boolean renderSubHome;
    /**
     * Null when status is off; otherwise taken from bg, or #FFFFFF when bg can't be read.
     */
    public String backgroundColor;

    private String homeCatIcon;
    /**
     * Null when status is off; otherwise taken from design.designType, or verticallisting as the
     * fallback.
     */
    public String designType;
    /**
     * Created whenever the design object exists, even when it has no horizontal_sections; null
     * when there is no design object.
     */
    private ArrayList<String> homeSectionsHorizantolCatList;
    /**
     * Holds one entry per item of design.sections, in order, including sections whose category
     * came out null.
     */
    private ArrayList<NewsForMeSection> newsForMeSectionList;
    /**
     * Holds only the non-null categories, so its positions do not line up with
     * newsForMeSectionList.
     */
    private ArrayList<Category> newsForMeCategoryList;

    /**
     * Keyed by section_type exactly as written in the JSON, while the matching below ignores case,
     * so Weather and weather become two keys that both hold 25.
     */
    HashMap<String, Integer> sectionTypeHashMap;
    /**
     * Passed into every NewsForMeSection constructor; created only when there is at least one
     * section.
     */
    HashMap<String, Integer> sectionDesignTypeHashMap;

    public NewsForMeConfig(Context context, JSONObject nativeApp) {

        JSONObject newsForMe;

        // A missing newsforme key yields an empty object, so status reads as 0 and nothing else is
        // parsed.
        try {
            newsForMe = nativeApp.getJSONObject("newsforme");
        } catch (Exception e) {
            newsForMe = new JSONObject();
        }

        this.status = newsForMe.optInt("s") == 1;
        if (status) {

            try {
                this.newsForMeName = newsForMe.getString("name");
            } catch (Exception e) {
                this.newsForMeName = "Home";
            }
            try {
                // optBoolean returns false for a missing key rather than throwing.
                this.renderSubHome = newsForMe.optBoolean("renderassubcategory");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.backgroundColor = newsForMe.getString("bg");
            } catch (Exception e) {
                this.backgroundColor = "#FFFFFF";
            }
            try {
                this.homeCatIcon = newsForMe.getString("icon");
            } catch (Exception e) {
                this.homeCatIcon = "";
            }
            try {
                this.designType = newsForMe.getJSONObject("design").getString("designType");
            } catch (Exception e) {
                this.designType = "verticallisting";
            }
            // Any exception below, such as a section without section_type, replaces both lists
            // with empty ones and drops the sections parsed so far. Entries already put in the
            // maps and in the horizontal list stay.
            try {
                JSONObject designObject;
                designObject =newsForMe.optJSONObject("design");

                JSONArray sectionsArray = null;
                if (designObject != null) {
                    sectionsArray = designObject.optJSONArray("sections");
                    homeSectionsHorizantolCatList=new ArrayList<String>();
                    JSONArray hori_sections=designObject.optJSONArray("horizontal_sections");
                    if(hori_sections!=null)
                    {
                        for(int i=0;i<hori_sections.length();i++)
                        {
                            homeSectionsHorizantolCatList.add(hori_sections.getString(i));
                        }

                    }
                }

                newsForMeSectionList = new ArrayList<>();
                newsForMeCategoryList = new ArrayList<>();
                newsForMeSectionList.clear();
                // With no sections, both lists stay empty and both maps stay null.
                if (sectionsArray != null && sectionsArray.length() > 0) {
                    sectionTypeHashMap = new HashMap<>();
                    sectionDesignTypeHashMap = new HashMap<>();
                    for (int j = 0; j < sectionsArray.length(); j++) {

                        JSONObject sectionObject = sectionsArray.getJSONObject(j);
                        // The section object is built before its type is examined, so every
                        // section gets one whatever its type.
                        NewsForMeSection newsForMeSection = new NewsForMeSection(context, sectionObject, nativeApp,sectionDesignTypeHashMap);

                        Category category = null;
                        // getString throws when section_type is missing, which ends the whole loop
                        // through the outer catch.
                        String section_type = sectionObject.getString("section_type");
                        // Each branch records a fixed integer for its type, stored as given;
                        // custom_cat, popularPost and any unrecognised type all share 22.
                        if (section_type.equalsIgnoreCase("category_detail")) {
                            category = new Category(sectionObject.getJSONObject("value"));
                            sectionTypeHashMap.put(section_type, 37);
                        } else if (section_type.equalsIgnoreCase("weather")) {
                            category = new WeatherCategory(context, sectionObject, section_type);
                            sectionTypeHashMap.put(section_type, 25);
                        } else if (section_type.equalsIgnoreCase("bannerAd")) {
                            category = new BannerADCategory(context, sectionObject, section_type);
                            sectionTypeHashMap.put(section_type, 31);
                        } else if (section_type.equalsIgnoreCase("horoscope")) {
                            category = new HoroscopeCategory(context, sectionObject, section_type);
                            sectionTypeHashMap.put(section_type, 26);
                        } else if (section_type.equalsIgnoreCase("my_feed")) {
                            category = new MyFeedCategory(context, sectionObject, section_type);
                            sectionTypeHashMap.put(section_type, 42);
                        }
                        else if (section_type.equalsIgnoreCase("unread_section")) {
                            category = new MyFeedCategory(context, sectionObject, section_type);
                            sectionTypeHashMap.put(section_type, 50);
                        }
                        else if (section_type.equalsIgnoreCase("zoomInCarouselGoodNews")) {
                            // Like greeting further down, this type records its code but builds no
                            // category, so the section is kept with no entry in the category list.
                            sectionTypeHashMap.put(section_type, 43);
                        } else if (section_type.equalsIgnoreCase("nativead")) {
                            category = new NativeAdsCategory(context);
                            sectionTypeHashMap.put(section_type, 41);
                        }else if (section_type.equalsIgnoreCase("customdouble")) {
                            category = new CustomDoubleCategory(context, sectionObject,section_type);
                            sectionTypeHashMap.put(section_type, 23);
                        } else if (section_type.equalsIgnoreCase("custom_misc")) {
                            // Without nativeApp.resources no category is built, but code 30 is
                            // still recorded.
                            JSONObject ress = nativeApp.optJSONObject("resources");
                            if (ress != null) {
                                category = new CustomMiscCategory(context, sectionObject, ress);
                            }

                            sectionTypeHashMap.put(section_type, 30);
                        } else if (section_type.equalsIgnoreCase("web_link")) {
                            category = new WebviewCategory(context, sectionObject,section_type);
                            sectionTypeHashMap.put(section_type, 24);
                        } else if (section_type.equalsIgnoreCase("cricket")) {
                            category = new CricketCategory(context, sectionObject, section_type);
                            sectionTypeHashMap.put(section_type, 29);
                        } else if (section_type.equalsIgnoreCase("polls")) {
                            category = new PollsCategory(context, sectionObject, section_type);
                            sectionTypeHashMap.put(section_type, 34);
                        } else if (section_type.equalsIgnoreCase("fabrication")) {
                            category = new FabricationCategory(context, sectionObject, section_type);
                            sectionTypeHashMap.put(section_type, 44);
                        } else if (section_type.equalsIgnoreCase("EpaperCategories_Collection")) {
                            category = new EpaperCollectionCategory(context, sectionObject);
                            sectionTypeHashMap.put(section_type, 32);
                        } else if (section_type.equalsIgnoreCase("custom_cat")) {
                            category = new CustomCategoryBanner(context, sectionObject);
                            sectionTypeHashMap.put(section_type, 22);
                        } else if (section_type.equalsIgnoreCase("user_rating")) {
                            // A rating category is built only when featuresConfig and its rating
                            // config exist, its status is 1, more stories have been read than its
                            // story count, and the FEEDBACK_SUBMIT_NEVER_SHOW preference is false.
                            // Code 45 is recorded either way.
                            UserRatingConfig ratingConfig=null;
                            if(AppConfiguration.getInstance().platFormConfig.featuresConfig!=null)
                                ratingConfig=AppConfiguration.getInstance().platFormConfig.featuresConfig.userRatingConfig;
                            FeedWLDBHelper db = FeedWLDBHelper.getFeedWLDBHelperInstance(context);
                            if (ratingConfig != null && ratingConfig.getStatus() == 1 && db.getReadStoryCount() > ratingConfig.getStoryCount()
                                    && !Helper.getBooleanShared(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", false)) {
                                category = new UserRatingCategory(context, sectionObject, section_type);
                            }
                            sectionTypeHashMap.put(section_type, 45);
                        }
                        else if (section_type.equalsIgnoreCase("popularPost")) {
                            // Like the rating branch, featuresConfig and its popular news part
                            // are checked for null first.
                            if(AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null
                                    && AppConfiguration.getInstance(context).platFormConfig.featuresConfig.popularNewsConfig != null
                                    && AppConfiguration.getInstance(context).platFormConfig.featuresConfig.popularNewsConfig.isEnable()){
                                // The section shows only within 4*60 = 240 minutes of the stored
                                // popular_alram_recieve_time; for example, a time stored 180
                                // minutes ago passes and one stored 300 minutes ago does not. Code
                                // 22 is recorded either way.
                                long lastPopupTime = Helper.getLongShared(context, PopularNewsActivity.class.getName(), "popular_alram_recieve_time");

                                long currentTime = System.currentTimeMillis();
                                long diff = currentTime - lastPopupTime;
                                long diffInMin = TimeUnit.MILLISECONDS.toMinutes(diff);
                                if(diffInMin <= 4*60 ){
                                    category = new E_PaperCategory(context, sectionObject);
                                }
                            }
                            sectionTypeHashMap.put(section_type, 22);
                        }
                        else if (section_type.equalsIgnoreCase("greeting")) {
                            sectionTypeHashMap.put(section_type, 46);
                        } else {
                            // Any other type, including unrecognised ones, falls back to an
                            // E_PaperCategory with code 22.
                            category = new E_PaperCategory(context, sectionObject);
                            sectionTypeHashMap.put(section_type, 22);
                        }


                        // Only sections with a category take part in the baseIndex offsets and the
                        // category list; the section itself is still appended below.
                        if (category != null) {
                            // designType is overwritten with the raw section_type, whatever value
                            // the subclass set before.
                            category.designType = section_type;

                            // Offsets apply only when categoryId passes Helper.isContainValue and
                            // is not "-1".
                            if (Helper.isContainValue(category.categoryId) && !category.categoryId.equalsIgnoreCase("-1")) {
                                // The try covers both loops: an exception in either one is
                                // printed, and the category is still added below with whatever
                                // baseIndex it had at that point.
                                try {
                                    // Looks for the latest earlier section with the same category
                                    // ID and starts this one's baseIndex where that section ends.
                                    // For example, if an earlier section started at 0 with a
                                    // postCount of 5, this one starts at index 5.
                                    for (int i = newsForMeSectionList.size() - 1; i >= 0; i--) {
                                        Category sectionCat = newsForMeSectionList.get(i).category;
                                        if (sectionCat != null && newsForMeSection.category.categoryId != null && sectionCat.categoryId != null) {
                                            if (sectionCat.categoryId.equalsIgnoreCase(newsForMeSection.category.categoryId)) {
                                                newsForMeSection.category.baseIndex = sectionCat.baseIndex + sectionCat.postCount;
                                                break;
                                            }
                                        }
                                    }

                                    // The same offset is worked out for the local category against
                                    // earlier entries in the category list. Searching from the end
                                    // lets offsets chain: an earlier entry at baseIndex 5 with
                                    // postCount 10 gives this one 15.
                                    for (int g = newsForMeCategoryList.size() - 1; g >= 0; g--) {
                                        Category cat = newsForMeCategoryList.get(g);
                                        if (cat.categoryId != null && category.categoryId != null) {
                                            if (cat.categoryId.equalsIgnoreCase(category.categoryId)) {
                                                category.baseIndex = cat.baseIndex + cat.postCount;
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                newsForMeCategoryList.add(category);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Appended for every section, with or without a category, so the JSON
                        // order is kept.
                        newsForMeSectionList.add(newsForMeSection);
                    }
                }
            } catch (Exception e) {
                newsForMeSectionList = new ArrayList<>();
                newsForMeCategoryList = new ArrayList<>();
            }

        }
    }


    /**
     * Null when status is off or there is no design object.
     */
    public ArrayList<String> getHomeSectionsHorizantolCatList() {
        return homeSectionsHorizantolCatList;
    }

    public void setHomeSectionsHorizantolCatList(ArrayList<String> homeSectionsHorizantolCatList) {
        this.homeSectionsHorizantolCatList = homeSectionsHorizantolCatList;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Null when status is off; Home when the name key can't be read.
     */
    public String getNewsForMeName() {
        return newsForMeName;
    }


    /**
     * Null when status is off; empty after a parse failure.
     */
    public ArrayList<NewsForMeSection> getNewsForMeSectionList() {
        return newsForMeSectionList;
    }

    /**
     * Null when status is off or there are no sections, so callers must check for null before
     * looking up a type.
     */
    public HashMap<String, Integer> getSectionTypeHashMap() {
        return sectionTypeHashMap;
    }

    /**
     * Null in the same cases as the section type map; its contents are filled by the
     * NewsForMeSection constructors.
     */
    public HashMap<String, Integer> getSectionDesignTypeHashMap() {
        return sectionDesignTypeHashMap;
    }
}
