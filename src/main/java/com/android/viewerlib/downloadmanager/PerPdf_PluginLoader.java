/*
 * Fetches and parses the per-page plugin data of a PDF page: links, YouTube videos, audio,
 * uploaded videos and image galleries, each with a rectangle (x0, x1, y0, y1) and a page key. The
 * constructor chooses one of two separate modes. The six-argument form makes sure the page's
 * plugin file exists, downloading it with RWDownloader when it is missing, and sets pluginStatus.
 * The two-argument form reads a stored file and fills itemList through parseJson and the per-type
 * parsers. Neither mode fills the other's result, so pluginStatus stays false after parsing and
 * itemList stays empty after a download.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.PDFCoordinate;
import com.android.viewerlib.coredownloader.RWDownloader;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerPdf_PluginLoader {
	/**
	 * Outcome of the download constructor; it stays false when the object was built from a stored
	 * file path.
	 */
	private Boolean pluginStatus = false;
	/**
	 * Holds one PDFCoordinate per parsed entry, in the order the sections are read: links, videos,
	 * audio, uploaded videos, galleries. getItemList returns this list itself.
	 */
	private ArrayList<PDFCoordinate> itemList = new ArrayList<PDFCoordinate>();


	/**
	 * Runs the existence check and the download synchronously, so it blocks the caller;
	 * PerPluginDownloaderAsync builds it inside doInBackground.
	 */
	public PerPdf_PluginLoader(Context context, String source, String dir, String fileName, String fileDir, int pagenum) {
		pluginStatus = getperPluginData(context, source, dir,
				fileName, fileDir, pagenum);
	}
	
	/**
	 * Tells receivers that work for pageNum has finished, passing the page in the "pagenum" extra.
	 */
	private void sendPagenumBroadcast(Context context, final int pageNum) {
		Intent myIntent = new Intent();
		myIntent.setAction(VIEWERBroadcastConstant.VIEWER_PLUGIN_DOWNLOADED);
		myIntent.putExtra("pagenum", pageNum);
		context.sendBroadcast(myIntent);
	}
	

	/**
	 * Any exception, such as malformed JSON or a missing "data" object, is logged and swallowed,
	 * and items that earlier sections already added are kept. The sections are read in a fixed
	 * order, so one failure skips every later section. For example, a "video" key holding a
	 * non-array keeps the links and drops the audio, uploaded videos and galleries.
	 */
	private void parseJson(Context context, String jsonContent) {

		RWViewerLog
				.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader :handleJSON starts "
						+ "jsonObj " + jsonContent);

		try {

			JSONObject jsonObj = new JSONObject(jsonContent);

			JSONObject data = jsonObj.getJSONObject("data");

			// get links
			if (data.has("link")) {
				JSONArray linkArr = data.getJSONArray("link");
				if (linkArr != null && linkArr.length() > 0) {
					parseLinkJson(linkArr);
				}
			}

			// get video
			if (data.has("video")) {
				JSONArray youtubeArr = data.getJSONArray("video");
				if (youtubeArr != null && youtubeArr.length() > 0) {
					parseYoutubeJson(youtubeArr);
				}
			}

			// get audio
			if (data.has("audio")) {
				JSONArray audioArr = data.getJSONArray("audio");
				if (audioArr != null && audioArr.length() > 0) {
					parseAudioJson(audioArr);
				}
			}

			// get uploaded video
			if (data.has("upload_video")) {
				JSONArray localVideoArr = data.getJSONArray("upload_video");
				if (localVideoArr != null && localVideoArr.length() > 0) {
					parseUploadVideoJson(localVideoArr);
				}
			}

			// get gallery
			if (data.has("gallery")) {
				JSONArray galleryArr = data.getJSONArray("gallery");
				if (galleryArr != null && galleryArr.length() > 0) {
					parseGalleryJson(galleryArr);
				}
			}
		} catch (Exception e) {
			RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader "
					+ "Exception" + " e " + e.getMessage());

		}

	}

	/**
	 * Each entry's "attributes" object supplies the embed code as the value, plus the rectangle
	 * and the page key; the type is always "audio".
	 */
	private void parseAudioJson(JSONArray audioArr) {
		RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader" , "parseAudioJson : audioArr=" + audioArr);
		for (int i = 0; i < audioArr.length(); i++) {
			PDFCoordinate itemObj = new PDFCoordinate();
			// A JSONException on one entry, such as a missing "y1", skips only that entry. The
			// item is added only after all its fields are set, so nothing partial reaches
			// itemList, and the loop moves on to the next index.
			try {

				JSONObject plugin = audioArr.getJSONObject(i);
				JSONObject attributes = plugin.getJSONObject("attributes");
				itemObj.setValue(attributes.getString("audio-embed-code"));
				itemObj.setType("audio");
				itemObj.setX0(attributes.getString("x0"));
				itemObj.setX1(attributes.getString("x1"));
				itemObj.setY0(attributes.getString("y0"));
				itemObj.setY1(attributes.getString("y1"));
				itemObj.setPage_key(attributes.getString("page_key"));
				itemList.add(itemObj);
				RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader"
						, "parseLinkJson : linkArrlist=" + itemList.size());
			} catch (JSONException e) {
				RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader "
						+ "" + "Exception" + " e " + e.getMessage());

			}
		}

	}

	/**
	 * Gallery entries store the whole "images" array through setValueSet rather than a single
	 * string value. A bad entry is skipped as in parseAudioJson.
	 */
	private void parseGalleryJson(JSONArray galleryArr) {
		RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader" , "parseVideoJson : galleryArr=" + galleryArr);
		for (int i = 0; i < galleryArr.length(); i++) {
			PDFCoordinate itemObj = new PDFCoordinate();
			try {

				JSONObject plugin = galleryArr.getJSONObject(i);
				JSONObject attributes = plugin.getJSONObject("attributes");
				itemObj.setValueSet(attributes.getJSONArray("images"));
				itemObj.setType("gallery");
				itemObj.setX0(attributes.getString("x0"));
				itemObj.setX1(attributes.getString("x1"));
				itemObj.setY0(attributes.getString("y0"));
				itemObj.setY1(attributes.getString("y1"));
				itemObj.setPage_key(attributes.getString("page_key"));
				itemList.add(itemObj);
				RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader"
						, "parseLinkJson : linkArrlist=" + itemList.size());
			} catch (JSONException e) {
				RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader "
						+ "" + "Exception" + " e " + e.getMessage());

			}
		}

	}

	/**
	 * Uploaded videos take their value from "video_url" and are typed "upload_video"; a bad entry
	 * is skipped the same way.
	 */
	private void parseUploadVideoJson(JSONArray localVideoArr) {
		RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader" , "parseVideoJson : videoArr=" + localVideoArr);
		for (int i = 0; i < localVideoArr.length(); i++) {
			PDFCoordinate itemObj = new PDFCoordinate();
			try {

				JSONObject plugin = localVideoArr.getJSONObject(i);
				JSONObject attributes = plugin.getJSONObject("attributes");
				itemObj.setValue(attributes.getString("video_url"));
				itemObj.setType("upload_video");
				itemObj.setX0(attributes.getString("x0"));
				itemObj.setX1(attributes.getString("x1"));
				itemObj.setY0(attributes.getString("y0"));
				itemObj.setY1(attributes.getString("y1"));
				itemObj.setPage_key(attributes.getString("page_key"));
				itemList.add(itemObj);
				RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader"
						, "parseLinkJson : linkArrlist=" + itemList.size());
			} catch (JSONException e) {
				RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader "
						+ "" + "Exception" + " e " + e.getMessage());

			}
		}

	}

	/**
	 * YouTube entries use the "youtube-link" attribute for their value, and the same text is also
	 * their type string.
	 */
	private void parseYoutubeJson(JSONArray videoArr) {
		RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader" , "parseVideoJson : videoArr=" + videoArr);
		for (int i = 0; i < videoArr.length(); i++) {
			PDFCoordinate itemObj = new PDFCoordinate();
			try {

				JSONObject plugin = videoArr.getJSONObject(i);
				JSONObject attributes = plugin.getJSONObject("attributes");
				itemObj.setValue(attributes.getString("youtube-link"));
				itemObj.setType("youtube-link");
				itemObj.setX0(attributes.getString("x0"));
				itemObj.setX1(attributes.getString("x1"));
				itemObj.setY0(attributes.getString("y0"));
				itemObj.setY1(attributes.getString("y1"));
				itemObj.setPage_key(attributes.getString("page_key"));
				itemList.add(itemObj);
				RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader"
						, "parseLinkJson : linkArrlist=" + itemList.size());
			} catch (JSONException e) {
				RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader "
						+ "" + "Exception" + " e " + e.getMessage());

			}
		}

	}

	/**
	 * Unlike the other parsers, this one reads the type from each entry's own "type" attribute, so
	 * the stored type is whatever the data says.
	 */
	private void parseLinkJson(JSONArray linkArr) {
		RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader" , "parseLinkJson : linkArr=" + linkArr);

		for (int i = 0; i < linkArr.length(); i++) {
			PDFCoordinate itemObj = new PDFCoordinate();
			try {

				JSONObject plugin = linkArr.getJSONObject(i);
				JSONObject attributes = plugin.getJSONObject("attributes");
				itemObj.setValue(attributes.getString("value"));
				itemObj.setType(attributes.getString("type"));
				itemObj.setX0(attributes.getString("x0"));
				itemObj.setX1(attributes.getString("x1"));
				itemObj.setY0(attributes.getString("y0"));
				itemObj.setY1(attributes.getString("y1"));
				itemObj.setPage_key(attributes.getString("page_key"));
				itemList.add(itemObj);
				RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader"
						, "parseLinkJson : linkArrlist=" + itemList.size());
			} catch (JSONException e) {
				RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader "
						+ "" + "Exception" + " e " + e.getMessage());

			}

		}

	}

	/**
	 * Parse-only constructor: when the file at path is found, its whole content is read and
	 * parsed. When it is not found, nothing happens and itemList stays empty.
	 */
	public PerPdf_PluginLoader(Context context, String path){
		File file = PathHelper.checkFileExist(context, path);
		RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader",
				" PerPdf_PluginLoader : " + ":file=" + file);
		if (file != null)
		{
			RWViewerLog
					.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file exists");
			String content = Helper.readData(file);
			parseJson(context, content);
		}
	}
	
	
	public ArrayList<PDFCoordinate> getItemList() {
		return itemList;
	}

	public Boolean getPluginStatus() {
		return pluginStatus;
	}

	/**
	 * Returns true at once when the file at fileDir already exists, with no download. Otherwise it
	 * asks RWDownloader to fetch source into dir under fileName and then checks fileDir again.
	 * Success therefore needs both the downloader reporting true and fileDir existing afterwards,
	 * and any exception gives false.
	 */
	public Boolean getperPluginData(Context context, String source, String dir, String fileName, String fileDir, int pagenum) {
		RWViewerLog
				.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader",
						" getperPluginData :" + "perSource" + source);
		File file = PathHelper.checkFileExist(context, fileDir);
		RWViewerLog
				.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader",
						" getperPluginData :" + " :file=" + file);

		if (file != null) {
			RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file exists");
			
			// SEND PAGENUM BROADCAST
			sendPagenumBroadcast(context, pagenum);
			return true;

		} else {
	
			boolean downloaded = false;
			try {
				RWDownloader jsonDataProviderRequest = new RWDownloader(context,
						source, dir, fileName);
				if (jsonDataProviderRequest.perpdfdownload()) {
					file = PathHelper.checkFileExist(context, fileDir);
					if (file != null) {
						RWViewerLog
								.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file now exists");
						downloaded = true;
						
					} else {
						RWViewerLog
								.d("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : plugins not loaded");

					}
				} else 
				{
					RWViewerLog
							.v("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader",
									"getperPluginMemDownData :file download failed");
				}

			} catch (Exception e) {
					downloaded = false;
			}
			
			// SEND PAGENUM BROADCAST
			sendPagenumBroadcast(context, pagenum);
			return downloaded;
		}

	}

}
