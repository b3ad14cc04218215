package com.ralvotor.whitelabel.EPaper.coreClasses;

import com.android.viewerlib.clips.Clips;
import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches clip JSON through DataProvider and parses it into Clips, returning an empty list on any
 * failure.
 */
public class ClipsLoader {

    private ArrayList<Clips> clips = new ArrayList<Clips>();
    private Boolean nestedClips;

    /**
     * Unlike the three-argument form, this passes a null response straight to the parser, where it
     * fails silently and leaves the list empty.
     */
    public ClipsLoader(Context context, String query) {
        DataProvider dataProvider = new DataProvider(context, query);
        String resp = dataProvider.getDataOnDemand();
        parseData(resp);
    }

    public ClipsLoader(Context context, String query, Boolean nestedClips) {

        DataProvider dataProvider = new DataProvider(context, query);

        String resp = dataProvider.getDataOnDemand();
        if (resp != null) {
            // nestedClips is set only when there is a response, because only parseLoadedData reads
            // it.
            this.nestedClips = nestedClips;
            parseLoadedData(resp);
        }
    }

    public static Clips getClipListByJsonObj(JSONObject clip) {
        Clips clipObj = new Clips();

        // A missing key ends the setters early, so the clip is still returned with its later
        // fields null.
        try {

            clipObj.setId(clip.getString("id"));
            clipObj.setx0(clip.getString("x0"));
            clipObj.sety0(clip.getString("y0"));
            clipObj.setx1(clip.getString("x1"));
            clipObj.sety1(clip.getString("y1"));

            clipObj.setPageId(clip.getString("page_id"));
            clipObj.setVolumeId(clip.getString("volume_id"));
            clipObj.setTitleId(clip.getString("title_id"));
            clipObj.setTitleType(clip.getString("title_type"));

            clipObj.setKey(clip.getString("key"));
            clipObj.setDeleted(clip.getString("deleted"));
            clipObj.setCreated(clip.getString("created"));
            clipObj.setIsFeatured(clip.getString("is_featured"));
            clipObj.setFeaturedOn(clip.getString("featured_on"));
            clipObj.setPageNum(clip.getString("page_num"));

            clipObj.setTitleName(clip.getString("title_name"));
            clipObj.setVolumeName(clip.getString("volume_name"));
            clipObj.setThumbUrl(clip.getString("thumb_url"));
            clipObj.setOriginalUrl(clip.getString("original_url"));

            clipObj.setCaption(clip.getString("caption"));
        } catch (Exception ex) {

        }
        return clipObj;
    }

    public static ArrayList<Clips> getClipsListByJsonArray(JSONArray clips) {

        ArrayList<Clips> clipList = new ArrayList<>();
        // An element that is not an object is skipped, so the result can be shorter than the
        // array.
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

            // A false "status" or a missing "status" leaves the list empty.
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

                // Nested responses carry the clips under data.clips; flat ones have the array
                // directly in data.
                if (nestedClips) {
                    JSONObject temp = jsonObj.getJSONObject("data");

                    JSONArray clips = temp.getJSONArray("clips");

                    // An empty nested array leaves the earlier empty list in place.
                    if (clips.length() > 0)
                        this.clips = getClipsListByJsonArray(clips);

                } else {
                    JSONArray clips = jsonObj.getJSONArray("data");
                    this.clips = getClipsListByJsonArray(clips);
                }
                return;
            }

        } catch (Exception ex) {
        }
    }
}
