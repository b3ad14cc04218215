/*
 * Receives a broadcast and only logs that it arrived. The context and intent are never read, so no
 * download state changes here.
 */
package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.utility.RWViewerLog;

public class DownloadResumeReceiver extends BroadcastReceiver {

	private static String TAG = "com.android.viewerlib.broadcasts.DownloadResumeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		RWViewerLog.d(TAG, "onReceive >>");
	}
}
