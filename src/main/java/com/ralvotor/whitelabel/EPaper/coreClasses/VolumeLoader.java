/*
 * Downloads a JSON reply through JsonDataProvider and turns its "data" array into a list of Volume
 * objects, or builds a one-item list from a reply that is already loaded. Every parsing method
 * writes into the one previousVolArrList field, which getPreVolArrList returns; after a URL
 * constructor, a failed download or parse leaves that list empty rather than null.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;

import com.ralvotor.whitelabel.EPaper.download.JsonDataProvider;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolumeLoader {

    public String TAG = "VolumeLoader";

    /**
     * Set from the reply but not read anywhere in this class.
     */
    private boolean status;
    public ArrayList<Volume> previousVolArrList;

    /**
     * Leaves previousVolArrList null; handleJSONForSingleVolume is the path that creates it for
     * this instance.
     */
    public VolumeLoader() {

    }

    public VolumeLoader(Context context, String url) {
        try {
            previousVolArrList = new ArrayList<>();
            JsonDataProvider mJsonDataProvider = new JsonDataProvider(context, url);
            parseResponse(mJsonDataProvider.getDownloadedData());
        } catch (Exception e) {
            WLLog.d(TAG, e.toString());
        }
    }

    private void parseResponse(String response) {
        try {
            // Any failure here, such as a null response, a missing status or a non-array "data",
            // is swallowed and leaves an empty list.
            JSONObject jsonObject = new JSONObject(response);

            if (status = jsonObject.getBoolean("status")) {
                previousVolArrList = new ArrayList<>();
                previousVolArrList = parseStoryJson(jsonObject.getJSONArray("data"));
            }

        } catch (Exception e) {
        }

    }

    private void addVolume(JSONObject json_data) {
        try {
            // Volume catches its own parse errors, so this catch mainly covers adding to a list
            // that was never created.
            Volume mVolume = new Volume(json_data);
            previousVolArrList.add(mVolume);
        } catch (Exception e) {
            WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
        }
    }

    public ArrayList<Volume> getPreVolArrList() {
        return this.previousVolArrList;
    }

    public void handleJSONForSingleVolume(JSONObject jsonObject) {
        try {
            previousVolArrList = new ArrayList<>();
            if (jsonObject.optJSONArray("data") != null) {
                // Only the first element of "data" is used; an empty array still adds one Volume
                // built from null, whose fields stay unset.
                addVolume(jsonObject.optJSONArray("data").optJSONObject(0));
            }
        } catch (Exception e) {
            WLLog.d(TAG, e.toString());
        }
    }

    /**
     * Appends to previousVolArrList rather than to a new list and returns that same list, so the
     * list must exist first; a non-object entry ends the loop but keeps the volumes added before
     * it.
     */
    public ArrayList<Volume> parseStoryJson(JSONArray jsonarray) throws Exception {

        try {
            for (int i = 0; i < jsonarray.length(); i++) {

                JSONObject json_data = jsonarray.getJSONObject(i);

                addVolume(json_data);

            }

        } catch (Exception e) {
            WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
        }
        return previousVolArrList;
    }


    /**
     * Like the two-argument constructor; the free flag is not used.
     */
    public VolumeLoader(Context context, String url, Boolean isFree) {
        try {
            previousVolArrList = new ArrayList<>();
            JsonDataProvider mJsonDataProvider = new JsonDataProvider(context
                    , url);

            parseResponse(mJsonDataProvider.getDownloadedData());

        } catch (Exception e) {
            WLLog.d(TAG,e.toString());
        }
    }

}
