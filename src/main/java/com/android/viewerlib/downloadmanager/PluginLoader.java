/*
 * Builds a list of Plugin entries (key and num) from JSON text. The text comes from a local file
 * when one exists at the given path; otherwise it is downloaded once using the request object and
 * then read from that path. The constructor does all the work synchronously: getDataV2 yields the
 * raw text, handlePluginJson parses its "data" array, and the result is kept for getItemList. A
 * failure leaves the list null or holding only the entries parsed before the failure.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.core.Plugin;
import com.android.viewerlib.coredownloader.RWDownloader;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginLoader {

    /**
     * Null until parsing reaches the "data" array, so callers of getItemList must handle null.
     */
    private ArrayList<Plugin> plugins;

    public PluginLoader(Context context, JSONObject apiObj, String sd_dir, String sd_file_name, String sd_path) {

        String jsonData = getDataV2(context, apiObj, sd_dir, sd_file_name, sd_path);
        handlePluginJson(context, jsonData);

    }

    /**
     * Expects an object whose "data" field is an array. A missing field or unparsable text is
     * caught and logged, and the plugins field keeps its previous value.
     */
    private void handlePluginJson(Context context, String jsonData) {

        RWViewerLog.d("com.ralvotor.app.viewer.PluginLoader :handleJSON starts jsonObj " + jsonData);

        try {

            JSONObject jsonObj = new JSONObject(jsonData);

            JSONArray jsonArray = jsonObj.getJSONArray("data");

            plugins = parsePluginArray(jsonArray);

            RWViewerLog.d("com.ralvotor.app.viewer.PluginLoader handleJSON PluginList " + plugins.size());

        } catch (Exception e) {
            RWViewerLog.d("com.ralvotor.app.viewer.PluginLoader Exception e " + e.getMessage());
        }
    }

    private ArrayList<Plugin> parsePluginArray(JSONArray jsonArr) throws Exception {
        // Assigns the field directly, so entries added before a failing element stay visible even
        // though the exception below is swallowed.
        plugins = new ArrayList<Plugin>();
        JSONObject obj;
        Plugin plugin;

        try {
            // Each element needs a string "key" and an int "num". The first element missing either
            // stops the loop; with three elements and a bad second one, the list holds only the
            // first.
            for (int i = 0; i < jsonArr.length(); i++) {
                plugin = new Plugin();
                obj = jsonArr.getJSONObject(i);
                plugin.setKey(obj.getString("key"));
                plugin.setNum(obj.getInt("num"));
                plugins.add(plugin);
            }
        } catch (Exception e) {
            RWViewerLog.v("com.ralvotor.app.viewer.PluginLoader parseJson :: Exception==" + e);
        }
        return plugins;
    }


    /**
     * Returns the stored file's text when the file exists. Otherwise it downloads only if apiObj
     * is non-null, and returns null when there is no request, the download fails, no file appears,
     * or an exception occurs.
     */
    public String getDataV2(Context context, JSONObject apiObj, String sd_dir, String sd_file_name, String sd_path) {

        RWViewerLog.d("com.ralvotor.app.viewer.PluginLoader getData :start path " + sd_path);
        String jsonStr = null;
        File file;

        file = PathHelper.checkFileExist(context, sd_path);

        RWViewerLog.d("com.ralvotor.app.viewer.PluginLoader getData : :file=" + file);
        if (file != null) {
            RWViewerLog.d("com.ralvotor.app.viewer.PluginLoader getData : file exists");
            jsonStr = Helper.readData(file);
        } else {
            if (apiObj != null) {
                RWViewerLog.d("com.ralvotor.app.viewer.PluginLoader getData : file not exists");
                try {
                    RWDownloader downloader = new RWDownloader(context, null, sd_dir, sd_file_name);

                    if (downloader.downloadFileV3(apiObj.toString())) {
                        // Checked again because the text is read only if the download left a file
                        // at sd_path.
                        file = PathHelper.checkFileExist(context, sd_path);
                        if (file != null) {
                            RWViewerLog.d("com.ralvotor.app.viewer.PluginLoader getData : file now exists");
                            jsonStr = Helper.readData(file);
                        }
                    }
                } catch (Exception ex) {


                }
            }
        }
        return jsonStr;
    }

    public ArrayList<Plugin> getItemList() {
        return plugins;
    }
}
