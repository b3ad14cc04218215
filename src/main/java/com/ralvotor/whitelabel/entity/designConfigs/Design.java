package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The "design" block of the app config: how every screen looks. Each part is read on its own, so
 * one bad part falls back to its defaults without stopping the others.
 *
 * Keys: "app_bg" and "list_bg" (screen and list backgrounds, white; dark in dark theme),
 * "home_editable" 1 (the reader may reorder the home sections), "toolbar" (ToolbarConfig),
 * "menu" (MenuConfig), "home" and "categoryhome" (HomeConfig), "newsforme" (NewsForMeConfig),
 * "resources" (the "header" styles and "gradients" the other parts name), "listing" with the
 * listing designs "news", "photo", "video", "audio" and "review" (SectionConfig),
 * "other_category" (OtherCategoryConfig), "multi_home" (MultipleHomeCategoryConfig),
 * "story_detail" (StoryDetailTheme), "sso" (SsoLogin), "fonts" (FontConfig), "app_upgrade"
 * (AppUpgradeConfig) and "web_series" (WebSeriesConfig, null when absent).
 * The ads object (settings.ads.feed) holds the ad definitions that "ad_carousal" sections name.
 */
public class Design {
    public String appBackgroundColor;
    public String recylerViewBackgroundColor;
    public boolean isHomeScreenEditable;
    public ToolbarConfig toolbarConfig;
    public MenuConfig menuConfig;
    public HomeConfig homeConfig;
    public SectionConfig newsCategoryConfig;
    public SectionConfig photoConfig;
    public SectionConfig videoConfig;
    public SectionConfig audioConfig;
    public SectionConfig reviewConfig;
    public OtherCategoryConfig otherCategoryConfig;
    public StoryDetailTheme storyDetailTheme;
    public SsoLogin ssoLogin;
    public FontConfig otherFontConfig;
    public AppUpgradeConfig appUpgradeConfig;
    public WebSeriesConfig webSeriesConfig;
    private NewsForMeConfig newsForMeConfig;
    private MultipleHomeCategoryConfig multipleHomeCategoryConfig;

    public Design(Context context, JSONObject design, JSONObject adsFeedObject) {
        boolean dark = Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context);
        appBackgroundColor = dark ? "#121212" : design.optString("app_bg", "#FFFFFF");
        recylerViewBackgroundColor = dark ? "#121212" : design.optString("list_bg", "#FFFFFF");
        isHomeScreenEditable = design.optInt("home_editable") == 1;

        JSONObject resources = design.optJSONObject("resources");
        if (resources == null) {
            resources = new JSONObject();
        }

        try {
            toolbarConfig = new ToolbarConfig(context, design.optJSONObject("toolbar"), design);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            menuConfig = new MenuConfig(context, design);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            homeConfig = new HomeConfig(context, design, adsFeedObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            newsForMeConfig = new NewsForMeConfig(context, design);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject listing = design.optJSONObject("listing");
        if (listing == null) {
            listing = new JSONObject();
        }
        // The listings share one map of layout types, apart from the home sections' map.
        HashMap<String, Integer> listingTypes = new HashMap<>();
        newsCategoryConfig = new SectionConfig(context, listing.optJSONObject("news"), resources, listingTypes);
        // Photo, video, audio and review listings look like the news listing unless they say
        // otherwise.
        photoConfig = new SectionConfig(context, orDefault(listing.optJSONObject("photo"), listing.optJSONObject("news")), resources, listingTypes);
        videoConfig = new SectionConfig(context, orDefault(listing.optJSONObject("video"), listing.optJSONObject("news")), resources, listingTypes);
        audioConfig = new SectionConfig(context, orDefault(listing.optJSONObject("audio"), listing.optJSONObject("news")), resources, listingTypes);
        reviewConfig = new SectionConfig(context, orDefault(listing.optJSONObject("review"), listing.optJSONObject("news")), resources, listingTypes);

        otherCategoryConfig = new OtherCategoryConfig(context, design.optJSONObject("other_category"), resources);
        try {
            multipleHomeCategoryConfig = new MultipleHomeCategoryConfig(context, design, design.optJSONArray("multi_home"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        storyDetailTheme = new StoryDetailTheme(context, design.optJSONObject("story_detail"));
        ssoLogin = new SsoLogin(context, design.optJSONObject("sso"));
        otherFontConfig = new FontConfig(design.optJSONObject("fonts"));
        appUpgradeConfig = new AppUpgradeConfig(context, design.optJSONObject("app_upgrade"));
        if (design.optJSONObject("web_series") != null) {
            webSeriesConfig = new WebSeriesConfig(design.optJSONObject("web_series"));
        }
    }

    private static JSONObject orDefault(JSONObject value, JSONObject fallback) {
        return value != null ? value : fallback;
    }

    public SsoLogin getSsoLogin() {
        return ssoLogin;
    }

    public NewsForMeConfig getNewsForMeConfig() {
        return newsForMeConfig;
    }

    public MultipleHomeCategoryConfig getMultipleHomeCategoryConfig() {
        return multipleHomeCategoryConfig;
    }
}
