package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Asking the reader to rate the app ("user_rating"): "s" 1 asks once more than "story_count"
 * stories (5) were read, again every "interval" days (0: never again); "popup" 1 asks in a pop-up
 * rather than in the feed.
 */
public class UserRatingConfig {
    private int status;
    private int storyCount = 5;
    private int interval;
    private boolean isShowPopup;

    public UserRatingConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s");
        storyCount = jsonObject.optInt("story_count", 5);
        interval = jsonObject.optInt("interval");
        isShowPopup = jsonObject.optInt("popup") == 1;
    }

    public int getStatus() {
        return status;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isShowPopup() {
        return isShowPopup;
    }
}
