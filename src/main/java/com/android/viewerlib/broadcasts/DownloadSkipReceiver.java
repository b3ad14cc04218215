/*
 * Skips the download of the volume named in the intent, but only when it is the current volume. It
 * marks that volume skipped and its notification flag false in the download database, clears its
 * notification, drops the current volume's callback, restarts the jobs and logs an analytics
 * event.
 */
package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.Notification;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.ViewerClass;

public class DownloadSkipReceiver extends BroadcastReceiver {

	private static String TAG = "com.android.viewerlib.broadcasts.DownloadSkipReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		RWViewerLog.d(TAG, "onReceive >>");

		// The int extra is turned into text before it is compared with
		// CurrentVolume.getVolumeId(). A missing "vol_id" becomes "1".
		String volumeId = "" + intent.getIntExtra("vol_id", 1);
		if (volumeId.equals(CurrentVolume.getVolumeId())) {
			RWViewerLog
					.d(TAG,
							"onReceive VIEWERBroadcastConstant.VIEWER_ACTION_SKIP intent markProcessed and stopping job");

			DBDownloadService databaseService = new DBDownloadService();
			databaseService.markSkipped(volumeId);
			databaseService.markNoti(volumeId, false);

			Notification.getInstance().clearNotification(context,
					volumeId);
			CurrentVolume.removeCallBack();
			ViewerClass.reStart_jobs();
			Helper.AnalyticsEvent(context, "Skip : single", "clicked",
					"DownloadService", 0);
		}
	}
}
