/*
 * Reacts to the viewer's download broadcasts: cancellation, best-fit page events, a halted
 * download service, a user skipping a volume, and a finished download that needs a message box.
 * Each action has its own independent check. Any exception during handling is caught and printed
 * so it never leaves onReceive. The halted case keeps a static retry count shared by every
 * receiver instance in the process.
 */
package com.android.viewerlib.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.activity.Dialog_MsgBoxActivity;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.ContentDownloader;
import com.android.viewerlib.downloadmanager.PerPluginDownloader;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.Notification;

public class RWBroadcastReceiver extends BroadcastReceiver {



    /**
     * Halts seen since the last reset; static so it survives the short life of each receiver
     * instance.
     */
    public static int downloadserviceRetryCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        RWViewerLog.d("com.android.viewerlib.utility.RWBroadcastReceiver onReceive" + " intent >>>>>>>>>>>>>> " + intent.getAction());
        try {

            // An intent with no action is ignored; every check below calls equals on the action.
            if(intent.getAction()==null){

                RWViewerLog.d("com.android.viewerlib.utility.RWBroadcastReceiver onReceive" + " return ");
                return;
            }
            if (intent.getAction().equals(VIEWERBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT)||intent.getAction().equals(VIEWERBroadcastConstant.VIEWER_CANCEL_PDF_DOWNLOAD_SCRIPT)) {
                RWViewerLog.d("com.android.viewerlib.utility.RWBroadcastReceiver onReceive" + " VIEWERBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT" + " intent " + intent.getAction());
                ContentDownloader.Killprocess();
            }

            if(intent.getAction().equals(VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED_PLUGIN)){
                int pagenum = intent.getIntExtra("pagenum",0);
                // Constructing the downloader is the whole action; the reference is not kept. A
                // missing pagenum means page 0.
                PerPluginDownloader mVolumeDownloader = new PerPluginDownloader(context,pagenum);
            }

            if(intent.getAction().equals(VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED)){
                int pagenum = intent.getIntExtra("pagenum",0);
                RWViewerLog.d("com.android.viewerlib.utility.RWBroadcastReceiver onReceive" + " intent " + intent.getAction()+" pagenum "+pagenum);

                CurrentVolume.setDownloadPageWise(context,pagenum);

            }

            if(intent.getAction().equals(VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED)){

                RWViewerLog.d("com.android.viewerlib.utility.RWBroadcastReceiver onReceive" + " VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED" + " intent " + intent.getAction()+" downloadserviceRetryCount "+downloadserviceRetryCount);

                // Trace from 0: the first halt restarts the jobs (count 1), the second restarts
                // again (count 2), the third posts the halted notification, resets the count to 0
                // and stops the jobs.
                if(downloadserviceRetryCount<2) {

                    RWViewerLog.d("com.android.viewerlib.utility.RWBroadcastReceiver onReceive" + " VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED " + " downloadserviceRetryCount "+downloadserviceRetryCount+" Restarting Download service");
                    ViewerClass.reStart_jobs();
                    downloadserviceRetryCount++;
                }
                else{

                    RWViewerLog.d("com.android.viewerlib.utility.RWBroadcastReceiver onReceive" + " VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED " + " downloadserviceRetryCount "+downloadserviceRetryCount+" Notification haulted");

                    // Progress defaults to 1 when the sender left it out.
                    int progress_value = intent.getIntExtra("progress_value", 1);
                    Notification.getInstance().notificationHaulted(CurrentVolume.getVolumeId(), progress_value);
                    downloadserviceRetryCount = 0;

                    ViewerClass.stop_jobs();
                }

            }

            if (intent.getAction().equals(VIEWERBroadcastConstant.VIEWER_ACTION_SKIP)) {

                RWViewerLog.d("com.android.viewerlib.utility.RWBroadcastReceiver onReceive" + " VIEWERBroadcastConstant.VIEWER_ACTION_SKIP" + " intent " + intent.getAction());

                // The id arrives as an int and is turned into a string to match the current volume
                // id, e.g. 42 becomes "42"; a missing extra yields "1".
                String vol_id = "" + intent.getIntExtra("vol_id", 1);

                // Skips for any volume other than the current one are ignored.
                if (vol_id.equals(CurrentVolume.getVolumeId())) {
                    RWViewerLog.d("com.android.viewerlib.utility.RWBroadcastReceiver", "onReceive" + " VIEWERBroadcastConstant.VIEWER_ACTION_SKIP" + " intent markProcessed and stopping job");

                    // The volume is marked skipped and its notification flag cleared before the
                    // jobs restart.
                    DBDownloadService mDBDownloadService = new DBDownloadService();
                    mDBDownloadService.markSkipped(vol_id);
                    mDBDownloadService.markNoti(vol_id, false);

                    Notification.getInstance().clearNotification(context, vol_id);

                    CurrentVolume.removeCallBack();

                    ViewerClass.reStart_jobs();

                    Helper.AnalyticsEvent(context, "Skip : single", "clicked", "DownloadService", 0);

                }
            }

            if (intent.getAction().equals(VIEWERBroadcastConstant.VIEWER_SO_DOWNLOADED)) {

                String volumeId = intent.getExtras().getString("volume_id");

                Intent msgboxIntent = new Intent(context, Dialog_MsgBoxActivity.class);
                msgboxIntent.putExtra("volume_id", volumeId);
                // A receiver's context is not an activity, so the new-task flag is needed to start
                // one from here.
                msgboxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(msgboxIntent);
            }

        } catch (Exception e) {

            // Covers, among others, a SO_DOWNLOADED intent with no extras, where getExtras returns
            // null.
            e.printStackTrace();
        }
    }
    
}
