/*
 * Describes one ad slot: whether it is on, which ad network serves it, its unit ids and its size.
 * The two-argument constructor builds a fixed Google Ad Manager slot sized 300 by 250. The JSON
 * constructor first settles the network from ad_type, then reads the unit-id key that network
 * uses, a viewer unit with a fallback, and an optional 'width,height' size. Callback unit ids
 * collect in a list through setAdUnitIdInterCallBacks.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AppAdsType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {
    private boolean isEnable;
    private boolean collapsible;
    private boolean isAdaptiveSizeForStickyBanner;
    private String adUnitID;
    private String viewerAdUnit;
    private AppAdsType adType;
    private String adUnitIdCallBack = "";
    /**
     * Starts empty and only grows, because setAdUnitIdInterCallBacks appends; calling it twice
     * keeps both sets.
     */
    private ArrayList<String> adUnitIdInterCallBacks = new ArrayList<String>();
    private String a9SlotUUid = "";
    /**
     * Kept as strings; the JSON constructor sets them only when a size value is present, otherwise
     * they stay null.
     */
    private String height, width;
    private String pubmaticAdUnitID = "";
    private String inmobiAdUnitID;

    /**
     * Uses the same id for the viewer unit, while callbacks and the a9 slot stay empty and
     * collapsible stays false.
     */
    public AdConfig(boolean isEnable, String adUnitID) {
        this.isEnable = isEnable;
        this.adUnitID = adUnitID;
        this.setAdaptiveSizeForStickyBanner(true);
        this.viewerAdUnit = adUnitID;
        setWidth("300");
        setHeight("250");
        adType = AppAdsType.GOOGLE_AD_MANAGER;
    }

    public AdConfig(JSONObject additional_settings, AppAdsType appType) {
        if (additional_settings != null) {
            // Enabled only when s is the integer 1; a missing key gives 0.
            setEnable(additional_settings.optInt("s") == 1);
            setCollapsible(additional_settings.optInt("collapsible", 0) == 1);
            // Defaults to 1, so adaptive sizing stays on unless the key holds another number.
            setAdaptiveSizeForStickyBanner(additional_settings.optInt("is_adaptive_size", 1) == 1);

            // The passed type stands only when ad_type fails Helper.isContainValue; any non-empty
            // ad_type that matches nothing becomes GOOGLE_AD_MANAGER, not the passed type.
            // Matching ignores case, so "InMobi" selects IN_MOBI_ADS.
            adType = appType;
            String ad_type = additional_settings.optString("ad_type");

            if (Helper.isContainValue(ad_type)) {
                if (ad_type.equalsIgnoreCase("ad_manager")) {
                    adType = AppAdsType.GOOGLE_AD_MANAGER;
                } else if (ad_type.equalsIgnoreCase("inmobi")) {
                    adType = AppAdsType.IN_MOBI_ADS;
                } else if (ad_type.equalsIgnoreCase("pubmatic")) {
                    adType = AppAdsType.PUBMATIC;
                } else {
                    adType = AppAdsType.GOOGLE_AD_MANAGER;
                }
            }

            // The branches differ only in the unit-id key, plus pub_adunit for PubMatic: InMobi
            // reads inmobi_adunit and the others read adunit. A null adType lands in the last
            // branch.
            if (adType == AppAdsType.PUBMATIC) {
                setAdUnitID(additional_settings.optString("adunit"));
                setAdUnitIdCallBack(additional_settings.optString("adunit_call"));
                setAdUnitIdInterCallBacks(additional_settings.optJSONArray("adunit_callbacks"));
                setA9SlotUUid(additional_settings.optString("a9_uuid"));
                setPubmaticAdUnitID(additional_settings.optString("pub_adunit",""));
            } else if (adType == AppAdsType.IN_MOBI_ADS) {
                setAdUnitID(additional_settings.optString("inmobi_adunit"));
                setAdUnitIdCallBack(additional_settings.optString("adunit_call"));
                setAdUnitIdInterCallBacks(additional_settings.optJSONArray("adunit_callbacks"));
                setA9SlotUUid(additional_settings.optString("a9_uuid"));
            } else {
                setAdUnitID(additional_settings.optString("adunit"));
                setAdUnitIdCallBack(additional_settings.optString("adunit_call"));
                setAdUnitIdInterCallBacks(additional_settings.optJSONArray("adunit_callbacks"));
                setA9SlotUUid(additional_settings.optString("a9_uuid"));
            }


            // The fallback reads adunit for every network, even for InMobi, whose main unit came
            // from inmobi_adunit.
            if (Helper.isContainValue(additional_settings.optString("viewer_adunit"))) {
                setViewerAdUnit(additional_settings.optString("viewer_adunit", ""));
            } else {
                setViewerAdUnit(additional_settings.optString("adunit", ""));
            }
            // Size is 'width,height', so "320,50" gives width 320 and height 50. "320" alone gives
            // width 320 and keeps height 250, because reading index 1 throws and the exception is
            // swallowed. Values are not checked to be numbers.
            String size = additional_settings.optString("size");
            if (Helper.isContainValue(size)) {
                List<String> strArray = Arrays.asList(size.split(","));
                String height1 = "250";
                String width1 = "300";
                try {
                    height1 = strArray.get(1);
                } catch (Exception ignored) {

                }
                setHeight(height1);
                try {
                    width1 = strArray.get(0);
                } catch (Exception ignored) {

                }
                setWidth(width1);
            }
        }
    }

    public void setA9SlotUUid(String a9SlotUUid) {
        this.a9SlotUUid = a9SlotUUid;
    }

    public String getA9SlotUUid() {
        return a9SlotUUid;
    }

    public String getAdUnitIdCallBack() {
        return adUnitIdCallBack;
    }

    public void setAdUnitIdCallBack(String adUnitIdCallBack) {
        this.adUnitIdCallBack = adUnitIdCallBack;
    }

    public ArrayList<String> getAdUnitIdInterCallBacks() {
        return adUnitIdInterCallBacks;
    }

    /**
     * A null array leaves the list as it is; each entry is read with optString, so non-string
     * entries are stored as text.
     */
    public void setAdUnitIdInterCallBacks(JSONArray adUnitIdInterCallBacks) {
        if (adUnitIdInterCallBacks != null) {
            for (int n = 0; n < adUnitIdInterCallBacks.length(); n++) {
                this.adUnitIdInterCallBacks.add(adUnitIdInterCallBacks.optString(n));
            }
        }
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public boolean isAdaptiveSizeForStickyBanner() {
        return isAdaptiveSizeForStickyBanner;
    }

    public void setAdaptiveSizeForStickyBanner(boolean adaptiveSizeForStickyBanner) {
        isAdaptiveSizeForStickyBanner = adaptiveSizeForStickyBanner;
    }

    public String getViewerAdUnit() {
        return viewerAdUnit;
    }

    public void setViewerAdUnit(String viewerAdUnit) {
        this.viewerAdUnit = viewerAdUnit;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getAdUnitID() {
        return adUnitID;
    }

    public void setAdUnitID(String premiumAdUnit) {
        this.adUnitID = premiumAdUnit;
    }

    public AppAdsType getAdType() {
        return adType;
    }


    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getPubmaticAdUnitID() {
        return pubmaticAdUnitID;
    }

    public void setPubmaticAdUnitID(String pubmaticAdUnitID) {
        this.pubmaticAdUnitID = pubmaticAdUnitID;
    }

}
