/*
 * Turns the server's credentials JSON into a CredentialsResponse built step by step. Only "status"
 * is required at the top level. Each present format object is read through waterfall, which makes
 * one AdNetworkConfig per array entry. The small helpers stringMap and optString flatten nested
 * objects and keep absent fields as null.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.toolkit.JsonStringDeserialization;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the credentials answer: "status", the flags "gdpr", "moderate", "mute" and "useInhouse",
 * and one object per format ("audio", "banner", "image", "interstitial", "video", "native",
 * "reward") holding its "waterfall" of ad networks; "reward" also holds the "reward" settings. A
 * format that is absent stays null.
 */
public class CredentialsJsonStringDeserialization implements JsonStringDeserialization<CredentialsResponse> {

    @NonNull
    @Override
    public CredentialsResponse deserialize(@NonNull String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // A missing "status" throws JSONException. A missing flag reads as false.
        CredentialsResponse.Builder builder = new CredentialsResponse.Builder(o.getString("status"))
                .isGDPRApplicable(o.optBoolean("gdpr"))
                .moderate(o.optBoolean("moderate"))
                .mute(o.optBoolean("mute"))
                .useInhouse(o.optBoolean("useInhouse"));

        JSONObject format;
        // Audio, banner and native use the plain config. Image, interstitial and video use the
        // full-screen subclass.
        if ((format = o.optJSONObject("audio")) != null)
            builder.audioWaterfall(new AdFormatConfig(waterfall(format)));
        if ((format = o.optJSONObject("banner")) != null)
            builder.bannerWaterfall(new AdFormatConfig(waterfall(format)));
        if ((format = o.optJSONObject("native")) != null)
            builder.nativeWaterfall(new AdFormatConfig(waterfall(format)));
        if ((format = o.optJSONObject("image")) != null)
            builder.imageWaterfall(new InterstitialAdFormatConfig(waterfall(format)));
        if ((format = o.optJSONObject("interstitial")) != null)
            builder.interstitialWaterfall(new InterstitialAdFormatConfig(waterfall(format)));
        if ((format = o.optJSONObject("video")) != null)
            builder.videoWaterfall(new InterstitialAdFormatConfig(waterfall(format)));
        if ((format = o.optJSONObject("reward")) != null) {
            // The settings sit in a nested "reward" object inside the "reward" format. If that
            // object is absent, the waterfall is kept and the settings are null.
            JSONObject reward = format.optJSONObject("reward");
            RewardSettings settings = reward == null ? null : new RewardSettings(
                    optString(reward, "callbackUrl"),
                    optString(reward, "currencyAmount"),
                    optString(reward, "currencyName"));
            builder.rewardWaterfall(new RewardAdFormatConfig(waterfall(format), settings));
        }
        return builder.build();
    }

    private static List<AdNetworkConfig> waterfall(JSONObject format) throws JSONException {
        List<AdNetworkConfig> list = new ArrayList<>();
        JSONArray networks = format.optJSONArray("waterfall");
        // A format without a "waterfall" array yields an empty list, not an error.
        if (networks == null) return list;
        for (int i = 0; i < networks.length(); i++) {
            JSONObject n = networks.getJSONObject(i);
            // Every entry needs "id" and "name", or the whole answer fails. A missing weight reads
            // as 0.
            AdNetworkConfig.Builder b = new AdNetworkConfig.Builder(n.getInt("id"), n.getString("name"))
                    .weight(n.optInt("weight"))
                    .ecpm(optString(n, "ecpm"));
            JSONObject credentials = n.optJSONObject("credentials");
            if (credentials != null) b.credentials(stringMap(credentials));
            JSONObject bySizes = n.optJSONObject("credentialsBySizes");
            if (bySizes != null) {
                Map<String, Map<String, String>> map = new HashMap<>();
                // Maps each size key to its own credentials. A size whose value is not an object
                // throws.
                for (Iterator<String> it = bySizes.keys(); it.hasNext(); ) {
                    String size = it.next();
                    map.put(size, stringMap(bySizes.getJSONObject(size)));
                }
                b.credentialsBySizes(map);
            }
            JSONObject zones = n.optJSONObject("zones");
            if (zones != null) b.zones(stringMap(zones));
            String options = optString(n, "options");
            if (options != null) b.options(options);
            JSONObject opts = n.optJSONObject("opts");
            if (opts != null) {
                // An "opts" object without its keys means no inactive timeout (0) and unlimited
                // shows (Integer.MAX_VALUE).
                b.opts(new AdNetworkConfig.Options(opts.optInt("inactiveTimeout", 0),
                        opts.optInt("maxShows", Integer.MAX_VALUE)));
            }
            list.add(b.build());
        }
        return list;
    }

    private static Map<String, String> stringMap(JSONObject o) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            // Values are turned into strings, so {"appId": 123} gives "123".
            map.put(key, o.optString(key));
        }
        return map;
    }

    @Nullable
    private static String optString(JSONObject o, String key) {
        // Gives null for a key that is absent or JSON null, so such fields stay unset instead of
        // becoming a string.
        return o.has(key) && !o.isNull(key) ? o.optString(key) : null;
    }
}
