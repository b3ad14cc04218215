package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * News-source label of a card ("src"): "s" 1 shows it, "fc" is its colour and "fs" its font size.
 * A null object hides it.
 */
public class CardSourceConfig {
    private boolean status;
    private String fontColor = "#000000";
    private int fontSize = 12;

    public CardSourceConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
        fontColor = jsonObject.optString("fc", "#000000");
        fontSize = jsonObject.optInt("fs", 12);
    }

    public boolean isStatus() {
        return status;
    }

    public String getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }
}
