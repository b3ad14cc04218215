/*
 * Drains the best fit queue held by BestFitGenerator on a background thread, turning each queued
 * page's PDF into an encrypted JPEG through BestFitDownloader. For the page at the head of the
 * list, convertPage either rebroadcasts success when the image already exists, or fetches the page
 * key from CurrentVolume, opens the PDF with MuPDFCore, renders it at 80% of the screen width,
 * saves it and broadcasts the outcome. The core opened for a page is destroyed and the head entry
 * removed before the next page is read. Cancellation is checked between steps; stopping there
 * leaves the current page at the head of the list.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.android.viewerlib.broadcasts.BestFitGeneratedPluginReceiver;
import com.android.viewerlib.broadcasts.BestFitGeneratedReceiver;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.RemoteLogger;
import com.artifex.mupdfdemo.MuPDFCore;

import java.util.List;

/**
 * Converts the PDF page to an image
 * 
 */
public class BestFitGeneratorAsync extends AsyncTask<List<Integer>, Void, String> {

	private Context context;
	/**
	 * Same list object as BestFitGenerator's queue, assigned in doInBackground; entries leave it
	 * here only through dequeue.
	 */
	List<Integer> pdfList;
	/**
	 * Open document for the page being converted; set by authenticateFile and released by
	 * doDestroyCore.
	 */
	private MuPDFCore core;
	private int currentPage;

	public BestFitGeneratorAsync(Context context) {
		this.context = context; // Set up context
	}

	/**
	 * Authenticates the file using the password if present
	 * 
	 * @param path
	 *            pdf file path
	 * @param password
	 *            pdf password
	 */
	private Boolean authenticateFile(String path, String password) {
		// Returns false for a null or empty path, an init exception or an OutOfMemoryError;
		// otherwise true when the document needs no password or accepts the given one. Once init
		// succeeds the core stays in the field either way, and convertPage frees it afterwards.
		if (path != null && !path.isEmpty()) {
			try {
				core = MuPDFCore.init(path);
			} catch (Exception e) {
				return false;
			} catch (OutOfMemoryError e1) {
				return false;
			}
			RWViewerLog.d(logTag + " AsyncGenerator AuthenticateFile core>>>>>>>>>>> " + core);
			RWViewerLog.d(logTag + " AsyncGenerator AuthenticateFile core.needsPassword()>>>>>>>>>>> " + core.needsPassword());
			return core != null && (!core.needsPassword() || core.authenticatePassword(password));
		} else {
			return false;
		}
	}

	/**
	 * deQueues the pdf contained, once the operation has been completed
	 */
	private void dequeue() {
		// Removes index 0, which is the page convertPage just handled, since doInBackground always
		// passes pdfList.get(0).
		if (pdfList != null && pdfList.size() > 0) {
			RWViewerLog.d(logTag + " deQueue :: starts remove page_num >>>>> " + pdfList.get(0));
			pdfList.remove(0);
		}
		RWViewerLog.d(logTag + " deQueue :: ends pdfHashList.size " + pdfList.size());

	}

	private static String logTag = "com.pagevault.app.v3.viewer.BestFitGeneratorAsync";

	/**
	 * renders the page to an image, saves it and sends notification
	 * 
	 * @param push_page
	 */
	private void convertPage(int push_page) {

		RWViewerLog.d(logTag + "bestfitgenerator AsyncGenerator doConvert :: page_no " + push_page);

		// An already stored portrait image counts as success: the generated broadcasts go out and
		// the page is dequeued without opening the PDF; unlike a fresh render, the plugin receiver
		// is not notified here.
		if (BestFitDownloader.CheckImageExist(context, push_page)) {
			RWViewerLog.d(logTag + " bestfitgenerator AsyncGenerator doConvert alreadyExists deQueueing>>>>> "
					+ push_page);

			RemoteLogger.r("BestFitGeneratorAsync :: doConvert " + "alreadyExists page_no " + push_page + " VIEWER_BEST_FIT_GENERATED");
			Intent intent = new Intent(VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED);
			intent.putExtra("pagenum", push_page);
			context.sendBroadcast(intent);

			Intent intentReceiver = new Intent(context, BestFitGeneratedReceiver.class);
			intentReceiver.putExtra("pagenum", push_page);
			context.sendBroadcast(intentReceiver);

			dequeue();
			return;
		}

		String page_path = "";
		page_path = PathHelper.getAbsolutePdfPath(context, CurrentVolume.getVolumeId(), push_page);

		String key = "";

		// A missing key for the page drops it from the queue with no error broadcast.
		try {
			RWViewerLog.d(logTag + "bestfitgenerator AsyncGenerator doConvert :: page_no " + push_page + " trying Key ");
			key = CurrentVolume.getPdfHolder(push_page).getkey();
		} catch (RWException e1) {
			RWViewerLog.d(logTag + " bestfitgenerator AsyncGenerator  deQueueing>>>>> " + push_page + " RWException  "
					+ e1.getMessage());
			dequeue();
			return;

		}

		RWViewerLog.d(logTag + " AsyncGenerator doConvert :: pdfPath " + page_path);
		// the key itself is not logged
		RWViewerLog.d(logTag + " AsyncGenerator doConvert :: key " + (key != null ? "[hidden]" : null));
		RWViewerLog.d(logTag + "bestfitgenerator AsyncGenerator doConvert :: page_no " + push_page
				+ " trying is_authenticated ");

		// Failed authentication is only logged; the code then falls through to free the core and
		// dequeue, so the page is not retried.
		Boolean is_authenticated = authenticateFile(page_path, key);

		if (is_authenticated) {
			RWViewerLog.d(logTag + "bestfitgenerator AsyncGenerator doConvert :: page_no " + push_page
					+ " is_authenticated " + is_authenticated);
			try {

				PointF scaled_page_size;

				DisplayMetrics dm = Helper.getScreenDisplay(context);
				// The loop below runs once with i = 0, so the target size is the display's width
				// by its height.
				int shortSide = dm.widthPixels;
				int longSide = dm.heightPixels;

				boolean isSaved = false;

				for (int i = 0; i < 1; i++) {
					// Each cancellation check frees the core and returns before dequeue, so the
					// page stays at the head of the shared list for a later task.
					if (this.isCancelled()) {
						doDestroyCore();
						return;
					}

					int eightyTwenty_width;
					int eightyTwenty_height;

					if (i == 1) {
						eightyTwenty_width = longSide;
						eightyTwenty_height = shortSide;
					} else {
						eightyTwenty_width = shortSide;
						eightyTwenty_height = longSide;
					}
					// For a 1080-pixel-wide screen and a 612 by 792 page this yields 864 by about
					// 1118.1, cast below to 864 by 1118.
					scaled_page_size = scaledPageSize(eightyTwenty_width, eightyTwenty_height);

					int b_width = (int) scaled_page_size.x;
					int b_height = (int) scaled_page_size.y;

					try {
						if (this.isCancelled()) {
							doDestroyCore();
							return;
						}
						Bitmap bmp_image = Bitmap.createBitmap(b_width, b_height, Bitmap.Config.ARGB_8888);
						// Renders with the same page argument used in scaledPageSize, filling the
						// whole bitmap.
						MuPDFCore.Cookie cccookie = core.new Cookie();
						core.drawPage(bmp_image, -2, b_width, b_height, 0, 0, b_width, b_height, cccookie);

						if (this.isCancelled()) {
							doDestroyCore();

							return;
						}

						String mode = getOrientation(eightyTwenty_width, eightyTwenty_height);
						RWViewerLog.d(logTag + "mode convertor :: mode value>>>>>>>>>>>>>>>>" + mode);

						if (this.isCancelled()) {
							doDestroyCore();
							return;
						}

						// getOrientation returns portrait for every size, so this branch is the
						// one taken and its result alone sets isSaved.
						if (mode.equals("portrait")) {
							// getting and saving the calculated portrait page
							isSaved = BestFitDownloader.saveImagePortrait(context, bmp_image, push_page);
						} else {
							// getting and saving the calculated landscape page
							BestFitDownloader.saveImageLandscape(context, bmp_image, push_page);
						}

					} catch (OutOfMemoryError e) {
						// An OutOfMemoryError while creating or drawing the bitmap is logged and
						// leaves isSaved false, which leads to the error broadcast below.
						RWViewerLog.d(logTag + " Exception OutOfMemoryError e " + e.getMessage());
						RemoteLogger.r("ERROR BestFitGeneratorAsync :: doConvert " + "page_no " + push_page + " Exception OutOfMemoryError e " + e.getMessage());
					} catch (Exception e) {
						RWViewerLog.d(logTag + " Exception e " + e.getMessage());

						RemoteLogger.r("ERROR BestFitGeneratorAsync :: doConvert " + "page_no " + push_page + " Exception e " + e.getMessage());
					}
				}

				// Success is announced three ways: the action broadcast, then explicit intents to
				// the plugin receiver and to BestFitGeneratedReceiver, each carrying pagenum.
				if (isSaved) {
					// notify that the best fit image has been generated
					RWViewerLog
							.d(logTag
									+ " bestfitgenerator sending RWBroadcastConstant.VIEWER_BEST_FIT_GENERATED page_num"
									+ push_page);

					RemoteLogger.r("BestFitGeneratorAsync :: doConvert " + "page_no " + push_page + " VIEWER_BEST_FIT_GENERATED");
					Intent intent = new Intent(VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED);
					intent.putExtra("pagenum", push_page);
					context.sendBroadcast(intent);

					// notify all the plugin
					RWViewerLog.d(logTag + " sending broadcast to BestFitGeneratedPluginReceiver for page number : "
							+ push_page);
					Intent intentPlugin = new Intent(context, BestFitGeneratedPluginReceiver.class);
					intentPlugin.putExtra("pagenum", push_page);
					context.sendBroadcast(intentPlugin);

					// notify BestFitGeneratedReceiver
					RWViewerLog.d(logTag + " sending broadcast to BestFitGeneratedReceiver for page number : "
							+ push_page);
					Intent intentReceiver = new Intent(context, BestFitGeneratedReceiver.class);
					intentReceiver.putExtra("pagenum", push_page);
					context.sendBroadcast(intentReceiver);

				} else {
					// Failed renders or saves broadcast VIEWER_BEST_FIT_GENERATED_ERROR with
					// ERROR_TYPE generation; the page is still dequeued below, so it is not
					// retried automatically.
					RemoteLogger.r("ERROR BestFitGeneratorAsync :: doConvert " + "page_no " + push_page + " VIEWER_BEST_FIT_GENERATED_ERROR");
					Intent intent = new Intent(VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED_ERROR);
					intent.putExtra("pagenum", push_page);
					intent.putExtra("ERROR_TYPE", "generation");
					context.sendBroadcast(intent);
				}
			} catch (Exception e) {
				// An unexpected exception here skips every broadcast but still reaches the cleanup
				// below.
				RWViewerLog.d(logTag + " doConvert :: Exception e " + e.getMessage());
				RemoteLogger.r("ERROR BestFitGeneratorAsync :: doConvert " + "page_no " + push_page + " VIEWER_BEST_FIT_GENERATED_ERROR Exception " + e.getMessage());
			}
		} else {
			RWViewerLog.d(logTag + "bestfitgenerator AsyncGenerator doConvert :: page_no " + push_page
					+ " is_authenticated " + is_authenticated);
			RemoteLogger.r("ERROR BestFitGeneratorAsync :: doConvert " + "page_no " + push_page + " is_authenticated " + is_authenticated);
		}

		RWViewerLog.d(logTag + "bestfitgenerator AsyncGenerator doConvert :: page_no " + push_page + " trying dequeue");

		// The core is destroyed per page, so each page opens its own document; dequeue comes last
		// so the page stays at index 0 while it is worked on, which prioritize relies on.
		doDestroyCore();
		dequeue();
	}

	// scales the page to 80% of the given width, keeping its aspect ratio
	private PointF scaledPageSize(int width, int height) {
		// Width is 80% of the given width and height keeps the page's height-to-width ratio, so
		// the result follows the page shape, not the screen height.
		PointF pageSize = core.getPageSize(-2);
		float pageSizeWidth = pageSize.x;
		float pageSizeHeight = pageSize.y;
		int orientation = width / height;
		float margin = 0.8f;
		pageSize = new PointF(width * margin, (pageSizeHeight / pageSizeWidth) * (width * margin));

		return pageSize;
	}

	public void doDestroyCore() {
		RWViewerLog.d(logTag + " doDestroyCore() starts ");

		// The null check makes repeated calls do nothing after the first.
		if (core != null) {
			RWViewerLog.d(logTag + " doDestroyCore() destroying");

			MuPDFCore.destroy(core.secureKey);
			core = null;
		}

	}

	@Override
	protected String doInBackground(List<Integer>... params) {
		// The varargs parameter is not read; the queue comes from the current singleton, so after
		// a Killprocess a fresh instance with a null list is returned and the task ends at once.
		pdfList = BestFitGenerator.getInstance().getPdfList();

		if (this.isCancelled()) {
			doDestroyCore();
			return null;
		}
		try {
			if (pdfList != null && pdfList.size() > 0) {
				// while there are elements in the stack
				while (pdfList.size() > 0) {
					// Size and head are reread each round, so pages added while running are picked
					// up; the loop ends only when the list is empty, the task is cancelled or an
					// exception escapes.
					currentPage = pdfList.get(0);
					if (this.isCancelled()) {
						doDestroyCore();
						return null;
					}
					convertPage(currentPage);
				}

			}
		} catch (Exception e) {
			// Any exception escaping convertPage ends the drain; remaining pages wait until
			// processQueue starts a new task.
			RWViewerLog.d(logTag, "BestFitGeneratorAsync exception catch " + e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

	}

	private String getOrientation(int width, int height) {
		// Every branch yields portrait, including when width equals height.
		String mode = "portrait";
		if (width > height) {
			mode = "portrait";
		} else if (width < height) {
			mode = "portrait";
		}
		return mode;

	}

}
