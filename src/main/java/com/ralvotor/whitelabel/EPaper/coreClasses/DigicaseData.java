/*
 * Builds a purchasable bundle from one JSON object: the fields shared with Digicases are copied
 * one by one, then the "titles" array becomes Volume objects that each record the bundle name as
 * their parent section. Unlike the Digicases JSON constructor, this one does not read group_id,
 * currency or digicase_duration, so currency keeps its "INR" field default.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DigicaseData extends Digicases {
    private ArrayList<Volume> titles;

    public DigicaseData(JSONObject json){
        super();
        if (json != null) {
            setId(json.optString("id"));
            setName(json.optString("name"));
            setDescription(json.optString("description"));
            setImage(json.optString("image"));
            setItemCount(json.optString("item_count"));
            // amount and net_amount must be numeric strings here; with no default given, a missing
            // or non-numeric value makes parseFloat throw out of this constructor.
            setAmount(Float.parseFloat(json.optString("amount")));
            setNetAmount(Float.parseFloat(json.optString("net_amount")));
            setGrossAmount(json.optString("gross_amount"));
            setTaxRate(json.optString("tax_rate"));
            setSubscriptionType(json.optString("subscription_type"));

            JSONArray titleArray = json.optJSONArray("titles");

            try {
                setTitles(parseVolumes(titleArray, getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ArrayList<Volume> parseVolumes(JSONArray jsonarray, String sectionName) throws Exception {
        ArrayList<Volume> volumeList = new ArrayList<Volume>();
        // A null array makes length() throw, and this catch turns that into an empty list, so a
        // bundle without "titles" ends with an empty titles list rather than null; a bad entry
        // ends the loop but keeps the volumes parsed before it.
        try {
            for (int i = 0; i < jsonarray.length(); i++) {

                JSONObject json_data = jsonarray.getJSONObject(i);
                Volume objVolume = new Volume(json_data);
                objVolume.setParentSectionName(sectionName);
                volumeList.add(objVolume);
            }

        } catch (Exception e) {
            WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
        }
        return volumeList;
    }

    public ArrayList<Volume> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<Volume> titles) {
        this.titles = titles;
    }
}
