/*
 * Downloads a zipped native library into the directory from Filemanager.createFileDirSO, unpacks
 * it there, and then broadcasts that it is ready for the given volume. onStartCommand copies the
 * "volume_id" and "so_path" extras into fields and starts a DownloadTask. The task shows a toast
 * and notification 1 before it runs, downloads and unzips in the background, and returns a status
 * code. When it finishes, it acts on that code, cancels notification 1 and stops the service. The
 * task reads the fields volumeId and soPath after it starts, so a later start that comes before it
 * finishes replaces the values it uses.
 */
package com.android.viewerlib.serviceManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.android.viewerlib.R;
import com.android.viewerlib.coredownloader.Filemanager;
import com.android.viewerlib.coredownloader.RWDownloader;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;

/**
 * A started service, not a bound one. Each start that carries extras runs one DownloadTask, and
 * the end of that task stops the service.
 */
public class DownloadServiceHDVIEWER extends Service {// This class is to download the SO file

    private NotificationCompat.Builder notificationBuilder;

    /**
     * Set to this instance in onStartCommand so the inner task has a Context. It stays null until
     * the first start.
     */
    private DownloadServiceHDVIEWER service;

    /**
     * Copied from the "volume_id" extra and sent back unchanged in the success broadcast.
     */
    private String volumeId = null;

    /**
     * The library file name is appended to this value with no separator, so a base that ends in a
     * slash gives the base followed by "libmupdf_java.so.zip".
     */
    private String soPath;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onBind");
        // Returning null means nothing can bind, so the service only runs through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onDestroy ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onStartCommand");

        service = DownloadServiceHDVIEWER.this;

        // The system passes a null intent when it recreates a sticky service. With no extras there
        // is nothing to download, so the service only stays alive.
        if (intent == null) {
            return START_STICKY;
        }

        Bundle dataBundle = intent.getExtras();
        volumeId = dataBundle.getString("volume_id");

        soPath = dataBundle.getString("so_path");// URL base path for zip file.

        // AsyncTask moves the download off the main thread, so onStartCommand returns at once.
        new DownloadTask().execute();

        return START_STICKY;
    }

    /**
     * Returns 0 when no directory is available, 1 after a download and unzip that succeed, and 2
     * when either step fails.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... unsued) {

            File soDirectory = Filemanager.createFileDirSO(service);

            if (soDirectory == null) {
                return 0;
            }

            try {

                final String urlPath = soPath + "libmupdf_java.so.zip";
                RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER downloadContent :: url " + urlPath);

                final RWDownloader downloader = new RWDownloader(service, urlPath, null, "libmupdf_java.so.zip");

                // The download is written to a ".temp" path first. unzip then reads zipFilePath,
                // so a true status is taken to mean the zip is in place there.
                String zipFilePath = soDirectory + "/libmupdf_java.so.zip";
                String zipTempPath = zipFilePath + ".temp";

                try {
                    boolean status = downloader.startDownloadSO(zipTempPath, zipFilePath);
                    if (status) {
                        // Files are extracted straight into the library directory. Any exception
                        // from unzip is caught below and turned into status 2.
                        downloader.unzip(zipFilePath, soDirectory + "/");
                    } else {
                        return 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 2;
                }

            } catch (Exception e) {
                return 2;
            }

            return 1;

        }

        @Override
        protected void onPostExecute(Integer val) {
            super.onPostExecute(val);

            // Status 2 shows no toast and sends no broadcast. It still falls through to cancel the
            // notification and stop the service.
            if (val == 0) {
                Toast.makeText(service, "Directory not available.", Toast.LENGTH_LONG).show();
            } else if (val == 1) {
                RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER sending broadcast to SODownloadedReceiver ");
                // After downloading libmupdf_java.so. let the activity know about it
                Intent soDownloadReceiverIntent = new Intent("com.android.viewerlib.broadcasts.SODownloadedReceiver");
                soDownloadReceiverIntent.putExtra("volume_id", volumeId);
                service.sendBroadcast(soDownloadReceiverIntent);
            }

            NotificationManager notificationManager = (NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 matches the notification posted in onPreExecute.
            notificationManager.cancel(1);
            stopSelf();
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, which is why the toast
            // and the notification are created here.
            Toast.makeText(service, "Downloading HD Library", Toast.LENGTH_LONG).show();

            notificationBuilder = new NotificationCompat.Builder(service);
            notificationBuilder.setContentTitle("HD Library")
                    .setContentText("Downloading")
                    .setSmallIcon(R.drawable.ic_download);

            NotificationManager notificationManager;
            // Notification channels exist from API 26 on. Creating "updates" again on every run is
            // harmless because the platform keeps the settings of a channel that already exists.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                RWViewerLog.d("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER", " buildNotification setting channel for android O>> ");
                notificationBuilder.setChannelId("updates");
                notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                CharSequence name = "Updates";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel("updates", name, importance);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            } else {
                notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(1, notificationBuilder.build());

            super.onPreExecute();
        }
    }

}
