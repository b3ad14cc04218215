/*
 * Holds native ad settings: whether ads are on, the ad unit, how many ads, and banner, link and
 * size details. One constructor enables ads for a given unit ID directly. The other reads a JSON
 * object and copies the details only when "s" equals 1.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.other.log.WLLog;

import org.json.JSONObject;

public class NativeAdConfig {

    private String nativeAdUnitID = "";
    private String type;
    private String bannerUrl;
    private String openLink;
    private String openAppPackage;
    private String adType;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    private int width;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {

        return adType;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerUrl() {

        return bannerUrl;
    }

    public void setOpenAppPackage(String openAppPackage) {
        this.openAppPackage = openAppPackage;
    }

    public String getOpenAppPackage() {

        return openAppPackage;
    }

    public void setOpenLink(String openLink) {
        this.openLink = openLink;
    }

    public String getOpenLink() {

        return openLink;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {

        return type;
    }

    public void setNativeAdUnitID(String nativeAdUnitID) {
        this.nativeAdUnitID = nativeAdUnitID;
    }

    public String getNativeAdUnitID() {

        return nativeAdUnitID;
    }

    public void setNativeAdsCount(int nativeAdsCount) {
        this.nativeAdsCount = nativeAdsCount;
    }

    public int getNativeAdsCount() {
        return this.nativeAdsCount;
    }

    public void setNativeAdsEnabled(Boolean nativeAdsEnabled) {
        this.nativeAdsEnabled = nativeAdsEnabled;
    }

    public Boolean getNativeAdsEnabled() {
        return nativeAdsEnabled;
    }

    /**
     * Field initializers run before either constructor body, so this 5 applies even though it is
     * declared after the methods.
     */
    private int nativeAdsCount = 5;
    /**
     * Boxed; it stays null when the JSON constructor receives null, since neither branch there
     * runs.
     */
    private Boolean nativeAdsEnabled;

    /**
     * Only the enabled flag and the unit ID are set; the count stays 5, the other strings stay
     * null and both sizes stay 0.
     */
    public NativeAdConfig(String adUnitId){
        this.nativeAdsEnabled = true;
        this.nativeAdUnitID = adUnitId;
    }

    public NativeAdConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Logs the raw "count" value, which reads 0 when the key is missing.
            WLLog.d("NativeAdConfig","jsonObject: "+jsonObject.optInt("count"));
            if (jsonObject.optInt("s") == 1) {
                try {
                    setNativeAdsEnabled(true);
                } catch (Exception e) {
                    setNativeAdsEnabled(false);
                }
            } else {
                setNativeAdsEnabled(false);
            }
            // When ads are disabled, none of the keys below are read, so the unit ID keeps its ""
            // initial value and the count keeps 5.
            if (getNativeAdsEnabled()) {
                setNativeAdUnitID(jsonObject.optString("adunit"));
                setNativeAdsCount(jsonObject.optInt("count", 5));
                setType(jsonObject.optString("type",""));
                setBannerUrl(jsonObject.optString("b_url",""));
                setOpenLink(jsonObject.optString("link",""));
                setOpenAppPackage(jsonObject.optString("link_package",""));
                setAdType(jsonObject.optString("ad_type",""));
                try{
                    // Integer.parseInt("250") is simply 250, so a missing or non-numeric "h" gives
                    // 250; optInt itself does not throw.
                    setHeight(jsonObject.optInt("h",Integer.parseInt("250")));
                }catch (Exception e){
                    e.printStackTrace();
                    setHeight(Integer.parseInt("250"));
                }
                try{
                    // The same applies to width, which defaults to 300 when "w" is missing or
                    // non-numeric.
                    setWidth(jsonObject.optInt("w",Integer.parseInt("300")));
                }catch (Exception e){
                    e.printStackTrace();
                    setWidth(Integer.parseInt("300"));
                }

            }
        }
    }
}
