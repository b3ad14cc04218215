/*
 * Persists one volume's bookmark list as a single serialized ArrayList in a ".bookmarks" file
 * under the volume's epub directory. The constructor creates or locates that directory once, and
 * both loadBookMarks and saveBookMarks use it. Each save replaces the whole file with the list
 * given.
 */
package com.android.viewerlib.epubviewer;

import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class EpubBookMarkOperations {
	public int Volumeid;
	public File bookmarkdir;
	public String TAG = "com.ralvotor.app.epubviewer.EpubBookMarkOperations";
	EpubViewerActivity activity;

	public EpubBookMarkOperations(EpubViewerActivity activity, int volume_id) {
		this.activity = activity;
		Volumeid = volume_id;
		bookmarkdir = FileHandler.createFileDir(activity, volume_id + "/epub");
	}

	@SuppressWarnings("unchecked")
	public ArrayList<EpubBookMark> loadBookMarks() {
		ArrayList<EpubBookMark> bookmarks = null;
		try {
			File filein = new File(bookmarkdir, ".bookmarks");
			FileInputStream fis = new FileInputStream(filein);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				bookmarks = (ArrayList<EpubBookMark>) ois.readObject();
				ois.close();
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			bookmarks = null;
			RWViewerLog.e(TAG, "Reading Failed::IO Error::" + e);
		} catch (ClassNotFoundException e) {
			bookmarks = null;
			RWViewerLog.e(TAG, "Reading Failed :: Class Not Found::" + e);
		}

		return bookmarks;
	}

	/**
	 * Writes the full list, replacing any earlier file, and returns false on any IO error.
	 * bookmarks must not be null, because its size is logged after the write.
	 */
	public boolean saveBookMarks(ArrayList<EpubBookMark> bookmarks) {

		try {
			File fileout = new File(bookmarkdir, ".bookmarks");
			FileOutputStream fos = new FileOutputStream(fileout);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(bookmarks);
				oos.close();
			} finally {
				fos.close();
			}
			RWViewerLog.i(TAG, "BookMarksWritten::" + bookmarks.size());
		} catch (IOException e) {
			RWViewerLog.e(TAG, "Writting Failed::" + e);
			return false;
		}

		return true;
	}

}
