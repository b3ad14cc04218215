package com.ralvotor.whitelabel.entity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One toolbar or tab-bar action: its "key" (search, livetv, epaper, user, category...), when it
 * shows ("action": always, ifroom or never), its "order", "title", "icon" and "icon_dark" (URLs,
 * or "default" for the bundled icon), "tool_tip", the popup entries "sub_actions" and, for a
 * category action, the category to open ("value"); a web-link action opens "web_link", in the app
 * when "native" is 1 (the default) or in the browser otherwise. The menu id is the fixed id the screens give
 * the action's menu item.
 */
public class ToolbarModel {

    private static final HashMap<String, Integer> MENU_IDS = new HashMap<>();

    static {
        MENU_IDS.put("choose_language", 2);
        MENU_IDS.put("livetv", 3);
        MENU_IDS.put("epaper", 4);
        MENU_IDS.put("popularPost", 5);
        MENU_IDS.put("horoscope", 7);
        MENU_IDS.put("notification_hub", 8);
        MENU_IDS.put("favourite", 9);
        MENU_IDS.put("setting", 10);
        MENU_IDS.put("home", 11);
        MENU_IDS.put("menu", 12);
        MENU_IDS.put("poll", 13);
        MENU_IDS.put("userFeed", 14);
        MENU_IDS.put("good_news", 15);
        MENU_IDS.put("news_for_me", 16);
        MENU_IDS.put("login", 17);
        MENU_IDS.put("logout", 18);
        MENU_IDS.put("user", 19);
        MENU_IDS.put("sodyo", 20);
        MENU_IDS.put("unread_article", 21);
        MENU_IDS.put("web_link", 22);
        MENU_IDS.put("search", 23);
        MENU_IDS.put("location_news", 24);
    }

    public String key;
    public String action;
    private int order;
    private String title;
    private String icon;
    private String iconDark;
    private String toolTipMessage;
    private Category toolbarCatObject;
    private String webLink;
    private int isNative;
    private ArrayList<SubActionsToolbarModel> subActionsToolbarModel = new ArrayList<>();

    public ToolbarModel(JSONObject jsonObject) {
        key = jsonObject.optString("key");
        action = jsonObject.optString("action", "ifroom");
        order = jsonObject.optInt("order");
        title = jsonObject.optString("title");
        icon = jsonObject.optString("icon");
        iconDark = jsonObject.optString("icon_dark");
        toolTipMessage = jsonObject.optString("tool_tip");
        webLink = jsonObject.optString("web_link");
        isNative = jsonObject.optInt("native", 1);
        if (jsonObject.optJSONObject("value") != null) {
            toolbarCatObject = new Category(jsonObject.optJSONObject("value"));
        }
        JSONArray subActions = jsonObject.optJSONArray("sub_actions");
        if (subActions != null) {
            for (int i = 0; i < subActions.length(); i++) {
                if (subActions.optJSONObject(i) != null) {
                    subActionsToolbarModel.add(new SubActionsToolbarModel(subActions.optJSONObject(i)));
                }
            }
        }
    }

    public String getKey() {
        return key;
    }

    public String getAction() {
        return action;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconDark() {
        return iconDark;
    }

    public String getToolTipMessage() {
        return toolTipMessage;
    }

    public String getWebLink() {
        return webLink;
    }

    public int getIsNative() {
        return isNative;
    }

    public Category getToolbarCatObject() {
        return toolbarCatObject;
    }

    public ArrayList<SubActionsToolbarModel> getSubActionsToolbarModel() {
        return subActionsToolbarModel;
    }

    /**
     * Id of the action's menu item; 0 for a key without a fixed id (category actions get theirs
     * when the menu is built).
     */
    public int getMenuId() {
        Integer id = MENU_IDS.get(key);
        return id != null ? id : 0;
    }
}
