/*
 * Extends BannerCategory with the margins and height for a firework block, both read from the
 * "value" object of the default settings and converted from dp to px through Helper.pxFromDp.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class FireworkConfig extends BannerCategory {
    public float margin[] = new float[4];
    public int height;

    public FireworkConfig(Context context, JSONObject defaultSettingsJson, String style) {
        // The superclass parses the same settings object and style first.
        super(context, defaultSettingsJson, style);

        try {
            // "m" must hold four comma-separated integers, e.g. "4,8,4,8". Fewer than four parts,
            // a missing key or a part such as " 8" (parseInt rejects the space) throws, and all
            // four margins are then overwritten with 5dp, including any that were already set.
            String[] marginArray = defaultSettingsJson.getJSONObject("value").getString("m").split(",");
            margin[0] = Helper.pxFromDp(context, Integer.parseInt(marginArray[0]));
            margin[1] = Helper.pxFromDp(context, Integer.parseInt(marginArray[1]));
            margin[2] = Helper.pxFromDp(context, Integer.parseInt(marginArray[2]));
            margin[3] = Helper.pxFromDp(context, Integer.parseInt(marginArray[3]));
        } catch (Exception e) {
            margin[0] = Helper.pxFromDp(context, 5);
            margin[1] = Helper.pxFromDp(context, 5);
            margin[2] = Helper.pxFromDp(context, 5);
            margin[3] = Helper.pxFromDp(context, 5);
        }

        try {
            // Only a JSON failure is caught here, and its fallback of 200 is converted from dp
            // like "h".
            height = (int)Helper.pxFromDp(context, defaultSettingsJson.getJSONObject("value").getInt("h"));
        } catch (JSONException e) {
            height = (int)Helper.pxFromDp(context, 200);
        }
    }
}
