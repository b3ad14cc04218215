package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

/**
 * Web page card ("web_link"). The page comes from value.url, and a banner image from the design
 * block replaces it (see BannerCategory). value.scroll 1 lets the page scroll inside the list;
 * value.refresh 1 reloads the page each time the card is shown.
 */
public class WebviewCategory extends BannerCategory {

    public String webViewUrl;
    private boolean isScrollable;
    private boolean isWebCardShouldRefreshType;

    public WebviewCategory(Context context, JSONObject jsonObject, String type) {
        super(context, jsonObject, type);
        JSONObject value = jsonObject.optJSONObject("value");
        if (value != null) {
            webViewUrl = value.optString("url");
            isScrollable = value.optInt("scroll") == 1;
            isWebCardShouldRefreshType = value.optInt("refresh") == 1;
        }
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public boolean isWebCardShouldRefreshType() {
        return isWebCardShouldRefreshType;
    }
}
