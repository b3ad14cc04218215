package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * One item of the bottom strip or of the menu's login buttons: its "key" (home, favourite,
 * notification_hub, location_news, cus_cat...), its "icon" URL and the category it stands for,
 * "value" {id, name} (null when absent).
 */
public class BottomStripActions {
    private final String key;
    private final String icon;
    private final Value value;

    public BottomStripActions(JSONObject jsonObject) {
        key = jsonObject.optString("key");
        icon = jsonObject.optString("icon");
        JSONObject valueJson = jsonObject.optJSONObject("value");
        value = valueJson != null ? new Value(valueJson.optString("id"), valueJson.optString("name")) : null;
    }

    public String getKey() {
        return key;
    }

    public String getIcon() {
        return icon;
    }

    public Value getValue() {
        return value;
    }

    public static class Value {
        private final String id;
        private final String name;

        public Value(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
