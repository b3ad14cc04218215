package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;

import com.ralvotor.whitelabel.EPaper.download.DownloadLoader;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.StoragePath;

import java.io.File;

/**
 * Reads a URL's payload from a file in app storage, named by StoragePath.getFileName(url), or
 * downloads it through DownloadLoader into that same file.
 */
public class DataProvider {
    private String url, fileName, storagePath;
    private Context context;

    public DataProvider(Context context, String url) {
        this.context = context;
        this.url = url;
        storagePath = StoragePath.getStoragePath(context);
        fileName = StoragePath.getFileName(url);
    }

    /**
     * This method returns the stored data if it is available in the cache
     * and is younger than 30 minutes; otherwise it deletes the stale file and
     * downloads the data again when the network is available.
     *
     * @return String fetched data from cache if not expired, newly downloaded data, the stale cache when offline, or null
     */
    public String getData() {
        String data = null;
        File mFile = StoragePath.checkFileExist(storagePath + fileName);
        // 1800000 ms is 30 minutes. A file modified 29 minutes ago is served from disk, and one
        // modified 31 minutes ago is deleted and fetched again.
        if (mFile != null && System.currentTimeMillis() - mFile.lastModified() < 1800000) {
            data = Helper.readData(mFile);
        } else {
            // A stale file is deleted only when the network is available; offline, it is still read.
            if (Helper.isNetworkAvailable(context)) {
                if (mFile != null) {
                    mFile.delete();
                }
                DownloadLoader downloader = new DownloadLoader(context, url, storagePath, fileName);
                data = downloader.downloadFile();
            } else if (mFile != null) {
                data = Helper.readData(mFile);
            }
        }
        return data;
    }

    /**
     * This method returns the cached data when the network is not available
     * and a cached file exists; otherwise it downloads the data from the server.
     *
     * @return String fetched data from cache when offline or new data from server after downloading
     */
    public String getDataOnDemand() {
        String data = null;
        File mFile = StoragePath.checkFileExist(storagePath + fileName);
        // The cache is read only when offline. With a network, this always downloads, even if a
        // fresh file exists.
        if (mFile != null && !Helper.isNetworkAvailable(context)) {
            data = Helper.readData(mFile);
        } else {
            DownloadLoader downloader = new DownloadLoader(context, url, storagePath, fileName);
            data = downloader.downloadFile();
        }
        return data;
    }

}
