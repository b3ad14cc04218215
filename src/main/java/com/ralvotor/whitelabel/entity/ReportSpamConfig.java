package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * Reporting a story ("is_report_spam"): "s" 1 offers it under the title "t"; reports are mailed
 * to "email".
 */
public class ReportSpamConfig {
    private boolean status;
    public String title = "Report";
    public String email = "";

    public ReportSpamConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
        title = jsonObject.optString("t", "Report");
        email = jsonObject.optString("email");
    }

    public boolean isStatus() {
        return status;
    }
}
