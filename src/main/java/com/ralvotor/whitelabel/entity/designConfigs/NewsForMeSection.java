/*
 * Builds one section of a configurable news feed from a JSON section entry and the app's config
 * data. The constructor reads the section's type, display name and id, then picks which category
 * object to create from section_type. For five of those branches it also resolves a SectionConfig
 * through categorySection, using the "newsforme.design" object and the shared "resources" object.
 * getCustomDoubleCat and the selection flag can change state after construction, and both write
 * into the same public fields the constructor fills.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsForMeSection {

    public boolean isEnable = false;
    public String sectionType;
    public String sectionDisplayNameAtSettings;
    public int sectionId;
    public Category category;
    public JSONObject value;
    public SectionConfig categoryConfig;
    /**
     * Starts true and changes only through setSectionSelected.
     */
    private boolean isSectionSelected = true;


    public NewsForMeSection(Context context, JSONObject section, JSONObject data, HashMap<String, Integer> colorsAndThemeMap) {
        JSONObject nfmConfig = new JSONObject();
        JSONObject resources = new JSONObject();
        // A data object without "newsforme.design" or "resources" leaves an empty object here
        // rather than failing. Lookups made on it later in categorySection then throw, which is
        // caught, so the result is a null categoryConfig.
        try {
            nfmConfig = data.getJSONObject("newsforme").getJSONObject("design");
        }catch (Exception e) {
        }
        try {
            resources = data.getJSONObject("resources");
        }catch (Exception e) {
        }
        // optString returns "" for a missing key, so sectionType is never null. A section with no
        // section_type skips every named branch and ends in the final else.
        sectionType = section.optString("section_type");
        sectionDisplayNameAtSettings = section.optString("section_dn");
        sectionId = section.optInt("sec_id");

        // Every comparison ignores case, so "LiveTV" takes the same branch as "livetv". The first
        // match wins.
        if (sectionType.equalsIgnoreCase("category_detail")) {
            categoryConfig = categorySection(context, section, nfmConfig,resources, colorsAndThemeMap);
            try {
                // If "value" is missing, the JSONException is caught and category stays null. The
                // categoryConfig built above is still kept.
                category = new Category(section.getJSONObject("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (sectionType.equalsIgnoreCase("category_link")) {
            // no category is created for this section type
        } else if (sectionType.equalsIgnoreCase("web_link")) {
            category = new WebviewCategory(context, section, "web_link");
        } else if (sectionType.equalsIgnoreCase("epaper")) {
            category = new E_PaperCategory(context, section);
        } else if (sectionType.equalsIgnoreCase("livetv")) {
            category = new LiveTvCategory(context, section);
        } else if (sectionType.equalsIgnoreCase("notification_hub") || sectionType.equalsIgnoreCase("my_section") || sectionType.equalsIgnoreCase("radio")) {
            // no category is created for these section types
        } else if (sectionType.equalsIgnoreCase("weather")) {
            category = new WeatherCategory(context, section, "weather");
        } else if (sectionType.equalsIgnoreCase("bannerAd")) {
            category = new BannerADCategory(context, section, "bannerAd");
        } else if (sectionType.equalsIgnoreCase("horoscope")) {
            // Only category_detail, horoscope, my_feed, nativead and the fallback branch build a
            // categoryConfig. Every other type leaves it null.
            categoryConfig = categorySection(context, section, nfmConfig, resources, colorsAndThemeMap);
            category = new HoroscopeCategory(context, section, "horoscope");
        } else if (sectionType.equalsIgnoreCase("my_feed")) {
            categoryConfig = categorySection(context, section, nfmConfig,resources, colorsAndThemeMap);
            category = new MyFeedCategory(context, section, "my_feed");
        } else if (sectionType.equalsIgnoreCase("cricket")) {
            category = new CricketCategory(context, section, "cricket");
        } else if (sectionType.equalsIgnoreCase("polls")) {
            category = new PollsCategory(context, section, "polls");
        } else if (sectionType.equalsIgnoreCase("user_rating")) {
            category = new UserRatingCategory(context, section, sectionType);
        } else if (sectionType.equalsIgnoreCase("EpaperCategories_Collection")) {
            category = new EpaperCollectionCategory(context, section);
        } else if (sectionType.equalsIgnoreCase("customdouble")) {
            category = new CustomDoubleCategory(context, section, "customdouble");
        } else if (sectionType.equalsIgnoreCase("custom_misc")) {
            category = new CustomMiscCategory(context, section, resources);
        } else if (sectionType.equalsIgnoreCase("nativead")) {
            categoryConfig = categorySection(context, section, nfmConfig,resources, colorsAndThemeMap);
            // Unlike the other branches, this category is built from the context alone, and none
            // of the section's JSON is passed to it.
            category = new NativeAdsCategory(context);
        } else if (sectionType.equalsIgnoreCase("custom_cat")) {
            category = new CustomCategoryBanner(context, section);
        } else if (sectionType.equalsIgnoreCase("fabrication")) {
            category = new FabricationCategory(context, section, sectionType);
        }
        else if (sectionType.equalsIgnoreCase("greeting")) {
            // no category is created for this section type
        }
        else {
            // Any unrecognised type gets a design config and an E_PaperCategory. For example,
            // section_type "videos" lands here.
            categoryConfig = categorySection(context, section, nfmConfig,resources, colorsAndThemeMap);
            category = new E_PaperCategory(context, section);
        }

        // designType keeps the raw section_type text, including its case. It is never set for
        // category_link, notification_hub, my_section, radio or greeting, or when category_detail
        // failed to build its category.
        if(category!= null) category.designType = sectionType;
    }

    /**
     * Looks up the section's "design" name inside the "category_designs" object of the given
     * design config and wraps the match in a SectionConfig. It returns null in three cases:
     * Helper.isContainValue rejects the name, the lookup throws, or the SectionConfig constructor
     * throws JSONException.
     */
    private SectionConfig categorySection(Context context, JSONObject section, JSONObject categoryDesigns, JSONObject resources, HashMap<String, Integer> colorsAndThemeMap) {
        SectionConfig config = null;
        JSONObject designConfig = null;
        try {
            String designName = section.optString("design");
            if (Helper.isContainValue(designName)) {
                // A missing "category_designs" or design raises JSONException, which is caught.
                designConfig = categoryDesigns.getJSONObject("category_designs").getJSONObject(designName);
            }
            if (designConfig != null) {
                config = new SectionConfig(context, designConfig,resources, colorsAndThemeMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Builds a CustomDoubleCategory for each entry of "subsections", which singleObj must contain.
     * Each one overwrites the category field, so only the last subsection's category remains. The
     * method returns that last subsection object, or null when the array is empty. It does not set
     * designType.
     */
    public JSONObject getCustomDoubleCat(Context context, JSONObject singleObj){
        JSONObject value = null;

        JSONArray sections = singleObj.optJSONArray("subsections");
        for (int i = 0; i < sections.length(); i++) {
            value = sections.optJSONObject(i);
            String sectionType = value.optString("section_type");
            category = new CustomDoubleCategory(context, value, sectionType);
        }

        return value;
    }

    public boolean isSectionSelected() {
        return isSectionSelected;
    }

    public void setSectionSelected(boolean sectionSelected) {
        isSectionSelected = sectionSelected;
    }
}
