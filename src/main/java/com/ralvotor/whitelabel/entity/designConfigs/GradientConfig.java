package com.ralvotor.whitelabel.entity.designConfigs;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * One entry of resources.gradients: "s" 1 switches it on, "type" is its direction (vertical,
 * horizontal or diagonal) and "c" its colours as a comma list, e.g. "#ffffff, #000000".
 */
public class GradientConfig {
    public boolean gradientStatus;
    public String typeGradient;
    public List<String> colorListGradient;

    public GradientConfig(JSONObject gradient) {
        if (gradient == null) {
            return;
        }
        gradientStatus = gradient.optInt("s") == 1;
        typeGradient = gradient.optString("type", "vertical");
        String colors = gradient.optString("c");
        if (!TextUtils.isEmpty(colors)) {
            colorListGradient = Arrays.asList(colors.trim().split("\\s*,\\s*"));
        }
    }
}
