/*
 * Downloads a URL's text and stores it in the cache file that CacheUtility derives from the URL,
 * returning success and also keeping it in a field. downloadFile encodes spaces and '>' in the
 * URL, fetches the body, and copies it to the cache file in 1 KB chunks while tracking a
 * percentage. Any exception, including a failed fetch, ends in false.
 */
package com.ralvotor.whitelabel.EPaper.download;

import android.content.Context;

import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.networkmanager.NetworkManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    private String url;
    /**
     * Keeps the URL unencoded, so the cache file is named from the URL as passed in;
     * JsonDataProvider looks files up by that same raw URL.
     */
    private String cacheKey;
    private boolean downloadSuccessful;
    private Context context;

    public Downloader(String _url, Context context) {
        WLLog.d("Downloader.Downloader() :: start");
        url = _url;
        cacheKey = _url;
        downloadSuccessful = false;
        this.context = context;
        WLLog.d("Donloader.Downloader() :: end");
    }
    /**
     * Joins the response lines with no separator and returns null on any failure.
     */
    private String fetchContent(String url) {

        InputStream in = null;
        StringBuffer stringBuffer = new StringBuffer();
        String data = null;
        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            connection.connect();
            in = new BufferedInputStream(connection.getInputStream());

            BufferedReader bufferedReader = new BufferedReader(new
                    InputStreamReader(in));
            String inputLine = "";
            while ((inputLine = bufferedReader.readLine()) != null) {
                stringBuffer.append(inputLine);
            }
            data = stringBuffer.toString();
        } catch (Exception e) {
            data = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }
        return data;
    }

    public boolean downloadFile() {
        try {
            // The cache path is worked out from the raw key before the URL is encoded.
            final String filePath = CacheUtility.getCacheFile(CacheUtility.getCustomCacheDir(context), cacheKey).toString();
            // Example: "a b>c" becomes "a%20b%3Ec"; no other characters are changed.
            String newstr = url.replace(">", "%3E");
            newstr = newstr.replace(" ", "%20");
            String content = null;
            WLLog.d("Downloader : url "+newstr);

            WLLog.d("Downloader : NetworkManager starts");
            NetworkManager networkManager = new NetworkManager(context) {
                @Override
                public void doWhenDisconnected() {
                    WLLog.d("Downloader : No Network Available ");

                }
            };
            content = fetchContent(newstr);
            // A null fetch result throws here and ends in the outer catch with false. Empty
            // content gives a length of 0, but the loop never runs, so there is no division by
            // zero.
            long fileLen = content.length();
            InputStream input = new ByteArrayInputStream(content.getBytes());
            FileOutputStream output = new FileOutputStream(filePath);
            try {
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            long last_percent = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Example: for 2048 characters the first 1024-byte chunk gives 50; the value is
                // only stored in last_percent.
                long percent = (total * 100) / fileLen;
                if (percent % 10 == 0 && last_percent != percent) {

                    last_percent = percent;
                }
                output.write(data, 0, count);
            }
            input.close();
            } finally {
            output.close();
            }
            downloadSuccessful = true;
        } catch (Exception e) {
            downloadSuccessful = false;
        }
        WLLog.d("Downloader : Download status " + downloadSuccessful);
        return downloadSuccessful;
    }

    /**
     * Reports the result of the last downloadFile call, and false before any call.
     */
    public boolean isDownloadSuccessful() {
        return downloadSuccessful;
    }


    /**
     * Leaves the URL, key and context null, so downloadFile on this object ends in its catch and
     * returns false.
     */
    public Downloader(Context context) {
        WLLog.d("Downloader.Downloader(context)");
    }
}
