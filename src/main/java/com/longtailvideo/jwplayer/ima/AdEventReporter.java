/*
 * Turns ad lifecycle moments into JSON strings and pushes each through the matching send method of
 * the player bridge. Every report goes through buildEventJson, which merges shared fields (client
 * name, ad tag, position and duration from the last progress update) with details of the given ad
 * and with a caller-supplied map of extra keys. Subclasses supply describePodPosition, and
 * clientName, adTag and progressUpdate are read on every build, so they must be set before reports
 * are sent or they go out as null or -1.0.
 */
package com.longtailvideo.jwplayer.ima;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.PlayerBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convenience and utility methods for reporting ad events. Intended as a base class to simplify
 * code.
 */
public abstract class AdEventReporter {

    /**
     * Receives every JSON payload built here; final, so it is fixed for the reporter's life.
     */
    public final PlayerBridge eventBridge;
    protected String clientName;
    /**
     * Last known ad progress; when null, position and duration are written as -1.0.
     */
    protected VideoProgressUpdate progressUpdate;
    protected String adTag;

    public AdEventReporter(PlayerBridge eventBridge) {
        this.eventBridge = eventBridge;
    }

    protected final void reportLoaded(Ad ad) {
        // The ad-loaded report is delivered through the bridge's click channel, with no extra
        // data.
        eventBridge.sendAdClick(buildEventJson(ad, null));
    }

    protected final void reportComplete(Ad ad) {
        eventBridge.sendAdComplete(buildEventJson(ad, null));
    }

    protected final void reportSkipped(Ad ad) {
        eventBridge.sendAdSkipped(buildEventJson(ad, null));
    }

    public void reportPlaying(Ad ad) {
        eventBridge.sendAdStarted(buildEventJson(ad, null));
    }

    protected final void reportResumed(Ad ad) {
        // Resume and pause each carry an old/new state pair, e.g. resuming adds oldstate IDLE and
        // newstate PLAYING to the payload.
        eventBridge.sendAdPlay(buildEventJson(ad, stateChange("IDLE", "PLAYING")));
    }

    protected final void reportPaused(Ad ad) {
        eventBridge.sendAdPause(buildEventJson(ad, stateChange("PLAYING", "PAUSED")));
    }

    protected final void reportBreakEnd(Ad ad) {
        eventBridge.sendAdBreakEnd(buildEventJson(ad, null));
    }

    protected final void reportBreakStart(Ad ad) {
        eventBridge.sendAdBreakStart(buildEventJson(ad, null));
    }

    private static Map<String, String> stateChange(String oldState, String newState) {
        Map<String, String> data = new HashMap<>();
        data.put("oldstate", oldState);
        data.put("newstate", newState);
        return data;
    }

    /**
     * Copies each map entry into the JSON object, replacing any key already present.
     */
    private static void putAll(JSONObject json, Map<String, String> data) throws JSONException {
        for (Map.Entry<String, String> stringStringEntry : data.entrySet()) {
            json.put(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
    }

    /**
     * Reports ad time without an ad; a position of 4.5 and duration of 30.0 go in as the strings
     * "4.5" and "30.0" and replace the numeric values taken from progressUpdate.
     */
    public final void reportProgress(double adPosition, double adDuration) {
        Map<String, String> data = new HashMap<>();
        data.put("position", Double.toString(adPosition));
        data.put("duration", Double.toString(adDuration));
        eventBridge.sendAdTime(buildEventJson(null, data));
    }

    public String buildEventJson(@Nullable Ad ad, @Nullable Map<String, String> data) {
        JSONObject json = new JSONObject();
        try {
            json.put("client", clientName);
            json.put("tag", adTag);
            json.put("position", progressUpdate != null ? progressUpdate.getCurrentTime() : -1.0);
            json.put("duration", progressUpdate != null ? progressUpdate.getDuration() : -1.0);
            if (ad != null) {
                String posStr = describePodPosition(ad.getAdPodInfo());
                // Keep only the part of the content type before the slash, e.g. "video" of "video/mp4"
                String creativeType = ad.getContentType().replaceAll("/.*", "");
                String linearStr = ad.isLinear() ? "linear" : "non-linear";
                json.put("creativetype", creativeType);
                json.put("linear", linearStr);
                json.put("adtitle", ad.getTitle());
                json.put("adId", ad.getAdId());
                json.put("adposition", posStr);
                json.put("sequence", ad.getAdPodInfo().getAdPosition());
                json.put("podCount", ad.getAdPodInfo().getTotalAds());
                json.put("universalAdIdRegistry", ad.getUniversalAdIdRegistry());
                json.put("universalAdIdValue", ad.getUniversalAdIdValue());
                json.put("adsystem", "JW Player");
            }
            // Extra data is merged last, so its keys win over the shared ones, as with position
            // and duration in progress reports.
            if (data != null) {
                putAll(json, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json.toString();
    }

    public void reportError(AdErrorEvent error) {
        int code;
        int adErrorCode;
        // IMA error codes are folded into a few player codes: network or request failures to 301,
        // an unknown response to 101, internal, argument and unknown errors to 900; any other code
        // keeps its IMA number.
        switch (error.getError().getErrorCode()) {

            case ADS_REQUEST_NETWORK_ERROR:
            case FAILED_TO_REQUEST_ADS:
                code = 301;
                break;
            case UNKNOWN_AD_RESPONSE:
                code = 101;
                break;
            case INTERNAL_ERROR:
            case INVALID_ARGUMENTS:
            case UNKNOWN_ERROR:
            case PLAYLIST_NO_CONTENT_TRACKING:
                code = 900;
                break;
            default:
                code = error.getError().getErrorCodeNumber();
                break;
        }

        // The ad error code is the player code offset by 20000, e.g. UNKNOWN_AD_RESPONSE gives
        // code 101 and adErrorCode 20101.
        adErrorCode = code + 20000;

        final String code_s = String.valueOf(code);
        final String adErrorCode_s = String.valueOf(adErrorCode);
        final String message = "Ad Error: " + error.getError().getMessage();
        Map<String, String> data = new HashMap<>();
        // Errors are sent without an ad, so only the shared fields plus id, message, code and
        // adErrorCode appear.
        data.put("id", "-1");
        data.put("message", message);
        data.put("code", code_s);
        data.put("adErrorCode", adErrorCode_s);
        eventBridge.sendAdError(buildEventJson(null, data));
    }

    /**
     * Allows subclasses to describe the placement of the ad.
     *
     * @param podInfo the adPodInfo of the ad in question
     * @return the placement of the ad
     */
    protected abstract String describePodPosition(AdPodInfo podInfo);
}
