/*
 * Writes a string to a temporary file on a background thread and then renames it to the target
 * path. The target only appears after the stream is closed, and the result is true only when the
 * rename succeeds.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

public class Async_writeHttpResToFile extends AsyncTask<String, Void, Boolean> {
	private String content;
	String tempPath, targetPath;
	Boolean success = false;

	public Async_writeHttpResToFile(String content, String tempPath, String targetPath) {
		this.content = content;
		this.tempPath = tempPath;
		this.targetPath = targetPath;
	}

	protected void onPreExecute() {
	}

	protected Boolean doInBackground(String... param) {

		try {
			FileOutputStream fos;
			fos = new FileOutputStream(tempPath);
			try {
				// getBytes encodes with the platform default charset.
				fos.write(content.getBytes());
			} finally {
				fos.close();
			}

			// Success reflects the result of the rename.
			success = new File(tempPath).renameTo(new File(targetPath));

		} catch (Exception e) {
			// Any failure, such as a path that cannot be opened, gives false instead of an
			// exception.
			success = false;
		}

		return success;
	}

	protected void onProgressUpdate(Void... progress) {
		super.onProgressUpdate();
	}

	protected void onPostExecute(Boolean success) {
	}

}
