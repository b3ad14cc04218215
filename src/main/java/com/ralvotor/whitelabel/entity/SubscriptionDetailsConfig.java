/*
 * Reads the subscription screen's headings and feature rows from one JSON block in the
 * constructor; the getters only hand back what was read. Headings default to empty text, and the
 * feature list stays empty when the block or its "features" array is missing.
 */
package com.ralvotor.whitelabel.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The subscription screen ("details"): the heading of the features column "feature_t", of the
 * free and paid plans "free_t" and "paid_t", and the features compared, "features" (see
 * FeatureSubscriptionItem).
 */
public class SubscriptionDetailsConfig {
    private String featureHeadingText = "";
    private String freePlanHeadingText = "";
    private String paidPlanHeadingText = "";
    private final ArrayList<FeatureSubscriptionItem> subscriptionFeaturesList = new ArrayList<>();

    public SubscriptionDetailsConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        featureHeadingText = jsonObject.optString("feature_t");
        freePlanHeadingText = jsonObject.optString("free_t");
        paidPlanHeadingText = jsonObject.optString("paid_t");
        JSONArray features = jsonObject.optJSONArray("features");
        if (features != null) {
            for (int i = 0; i < features.length(); i++) {
                // Entries that are not JSON objects are skipped, so positions in the list need not
                // match indexes in the array.
                if (features.optJSONObject(i) != null) {
                    subscriptionFeaturesList.add(new FeatureSubscriptionItem(features.optJSONObject(i)));
                }
            }
        }
    }

    public String getFeatureHeadingText() {
        return featureHeadingText;
    }

    public String getFreePlanHeadingText() {
        return freePlanHeadingText;
    }

    public String getPaidPlanHeadingText() {
        return paidPlanHeadingText;
    }

    /**
     * Hands out the list itself, so a caller that adds or removes rows changes this config's list.
     */
    public ArrayList<FeatureSubscriptionItem> getSubscriptionFeaturesList() {
        return subscriptionFeaturesList;
    }
}
