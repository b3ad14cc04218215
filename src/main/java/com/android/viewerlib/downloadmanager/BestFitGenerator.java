/*
 * Keeps one process-wide queue of page numbers whose best fit images still have to be generated,
 * and runs at most one BestFitGeneratorAsync at a time to drain it. enqueue and prioritize add
 * pages and call processQueue, which starts a new task only when none is pending or running and
 * the queue is not paused. The task reads the same synchronized list through
 * getInstance().getPdfList() and removes each head entry after converting it. Broadcasts caught by
 * ActionReceiver pause, resume or kill the work; Killprocess also drops the singleton, so the next
 * enqueue starts over with fresh state.
 */
package com.android.viewerlib.downloadmanager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;

import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.RWViewerLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BestFitGenerator {

	private static String logTag = "com.pagevault.app.v3.viewer.bestfitgenerator";
	/**
	 * Created lazily by getInstance and reset to null by Killprocess; every static entry point
	 * goes through it.
	 */
	private static BestFitGenerator instance = null;
	/**
	 * Synchronized list shared with the running task: index 0 is the page being converted and
	 * later entries wait in order; created on the first registerReceivers call.
	 */
	private List<Integer> pdfList;
	private Context context;
	/**
	 * Set once the receiver is registered, so repeated enqueue calls register it only once;
	 * cleared again by Killprocess.
	 */
	private boolean started = false;
	/**
	 * While true, processQueue starts nothing; set by pauseProcess and cleared by resumeProcess.
	 */
	private boolean paused = false;
	private BestFitGeneratorAsync _asyncGenerator;

	private BroadcastReceiver broadCastReceiver;

	private BestFitGenerator() {
	}

	/**
	 * receiver for cancel, pause and resume actions
	 */
	private class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// One receiver handles all three actions; any other action is ignored.
			if (intent.getAction().equals(VIEWERBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT)) {
				Killprocess();
			} else if (intent.getAction().equals(VIEWERBroadcastConstant.VIEWER_BEST_FIT_PAUSE)) {
				pauseProcess();
			} else if (intent.getAction().equals(VIEWERBroadcastConstant.VIEWER_BEST_FIT_RESUME)) {
				resumeProcess();
			}
		}
	}

	// register receiver for download
	private void registerReceivers(Context context) {
		this.context = context;
		// The list is only created when missing, so pages queued earlier keep their order across
		// calls.
		if (this.pdfList == null) {
			this.pdfList = Collections.synchronizedList(new ArrayList<Integer>());
		}
		// The same receiver object is registered with three filters; Killprocess unregisters it
		// once, which removes all of them.
		if (!started) {
			started = true;
			broadCastReceiver = getInstance().new ActionReceiver();
			this.context.registerReceiver(broadCastReceiver,
					new IntentFilter(VIEWERBroadcastConstant.VIEWER_CANCEL_CONTENT_SCRIPT));
			this.context.registerReceiver(broadCastReceiver, new IntentFilter(
					VIEWERBroadcastConstant.VIEWER_BEST_FIT_PAUSE));
			this.context.registerReceiver(broadCastReceiver, new IntentFilter(
					VIEWERBroadcastConstant.VIEWER_BEST_FIT_RESUME));

		}

	}

	// pause best fit image genration process
	private void pauseProcess() {
		// cancel(true) may interrupt the task mid-page; when the task stops at one of its
		// cancellation checks it returns before dequeueing, so the page stays at index 0 and
		// resumeProcess restarts from it.
		if (this._asyncGenerator != null && !paused) {
			RWViewerLog.d(logTag + " pauseProcess :: _asyncGenerator cancelling");
			this._asyncGenerator.cancel(true);
			paused = true;

			// Dropping the reference lets processQueue build a new task on resume, since an
			// AsyncTask can be executed only once.
			_asyncGenerator = null;
		}
	}

	// resume best fit image genration process
	private void resumeProcess() {
		// Resuming only calls processQueue; pages enqueued while paused were added to the list but
		// not started.
		if (paused) {
			paused = false;
			getInstance().processQueue();
		}
	}

	/**
	 * Pdf wants to add this in the bestfitgenerator Queue
	 * 
	 * @param page_num
	 * @return
	 */
	public static boolean enqueue(Context context, int page_num) {
		RWViewerLog.d(logTag + " enqueue :: starts Volume " + CurrentVolume.getVolumeId() + " pagenum " + page_num);
		// Pages for which CheckPerPdfExist reports false are refused with false and never queued.
		if (!PerPdfDownloaderAsync.CheckPerPdfExist(context, page_num)) {
			return false;
		}
		getInstance().registerReceivers(context);
		if (getInstance().pdfList != null) {
			// Duplicates are not filtered; a page queued twice is handled the second time by the
			// task's already-exists path, which rebroadcasts success and dequeues it.
			getInstance().pdfList.add(page_num);
			getInstance().processQueue();
		}
		return true;
	}

	public static BestFitGenerator getInstance() {
		if (instance == null) {
			instance = new BestFitGenerator();
		}

		return instance;
	}

	/**
	 * Pdf wants to add this in the bestfitgenerator queuejump. This means this
	 * pdf receives priority in bestfitgenerator
	 * 
	 * @param pdf
	 * @return
	 */
	public static boolean prioritize(Context context, int pdf) {
		if (!PerPdfDownloaderAsync.CheckPerPdfExist(context, pdf)) {
			return false;
		}
		getInstance().registerReceivers(context);
		if (getInstance().pdfList != null) {
			List<Integer> list = getInstance().pdfList;
			synchronized (list) {
				// Index 0 holds the page the task is working on, so the new page goes to index 1
				// and is converted next; for example [5, 7, 9] becomes [5, 3, 7, 9] when page 3 is
				// prioritized, and an empty list becomes [3].
				if (list.size() > 0) {
					list.add(1, pdf);
				} else {
					list.add(0, pdf);
				}
			}
			getInstance().processQueue();
		}
		return true;
	}

	public List<Integer> getPdfList() {
		return pdfList;
	}

	@SuppressLint("NewApi")
	protected void processQueue() {
		// A paused queue keeps its pages; nothing starts until resumeProcess clears the flag.
		if (paused) {
			return;
		}
		// A running or pending task will pick up pages added now, because it rereads the list size
		// on each loop round.
		if ( _asyncGenerator != null && _asyncGenerator.getStatus() == AsyncTask.Status.RUNNING) {
			RWViewerLog.d(logTag + " processQueue :: starts returns ");
			return;
		}

		if ( _asyncGenerator != null && _asyncGenerator.getStatus() == AsyncTask.Status.PENDING) {
			RWViewerLog.d(logTag + " processQueue :: async pending  returns ");
			return;
		}

		// Reached when no task exists or the previous one finished or was cancelled; a fresh task
		// is built because an AsyncTask runs only once.
		_asyncGenerator = new BestFitGeneratorAsync(context);
		if (_asyncGenerator != null && _asyncGenerator.getStatus() != AsyncTask.Status.RUNNING) {
			// From API 11 the thread pool executor is chosen explicitly; the list argument is not
			// read by the task, which fetches the list from the singleton instead.
			if (Build.VERSION.SDK_INT >= 11) {

				_asyncGenerator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pdfList);
			} else {
				_asyncGenerator.execute(pdfList);
			}
		}
	}

	/**
	 * kills the running async task and cancels all the processes runnning.
	 */
	public void Killprocess() {
		RWViewerLog.d(logTag + " AsyncGenerator Killprocess :: starts>>>>>>>>>>>>>>>>>> _asyncGenerator === "
				+ _asyncGenerator);

		// Only a task in RUNNING state is cancelled and dropped.
		if (_asyncGenerator != null && _asyncGenerator.getStatus() == AsyncTask.Status.RUNNING) {
			RWViewerLog.d(logTag + " AsyncGenerator Killprocess :: _asyncGenerator cancelling _asyncGenerator "
					+ _asyncGenerator.getStatus());

			// Cancel without interrupt; the task sees isCancelled only between steps, so a
			// drawPage already in progress still runs to the end, and the task then frees its
			// document itself.
			_asyncGenerator.cancel(false);
			_asyncGenerator = null;
		}

		if (pdfList != null) {
			// Clearing the shared list also ends the drain loop of a task that is between pages.
			pdfList.clear();
		}

		started = false;
		// With the singleton gone, the next enqueue or prioritize builds a new instance and list
		// and registers the receiver again with the context it is given.
		instance = null;

		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// is logged and ignored.
		try {
			RWViewerLog.d(logTag + " AsyncGenerator Killprocess :: unregisterReceiver broadCastReceiver>>>>>>>>>>>>>>>>>>");
			if (broadCastReceiver != null) {
				context.unregisterReceiver(broadCastReceiver);
			}
		} catch (IllegalArgumentException e) {
			RWViewerLog.d(logTag
					+ " AsyncGenerator Killprocess :: unregisterReceiver IllegalArgumentException>>>>>>>>>>>>>>>>>>"
					+ e.getMessage());

		} catch (Exception e) {
			RWViewerLog.d(logTag + " AsyncGenerator Killprocess :: unregisterReceiver Exception>>>>>>>>>>>>>>>>>>"
					+ e.getMessage());

		}
	}

	/**
	 * restarts queue processing when pages are still queued and the previous
	 * task is not running
	 */
	@SuppressLint("NewApi")
	protected void retryProcessQueue() {
		RWViewerLog.d(logTag, "  bestfitgenerator retryProcessQueue starts ");
		// Unlike processQueue, this ignores the paused flag and does nothing when no previous task
		// exists; it only replaces a task that is no longer running.
		if (getInstance().getPdfList() != null && getInstance().getPdfList().size() > 0) {
			if (_asyncGenerator != null && _asyncGenerator.getStatus() != AsyncTask.Status.RUNNING) {
				_asyncGenerator = new BestFitGeneratorAsync(context);
				if (Build.VERSION.SDK_INT >= 11) {
					_asyncGenerator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pdfList);
				} else {
					_asyncGenerator.execute(pdfList);
				}
			}

		}
	}
}
