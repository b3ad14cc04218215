package com.ralvotor.whitelabel.entity;

import android.content.Context;

import org.json.JSONObject;

/**
 * One breaking-news line: its "message", the story it opens ("post_id", or the page "url") and
 * when it stops showing ("expire_time", epoch seconds; empty for never).
 */
public class BreakingNewsStory {
    private final String message;
    private final String post_id;
    private final String url;
    private final String expire_time;

    public BreakingNewsStory(Context context, JSONObject jsonObject) {
        message = jsonObject.optString("message");
        post_id = jsonObject.optString("post_id");
        url = jsonObject.optString("url");
        expire_time = jsonObject.optString("expire_time");
    }

    public String getMessage() {
        return message;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getUrl() {
        return url;
    }

    public String getExpire_time() {
        return expire_time;
    }
}
