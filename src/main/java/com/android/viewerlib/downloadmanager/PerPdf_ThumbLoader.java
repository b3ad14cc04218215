/*
 * Makes sure a page thumbnail file exists, downloading it with RWDownloader when it is missing,
 * and records the outcome as pdfStatus at construction. Failures are logged locally and also sent
 * through RemoteLogger.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.coredownloader.RWDownloader;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.RemoteLogger;

import java.io.File;

public class PerPdf_ThumbLoader {

	private boolean pdfStatus = false;

	public PerPdf_ThumbLoader(Context context, String source, String dir, String fileName, String fileDir) {
		// The check and the download run synchronously here, so they block the caller;
		// PerThumbDownloaderAsync builds this object inside doInBackground.
		pdfStatus = getperPdfData(context, source, dir, fileName, fileDir);
	}

	public boolean getPDFStatus() {
		return pdfStatus;
	}

	public boolean getperPdfData(Context context, String perSource, String dir, String fileName, String fileDir) {
		RWViewerLog
				.d("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", " getperPdfData :" + "start" + " perSource>>>>>>>>>" + perSource);

		// a zero-length file is treated as not yet downloaded
		File file = PathHelper.checkFileExist(context, fileDir);

		if ((file != null) && (file.length() > 0)) {
			RWViewerLog
					.d("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader",
							"getperPdfData" + " file exists" + " size>>>>>>>>" + file.length());
			return true;

		} else {

			boolean downloaded = false;
			try {
				RWDownloader jsonDataProviderRequest = new RWDownloader(context, perSource, dir, fileName);
				// After a reported success the file is checked again with the same non-empty rule,
				// so a download that left the file empty or absent still returns false.
				if (jsonDataProviderRequest.perpdfdownload()) {
					file = PathHelper.checkFileExist(context, fileDir);
					if ((file != null) && (file.length() > 0))
					{
						downloaded = true;

						// Only the logging is guarded here, so a failure while logging cannot turn
						// a finished download into false.
						try {
							RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData file" + " downloaded" + " size>>>>>>>>"
									+ file.length());
						} catch(Exception ignored) {

						}

						return true;
					}
					else {
						
						RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData :" + "fileDir" + " null!!!!" + fileName);
						RemoteLogger.r("ERROR PerPdf_ThumbLoader :: getperPdfData : " + "fileDir" + " " + file);
						return false;
						}
				} else {
					RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperMemDownData :" + "file download failed" + fileName);
					RemoteLogger.r("ERROR PerPdf_ThumbLoader :: getperPdfData : " + "jsonDataProviderRequest.perpdfdownload() - Not downloaded ");
					return false;

				}

			} catch (Exception e) {
				RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData :" + "exception " + e);
				RemoteLogger.r("ERROR PerPdf_ThumbLoader :: getperPdfData : " + "exception " + e);
			}

			// Reached only when the try block threw, and downloaded is still false at that point,
			// so an exception always gives false.
			return downloaded;
		}
	}
}
