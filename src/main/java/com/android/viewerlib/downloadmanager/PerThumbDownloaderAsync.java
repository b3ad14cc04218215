/*
 * Background task that walks a volume's thumbnail list and, one page at a time, downloads each
 * page thumbnail that is not already present, using PerPdf_ThumbLoader. Cancellation is checked
 * before the loop and before each page, so a cancelled task stops between downloads rather than
 * during one.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.Thumb;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;

public class PerThumbDownloaderAsync extends AsyncTask<Void, Void, Void> {
	private Context context;
	ArrayList<Thumb> thumbs = new ArrayList<Thumb>();
	private String volumeId = null;

	public PerThumbDownloaderAsync(Context context, String volumeId, ArrayList<Thumb> thumbs) {
		this.context = context;
		this.volumeId = volumeId;
		this.thumbs = thumbs;

	}

	@Override
	protected Void doInBackground(Void... voids) {
		if (isCancelled())
			return null;
		RWViewerLog.d("com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync doInBackground :: starts ");
		for (int i = 0; i < thumbs.size(); i++) {
			if (isCancelled()) {
				RWViewerLog.v(
						"com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync",
						" ContentDownloader PerThumbDownloaderAsync::doInBackground  isCancelled after pdf # "
								+ i);
				return null;
			}
			// Pages are numbered from 1: list index 0 is page 1 and index 4 is page 5.
			int pageNum = i + 1;

			if (!ThumbDownloader.CheckImageExist(context, pageNum)) {
				String sourceUrl = "";
				String thumbUrl = thumbs.get(i).getThumburl();

				// A null thumbnail URL leaves sourceUrl empty, and the loader is still built with
				// that value.
				if (thumbUrl != null)
					sourceUrl = Helper.getChunkFinalUrlV2(thumbUrl);

				String fileName = PathHelper.getPerThumbFileName(volumeId, pageNum);
				String targetDir = PathHelper.getPerThumbDir(volumeId);
				String fileDir = PathHelper.getPerThumbPath(volumeId, pageNum);

				// download File
				PerPdf_ThumbLoader loader = new PerPdf_ThumbLoader(context,
						sourceUrl, targetDir, fileName, fileDir);

				boolean status = loader.getPDFStatus();
				// A failed thumbnail is only logged; the loop goes on to the next page with no
				// retry and nothing returned.
				if (!status) {
					RWViewerLog
							.v("com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync",
									" Error in thumb ");
				}

			}

		}

		return null;

	}

	@Override
	protected void onPostExecute(Void result) {
		RWViewerLog
				.d("com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync onPostExecute :: starts ");
	}

}
