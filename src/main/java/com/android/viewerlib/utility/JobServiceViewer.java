/*
 * Picks the next pending volume from the download table and starts its download. enqueueWork
 * stores the context and forced flag in static fields and then runs downloadContent directly on
 * the caller's thread. downloadContent reads one record, or broadcasts completion when none is
 * left, and start_download_process clears the previous volume's state, makes the record the
 * current volume, announces the start and hands off to ContentDownloader. onHandleWork only
 * registers a receiver that marks a volume processed once all of its pages are available.
 */
package com.android.viewerlib.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.BestFitGenerator;
import com.android.viewerlib.downloadmanager.ContentDownloader;
import com.android.viewerlib.general.HQDelivery;
import com.android.viewerlib.serviceManager.DBDownloadService;

public class JobServiceViewer extends JobIntentService  {

    private static String TAG = "com.android.viewerlib.v3.ViewerClass.JobServiceViewer";
    /**
     * Both statics are set only by enqueueWork and read by the download steps, so enqueueWork must
     * run before any of them.
     */
    private static boolean isForced;
    private static Context context;

    
    static String getTag() {
        return TAG;
    }

    private static void downloadContent(){

        RWViewerLog.d(TAG+" downloadContent :: run");
       
        DBDownloadService mDBDownloadService=new DBDownloadService();
        Cursor cursor = mDBDownloadService.getdata();
        String volume_id = "";

        // Reads the current cursor row without a move call.
        if (cursor != null && cursor.getCount() > 0) {
            RWViewerLog.d(TAG+" downloadContent :: run inside if ");

            int idvid = cursor.getColumnIndex("vid");
            volume_id = cursor.getString(idvid);
            RWViewerLog.d(TAG, "downloadContent :: volume_id " + volume_id);

            int nameIndex = cursor.getColumnIndex("name");
            String name = cursor.getString(nameIndex);

            int typeIndex = cursor.getColumnIndex("type");
            String type = cursor.getString(typeIndex);


            // Records without title columns fall back to "0" and an empty name; getColumnIndex
            // returns -1 for a missing column.
            String title_id="0";
            RWViewerLog.d(TAG+" downloadContent :: run inside if title_id 0");

            if(cursor.getColumnIndex("title_id") != -1){
                int titleIdIndex = cursor.getColumnIndex("title_id");
                title_id= cursor.getString(titleIdIndex);
                RWViewerLog.d(TAG+" downloadContent :: run inside if title_id "+title_id);
            }


            String title_name="";
            RWViewerLog.d(TAG+" downloadContent :: run inside if title_name ");
            if(cursor.getColumnIndex("title_name") != -1){

                int titleNameIndex = cursor.getColumnIndex("title_name");
                title_name= cursor.getString(titleNameIndex);
                RWViewerLog.d(TAG+" downloadContent :: run inside if title_name "+title_name);
            }


            // Closed once its values are copied out, before the download starts.
            if (cursor != null) {
                cursor.close();
            }

            start_download_process(volume_id,type,name,title_id,title_name);
        }else {
            // No pending record: the cursor is closed and listeners are told the download service
            // has finished.
            RWViewerLog.d(TAG+" downloadContent :: run inside else  ");
            if (cursor != null) {
                cursor.close();
            }
            Intent bcastIntent = new Intent(VIEWERBroadcastConstant.VIEWER_DOWNLOAD_SERVICE_COMPLETE);
            context.sendBroadcast(bcastIntent);
        }

    }

    private static void start_download_process(String vol_id,String vol_type,String vol_name,String title_id,String title_name){

        RWViewerLog.d(TAG+" start_download_process vol_id "+vol_id);
        RemoteLogger.r("DownloadService :: start_download_process");

        // The old volume's downloaders, page number and core are torn down before the new id is
        // stored, so nothing keeps working on the previous volume.
        clear_current_volume();
        CurrentVolume.SetVolumeId(context, vol_id,vol_name,title_id,title_name);
        CurrentVolume.setVolumeType(vol_type);

        // Listeners receive the new id in the "vol_id" extra before the download begins.
        Intent bcastIntent = new Intent(VIEWERBroadcastConstant.VIEWER_DOWNLOAD_INITITATED);
        bcastIntent.putExtra("vol_id", vol_id);
        context.sendBroadcast(bcastIntent);

        ContentDownloader obj = new ContentDownloader(context,isForced);
        // An RWException from the downloader is only logged; no completion or failure broadcast is
        // sent from here.
        try {
            obj.download_process_start();
        } catch (RWException e) {
            RWViewerLog.d(TAG+" RWException :: e.message "+e.getMessage());
        }
    }

    public static void clear_current_volume(){
        RWViewerLog.d(TAG,"clear_current_volume  ");
        ContentDownloader.Killprocess();
        BestFitGenerator.getInstance().Killprocess();
        CurrentVolume.setCurrentPageNum(0);
        HQDelivery.doDestroyCore();
    }

    /**
     * The intent argument is not read; the download is chosen and started synchronously on the
     * calling thread.
     */
    public static void enqueueWork(Context ctxt, Intent intent,boolean forced) {
        RWViewerLog.d(TAG,"enqueueWork");
        context =ctxt;
        isForced=forced;
        JobServiceViewer.downloadContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        RWViewerLog.d(TAG,"onHandleWork");
        // The receiver is registered on this service's context and stays registered after this
        // method returns.
        IntentFilter filter=new IntentFilter();
        filter.addAction(VIEWERBroadcastConstant.VIEWER_ALL_PAGES_AVAILABLE);
        registerReceiver(allPagesReceiver,filter);
    }

    private final BroadcastReceiver allPagesReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
            RWViewerLog.d(TAG+" BroadcastReceiver :: action "+action);
            if(action.equals(VIEWERBroadcastConstant.VIEWER_ALL_PAGES_AVAILABLE))
        {

            RWViewerLog.d(TAG + " BroadcastReceiver :: inside if ");

            // The volume id comes from the broadcast's "volume_id" extra, not from the current
            // volume.
            String volume_id = intent.getStringExtra("volume_id");
            DBDownloadService mDBDownloadService = new DBDownloadService();
            mDBDownloadService.markProcessed(volume_id);
            RWViewerLog.d(TAG, "BroadcastReceiver  VIEWER_ALL_PAGES_AVAILABLE markProcessed volume_id " + volume_id);
            RemoteLogger.r("DownloadService :: All page successfully downloaded");

            RWViewerLog.d(TAG + " BroadcastReceiver :: inside if _viewerActivityopened " + CurrentVolume._viewerActivityopened);
        }

    }
    };



}
