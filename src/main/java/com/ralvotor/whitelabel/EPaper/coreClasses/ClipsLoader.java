/*
 * Fetches a JSON response through DataProvider inside the constructor and parses it into a list of
 * Clips, which getData returns. The two-argument constructor reads the array directly under
 * "data". The three-argument one reads it from "data"."clips" when nestedClips is true. Parsing is
 * lenient: a malformed response, a false status or a missing key leaves the list empty, a bad
 * array entry is skipped, and missing clip fields stay null.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import com.android.viewerlib.clips.Clips;
import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipsLoader {

    private ArrayList<Clips> clips = new ArrayList<Clips>();
    private Boolean nestedClips;

    public ClipsLoader(Context context, String query) {
        DataProvider dataProvider = new DataProvider(context, query);
        // Fetching and parsing both happen in the constructor, so getData is ready to call once
        // construction returns.
        String resp = dataProvider.getDataOnDemand();
        parseData(resp);
    }

    public ClipsLoader(Context context, String query, Boolean nestedClips) {

        DataProvider dataProvider = new DataProvider(context, query);

        String resp = dataProvider.getDataOnDemand();
        // A null response skips parsing and leaves nestedClips unset, so getData returns the
        // initial empty list.
        if (resp != null) {
            this.nestedClips = nestedClips;
            parseLoadedData(resp);
        }
    }

    /**
     * Returns null for an absent key instead of the empty-string default of optString, so a
     * missing field stays distinguishable from an empty one.
     */
    private static String optValue(JSONObject clip, String key) {
        return clip.has(key) ? clip.optString(key) : null;
    }

    /**
     * Maps snake_case JSON keys onto Clips fields, with numbers read back as text. For example,
     * {"id":7,"page_num":3} gives id "7", page number "3" and null for every other field.
     */
    public static Clips getClipListByJsonObj(JSONObject clip) {
        Clips clipObj = new Clips();

        // A missing key leaves only that field null; the other fields are still set.
        try {

            clipObj.setId(optValue(clip, "id"));
            clipObj.setx0(optValue(clip, "x0"));
            clipObj.sety0(optValue(clip, "y0"));
            clipObj.setx1(optValue(clip, "x1"));
            clipObj.sety1(optValue(clip, "y1"));

            clipObj.setPageId(optValue(clip, "page_id"));
            clipObj.setVolumeId(optValue(clip, "volume_id"));
            clipObj.setTitleId(optValue(clip, "title_id"));
            clipObj.setTitleType(optValue(clip, "title_type"));

            clipObj.setKey(optValue(clip, "key"));
            clipObj.setDeleted(optValue(clip, "deleted"));
            clipObj.setCreated(optValue(clip, "created"));
            clipObj.setIsFeatured(optValue(clip, "is_featured"));
            clipObj.setFeaturedOn(optValue(clip, "featured_on"));
            clipObj.setPageNum(optValue(clip, "page_num"));

            clipObj.setTitleName(optValue(clip, "title_name"));
            clipObj.setVolumeName(optValue(clip, "volume_name"));
            clipObj.setThumbUrl(optValue(clip, "thumb_url"));
            clipObj.setOriginalUrl(optValue(clip, "original_url"));

            clipObj.setCaption(optValue(clip, "caption"));
        } catch (Exception ex) {

        }
        return clipObj;
    }

    public static ArrayList<Clips> getClipsListByJsonArray(JSONArray clips) {

        ArrayList<Clips> clipList = new ArrayList<>();
        // An entry that is not a JSON object makes getJSONObject throw and is dropped, so the
        // result can be shorter than the input array.
        for (int iCount = 0; iCount < clips.length(); iCount++) {
            try {
                clipList.add(getClipListByJsonObj(clips.getJSONObject(iCount)));
            } catch (Exception ex) {
            }
        }
        return clipList;
    }

    public ArrayList<Clips> getData() {
        return clips;
    }

    public void parseData(String jsonData) {

        try {

            JSONObject jsonObj = new JSONObject(jsonData);

            // A missing or non-boolean status throws and is caught below, leaving the current list
            // unchanged.
            Boolean status = Boolean.valueOf(jsonObj.getBoolean("status"));

            if (status) {
                JSONArray clips = jsonObj.getJSONArray("data");
                this.clips = getClipsListByJsonArray(clips);
                return;
            }

        } catch (Exception ex) {
        }
    }

    public void parseLoadedData(String jsonData) {

        try {

            JSONObject jsonObj = new JSONObject(jsonData);

            Boolean status = Boolean.valueOf(jsonObj.getBoolean("status"));

            if (status) {

                // Nested responses carry the array at data.clips. An empty array keeps the
                // existing list instead of replacing it.
                if (nestedClips) {
                    JSONObject temp = jsonObj.getJSONObject("data");

                    JSONArray clips = temp.getJSONArray("clips");

                    if (clips.length() > 0)
                        this.clips = getClipsListByJsonArray(clips);

                } else {
                    // Flat responses carry the clip array directly under "data".
                    JSONArray clips = jsonObj.getJSONArray("data");
                    this.clips = getClipsListByJsonArray(clips);
                }
                return;
            }

        } catch (Exception ex) {
        }
    }
}
