/*
 * Coordinates fetching a volume's content: page metadata for the SD flow, the PDF list for the HD
 * flow, and the thumbnails, plugin pages and per-page PDFs that follow. Most state is static and
 * shared by all instances, so the latest constructor's context and flag serve every static method,
 * and an instance must exist before any of them runs. download_process_start_SD requests page
 * metadata through MyVolley, and VResponse or VError passes the result to VolumePageMetaAsync.
 * download_process_start hands the PDF list URL to PdfDownloader. setPageMetaList and setPdfList
 * record lists and start thumbnail downloads, setThumbList starts per-item tasks, and Killprocess
 * cancels them.
 */
package com.android.viewerlib.downloadmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.constant.RWExceptionCodes;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.Pdf;
import com.android.viewerlib.core.Plugin;
import com.android.viewerlib.core.Thumb;
import com.android.viewerlib.core.VolumePageMeta;
import com.android.viewerlib.coredownloader.Filemanager;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.utility.RWBroadcastReceiver;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.RemoteLogger;
import com.android.viewerlib.volley.MyVolley;
import com.android.viewerlib.volley.iMyVolleyMediator;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public class ContentDownloader implements iMyVolleyMediator {
	/**
	 * Replaced by each constructor call and read by every static method, so one of those called
	 * before any ContentDownloader is built finds it null.
	 */
	private static Context appContext;
	/**
	 * Only the most recently started tasks are kept, so Killprocess can cancel those two and no
	 * earlier ones.
	 */
	private static PerPdfDownloaderAsync pdfDownloadTask;
	private static PerThumbDownloaderAsync thumbDownloadTask;
	private static RWBroadcastReceiver cancelReceiver;
	private static RWBroadcastReceiver cancelPdfReceiver;
	private static String sdMode = "SD";
	private static String hdMode = "HD";
	/**
	 * Set by setPdfList and read by setThumbList, so the HD PDF list must be recorded before the
	 * thumb list arrives for per-PDF downloads to start.
	 */
	private static ArrayList<Pdf> pdfList;
	public static ArrayList<VolumePageMeta> mVolumeMetaList;
	/**
	 * Set by download_process_start_SD and used by setPageMetaList for the shelf step.
	 */
	private static ImageViewerActivity viewerActivity;
	/**
	 * Latest constructor's flag, passed on to VolumePageMetaAsync, PdfDownloader and
	 * PerPdfDownloaderAsync.
	 */
	private static boolean downloadFlag;

	/**
	 * Read once at construction; URL building prefers sessionKey, falls back to the collection
	 * token, and otherwise sends no credential.
	 */
	private String sessionKey;
	private String collectionToken;
	private String collectionId;

	private VolumePageMetaAsync pageMetaTask;

	/**
	 * The old receivers are unregistered from the old context, since that is the context they were
	 * registered with.
	 */
	public ContentDownloader(Context context, boolean downloadFlag) {
		if (appContext != null) {
			unregisterQuietly(appContext, cancelReceiver);
			unregisterQuietly(appContext, cancelPdfReceiver);
		}
		appContext = context;
		ContentDownloader.downloadFlag = downloadFlag;

		sessionKey = Helper.getRWToken(appContext);
		collectionToken = Helper.getCollectionToken(appContext);
		collectionId = Helper.getCollectionId(context);

		cancelReceiver = new RWBroadcastReceiver();
		cancelPdfReceiver = new RWBroadcastReceiver();
		// These receivers stay registered until Killprocess unregisters them. Constructing a new
		// instance unregisters the old ones before replacing the references.
		appContext.registerReceiver(cancelReceiver, new IntentFilter(
				VIEWERBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT));
		appContext.registerReceiver(cancelPdfReceiver, new IntentFilter(
				VIEWERBroadcastConstant.VIEWER_CANCEL_PDF_DOWNLOAD_SCRIPT));
	}

	/**
	 * Unregistering a receiver that is not registered, for example one Killprocess already
	 * removed, throws IllegalArgumentException; it is logged and ignored so construction goes on.
	 */
	private static void unregisterQuietly(Context context, RWBroadcastReceiver receiver) {
		if (receiver == null) {
			return;
		}
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader IllegalArgumentException "
							+ e.getMessage());
		}
	}

	/**
	 * Cancels the latest thumb and PDF tasks with interruption allowed, then unregisters both
	 * receivers. The task references are not cleared, and both unregister calls share one try
	 * block, so the second runs only if the first succeeds.
	 */
	public static void Killprocess() {
		RWViewerLog
				.d("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: starts");
		if (pdfDownloadTask != null) {
			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader Killprocess :: _perpdfdownloaderAsync cancelling");
			pdfDownloadTask.cancel(true);
		}
		if (thumbDownloadTask != null) {
			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader Killprocess :: _perThumbdownloaderAsync cancelling");
			thumbDownloadTask.cancel(true);
		}
		try {
			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: unregisterReceiver _killReceiver & _killReceiver_pdf ");
			appContext.unregisterReceiver(cancelReceiver);
			appContext.unregisterReceiver(cancelPdfReceiver);

		} catch (IllegalArgumentException e) {
			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader IllegalArgumentException "
							+ e.getMessage());
		} catch (Exception e) {
			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader Exception "
							+ e.getMessage());
		}
		RWViewerLog
				.d("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: ends");
	}

	/**
	 * With infinite reading on, a fixed endpoint plus the volume id is used; otherwise the volume
	 * endpoint on the API base URL, with the session key appended as a path segment, or, with no
	 * session key but a collection token, the collection endpoint with the token as a query
	 * parameter. The result arrives asynchronously in VResponse or VError under the tag passed
	 * here.
	 */
	private void requestPageMeta() {
		String url = null;
		if (Viewerlib.getInstance().getInfiniteReadingOnWL()) {
			url = "https://api-wl-infinite.publisher.example/wl/pagemeta/volume/"
					+ CurrentVolume.getVolumeId();
		} else {
			String api_base_url = APIURLHelper.getAPIBaseURLForGetReq(appContext);
			url = api_base_url + "v1/volume/pagemeta/volume_id/" + CurrentVolume.getVolumeId();
			if(sessionKey != null) {
				url = url + "/session_key/"+sessionKey;
			}
			else if (collectionToken != null) {
				url = APIURLHelper.getAPIBaseURLForGetReq(appContext) + "v1/collectionvolume/pagemeta/collection_id/" + collectionId
						+ "/volume_id/" + CurrentVolume.getVolumeId() + "?token=" + collectionToken;
			}
		}
		MyVolley mv = new MyVolley(appContext, this);
		mv.getCachedJsonObject(url, true,
				"load.page.meta.volley.tag");
	}

	/**
	 * VError calls this with null, so VolumePageMetaAsync gets no response after a failed request.
	 */
	private void startPageMetaTask(JSONObject response) {
		pageMetaTask = new VolumePageMetaAsync(appContext, response, downloadFlag);
		pageMetaTask.execute();
	}

	/**
	 * CurrentVolume is updated before the shelf step and the broadcast so their handlers see the
	 * new page count and mode. Any exception, such as a null list or no stored activity, is logged
	 * and the remaining steps are skipped.
	 */
	public static void setPageMetaList(ArrayList<VolumePageMeta> pageMetaList,
			String type) {
		try {
			CurrentVolume.setPageCount(pageMetaList.size());
			CurrentVolume.setMode(type);

			viewerActivity.ShelfProcess(type);

			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloadersetPageMetaList :: RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE");

			Intent intent = new Intent(
					VIEWERBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE);
			appContext.sendBroadcast(intent);

			// Thumbnails are requested for every page of the list in SD mode.
			mVolumeMetaList = pageMetaList;
			setThumbs(mVolumeMetaList.size(), sdMode);

		} catch (Exception e) {
			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message "
							+ e.getMessage());
		}
	}

	/**
	 * Records the HD PDF list's count and mode, saves the total to the download database, asks the
	 * shelf to process through a broadcast with the mode as extra, then stores the list for
	 * setThumbList and starts HD thumbnail and plugin downloads. An exception at any step is
	 * logged and skips the rest.
	 */
	public static void setPdfList(ArrayList<Pdf> pdfList, String type) {
		try {
			CurrentVolume.setPageCount(pdfList.size());
			CurrentVolume.setMode(type);

			DBDownloadService db = new DBDownloadService();
			db.updateTotalPages(CurrentVolume.getVolumeId(), pdfList.size());

			Intent intent_process_shelf = new Intent(
					VIEWERBroadcastConstant.VIEWER_PROCESS_SHELF);
			intent_process_shelf.putExtra("mode", type);
			appContext.sendBroadcast(intent_process_shelf);

			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE");

			Intent intent = new Intent(
					VIEWERBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE);
			appContext.sendBroadcast(intent);

			ContentDownloader.pdfList = pdfList;

			RemoteLogger.r("ContentDownloader :: setPdfList _pdfList size "
					+ pdfList.size());

			setThumbs(ContentDownloader.pdfList.size(), hdMode);
		} catch (Exception e) {
			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message "
							+ e.getMessage());
		}
	}

	public static void setPluginList(ArrayList<Plugin> pluginList) {
		RWViewerLog
				.d("com.android.viewerlib.downloadmanager.ContentDownloader setPluginList  pluginList "
						+ pluginList.size());
		CurrentVolume.setPluginList(pluginList);
	}

	/**
	 * The per-thumb task always starts; the per-PDF task starts only for hdMode with a non-empty
	 * stored pdfList. From Honeycomb on, execute() runs AsyncTasks one at a time, so
	 * THREAD_POOL_EXECUTOR lets the thumb and PDF tasks run in parallel.
	 */
	@SuppressLint("NewApi")
	public static void setThumbList(ArrayList<Thumb> thumbList, String type) {
		thumbDownloadTask = new PerThumbDownloaderAsync(appContext,
				CurrentVolume.getVolumeId(), thumbList);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			thumbDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			thumbDownloadTask.execute();
		}
		if (type.equals(hdMode)) {
			if (pdfList != null && pdfList.size() > 0) {
				pdfDownloadTask = new PerPdfDownloaderAsync(appContext,
						CurrentVolume.getVolumeId(), pdfList, downloadFlag);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					pdfDownloadTask
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} else {
					pdfDownloadTask.execute();
				}
			}
		}
	}

	/**
	 * Starts two independent downloads: the thumbnail file into the volume's data subfolder and
	 * the plugin page list into the volume folder. Thumbnail errors are caught in their own block,
	 * so the plugin download still runs; the plugin block catches only RWException.
	 */
	public static void setThumbs(int count, String mode) {
		try {
			ThumbDownloader downloader = new ThumbDownloader(appContext);
			String source_url = "https://www.publisher.example/read/pagemeta/getthumb/"
					+ CurrentVolume.getVolumeId();
			String target_dir = PathHelper
					.getThumbDir(CurrentVolume.getVolumeId());

			downloader.set_source_url(source_url);
			downloader.set_target_dir(target_dir);
			downloader.set_file_name(PathHelper.getThumbFileName());
			downloader.set_list_size(count);
			downloader.set_viewer_type(mode);
			downloader.start_download();

		} catch (RWException e) {
			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message "
							+ e.getMessage());
		} catch (Exception e) {
			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message "
							+ e.getMessage());
		}

		/*
		 * Get Plugin Page File
		 */
		PluginDownloader plugin_downloader = new PluginDownloader(appContext);
		try {

			String api_base_url = APIURLHelper.getAPIBaseURLForGetReq(appContext);
			String plugin_source_link = api_base_url
					+ "v1/volume/pluginpages/volume_id/" + CurrentVolume.getVolumeId();
			
			String plugin_target_dir = PathHelper.getPluginDir(CurrentVolume
					.getVolumeId());

			plugin_downloader.set_source_url(plugin_source_link);
			plugin_downloader.set_target_dir(plugin_target_dir);
			plugin_downloader.set_file_name(PathHelper.getPluginFileName());

			plugin_downloader.start_download();

		} catch (RWException e) {
			RWViewerLog
					.d("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message "
							+ e.getMessage());
		}
	}

	@Override
	public void VPreExecute() {
		// Nothing to do
	}

	/**
	 * Only a page-meta failure is handled: the task still starts, with no response.
	 */
	@Override
	public void VError(VolleyError error, String tag) {
		if(tag.equalsIgnoreCase("load.page.meta.volley.tag")) {
			startPageMetaTask(null);
		}
	}

	@Override
	public void VResponse(JSONObject response, String tag) {
		if(tag.equalsIgnoreCase("load.page.meta.volley.tag")) {		
			startPageMetaTask(response);
		}
	}

	/**
	 * Needs both volume id and type. The root viewer folder is created first; if it still cannot
	 * be found, a toast is shown and nothing is downloaded. The URL is chosen as for page
	 * metadata, except that the session key goes in as a query parameter.
	 */
	public void download_process_start() throws RWException {
		if (CurrentVolume.getVolumeId() == null
				|| CurrentVolume.getVolumeType() == null) {
			throw (new RWException(RWExceptionCodes.VIEWER_NULL_VALUES, "Volume id or type can not be blank"));
		}
		Filemanager.createFileDir(appContext, "");
		if (Filemanager.checkFileExist(appContext) == null) {
			Toast.makeText(appContext, "Directory not available.",
					Toast.LENGTH_LONG).show();
			return;
		}
		PdfDownloader downloader = new PdfDownloader(appContext, downloadFlag);
		try {

			String source_url = null;
			if (Viewerlib.getInstance().getInfiniteReadingOnWL()) {
				source_url = "https://api-wl-infinite.publisher.example/wl/volume/pdfs/"
						+ CurrentVolume.getVolumeId();
			} else {
				source_url = "https://www.publisher.example/read/pagesapi/pdfs/"
						+ CurrentVolume.getVolumeType() + "/"
						+ CurrentVolume.getVolumeId();
				if(sessionKey != null) {
					source_url = source_url + "/?session_key="+sessionKey;
					// session key and token are masked before logging
					RWViewerLog.i("com.android.viewerlib.downloadmanager.ContentDownloader",
							  "User Found : pdf list url :"+source_url.replaceAll("(session_key=|token=).*", "$1***"));
				} else if (collectionToken != null) {
					source_url = APIURLHelper.getAPIBaseURLForGetReq(appContext) + "v1/collectionvolume/pdfs/collection_id/" + collectionId
							+ "/volume_id/" + CurrentVolume.getVolumeId()
							+ "?token=" + collectionToken;
				}
			}
			
			// The pattern keeps the matched key name and replaces everything after it with three
			// asterisks, so a URL ending in ?token=abc is logged ending in ?token=***.
			RemoteLogger
					.r("ContentDownloader :: download_process_start source_url "
							+ source_url.replaceAll("(session_key=|token=).*", "$1***"));
			String target_dir = PathHelper
					.getPdfDir(CurrentVolume.getVolumeId());
			downloader.set_source_url(source_url);
			downloader.set_target_dir(target_dir);
			downloader.set_file_name(PathHelper.getPdfFileName());
			downloader.start_download();
		} catch (RWException e) {
			RWViewerLog.d("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message " + e.getMessage());
		}
	}

	/**
	 * Validates like download_process_start but downloads nothing directly: it stores the activity
	 * that setPageMetaList uses and requests page metadata.
	 */
	public void download_process_start_SD(ImageViewerActivity activity) throws RWException {
		if (CurrentVolume.getVolumeId() == null || CurrentVolume.getVolumeType() == null) {
			throw (new RWException(RWExceptionCodes.VIEWER_NULL_VALUES, "Volume id or type can not be blank"));
		}
		viewerActivity = activity;
		/*
		 * Download page meta list for SD here.
		 */
		RWViewerLog.d("com.android.viewerlib.downloadmanager.ContentDownloader", "download_process_start_SD :: call to download page meta list");
		requestPageMeta();
	}
}
