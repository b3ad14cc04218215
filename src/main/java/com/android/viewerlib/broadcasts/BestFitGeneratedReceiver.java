package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.RWViewerLog;

/**
 * Switches the current volume to page wise download from the page number
 * carried by the intent.
 */
public class BestFitGeneratedReceiver extends BroadcastReceiver {

	private static String TAG = "com.android.viewerlib.broadcasts.BestFitGeneratedReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "pagenum" extra falls back to 0 rather than failing.
		int pageNum = intent.getIntExtra("pagenum", 0);
		RWViewerLog.d(TAG + " onReceive intent setDownloadPageWise "
				+ intent.getAction() + " pagenum " + pageNum);
		// The context is passed so the volume can switch modes outside any activity.
		CurrentVolume.setDownloadPageWise(context, pageNum);
	}
}
