/*
 * Background service that downloads queued volumes one at a time. onStartCommand records the
 * preview flag and posts downloadRunnable on a handler. The runnable reads a row from
 * DBDownloadService and either starts a ContentDownloader for that volume, or broadcasts
 * completion and stops the service when no row is returned. When an all-pages-available broadcast
 * arrives, the receiver marks that volume processed and, unless the viewer activity is open, posts
 * the runnable again to pick up the next row.
 */
package com.android.viewerlib.serviceManager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;

import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.BestFitGenerator;
import com.android.viewerlib.downloadmanager.ContentDownloader;
import com.android.viewerlib.general.HQDelivery;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.RemoteLogger;

public class DownloadService extends Service{
	/**
	 * Passed to each ContentDownloader; refreshed by every start command and false when the extra
	 * is absent.
	 */
	private boolean preview = false;


	/**
	 * Set only in onStartCommand and used for broadcasts and CurrentVolume; it stays null until
	 * the first start command.
	 */
	private DownloadService service;
	/**
	 * Tears down the previous volume before recording the new one in CurrentVolume, then announces
	 * the start with vol_id. An RWException is only logged, and nothing here posts the runnable
	 * again.
	 */
	private void startDownloadProcess(String vol_id, String vol_type, String vol_name, String title_id, String title_name){
		RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService start_download_process vol_id "+ vol_id);
		RemoteLogger.logRemote("DownloadService :: start_download_process");
		clear_current_volume();

		CurrentVolume.SetVolumeId(service,vol_id, vol_name, title_id, title_name);
		CurrentVolume.setVolumeType(vol_type);
		Intent iAddernew = new Intent(VIEWERBroadcastConstant.VIEWER_DOWNLOAD_INITITATED);
		iAddernew.putExtra("vol_id", vol_id);
		service.sendBroadcast(iAddernew);
		ContentDownloader downloader = new ContentDownloader(this, preview);
		try {
			downloader.download_process_start();
		} catch (RWException e) {
			RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService RWException :: e.message " +e.getMessage());
		}
	}


	/**
	 * Stops the running downloader and best-fit generator, resets the page to 0 and destroys the
	 * core; it runs before every new download and on destroy.
	 */
	public void clear_current_volume()
	{
		RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService", "clear_current_volume  ");
		ContentDownloader.Killprocess();
		BestFitGenerator.getInstance().Killprocess();
		CurrentVolume.setCurrentPageNum(0);
		HQDelivery.doDestroyCore();
	}



	@Override
	public IBinder onBind(Intent intent) {
		RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService onBind");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService onCreate");
		// Created here so that onStartCommand, which always follows onCreate, can post to it.
		handler = new Handler();
		IntentFilter filter = new IntentFilter();
		filter.addAction(VIEWERBroadcastConstant.VIEWER_ALL_PAGES_AVAILABLE);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the service.
		registerReceiver(allPagesReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService onDestroy ");
		clear_current_volume();
		unregisterReceiver(allPagesReceiver);
	}


	/**
	 * Takes one queued volume per run; it is posted from onStartCommand and again after each fully
	 * downloaded volume.
	 */
	Runnable downloadRunnable = new Runnable() {

		@Override
		public void run() {
			RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run");
			DBDownloadService DDS = new DBDownloadService();
			Cursor cursor = DDS.getdata();
			if(cursor != null && cursor.getCount() > 0){

				RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside if " );

				String vol_id = cursor.getString(cursor.getColumnIndex("vid"));
				RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService",
						"downloadContent :: volume_id "+ vol_id);
				String vol_name = cursor.getString(cursor.getColumnIndex("name"));
				String vol_type = cursor.getString(cursor.getColumnIndex("type"));
				String title_id = "0";
				RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside if title_id 0");
				// getColumnIndex returns -1 for a missing column, so title_id stays "0" and
				// title_name stays "" when the query lacks those columns.
				if(cursor.getColumnIndex("title_id") != -1){
					title_id = cursor.getString(cursor.getColumnIndex("title_id"));
				RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside if title_id " + title_id);
				}
				String title_name = "";
				RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside if title_name ");
				if(cursor.getColumnIndex("title_name") != -1){
					title_name = cursor.getString(cursor.getColumnIndex("title_name"));
				RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside if title_name " + title_name);
				}
		
				// All values are read before closing, since a closed cursor can no longer be read.
				if(cursor!=null)
				cursor.close();
				startDownloadProcess(vol_id, vol_type, vol_name, title_id, title_name);
			}
			else{
				RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService downloadContent :: run inside else  " );
				if(cursor!=null)
				cursor.close();
				// Nothing is queued, so completion is announced and stopSelf leads to onDestroy,
				// which clears state and unregisters the receiver.
				Intent iAddernew = new Intent(VIEWERBroadcastConstant.VIEWER_DOWNLOAD_SERVICE_COMPLETE);
				service.sendBroadcast(iAddernew);
				DownloadService.this.stopSelf();
			}
		}
	};
	private Handler handler;



	@Override
	public int onStartCommand(Intent intent, int flag, int startid) {
		RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService onStartCommand");
		service = this;
		try{
			// After a sticky restart the intent can be null; the resulting exception is caught and
			// preview keeps its earlier value.
			preview = intent.getBooleanExtra("isPreview", false);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		handler.post(downloadRunnable);
		// START_STICKY asks the system to recreate the service if it is killed, which reruns this
		// method and the queue.
		return START_STICKY;
	}

	private final BroadcastReceiver allPagesReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService BroadcastReceiver :: action "+ action);
			if (action.equals(VIEWERBroadcastConstant.VIEWER_ALL_PAGES_AVAILABLE)) {
				RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService BroadcastReceiver :: inside if ");
				String volId = intent.getStringExtra("volume_id");
				DBDownloadService DDS = new DBDownloadService();
				// Marks the finished volume before the runnable is re-posted, because the runnable
				// queries the table again.
				DDS.markProcessed(volId);
				RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService",
						"BroadcastReceiver  VIEWER_ALL_PAGES_AVAILABLE markProcessed volume_id "+ volId);
				RemoteLogger.logRemote("DownloadService :: All page successfully downloaded");
				RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService BroadcastReceiver :: inside if _viewerActivityopened " +CurrentVolume._viewerActivityopened );
				// With the viewer open, no next download starts; the queue resumes only on a later
				// start command.
				if(!CurrentVolume._viewerActivityopened )
				{
					RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadService BroadcastReceiver :: inside if _viewerActivityopened " +
							"inside if ");
					handler.post(downloadRunnable);
				}
			
			}
		}
	};
}
