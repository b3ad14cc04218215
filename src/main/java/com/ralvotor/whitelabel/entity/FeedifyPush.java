package com.ralvotor.whitelabel.entity;

/**
 * One key/value pair of a push message's "custom_params" (read with Gson).
 */
public class FeedifyPush {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
