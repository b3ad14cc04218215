package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

/**
 * E-paper app paired with a news app ("isTwinApp"): "s" 1 marks this app as the twin, and
 * "cat_id" is the news category that holds its e-paper.
 */
public class TwinAppConfig {
    private final boolean isTwinApp;
    private final String twinAppCatId;

    public TwinAppConfig(Context context, JSONObject jsonObject, JSONObject appConfig) {
        isTwinApp = jsonObject.optInt("s") == 1;
        twinAppCatId = jsonObject.optString("cat_id");
    }

    public boolean isTwinApp() {
        return isTwinApp;
    }

    public String getTwinAppCatId() {
        return twinAppCatId;
    }
}
