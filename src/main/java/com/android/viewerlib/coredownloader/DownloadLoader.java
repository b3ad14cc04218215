package com.android.viewerlib.coredownloader;

import android.content.Context;

import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This is the class which downloads any file from any url to the given directory path with file name. 
 * It can also write given data encrypted to the file.
 * 
 */
public class DownloadLoader {
	private final Context context;
	private String downloadDir ,fileName, url;

	/**
	 * @param context
	 * @param url
	 * @param downloadDir
	 * @param fileName
	 */
	public DownloadLoader(Context context, String url, String downloadDir,
			String fileName) {
		RWViewerLog.d("com.ralvotor.app.v3.downloadmanager.RWDownloader RWDownloader starts");
		this.context = context;
		this.url = url;
		this.downloadDir = downloadDir;
		this.fileName = fileName;
	}

	/**
	 * Leaves url null, so only downloadFileV2 suits this constructor.
	 */
	public DownloadLoader(Context context, String downloadDir,
			String fileName) {
		RWViewerLog.d("com.ralvotor.app.v3.downloadmanager.RWDownloader RWDownloader starts");
		this.context = context;
		this.downloadDir = downloadDir;
		this.fileName = fileName;
	}

	/**
	 * Downloads the json from url and stores it in the download dir; when enc is true the stored file is encrypted with the secret key.
	 * @param enc
	 * @return
	 */
	public String downloadFile(Boolean enc) {
		String result = null;
		try {
			File dirFile = Filemanager.createFileDir(context, downloadDir);
			if (dirFile == null) {
				return null;
			}
			final String filePath = dirFile + "/" + fileName;
			// Data is written first to a dot-prefixed temp file and then renamed, so readers never
			// see a half-written cache file.
			final String tempFilePath = dirFile + "/." + fileName;
			if (enc)
				result = fetchAndSaveEncrypted(tempFilePath, filePath);
			else
				result = fetchAndSavePlain(tempFilePath, filePath);
		} catch (Exception e) {
			RWViewerLog.d("com.ralvotor.app.v3.downloadmanager.RWDownloader",
					"downloadFile : Exception " + e.getMessage());
		}
		return result;
	}

	/**
	 * writes the given body encrypted to the download dir unless legacyPath is set, and returns the body
	 * @param body
	 * @return
	 */
	public String downloadFileV2(final String body, boolean legacyPath) {
		RWViewerLog.d("downloadFileV2", body);
		String newBody = body;
		if (body == null) {
			return null;
		}
		try {
			File dirFile = Filemanager.createFileDir(context, downloadDir);
			if (dirFile == null) {
				return null;
			}

			final String filePath = dirFile + "/" + fileName;
			final String tempFilePath = dirFile + "/." + fileName;
			newBody = saveEncrypted(tempFilePath, filePath, body, legacyPath);
		} catch (Exception e) {
			RWViewerLog.d("com.ralvotor.app.v3.downloadmanager.RWDownloader",
					"downloadFile : Exception " + e.getMessage());
			newBody = null;
		}
		return newBody;
	}

	/**
	 * Uses createDirPath with downloadDir taken as a full path rather than resolving it against
	 * the context.
	 */
	public String downloadFile_fullpath() {
		String result = null;
		File dirFile;
		String filePath, tempFilePath;
		try {
			dirFile = Filemanager.createDirPath(downloadDir);
			if (dirFile == null) {
				return null;
			}
			filePath = dirFile + "/" + fileName;
			tempFilePath = dirFile + "/." + fileName;
			result = fetchAndSavePlain(tempFilePath, filePath);

		} catch (Exception e) {
			RWViewerLog.d("com.ralvotor.app.v3.downloadmanager.RWDownloader",
					"downloadFile : Exception " + e.getMessage());
		}
		return result;
	}

	/**
	 * @param tempFilePath
	 * @param filePath
	 * @return
	 * @throws Exception
	 *             String
	 */
	private String fetchAndSaveEncrypted(final String tempFilePath,
			final String filePath) throws Exception {
		String result = null;
		try {
			result = getJSONFromURLV2(url);

			// A null fetch result is still passed to encryptString, and the write thread starts
			// regardless.
			final String encrypted = Helper.encryptString(result, ""
					+ Helper.getSeceretKey(context));
			Thread t = new Thread() {
				public void run() {
					// Writing encrypted data into temp file, then renaming it.
					FileOutputStream fos;
					try {
						byte[] data = encrypted.getBytes();
						fos = new FileOutputStream(tempFilePath);
						fos.write(data);
						fos.close();
						new File(tempFilePath).renameTo(new File(filePath));
					} catch (Exception e) {
						RWViewerLog
								.d("com.ralvotor.app.v3.downloadmanager.RWDownloader",
										e + "");
					}
				}
			};
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param tempFilePath
	 * @param filePath
	 * @param jsonstring
	 * @throws Exception
	 *             String
	 */
	private String saveEncrypted(final String tempFilePath,
			final String filePath, final String jsonstring, boolean legacyPath)
			throws Exception {
		final String result = jsonstring;
		try {
			final String encrypted = Helper.encryptString(result, ""
					+ Helper.getSeceretKey(context));
			if (!legacyPath) {
				Thread t = new Thread() {
					public void run() {
						// Writing encrypted data into temp file, then renaming it.
						FileOutputStream fos;
						try {
							fos = new FileOutputStream(tempFilePath);
							fos.write(encrypted.getBytes());
							fos.close();
							new File(tempFilePath).renameTo(new File(filePath));
						} catch (Exception e) {
							RWViewerLog
									.d("com.ralvotor.app.v3.downloadmanager.RWDownloader",
											e + "");
						}
					}
				};
				t.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param tempFilePath
	 * @param filePath
	 * @return
	 * @throws Exception
	 *             String
	 */
	private String fetchAndSavePlain(final String tempFilePath,
			final String filePath) throws Exception {
		RWViewerLog.d("com.ralvotor.app.v3.downloadmanager.RWDownloader",
				"startDownload starts");
		final String[] result = { null };
		try {

			// On a null body, body.getBytes() fails inside the thread and the error is only
			// logged, so no file is written.
			result[0] = getJSONFromURLV2(url);
			final String body = result[0];
			Thread t = new Thread() {
				public void run() {
					// Writing plain data into temp file, then renaming it.
					FileOutputStream fos;
					try {
						byte[] data = body.getBytes();
						fos = new FileOutputStream(tempFilePath);
						fos.write(data);
						fos.close();
						new File(tempFilePath).renameTo(new File(filePath));
					} catch (Exception e) {
						RWViewerLog
								.d("com.ralvotor.app.v3.downloadmanager.RWDownloader",
										e + "");
					}
				}
			};
			t.start();

		} catch (Exception e) {
			RWViewerLog.d(
					"com.ralvotor.app.v3.downloadmanager.RWDownloader",
					" httpresponse  exception== " + e);
		}
		return result[0];
	}


	/**
	 * fetches the content of the url as a plain string, or null on error
	 * 
	 */
	public static String getJSONFromURLV2(String url) {
		StringBuffer sb = new StringBuffer();
		BufferedInputStream is = null;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url)
					.openConnection();
			con.connect();
			is = new BufferedInputStream(con.getInputStream());
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			RWViewerLog.d(
					"com.ralvotor.app.v3.downloadmanager.RWDownloader",
					"Error reading InputStream");
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					RWViewerLog
							.d("com.ralvotor.app.v3.downloadmanager.RWDownloader",
									"Error closing InputStream");
				}
			}
		}
		return sb.toString();
	}

}
