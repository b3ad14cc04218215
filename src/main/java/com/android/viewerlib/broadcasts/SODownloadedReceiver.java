/*
 * Opens Dialog_MsgBoxActivity for the volume id that the broadcast carries.
 */
package com.android.viewerlib.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.activity.Dialog_MsgBoxActivity;
import com.android.viewerlib.utility.RWViewerLog;

public class SODownloadedReceiver extends BroadcastReceiver {

	private static String TAG = "com.android.viewerlib.broadcasts.SODownloadedReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		RWViewerLog.d(TAG, "onReeceive >>");
		// getExtras() is dereferenced directly, so the intent must carry extras. The id is passed
		// on unchanged under the same key.
		String volId = intent.getExtras().getString("volume_id");
		Intent msgIntent = new Intent(context, Dialog_MsgBoxActivity.class);
		msgIntent.putExtra("volume_id", volId);
		// A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
		// startActivity to work from here.
		msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(msgIntent);
	}
}
