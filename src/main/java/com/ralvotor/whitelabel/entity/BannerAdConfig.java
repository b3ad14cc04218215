/*
 * Reads one banner ad slot from JSON: whether it is on, how many banners to use, which ad network
 * serves it and the matching ad unit ids, plus an optional width,height size. The network starts
 * as the type passed in, and the slot's own ad_type can override it. Ad unit lists are copied into
 * String arrays by a helper that gives an empty array for a missing list. With a null object every
 * field keeps its default: the network type is null and pubmaticAdUnitID is the only non-null
 * string.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AppAdsType;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAdConfig {
    private boolean isEnable;
    private String bannerAdUnitID;
    private String inmobiAdUnitID;
    /**
     * Starts as an empty string, not null, so it reads empty whenever no branch below sets it.
     */
    private String pubmaticAdUnitID = "";
    private String height;
    private String width;
    private String[] adsArrayForListing;
    private String[] inmobiAdsArrayForListing;
    private String[] pubmaticAdsArrayForListing;
    /**
     * Number of banners, read from count.
     */
    public int bannerAdsAndroidCount;

    private AppAdsType adType;

    public BannerAdConfig(JSONObject jsonObject, AppAdsType appAdsType) {
        if (jsonObject != null) {
            // Enabled only when s is 1; a missing key means off.
            setEnable(jsonObject.optInt("s") == 1);
            setBannerAdUnitID(jsonObject.optString("adunit"));
            // Default listing units from adunit_array. The In Mobi branch below replaces them.
            setAdsArrayForListing(getAdUnitArrayList(jsonObject.optJSONArray("adunit_array")));
            try {
                // A missing or non-numeric count gives 0 here.
                bannerAdsAndroidCount = jsonObject.optInt("count");
            } catch (Exception e) {
                bannerAdsAndroidCount = 4;
                e.printStackTrace();
            }

            // When Helper.isContainValue accepts the slot's ad_type, it replaces the app-wide
            // type, case ignored, and an unknown value picks Google Ad Manager. Otherwise the
            // passed-in type is kept, and it may be null.
            adType = appAdsType;
            String adsType = jsonObject.optString("ad_type");
            if (Helper.isContainValue(adsType)) {
                if (adsType.equalsIgnoreCase("ad_manager"))
                    adType = AppAdsType.GOOGLE_AD_MANAGER;
                else if (adsType.equalsIgnoreCase("inmobi"))
                    adType = AppAdsType.IN_MOBI_ADS;
                else if (adsType.equalsIgnoreCase("pubmatic"))
                    adType = AppAdsType.PUBMATIC;
                else adType = AppAdsType.GOOGLE_AD_MANAGER;
            }
            // The PubMatic branch adds pub_adunit and pubad_array to the standard adunit. The In
            // Mobi branch puts inmobi_adunit and inmobiad_array into the general unit and listing
            // fields. The In Mobi-specific fields are never set here and stay null.
            if (adType == AppAdsType.PUBMATIC) {
                setBannerAdUnitID(jsonObject.optString("adunit"));
                setPubmaticAdUnitID(jsonObject.optString("pub_adunit", ""));
                setPubmaticAdsArrayForListing(getAdUnitArrayList(jsonObject.optJSONArray("pubad_array")));
            } else if (adType == AppAdsType.IN_MOBI_ADS) {
                setBannerAdUnitID(jsonObject.optString("inmobi_adunit"));
                setPubmaticAdUnitID(jsonObject.optString("pub_adunit", ""));
                setAdsArrayForListing(getAdUnitArrayList(jsonObject.optJSONArray("inmobiad_array")));
            } else {
                setBannerAdUnitID(jsonObject.optString("adunit"));
            }
            // size is read as width,height, so 320,50 gives width 320 and height 50. The parts are
            // not trimmed. A value with no comma, such as 320, keeps the height at 250 because
            // index 1 is missing. Both stay null when Helper.isContainValue rejects size.
            String banner = jsonObject.optString("size");
            if (Helper.isContainValue(banner)) {
                List<String> adDimensions = Arrays.asList(banner.split(","));
                String adHeight = "250";
                try {
                    adHeight = adDimensions.get(1);
                } catch (Exception e) {
                }
                setHeight(adHeight);

                String adWidth = "300";
                try {
                    adWidth = adDimensions.get(0);
                } catch (Exception e) {
                }
                setWidth(adWidth);
            }
        }
    }

    public AppAdsType getAdType() {
        return adType;
    }

    public String[] getAdsArrayForListing() {
        return adsArrayForListing;
    }

    public String getBannerAdUnitID() {
        return bannerAdUnitID;
    }

    public String getHeight() {
        return height;
    }

    public String getInmobiAdUnitID() {
        return inmobiAdUnitID;
    }

    public String[] getInmobiAdsArrayForListing() {
        return inmobiAdsArrayForListing;
    }

    public String getPubmaticAdUnitID() {
        return pubmaticAdUnitID;
    }

    public String[] getPubmaticAdsArrayForListing() {
        return pubmaticAdsArrayForListing;
    }

    public String getWidth() {
        return width;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setAdsArrayForListing(String[] adsArrayForListing) {
        this.adsArrayForListing = adsArrayForListing;
    }

    public void setBannerAdUnitID(String bannerAdUnitID) {
        this.bannerAdUnitID = bannerAdUnitID;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setInmobiAdUnitID(String inmobiAdUnitID) {
        this.inmobiAdUnitID = inmobiAdUnitID;
    }

    public void setInmobiAdsArrayForListing(String[] inmobiAdsArrayForListing) {
        this.inmobiAdsArrayForListing = inmobiAdsArrayForListing;
    }

    public void setPubmaticAdUnitID(String pubmaticAdUnitID) {
        this.pubmaticAdUnitID = pubmaticAdUnitID;
    }

    public void setPubmaticAdsArrayForListing(String[] pubmaticAdsArrayForListing) {
        this.pubmaticAdsArrayForListing = pubmaticAdsArrayForListing;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Copies each array element as text by index. A null array gives a zero-length array rather
     * than null, so callers can loop over the result without a null check.
     */
    private String[] getAdUnitArrayList(JSONArray jsonArray) {
        String[] arrayList = new String[0];
        if (jsonArray != null) {
            try {
                arrayList = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayList[i] = jsonArray.optString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }
}
