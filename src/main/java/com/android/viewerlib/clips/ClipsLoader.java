package com.android.viewerlib.clips;

import android.content.Context;

import com.android.viewerlib.coredownloader.DataProvider;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a clip API response into a list of Clips; the list starts empty and stays empty when
 * loading or parsing fails.
 */
public class ClipsLoader {
    private static final String TAG= "com.ralvotor.app.v3.Loader.ClipsLoader";

    private ArrayList<Clips> clipList = new ArrayList<>();

    /**
     * Left null by the first constructor, so parseLoadedData must not run on an instance built
     * that way or unboxing throws.
     */
    private Boolean clipsWrapped;

    /**
     * Blocks on the network fetch, so it must not be called on the main thread.
     */
    public ClipsLoader(Context context, String apiurl) {
        super();
        RWViewerLog.d(TAG," constructor :: starts apiurl = "+apiurl);

        DataProvider dataProvider = new DataProvider(context, apiurl);
        String result = dataProvider.getDataOnDemand();
        parseData(result);
    }

    public ClipsLoader(Context context, String apiurl, Boolean clipsWrapped) {
        super();

        DataProvider dataProvider = new DataProvider(context, apiurl);
        String result = dataProvider.getDataOnDemand();
        // A null result leaves the list empty and clipsWrapped unset.
        if (result == null) {
            return;
        }
        this.clipsWrapped = clipsWrapped;
        parseLoadedData(result);
    }

    /**
     * Fetches nothing; the list stays empty unless a parse method is called.
     */
    public ClipsLoader(Context context, Boolean clipsWrapped) {
        super();
        this.clipsWrapped = clipsWrapped;
    }


    /**
     * Every listed key is required: the first missing or non-string key ends parsing, and the
     * fields after it stay unset, yet the clip is still returned.
     */
    public static Clips getClipListByJsonObj(JSONObject jobj) {
        Clips clip = new Clips();
        try {
            clip.setId(jobj.getString("id"));
            clip.setx0(jobj.getString("x0"));
            clip.sety0(jobj.getString("y0"));
            clip.setx1(jobj.getString("x1"));
            clip.sety1(jobj.getString("y1"));

            clip.setPageId(jobj.getString("page_id"));
            clip.setVolumeId(jobj.getString("volume_id"));
            clip.setTitleId(jobj.getString("title_id"));
            clip.setTitleType(jobj.getString("title_type"));

            clip.setKey(jobj.getString("key"));
            clip.setDeleted(jobj.getString("deleted"));
            clip.setCreated(jobj.getString("created"));

            clip.setIsFeatured(jobj.getString("is_featured"));
            clip.setFeaturedOn(jobj.getString("featured_on"));
            clip.setPageNum(jobj.getString("page_num"));
            clip.setTitleName(jobj.getString("title_name"));
            clip.setVolumeName(jobj.getString("volume_name"));

            clip.setThumbUrl(jobj.getString("thumb_url"));
            clip.setOriginalUrl(jobj.getString("original_url"));

            clip.setCaption(jobj.getString("caption"));

        } catch (Exception e) {
            RWViewerLog.e(TAG, "getClipListByJsonObj :: outer exception==" + e);
        }
        return clip;
    }


    /**
     * A bad element is logged and skipped, so the result can be shorter than the array.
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
     * Any parse failure, including a null result, is swallowed and leaves the previous list in
     * place.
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
            // Wrapped responses hold the clips under data.clips; an empty array returns early and
            // keeps the previous list.
            if (clipsWrapped) {
                JSONObject dataObject = jobj.getJSONObject("data");
                jsonarray = dataObject.getJSONArray("clips");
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
