/*
 * Background task that fetches one page's plugin data for a volume unless it is already stored.
 * doInBackground checks the per-page plugin path first. When the file is absent, it builds the
 * request URL from the API base and the plugin key and lets PerPdf_PluginLoader download it; that
 * loader also broadcasts the page number.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;

public class PerPluginDownloaderAsync extends AsyncTask<Void, String, Boolean> {
	private int pageNum = 0;
	/**
	 * Static, so every task shares the context of the most recently constructed one.
	 */
	private static Context context = null;
	private String volumeId = null;
	private String pluginKey = null;


	public PerPluginDownloaderAsync(Context context, String volumeId, String pluginKey, int pagenum) {
		PerPluginDownloaderAsync.context = context;
		this.volumeId = volumeId;
		this.pluginKey = pluginKey;
		this.pageNum = pagenum;
	   }
	
	/**
	 * The path comes from the volumeId field, the same volume the download uses.
	 */
	public boolean CheckPerPluginExist()
	{
	      RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync CheckPerPluginExist :: pagenum " + pageNum);
	      // get filepath
	      String filePath = PathHelper.getPerPluginPath(volumeId, pageNum);
	      File fPlugin = PathHelper.checkFileExist(context, filePath);
		  boolean isPluginExists = false;
		  if (fPlugin != null) 
		  {
			  isPluginExists = true;
		  }
		  RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync CheckPerPluginExist :: isPluginExists " + isPluginExists);
		  return isPluginExists;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync doInBackground :: starts " );
		Boolean pluginStatus = false;
		
		// When the file already exists, no download or broadcast happens and the result stays
		// false, so true means only that this run downloaded the file.
		if (CheckPerPluginExist())
		{
			RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync doInBackground " + " alreadyExists ");
		}
		else
		{
			RWViewerLog.d("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync doInBackground " + " already not Exists ");
	        // For example, a plugin key K yields the API base URL followed by
	        // "v1/page/plugins/page_key/K".
	        String sourceUrl = APIURLHelper.getAPIBaseURLForGetReq(context) + "v1/page/plugins/page_key/" + pluginKey;
	        // The download goes to fileName inside targetDir. fileDir is the full path checked
	        // afterwards, built by the same getPerPluginPath call that CheckPerPluginExist uses.
	        String fileName = PathHelper.getPerPluginFileName(volumeId, pageNum);
	        String targetDir = PathHelper.getPerPluginDir(volumeId);
	        String fileDir = PathHelper.getPerPluginPath(volumeId, pageNum);
	        PerPdf_PluginLoader loader= new PerPdf_PluginLoader(context, sourceUrl, targetDir, fileName, fileDir, pageNum);
	        pluginStatus = loader.getPluginStatus();
		}
        
		return pluginStatus;
	}

}
