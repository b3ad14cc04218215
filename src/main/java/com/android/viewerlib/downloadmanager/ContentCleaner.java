/*
 * Deletes downloaded page files for a volume on a background thread, then broadcasts which kind of
 * deletion finished. Each public call stores its volume key, page index and mode in fields and
 * starts a new CleanupTask, which copies them into its own fields when it is created.
 * doInBackground removes either one page's files or the whole volume folder. onPostExecute, which
 * AsyncTask runs on the main thread, sends the matching broadcast through the stored context.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.coredownloader.Filemanager;

import java.io.File;

public class ContentCleaner {
	/**
	 * These fields hold the latest request. Each task copies them when it is created, so a later
	 * call does not change what an earlier task deletes and broadcasts.
	 */
	private String volumeKey;
	private int pageIndex;
	private String mode;
	private Context context;

	public ContentCleaner(Context context) {
		this.context = context;
	}

	public void deleteAllpage(String volumeKey) {
		this.volumeKey = volumeKey;
		mode = "all";
		new CleanupTask().execute();
	}

	public void deleteSinglepage(String volumeKey, int pageIndex) {
		this.volumeKey = volumeKey;
		this.pageIndex = pageIndex;
		mode = "single";
		new CleanupTask().execute();
	}

	private class CleanupTask extends AsyncTask<Void, Void, Void> {
		private final String volumeKey = ContentCleaner.this.volumeKey;
		private final int pageIndex = ContentCleaner.this.pageIndex;
		private final String mode = ContentCleaner.this.mode;

		@Override
		protected Void doInBackground(Void... params) {
			if (mode.equalsIgnoreCase("single")) {
				// A single page has two stored forms, its per-page file in the data subfolder and
				// its portrait best-fit image, both named by the same hash, so both are removed.
				String sub_path = PathHelper.getPerPdfPath(volumeKey, pageIndex);
				String sub_path_portrait = PathHelper.getBestFitPathPortrait(
						volumeKey, pageIndex);
				File f = Filemanager.checkFileExist(context, sub_path);
				File f_portrait = Filemanager.checkFileExist(context,
						sub_path_portrait);
				Filemanager.deleteRecursive(f);
				Filemanager.deleteRecursive(f_portrait);
			} else if (mode.equalsIgnoreCase("all")) {
				// getPdfDir returns the volume key unchanged, so this removes the whole volume
				// folder, including its data subfolder with pages, thumbnails and chunks.
				String sub_path = PathHelper.getPdfDir(volumeKey);
				File f = Filemanager.checkFileExist(context, sub_path);
				Filemanager.deleteRecursive(f);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Intent intent = new Intent();
			if (mode.equalsIgnoreCase("single")) {
				intent.setAction(VIEWERBroadcastConstant.VIEWER_SINGLE_PAGES_DELETED);
			} else if (mode.equalsIgnoreCase("all")) {
				intent.setAction(VIEWERBroadcastConstant.VIEWER_ALL_PAGES_DELETED);
			}
			context.sendBroadcast(intent);
		}
	}
}
