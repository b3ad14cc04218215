/*
 * Fetches text from a URL, writes it to a named file in a storage folder, and returns the fetched
 * text. downloadFile resolves the folder through StoragePath. fetchAndSave then fetches on the
 * calling thread and starts a background thread that writes a hidden temporary file, whose name
 * has a leading dot, and renames it to the final name. The caller gets the content back before the
 * file write has finished.
 */
package com.ralvotor.whitelabel.EPaper.download;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.StoragePath;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadLoader {

    private String url;
    private String dirPath;
    private String fileName;


    public DownloadLoader(Context context, String url, String dirPath, String fileName) {
        super();
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;


    }


    /**
     * A non-null result only means the fetch worked; the file is written later on another thread.
     * If the fetch returns null, getBytes fails inside the thread's catch and no file is written.
     */
    private String fetchAndSave(final String tempPath, final String finalPath) throws Exception {
        String content = null;
        try {
            content = getJSONFromURLV2(url);
            final String fileContent = content;
            new Thread() {
                @Override
                public void run() {
                    try {
                        byte[] bytes = fileContent.getBytes();
                        FileOutputStream out = new FileOutputStream(tempPath);
                        out.write(bytes);
                        out.close();
                        final File source = new File(tempPath);
                        final File dest = new File(finalPath);
                        // Writing under the temporary name first means the final name appears only
                        // after all the content has been written.
                        source.renameTo(dest);
                    } catch (Exception e) {
                    }
                }
            }.start();


        } catch (Exception e) {

        }

        return content;
    }


    /**
     * Reads the response body line by line and joins the lines with no separator, so "a\nb"
     * becomes "ab"; any failure returns null.
     */
    public static String getJSONFromURLV2(String url) {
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
            // Closing the buffered stream also closes the connection's input stream that it wraps.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }
        return data;
    }


    public String downloadFile() {
        String content = null;
        try {
            final File dir = StoragePath.createDirPath(dirPath);

            if (dir != null) {
                // Example: folder /x with fileName data.json gives /x/data.json and the temporary
                // path /x/.data.json.
                String filePath = dir.toString() + "/" + fileName;
                String fileTempPath = dir.toString() + "/." + fileName;

                content = fetchAndSave(fileTempPath, filePath);
            } else {
                // StoragePath gave no folder, so nothing is fetched.
                content = null;
            }

        } catch (Exception e) {
        }


        return content;
    }


}
