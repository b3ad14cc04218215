/*
 * Holds one subscription record read from a JSON object. The constructor copies the title, dates,
 * subscription id and currency as strings and derives two flags from them. A null object gives
 * empty strings and false flags, so no field starts out null.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class ActiveSubscriptions {

    private String startDate;
    private String endDate;
    private String titleId;
    private String subscriptionId;
    private String currency;
    private boolean isFree;
    private boolean isRecurring;

    public ActiveSubscriptions(JSONObject jsonObject) {
        if (jsonObject != null) {
            setTitleId(jsonObject.optString("title_id"));
            setStartDate(jsonObject.optString("start_date"));
            setEndDate(jsonObject.optString("end_date"));
            setSubscriptionId(jsonObject.optString("subscription_id"));
            setCurrency(jsonObject.optString("currency"));
            // Counts as free only when is_free reads "1", case ignored. A missing key gives "" and
            // so false, and a JSON number 1 also matches because optString turns it into the text
            // "1".
            setFree(jsonObject.optString("is_free").equalsIgnoreCase("1"));
            // Recurring only when subsc_type reads "recurring", case ignored. Any other plan type,
            // or a missing key, counts as non-recurring.
            setRecurring(jsonObject.optString("subsc_type").equalsIgnoreCase("recurring"));
        }else{
            // Even without input the record can be used: every string is empty rather than null
            // and both flags are false.
            setTitleId("");
            setStartDate("");
            setEndDate("");
            setSubscriptionId("");
            setCurrency("");
            setFree(false);
            setRecurring(false);
        }
    }

    public String getCurrency() {
        return currency;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getTitleId() {
        return titleId;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isRecurring() {
        return isRecurring;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setRecurring(boolean recurring) {
        isRecurring = recurring;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }
}
