/*
 * Keeps the state of the one volume open in the viewer in static fields, so every caller shares a
 * single current volume. SetVolumeId clears the previous state, creates the page maps and
 * schedules a watchdog that runs on the handler every minute. As pages are generated,
 * setDownloadPageWise adds them to a set of page numbers, brings the stored download count in
 * line, and updates the download notification. Once every page is present, it stops the watchdog
 * and broadcasts that all pages are available. The watchdog sends a halted-download broadcast when
 * a whole minute passes with no new page.
 */
package com.android.viewerlib.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import com.android.viewerlib.broadcasts.DownloadServiceHaultedReceiver;
import com.android.viewerlib.constant.RWExceptionCodes;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.Notification;
import com.android.viewerlib.utility.Document;
import com.android.viewerlib.utility.RWBroadcastReceiver;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;
import java.util.HashMap;

public class CurrentVolume {
	public static boolean _viewerActivityopened = false;
	private static String volumeId, mode, volumeType, volumeName, titleName;
	private static int pageCount, currentPageNum;
	private static ArrayList<Plugin> pluginList;
	private static ArrayList<VolumePageMeta> pageMetaList;
	/**
	 * Used as a set of distinct generated page numbers, with each key mapped to itself. Only its
	 * size is read here, to compare against the page count.
	 */
	public static HashMap<Integer, Integer> best_fit_generated_hash;
	/**
	 * Maps a page number to its holder; setPdf fills it and getPdfHolder reads it. It is null
	 * until SetVolumeId runs, so both methods need that call first.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, PdfHolder> pdfHolders;
	/**
	 * Created when the class loads, so it posts to the Looper of the thread that first loads
	 * CurrentVolume, and the watchdog runs on that thread.
	 */
	private static Handler handler = new Handler();
	/**
	 * Holds the generated-page count seen at the previous watchdog tick. Zero means there has been
	 * no tick yet or the timer was removed.
	 */
	private static int timerPageNum = 0;
	/**
	 * Kept from SetVolumeId so the watchdog, which has no caller context of its own, can send its
	 * broadcast.
	 */
	private static Context context;
	public static boolean isSlowNetworkChecked = false;

	/**
	 * Must run before setPdf, setDownloadPageWise or the watchdog, because it creates the maps
	 * they use. vol_content_type is not stored.
	 */
	public static void SetVolumeId(Context context,String volumeId, String volumeName,
			String vol_content_type, String titleName) {
		RWViewerLog.d("com.android.viewerlib.core.CurrentVolume", "  SetVolumeId mvolumeId " + volumeId);
		// reset also cancels any pending watchdog, so the earlier volume's timer cannot fire
		// against the new, empty set.
		reset();
		pdfHolders = new HashMap<Integer, PdfHolder>();
		CurrentVolume.volumeId = volumeId;
		best_fit_generated_hash = new HashMap<Integer, Integer>();
		CurrentVolume.volumeName = volumeName;
		CurrentVolume.titleName = titleName;
		CurrentVolume.context=context;
		// Starts the notification at 0 progress and 0 pages for the new volume.
		Notification.getInstance().processNotification(context,0,0);
		// start the timer with 1 minute to check the download service is not
		// halted anytime.
		handler.postDelayed(mUpdateTimeTask,60000);
	}

	/**
	 * Resetting timerPageNum as well makes the next watchdog start its comparison from zero.
	 */
	public static void removeCallBack() {
		timerPageNum = 0;
		handler.removeCallbacks(mUpdateTimeTask);
	}

	public static int getCurrentPageNum() {
		return currentPageNum;
	}

	public static String getMode() {
		return mode;
	}
	
	/**
	 * When the generated set reaches the page count, this stops the watchdog, zeroes the
	 * receiver's retry counter and broadcasts VIEWER_ALL_PAGES_AVAILABLE with the volume id under
	 * "volume_id".
	 */
	private static void notifyAllPagesAvailable(Context context){
		if (best_fit_generated_hash.size() >= getPageCount()) {
			removeCallBack();
			RWBroadcastReceiver.downloadserviceRetryCount=0;
			Intent broadCastIntent=new Intent(VIEWERBroadcastConstant.VIEWER_ALL_PAGES_AVAILABLE);
			broadCastIntent.putExtra("volume_id",CurrentVolume.getVolumeId());
			context.sendBroadcast(broadCastIntent);
		}
	}

	/**
	 * Records that the given page has been generated and updates the stored
	 * download count and the download notification.
	 * 
	 * @param toPageDownload
	 */
	public static void setDownloadPageWise(Context context, int toPageDownload) {
		// Nothing is recorded while the page count is zero, which also keeps the progress division
		// below from dividing by zero.
		if (CurrentVolume.getPageCount() > 0) {
			// A repeated page number leaves the set size unchanged, so the counts and the progress
			// do not rise on duplicates.
			if (!best_fit_generated_hash.containsKey(toPageDownload)) {
				best_fit_generated_hash.put(toPageDownload, toPageDownload);
			}
			int pages_best_fit_generated = best_fit_generated_hash.size();
			RWViewerLog.d("com.android.viewerlib.core.CurrentVolume setDownloadPageWise pages_best_fit_generated "
					+ pages_best_fit_generated);
			DBDownloadService dbdwnservice = new DBDownloadService();
			Cursor c = dbdwnservice.getdata(getVolumeId());
			if (c != null && c.getCount() > 0) {
				int downloadPages = c.getInt(c
						.getColumnIndex("downloadPages"));
				int totalPages = c.getInt(c.getColumnIndex("totalPages"));
				if (c != null) {
					c.close();
				}
				RWViewerLog.d("com.android.viewerlib.core.CurrentVolume setDownloadPageWise downloadPages "
						+ downloadPages);
				RWViewerLog.d("com.android.viewerlib.core.CurrentVolume setDownloadPageWise downloadPages "
						+ downloadPages
						+ " pages_best_fit_generated "
						+ pages_best_fit_generated);
				// downloadPages is the stored value read before this update. The stored count is
				// raised to the generated count here. In the else branch it is instead clamped
				// down to the page count when it exceeds it, e.g. a stored 130 with 120 pages
				// becomes 120.
				if (downloadPages < pages_best_fit_generated) {
					RWViewerLog.d("com.android.viewerlib.core.CurrentVolume setDownloadPageWise updating download pages to "
							+ pages_best_fit_generated);
					dbdwnservice.updateDownloadPages(getVolumeId(),
							pages_best_fit_generated);
				} else {
					if (totalPages > 0
							&& downloadPages > CurrentVolume.getPageCount()) {
						RWViewerLog.d("com.android.viewerlib.core.CurrentVolume setDownloadPageWise hardcoding updating download pages to page count > "
								+ CurrentVolume.getPageCount());
						dbdwnservice.updateDownloadPages(getVolumeId(),
								CurrentVolume.getPageCount());
					}
				}
				
				Document doc=new Document();			
				doc.setDownloadPagesCount(getVolumeId(), pages_best_fit_generated);
				
				// Compares with the count read before any update. So the 100% notification comes
				// only on a call that adds no new page, and only when that count equals the page
				// count.
				if (totalPages > 0
						&& downloadPages == pages_best_fit_generated) {
					RWViewerLog.d("com.android.viewerlib.core.CurrentVolume setDownloadPageWise downloadPages ==  pages_best_fit_generated "
							+ pages_best_fit_generated);
					// if pages are completely downloaded, the download
					// notification is marked 100%
					if(CurrentVolume.getPageCount() == downloadPages)
					{
						Notification.getInstance().processNotification(context,100,downloadPages);
						}
					}
		         else {
					// Integer percentage, e.g. 37 generated of 120 pages gives 3700 / 120 = 30.
					int progress_value = (pages_best_fit_generated * 100)
							/ CurrentVolume.getPageCount();
					RWViewerLog.d("com.android.viewerlib.core.CurrentVolume createNotification setDownloadPageWise progress_value "
							+ progress_value);
					Notification.getInstance().processNotification(context,progress_value,pages_best_fit_generated);					
				}
			} else if (c != null) {
				c.close();
			}
			notifyAllPagesAvailable(context);
			
		}
	}

	public static int getPageCount() {
		return pageCount;
	}

	public static ArrayList<VolumePageMeta> getPageMetaList() {
		return pageMetaList;
	}

	/**
	 * Throws VIEWER_INVALID_PAGE_NO when no holder was stored for the page, and
	 * VIEWER_PAGE_NOT_EXISTS when the stored holder carries a different page number.
	 */
	public static PdfHolder getPdfHolder(int page_num) throws RWException {
		if (pdfHolders.get(page_num) == null)
			throw new RWException(RWExceptionCodes.VIEWER_INVALID_PAGE_NO, "Page number is not valid");
		else if ((pdfHolders.get(page_num)).getPageNum() != page_num)
			throw new RWException(RWExceptionCodes.VIEWER_PAGE_NOT_EXISTS, "Page not exists");
		else {

			return pdfHolders.get(page_num);
		}

	}
	
	public static ArrayList<Plugin> getPluginList() {
		return pluginList;
	}

	public static String getTitleName() {
		return titleName;
	}

	public static String getVolumeId() {
		return volumeId;
	}

	public static String getVolumeName() {
		return volumeName;
	}

	public static String getVolumeType() {
		return volumeType;
	}

	/**
	 * mode, currentPageNum and pageMetaList are not cleared here, so they keep their values from
	 * one volume to the next.
	 */
	private static void reset() {
		RWViewerLog
				.d("com.android.viewerlib.core.CurrentVolume", "  initialize mvolumeId setting to null");
		volumeId = null;
		volumeType = null;
		pageCount = 0;
		pdfHolders = null;
		pluginList = null;
		best_fit_generated_hash = null;
		volumeName = "";
		titleName = "";
		isSlowNetworkChecked = false;
		removeCallBack();
	}

	public static void setCurrentPageNum(int currentPageNum) {
		CurrentVolume.currentPageNum = currentPageNum;
	}

	public static void setMode(String mode) {
		CurrentVolume.mode = mode;
	}

	public static void setPageCount(int pageCount) {
		RWViewerLog.d("com.android.viewerlib.core.CurrentVolume", "  setPageCount mpageCount " + pageCount);
		CurrentVolume.pageCount = pageCount;
	}

	public static void setPageMetaList(ArrayList<VolumePageMeta> PageMetaList) {
		pageMetaList = PageMetaList;
	}

	/**
	 * Accepts page numbers from 0 to pageCount inclusive. A second call for the same page replaces
	 * the earlier holder.
	 */
	public static boolean setPdf(int page_num, String key)
			throws RWException {
		if (Integer.valueOf(CurrentVolume.pageCount) == null)
			throw new RWException(RWExceptionCodes.VIEWER_NULL_PAGE_COUNT, "Page count is null");

		else if (page_num < 0 || page_num > CurrentVolume.pageCount) {
			throw new RWException(RWExceptionCodes.VIEWER_INVALID_PAGE_NO,
					"Page number is less than zero or greater than page count");

		} else {
			PdfHolder pdfHolder = new PdfHolder();
			pdfHolder.setPageNum(page_num);
			pdfHolder.setkey(key);
			pdfHolders.put(page_num, pdfHolder);
			return true;
		}

	}

	public static void setPluginList(ArrayList<Plugin> plugins) {
		pluginList = plugins;
	}

	public static void setVolumeType(String volType) {
		volumeType = volType;
	}
    
	/**
	 * Timer interval is 1 minute. If the download service is halted, it checks the
	 * number of pages downloaded and do the necessary checkes.
	 */
	private static Runnable mUpdateTimeTask = new Runnable() {
		// Each tick reads best_fit_generated_hash, so it must not run after reset; the
		// removeCallBack call in reset cancels any pending tick.
		public void run() {
			int pages_best_fit_generated = best_fit_generated_hash.size();
			RWViewerLog
					.d("com.android.viewerlib.core.CurrentVolume","mUpdateTimeTask pages_best_fit_generated "
							+ pages_best_fit_generated);
			if (pages_best_fit_generated >= CurrentVolume.getPageCount()) {
				timerPageNum = 0;
				RWBroadcastReceiver.downloadserviceRetryCount = 0;
				removeCallBack();
			} else {
				RWViewerLog.d("com.android.viewerlib.core.CurrentVolume","mUpdateTimeTask timer_page_num "
						+ timerPageNum);
				// No page arrived during the last minute, e.g. 5 pages at one tick and still 5 at
				// the next. The halted receiver gets the progress percentage and the timer stops
				// without reposting. Because timerPageNum starts at zero, a first tick with no
				// pages generated also counts as halted.
				if (pages_best_fit_generated == timerPageNum) {
					RWViewerLog.d("com.android.viewerlib.core.CurrentVolume","mUpdateTimeTask sending  broadcast >> VIEWER_DOWNLOADSERVICE_HAULTED and removing timer");
					int progress_value = (pages_best_fit_generated * 100)
							/ CurrentVolume.getPageCount();
					RWViewerLog
							.d("com.android.viewerlib.core.CurrentVolume sending broadcast to DownloadServiceHaultedReceiver ");
					Intent intent = new Intent(context,
							DownloadServiceHaultedReceiver.class);
					intent.putExtra("progress_value", progress_value);
					context.sendBroadcast(intent);
					handler.removeCallbacks(mUpdateTimeTask);
				} else {
					RWViewerLog.d("com.android.viewerlib.core.CurrentVolume","mUpdateTimeTask timer started again");
					// Otherwise this count is remembered for the next comparison, and the check
					// runs again in a minute.
					timerPageNum = pages_best_fit_generated;
					handler.postDelayed(mUpdateTimeTask,60000);
				}

			}

		}

	};

}
