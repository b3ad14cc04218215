/*
 * Turns a JSON shelf response into a list of ShelfTitles, and parses each title's volumes with a
 * fresh ShelfVolumesParser. parseDataByObj checks the status flag and passes the data array to
 * parseData. parseData replaces the stored list with the result of getTitleListByJsonArray, which
 * callers then read through getShelfTitleList. Every error is printed and swallowed, so bad input
 * yields a partial or empty list instead of an exception.
 */
package com.ralvotor.whitelabel.EPaper.shelf.parser;

import android.content.Context;

import com.ralvotor.whitelabel.EPaper.shelf.model.ShelfTitles;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShelfTitlesParser {
    /**
     * Used only to build the per-title volume parsers.
     */
    private final Context context;
    /**
     * Starts empty, and every parse assigns a non-null list, so getShelfTitleList never returns
     * null.
     */
    private ArrayList<ShelfTitles> shelfTitleList = new ArrayList<>();

    public ShelfTitlesParser(Context context) {
        this.context = context;
    }

    /**
     * Each key is read in its own try block, so a missing or mistyped key leaves only that field
     * at its default (null, or 0 for total issues) and the other fields still parse. For example,
     * an entry without "end_date" still gets its id, name and issues.
     */
    private ShelfTitles parseTitle(JSONObject jsonObject) {
        ShelfTitles shelfTitles = new ShelfTitles();
        try {
            String tId = jsonObject.getString("t_id");
            shelfTitles.setTitleId(tId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String tName = jsonObject.getString("t_name");
            shelfTitles.setTitleName(tName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String tType = jsonObject.getString("t_type");
            shelfTitles.setTitleType(tType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String startDate = jsonObject.getString("start_date");
            shelfTitles.setSubStartDate(startDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String endDate = jsonObject.getString("end_date");
            shelfTitles.setSubEndDate(endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            boolean subscribed = jsonObject.getBoolean("subscribed");
            shelfTitles.setSubscribed(subscribed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            int totalIssues = jsonObject.getInt("total_issues");
            shelfTitles.setTotalIssues(totalIssues);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String subType = jsonObject.getString("subscription_type");
            shelfTitles.setSubscriptionType(subType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A new parser for each title keeps each title's volume list separate. If "issues" is
            // missing, that title's volume list stays null.
            ShelfVolumesParser shelfVolumesParser = new ShelfVolumesParser(context);
            JSONArray jTitleVolumes = jsonObject.getJSONArray("issues");

            shelfVolumesParser.parseData(jTitleVolumes);
            shelfTitles.setTitlesVolumes(shelfVolumesParser.getShelfVolumeList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shelfTitles;
    }

    public ArrayList<ShelfTitles> getShelfTitleList() {
        return shelfTitleList;
    }

    public ArrayList<ShelfTitles> getTitleListByJsonArray(JSONArray jsonArray) {
        ShelfTitles shelfTitles = null;
        ArrayList<ShelfTitles> shelfTitlesArrayList = new ArrayList<>();
        try {
            // An error on one element ends the loop and returns what was built so far: with three
            // entries where the second is not an object, the result holds one title. A null array
            // is caught here as well and gives an empty list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                shelfTitles = parseTitle(jsonObject);
                if (shelfTitles != null) {
                    shelfTitlesArrayList.add(shelfTitles);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shelfTitlesArrayList;
    }

    public void parseData(JSONArray jsonArray) {
        shelfTitleList = new ArrayList<>();
        try {
            shelfTitleList = getTitleListByJsonArray(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseDataByObj(JSONObject jsonObject) {
        try {
            Boolean status = Boolean.valueOf(jsonObject.getBoolean("status"));
            // A false status returns before parseData, and a missing status key is caught below;
            // both leave the previous list untouched instead of clearing it.
            if (!status) return;

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            parseData(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
