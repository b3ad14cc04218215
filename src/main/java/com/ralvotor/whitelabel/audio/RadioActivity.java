/*
 * Screen for the audio player, with a play/pause button, a stop button and a spinning disc image
 * that mirrors playback. It drives MediaPlayerService in two ways: by sending it the start intent,
 * and by reaching into the static playerService to pause, start and flip its playing flag. A
 * FirstTime flag in this class's SharedPreferences, which the service shares, decides whether a
 * play tap starts the service or toggles the running one. A receiver registered between onResume
 * and onStop picks up the service's "radio" broadcasts, so the screen follows pauses made from the
 * notification.
 */
package com.ralvotor.whitelabel.audio;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

public class RadioActivity extends BaseActivity {

    /**
     * Static so that MediaAsync in the service can show and dismiss it while the player prepares;
     * it is created in onCreate.
     */
    public static ProgressDialog progressDialog;
    private ImageView playButton, cdImage, stopButton;
    private Animation rotateAnimation;
    private Intent intent;
    private boolean isFirstTime;
    /**
     * Cached on first use by getPreferences and shared by every caller, including the service.
     */
    private static SharedPreferences preferences;
    IntentFilter filter;
    private RadioActivity activity;


    // to pause and play process on Play button click
    private void togglePlayback() {
        // Called only from startPlayback after playerService was seen non-null. It flips the
        // service's playing flag, pauses or starts its player and swaps both the screen icon and
        // the notification icon; startPlayback then reposts the notification.
        if (MediaPlayerService.playerService.playing) {
            MediaPlayerService.playerService.playing = false;
            if (MediaPlayerService.playerService != null) {
                try {
                    MediaPlayerService.playerService.mPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                MediaPlayerService.playerService.views.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_play);
            }
            cdImage.clearAnimation();
            playButton.setImageResource(R.drawable.apollo_holo_dark_play);

        } else {
            MediaPlayerService.playerService.playing = true;
            cdImage.startAnimation(rotateAnimation);
            playButton.setImageResource(R.drawable.apollo_holo_dark_pause);
            if (MediaPlayerService.playerService != null) {
                if (MediaPlayerService.playerService.views != null) {
                    MediaPlayerService.playerService.views.setImageViewResource(
                            R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
                }
                try {
                    MediaPlayerService.playerService.mPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Opens the file named after this class in private mode once and then reuses it, so context
     * arguments passed on later calls are ignored.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(RadioActivity.class.getName(),
                    Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * FirstTime defaults to true. On the first tap it is true, so it is set to false and the start
     * intent is sent, and the service builds its notification and prepares the player. On the next
     * tap, with the service alive, it is false, so togglePlayback pauses. After stop the flag is
     * true again and the cycle repeats.
     */
    private void startPlayback(Intent i) {
        isFirstTime = getPreferences(activity).getBoolean("FirstTime", true);
        if (!isFirstTime) {
            if (MediaPlayerService.playerService != null) {
                togglePlayback();
            } else {
                getPreferences(activity).edit().putBoolean("FirstTime", false).commit();
                cdImage.startAnimation(rotateAnimation);
                if (MediaPlayerService.playerService != null) {
                    MediaPlayerService.playerService.views.setImageViewResource(
                            R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
                    playButton.setImageResource(R.drawable.apollo_holo_dark_pause);
                    MediaPlayerService.playerService.playing = true;
                }
                // The flag says playback has started but no service instance exists, so the
                // service is started again.
                startService(i);
            }
        } else {
            getPreferences(activity).edit().putBoolean("FirstTime", false).commit();
            cdImage.startAnimation(rotateAnimation);
            if (MediaPlayerService.playerService != null) {
                MediaPlayerService.playerService.views.setImageViewResource(
                        R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
                playButton.setImageResource(R.drawable.apollo_holo_dark_pause);
                MediaPlayerService.playerService.playing = true;
            }
            startService(i);
        }
        // Reposts the service's notification under the same id so the icon changes made above show
        // up; any failure here is only logged.
        if (MediaPlayerService.playerService != null) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    MediaPlayerService.playerService.mNotificationManager.notify(
                            NameConstant.FOREGROUND_SERVICE, MediaPlayerService.playerService.mNotification);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    MediaPlayerService.playerService.mNotificationManager.notify(
                            NameConstant.FOREGROUND_SERVICE, MediaPlayerService.playerService.mBuilder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        activity = RadioActivity.this;
        playButton = findViewById(R.id.playBT);
        cdImage = findViewById(R.id.cdIV);
        stopButton = findViewById(R.id.stopIV);
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        // Keeps the final rotation once the animation ends.
        rotateAnimation.setFillAfter(true);

        // Every start goes through this one intent with STARTFOREGROUND_ACTION, and stopService
        // uses it too.
        intent = new Intent(activity, MediaPlayerService.class);
        intent.setAction(NameConstant.STARTFOREGROUND_ACTION);

        filter = new IntentFilter();
        // Matches the action that MediaPlayerService broadcasts on every toggle.
        filter.addAction("radio");

        try {
            AnalyticsHelper.getInstance(activity).trackPageView("RadioActivity", activity);
        }catch (Exception e){
            e.printStackTrace();
        }


        progressDialog = new ProgressDialog(activity, 4);
        progressDialog.setMessage("Preparing Media Player.");

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MediaPlayerService.playerService != null) {
                    // Releases the service's player before stopping the service, then resets
                    // FirstTime so the next play starts a new service.
                    MediaPlayerService.playerService.mPlayer.release();
                }
                stopService(intent);
                cdImage.clearAnimation();
                playButton.setImageResource(R.drawable.apollo_holo_dark_play);
                RadioActivity.getPreferences(activity).edit().putBoolean("FirstTime", true).commit();
                RadioActivity.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Brings the screen in line with the service's playing flag, and pauses or starts the
        // player to match that flag.
        if (Helper.isNetworkAvailable(this)) {
            if (MediaPlayerService.playerService != null) {
                if (MediaPlayerService.playerService.playing == false) {
                    try {
                        if (MediaPlayerService.playerService.mPlayer != null) {
                            MediaPlayerService.playerService.mPlayer.pause();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    cdImage.clearAnimation();
                    playButton.setImageResource(R.drawable.apollo_holo_dark_play);
                } else {
                    cdImage.startAnimation(rotateAnimation);
                    playButton.setImageResource(R.drawable.apollo_holo_dark_pause);
                    try {
                        MediaPlayerService.playerService.mPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Toast.makeText(activity, "No Network Found.", Toast.LENGTH_SHORT).show();
        }

        // Registered on every resume and removed in onStop.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * On click listener for Play button in an activity
     */
    public void play(View v) {

        // Without network, a tap only shows a toast.
        if (Helper.isNetworkAvailable(this)) {
            startPlayback(intent);
        } else {
            Toast.makeText(activity, "No Network Found.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // BroadCast receiver to get information from notification widget and
    // perform action accordingly
	/*

	while playing from the notification widget it;s playing state can be play/pause only here
	at the receiver's end we receive information from the player if that widget to pause and play this activity accordingly
	 */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // PLAYING_VALUE defaults to false, so a broadcast without it is treated as a pause.
            boolean isPlay = intent.getBooleanExtra("PLAYING_VALUE", false);
            if (!isPlay) {
                if (MediaPlayerService.playerService != null) {
                    // Pauses or starts the service's player as well as changing the screen, so the
                    // player follows the state the service reported.
                    MediaPlayerService.playerService.mPlayer.pause();
                }
                cdImage.clearAnimation();
                playButton.setImageResource(R.drawable.apollo_holo_dark_play);

            } else {
                if (MediaPlayerService.playerService != null) {
                    MediaPlayerService.playerService.mPlayer.start();
                }
                cdImage.startAnimation(rotateAnimation);
                playButton.setImageResource(R.drawable.apollo_holo_dark_pause);
            }

        }
    };
}
