/*
 * Reads three premium-feature settings from a JSON object: a login flag, a post-activities flag
 * and a review rating score.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import org.json.JSONObject;

public class PremiumFeaturesConfig {
    private String reviewRatingScore;
    private boolean isPostActivities;
    public boolean shouldShowLogin;

    public PremiumFeaturesConfig(Context context, JSONObject premiumFeatures) {
        // A null object leaves both flags false and the score null, not the "5" default used
        // below.
        if (premiumFeatures != null) {
            // Only the integer 1 counts as on; a missing key gives 0 and therefore false, as does
            // any other number.
            setShouldShowLogin(premiumFeatures.optInt("islogin") == 1);
            setPostActivities(premiumFeatures.optInt("post_activities_enabled", 0) == 1);
            setReviewRatingScore(premiumFeatures.optString("review_rating_score", "5"));
        }
    }

    public String getReviewRatingScore() {
        return reviewRatingScore;
    }

    public boolean isPostActivities() {
        return isPostActivities;
    }

    public boolean isShouldShowLogin() {
        return shouldShowLogin;
    }

    public void setPostActivities(boolean postActivities) {
        isPostActivities = postActivities;
    }

    public void setReviewRatingScore(String reviewRatingScore) {
        this.reviewRatingScore = reviewRatingScore;
    }

    public void setShouldShowLogin(boolean shouldShowLogin) {
        this.shouldShowLogin = shouldShowLogin;
    }
}
