/*
 * Reads the subscription offer settings from a JSON object. These are an on/off flag, an in-app
 * product id, monthly and yearly prices before and after discount as whole numbers, and two nested
 * configs for a pop-up and a details section. With a null object only the flag is set, to false.
 * The id and both nested configs then stay null and the prices stay 0, so callers should check
 * isStatus before reading the rest.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class AppSubscriptionConfig {
    private boolean status;
    private String inAppId;
    private int monthlyPrice;
    private int yearlyPrice;
    private int monthlyPriceAfterDiscount;
    private int yearlyPriceAfterDiscount;
    private SubscriptionDialogConfig subscriptionDialogConfig;
    private SubscriptionDetailsConfig subscriptionDetailsConfig;

    public AppSubscriptionConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Enabled only when s is 1. Unlike the ad config, a missing s means off here.
            setStatus(jsonObject.optInt("s") == 1);
            setInAppId(jsonObject.optString("in_app_id"));
            // Prices are ints. A missing or non-numeric value gives 0, and a fractional JSON
            // number is truncated, so 99.5 becomes 99.
            setMonthlyPrice(jsonObject.optInt("m_ac_price"));
            setMonthlyPriceAfterDiscount(jsonObject.optInt("m_dis_price"));
            setYearlyPrice(jsonObject.optInt("y_ac_price"));
            setYearlyPriceAfterDiscount(jsonObject.optInt("y_dis_price"));
            // Both nested configs are created on this path even when their sub-object is missing
            // (null is passed), so they are non-null whenever the outer object was given.
            setSubscriptionDialogConfig(new SubscriptionDialogConfig(jsonObject.optJSONObject("subs_pop_up")));
            setSubscriptionDetailsConfig(new SubscriptionDetailsConfig(jsonObject.optJSONObject("details")));
        }else {
            // Only status is set; every other field keeps its Java default.
            setStatus(false);
        }

    }

    public String getInAppId() {
        return inAppId;
    }

    public int getMonthlyPrice() {
        return monthlyPrice;
    }

    public int getMonthlyPriceAfterDiscount() {
        return monthlyPriceAfterDiscount;
    }

    public SubscriptionDetailsConfig getSubscriptionDetailsConfig() {
        return subscriptionDetailsConfig;
    }

    public SubscriptionDialogConfig getSubscriptionDialogConfig() {
        return subscriptionDialogConfig;
    }

    public int getYearlyPrice() {
        return yearlyPrice;
    }

    public int getYearlyPriceAfterDiscount() {
        return yearlyPriceAfterDiscount;
    }

    public boolean isStatus() {
        return status;
    }

    public void setInAppId(String inAppId) {
        this.inAppId = inAppId;
    }

    public void setMonthlyPrice(int monthlyPrice) {
        this.monthlyPrice = monthlyPrice;
    }

    public void setMonthlyPriceAfterDiscount(int monthlyPriceAfterDiscount) {
        this.monthlyPriceAfterDiscount = monthlyPriceAfterDiscount;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setSubscriptionDetailsConfig(SubscriptionDetailsConfig subscriptionDetailsConfig) {
        this.subscriptionDetailsConfig = subscriptionDetailsConfig;
    }

    public void setSubscriptionDialogConfig(SubscriptionDialogConfig subscriptionDialogConfig) {
        this.subscriptionDialogConfig = subscriptionDialogConfig;
    }

    public void setYearlyPrice(int yearlyPrice) {
        this.yearlyPrice = yearlyPrice;
    }

    public void setYearlyPriceAfterDiscount(int yearlyPriceAfterDiscount) {
        this.yearlyPriceAfterDiscount = yearlyPriceAfterDiscount;
    }
}
