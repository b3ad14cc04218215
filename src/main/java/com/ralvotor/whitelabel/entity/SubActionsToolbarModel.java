package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * One entry of a toolbar action's popup ("sub_actions"): its title "key" and the page it opens,
 * "web_link".
 */
public class SubActionsToolbarModel {
    private final String key;
    private final String webLink;

    public SubActionsToolbarModel(JSONObject jsonObject) {
        key = jsonObject.optString("key");
        webLink = jsonObject.optString("web_link");
    }

    public String getKey() {
        return key;
    }

    public String getWebLink() {
        return webLink;
    }
}
