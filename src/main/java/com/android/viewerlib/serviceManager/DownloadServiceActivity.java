/*
 * Shows the download queue kept by DBDownloadService as a grid of cards and lets the user open,
 * delete or clear entries and stop or resume the background jobs. onCreate queries the table once
 * and either binds a DownloadServiceAdapter or shows the empty wall. Broadcasts from the download
 * side and onResume re-query the table and hand the new cursor to the adapter. The Start/Stop and
 * Delete All menu items are refreshed on every menu rebuild from the rows' is_processed values and
 * whether DownloadService is running.
 */
package com.android.viewerlib.serviceManager;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.viewerlib.R;
import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.activity.MyActivity;
import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWBroadcastReceiver;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.ViewerClass;
import com.android.viewerlib.views.MyTextView;

import java.util.ArrayList;

public class DownloadServiceActivity extends MyActivity {

	protected static final String TAG = "com.android.viewerlib.activity.DownloadServiceActivity";

	private Context activityContext;
	private DownloadServiceActivity activity;
	private GridView gridView;
	private ProgressBar progressBar;
	/**
	 * One receiver instance handles all three viewer actions registered in initViews; onDestroy
	 * unregisters it.
	 */
	private Broadcast_Progress progressReceiver;
	private DBDownloadService dbService;
	private DownloadServiceAdapter adapter;
	/**
	 * Null until onCreateOptionsMenu first runs, and replaced each time invalidateOptionsMenu
	 * rebuilds the menu, so code that can run before the menu exists checks it for null.
	 */
	private MenuItem startStopMenuItem;
	private MyTextView noDataText;

	private MenuItem deleteAllMenuItem;

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		RWViewerLog.d(TAG, " onCreate");
		activityContext = this;
		activity = this;
		setContentView(R.layout.download_service);
		setupActionBar();
		dbService = new DBDownloadService();
		// initViews must run before loadData, because loadData ends in bindAdapter or
		// showEmptyWall, and both touch the grid, progress bar and empty-text views.
		initViews();
		trackPageView();
		loadData();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		RWViewerLog.d(TAG, " onCreateOptionsMenu");

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.download_screen_menu_options, menu);

		// Its title text is also the toggle state: onOptionsItemSelected compares it with "Stop
		// Download" exactly.
		startStopMenuItem = menu.findItem(R.id.start_stop_download);
		deleteAllMenuItem = menu.findItem(R.id.delete_all_downloads);

		// Runs on every menu rebuild, including the one triggered by refreshCursor, so the title
		// or visibility always reflects the table at that moment.
		updateMenuOptions();

		return true;
	}

	private void setupActionBar() {
		setActionBarTitle("    My Downloads");
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#ff5722")));
	}

	private void trackPageView() {
		Helper.AnalyticsPage(activityContext, "DownloadServiceActivity");
	}

	public void ItemClick1(String volume_id) {

		Viewerlib.getInstance().openViewer(activityContext, "pdf", volume_id,
				Boolean.FALSE);
	}

	public void clearItem(int id) {

		clearDownloadItem(id);
	}

	public void deleteItem(int id) {

		showDeleteItemDialog(id);

	}

	private void clearDownloadItem(final int id) {
		Cursor cursor = dbService.getdata(id);

		// A row that no longer exists gives no volume id: nothing goes into the list sent to
		// analytics and no notification is cleared.
		final String volume_id = cursor != null && cursor.getCount() > 0 ? cursor.getString(cursor
				.getColumnIndex("vid")) : null;
		ArrayList<String> volume_ids = new ArrayList<String>();
		if (cursor != null && cursor.getCount() > 0) {
			volume_ids.add(volume_id);

		}
		// The row is removed even when the lookup found no volume id; only the notification and
		// the analytics list depend on the id.
		dbService.delete(id);
		if (volume_id != null) Notification.getInstance().clearNotification(activityContext, volume_id);

		// Re-queries so the adapter drops the cleared card, and switches to the empty wall if that
		// was the last row.
		refreshCursor();
		Helper.AnalyticsEvent(activityContext, "Clear : single : "+volume_ids , "clicked", "DownloadServiceActivity", 0);

	}

	private void showDeleteAllDialog() {
		final Cursor cursor = dbService.getAlldata();
		// With an empty table no dialog is shown at all.
		if (cursor.getCount() < 1)
			return;

		new AlertDialog.Builder(
				DownloadServiceActivity.this)
				.setTitle("Delete")
				.setMessage(
						"Do you also  want to remove from offline storage?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
										int whichButton) {

									RWViewerLog
											.d(TAG,
													" prompt_clearAll yes stopping service");

									// Both the "Yes" and "Clear only" paths stop the jobs before
									// touching rows, so no job works on a volume while its data is
									// being removed.
									CurrentVolume.removeCallBack();

									ViewerClass.stop_jobs();

									// Walks the cursor captured when the dialog opened, gathering
									// every volume id for one deleteViewerData call and clearing
									// each notification along the way.
									ArrayList<String> volume_ids = new ArrayList<String>();
									if (cursor != null && cursor.getCount() > 0) {
										while (!cursor.isAfterLast()) {
											String volume_id = cursor
													.getString(cursor
															.getColumnIndex("vid"));
											RWViewerLog
													.d(TAG,
															" prompt_clearAll yes volume_id "
																	+ volume_id);
											volume_ids.add(volume_id);
											Notification
													.getInstance()
													.clearNotification(
															activityContext,
															volume_id);

											cursor.moveToNext();
										}
									}
									if (cursor != null) {
										cursor.close();
									}

									RWViewerLog
											.d(TAG,
													" prompt_clearAll yes deleteViewerData ");

									Viewerlib.getInstance().deleteViewerData(
											volume_ids);
									// The "Clear only" branch below restarts no jobs, unlike the
									// single-item delete.
									showEmptyWall();

									Helper.AnalyticsEvent(activityContext, "Delete : all" , "clicked", "DownloadServiceActivity", 0);
								}

						})

				.setNegativeButton("Clear only",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
										int whichButton) {
									ViewerClass.stop_jobs();

									// A fresh query, unlike the "Yes" branch, which reuses the
									// cursor captured before the dialog opened.
									Cursor cursor = dbService.getAlldata();

									if (cursor != null && cursor.getCount() > 0) {
										while (!cursor.isAfterLast()) {
											String volume_id = cursor
													.getString(cursor
															.getColumnIndex("vid"));
											Notification
													.getInstance()
													.clearNotification(
															activityContext,
															volume_id);

											cursor.moveToNext();
										}
									}
									if (cursor != null) {
										cursor.close();
									}

									// Only the table rows go here; unlike "Yes", no
									// deleteViewerData call is made, so what matches the dialog's
									// "remove from offline storage" is left alone.
									dbService.deletedata();
									showEmptyWall();

									Helper.AnalyticsEvent(activityContext, "Clear : all" , "clicked", "DownloadServiceActivity", 0);
								}
						}).create().show();

	}

	private void showDeleteItemDialog(final int id) {
		Cursor cursor = dbService.getdata(id);

		final String volume_id = cursor != null && cursor.getCount() > 0 ? cursor.getString(cursor
				.getColumnIndex("vid")) : null;
		// Captured as final so the click listener sees the list; it is empty when the row no
		// longer exists, and deleteViewerData then gets an empty list.
		final ArrayList<String> volume_ids = new ArrayList<String>();
		if (cursor != null && cursor.getCount() > 0) {
			volume_ids.add(volume_id);

		}
		new AlertDialog.Builder(
				DownloadServiceActivity.this)
				.setTitle("Delete")
				.setMessage("This will delete from offline storage ")
				.setPositiveButton("Delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
										int whichButton) {

									ViewerClass.stop_jobs();

									Viewerlib.getInstance().deleteViewerData(
											volume_ids);
									if (volume_id != null) Notification
											.getInstance()
											.clearNotification(
													activityContext,
													volume_id);
									// Jobs are paused only around the removal and then started
									// again, so the other queued volumes carry on downloading.
									ViewerClass.start_jobs();

									refreshCursor();
									Helper.AnalyticsEvent(activityContext, "Delete : single :" , "clicked", "DownloadServiceActivity", 0);
								}
						})

				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
										int whichButton) {
							}
						}).create().show();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;

		} else if (id == R.id.start_stop_download) {
			DBDownloadService db;

			// The title doubles as the toggle state: "Stop Download" means jobs are running,
			// anything else is treated as resume.
			if (startStopMenuItem.getTitle().equals("Stop Download")) {

				startStopMenuItem
						.setTitle("Resume Download");
				Toast.makeText(activity,
						"Downloading has been stopped.", Toast.LENGTH_LONG).show();
				// Resets the receiver's retry counter so a later automatic restart begins counting
				// from zero.
				RWBroadcastReceiver.downloadserviceRetryCount = 0;
				CurrentVolume.removeCallBack();

				ViewerClass.stop_jobs();

				Helper.AnalyticsEvent(activityContext, "Stop Download : all" , "clicked", "DownloadServiceActivity", 0);
			} else {
				// Checked before the title changes, so with no network the menu still reads
				// "Resume Download" and nothing is restarted.
				if (!Helper.isNetworkAvailable(activityContext)) {
					showShortToast("Sorry, no internet connectivity.");
					return true;
				}

				startStopMenuItem
						.setTitle("Stop Download");
				db = new DBDownloadService();

				Cursor cursor = db.getAlldata();

				if (cursor != null && cursor.getCount() > 0) {
					while (!cursor.isAfterLast()) {
						int is_processed = cursor
								.getInt(cursor
										.getColumnIndex("is_processed"));
						String volume_id = cursor
								.getString(cursor
										.getColumnIndex("vid"));

						// Only rows with status 2 are put back through markUnProcessed and
						// markNoti; rows with 0 stay as they are and rows with 1 are left alone.
						// For example, statuses [1, 2, 0] change only the middle row.
						if (is_processed == 2) {
							db.markUnProcessed(volume_id);
							db.markNoti(volume_id, true);
						}

						cursor.moveToNext();
					}
				}
				if (cursor != null) {
					cursor.close();
				}

				// Jobs start after the rows are reset, so they see the status-2 rows as
				// unprocessed.
				ViewerClass.start_jobs();

				Toast.makeText(activity, "Downloading has been started.",
						Toast.LENGTH_LONG).show();
				Helper.AnalyticsEvent(activityContext, "Resume Download : all" , "clicked", "DownloadServiceActivity", 0);
			}
			return true;
		} else if (id == R.id.delete_all_downloads) {

			showDeleteAllDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initViews() {

		noDataText = (MyTextView) findViewById(R.id.no_data_text);
		progressBar = (ProgressBar) findViewById(R.id.pbProgressFull);
		gridView = (GridView) findViewById(R.id.gv_itemList);
		// The spinner shows until loadData either binds an adapter or shows the empty wall.
		progressBar.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		updateColumnCount();

		progressReceiver = new Broadcast_Progress();
		IntentFilter intentFilter = new IntentFilter(
				VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED);
		// Registering the same receiver with three filters adds three actions to it; a single
		// unregisterReceiver later removes all of them.
		registerReceiver(progressReceiver, intentFilter);

		IntentFilter intentFilter2 = new IntentFilter(
				VIEWERBroadcastConstant.VIEWER_ALL_PAGES_AVAILABLE);
		registerReceiver(progressReceiver, intentFilter2);

		IntentFilter intentFilter3 = new IntentFilter(
				VIEWERBroadcastConstant.VIEWER_DOWNLOAD_SERVICE_COMPLETE);
		registerReceiver(progressReceiver, intentFilter3);
	}

	private void updateColumnCount() {
		DisplayMetrics displayMetric = Helper.getScreenDisplay(activityContext);
		int width = displayMetric.widthPixels;
		int numColumns = 0;
		// Tablets get a fixed three columns; on phones Helper derives the count from the screen
		// width in pixels.
		if (getResources().getBoolean(R.bool.isTablet)) {
			numColumns = 3;
		} else {
			numColumns = Helper.getGridViewColumn(width);
		}

		gridView.setNumColumns(numColumns);
		gridView.invalidate();
	}

	public class Broadcast_Progress extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both page broadcasts perform the same re-query; the adapter is created here if the
			// screen started empty.
			if (intent.getAction().equals(
					VIEWERBroadcastConstant.VIEWER_BEST_FIT_GENERATED)) {

				Cursor cursor = dbService.getAlldata();
				// The adapter is only given a new cursor when at least one row exists, so an empty
				// result leaves the old rows on screen. A screen that opened empty has no adapter
				// yet, so the first rows bind one.
				if (cursor != null && cursor.getCount() > 0) {

					if (adapter == null) {
						bindAdapter(cursor);
					} else {
						adapter.update(cursor);
						// changeCursor closes the cursor it replaces, so each re-query hands
						// ownership of the new cursor to the adapter.
						adapter.changeCursor(cursor);
					}
				}
			}

			if (intent.getAction().equals(
					VIEWERBroadcastConstant.VIEWER_ALL_PAGES_AVAILABLE)) {

				Cursor cursor = dbService.getAlldata();
				if (cursor != null && cursor.getCount() > 0) {

					if (adapter == null) {
						bindAdapter(cursor);
					} else {
						adapter.update(cursor);
						adapter.changeCursor(cursor);
					}

				}
			}

			if (intent.getAction().equals(
					VIEWERBroadcastConstant.VIEWER_DOWNLOAD_SERVICE_COMPLETE)) {

				RWViewerLog
						.d(TAG,
								" Broadcast_Progress VIEWER_DOWNLOAD_SERVICE_COMPLETE");

				// The same test as updateMenuOptions, run again because finished downloads change
				// the statuses without a menu rebuild.
				if (isAllProcessed()) {

					if (startStopMenuItem != null) {
						RWViewerLog
								.d(TAG,
										" Broadcast_Progress start_stop_download hiding");

						startStopMenuItem.setVisible(false);
					}

				} else {
					// When some rows are pending, the title follows whether DownloadService is
					// actually running, so the label matches the real state even after the service
					// stops itself.
					boolean is_service_running = Helper.isMyServiceRunning(
							activityContext, DownloadService.class);
					RWViewerLog
							.d(TAG,
									" setMenuOptions start_stop_download showing  is_service_running "
											+ is_service_running);

					if (is_service_running) {

						startStopMenuItem
								.setTitle("Stop Download");
					} else {

						startStopMenuItem
								.setTitle("Resume Download");
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in initViews; all three filters go with this one call.
		unregisterReceiver(progressReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		RWViewerLog.d(TAG, " onResume");

		// Re-queries when the screen returns, because deletions or downloads may have happened in
		// other screens.
		refreshCursor();
	}

	/**
	 * Does nothing to the grid when no adapter was ever bound, that is, when the screen started
	 * empty and no page broadcast has brought rows since. It always rebuilds the options menu.
	 */
	public void refreshCursor() {
		RWViewerLog.d(TAG, " refreshCursor");

		Cursor newCursor = dbService.getAlldata();
		// The adapter reference is the only signal that a grid exists; the empty wall it may
		// switch to hides the grid again.
		if (newCursor != null && adapter != null) {

			adapter.update(newCursor);
			adapter.changeCursor(newCursor);

			if (newCursor.getCount() < 1) {
				showEmptyWall();
			}

		}

		// Forces onCreateOptionsMenu to run again, which re-inflates both menu items and re-runs
		// updateMenuOptions.
		invalidateOptionsMenu();

	}

	public void showEmptyWall() {
		RWViewerLog.d(TAG, " showEmptyWall ");

		gridView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		noDataText.setVisibility(View.VISIBLE);
		noDataText.setText(R.string.no_downloads_txt);
		// These null checks matter because loadData can call this from onCreate before the options
		// menu has been created.
		if (deleteAllMenuItem != null) {
			deleteAllMenuItem.setVisible(false);

		}
		if (startStopMenuItem != null) {
			RWViewerLog.d(TAG, " showEmptyWall start_stop_download hiding");

			startStopMenuItem.setVisible(false);
		}
	}

	private void loadData() {
		DBDownloadService localDBDetail = new DBDownloadService();
		Cursor localCursor = localDBDetail.getAlldata();
		// Leaving the adapter null here is what later makes refreshCursor skip the grid and the
		// page broadcasts bind a new adapter.
		if ((localCursor == null) || (localCursor.getCount() <= 0)) {
			showEmptyWall();
		} else {

			bindAdapter(localCursor);
		}
	}

	private void bindAdapter(Cursor cursor) {

		progressBar.setVisibility(View.GONE);
		noDataText.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);

		// Must receive this activity, not another context: the adapter casts its context to
		// DownloadServiceActivity to route card clicks.
		adapter = new DownloadServiceAdapter(activity, cursor, 0);

		gridView.setAdapter(adapter);
	}

	private void updateMenuOptions() {
		// An empty table counts as all processed, so the Start/Stop item is hidden rather than
		// given a title.
		if (isAllProcessed()) {
			RWViewerLog
					.d(TAG,
							" setMenuOptions start_stop_download hiding ");
			startStopMenuItem
					.setVisible(false);
		} else {

			boolean is_service_running = Helper.isMyServiceRunning(activityContext,
					DownloadService.class);

			RWViewerLog
					.d(TAG,
							" setMenuOptions start_stop_download showing  is_service_running "
									+ is_service_running);

			if (is_service_running) {

				startStopMenuItem
						.setTitle("Stop Download");
			} else {

				startStopMenuItem
						.setTitle("Resume Download");
			}
		}
	}

	/**
	 * Returns true when there are no rows or no row has status 0 or 2; the cursor is always closed
	 * before returning. For example, statuses [1, 1] give true and [1, 2] give false.
	 */
	private boolean isAllProcessed() {

		DBDownloadService localDBDetail = new DBDownloadService();
		Cursor localCursor = localDBDetail.getAlldata();
		boolean all_processed = true;
		if ((localCursor != null) && (localCursor.getCount() > 0)) {

			while (!localCursor.isAfterLast()) {
				int is_processed = localCursor.getInt(localCursor.getColumnIndex("is_processed"));
				if(is_processed == 0
						|| is_processed == 2){
					all_processed = false;

				}
				localCursor.moveToNext();

			}

		}

		RWViewerLog.d(TAG,
				" setMenuOptions all_processed " + all_processed);
		if (localCursor != null) {
			localCursor.close();
		}

		return all_processed;
	}
}
