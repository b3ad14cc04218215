/*
 * Posts a low-priority media-style notification with a single play/pause action and a dismiss
 * handler. Construction builds and shows it at once. Each instance releases the previous media
 * session held in a static field and creates a new one, so only the latest session stays alive.
 * Both the action and the dismissal are sent as broadcasts to NotificationActionServices, using
 * the action strings from EvvolinConstants.
 */
package com.evvolin.livemidroll.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import com.evvolin.constants.EvvolinConstants;
import com.evvolin.livemidroll.R;

public class NotificationHandler {

    private Context context;
    private String title;
    private Boolean playing;
    private NotificationManager notificationManager;
    /**
     * Static so that the next handler can release the session created by the previous one.
     */
    private static MediaSessionCompat mediaSession;




    /**
     * The notification is posted from inside the constructor, so all fields must be set before
     * showNotification runs.
     */
    public NotificationHandler(Context context,NotificationManager  notificationManager, String title, Boolean playing) {

        this.context = context;
        this.title = title;
        this.playing = playing;
        this.notificationManager = notificationManager;
        showNotification();
    }
    private void showNotification() {
        // When playing is true the button shows the pause icon, and when false it shows play. A
        // null playing value would throw a NullPointerException on unboxing here, outside both try
        // blocks.
        int playPauseButtonIcon = (playing)?R.drawable.ic_media_pause_light:R.drawable.ic_media_play_light;
        final NotificationCompat.Builder mBuilder;
        try {
            try{
                Bitmap audioIcon= BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_audiotrack_light);
                // The builder starts with CHANNEL_ID_EVVOLIN, but on API 26 and above the channel
                // id is replaced further down.
                mBuilder = new NotificationCompat.Builder(context.getApplicationContext(),EvvolinConstants.CHANNEL_ID_EVVOLIN);
                if (mediaSession != null) {
                    mediaSession.release();
                }
                mediaSession = new MediaSessionCompat(context, "Streamly_Audio");
                // Play pause intent action
                Intent playPauseIntent  = new Intent(context, NotificationActionServices.class).setAction(EvvolinConstants.PLAY_ACTION);
                // Request codes 0 and 1 keep the two PendingIntents distinct. FLAG_IMMUTABLE is
                // required when targeting API 31 and above.
                PendingIntent pendingPlayPauseIntent = PendingIntent.getBroadcast(context, 0, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Intent deleteIntent = new Intent(context, NotificationActionServices.class).setAction(EvvolinConstants.REMOVE_ACTION);
                // FLAG_ONE_SHOT lets the dismissal intent be sent only once.
                PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context, 1, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                mBuilder.setLargeIcon(audioIcon);
                mBuilder.setSmallIcon(R.drawable.ic_audiotrack_light);
                mBuilder.setContentTitle(title);
                mBuilder.setContentText("Live TV");
                mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
                mBuilder.setShowWhen(false);
                mBuilder.setOnlyAlertOnce(true);
                // The label is always Play, and only the icon reflects the current state.
                mBuilder.addAction(playPauseButtonIcon, "Play", pendingPlayPauseIntent);
                mBuilder.setDeleteIntent(pendingDeleteIntent);
                // Index 0 is the only action added, so the play/pause button is the one shown in
                // the collapsed layout.
                mBuilder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()

                        .setShowActionsInCompactView(0)
                        .setMediaSession(mediaSession.getSessionToken()));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationChannel notificationChannel;
                    // Re-creating a channel that already exists does not change its importance, so
                    // changes to the importance here only take effect for a new channel id.
                    notificationChannel = new NotificationChannel("Evvolin_tech_ChannelId", "Streamly Audio Channel", importance);
                    notificationManager.createNotificationChannel(notificationChannel);
                    mBuilder.setChannelId("Evvolin_tech_ChannelId");
                }
                // Notification id 0 is fixed, so each new handler replaces the notification
                // previously shown instead of adding a second one.
                notificationManager.notify(0, mBuilder.build());}catch (Exception e){
                e.printStackTrace();
            }}catch(Exception exception){
            exception.printStackTrace();
        }

    }
}
