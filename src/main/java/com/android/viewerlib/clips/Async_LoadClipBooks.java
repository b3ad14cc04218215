/*
 * Loads the clipbook list off the main thread and gives it to the owning activity, which must
 * implement iActivityClipbooklistMediator. doInBackground builds a ClipBookLoader, whose
 * constructor fetches and parses the data. onPostExecute then passes the list back, or passes an
 * empty list when the load failed or found nothing.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

public class Async_LoadClipBooks extends
		AsyncTask<String, String, Boolean> {
	
	private Activity activity;
	private ArrayList<ClipBook> clipBooks = new ArrayList<ClipBook>();
	String apiUrl;
	public Async_LoadClipBooks(Activity activity,String apiUrl) {
		this.activity = activity;
		this.apiUrl = apiUrl;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		Boolean result = false;
		RWViewerLog.d(
				"com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_LoadClipBooks",
				"doInBackground::apiurl>>" + apiUrl);
		ClipBookLoader clipbookLoader = new ClipBookLoader(activity,apiUrl);
		// Cancellation is checked only after the loader's constructor has already fetched and
		// parsed the data, so it skips the list handling, not the request.
		if (isCancelled()) {
			RWViewerLog.d(
					"com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_LoadClipBooks",
					"task canselled .....returning from backdround>>>>>>>>>>>>>>>");
			return result;
		}// end of if cancelled
		clipBooks = clipbookLoader.getClipbookList();
		// A null or empty list gives false, and onPostExecute then sends a new empty list instead.
		if (clipBooks != null && clipBooks.size() > 0) {
			result = true;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			RWViewerLog.d(
					"com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_LoadClipBooks",
					"clipbooklist size>>" + clipBooks.size());
			((iActivityClipbooklistMediator) activity).onClipbooklistLoad(clipBooks);
		} else {
			((iActivityClipbooklistMediator) activity)
					.onClipbooklistLoad(new ArrayList<ClipBook>());
		}

	}
}
