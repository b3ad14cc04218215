package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.utilities.AppAdsType;

import org.json.JSONObject;

/**
 * Fixed ad slots of a screen ("top": the banner above the list; e-paper screens also
 * "recent_issue" and "recent_clips"), each read as an AdConfig.
 */
public class ProgrammaticAdsConfig {
    public AdConfig topAdConfig;
    public AdConfig recentIssueAdConfig;
    public AdConfig recentClipsAdConfig;

    public ProgrammaticAdsConfig(JSONObject jsonObject, AppAdsType appAdsType) {
        topAdConfig = new AdConfig(jsonObject.optJSONObject("top"), appAdsType);
        recentIssueAdConfig = new AdConfig(jsonObject.optJSONObject("recent_issue"), appAdsType);
        recentClipsAdConfig = new AdConfig(jsonObject.optJSONObject("recent_clips"), appAdsType);
    }
}
