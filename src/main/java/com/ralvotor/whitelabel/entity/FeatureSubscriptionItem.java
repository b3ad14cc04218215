package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * One row of the subscription plans' comparison: the feature "t" and whether the free plan has it
 * ("free" 1); the paid plan has every feature.
 */
public class FeatureSubscriptionItem {
    private final String featureTitle;
    private final boolean isFree;

    public FeatureSubscriptionItem(JSONObject jsonObject) {
        featureTitle = jsonObject.optString("t");
        isFree = jsonObject.optInt("free") == 1;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public boolean isFree() {
        return isFree;
    }
}
