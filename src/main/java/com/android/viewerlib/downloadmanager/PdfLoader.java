/*
 * Builds a volume's page list from JSON text. The text comes from a cached file read through
 * Helper.readCipherData, or is first written there from a fresh response and then read back.
 * Constructing a PdfLoader does all the work at once: getDataV2 returns the text, and
 * parseResponse reads "mode" and the "data" array of page keys. The parsed list sits in a static
 * field, so getItemList returns whatever the most recent PdfLoader parsed, while mode belongs to
 * each instance.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Pdf;
import com.android.viewerlib.coredownloader.Filemanager;
import com.android.viewerlib.coredownloader.RWDownloader;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdfLoader {


    /**
     * Shared by all instances and replaced on each parse of "data".
     */
    private static ArrayList<Pdf> pdfList;
    private String mode;

    /**
     * getting the String webserviceResponce response
     **/
    public PdfLoader(Context context, String dirName, String fileName, String path, JSONObject object, boolean forceRefresh) {

        String webserviceResponce = getDataV2(context, dirName, fileName, path, object, forceRefresh);
        parseResponse(context, webserviceResponce);
    }

    /**
     * Any failure, including a null response from getDataV2 or a missing key, is logged and caught
     * here. Mode "s" removes the cached list file and the volume's DBDownloadService records after
     * parsing, so the list just read is still returned to callers.
     */
    private void parseResponse(Context context, String response) {

        try {

            JSONObject _json = new JSONObject(response);
            mode = _json.getString("mode");
            pdfList = parsePdfList(_json.getJSONArray("data"));
            RWViewerLog.d("com.ralvotor.app.viewer.PdfLoader handleJSON PdfLists " + pdfList.size());
            if(mode.equals("s")) {
                RWViewerLog.i("ViewerLib", " json list File Deleted :: " +deletePDFListjson(context,CurrentVolume.getVolumeId()));
                new DBDownloadService().delete(CurrentVolume.getVolumeId());

            }
        } catch (Exception e) {
            RWViewerLog.d("com.ralvotor.app.viewer.PdfLoader Exception e " + e.getMessage());
        }
    }

    /**
     * Starts a fresh list and adds one Pdf per entry with its "key". An entry that fails stops the
     * loop but keeps what was read: with five entries and the third lacking "key", the list holds
     * two.
     */
    private ArrayList<Pdf> parsePdfList(JSONArray jsonArray) throws Exception {
        pdfList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Pdf ait = new Pdf();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ait.setKey(jsonObject.getString("key"));
                pdfList.add(ait);
            }
        }catch (Exception e) {
            RWViewerLog.v("com.ralvotor.app.viewer.PdfLoader parseJson :: Exception==" + e);
        }
        return pdfList;
    }


    /**
     * Removes the cached list for the current volume, then the file at issue_id's path; only the
     * second delete decides the return value.
     */
    public static boolean deletePDFListjson(Context context, String issue_id) {
        File file = Filemanager.checkFileExist(context, PathHelper.getPdfPath(CurrentVolume.getVolumeId()));
        RWViewerLog.i("com.ralvotor.app.viewer.PdfLoader", " deletePDFListjson path  :: " + file);
        if(file!=null){
            file.delete();
        }
        file = new File(PathHelper.getPdfPath(issue_id));
        return file.delete();

    }
    public static ArrayList<Pdf> getItemList() {
        return pdfList;
    }


    /**
     * A cached file is used unless forceRefresh is set. Otherwise the response is written through
     * RWDownloader into dirName/fileName and read back from path, so those must name the same
     * file. With no response, no file or any exception, null is returned.
     */
    public String getDataV2(Context context, String dirName, String fileName, String path, JSONObject object,boolean forceRefresh) {
        File fileDir = null;
        String data = null;

            RWViewerLog.d("com.ralvotor.app.viewer.PdfLoader PdfLoader :getDataV2 path " + object+">>"+path);

            File fileCheck = Filemanager.checkFileExist(context, path);
            if (fileCheck != null && !forceRefresh) {
                // already exist , read form file
                data = Helper.readCipherData(context, fileCheck);
            } else {

                try {
                    if(object!=null) {
                        RWDownloader _downloader = new RWDownloader(context, null, dirName, fileName);
                        if (_downloader.downloadPdfFileV3(context, object.toString())) {
                            // get the File
                            fileDir = Filemanager.checkFileExist(context, path);

                            if (fileDir == null) {
                                RWViewerLog.d("com.ralvotor.app.viewer.PdfLoader fileDir is null");
                            } else {
                                data = Helper.readCipherData(context, fileDir);
                                // After a forced refresh the file is removed once read, so the
                                // next load without forceRefresh finds no cache.
                                if(forceRefresh)
                                    fileDir.delete();
                            }

                        }
                    }

                } catch (Exception e) {
                    RWViewerLog.d("com.ralvotor.app.viewer.PdfLoader getDataV2 Exception e " + e.getMessage());
                }

            }


        return data;
    }

    public String getMode() {
        return mode;
    }
}
