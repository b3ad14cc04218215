/*
 * Builds the model for a multi-channel live-TV section from its section JSON and the layout JSON.
 * It reads the section height ("h", default 200) and the header name. It looks up the section's
 * "header" id inside the layout's "header" object to build a HeaderConfig. It then creates one
 * ChannelEntry per "subsections" element and reads two background colours. MultiLiveTvWork and the
 * adapter read these values through the getters.
 */
package com.ralvotor.whitelabel.multilivetv;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleLiveTVCategory extends Category {

    /**
     * Row height in dp, shared by MultiLiveTvWork for the RecyclerView height and by the adapter
     * for tile widths.
     */
    private int sectionHeight;
    private ArrayList<ChannelEntry> subSections = new ArrayList<>();
    private String sectionHeaderName;
    private HeaderConfig headerConfig;


    public MultipleLiveTVCategory(Context context, JSONObject section, JSONObject jsonObjectLayout) {
        JSONObject sectionObj = null;
        JSONArray sectionArr = null;

        try {
            // optInt does not throw, so a missing "h" gives the 200 fallback directly.
            sectionHeight = section.optInt("h", 200);

        } catch (Exception ee) {
            sectionHeight = 200;
        }

        try {
            sectionHeaderName = section.optString("header_name");


        } catch (Exception exx) {
            exx.printStackTrace();
        }

        try {
            String headerId = section.optString("header");
            // If the layout JSON has no "header" object, optJSONObject returns null and the
            // chained call throws. The catch then leaves headerConfig null, and MultiLiveTvWork
            // skips header styling.
            headerConfig = new HeaderConfig(context,jsonObjectLayout,jsonObjectLayout.optJSONObject("header").optJSONObject(headerId));

        } catch (Exception ignore) {
            headerConfig = null;
        }

        try {

            // A missing "subsections" array makes length() throw, which leaves the list empty. A
            // non-object element gives a null JSONObject that ChannelEntry cannot read; the
            // entries added before it are kept.
            sectionArr = section.optJSONArray("subsections");
            subSections.clear();
            for (int p = 0; p < sectionArr.length(); p++) {
                sectionObj = sectionArr.optJSONObject(p);
                subSections.add(new ChannelEntry(context,sectionObj, "livetv"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These inherited fields become "" when absent, and MultiLiveTvWork treats "" as no
        // colour.
        categoryBgColor = section.optString("category_bgcolor");
        bgColor = section.optString("bg");
    }

    public HeaderConfig getHeaderConfig() {
        return headerConfig;
    }

    public String getSectionHeaderName() {
        return sectionHeaderName;
    }

    public int getSectionHeight() {
        return sectionHeight;
    }

    public ArrayList<ChannelEntry> getSub_section_list() {
        return subSections;
    }
}
