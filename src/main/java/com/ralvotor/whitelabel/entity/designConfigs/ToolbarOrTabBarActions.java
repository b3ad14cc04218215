/*
 * Filters a JSON array of action objects into ToolbarModel entries. It keeps them in config order
 * for drawing and in a map by key for lookup, then sets one boolean per known key so screens can
 * test for an action without searching. All of this happens in the constructor, and the getters
 * return the same list and map it fills.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.ToolbarModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The actions of a toolbar or tab bar, in config order, and by key. An entry with "s" 0 is left
 * out; each is&lt;Action&gt; flag tells whether its key is present. A null array gives no actions.
 */
public class ToolbarOrTabBarActions {

    /**
     * Keys the screens look actions up by.
     */
    public final String user = "user";
    public final String category = "category";

    /**
     * Every flag stays false when the array is null, because the constructor returns before
     * setting any of them.
     */
    public boolean isHome, isMenu, isSearch, isLiveTv, isEPaper, isPopularPost, isPoll, isUserFeed,
            isGoodNews, isHoroscope, isSetting, isChooseLanguage, isNotificationHub, isFavourite,
            isWebLink, isUnreadArticle, isSodyo, isNewsForMe, isLocationNews, isLoginFeature,
            isLogoutFeature;

    private final ArrayList<ToolbarModel> actionsModelArrayList = new ArrayList<>();
    private final HashMap<String, ToolbarModel> toolbarModelHashMap = new HashMap<>();

    public ToolbarOrTabBarActions(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            // A missing "s" counts as 1, so an entry is kept unless it says otherwise; an element
            // that is not an object is skipped.
            if (item == null || item.optInt("s", 1) != 1) {
                continue;
            }
            ToolbarModel model = new ToolbarModel(item);
            actionsModelArrayList.add(model);
            // A later entry with the same key replaces the earlier one in the map while both stay
            // in the list, so the list and map sizes can differ.
            toolbarModelHashMap.put(model.key, model);
        }
        // Flags are read from the map after filtering, so a hidden entry ("s" 0) does not set its
        // flag.
        isHome = toolbarModelHashMap.containsKey("home");
        isMenu = toolbarModelHashMap.containsKey("menu");
        isSearch = toolbarModelHashMap.containsKey("search");
        isLiveTv = toolbarModelHashMap.containsKey("livetv");
        isEPaper = toolbarModelHashMap.containsKey("epaper");
        isPopularPost = toolbarModelHashMap.containsKey("popularPost");
        isPoll = toolbarModelHashMap.containsKey("poll");
        isUserFeed = toolbarModelHashMap.containsKey("userFeed");
        isGoodNews = toolbarModelHashMap.containsKey("good_news");
        isHoroscope = toolbarModelHashMap.containsKey("horoscope");
        isSetting = toolbarModelHashMap.containsKey("setting");
        isChooseLanguage = toolbarModelHashMap.containsKey("choose_language");
        isNotificationHub = toolbarModelHashMap.containsKey("notification_hub");
        isFavourite = toolbarModelHashMap.containsKey("favourite");
        isWebLink = toolbarModelHashMap.containsKey("web_link");
        isUnreadArticle = toolbarModelHashMap.containsKey("unread_article");
        isSodyo = toolbarModelHashMap.containsKey("sodyo");
        isNewsForMe = toolbarModelHashMap.containsKey("news_for_me");
        isLocationNews = toolbarModelHashMap.containsKey("location_news");
        isLoginFeature = toolbarModelHashMap.containsKey("login");
        // The logged-in entries (logout and the user's profile) come and go together.
        isLogoutFeature = toolbarModelHashMap.containsKey("logout") || toolbarModelHashMap.containsKey("user");
    }

    /**
     * Returns the field itself, not a copy, so ToolbarConfig and other callers share this list.
     */
    public ArrayList<ToolbarModel> getActionsModelArrayList() {
        return actionsModelArrayList;
    }

    public HashMap<String, ToolbarModel> getToolbarModelHashMap() {
        return toolbarModelHashMap;
    }
}
