/*
 * Loads a volume's page list off the main thread and hands it on. doInBackground builds a
 * PdfLoader against the volume's cached list path. onPostExecute then either passes a non-empty
 * list with its mode to PdfDownloader.setPdfList or broadcasts VIEWER_LIST_NOT_AVAILABLE.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Pdf;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class PdfDownloaderAsync extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String dirName, fileName, mode;
    ArrayList<Pdf> pdfList = new ArrayList<>();


    private boolean forceRefresh;

    private String tag;
    private JSONObject object=null;

    /**
     * Leaves the JSON response null and forceRefresh false, so PdfLoader can only read a list that
     * is already cached; tag is used only in the log.
     */
    public  PdfDownloaderAsync(Context context,String tag, String dirName, String fileName){
        this.context = context;
        this.dirName = dirName;
        this.fileName = fileName;
        this.tag = tag;
    }

    @Override
    protected Void doInBackground(Void... voids) {


        RWViewerLog.d("com.ralvotor.app.v3.viewer.PdfDownloaderAsync doInBackground :: starts " + this.dirName + "  " + this.fileName+"  "+tag );

        String path = PathHelper.getPdfPath(CurrentVolume.getVolumeId());

        // PdfLoader reads and parses inside its constructor, so the background work happens in
        // this call.
        PdfLoader _loader = new PdfLoader(context, this.dirName, this.fileName,  path,  object, forceRefresh);

        // Reads PdfLoader's static list, which the loader built just above. A parse failure can
        // leave the list from an earlier volume or null, so it is only taken when a mode was set.
        mode = _loader.getMode();
        pdfList = mode != null ? PdfLoader.getItemList() : null;
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread; an empty list counts as unavailable, the same as a failed load.
        if (pdfList != null && pdfList.size() > 0) {

            RWViewerLog.d("com.ralvotor.app.v3.viewer.PdfDownloaderAsync", " onPostExecute"
                    + " available PdfList size >>" + pdfList.size());
            PdfDownloader.setPdfList(pdfList, mode);
        } else {
            RWViewerLog.d("com.ralvotor.app.v3.viewer.PdfDownloaderAsync", " onPostExecute "
                    + " VIEWER_LIST_NOT_AVAILABLE"
                    + "  sending broadcast");

            Intent intent = new Intent(VIEWERBroadcastConstant.VIEWER_LIST_NOT_AVAILABLE);
            context.sendBroadcast(intent);
        }
    }


    /**
     * Used by PdfDownloader with the Volley response, or with null after an error.
     */
    public PdfDownloaderAsync(Context context,String dirName, String fileName,JSONObject object, boolean forcerefresh){

        this.context = context;
        this.dirName = dirName;
        this.fileName = fileName;
        this.object = object;
        forceRefresh = forcerefresh;


    }
}
