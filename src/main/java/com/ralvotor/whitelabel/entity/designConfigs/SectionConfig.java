package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Design of one section or listing: how its stories are laid out ("type") and the cards it uses.
 * Keys: "type" (blocklist, carousal, horizontal_scroll, zoom_carousal, good_news_carousal;
 * blocklist by default), "bg", "ir", "h" (dp), "post_type", "header" (a name under
 * resources.header) and "cards" with "featured", "sub_featured", "other", "related", "web_story"
 * and "shorts" card designs (see CardConfig). Sub-featured and other cards default to the
 * featured design; related, web story and shorts cards are null when absent.
 * The view type of a layout type is recorded in sectionTypeHashMap for the adapters; blocklist
 * has none, so its rows take the view type of each story's card.
 */
public class SectionConfig {

    /**
     * Layout types and the adapter view types that draw them.
     */
    static final HashMap<String, Integer> VIEW_TYPES = new HashMap<>();

    static {
        VIEW_TYPES.put("carousal", 1);
        VIEW_TYPES.put("horizontal_scroll", 2);
        VIEW_TYPES.put("zoom_carousal", 35);
        VIEW_TYPES.put("good_news_carousal", 43);
    }

    public String sectionType;
    public String backgroundColor;
    public String imageRatio;
    public int height;
    public String postType;
    public HeaderConfig headerConfig;
    public CardConfig featuredCardConfig;
    public CardConfig subFeaturedCardConfig;
    public CardConfig otherCardConfig;
    public CardConfig relatedCardConfig;
    public CardConfig webStoryConfig;
    public CardConfig shortsConfig;

    public SectionConfig(Context context, JSONObject sectionObject, JSONObject resourcesObj, HashMap<String, Integer> sectionTypeHashMap) {
        if (sectionObject == null) {
            sectionObject = new JSONObject();
        }
        sectionType = sectionObject.optString("type", "blocklist");
        if (sectionTypeHashMap != null && VIEW_TYPES.containsKey(sectionType)) {
            sectionTypeHashMap.put(sectionType, VIEW_TYPES.get(sectionType));
        }

        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
            backgroundColor = "#121212";
        } else {
            backgroundColor = sectionObject.optString("bg", "#FFFFFF");
        }
        imageRatio = sectionObject.optString("ir");
        try {
            height = (int) Helper.pxFromDp(context, sectionObject.getInt("h"));
        } catch (Exception e) {
            height = 200;
        }
        postType = sectionObject.optString("post_type");

        try {
            String headerName = sectionObject.optString("header");
            // A missing header name or resources block leaves the section without a heading style.
            headerConfig = new HeaderConfig(context, resourcesObj, resourcesObj.getJSONObject("header").getJSONObject(headerName));
        } catch (Exception e) {
            headerConfig = null;
        }

        JSONObject cards = sectionObject.optJSONObject("cards");
        if (cards == null) {
            cards = new JSONObject();
        }
        JSONObject featured = cards.optJSONObject("featured");
        if (featured == null) {
            featured = new JSONObject();
        }
        featuredCardConfig = new CardConfig(context, featured);
        subFeaturedCardConfig = new CardConfig(context, cards.optJSONObject("sub_featured") != null ? cards.optJSONObject("sub_featured") : featured);
        otherCardConfig = new CardConfig(context, cards.optJSONObject("other") != null ? cards.optJSONObject("other") : featured);
        if (cards.optJSONObject("related") != null) {
            relatedCardConfig = new CardConfig(context, cards.optJSONObject("related"));
        }
        if (cards.optJSONObject("web_story") != null) {
            webStoryConfig = new CardConfig(context, cards.optJSONObject("web_story"));
        }
        if (cards.optJSONObject("shorts") != null) {
            shortsConfig = new CardConfig(context, cards.optJSONObject("shorts"));
        }
    }
}
