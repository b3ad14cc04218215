/*
 * Static entry point of the viewer library: it holds the application context, a shared database
 * handler and a placeholder bitmap, and it routes volume downloads, deletions and cached network
 * reads. init must run first, because most methods read appContext and would fail while it is
 * null. A download goes in two steps: dispatchVolumeToDB records the volume in the download table,
 * then start_jobs starts DownloadService only if it is not already running, passing the isPreview
 * value set through setPreview. A lazily created singleton owns the one Volley RequestQueue used
 * for sending requests and reading its cache.
 */
package com.android.viewerlib.utility;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.viewerlib.R;
import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.lastreads.LastReadDeleteService;
import com.android.viewerlib.lastreads.LastReads;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.DownloadService;
import com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ViewerClass {

    /**
     * Assigned in init from DBHandler.getdatabaseHelperInstance with the application context; it
     * stays null until init runs.
     */
    public static DBHandler pdh;
    /**
     * Decoded once in init from R.drawable.img_not_found and shared by reference.
     */
    public static Bitmap img_not_found;
    /**
     * Stored exactly as passed to init, which may be an Activity; getRequestQueue and DBHandler
     * take its application context, while toasts and service calls use it directly.
     */
    private static Context appContext;
    /**
     * Read each time DownloadService is started, so setPreview only affects starts that happen
     * after it.
     */
    private static boolean isPreview = false;
    private static String logTag = "com.android.viewerlib.v3.ViewerClass";
    /**
     * Created on the first getInstance call; its only state is the request queue.
     */
    private static ViewerClass instance;
    private RequestQueue requestQueue;

    /**
     * Returns the reference to the RequestQueue forn this ViewerClass.
     *
     * @return RequestQueue
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(appContext
                    .getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * A null or empty tag falls back to logTag, so cancelPendingRequests(logTag) also cancels
     * requests added without a tag.
     */
    public static <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? logTag : tag);
        getInstance().getRequestQueue().add(req);
    }

    /**
     * Collects the vid column of each row that getOldNewspaper returns for the configured age in
     * days, then removes all of them in one last_read_delete call.
     */
    public static void deleteOldVolumes() {
        DBDownloadService dbDownload = new DBDownloadService();
        Cursor old_cursor = dbDownload
                .getOldNewspaper(Viewerlib.getInstance().OldVolumesDAYSTODELETE);
        ArrayList<String> volIds = new ArrayList<String>();
        if (old_cursor != null && old_cursor.getCount() > 0) {
            // The loop reads from the cursor's current position without moveToFirst, so it
            // requires getOldNewspaper to return a cursor already placed on its first row.
            while (!old_cursor.isAfterLast()) {
                String vol_id = old_cursor.getString(old_cursor
                        .getColumnIndex("vid"));
                volIds.add(vol_id);
                old_cursor.moveToNext();
            }
        }
        // Closed whether or not it had rows.
        if (old_cursor != null) {
            old_cursor.close();
        }
        // Nothing is deleted, and no service is started, when no old volume is found.
        if (!volIds.isEmpty() && volIds.size() > 0)
            last_read_delete(volIds);
    }

    /*
     * dispatch volume for download and show the message to the user
     */

    public static void dispatch_jobs(String vol_id, String title_id,
                                     boolean is_free, String title_format, String vol_type,
                                     boolean show_message, String product_id, String volume_name,
                                     String thumb_url, String title_name) {
        // The volume is written to the download table before start_jobs, so it is already queued
        // when a new DownloadService starts; a service that is already running is left as it is.
        RWViewerLog.d(logTag, "dispatch_jobs vol_id " + vol_id);

        dispatchVolumeToDB(vol_id, title_id, is_free, title_format, vol_type,
                show_message, product_id, volume_name, thumb_url, title_name);

        start_jobs();
    }

    /**
     * Starts DownloadService only when it is not already running; the service works through the
     * queue one volume after another.
     */
    public static void start_jobs() {
        RWViewerLog.d(logTag, "start_jobs ");

        // The running check makes repeated calls harmless: while DownloadService runs, this method
        // only logs.
        boolean is_service_running = Helper.isMyServiceRunning(appContext,
                DownloadService.class);
        RemoteLogger.r(" ViewerClass :: start_jobs is_service_running "
                + is_service_running);
        RWViewerLog.d(logTag, "start_jobs is_service_running "
                + is_service_running);

        if (!is_service_running) {
            RWViewerLog.d(logTag, "start_jobs starting service");
            Intent download_service = new Intent(appContext,
                    DownloadService.class);
            download_service.putExtra("isPreview", isPreview);
            appContext.startService(download_service);
        }
    }

    /**
     * Unlike start_jobs, this stops a running DownloadService first, then always starts it again.
     */
    public static void reStart_jobs() {
        RWViewerLog.d(logTag, "reStart_jobs ");

        boolean is_service_running = Helper.isMyServiceRunning(appContext,
                DownloadService.class);
        RWViewerLog.d(logTag, "reStart_jobs is_service_running "
                + is_service_running);

        // One Intent serves both the stop and the start; the isPreview extra is added after
        // stopService and only matters for the new start.
        Intent download_service = new Intent(appContext, DownloadService.class);
        if (is_service_running) {
            RWViewerLog.d(logTag, "reStart_jobs stopping service");
            appContext.stopService(download_service);
        }
        RWViewerLog.d(logTag, "reStart_jobs starting service");

        download_service.putExtra("isPreview", isPreview);
        appContext.startService(download_service);
    }

    public static void stop_jobs() {
        RWViewerLog.d(logTag, "stop_jobs ");
        boolean is_service_running = Helper.isMyServiceRunning(appContext,
                DownloadService.class);
        RWViewerLog.d(logTag, "stop_jobs is_service_running "
                + is_service_running);
        // Does nothing beyond logging when the service is not running.
        if (is_service_running) {
            RWViewerLog.d(logTag, "stop_jobs stopping service");
            Intent download_service = new Intent(appContext,
                    DownloadService.class);
            appContext.stopService(download_service);
        }

    }

    /*
     * Inserting data in local DB in order to download it.
     */
    public static void dispatchVolumeToDB(String vol_id, String title_id,
                                          boolean is_free, String title_format, String vol_type,
                                          boolean show_message, String product_id, String volume_name,
                                          String thumb_url, String title_name) {
        RWViewerLog.d(logTag, "dispatchVolumeToDB vol_id " + vol_id);
        RemoteLogger.r(" ViewerClass :: dispatchVolumeToDB vol_id "
                + vol_id);
        DBDownloadService dbDownload = new DBDownloadService();
        // The lookup below only decides which toast to show; the volume is pushed to the table at
        // the end whatever show_message is.
        if (show_message) {
            Cursor tempCursor = dbDownload.getdata(vol_id);
            if ((tempCursor != null) && (tempCursor.getCount() > 0)) {
                // Reads the row at the cursor's current position without moveToFirst, so getdata
                // must return a cursor already placed on the matching row.
                int is_processed = tempCursor.getInt(tempCursor
                        .getColumnIndex("is_processed"));
                // A processed row with totalPages above 0 equal to downloadPages counts as
                // complete; for example 40 of 40 shows "Already downloaded.", while 12 of 40 or a
                // totalPages of 0 shows the remaining-pages toast.
                if (is_processed == 1) {

                    int downloadPages = tempCursor.getInt(tempCursor
                            .getColumnIndex("downloadPages"));
                    int totalPages = tempCursor.getInt(tempCursor
                            .getColumnIndex("totalPages"));

                    if (totalPages > 0 && totalPages == downloadPages) {
                        Toast.makeText(appContext, "Already downloaded.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(appContext,
                                "Downloading will initiate soon for remaining pages.",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A row that is not yet processed is still queued; the network check only
                    // changes which message the user sees.
                    if (!Helper.isNetworkAvailable(appContext)) {
                        Toast.makeText(appContext,
                                "Sorry, no internet connectivity.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(appContext, "Already in process.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Closed on this branch; the else branch closes a non-null empty cursor before
                // showing its toast.
                tempCursor.close();
            } else {
                if (tempCursor != null) {
                    tempCursor.close();
                }
                if (!Helper.isNetworkAvailable(appContext)) {
                    Toast.makeText(appContext,
                            "Sorry, no internet connectivity.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(appContext, "Downloading will initiate soon.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs on every call, whether or not a row already existed or a toast was shown.
        dbDownload.pushInDB(vol_id, title_format, show_message, volume_name, thumb_url,
                title_id, title_name, null, null);
    }

    /**
     * Initialises the viewer with the given context.
     *
     * @param context Caller context
     */
    public static void init(Context context) {
        // Each call to init replaces the stored context and reloads the bitmap and database
        // handler.
        appContext = context;

        // Only turns logging off; init never switches AppDebugFlag back on.
        if (!Helper.isDebuggable(appContext)) {
            RWViewerLog.AppDebugFlag = false;
        }
        img_not_found = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.img_not_found);
        pdh = DBHandler.getdatabaseHelperInstance(appContext
                .getApplicationContext());
        Helper.setPackageName(context);
    }

    /**
     * Returns the single instance of this class.
     *
     * @return ViewerClass instance.
     */
    public static ViewerClass getInstance() {
        if (instance == null) {
            instance = new ViewerClass();
        }
        return instance;
    }

    public static void setPreview(Boolean preview) {
        isPreview = preview;
    }

    /**
     * Looks up the Volley cache entry stored under the URL and decodes its body as UTF-8; it
     * returns null when there is no entry or when any exception or OutOfMemoryError occurs, and
     * the entry's expiry is not checked, so stale data is returned as is.
     */
    public static String getCache(String url) {
        String json = null;
        try {
            Cache.Entry entry = getInstance().getRequestQueue().getCache()
                    .get(url);

            if (entry != null) {
                try {
                    json = new String(entry.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    RWViewerLog.d(logTag, "" + e);
                }
            }
        } catch (OutOfMemoryError e) {
            RWViewerLog.d(logTag, "" + e);
        } catch (Exception e) {
            RWViewerLog.d(logTag, "" + e);
        }
        return json;
    }

    public static void start_jobs_download_HDViewer(String so_path,
                                                    String vol_id, Document doc, int current_page_no) {
        RWViewerLog.d(logTag, "start_jobs_download_HDViewer ");

        // Checks DownloadServiceHDVIEWER rather than DownloadService; if it is already running,
        // this call's volume, document, page and path are not delivered to it.
        boolean is_service_running = Helper.isMyServiceRunning(appContext,
                DownloadServiceHDVIEWER.class);
        RemoteLogger
                .r(" ViewerClass :: start_jobs_download_HDViewer is_service_running "
                        + is_service_running);
        RWViewerLog
                .d(logTag, "start_jobs_download_HDViewer is_service_running "
                        + is_service_running);

        if (!is_service_running) {
            RWViewerLog.d(logTag, "start_jobs_download_HDViewer starting service");
            Intent download_service = new Intent(appContext,
                    DownloadServiceHDVIEWER.class);
            download_service.putExtra("volume_id", vol_id);
            // putExtra only accepts a Document that is Parcelable or Serializable.
            download_service.putExtra("document", doc);
            download_service.putExtra("current_page_no", current_page_no);
            download_service.putExtra("so_path", so_path);
            appContext.startService(download_service);

        }
    }

    /**
     * For each id, calls Document.delete and removes its download row, then removes all ids from
     * LastReads in one call and passes the same list to LastReadDeleteService.
     */
    public static void last_read_delete(ArrayList<String> volume_ids) {

        DBDownloadService dbDownload = new DBDownloadService();
        for (int i = 0; i < volume_ids.size(); i++) {
            Document.delete(volume_ids.get(i));
            dbDownload.delete(volume_ids.get(i));
        }
        LastReads landR = new LastReads(ViewerClass.appContext);
        landR.deleteItems(volume_ids);

        RWViewerLog.d(logTag, " last_read_delete LastReadDeleteService started");

        Intent lastReadDeleteService = new Intent(appContext, LastReadDeleteService.class);
        lastReadDeleteService.putStringArrayListExtra("volumeids", volume_ids);
        appContext.startService(lastReadDeleteService);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important to
     * specify a TAG so that the pending/ongoing requests can be cancelled.
     *
     * @param tag
     */
    public void cancelPendingRequests(Object tag) {
        // No-op until getRequestQueue has created the queue, since it is built lazily.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
