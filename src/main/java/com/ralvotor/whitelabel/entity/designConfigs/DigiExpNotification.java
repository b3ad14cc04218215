package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reminders before an e-paper subscription runs out ("noti_digi"): "s" 1 sends them at "time"
 * (hours:minutes) on each day offset of "interval" (days before expiry, e.g. [7, 3, 1, -1]),
 * titled "future" (several days left), "present" (one day left) or "past" (expired).
 */
public class DigiExpNotification {
    private boolean isEnable;
    private String time = "";
    private JSONArray interval;
    private String futureTitle = "";
    private String presentTitle = "";
    private String pastTitle = "";

    public DigiExpNotification(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        isEnable = jsonObject.optInt("s") == 1;
        time = jsonObject.optString("time");
        interval = jsonObject.optJSONArray("interval");
        futureTitle = jsonObject.optString("future");
        presentTitle = jsonObject.optString("present");
        pastTitle = jsonObject.optString("past");
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getTime() {
        return time;
    }

    public JSONArray getInterval() {
        return interval;
    }

    public String getFutureTitle() {
        return futureTitle;
    }

    public String getPresentTitle() {
        return presentTitle;
    }

    public String getPastTitle() {
        return pastTitle;
    }
}
