package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * Download URLs of the configured fonts ("fonts"): "title", "byline", "desc", "menu", "date" and
 * "story_title". An empty URL means the bundled font.
 */
public class FontConfig {
    public String tittleFontSrc = "";
    public String byLineFontSrc = "";
    public String descriptionFontSrc = "";
    public String menuFontSrc = "";
    public String dateFontSrc = "";
    public String storyTitleFontSrc = "";

    public FontConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        tittleFontSrc = jsonObject.optString("title");
        byLineFontSrc = jsonObject.optString("byline");
        descriptionFontSrc = jsonObject.optString("desc");
        menuFontSrc = jsonObject.optString("menu");
        dateFontSrc = jsonObject.optString("date");
        storyTitleFontSrc = jsonObject.optString("story_title");
    }
}
