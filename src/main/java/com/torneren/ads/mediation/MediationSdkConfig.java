package com.torneren.ads.mediation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torneren.ads.base.SdkConfig;
import com.torneren.ads.base.SdkPlugin;
import com.torneren.ads.mediation.adbanner.BannerAdsManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK config of the mediation: adds the SDK version, the plugin and the ad networks whose SDKs
 * the app carries (sent with the credentials request, so the server builds waterfalls of those).
 */
public class MediationSdkConfig extends SdkConfig {
    public static final String VERSION = "1.0";

    public MediationSdkConfig(@NonNull Context context, @NonNull String key) {
        super(context, key);
    }

    @NonNull
    public String getVersion() {
        return VERSION;
    }

    @NonNull
    public String getPlugin() {
        return SdkPlugin.NATIVE.getValue();
    }

    @NonNull
    public String getInstalledProvidersJsonString() {
        try {
            return new JSONObject().put("banner", new JSONArray(BannerAdsManager.getInstalledProviders())).toString();
        } catch (org.json.JSONException e) {
            return "{}";
        }
    }
}
