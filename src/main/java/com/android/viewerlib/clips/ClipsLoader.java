/*
 * Fetches clip records as a JSON string through DataProvider and turns them into a list of Clips
 * that getData returns. The first two constructors fetch and parse straight away: one reads a flat
 * {"status":true,"data":[...]} reply, the other reads either that shape or a wrapped
 * {"status":true,"data":{"clips":[...]}} reply, chosen by clipsWrapped. The third constructor only
 * stores clipsWrapped, so a caller must then pass a reply to parseLoadedData itself. Parse
 * failures are caught and leave the list as it was, which is empty unless an earlier parse filled
 * it.
 */
package com.android.viewerlib.clips;

import android.content.Context;

import com.android.viewerlib.coredownloader.DataProvider;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipsLoader {
    private static final String TAG= "com.ralvotor.app.v3.Loader.ClipsLoader";

    /**
     * Starts empty and is replaced, not appended to, by each successful parse, so getData never
     * returns null.
     */
    private ArrayList<Clips> clipList = new ArrayList<>();

    /**
     * Selects the reply shape in parseLoadedData; the second constructor leaves it null when the
     * fetch returns null, since it returns before this field is set.
     */
    private Boolean clipsWrapped;

    public ClipsLoader(Context context, String apiurl) {
        super();
        RWViewerLog.d(TAG," constructor :: starts apiurl = "+apiurl);

        DataProvider dataProvider = new DataProvider(context, apiurl);
        // No null check here, unlike the second constructor: a null reply goes to parseData, whose
        // catch-all leaves the list empty.
        String result = dataProvider.getDataOnDemand();
        parseData(result);
    }

    public ClipsLoader(Context context, String apiurl, Boolean clipsWrapped) {
        super();

        DataProvider dataProvider = new DataProvider(context, apiurl);
        String result = dataProvider.getDataOnDemand();
        if (result == null) {
            return;
        }
        this.clipsWrapped = clipsWrapped;
        parseLoadedData(result);
    }

    public ClipsLoader(Context context, Boolean clipsWrapped) {
        super();
        this.clipsWrapped = clipsWrapped;
    }


    /**
     * A missing key leaves only that field unset; the other fields are still read.
     */
    public static Clips getClipListByJsonObj(JSONObject jobj) {
        Clips clip = new Clips();
        try {
            clip.setId(jobj.optString("id", null));
            clip.setx0(jobj.optString("x0", null));
            clip.sety0(jobj.optString("y0", null));
            clip.setx1(jobj.optString("x1", null));
            clip.sety1(jobj.optString("y1", null));

            clip.setPageId(jobj.optString("page_id", null));
            clip.setVolumeId(jobj.optString("volume_id", null));
            clip.setTitleId(jobj.optString("title_id", null));
            clip.setTitleType(jobj.optString("title_type", null));

            clip.setKey(jobj.optString("key", null));
            clip.setDeleted(jobj.optString("deleted", null));
            clip.setCreated(jobj.optString("created", null));

            clip.setIsFeatured(jobj.optString("is_featured", null));
            clip.setFeaturedOn(jobj.optString("featured_on", null));
            clip.setPageNum(jobj.optString("page_num", null));
            clip.setTitleName(jobj.optString("title_name", null));
            clip.setVolumeName(jobj.optString("volume_name", null));

            clip.setThumbUrl(jobj.optString("thumb_url", null));
            clip.setOriginalUrl(jobj.optString("original_url", null));

            clip.setCaption(jobj.optString("caption", null));

        } catch (Exception e) {
            RWViewerLog.e(TAG, "getClipListByJsonObj :: outer exception==" + e);
        }
        return clip;
    }


    /**
     * Keeps the array order; an entry that is not a JSON object is logged and skipped, so the list
     * can be shorter than the array.
     */
    public static ArrayList<Clips> getClipsListByJsonArray(JSONArray jsonarray) {
        ArrayList<Clips> list = new ArrayList<>();
        for (int i = 0; i < jsonarray.length(); i++) {
            try {
                JSONObject jobj = jsonarray.getJSONObject(i);
                Clips obj = getClipListByJsonObj(jobj);
                list.add(obj);
            } catch (Exception e) {
                RWViewerLog.e(TAG, "getClipListByJsonArray :: outer exception==" + e);
            }
        }
        return list;
    }

    public ArrayList<Clips> getData() {
        return clipList;
    }

    /**
     * A missing or non-boolean "status" makes getBoolean throw, which the catch swallows, so any
     * reply that is not status true with a "data" array leaves clipList unchanged.
     */
    public void parseData(String result) {

        try {
            JSONObject jobj = new JSONObject(result);
            Boolean status = jobj.getBoolean("status");

            if (!status) {
                return;
            }

            JSONArray jsonarray = jobj.getJSONArray("data");
            clipList = getClipsListByJsonArray(jsonarray);

        } catch (Exception e) {

        }
    }

    public void parseLoadedData(String result) {

        try {

            JSONObject jobj = new JSONObject(result);
            Boolean status = jobj.getBoolean("status");

            if (!status) {
                return;
            }
            JSONArray jsonarray;
            // Unboxes the Boolean, so a null clipsWrapped throws inside the try and the list stays
            // unchanged.
            if (clipsWrapped) {
                JSONObject dataObject = jobj.getJSONObject("data");
                jsonarray = dataObject.getJSONArray("clips");
                // An empty "clips" array returns early and keeps the previous list rather than
                // replacing it with an empty one.
                if (jsonarray.length() <= 0) {
                    return;
                }
                clipList = getClipsListByJsonArray(jsonarray);
            } else {
                jsonarray = jobj.getJSONArray("data");
                clipList = getClipsListByJsonArray(jsonarray);
            }

        } catch (Exception e) {

        }
    }
}
