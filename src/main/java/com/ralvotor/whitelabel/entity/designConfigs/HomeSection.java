/*
 * Builds the model for one home-screen section from its JSON object: it takes the "resources" and
 * "design" objects from the root configuration, then picks a Category subclass by section_type,
 * compared ignoring case. For list-like types it also builds a SectionConfig by looking up the
 * section's "design" name in design.category_designs. HomeConfig creates one per section, keeps it
 * in homeSectionsList and may shift its category's baseIndex afterwards.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.multilivetv.MultipleLiveTVCategory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSection {

    /**
     * Null for category_link, notification_hub, my_section and radio; any type not listed below
     * gets an E_PaperCategory.
     */
    public Category category;
    public JSONObject value;

    /**
     * Built only for category_detail, must_read_section, trending_section, personalised_section,
     * horoscope, my_feed, EpaperCategories_Collection, nativead, ad_carousal and firework_video;
     * null for other types or when the named design is missing.
     */
    public SectionConfig categoryConfig;
    public String sectionType;
    public boolean isEnable = false;
    /**
     * Set by HomeConfig when an earlier section has the same category id.
     */
    public boolean isAnyCategoryIsRepeated;


    /**
     * jsonObjectDefaultRCConfig is the root configuration; oHomeDefObj is the layout whose design
     * is used, and the root's "home" is used instead when it is null.
     */
    public HomeSection(Context context, JSONObject jsonObject, JSONObject jsonObjectDefaultRCConfig, HashMap<String, Integer> sectionDesignTypeHashMap, JSONObject oHomeDefObj, JSONObject nativeAdJsonObject) {
        JSONObject jsonObjectValue = new JSONObject();
        JSONObject categoryDesignsObj = new JSONObject();
        JSONObject resourcesObj = new JSONObject();

        try {
            // Stays an empty object when the root has no "resources".
            resourcesObj = jsonObjectDefaultRCConfig.getJSONObject("resources");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (oHomeDefObj == null) {
                oHomeDefObj = jsonObjectDefaultRCConfig.getJSONObject("home");
            }
            // Stays an empty object when there is no design, and categorySection then finds no
            // design and returns null.
            categoryDesignsObj = oHomeDefObj.getJSONObject("design");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // When section_type is missing, sectionType stays null and the first comparison below
            // throws, so construction fails and HomeConfig drops the section.
            sectionType = jsonObject.getString("section_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These three types share one path: the design config plus a plain Category built from
        // "value"; a missing "value" leaves category null.
        if (sectionType.equalsIgnoreCase("category_detail") || sectionType.equalsIgnoreCase("must_read_section") || sectionType.equalsIgnoreCase("trending_section")) {
            categoryConfig = categorySection(context, jsonObject, categoryDesignsObj, resourcesObj,sectionDesignTypeHashMap);
            try {
                category = new Category(jsonObject.getJSONObject("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (sectionType.equalsIgnoreCase("category_link")) {
            // no category is created for linked sections
        } else if (sectionType.equalsIgnoreCase("web_link")) {
            category = new WebviewCategory(context, jsonObject, "web_link");
        } else if (sectionType.equalsIgnoreCase("epaper")) {
            category = new E_PaperCategory(context, jsonObject);
        } else if (sectionType.equalsIgnoreCase("unread_articles")) {
            category = new E_PaperCategory(context, jsonObject);
        } else if (sectionType.equalsIgnoreCase("location_news")) {
            category = new E_PaperCategory(context, jsonObject);
        } else if (sectionType.equalsIgnoreCase("livetv")) {
            category = new LiveTvCategory(context, jsonObject);
        } else if (sectionType.equalsIgnoreCase("notification_hub") || sectionType.equalsIgnoreCase("my_section") || sectionType.equalsIgnoreCase("radio")) {
            // no category is created for these section types
        }
        else if (sectionType.equalsIgnoreCase("weather")) {
            category = new WeatherCategory(context, jsonObject, "weather");
        } else if (sectionType.equalsIgnoreCase("bannerAd")) {
            category = new BannerADCategory(context, jsonObject, "bannerAd");
        } else if (sectionType.equalsIgnoreCase("personalised_section")) {
            categoryConfig = categorySection(context, jsonObject, categoryDesignsObj, resourcesObj, sectionDesignTypeHashMap);
            category = new PersonalizedCategory(context, jsonObject, "personalised_section");
        } else if (sectionType.equalsIgnoreCase("horoscope")) {
            categoryConfig = categorySection(context, jsonObject, categoryDesignsObj, resourcesObj,sectionDesignTypeHashMap);
            category = new HoroscopeCategory(context, jsonObject, "horoscope");
        } else if (sectionType.equalsIgnoreCase("my_feed")) {
            categoryConfig = categorySection(context, jsonObject, categoryDesignsObj, resourcesObj, sectionDesignTypeHashMap);
            category = new MyFeedCategory(context, jsonObject, "my_feed");
        } else if (sectionType.equalsIgnoreCase("cricket")) {
            category = new CricketCategory(context, jsonObject, "cricket");
        } else if (sectionType.equalsIgnoreCase("polls")) {
            category = new PollsCategory(context, jsonObject, "polls");
        } else if (sectionType.equalsIgnoreCase("user_rating")) {
            category = new UserRatingCategory(context, jsonObject, sectionType);
        } else if (sectionType.equalsIgnoreCase("EpaperCategories_Collection")) {
            categoryConfig = categorySection(context, jsonObject, categoryDesignsObj, resourcesObj,sectionDesignTypeHashMap);
            category = new EpaperCollectionCategory(context, jsonObject);
        } else if (sectionType.equalsIgnoreCase("customdouble")) {
            category = new CustomDoubleCategory(context, jsonObject, "customdouble");
        } else if (sectionType.equalsIgnoreCase("custom_misc")) {
            category = new CustomMiscCategory(context, jsonObject, resourcesObj);
        } else if (sectionType.equalsIgnoreCase("multi_tv")) {
            category = new MultipleLiveTVCategory(context, jsonObject, resourcesObj);
        } else if (sectionType.equalsIgnoreCase("nativead")) {
            categoryConfig = categorySection(context, jsonObject, categoryDesignsObj, resourcesObj, sectionDesignTypeHashMap);
            category = new NativeAdsCategory(context);
        } else if (sectionType.equalsIgnoreCase("ad_carousal")) {
            categoryConfig = categorySection(context, jsonObject, categoryDesignsObj, resourcesObj, sectionDesignTypeHashMap);
            // The section's "name" selects its ad definition; with no name optString gives "", and
            // with no match the lookup gives null, which is passed on as is.
            JSONObject jObject = nativeAdJsonObject.optJSONObject(jsonObject.optString("name"));
            category = new NativeAdsCategory(context, jObject);
        }
        else if (sectionType.equalsIgnoreCase("custom_cat")) {
            category = new CustomCategoryBanner(context, jsonObject);
        }
        else if (sectionType.equalsIgnoreCase("fabrication")) {
            category = new FabricationCategory(context, jsonObject, sectionType);
        }
        else if (sectionType.equalsIgnoreCase("firework_video")) {
            categoryConfig = categorySection(context, jsonObject, categoryDesignsObj, resourcesObj,sectionDesignTypeHashMap);
            category = new FireworkConfig(context, jsonObject, sectionType);
        }
        else {
            // Fallback for every type not listed above.
            category = new E_PaperCategory(context, jsonObject);
        }

        // Stamped with the section_type exactly as written in the JSON.
        if (category != null) { category.designType = sectionType; }
    }

    /**
     * Looks up currentCat's "design" name under category_designs and builds a SectionConfig from
     * it, sharing the caller's map; a missing name or design logs the JSONException and returns
     * null. Only JSONException is caught here.
     */
    private SectionConfig categorySection(Context context, JSONObject currentCat, JSONObject categoryDesignsObj, JSONObject resourcesObj, HashMap<String, Integer> sectionTypeHashMap) {
        SectionConfig categoryConfig = null;
        try {
            String designName = currentCat.getString("design");
            JSONObject sectionObject = categoryDesignsObj.getJSONObject("category_designs").getJSONObject(designName);
            if (sectionObject != null) {
                categoryConfig = new SectionConfig(context, sectionObject, resourcesObj,sectionTypeHashMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryConfig;
    }

    /**
     * Builds a CustomDoubleCategory for each entry of "subsections", overwriting category each
     * time, so afterwards category and the returned object belong to the last entry. An empty
     * array returns null and leaves category unchanged; the array must be present.
     */
    public JSONObject getCustomDoubleCat(Context context, JSONObject jsonObject) {

        JSONArray jsonArray = jsonObject.optJSONArray("subsections");
        JSONObject json = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            json = jsonArray.optJSONObject(i);
            String desingType = json.optString("section_type");
            category = new CustomDoubleCategory(context, json, desingType);
        }
        return json;

    }
}
