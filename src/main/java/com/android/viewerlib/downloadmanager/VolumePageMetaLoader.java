/*
 * Builds the page metadata list for the current volume. The constructor takes the storage
 * directory, file name and path from CurrentVolume and gets text through getDataV2: the stored
 * file, unless a reload is forced, or else a download. The text is decrypted when it does not look
 * like a plain response, then parsed by parseData. Each page is read from the "data" object under
 * keys "1", "2" and so on, and converted by the static helpers, which other code can also call
 * directly.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.VolumePageMeta;
import com.android.viewerlib.coredownloader.DownloadLoader;
import com.android.viewerlib.coredownloader.Filemanager;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class VolumePageMetaLoader {
    private Context context;
    /**
     * Stays null when no text could be obtained; otherwise parseData sets it to a list, which may
     * be empty.
     */
    private ArrayList<VolumePageMeta> pageMetas;

    public VolumePageMetaLoader(Context context, JSONObject pageObject, boolean forceReload) {
        RWViewerLog.d("com.ralvotor.app.v3.loader.VolumePageMetaLoader", " constractor :: starts");
        this.context = context;

        String jsonData = "";


        String tag = "com.ralvotor.app.v3.loader.VolumePageMetaLoader";
        RWViewerLog.d(tag, "VolumePageMetaLoader api res >>" + pageObject);
        String apiPath = PathHelper.getSDDir(CurrentVolume.getVolumeId());
        String fileName = PathHelper.getSDFileName();
        String sdPath = PathHelper.getSDPath(CurrentVolume.getVolumeId());
        jsonData = getDataV2(this.context, pageObject, apiPath, fileName, sdPath, forceReload);


        // Null text means there was no usable stored file and no download result. parseData is
        // skipped, so getPagemetaList returns null, which VolumePageMetaAsync treats as failure.
        if (jsonData == null) {
            return;
        }

        parseData(jsonData);
    }


    /**
     * The object is created before any field is read, so a missing field such as "clips" returns a
     * partly filled VolumePageMeta rather than null.
     */
    public static VolumePageMeta getPageMetaByJsonObj(JSONObject obj) {

        VolumePageMeta pageMeta = null;
        try {
            pageMeta = new VolumePageMeta();

            pageMeta.setKey(obj.getString("key"));
            pageMeta.setPagenum(obj.getString("pagenum"));
            pageMeta.setLevels(obj.getJSONObject("levels"));
            pageMeta.setClips(obj.getJSONArray("clips"));

        } catch (Exception e) {
            RWViewerLog.e("com.ralvotor.app.v3.loader.VolumePageMetaLoader", "getPageMetaByJsonObj :: outer exception==" + e);
        }

        RWViewerLog.d("com.ralvotor.app.v3.loader.VolumePageMetaLoader", " getPageMetaByJsonObj::end");

        return pageMeta;

    }

    public static ArrayList<VolumePageMeta> getPageMetaListByJsonObject(JSONObject obj) {
        VolumePageMeta pageMeta = null;
        ArrayList<VolumePageMeta> pageMetaList = new ArrayList<VolumePageMeta>();

        try {
            // Walks keys "1" to obj.length(); an object with three entries reads "1", "2" and "3".
            // If a key in that range is absent, getJSONObject throws and the list holds only the
            // pages before it.
            for (int i = 1; i <= obj.length(); i++) {

                pageMeta = getPageMetaByJsonObj(obj.getJSONObject("" + i));

                if (pageMeta != null) {
                    pageMetaList.add(pageMeta);

                }
            }
        } catch (Exception e) {
            RWViewerLog.e("com.ralvotor.app.v3.loader.VolumePageMetaLoader", "getPageMetaListByJsonArray :: outer exception==" + e);
        }

        RWViewerLog.d("com.ralvotor.app.v3.loader.VolumePageMetaLoader", " getPageMetaListByJsonArray::end  return count=" + pageMetaList.size());

        return pageMetaList;

    }

    public String getDataV2(Context context, JSONObject api_obj, String targetDir, String fileName, String sdPath, boolean forceReload) {

        String jsonStr = null;
        File file;

        file = Filemanager.checkFileExist(context, sdPath);


        // With forceReload true an existing file is ignored, and with no request object the result
        // is then null even though a file is stored.
        if (file != null && !forceReload) {
            jsonStr = Helper.readData(file);
            RWViewerLog.d("encrypt already saved >> ", jsonStr);
        } else {

            if (api_obj == null) {
                jsonStr = null;
            } else {
                DownloadLoader loader = new DownloadLoader(context, targetDir, fileName);
                jsonStr = loader.downloadFileV2(api_obj.toString(), forceReload);
            }

        }
        if (jsonStr != null) {
            // Text without "status" in any letter case is treated as encrypted and decrypted with
            // the key from Helper.getSeceretKey. Text containing it is used as it is.
            if (!jsonStr.toLowerCase().contains("status")) {
                jsonStr = Helper.decryptString(jsonStr, Helper.getSeceretKey(context) + "");
            }
        }
        return jsonStr;
    }

    public ArrayList<VolumePageMeta> getPagemetaList() {
        return this.pageMetas;
    }

    /**
     * Sets pageMetas to an empty list first, so a status of false or a parse error yields an empty
     * list rather than null.
     */
    public void parseData(String data) {
        pageMetas = new ArrayList<VolumePageMeta>();

        try {

            JSONObject jsonObj = new JSONObject(data);

            Boolean status = jsonObj.getBoolean("status");

            if (!status) {
                return;
            }

            JSONObject obj = jsonObj.getJSONObject("data");
            pageMetas = getPageMetaListByJsonObject(obj);
        } catch (Exception e) {
            RWViewerLog.d("com.ralvotor.app.v3.loader.VolumePageMetaLoader", "" + e);
        }
    }
}
