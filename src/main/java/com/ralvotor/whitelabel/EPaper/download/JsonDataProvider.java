/*
 * Returns a URL's content, preferring a fresh download and using the cached file only when
 * offline. If a cache file exists and there is no network, it reads that file. Otherwise it
 * downloads through Downloader and reads the file that was just written.
 */
package com.ralvotor.whitelabel.EPaper.download;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.io.File;

public class JsonDataProvider {
	Context context;
	private String data = "";
	private String url;

	public JsonDataProvider(Context cxt, String _url) {
		context = cxt;
		url = _url;
	}

	public String getDownloadedData() {
		File cacheFile = CacheUtility.getExistedCacheByUrl(context, url);
		data = null;
		// With a network, even a cached URL is downloaded again. Offline with no cache, the
		// download fails and the result is null.
		if (cacheFile != null && !Helper.isNetworkAvailable(context)) {
			data = Helper.readData(cacheFile);
		} else {
			Downloader downloader = new Downloader(url, context);
			if (downloader.downloadFile()) {
				WLLog.i("JsonDataProvider : getDownloadedData :: success download");
				cacheFile = CacheUtility.getExistedCacheByUrl(context, url);
				if (cacheFile != null) {
					data = Helper.readData(cacheFile);
				}
			}
		}
		return data;
	}
}
