/*
 * Fires a tracking URL, given as the first parameter, as a background GET and ignores the
 * response. Any failure, including an empty parameter list, is only logged.
 */
package com.elmelia.ads.lw;

import android.os.AsyncTask;

public class LVDOTrackerTask extends AsyncTask<String, Void, Void>{
	private static String logTag = LVDOTrackerTask.class.getSimpleName();
	@Override
	protected Void doInBackground(String... params) {
		try {
			LVDOAdUtil.log(logTag, "Calling tracker :"+params[0]);
			LVDONetworkManager.doGet(params[0]);
		} catch (Exception e) {
			LVDOAdUtil.log(logTag, "Exception in firing tracker "+(e == null ? "" : e.getMessage()));
		}
		return null;
	}
}
