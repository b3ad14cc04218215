package com.android.viewerlib.coredownloader;

import android.content.Context;

import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;

/**
 * This is not a loader class but calls loader when its not able to provide the data, otherwise gets the data from 
 * file system.
 *
 */
public class DataProvider {
	/**
	 * configurable file dir and file name in which the data will be stored in method getGeneralDownloadDir and 
	 * method getGeneralFilename respectively.
	 * url path used to fetch the data via loader class
	 */
	private String url;
	private Context context;
	private String downloadDir;
	private String fileName;
	public DataProvider(Context context,String url) {
		this.context = context;
		this.url = url;
		// The directory and file name are derived once from the context and url, so the same url
		// always maps to the same cache file.
		downloadDir = Filemanager.getGeneralDownloadDir(context);
		fileName = Filemanager.getGeneralFilename(url);
	}
	
	/**
	 * this is the method that gives priority to internal storage file first to read the data. Once the file is
	 * 30 mins old it comes to server to fetch the data from server
	 * @return
	 * String
	 */
	public String getData(){
		RWViewerLog.d("com.android.viewerlib.coredownloader.DataProvider",
				" getdata>> start >>" + System.currentTimeMillis());
		String data = null;
		/**
		 * checks for the cached file
		 */
		File file = Filemanager.checkFileExist(downloadDir + fileName);
		// The cache is used only while it is under 1800000 ms (30 minutes) old. An expired file is
		// deleted only when the network is available; offline, the expired file is still read.
		if (file != null
				&& (System.currentTimeMillis() - file.lastModified()) < 1800000) {
			RWViewerLog.d("com.android.viewerlib.coredownloader.DataProvider getData : file exists >>" + file.length());
			/**
			 * if found read data and parse with read data method of helper class
			 */
			data = Helper.readData(file);
		} else {
			RWViewerLog.d("com.android.viewerlib.coredownloader.DataProvider getData : file not exists>>");
			if (Helper.isNetworkAvailable(context)) {
				if (file != null) {
					file.delete();
				}
				/**
				 * if not found calls loader to fetch it from server.
				 */
				DownloadLoader loader = new DownloadLoader(context, url,
						downloadDir, fileName);
				// The response is returned at once while the cache file is written on a background
				// thread, so an immediate second call may find no file yet.
				data = loader.downloadFile_fullpath();
			} else if (file != null) {
				data = Helper.readData(file);
			}
		}
		RWViewerLog.d("com.android.viewerlib.coredownloader.DataProvider",
				" getdata>> end >>" + System.currentTimeMillis());
		return data;

	}
	
	
	/**
	 * this is the method that fetches the data from server, reading the cached file only when there is no network
	 * @return
	 * String
	 */
	public String getDataOnDemand(){
		String data = null;
	
		/**
		 * checks for the cached file
		 */
		File file = Filemanager.checkFileExist(downloadDir+fileName);
		RWViewerLog.d("com.android.viewerlib.coredownloader.DataProvider getData : :file="+file);
			if(file != null && !Helper.isNetworkAvailable(context)){
				RWViewerLog.d("com.android.viewerlib.coredownloader.DataProvider getData : file exists");
				/**
				 * if found read data and parse with read data method of helper class
				 */
				 data = Helper.readData(file);
			}else{

				RWViewerLog.d("com.android.viewerlib.coredownloader.DataProvider getData : file not exists");
				/**
				 * otherwise calls loader to fetch it from server. 
				 */
				DownloadLoader loader = new DownloadLoader(context, url,downloadDir, fileName);
				data = loader.downloadFile(false);
			}
	
		
		return data;
	
	}

}
