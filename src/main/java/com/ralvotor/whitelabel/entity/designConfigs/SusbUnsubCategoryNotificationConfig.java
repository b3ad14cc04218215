/*
 * Reads a per-category notification switch and its two heading texts once, at construction. A null
 * object leaves the switch off and both texts empty, because the field defaults stay in place.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Per-category notification choices ("sub_un_category"): "s" 1 offers them under the heading "t"
 * and the line "sub_t".
 */
public class SusbUnsubCategoryNotificationConfig {
    private boolean isEnable;
    private String headTitle = "";
    private String subHeading = "";

    public SusbUnsubCategoryNotificationConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Only the integer 1 turns it on, and a missing "s" reads as 0.
        isEnable = jsonObject.optInt("s") == 1;
        headTitle = jsonObject.optString("t");
        subHeading = jsonObject.optString("sub_t");
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public String getSubHeading() {
        return subHeading;
    }
}
