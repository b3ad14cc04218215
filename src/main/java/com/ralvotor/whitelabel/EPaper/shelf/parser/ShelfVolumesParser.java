/*
 * Builds a list of ShelfVolumes from a JSON array of issue entries. It is used directly, and by
 * ShelfTitlesParser for each title's "issues" array. parseData stores the result for
 * getShelfVolumeList, while parseDataByJSONObj first requires a true status and a data array.
 * Errors are printed and swallowed, never thrown.
 */
package com.ralvotor.whitelabel.EPaper.shelf.parser;

import android.content.Context;

import com.ralvotor.whitelabel.EPaper.shelf.model.ShelfVolumes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShelfVolumesParser {
    /**
     * Has no initial value, so getShelfVolumeList returns null until parseData has run.
     */
    private ArrayList<ShelfVolumes> shelfVolumeList;

    /**
     * The context argument is not stored or used.
     */
    public ShelfVolumesParser(Context context) {

    }

    /**
     * Each field is read on its own, so one absent key does not stop the others. "coverimage" must
     * be a JSON object; if it is a string or missing, the cover stays null.
     */
    private ShelfVolumes parseVolume(JSONObject jsonObject) {
        ShelfVolumes shelfVolumes = new ShelfVolumes();
        try {
            String tId = jsonObject.getString("v_id");
            shelfVolumes.setVolumeId(tId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String vName = jsonObject.getString("v_name");
            shelfVolumes.setVolumeName(vName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String vPublished = jsonObject.getString("v_published");
            shelfVolumes.setPublishedDate(vPublished);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String via = jsonObject.getString("via");
            shelfVolumes.setAddedVia(via);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String addedOn = jsonObject.getString("added_on");
            shelfVolumes.setAddedOn(addedOn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jCoverImages = jsonObject.getJSONObject("coverimage");
            shelfVolumes.setCoverImage(jCoverImages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String contentType = jsonObject.getString("v_content_type");
            shelfVolumes.setVolumeContentType(contentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shelfVolumes;
    }

    public ArrayList<ShelfVolumes> getShelfVolumeList() {
        return shelfVolumeList;
    }

    public ArrayList<ShelfVolumes> getVolumeListByJsonArray(JSONArray jsonArray) {
        ShelfVolumes shelfVolumes = null;
        ArrayList<ShelfVolumes> shelfVolumesArrayList = new ArrayList<>();
        try {
            // The first element that is not an object ends parsing, and the volumes before it are
            // kept: entries [object, 5, object] yield one volume. A null array gives an empty
            // list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                shelfVolumes = parseVolume(jsonObject);
                if (shelfVolumes != null) {
                    shelfVolumesArrayList.add(shelfVolumes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shelfVolumesArrayList;
    }

    public void parseData(JSONArray jsonArray) {
        shelfVolumeList = new ArrayList<>();
        try {
            shelfVolumeList = getVolumeListByJsonArray(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseDataByJSONObj(JSONObject jsonObject) {
        try {
            Boolean status = jsonObject.getBoolean("status");
            // A false status returns before parseData, so the list stays as it was, which is null
            // if nothing has been parsed yet. A missing status key is caught and has the same
            // effect.
            if (!status) return;

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            parseData(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
