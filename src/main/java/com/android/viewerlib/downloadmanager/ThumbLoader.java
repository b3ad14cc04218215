/*
 * Produces a list of Thumb entries (key and url) from a JSON object keyed by page number. It uses
 * the stored file at filePath if present and otherwise downloads with the request object first.
 * All the work happens in the constructor, and getItemList returns the result.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.core.Thumb;
import com.android.viewerlib.coredownloader.RWDownloader;
import com.android.viewerlib.helper.Helper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ThumbLoader {

    private ArrayList<Thumb> thumbs;

    public ThumbLoader(Context context, JSONObject sourceJson, String targetDir, String fileName, String filePath, int listSize) {
        String jsonData = getDataV2(context, sourceJson, targetDir, fileName, filePath);

        parseThumbs(jsonData, listSize);

    }

    /**
     * Reads keys "1" through listSize; listSize 3 reads "1", "2" and "3". count is incremented
     * before the lookup, so numbering starts at one.
     */
    private void parseThumbs(String jsonData, int listSize) {

        try {

            JSONObject jsonObj = new JSONObject(jsonData);


            JSONObject obj;
            int count = 0;
            Thumb thumb;
            // Created only after the text parses, so unparsable text leaves thumbs null. A missing
            // page key keeps the thumbs read before it.
            this.thumbs = new ArrayList<Thumb>();
            while (count < listSize) {
                count++;
                obj = jsonObj.getJSONObject("" + count);
                thumb = new Thumb();
                thumb.setKey(obj.getString("key"));
                thumb.setThumbUrl(obj.getString("url"));
                this.thumbs.add(thumb);

            }

        } catch (Exception e) {

        }
    }

    /**
     * The stored file wins, and a download is tried only with a non-null request. When no file can
     * be read, null is returned.
     */
    public String getDataV2(Context context, JSONObject sourceJson, String sd_dir, String sd_file_name, String sd_path) {

        String jsonStr = null;
        File file;

        file = PathHelper.checkFileExist(context, sd_path);

        if (file != null) {
            jsonStr = Helper.readData(file);


        } else {

            try {
                if (sourceJson != null) {
                    RWDownloader downloader = new RWDownloader(context, null, sd_dir, sd_file_name);

                    if (downloader.downloadFileV3(sourceJson.toString())) {

                        file = PathHelper.checkFileExist(context, sd_path);
                        if (file != null) {

                            jsonStr = Helper.readData(file);
                        }
                    }
                }
            } catch (Exception ex) {


            }

        }


        return jsonStr;

    }


    public ArrayList<Thumb> getItemList() {
        return thumbs;

    }
}
