package com.android.viewerlib.epubviewer;

import android.content.Context;

import com.android.viewerlib.coredownloader.Filemanager;
import com.android.viewerlib.helper.Helper;

import java.io.File;

/**
 * Where a book's files live: under the viewer save area, in <volume id>/epub, named by the hash
 * of the book's download address (<hash>.json holds the SQLite url, <hash>.rwb the SQLite file).
 */
public class FileHandler {

	private static final String EPUB_BOOK_URL = "https://www.epubstore.example/read/pagesapi/epub/book/";

	public static String getBaseDir(Context context) {
		return Filemanager.getViewerSaveArea(context);
	}

	/**
	 * Returns the folder under the base dir, created if needed, or null when it cannot be made.
	 */
	public static File createFileDir(Context context, String folderName) {
		File dir = Filemanager.createFileDir(context, folderName);
		return dir.isDirectory() ? dir : null;
	}

	public static String getEpubUrlhash(String epubId) {
		return Helper.getMD5Hex(EPUB_BOOK_URL + epubId);
	}

	public static File checkEpubJsonFile(Context context, String epubId) {
		return existing(new File(getBaseDir(context) + epubId + "/epub", getEpubUrlhash(epubId) + ".json"));
	}

	public static File checkEpubSqliteFile(Context context, String epubId) {
		return existing(new File(getBaseDir(context) + epubId + "/epub", getEpubUrlhash(epubId) + ".rwb"));
	}

	private static File existing(File file) {
		return file.exists() ? file : null;
	}
}
