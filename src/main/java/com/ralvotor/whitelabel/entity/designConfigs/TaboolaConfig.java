/*
 * Reads Taboola widget settings from a JSON object: two flags through Helper.customBoolean and
 * four identifier strings. Each read falls back to false or an empty string when it throws.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class TaboolaConfig {

    public boolean isTaboolaEnabled, isScrollEnabled;
    public String publisherId, design, placement, appkey, mode;

    public int postCount;

    public TaboolaConfig(JSONObject obj) {

        try {

            isTaboolaEnabled = Helper.customBoolean(obj, "s");


        } catch (Exception e) {

            isTaboolaEnabled = false;

        }
        try {

            isScrollEnabled = Helper.customBoolean(obj, "is_scroll");


        } catch (Exception e) {

            isScrollEnabled = false;

        }
        try {

            // A null obj or a missing "pid" makes getString throw, which leaves the publisher ID
            // as an empty string.
            publisherId = obj.getString("pid");


        } catch (Exception e) {

            publisherId = "";

        }
        try {

            design = obj.getString("design");


        } catch (Exception e) {

            design = "";

        }
        try {

            placement = obj.getString("placement");


        } catch (Exception e) {

            placement = "";

        }
        try {

            mode = obj.getString("mode");


        } catch (Exception e) {

            mode = "";

        }

    }
}
