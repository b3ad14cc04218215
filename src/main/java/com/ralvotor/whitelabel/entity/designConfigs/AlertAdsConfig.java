/*
 * Reads an alert ad slot's switch, unit id and optional 'width,height' size from a JSON object,
 * with the same size parsing and 300 by 250 fallbacks as AdConfig.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AlertAdsConfig {
    private boolean isEnable;
    private String adUnit;
    private String height,width;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public AlertAdsConfig(Context context, JSONObject jsonObject) {
        // A null object only turns the slot off; adUnit, height and width then stay null.
        if (jsonObject != null) {
            isEnable = jsonObject.optInt("s") == 1;
            adUnit = jsonObject.optString("adunit");
            String size = jsonObject.optString("size");
            // Without a size value, height and width stay null. "728" alone gives width 728 and
            // falls back to height 250, since index 1 is missing.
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
        } else {
            isEnable = false;
        }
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
}
