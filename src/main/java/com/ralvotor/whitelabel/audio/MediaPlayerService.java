/*
 * Runs a foreground service that streams audio through one MediaPlayer and keeps a custom
 * notification with play and stop buttons in step with it. onStartCommand dispatches on the intent
 * action. The start action builds the notification, goes foreground and, when the network is
 * available, prepares the player on a background thread through MediaAsync; the play action
 * toggles pause and resume; the stop action releases the player and stops the service. Each toggle
 * edits the notification's RemoteViews, reposts it under the same id and broadcasts the new state
 * with action "radio" so RadioActivity can update its screen. The live instance is published in
 * the static playerService, which RadioActivity reads and writes directly.
 */
package com.ralvotor.whitelabel.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.IOException;

public class MediaPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {
    public int apiVersion;
    public Notification mNotification;
    public NotificationCompat.Builder mBuilder;
    public NotificationManager mNotificationManager;
    public MediaPlayer mPlayer;
    public RemoteViews views;
    /**
     * Playback state shared with RadioActivity, which reads and sets it through playerService.
     */
    public boolean playing = false;
    /**
     * Set in onCreate to the running instance, and RadioActivity reaches the player, the
     * notification views and the state through it.
     */
    public static MediaPlayerService playerService;
    String url = "";
    private AudioManager audioManager;

    /**
     * The play button sends PLAY_ACTION and the collapse button sends STOPFOREGROUND_ACTION back
     * to this service. The play icon starts as pause because playback is about to begin.
     */
    private void setupNotificationView(PendingIntent play_pendIntent, PendingIntent stop_pendIntent) {
        views = new RemoteViews(getPackageName(), R.layout.status_bar);
        views.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
        views.setViewVisibility(R.id.status_bar_album_art, View.GONE);
        views.setOnClickPendingIntent(R.id.status_bar_play, play_pendIntent);
        views.setOnClickPendingIntent(R.id.status_bar_collapse, stop_pendIntent);
        views.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
        views.setTextViewText(R.id.status_bar_track_name, "Song Title");
        views.setTextViewText(R.id.status_bar_artist_name, "Artist Name");
    }

    // toggles playback from the notification's play button
    private void togglePlayback() {
        // Relies on startForegroundNotification having run first, since that method sets
        // mNotificationManager, views and the builder used below.
        apiVersion = android.os.Build.VERSION.SDK_INT;
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("radio");
        if (mPlayer != null) {
            if (playing) {
                playing = false;

                // to set notification of media player to play button
                views.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_play);

                try {
                    mPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                broadCastIntent.putExtra("PLAYING_VALUE", playing);
            } else {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.apollo_holo_dark_pause);

                playing = true;
                broadCastIntent.putExtra("PLAYING_VALUE", playing);
                try {
                    mPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reposting under the same FOREGROUND_SERVICE id replaces the shown notification, which
        // makes the icon swap above visible. The builder path applies from Honeycomb up.
        if (apiVersion < android.os.Build.VERSION_CODES.HONEYCOMB) {
            mNotificationManager.notify(NameConstant.FOREGROUND_SERVICE, mNotification);
        } else if (apiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mNotificationManager.notify(NameConstant.FOREGROUND_SERVICE, mBuilder.build());
        }
        // RadioActivity's receiver listens for this "radio" action and reads PLAYING_VALUE to make
        // its own controls match.
        sendBroadcast(broadCastIntent);
    }

    // Builds the player notification and starts the service in the foreground
    private void startForegroundNotification() {
        apiVersion = android.os.Build.VERSION.SDK_INT;
        mNotificationManager = (NotificationManager) this
                .getSystemService(MediaPlayerService.NOTIFICATION_SERVICE);
        // Tapping the notification body opens RadioActivity in a new task, clearing any existing
        // one.
        Intent notificationIntent = new Intent(this, RadioActivity.class);
        notificationIntent.setAction(NameConstant.MAIN_ACTION);
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intent_play = new Intent(this, MediaPlayerService.class);
        intent_play.setAction(NameConstant.PLAY_ACTION);
        // The play and stop intents both use request code 0 but stay separate PendingIntents,
        // because their actions differ and Android compares actions when matching them.
        PendingIntent ppendingIntent = PendingIntent.getService(this, 0,
                intent_play, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intent_stop = new Intent(this, MediaPlayerService.class);
        intent_stop.setAction(NameConstant.STOPFOREGROUND_ACTION);
        PendingIntent spendingIntent = PendingIntent.getService(this, 0,
                intent_stop, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        setupNotificationView(ppendingIntent, spendingIntent);

        String channelId = "media_player";
        if (apiVersion >= android.os.Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    "Media player", NotificationManager.IMPORTANCE_LOW));
        }
        mBuilder = new NotificationCompat.Builder(this, channelId);

        // Before Honeycomb the Notification fields are set by hand and marked FLAG_NO_CLEAR;
        // otherwise the builder marks it ongoing. Both paths use FOREGROUND_SERVICE as the id,
        // which is the same id later reposts replace.
        if (apiVersion < android.os.Build.VERSION_CODES.HONEYCOMB) {
            mNotification = new Notification(R.mipmap.ic_launcher, "",
                    System.currentTimeMillis());
            mNotification.contentView = views;
            mNotification.contentIntent = pendingIntent;
            mNotification.icon = R.drawable.app_logo;
            mNotification.flags |= Notification.FLAG_NO_CLEAR;
            mNotification.defaults |= Notification.DEFAULT_LIGHTS;
            startForeground(NameConstant.FOREGROUND_SERVICE, mNotification);
        } else if (apiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mBuilder.setSmallIcon(R.drawable.app_logo).setAutoCancel(false)
                    .setOngoing(true).setContentIntent(pendingIntent).setContent(views)
                    .setTicker("");
            startForeground(NameConstant.FOREGROUND_SERVICE, mBuilder.build());
        }
    }


    /**
     * Stops and releases the player, then resets the shared FirstTime flag to true so
     * RadioActivity's next play starts the service again instead of toggling. Finally the service
     * leaves the foreground and stops.
     */
    private void stopPlayback() {
        Toast.makeText(this, "Media Player Stoped", Toast.LENGTH_SHORT).show();
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("radio");
        playing = false;
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        broadCastIntent.putExtra("PLAYING_VALUE", playing);
        // The released player is no longer reachable, so the screen only shows the stop.
        if (playerService == this) {
            playerService = null;
        }
        sendBroadcast(broadCastIntent);
        RadioActivity.getPreferences(this).edit().putBoolean("FirstTime", true).commit();
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Audio focus loss codes are negative and gain codes are positive, so any loss, transient
        // or not, pauses, and any gain resumes. For example, AUDIOFOCUS_LOSS_TRANSIENT (-2)
        // pauses.
        if (focusChange <= 0) {
            // LOSS -> PAUSE
            if (mPlayer != null) {
                mPlayer.pause();
            }

        } else {

            // GAIN -> PLAY
            if (mPlayer != null) {
                mPlayer.start();
            }

        }

    }


    @Override
    public void onCreate() {
        super.onCreate();

        // to make it a singleton class
        playerService = this;

        // get an audio focus

        audioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus on the music stream, with later changes arriving in
        // onAudioFocusChange; onDestroy gives the focus back.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

    }

    @Override
    public void onDestroy() {
        playing = false;
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (playerService == this) {
            playerService = null;
        }
        audioManager.abandonAudioFocus(this);
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which a sticky restart may deliver, and an intent without an action are
        // both ignored.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(NameConstant.STARTFOREGROUND_ACTION)) {
                startForegroundNotification();
                if (Helper.isNetworkAvailable(this)) {
                    // Without network the notification still appears, but no MediaPlayer is
                    // prepared.
                    new MediaAsync().execute();
                }
            } else if (intent.getAction().equals(NameConstant.PLAY_ACTION)) {
                togglePlayback();
            } else if (intent.getAction().equals(NameConstant.STOPFOREGROUND_ACTION)) {
                stopPlayback();
            }

        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Not bindable; clients reach it through start intents and the static playerService.
        return null;
    }


    // Prepares the media player off the main thread and starts it afterwards
    public class MediaAsync extends AsyncTask<Void, Void, Void> {
        private boolean prepared = false;

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh player is created on the main thread before the background work starts.
            // RadioActivity.progressDialog must already exist, as it is set in
            // RadioActivity.onCreate.
            mPlayer = new MediaPlayer();

            RadioActivity.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mPlayer.setDataSource(url);
            } catch (IllegalArgumentException e) {
            } catch (SecurityException e) {
            } catch (IllegalStateException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // prepare() blocks until the stream is ready, which is why it runs in
                // doInBackground.
                mPlayer.prepare();
                prepared = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs back on the main thread once doInBackground returns, and then hides the dialog
            // shown in onPreExecute.
            if (prepared) {
                mPlayer.start();
            } else {
                Toast.makeText(MediaPlayerService.this, "Unable to play stream",
                        Toast.LENGTH_SHORT).show();
            }
            if (RadioActivity.progressDialog.isShowing())
                RadioActivity.progressDialog.dismiss();
        }
    }
}
