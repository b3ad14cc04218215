/*
 * Extends Category with the layout data for one banner card read from a JSON object. The parent
 * receives the value sub-object. The design sub-object supplies the banner, margins, height, image
 * ratio and corner radius. Each field is read in its own try block, so one bad field leaves the
 * others intact. Sizes given in dp are converted to pixels with Helper.pxFromDp using the passed
 * context.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerCategory extends Category {
    public String banner;
    public String tvUrl;
    public int openNative=1;
    public float[] margin=new float[4];
    public String imageRatio;
    public int height;
    public String type;
    public int cardRadius;

    public BannerCategory(Context context, JSONObject jsonObject, String type) {
        // jsonObject must not be null, since it is used before any try block. A missing value
        // sub-object passes null to Category.
        super(jsonObject.optJSONObject("value"));
        this.type = type;

        try {
            // banner stays null when design or banner is missing.
            banner = jsonObject.getJSONObject("design").getString("banner");
        } catch (JSONException e) {

        }
        try {
            tvUrl = jsonObject.optJSONObject("value").optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Defaults to 1 both for a missing key and for an absent value object.
            openNative = jsonObject.optJSONObject("value").optInt("native", 1);
        } catch (Exception e) {
            openNative = 1;
            e.printStackTrace();
        }
        try {
             // m holds four comma-separated integer dp values, such as 5,10,5,10. A missing
             // design, fewer than four parts or a non-integer part sets all four sides to 5 dp,
             // including sides already filled before the failure.
             String[] marginstr = jsonObject.getJSONObject("design").getString("m").split(",");
             margin[0]=Helper.pxFromDp(context,Integer.parseInt(marginstr[0]));
             margin[1]=Helper.pxFromDp(context,Integer.parseInt(marginstr[1]));
             margin[2]=Helper.pxFromDp(context,Integer.parseInt(marginstr[2]));
             margin[3]=Helper.pxFromDp(context,Integer.parseInt(marginstr[3]));
        } catch (Exception e) {
            margin[0] = Helper.pxFromDp(context,5);
            margin[1] = Helper.pxFromDp(context,5);
            margin[2] = Helper.pxFromDp(context,5);
            margin[3] = Helper.pxFromDp(context,5);
        }
        try {
            // Converts h from dp to pixels. A missing design or h gives 200, which is used as it
            // is, without the dp conversion.
            height = (int) Helper.pxFromDp(context,(jsonObject.getJSONObject("design").getInt("h")));
        } catch (JSONException e) {
            height = 200;
        }

        try {
            imageRatio = jsonObject.optJSONObject("design").optString("ir");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing design throws NullPointerException, which the catch takes. Both that case
            // and a missing cr leave cardRadius at 0.
            cardRadius = jsonObject.optJSONObject("design").optInt("cr");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
