/*
 * Describes one live-TV channel tile, built from a subsection JSON object. It reads the banner
 * URL, the channel name and code, four margins and a display ratio; MultipleLiveTVAdapter uses
 * these to size, place and open each tile.
 */
package com.ralvotor.whitelabel.multilivetv;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

class ChannelEntry {

    final private String channelCode;
    public String bannerUrl;
    /**
     * Four margins in pixels, in the order they are passed to setMargins (left, top, right,
     * bottom). Each is converted from the dp values in "m".
     */
    public float[] margins = new float[4];
    public String extraInfo;

    final private String channelName;

    public ChannelEntry(Context context, JSONObject object, String sourceType) {

        bannerUrl = object.optString("banner");
        channelName = object.optString("ch_name");
        channelCode = object.optString("ch_code");


        String mStr;
        String marginList[];

        // "m" must hold at least four comma-separated integers, for example "4,0,4,0". A missing
        // key, too few parts or a non-integer part throws. The catch then overwrites all four
        // values with 5dp, including any that were already set.
        try {
            mStr = object.optString("m");
            marginList = mStr.split(",");
            margins[0] = Helper.pxFromDp(context, Integer.parseInt(marginList[0]));
            margins[1] = Helper.pxFromDp(context, Integer.parseInt(marginList[1]));
            margins[2] = Helper.pxFromDp(context, Integer.parseInt(marginList[2]));
            margins[3] = Helper.pxFromDp(context, Integer.parseInt(marginList[3]));
        } catch (Exception ee) {
            margins[0] = Helper.pxFromDp(context, 5);
            margins[1] = Helper.pxFromDp(context, 5);
            margins[2] = Helper.pxFromDp(context, 5);
            margins[3] = Helper.pxFromDp(context, 5);
        }


        try {
            Helper.pxFromDp(context, object.getInt("h"));
        } catch (JSONException ee) {

        }

        try {
            // Holds a "width,height" pair that the adapter uses to derive the tile width.
            // optString gives "" when the key is missing, and the adapter treats "" as having no
            // ratio.
            extraInfo = object.optString("ir");

        } catch (Exception ee) {
            ee.printStackTrace();
        }

        try {
            Integer.valueOf(object.optInt("cr")).intValue();

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
