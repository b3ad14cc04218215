package com.ralvotor.whitelabel.entity.designConfigs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Web-series screen ("web_series"): the categories whose episodes need a login and a purchase
 * ("paid_cat"), the login prompt ("login_t", "login_fc", "login_fs", "login_btn_t",
 * "login_btn_fc", "login_btn_bg"), the purchase prompt ("purchase_t", "purchase_btn_t") and
 * whether the checkout page opens in the app ("native_link" 1).
 */
public class WebSeriesConfig {
    public ArrayList<String> paidCategories = new ArrayList<>();
    public String loginTitle;
    public String loginTitleFontColor;
    public int loginTitleFontSize;
    public String loginButtonTitle;
    public String loginButtonFontColor;
    public String loginButtonbg;
    public String purchaseTitle;
    public String purchaseButtonTitle;
    public boolean isNativeLinkOpen;

    public WebSeriesConfig(JSONObject jsonObject) {
        JSONArray paid = jsonObject.optJSONArray("paid_cat");
        if (paid != null) {
            for (int i = 0; i < paid.length(); i++) {
                paidCategories.add(paid.optString(i));
            }
        }
        loginTitle = jsonObject.optString("login_t", "Login to watch this episode");
        loginTitleFontColor = jsonObject.optString("login_fc", "#FFFFFF");
        loginTitleFontSize = jsonObject.optInt("login_fs", 16);
        loginButtonTitle = jsonObject.optString("login_btn_t", "Login");
        loginButtonFontColor = jsonObject.optString("login_btn_fc", "#FFFFFF");
        loginButtonbg = jsonObject.optString("login_btn_bg", "#EE6100");
        purchaseTitle = jsonObject.optString("purchase_t", "Subscribe to watch this episode");
        purchaseButtonTitle = jsonObject.optString("purchase_btn_t", "Subscribe");
        isNativeLinkOpen = jsonObject.optInt("native_link") == 1;
    }
}
