package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * A news screen reached from the menu (unread news, location news): "s" 1 shows it under the
 * title "t"; "sel_limit" caps how many entries the reader may pick, "ip_url" is the look-up used
 * to find the reader's place and "sel_bg" the colour of a picked entry.
 */
public class ToolBarNewsOption {
    private boolean isNewsEnable;
    private String title = "";
    public int selLimit;
    public String ipUrl;
    public String selectionBgColor;

    public ToolBarNewsOption(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        isNewsEnable = jsonObject.optInt("s") == 1;
        title = jsonObject.optString("t");
        selLimit = jsonObject.optInt("sel_limit", 5);
        ipUrl = jsonObject.optString("ip_url");
        selectionBgColor = jsonObject.optString("sel_bg", "#EE6100");
    }

    public boolean isNewsEnable() {
        return isNewsEnable;
    }

    public String getTitle() {
        return title;
    }
}
