package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Share links that open the app ("d_linking"): "s" 1 builds them under the domain "domain"; the
 * iOS app is "ios_bundle" with store id "app_store_id"; "short" 1 asks for short links.
 */
public class DynamicLinkingConfig {
    private boolean status;
    private String domainPreFix = "";
    private String iosBundle = "";
    private String appStoreId = "";
    private boolean isShortLink;

    public DynamicLinkingConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
        domainPreFix = jsonObject.optString("domain");
        iosBundle = jsonObject.optString("ios_bundle");
        appStoreId = jsonObject.optString("app_store_id");
        isShortLink = jsonObject.optInt("short") == 1;
    }

    public boolean isStatus() {
        return status;
    }

    public String getDomainPreFix() {
        return domainPreFix;
    }

    public String getIosBundle() {
        return iosBundle;
    }

    public String getAppStoreId() {
        return appStoreId;
    }

    public boolean isShortLink() {
        return isShortLink;
    }
}
