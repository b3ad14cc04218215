/*
 * Receives a broadcast and passes its page number to a new PerPluginDownloader; the receiver keeps
 * no reference to the object it creates.
 */
package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.downloadmanager.PerPluginDownloader;
import com.android.viewerlib.utility.RWViewerLog;

/**
 * Starts a per-plugin download from the page number carried by the intent.
 */
public class BestFitGeneratedPluginReceiver extends BroadcastReceiver {

	private static String TAG = "com.android.viewerlib.broadcasts.BestFitGeneratedPluginReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		RWViewerLog.d(TAG, "onReceive >>");

		// A missing "pagenum" extra falls back to page 0.
		int start = intent.getIntExtra("pagenum", 0);
		new PerPluginDownloader(context, start);
	}

}
