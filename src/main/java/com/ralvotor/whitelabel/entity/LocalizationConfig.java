/*
 * Holds a localization feature's on/off switch, title and weather URL parsed from JSON. When the
 * feature is marked premium, the switch also depends on the user's subscription.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class LocalizationConfig {

    private boolean status;
    private String title;
    private String weatherUrl;
    private boolean isPremiumFeature;

    public boolean isPremiumFeature() {
        return isPremiumFeature;
    }

    public void setPremiumFeature(boolean premiumFeature) {
        isPremiumFeature = premiumFeature;
    }
    public String getTitle() {
        return title;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeatherUrl(String weatherUrl) {
        this.weatherUrl = weatherUrl;
    }

    public LocalizationConfig(JSONObject jsonObject) {


        if(jsonObject != null){

            // The subscription check needs the application context, which is taken from the
            // application singleton rather than passed in.
            Context context = WhitelabelApplication.Instance().getApplicationContext();

            boolean premium = jsonObject.optInt("is_premium",0)==1;
            setPremiumFeature(premium);

            // A premium feature is on only for subscribers whose JSON also has "s" = 1. With
            // is_premium 1 and s 1, a non-subscriber gets status false, while is_premium 0 and s 1
            // gives true for everyone.
            if (premium) {
                boolean isSubscriber = Helper.getInstance().getSubscriptionStatus(context);
                if (isSubscriber) {
                    setStatus(jsonObject.optInt("s", 0) == 1);
                } else {
                    setStatus(false);
                }
            }else{
                setStatus(jsonObject.optInt("s", 0) == 1);
            }
            setTitle(jsonObject.optString("t"));
            setWeatherUrl(jsonObject.optString("weatherUrl"));
        }else{
            // A null object disables the feature and leaves title and weatherUrl null.
            setStatus(false);
        }
    }
}
