/*
 * Turns the credits answer into a chain of objects that is never null, so callers can call
 * getData().getCredits().getTotalPoints() without checks. A missing response, "data" or "credits"
 * object still yields Data and Credits instances, and the total is then 0. isStatus() is false
 * when the response is null or has no "status".
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * Answer of the user-credits request: {status, data{credits{total_points}}}.
 */
public class GetCreditsResponse {
    private final boolean status;
    private final Data data;

    public GetCreditsResponse(JSONObject response) {
        status = response != null && response.optBoolean("status");
        data = new Data(response != null ? response.optJSONObject("data") : null);
    }

    public boolean isStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final Credits credits;

        Data(JSONObject jsonObject) {
            credits = new Credits(jsonObject != null ? jsonObject.optJSONObject("credits") : null);
        }

        public Credits getCredits() {
            return credits;
        }
    }

    public static class Credits {
        private final int totalPoints;

        Credits(JSONObject jsonObject) {
            totalPoints = jsonObject != null ? jsonObject.optInt("total_points") : 0;
        }

        public int getTotalPoints() {
            return totalPoints;
        }
    }
}
