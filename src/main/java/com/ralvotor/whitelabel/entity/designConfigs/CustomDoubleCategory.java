package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two banners side by side ("customdouble"), one per entry of "subsections". Each entry names the
 * screen its banner opens in "section_type" (epaper or livetv) and has its own banner, margins and
 * height.
 */
public class CustomDoubleCategory extends BannerCategory {

    public ArrayList<SubSection> sub_section_list = new ArrayList<>();

    public CustomDoubleCategory(Context context, JSONObject jsonObject, String type) {
        super(context, jsonObject, type);
        JSONArray subsections = jsonObject.optJSONArray("subsections");
        if (subsections != null) {
            for (int i = 0; i < subsections.length(); i++) {
                JSONObject sub = subsections.optJSONObject(i);
                if (sub != null) {
                    sub_section_list.add(new SubSection(context, sub));
                }
            }
        }
    }

    /**
     * Margins are four comma-separated dp values in "m" (5 dp each when malformed), the height is
     * "h" in dp (200 px when absent).
     */
    public static class SubSection {
        public float[] margin = new float[4];
        public int height;
        private final String banner;
        private final String sectionType;

        public SubSection(Context context, JSONObject jsonObject) {
            banner = jsonObject.optString("banner");
            sectionType = jsonObject.optString("section_type");
            try {
                String[] marginArray = jsonObject.getString("m").split(",");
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
                height = (int) Helper.pxFromDp(context, jsonObject.getInt("h"));
            } catch (Exception e) {
                height = 200;
            }
        }

        public String getBanner() {
            return banner;
        }

        public String getSectionType() {
            return sectionType;
        }
    }
}
