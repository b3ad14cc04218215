/*
 * Singleton that shows and updates a download-progress notification for each volume. It takes the
 * id, title and page count from CurrentVolume, and the on/off switch from a DBDownloadService row.
 * processNotification is the main entry: progress 0 creates the notification, values below 100
 * update it, and 100 or more marks it complete. notificationHaulted and resumeNotification post
 * the network-error state and the resume state. buildNotificationBuilder stores the builder and
 * notificationManager fields, and showProgress and notifyDownloadComplete reuse them, so a build
 * must run before either of them. Notification ids are volume ids parsed with Integer.parseInt, so
 * a volume id that is not numeric throws NumberFormatException.
 */
package com.android.viewerlib.serviceManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.viewerlib.R;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.broadcasts.DownloadResumeReceiver;
import com.android.viewerlib.broadcasts.DownloadSkipReceiver;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.RWViewerLog;

/**
 * This is not the Android Notification class. It keeps builder state that lasts between calls for
 * the current volume.
 */
public class Notification {

    /**
     * Created the first time getInstance is called, then shared by every caller.
     */
    private static Notification instance;

    /**
     * The builder most recently made by buildNotificationBuilder. showProgress,
     * notifyDownloadComplete and notificationHaulted update it in place.
     */
    private NotificationCompat.Builder builder;

    private NotificationManager notificationManager;

    /**
     * Starts at 1 and is replaced by a volume id. Posting again with the same id replaces the
     * notification already shown rather than adding a new one.
     */
    int notificationId = 1;

    private Notification() {
        super();
    }

    public static Notification getInstance() {
        if (instance == null) {
            instance = new Notification();
        }
        return instance;
    }

    /**
     * setProgress(0, 0, false) removes the progress bar. The method needs builder and
     * notificationManager to have been set by an earlier build.
     */
    private void notifyDownloadComplete() {
        builder
                .setContentText("Download complete")
                .setProgress(0, 0, false);
        notificationManager.notify(notificationId, builder.build());
    }

    private void createNotification(Context context, Boolean hasAction) {

        // A volume id of "42" becomes 42, which is used both as the notification id and as the
        // PendingIntent request code.
        notificationId = Integer.parseInt(CurrentVolume.getVolumeId());
        RWViewerLog.d("com.android.viewerlib.serviceManager.Notification createNotification id " + notificationId);

        Intent writeActivity = new Intent(context, PdfViewerActivity.class);
        writeActivity.putExtra("volume_id", CurrentVolume.getVolumeId());
        writeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent;

        // FLAG_IMMUTABLE exists only from API 23 (M), so older devices pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Using notificationId as the request code gives each volume its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
            pendingIntent = PendingIntent.getActivity(context, notificationId, writeActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationId, writeActivity, 0);
        }

        // This path always asks for the "skip" action, so when hasAction is true the progress
        // notification shows "Skip this".
        String action = "skip";

        // The builder returned here is the same object just stored in the field builder, so later
        // updates change this notification.
        NotificationCompat.Builder builder = buildNotificationBuilder(pendingIntent, context, hasAction, action);

        NotificationManager notificationManager;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            RWViewerLog.d("com.android.viewerlib.serviceManager.Notification", " buildNotification setting channel for android O>> ");
            builder.setChannelId("updates");
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = "Updates";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("updates", name, importance);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Besides returning the builder, this replaces the fields builder and notificationManager,
     * which the progress and completion updates rely on.
     */
    private NotificationCompat.Builder buildNotificationBuilder(PendingIntent pendingIntent, Context context, Boolean hasActions, String action) {
        String titleStr;

        builder = new NotificationCompat.Builder(context);

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            RWViewerLog.d("com.android.viewerlib.serviceManager.Notification", " buildNotification setting channel for android O>> ");
            builder.setChannelId("updates");
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = "Updates";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("updates", name, importance);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // A volume name "Vol 3" with title "Book" gives "Vol 3, Book". With a null or empty title
        // the result is just "Vol 3".
        if (CurrentVolume.getTitleName() == null || CurrentVolume.getTitleName().equals("")) {
            titleStr = CurrentVolume.getVolumeName();
        } else {
            titleStr = CurrentVolume.getVolumeName() + ", " + CurrentVolume.getTitleName();
        }

        builder.setContentTitle(titleStr)
                .setContentText("Download in progress")
                .setSmallIcon(R.drawable.ic_download)
                .setContentIntent(pendingIntent);

        if (hasActions) {
            if (action.equals("skip")) {
                RWViewerLog.d("com.android.viewerlib.serviceManager.Notification Clicked on Skip ");
                Intent skip = new Intent(context, DownloadSkipReceiver.class);
                // The receiver gets the volume as an int under "vol_id", not as the String used
                // for the activity extra.
                skip.putExtra("vol_id", notificationId);
                // The request code comes from the current time cast to int, so each action
                // PendingIntent is separate and does not overwrite the one for the content tap.
                PendingIntent skipP = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), skip, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.addAction(R.drawable.resume, "Skip this", skipP);
            } else if (action.equals("resume")) {
                Intent resume = new Intent(context, DownloadResumeReceiver.class);
                resume.putExtra("vol_id", notificationId);
                PendingIntent resumeP = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), resume, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.addAction(R.drawable.pause, "Resume", resumeP);
            }
        }

        return builder;
    }

    /**
     * Returns true only when the row for the current volume has show_notification equal to 1. A
     * null cursor or an empty cursor gives false, and the cursor is closed in every case.
     */
    private boolean isNotificationEnabled() {
        Cursor cursor = new DBDownloadService().getdata(CurrentVolume.getVolumeId());

        try {
            if (cursor != null && cursor.getCount() > 0) {

                int showNotification = cursor.getInt(cursor.getColumnIndex("show_notification"));

                if (showNotification == 1) {
                    return true;
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * progress_value is on a 0–100 scale. Page 5 of 20 shows "Download in progress 5/20".
     */
    private void showProgress(int progress_value, int current_page) {
        RWViewerLog.d("com.android.viewerlib.serviceManager.Notification showNotification progress_value " + progress_value);

        builder.setContentText("Download in progress " + current_page + "/" + CurrentVolume.getPageCount())
                .setProgress(100, progress_value, false);

        notificationManager.notify(notificationId, builder.build());
    }

    public void clearNotification(Context context, String volId) {

        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // volId must be numeric. It must match the id used when the notification was posted.
        notificationManager.cancel(Integer.parseInt(volId));
    }

    /**
     * Does nothing when no builder has been made yet. The id comes from volId rather than from
     * notificationId.
     */
    public void notificationHaulted(String volId, int progressValue) {
        if (builder != null) {
            builder
                    .setContentText("Download Stopped - Network error")
                    .setProgress(100, progressValue, false);

            notificationManager.notify(Integer.parseInt(volId), builder.build());
        }
    }

    public void processNotification(Context context, int progress_value, int page_processed) {

        boolean notificationEnabled = isNotificationEnabled();
        if (notificationEnabled) {
            // Progress 0 always builds a fresh notification with the Skip action.
            if (progress_value == 0) {
                RWViewerLog.d("com.android.viewerlib.serviceManager.Notification createNotification progress_value " + progress_value);
                createNotification(context, true);
            } else if (progress_value < 100) {
                // A builder can be missing when progress arrives before any 0 call. One is created
                // first so showProgress has something to update.
                if (builder == null) {
                    RWViewerLog.d("com.android.viewerlib.serviceManager.Notification createNotification mBuilder null "
                    );
                    createNotification(context, true);
                }
                RWViewerLog.d("com.android.viewerlib.serviceManager.Notification createNotification updating progress_value " + progress_value);
                // Negative values also reach this branch, because it only tests for values below
                // 100.
                showProgress(progress_value, page_processed);
            } else {
                RWViewerLog.d("com.android.viewerlib.serviceManager.Notification createNotification complete " + progress_value);
                // Rebuilding with hasAction false drops the Skip button before the text changes to
                // complete.
                createNotification(context, false);
                notifyDownloadComplete();
            }

        } else {
            // When notifications are turned off for this volume, any notification already shown
            // for it is removed.
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(Integer.parseInt(CurrentVolume.getVolumeId()));
        }
    }

    public void resumeNotification(Context context, int volId, Boolean hasAction, String action) {
        RWViewerLog.d("com.android.viewerlib.serviceManager.Notification resumeNotification id " + volId);
        // Storing volId here makes the "vol_id" extras added by buildNotificationBuilder carry
        // this volume.
        notificationId = volId;

        Intent writeActivity = new Intent(context, PdfViewerActivity.class);
        // The int id is turned into a String, so 42 becomes "42" to match the type that
        // createNotification puts in this extra.
        writeActivity.putExtra("volume_id", "" + volId);
        writeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // volId serves as both the request code and the notification id, so this replaces whatever
        // was shown for that volume.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, volId, writeActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = buildNotificationBuilder(pendingIntent, context, hasAction, action);

        NotificationManager notificationManager;

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            RWViewerLog.d("com.android.viewerlib.serviceManager.Notification", " buildNotification setting channel for android O>> ");
            builder.setChannelId("updates");
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = "Updates";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("updates", name, importance);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        notificationManager.notify(volId, builder.build());
    }
}
