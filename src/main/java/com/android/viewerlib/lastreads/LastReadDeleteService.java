/*
 * Deletes stored volume folders on a background thread. Each start request carries a list of
 * volume ids, and onStartCommand posts it to a HandlerThread created in onCreate. The posted task
 * copies the list and start id into shared fields, then runs deleteRunnable, which renames each
 * folder, clears it, logs whether it is gone and stops the service for that start id. All tasks
 * run on the one worker looper, so requests are handled one after another and the shared fields
 * are never read by two tasks at once.
 */
package com.android.viewerlib.lastreads;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.android.viewerlib.coredownloader.Filemanager;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;
import java.util.ArrayList;

public class LastReadDeleteService extends Service {

	
	
	private ArrayList<String> volumeIds;
	private Handler handler;
	private int currentStartId;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to a worker thread, so the posted delete runnable runs off the main thread.
		HandlerThread thread = new HandlerThread("LastReadDeleteService");
		thread.start();
		handler = new Handler(thread.getLooper());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		RWViewerLog.d("com.android.viewerlib.lastreads.LastReadDeleteService","LastReadDeleteService::onDestroy>>>>>>>>>>>");
		handler.getLooper().quit();
		stopSelf();
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		RWViewerLog.d("com.android.viewerlib.lastreads.LastReadDeleteService","LastReadDeleteService::onStartCommand>>>>>>>>>>>");
		intent.getStringExtra("flag");
		
		// Each start posts its own list, so every request's ids are deleted in turn. A
		// null list deletes nothing.
		final ArrayList<String> ids = intent.getStringArrayListExtra("volumeids");
		final int id = startId;
		RWViewerLog.d("com.android.viewerlib.lastreads.LastReadDeleteService","LastReadDeleteService::onStartCommand::deletevolumes>>>>>>>>>>>");
		handler.post(new Runnable() {
			@Override
			public void run() {
				volumeIds = ids;
				currentStartId = id;
				deleteRunnable.run();
			}
		}); 
		
		// Redelivers the intent if the process dies before stopSelf, so the same ids are tried
		// again.
		return START_REDELIVER_INTENT;
	}
	
	
	Runnable deleteRunnable = new Runnable() {
		
		@Override
		public void run() {
			
			if(volumeIds!=null){
			for(int i=0;  i < volumeIds.size(); i++) {
				RWViewerLog.d("com.android.viewerlib.lastreads.LastReadDeleteService","LastReadDeleteService::deletevolumes "+volumeIds.get(i));
				String path = Filemanager.getCurrentViewerPath(getApplicationContext());
				// The id is appended directly to the viewer path: id 42 under base B gives B42,
				// which is then renamed to B42 followed by the current millisecond count.
				path = path + volumeIds.get(i);
				// Rename first so the old path is free before the slow delete
				String newPath = path + System.currentTimeMillis();
				File from = new File(path);      
			    File to = new File(newPath);
			    if(!from.renameTo(to)) {
			    	// If the rename fails, the folder is cleared under its original path instead.
			    	to = from;
			    }
			    
			    
			    newPath = to.getAbsolutePath();
			    Helper.clearExtFile(newPath);
			    File checkExists = new File(newPath);
			    
			    if(checkExists.exists()) {
			    	RWViewerLog.d("com.android.viewerlib.lastreads.LastReadDeleteService","Directory found path "+newPath);
			    	
			    }
			    
			    else {
			    	RWViewerLog.d("com.android.viewerlib.lastreads.LastReadDeleteService","Directory removed properly path "+newPath);
			    }
			}
			}
			// Stops only if no newer start has arrived since this id, so requests still queued on
			// the worker continue to run.
			stopSelf(currentStartId);
		}
	};
	
	
	
}
