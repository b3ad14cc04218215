/*
 * Fetches the thumbnail list for the current volume and serves single thumbnail images from local
 * storage. A caller sets the file name, source URL, target directory, list size and viewer type,
 * then calls start_download, which checks them and asks MyVolley for the JSON at the source URL
 * under a fixed tag. The success and error callbacks both launch ThumbDownloaderAsync, with the
 * response or with null, so the list is built either from fresh data or from a file stored
 * earlier. The static helpers find per-page thumbnail files by the current volume id and the page
 * position.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.viewerlib.constant.RWExceptionCodes;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Thumb;
import com.android.viewerlib.coredownloader.Filemanager;
import com.android.viewerlib.coredownloader.IDownloader;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.volley.MyVolley;
import com.android.viewerlib.volley.iMyVolleyMediator;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ThumbDownloader implements IDownloader, iMyVolleyMediator {

    private static String logTag = "com.ralvotor.app.v3.viewer.ThumbDownloader";
    /**
     * Static, so each new instance replaces the context that all instances use for requests and
     * background loading.
     */
    private static Context appContext;
    String fileName;
    private String sourceUrl, targetDir, viewerType;
    /**
     * Zero means unset; start_download refuses to run while it is zero.
     */
    private int listSize = 0;

    public ThumbDownloader(Context context) {
        this.appContext = context;
    }


    /**
     * True only when the per-page thumbnail file for the current volume and this position is
     * found.
     */
    public static boolean CheckImageExist(Context context, int pagePosition) {
        File file = null;
        String sdPath = PathHelper.getPerThumbPath(CurrentVolume.getVolumeId(), pagePosition);
        file = Filemanager.checkFileExist(context, sdPath);
        if (file != null) {
            return true;
        }
        return false;
    }


    /**
     * On the error path the response is null, and ThumbLoader then depends on a file that is
     * already stored.
     */
    private void startAsyncDownload(JSONObject response) {
        ThumbDownloaderAsync loader = new ThumbDownloaderAsync(this.appContext, response, this.targetDir, this.fileName, this.listSize, this.viewerType);
        loader.execute();
    }

    /**
     * Returns null when the file is missing, when decoding throws, or when memory runs out during
     * decoding; callers must handle a null bitmap.
     */
    public static Bitmap getImage(Context context, int pagePosition) {
        File file = null;
        String sdPath = PathHelper.getPerThumbPath(CurrentVolume.getVolumeId(), pagePosition);
        file = PathHelper.checkFileExist(context, sdPath);

        if (file == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            RWViewerLog.d(logTag + " getImage OutOfMemoryError :: e " + e.getMessage());
        } catch (Exception e) {
            RWViewerLog.d(logTag + " getImage Exception :: e " + e.getMessage());
        }
        return bitmap;
    }


    public static void setThumbList(ArrayList<Thumb> thumbList, String viewerType) {
        ContentDownloader.setThumbList(thumbList, viewerType);
    }


    /**
     * Only the thumbnail request tag is handled, and errors for other tags are ignored. Falling
     * back to the async loader with null lets a list saved earlier still be used.
     */
    @Override
    public void VError(VolleyError err, String tag) {

        if (tag.equalsIgnoreCase("load.thumb.volley.tag")) {
            startAsyncDownload(null);
        }

    }

    @Override
    public void VPreExecute() {
    }

    @Override
    public void VResponse(JSONObject response, String tag) {
        if (tag.equalsIgnoreCase("load.thumb.volley.tag")) {
            startAsyncDownload(response);
        }
    }

    @Override
    public void set_file_name(String file_name) {
        this.fileName = file_name;
    }

    public void set_list_size(int size) {
        this.listSize = size;
    }

    @Override
    public void set_source_url(String url) {
        this.sourceUrl = url;

    }

    @Override
    public void set_target_dir(String targetDir) {
        this.targetDir = targetDir;
    }

    public void set_viewer_type(String viewerType) {
        this.viewerType = viewerType;
    }

    @Override
    public void start_download() throws RWException {

        if (this.targetDir == null
                || this.fileName == null
                || this.sourceUrl == null
                || this.listSize == 0) {
            throw new
                    RWException(RWExceptionCodes.VIEWER_NULL_VALUES, "Some values are null");
        }


        MyVolley myVolley = new MyVolley(this.appContext, this);
        // The tag passed here must match the one compared in VResponse and VError, or neither
        // callback starts the loader.
        myVolley.getCachedJsonObject(this.sourceUrl, true, "load.thumb.volley.tag");
    }

}
