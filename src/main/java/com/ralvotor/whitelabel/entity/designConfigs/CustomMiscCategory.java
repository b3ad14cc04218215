package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A strip of banners ("custom_misc"): its height "h" in dp, a heading "header_name" styled by the
 * header named in "header" (from resources.header), and one banner per entry of "subsections".
 * Each entry opens the screen of its "section_type": epaper, livetv, weblink ("url") or
 * custom_cat (the category of its "value" block).
 */
public class CustomMiscCategory extends Category {

    public int sectionHeight;
    public HeaderConfig headerConfig;
    public ArrayList<SubSection> sub_section_list = new ArrayList<>();
    private String sectionHeaderName;

    public CustomMiscCategory(Context context, JSONObject section, JSONObject resourcesObj) {
        sectionHeight = section.optInt("h", 200);
        sectionHeaderName = section.optString("header_name");

        try {
            String headerId = section.optString("header");
            // A missing "header" block leaves the heading unstyled.
            headerConfig = new HeaderConfig(context, resourcesObj, resourcesObj.optJSONObject("header").optJSONObject(headerId));
        } catch (Exception ignore) {
            headerConfig = null;
        }

        JSONArray subsections = section.optJSONArray("subsections");
        if (subsections != null) {
            for (int i = 0; i < subsections.length(); i++) {
                JSONObject sub = subsections.optJSONObject(i);
                if (sub != null) {
                    sub_section_list.add(new SubSection(context, sub));
                }
            }
        }
        categoryBgColor = section.optString("category_bgcolor");
        bgColor = section.optString("bg");
    }

    public String getSectionHeaderName() {
        return sectionHeaderName;
    }

    /**
     * Margins are four comma-separated dp values in "m" (5 dp each when malformed); "ir" is the
     * image ratio "width,height".
     */
    public static class SubSection {
        public float[] margin = new float[4];
        public String imageRatio;
        public Category category;
        private final String sectionType;
        private final String url;
        private final String banner;

        public SubSection(Context context, JSONObject jsonObject) {
            sectionType = jsonObject.optString("section_type");
            url = jsonObject.optString("url");
            banner = jsonObject.optString("banner");
            imageRatio = jsonObject.optString("ir");
            category = new Category(jsonObject.optJSONObject("value"));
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
        }

        public String getSectionType() {
            return sectionType;
        }

        public String getUrl() {
            return url;
        }

        public String getBanner() {
            return banner;
        }
    }
}
