/*
 * Picasso callback for one LoadImageRunnable: on success it logs the URL and hides that runnable's
 * progress bar if one was given. Errors are ignored, so the bar stays visible.
 */
package com.android.viewerlib.helper;

import android.util.Log;
import android.view.View;

import com.squareup.picasso.Callback;

class LoadImageCallback implements Callback {
	final LoadImageRunnable runnable;

	LoadImageCallback(LoadImageRunnable runnable) {
		this.runnable = runnable;
	}

	public void onError(Exception ex) {

	}

	public void onSuccess() {
		if (runnable.bar != null) {
			Log.d("onSuccess image load>>", runnable.url);
			runnable.bar.setVisibility(View.GONE);
		}
	}

}
