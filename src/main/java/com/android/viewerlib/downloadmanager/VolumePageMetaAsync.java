/*
 * Loads the current volume's page metadata on a background thread through VolumePageMetaLoader and
 * publishes it. On success the list is stored in CurrentVolume and handed to ContentDownloader.
 * When the list is null or empty, a VIEWER_LIST_NOT_AVAILABLE broadcast is sent through the
 * supplied context instead.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.VolumePageMeta;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class VolumePageMetaAsync extends AsyncTask<String, Integer, Boolean> {


    public static final String TAG = "com.ralvotor.app.v3.viewer.PageMetaListAsync";
    /**
     * Passed to the loader; true makes it ignore the stored file and rely on a download.
     */
    private boolean forceReload;
    private Context context;
    private JSONObject pageObject;
    private ArrayList<VolumePageMeta> pageMetas;

    public VolumePageMetaAsync(Context context, JSONObject pageObject, boolean forceReload) {
        this.context = context;
        this.pageObject = pageObject;
        this.forceReload = forceReload;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(String... params) {

        boolean result = true;
        VolumePageMetaLoader loader = new VolumePageMetaLoader(context, pageObject, forceReload);
        pageMetas = loader.getPagemetaList();

        // An empty list counts as failure. A response with status false yields an empty list, so
        // it also triggers the broadcast.
        if (pageMetas == null || pageMetas.isEmpty()) {
            RWViewerLog.d(TAG, "PageMetaListAsync  doInBackground :: pageMetaList size is null ");

            result = false;

        }
        return result;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            RWViewerLog.d(TAG, "PageMetaListAsync  onPostExecute :: pageMetaList size" + pageMetas.size());
            CurrentVolume.setPageMetaList(pageMetas);
            ContentDownloader.setPageMetaList(this.pageMetas, " ");
        } else {
            RWViewerLog.d(TAG, "VIEWER_PDFLIST_NOT_AVAILABLE");
            Intent msg = new Intent(VIEWERBroadcastConstant.VIEWER_LIST_NOT_AVAILABLE);
            context.sendBroadcast(msg);

        }


    }


}
