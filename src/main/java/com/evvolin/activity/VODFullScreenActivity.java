/*
 * Plays a list of video-on-demand items full screen and places banner ads around the player.
 * onCreate reads the channel name, package name and VOD list from the launching Intent. It then
 * either starts the config load and defers setup to the EvvolinStatusInit load listener, or calls
 * initPlayerAndAds at once; that method builds the VODPlayerManager and loads up to three banners
 * from the channel's settings in EvvolinConstants.newChannelMap. Orientation changes switch
 * immersive mode and which banner containers show. Picture-in-picture and lifecycle callbacks
 * pause, resume or release the manager, and the public methods let other code swap the list, reset
 * the player or skip ahead.
 */
package com.evvolin.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.evvolin.constants.EvvolinConstants;
import com.evvolin.livemidroll.R;
import com.evvolin.livemidroll.floatingPlayer.FloatingEvvolinPlayer;
import com.evvolin.livemidroll.evvolinPlayerManager.VODPlayerManager;
import com.evvolin.livemidroll.evvolinPlayerManager.EvvolinStatusInit;
import com.evvolin.model.ChannelModel;
import com.evvolin.model.VODModel;
import com.evvolin.networkcheck.EvvolinNetworkManager;
import com.evvolin.screen_handler.ScreenReceiver;

import java.util.ArrayList;

public class VODFullScreenActivity extends FragmentActivity {
    private static final String TAG = VODFullScreenActivity.class.getSimpleName() + "PD--";
    private String channelName;
    private PlayerView playerView;
    private String packageName;
    private ArrayList<VODModel> vodList;
    /**
     * Stays null until initPlayerAndAds runs with a non-null vodList, and goes back to null after
     * release; every use below checks for null first.
     */
    private VODPlayerManager playerManager = null;
    private TextView networkStatusText;
    private ProgressBar progressBar;
    private AdView topAdView;
    /**
     * Set once initPlayerAndAds runs; after that the network monitor callback no longer touches
     * the offline text.
     */
    private boolean initialized;
    private AdView bottomAdView;
    private RelativeLayout topAdContainer;
    private RelativeLayout bottomAdContainer;
    private AdView landscapeAdView;
    private RelativeLayout landscapeAdContainer;
    /**
     * Static, so the value is shared by every instance and outlives a recreated activity. onResume
     * clears it after the first resume that follows picture-in-picture, and onDestroy clears it.
     */
    private static boolean inPictureInPicture = false;
    /**
     * True after a landscape change outside picture-in-picture; onBackPressed uses it to leave
     * full screen before it finishes the activity.
     */
    private boolean inFullScreen=false;

    public VODFullScreenActivity() {
    }

    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !inPictureInPicture) {
            inFullScreen=true;
                enterImmersiveMode();

            // The landscape banner shows only when the channel exists, its display flag is on and
            // its ad unit id is non-empty; otherwise it is hidden, including when the channel
            // lookup returns null.
            if (landscapeAdContainer!=null && (getChannel(channelName) != null && getChannel(channelName).getVodBottomLandscapeBannerDisplay() && getChannel(channelName).getVodBottomLandscapeBannerIdAdmob() != null && !getChannel(channelName).getVodBottomLandscapeBannerIdAdmob().isEmpty())) {
                landscapeAdContainer.setVisibility(View.VISIBLE);
            } else if (landscapeAdContainer!=null) {
                landscapeAdContainer.setVisibility(View.GONE);
            }
            if (bottomAdContainer!=null) {
                bottomAdContainer.setVisibility(View.GONE);
            }
            if (topAdContainer!=null) {
                topAdContainer.setVisibility(View.GONE);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !inPictureInPicture) {
                exitImmersiveMode();
                inFullScreen=false;
            if (landscapeAdContainer!=null) {
                landscapeAdContainer.setVisibility(View.GONE);
            }
            // This branch and the next only ever make a container visible. A container hidden in
            // landscape stays hidden in portrait when the channel's settings turn that banner off.
            if (bottomAdContainer!=null && (getChannel(channelName) != null && getChannel(channelName).getVodBottomBannerDisplay() && getChannel(channelName).getVodBottomBannerIdAdmob() != null && !getChannel(channelName).getVodBottomBannerIdAdmob().isEmpty())) {
                bottomAdContainer.setVisibility(View.VISIBLE);

            }
            if (topAdContainer!=null && (getChannel(channelName) != null && getChannel(channelName).getVodTopBannerDisplay() && getChannel(channelName).getVodTopBannerIdAdmob() != null && !getChannel(channelName).getVodTopBannerIdAdmob().isEmpty())) {
                topAdContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vodfull_screen);
        Intent vodPOJOIntent = getIntent();
        // Missing extras come back as null; a null vodList means no player manager is ever
        // created.
        channelName = vodPOJOIntent.getStringExtra("channelName");
        packageName = vodPOJOIntent.getStringExtra("packageName");
        vodList = vodPOJOIntent.getParcelableArrayListExtra("vodList");
        playerView = findViewById(R.id.vod_player_view_fullscreen);
        progressBar = findViewById(R.id.progressBarVODFullScreen);
        // Applies the given color to the spinner's indeterminate drawable with MULTIPLY blending.
        progressBar.getIndeterminateDrawable().setColorFilter(0xff808080,
                PorterDuff.Mode.MULTIPLY);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        networkStatusText = findViewById(R.id.textViewVODNetwork);
        // Before initialization, the text shows while the device is offline and hides once it
        // connects; initPlayerAndAds stops this monitor.
        EvvolinNetworkManager.from(this).monitor((networkType, connected, changed) -> {
            if (!initialized) {
                if (connected) {
                    networkStatusText.setVisibility(View.GONE);
                } else
                    networkStatusText.setVisibility(View.VISIBLE);
            }
        });

        // All three AdViews are created here, but one is attached to its container only when
        // initPlayerAndAds finds that banner enabled for the channel.
        topAdView = new AdView(this);
        bottomAdView = new AdView(this);
        landscapeAdView = new AdView(this);
        bottomAdContainer = findViewById(R.id.vod_adViewBottom);
        topAdContainer = findViewById(R.id.vod_adViewTop);
        landscapeAdContainer = findViewById(R.id.vod_adViewLandscape);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Marks a live player; onBackPressed and onDestroy set it back to true.
        EvvolinConstants.isPlayerReleased = false;
        // If the config isn't read yet, the spinner shows while EvvolinStatusInit fetches it for
        // this channel, and setup waits for its load listener; otherwise setup runs immediately.
        if (!EvvolinConstants.isConfigReadingCompleted) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            EvvolinStatusInit.callingConfig(VODFullScreenActivity.this, channelName);

            EvvolinStatusInit.setEvvolinLoadListener(() -> initPlayerAndAds());
        } else
            initPlayerAndAds();
    }

    /**
     * Each banner follows the same steps: set the unit id and SMART_BANNER size, add the view to
     * its container, load a fresh request, then hand the container to the player manager if one
     * exists.
     */
    private void initPlayerAndAds() {
        initialized = true;
        EvvolinNetworkManager.from(this).stop();
        // A null vodList leaves playerManager null. The banner branches below hand their
        // containers to playerManager only when it exists.
        if (vodList != null)
            playerManager = new VODPlayerManager(VODFullScreenActivity.this, channelName, playerView, vodList);


        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        // With no channel entry, MobileAds is not initialised and no banner is added.
        if (getChannel(channelName) != null) {
            MobileAds.initialize(VODFullScreenActivity.this, getChannel(channelName).getAppId());
            if (getChannel(channelName).getVodTopBannerDisplay() && getChannel(channelName).getVodTopBannerIdAdmob() != null && !getChannel(channelName).getVodTopBannerIdAdmob().isEmpty()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                topAdView.setAdUnitId(getChannel(channelName).getVodTopBannerIdAdmob());
                topAdView.setAdSize(AdSize.SMART_BANNER);
                topAdContainer.addView(topAdView);
                topAdView.loadAd(adRequest);
                if (playerManager != null) playerManager.getTopAdView(topAdContainer);
            }

            if (getChannel(channelName).getVodBottomBannerDisplay() && getChannel(channelName).getVodBottomBannerIdAdmob() != null && !getChannel(channelName).getVodBottomBannerIdAdmob().isEmpty()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                bottomAdView.setAdUnitId(getChannel(channelName).getVodBottomBannerIdAdmob());
                bottomAdView.setAdSize(AdSize.SMART_BANNER);
                bottomAdContainer.addView(bottomAdView);
                bottomAdView.loadAd(adRequest);
                if (playerManager != null) playerManager.getBottomAdView(bottomAdContainer);
            }
            if (getChannel(channelName).getVodBottomLandscapeBannerDisplay() && getChannel(channelName).getVodBottomLandscapeBannerIdAdmob() != null && !getChannel(channelName).getVodBottomLandscapeBannerIdAdmob().isEmpty()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                landscapeAdView.setAdUnitId(getChannel(channelName).getVodBottomLandscapeBannerIdAdmob());
                landscapeAdView.setAdSize(AdSize.SMART_BANNER);
                landscapeAdContainer.addView(landscapeAdView);
                landscapeAdView.loadAd(adRequest);
                // The landscape banner is loaded but kept hidden here; onConfigurationChanged
                // shows it when the screen turns to landscape.
                landscapeAdContainer.setVisibility(View.GONE);
                if (playerManager != null) playerManager.getLandscapeAdView(landscapeAdContainer);
            }

        }

    }
    /**
     * Looks the channel up in the shared map by name. Any exception is printed and treated like an
     * absent key, so callers only ever see a ChannelModel or null.
     */
    private ChannelModel getChannel(String channelName) {
        try {
            return EvvolinConstants.newChannelMap.get(channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Leaving only LAYOUT_STABLE set clears the fullscreen and sticky immersive flags, so the
     * status bar shows again.
     */
    private void exitImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Sticky immersive hides the status bar; the navigation bar flag is not set, so it stays as it
     * is.
     */
    private void enterImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(
                // Lay the content out under the system bars so it doesn't
                // resize when they hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    /**
     * The new name and list are stored even when there is no manager, so later channel lookups use
     * the new channel. Only an existing manager is told to switch.
     */
    public void changeVideoFromVODFullScreenActivity(String updatedChannelName,ArrayList<VODModel> updatedVodList) {
        vodList = updatedVodList;
        channelName = updatedChannelName;
        Log.d(TAG, "changeVideoFromVODFullScreenActivity " + playerManager);
        if (playerManager!=null) {
            playerManager.changeWithNewVOD(updatedChannelName,updatedVodList, false);
            Log.d(TAG, "changeVideoFromVODFullScreenActivity inside");
        }
    }
    /**
     * Returns the manager's resetPlayer result, or false when no manager exists.
     */
    public boolean isPlayerReadyForNewVideo() {
        Log.d(TAG, "isPlayerReadyForNewVideo " + playerManager);
        if (playerManager!=null) {
            Log.d(TAG, "isPlayerReadyForNewVideo inside");
            return playerManager.resetPlayer();
        }
        return false;
    }


    /**
     * From full screen, the first back press only closes full-screen mode through the manager and
     * clears the flag. The next press releases the player, marks it released, removes the task on
     * Lollipop and later, stops the network monitor and then runs the default back handling.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        if (inFullScreen) {
            if (playerManager != null)
                playerManager.closeFullScreenMode(this, playerView,playerView.getOverlayFrameLayout());
            inFullScreen=false;
        } else {
            EvvolinConstants.isPlayerReleased = true;
            if (playerManager != null) {
                playerManager.release();
                playerManager = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            EvvolinNetworkManager.from(this).stop();
            super.onBackPressed();
        }
    }

    /**
     * Repeats the release steps so they also run when the activity is destroyed without a back
     * press, and clears the static flag so the next instance starts outside picture-in-picture.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        EvvolinConstants.isPlayerReleased = true;
        inPictureInPicture = false;
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
        EvvolinNetworkManager.from(this).stop();
        super.onDestroy();
    }

    /**
     * When picture-in-picture is usable (manager permission, system feature, API 24+), the player
     * pauses only if not already in picture-in-picture, so video keeps playing in the floating
     * window; in every other case it always pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playerManager != null && playerManager.hasPIPModePermission(this, getPackageName()) && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d(TAG, "onPause+ PIP mode");

            if (!isInPictureInPictureMode()) {
                playerManager.pausePlayer();
            }
        } else {
            Log.d(TAG, "onPause+ PIP mode else");
            if (playerManager != null) {

                playerManager.pausePlayer();
            }
        }

    }


    /**
     * In the picture-in-picture capable case, the first resume after picture-in-picture only
     * clears the flag and skips resumePlayer. For example, entering picture-in-picture sets the
     * flag to true and resumes the player; expanding back calls onResume, which sees true and sets
     * it to false; later resumes call resumePlayer again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (playerManager != null && playerManager.hasPIPModePermission(this, getPackageName()) && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d(TAG, "onResume+ PIP mode");
            if (!inPictureInPicture) {
                playerManager.resumePlayer();
            } else {
                inPictureInPicture = false;
            }
        } else {
            if (playerManager != null)
                playerManager.resumePlayer();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");

        // After 1500 ms it reads ScreenReceiver.wasScreenOn. With the screen on and the static
        // flag still set, the player is released and the task removed. With the screen off, the
        // player is only paused.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            boolean isScreenOn = ScreenReceiver.wasScreenOn;
            if (isScreenOn) {
                if (playerManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && inPictureInPicture) {
                    Log.d(TAG, "onStop isInPIPMode");

                    playerManager.release();
                    playerManager = null;
                    finishAndRemoveTask();
                }

            } else {
                if (playerManager != null)
                    playerManager.pausePlayer();

            }
        }, 1500);
    }


    /**
     * Runs when the user leaves the activity. Floating playback starts only when the manager
     * exists, the config is read, the channel enables PiP, and the permission and system feature
     * are present; full-screen mode is closed first.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (playerManager != null && EvvolinConstants.isConfigReadingCompleted && getChannel(channelName) != null && getChannel(channelName).getEnablePip() &&
                playerManager.hasPIPModePermission(this, packageName) && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            playerManager.closeFullScreenMode(this, playerView,playerView.getOverlayFrameLayout());
            new FloatingEvvolinPlayer(this);
        }
    }

    /**
     * Does nothing without a manager. Entering picture-in-picture sets the static flag, hides the
     * controller and all three banners, tells the manager and resumes playback. Leaving shows the
     * controller and the top and bottom containers whatever the channel's settings; the landscape
     * container stays hidden.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (playerManager != null) {
            if (isInPictureInPictureMode) {
                inPictureInPicture = true;
                playerView.setUseController(false);
                bottomAdContainer.setVisibility(View.GONE);
                topAdContainer.setVisibility(View.GONE);
                landscapeAdContainer.setVisibility(View.GONE);
                playerManager.PlayerInPipMode(true);
                if (playerManager != null) {
                    playerManager.resumePlayer();
                }
            } else {
                playerManager.PlayerInPipMode(false);
                playerView.setUseController(true);
                bottomAdContainer.setVisibility(View.VISIBLE);
                topAdContainer.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Delegates to the manager's playNextFromOutside; does nothing while no manager exists.
     */
    public void playNextVideoFromVODFullScreenActivity() {
        Log.d(TAG, "playNextVideoFromVODFullScreenActivity " + playerManager);
        if (playerManager!=null) {
            Log.d(TAG, "playNextVideoFromVODFullScreenActivity inside");
            playerManager.playNextFromOutside();
        }
    }
}
