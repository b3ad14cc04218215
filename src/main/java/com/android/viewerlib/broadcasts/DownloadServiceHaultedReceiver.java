/*
 * Reacts to a halted download service by restarting the jobs a limited number of times and then
 * giving up with a notification. The retry count is a static field on RWBroadcastReceiver, so it
 * is shared by every broadcast and survives between them until the give-up path resets it.
 */
package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.serviceManager.Notification;
import com.android.viewerlib.utility.RWBroadcastReceiver;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.ViewerClass;

public class DownloadServiceHaultedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		RWViewerLog
				.d("com.android.viewerlib.broadcasts.DownloadServiceHaultedReceiver",
						"onReceive >>");
		// Counts 0 and 1 take the restart path. If nothing else changes the count, the third halt
		// in a row sees 2, notifies, resets the count to 0 and stops the jobs, so the next halt
		// starts a fresh cycle.
		if (RWBroadcastReceiver.downloadserviceRetryCount < 2) {
			RWViewerLog
					.d("com.android.viewerlib.broadcasts.DownloadServiceHaultedReceiver onReceive VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED "
							+ " downloadserviceRetryCount "
							+ RWBroadcastReceiver.downloadserviceRetryCount
							+ " Restarting Download service");
			ViewerClass.reStart_jobs();
			RWBroadcastReceiver.downloadserviceRetryCount++;
		} else {
			RWViewerLog
					.d("com.android.viewerlib.broadcasts.DownloadServiceHaultedReceiver onReceive VIEWERBroadcastConstant.VIEWER_DOWNLOADSERVICE_HAULTED "
							+ " downloadserviceRetryCount "
							+ RWBroadcastReceiver.downloadserviceRetryCount
							+ " Notification haulted");
			// The progress defaults to 1 when the intent has no "progress_value" extra.
			int progressVal = intent.getIntExtra("progress_value", 1);
			Notification.getInstance().notificationHaulted(
					CurrentVolume.getVolumeId(), progressVal);
			RWBroadcastReceiver.downloadserviceRetryCount = 0;
			ViewerClass.stop_jobs();
		}
	}
}
