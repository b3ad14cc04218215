/*
 * Fetches a volume's Epub SQLite file in two steps: a JSON request that yields the file's download
 * URL, then a plain download of that URL into the volume's epub directory. getSqlitedownloadStatus
 * drives the flow and skips the JSON step when a saved URL file already exists. It must be called
 * before getDownloadPath, which only returns the path it stored. The dir field is set by
 * getSqlitedownloadStatus and used by both download methods, so they rely on it having run first.
 * Failures record a message in the activity's error_string and yield null or false.
 */
package com.android.viewerlib.epubviewer;

import android.content.Context;

import com.android.viewerlib.coredownloader.Download;
import com.android.viewerlib.coredownloader.DownloadLoader;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category to download data from server
 * 
 */
public class EpubDownloader {

	private EpubViewerActivity activity;
	private String epubId;
	private String logTag = "com.ralvotor.app.epubviewer.EpubDownloader";
	/**
	 * Becomes true only when getSqlitedownloadStatus obtains a non-null path.
	 */
	private boolean sqliteReady = false;
	private String downloadPath = null;
	private Context context;
	/**
	 * Session token; when present, the JSON request is posted with it as session_key, otherwise
	 * the URL is fetched through DownloadLoader without it.
	 */
	private String rwToken;
	private String dirPath;
	private File dir;
	private boolean urlOnly = false;

	public EpubDownloader(EpubViewerActivity activity, String epubIdString,
			boolean urlFlagOnly) {
		this.activity = activity;
		this.epubId = epubIdString;
		context = this.activity;
		rwToken = Helper.getRWToken(this.activity);
		this.urlOnly = urlFlagOnly;
	}

	/**
	 * Expects a JSON object with a boolean "status" and, when that is true, a string "url", and
	 * returns that URL. Unless urlOnly is set, it first saves the URL as the only content of a
	 * file in dir, named from FileHandler.getEpubUrlhash of the id plus ".json". It returns null
	 * and sets error_string when status is false, the JSON cannot be parsed, or the file cannot be
	 * written.
	 */
	public String JsonDownloader(String downloadUrl) {
		String response = "";
		if (rwToken != null) {
			RWViewerLog.d(logTag, "userToken>>>>>> present");
			ArrayList<BasicNameValuePair> nameValuePairRequest = new ArrayList<BasicNameValuePair>(
					1);
			nameValuePairRequest.add(new BasicNameValuePair("session_key",
					rwToken));
			RWViewerLog.e(logTag, "URL requested:" + downloadUrl);
			response = Download.postHttpResponse(downloadUrl,
					nameValuePairRequest);
		} else {
			RWViewerLog.e(logTag, "URL requested:" + downloadUrl);
			response = DownloadLoader.getJSONFromURLV2(downloadUrl);
		}
		RWViewerLog.e(logTag, "JSON := " + response);
		try {

			// A missing key makes getBoolean or getString throw JSONException, which ends in the
			// same "Unable to Download!" message as a false status.
			JSONObject temObject = new JSONObject(response);
			boolean status = temObject.getBoolean("status");
			if (status) {
				String Epub_Json_url = temObject.getString("url");
				if (Epub_Json_url != null) {
					// With urlOnly the URL is returned without touching the disk, so a later run
					// finds no saved URL file and repeats the JSON request.
					if (urlOnly) {
						return Epub_Json_url;
					} else {
						RWViewerLog.e(logTag, "Loaded Json from Remote");
						String fileName = FileHandler
								.getEpubUrlhash(this.epubId) + ".json";
						File Epub_json_file = new File(dir, fileName);
						if (Epub_json_file.exists())
							RWViewerLog
									.e(logTag, "Got stream jsonfile.exists ==");
						else
							RWViewerLog.e(logTag,
									"Got stream jsonfile.exists not exists");

						RWViewerLog.e("", "" + Epub_json_file.getAbsolutePath());

						FileOutputStream Epub_Json_url_stream = new FileOutputStream(
								Epub_json_file);
						RWViewerLog.e(logTag, "Got stream");
						Epub_Json_url_stream.write(Epub_Json_url.getBytes());
						Epub_Json_url_stream.close();
						RWViewerLog.e(logTag, "Wrote Json");

						return Epub_Json_url;
					}

				} else {
					activity.error_string = "Unable to Download!";
				}
			} else {
				activity.error_string = "Unable to Download!";
			}

		} catch (JSONException e) {
			activity.error_string = "Unable to Download!";
			RWViewerLog.e(logTag, "" + e.getMessage());
		} catch (IOException e) {
			activity.error_string = "Unable to write on external storage!!";
			RWViewerLog.e("", "IOException==" + e);
		}
		return null;
	}

	/**
	 * Reads the whole response into memory and writes it to a ".temp" file, then renames that file
	 * to the ".rwb" name, so the final name is applied only after the whole body has been written.
	 * Returns the absolute path of the ".rwb" file, or null after setting error_string on an IO
	 * error.
	 */
	public String SQLiteDownloader(String urlString) {
		try {

			URL url = new URL(urlString);
			String downloadFileName = FileHandler.getEpubUrlhash(this.epubId)
					+ ".rwb";
			String tempDownloadFileName = FileHandler.getEpubUrlhash(epubId)
					+ ".temp";
			RWViewerLog.e(logTag, "DOWNLOADING  " + url);
			URLConnection urlConnection = url.openConnection();
			RWViewerLog.e(logTag, "DOWNLOADING:- Opened Connection");
			BufferedInputStream bufferedInputStream = new BufferedInputStream(
					urlConnection.getInputStream());
			RWViewerLog.e(logTag, "DOWNLOADING:- Got Input Stream");
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			RWViewerLog.e(logTag, "DOWNLOADING:- Got Byte Output Stream");
			File temp_rwb_file = new File(dir, tempDownloadFileName);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(
						temp_rwb_file);
				RWViewerLog.e(logTag, "DOWNLOADING:- Writting to File");
				int len;
				byte[] buffer = new byte[1024];
				// Reads in 1024-byte chunks into the in-memory buffer; the file is written in one
				// call only after the stream ends.
				while ((len = bufferedInputStream.read(buffer)) != -1) {
					byteArrayOutputStream.write(buffer, 0, len);
				}
				fileOutputStream.write(byteArrayOutputStream.toByteArray());
			} finally {
				// These closes run even when the read or write throws, and the IOException still
				// reaches the outer catch.
				bufferedInputStream.close();
				if (fileOutputStream != null)
					fileOutputStream.close();
			}
			byteArrayOutputStream.close();
			File rwb_file = new File(dir, downloadFileName);
			temp_rwb_file.renameTo(rwb_file);
			RWViewerLog.e(logTag,
					"DOWNLOAD Success at:" + rwb_file.getAbsolutePath());
			// The parameter is reused to hold the returned local path.
			urlString = rwb_file.getAbsolutePath();

			return urlString;

		} catch (IOException e) {
			activity.error_string = "Unable to Download!!";
			RWViewerLog.e("", "" + e);
		}
		return null;
	}

	public String getDownloadPath() {
		return this.downloadPath;
	}

	/**
	 * Picks the starting point from the cache. With no saved URL file, it creates the epub
	 * directory, requests the URL from the book endpoint and downloads from it. With a saved file,
	 * it reads the URL from that file and downloads directly. Returns true only when a local path
	 * was obtained, and stores that path for getDownloadPath.
	 */
	public boolean getSqlitedownloadStatus() {
		File jsonFile = FileHandler.checkEpubJsonFile(context, this.epubId);
		String jsonDownPath = null;
		if (jsonFile == null) {
			this.dirPath = this.epubId + "/epub";
			dir = FileHandler.createFileDir(context, this.dirPath);
			if (dir == null) {
				activity.error_string = "Unable to write on external storage!";
				return false;
			}

			RWViewerLog
					.e(logTag,
							"Url requested for JSON := https://www.epubstore.example/read/pagesapi/epub/book/"
									+ epubId);

			jsonDownPath = JsonDownloader(
					"https://www.epubstore.example/read/pagesapi/epub/book/"
							+ epubId);

			RWViewerLog.d(logTag, "Url returned from JSON :=>>> "
					+ jsonDownPath);
			if (jsonDownPath != null) {
				downloadPath = SQLiteDownloader(jsonDownPath);

			}
			if (downloadPath != null)
				sqliteReady = true;
		} else {
			// If Json present Then Load Url and Download SQLite
			RWViewerLog.e(logTag, "Json Exists!!!!");
			// The directory holding the saved URL file is also where the SQLite file is written.
			dir = jsonFile.getParentFile();
			String jsonUrl = Helper.readData(jsonFile);
			RWViewerLog.e(logTag, "Url Loaded!!!!");
			// If the saved URL cannot be read, no download is tried and a read error is recorded.
			if (jsonUrl != null) {
				downloadPath = SQLiteDownloader(jsonUrl);

			} else {
				activity.error_string = "Unable to Read from external storage!";
			}
			if (downloadPath != null)
				sqliteReady = true;
		}

		return sqliteReady;
	}

}
