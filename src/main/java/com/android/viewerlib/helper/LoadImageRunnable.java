/*
 * Holds the URL, target ImageView and optional progress bar for one load. When run, Picasso loads
 * the URL into the view with a callback that reads these fields.
 */
package com.android.viewerlib.helper;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

class LoadImageRunnable implements Runnable {
	final ImageView view;
	final String url;
	final ProgressBar bar;

	LoadImageRunnable(String url, ImageView view, ProgressBar bar) {
		this.url = url;
		this.view = view;
		this.bar = bar;

	}

	public void run() {

		Picasso.get().load(url).into(view, new LoadImageCallback(this));

	}
}
