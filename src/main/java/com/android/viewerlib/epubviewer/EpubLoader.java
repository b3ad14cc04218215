package com.android.viewerlib.epubviewer;

/**
 * Gets the book's SQLite file for the viewer. A preview keeps no saved download url, so it is
 * fetched again on every read.
 */
public class EpubLoader {
	private EpubViewerActivity activity;
	private int volumeId;
	private boolean previewMode;

	public EpubLoader(EpubViewerActivity activity, int volumeId, boolean previewMode) {
		this.activity = activity;
		this.volumeId = volumeId;
		this.previewMode = previewMode;
	}

	/**
	 * The local path of the SQLite file, or null (with the activity's error_string mostly set).
	 */
	public String getLocation() {
		return new EpubDataProvider(activity, volumeId, previewMode).getEpubSqlitePath();
	}
}
