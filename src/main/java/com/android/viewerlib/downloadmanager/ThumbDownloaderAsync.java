/*
 * Runs ThumbLoader off the UI thread against the current volume's thumbnail list path. When it
 * finishes, the result goes to ThumbDownloader.setThumbList on the UI thread. The background step
 * reads or downloads the data and parses it; the post step only forwards a non-null list.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Thumb;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class ThumbDownloaderAsync extends AsyncTask<Void, Void, Void> {

    private Context context;

    private String targetDir, fileName;
    private final String viewerType;
    /**
     * Starts as an empty list but is replaced by ThumbLoader's result, which can be null.
     */
    ArrayList<Thumb> thumbs = new ArrayList<Thumb>();
    private JSONObject sourceJson;
    private int listSize;

    public ThumbDownloaderAsync(Context context, JSONObject sourceJson, String targetDir, String fileName, int listSize, String viewerType) {
        this.context = context;
        this.targetDir = targetDir;
        this.fileName = fileName;
        this.sourceJson = sourceJson;
        this.listSize = listSize;
        this.viewerType = viewerType;


    }

    public ThumbDownloaderAsync(Context context, String sourceString, String targetDir, String fileName, int listSize, String viewerType) {
        this.context = context;
        this.targetDir = targetDir;
        this.fileName = fileName;
        this.listSize = listSize;
        this.viewerType = viewerType;


    }

    @Override
    protected Void doInBackground(Void... params) {
        RWViewerLog.d("com.ralvotor.app.viewer.ThumbDownloaderAsync doInBackground :: starts ");
        // The path comes from CurrentVolume when the task runs, not when it is constructed.
        String sd_path = PathHelper.getThumbPath(CurrentVolume.getVolumeId());

        ThumbLoader loader = new ThumbLoader(context, sourceJson, targetDir, fileName, sd_path, listSize);

        thumbs = loader.getItemList();

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        RWViewerLog.d("com.ralvotor.app.viewer.ThumbDownloaderAsync onPostExecute :: starts ");
        // A null list is not forwarded; this happens when the text could not be parsed as a JSON
        // object.
        if (thumbs != null) {
            ThumbDownloader.setThumbList(thumbs, viewerType);
        }

    }


}
