package com.android.viewerlib.epubviewer;

import android.database.Cursor;

import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the chapters out of the book's SQLite file into the app cache, where the WebView reads
 * them: each chapter under its own file name, and the first one also under the book's hash, the
 * file the viewer opens (clearData deletes that one).
 */
public class EpubHTMLloader {
	private static final String TAG = "com.android.viewerlib.epubviewer.EpubHTMLloader";
	private EpubViewerActivity activity;
	private int volumeId;
	private DatabaseHandler dbHandler;

	public EpubHTMLloader(EpubViewerActivity activity, int volumeId, DatabaseHandler dbHandler) {
		this.activity = activity;
		this.volumeId = volumeId;
		this.dbHandler = dbHandler;
	}

	/**
	 * Returns the path of the file to open, or null when the book has no chapter or a file cannot
	 * be written.
	 */
	public String extractallHtml() {
		File dir = activity.getCacheDir();
		File start = new File(dir, FileHandler.getEpubUrlhash(Integer.toString(volumeId)));
		Cursor cursor = null;
		try {
			cursor = dbHandler.get_epub_all_html();
			boolean first = true;
			while (cursor.moveToNext()) {
				String fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
				byte[] html = cursor.getString(cursor.getColumnIndexOrThrow("html")).getBytes("UTF-8");
				write(new File(dir, fileName), html);
				if (first) {
					write(start, html);
					first = false;
				}
			}
			return first ? null : start.getAbsolutePath();
		} catch (Exception e) {
			RWViewerLog.e(TAG, "extractallHtml :: " + e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static void write(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * The chapters in table order, or null when there are none or the table cannot be read.
	 */
	public List<Epub_toc> getTableofContents() {
		Cursor cursor = null;
		try {
			cursor = dbHandler.get_epub_all_toc();
			List<Epub_toc> list = new ArrayList<Epub_toc>();
			while (cursor.moveToNext()) {
				list.add(new Epub_toc(cursor.getString(cursor.getColumnIndexOrThrow("name")),
						cursor.getString(cursor.getColumnIndexOrThrow("filename"))));
			}
			return list.isEmpty() ? null : list;
		} catch (Exception e) {
			RWViewerLog.e(TAG, "getTableofContents :: " + e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
