/*
 * Holds display settings for a breaking-news strip, read once from a JSON object into public
 * fields.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class BreakingNewsConfig {
    public String name = "";
    public String nameBackColor;
    public String nameFontColor;
    public int nameFontSize;
    public String messageFontColor;
    public String messageBackColor;
    public int messageFontSize;
    public String shimmerColor;
    public float height;
    public int slideDuration = 6;

    /**
     * With a null object, name stays empty, the colours stay null, the font sizes and height stay
     * 0 and slideDuration stays 6. Colours are kept as strings and font sizes are read as int, so
     * a missing size gives 0.
     */
    public BreakingNewsConfig(Context context, JSONObject breakingNewsConfig) {
        if (breakingNewsConfig != null) {
            name = breakingNewsConfig.optString("name");
            nameBackColor = breakingNewsConfig.optString("n_bc");
            nameFontColor = breakingNewsConfig.optString("n_fc");
            nameFontSize = breakingNewsConfig.optInt("n_fs");
            messageBackColor = breakingNewsConfig.optString("m_bc");
            messageFontColor = breakingNewsConfig.optString("m_fc");
            messageFontSize = breakingNewsConfig.optInt("m_fs");
            shimmerColor = breakingNewsConfig.optString("sh_c");
            // The h value is passed through Helper.dpFromPx together with the context; a missing h
            // gives 0 before that call.
            height = Helper.dpFromPx(context, breakingNewsConfig.optInt("h"));
            // A missing key keeps the default of 6.
            slideDuration = breakingNewsConfig.optInt("animation_interval", slideDuration);
        }
    }
}
