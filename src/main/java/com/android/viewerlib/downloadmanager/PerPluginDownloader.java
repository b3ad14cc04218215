/*
 * Starts background downloads of plugin data for one page, taking the volume id and the plugin
 * list from CurrentVolume. The constructor does this work at once. A missing volume id or plugin
 * list raises RWException, which the constructor only logs.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.viewerlib.constant.RWExceptionCodes;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.RWException;
import com.android.viewerlib.utility.RWViewerLog;

public class PerPluginDownloader{
	/**
	 * Static, so every instance shares the context of the most recently constructed one.
	 */
	private static Context context = null;
	private static String logTag = "com.ralvotor.app.viewer.PerPluginDownloader";
	private int pageNum = 0;

	public PerPluginDownloader(Context context, int pagenum){
		PerPluginDownloader.context = context;
		this.pageNum = pagenum;
		try {
			download_process_start();
		} catch (RWException e) {
			RWViewerLog.d(logTag + " RWException :: e.message " + e.getMessage());
		}
	}
	
	public void download_process_start() throws RWException
	{
		RWViewerLog.d(logTag + " download_process_start :: starts ");
		
		if(CurrentVolume.getVolumeId() == null || CurrentVolume.getPluginList() == null)
		{
			throw new RWException(RWExceptionCodes.VIEWER_NULL_VALUES, "Volume id or Plugin List can not be blank" );
		}
		 // Each plugin whose number equals pageNum gets its own task, so duplicate entries start
		 // duplicate downloads, each with its own plugin key.
		 for (int i = 0; i < CurrentVolume.getPluginList().size(); i++) 
		 {
			  if (CurrentVolume.getPluginList().get(i).getNum() == pageNum)
			  { 
				  RWViewerLog.d(logTag + " download_process_start :: MATCH>>>>>>>>>>>>> pagenum " + pageNum);
				  AsyncTask<Void, String, Boolean> downloadManagerAsync = new PerPluginDownloaderAsync(context,
						  CurrentVolume.getVolumeId(),
						  CurrentVolume.getPluginList().get(i).getKey(), pageNum);	  
				  // On API 11 and later the tasks go to the thread pool, so they run in parallel
				  // rather than on the default serial executor.
				  if (Build.VERSION.SDK_INT >= 11)
					  downloadManagerAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				  else
					  downloadManagerAsync.execute();
			  } 
		 }
	}
	
}
