/*
 * Finds the local path of a volume's Epub SQLite file. It returns the cached file when both the
 * saved URL file and the SQLite file exist, and otherwise hands off to EpubDownloader. It returns
 * null when no file could be obtained.
 */
package com.android.viewerlib.epubviewer;

import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;

/**
 * @category to provide data to Epub Viewer
 * 
 */

public class EpubDataProvider {
	private EpubViewerActivity activity;
	private String volumeIdString;
	private String logTag = "com.ralvotor.app.epubviewer.EpubDataProvider";
	/**
	 * Passed through to EpubDownloader; when true, the downloader returns the remote URL without
	 * saving it to a file.
	 */
	private boolean urlOnly = false;

	public EpubDataProvider(EpubViewerActivity epubViewerActivity,
			int volume_id, boolean flag) {
		this.activity = epubViewerActivity;
		this.volumeIdString = Integer.toString(volume_id);
		this.urlOnly = flag;
	}

	public String getEpubSqlitePath() {

		String sqlitePath = null;
		// The volume directory must be writable before anything else; otherwise the error is
		// recorded and null is returned.
		if (FileHandler.createFileDir(this.activity, this.volumeIdString) == null) {
			activity.error_string = "Unable to write on external storage!";
			return sqlitePath;
		}
		// No saved URL file means no earlier download, so the downloader fetches the URL first and
		// then the SQLite file.
		if (FileHandler.checkEpubJsonFile(this.activity, this.volumeIdString) == null) {
			EpubDownloader downloader = new EpubDownloader(activity,
					this.volumeIdString, urlOnly);
			boolean sqlitedownloadded = downloader.getSqlitedownloadStatus();
			if (sqlitedownloadded) {
				sqlitePath = downloader.getDownloadPath();
			}
		} else {
			// Json exists, so try to Serve from Cache if SQLite also in cache
			File sqlitefile = FileHandler.checkEpubSqliteFile(
					activity.getApplicationContext(), this.volumeIdString);
			// Both files are cached, so the stored path is returned without any network access.
			if (sqlitefile != null) {

				RWViewerLog.e(logTag,
						"Serving from SQLite from cache getEpubSqlitePath :: sqlitefile=="
								+ sqlitefile);
				return sqlitefile.getAbsolutePath();
			} else {
				// The URL file exists but the SQLite file is missing, so the downloader rereads
				// the saved URL and downloads the SQLite file again.
				RWViewerLog.e(logTag, "HTML not found in cache");
				EpubDownloader downloader = new EpubDownloader(activity,
						this.volumeIdString, urlOnly);
				boolean sqlitedownloadded = downloader
						.getSqlitedownloadStatus();
				if (sqlitedownloadded) {
					sqlitePath = downloader.getDownloadPath();
				}
			}
		}
		return sqlitePath;

	}

}
