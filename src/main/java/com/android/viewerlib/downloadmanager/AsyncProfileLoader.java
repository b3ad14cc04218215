/*
 * Runs UserProfileLoader's load_profileobj on an AsyncTask background thread; the Boolean result
 * is always null, so callers get no success signal.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

public class AsyncProfileLoader extends AsyncTask<Void, Void, Boolean> {
	private final Context context;

	public AsyncProfileLoader(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		new UserProfileLoader(context).load_profileobj();
		return null;
	}
}
