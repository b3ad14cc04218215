/*
 * Plays a live channel's stream in a PlayerView with up to three AdMob banners taken from the
 * channel's config entry. Setup waits for the config: if it has not been read, onCreate shows a
 * spinner and the load listener runs initPlayerAndAds later, and until then a network monitor only
 * toggles an offline notice. The player sits in a static field that other instances share, so each
 * instance records the player it made and releases only that one on destroy. Picture-in-picture
 * starts from onUserLeaveHint, and a static flag carries the PiP state into onResume, onStop and
 * onConfigurationChanged.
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

import com.evvolin.constants.EvvolinConstants;
import com.evvolin.livemidroll.R;
import com.evvolin.livemidroll.callbacks.VidExoPlayerAccess;
import com.evvolin.livemidroll.callbacks.VidExoPlayerCallBack;
import com.evvolin.livemidroll.evvolinPlayerManager.EvvolinStatusInit;
import com.evvolin.livemidroll.evvolinPlayerManager.PlayerManager;
import com.evvolin.livemidroll.floatingPlayer.FloatingEvvolinPlayer;
import com.evvolin.model.ChannelModel;
import com.evvolin.networkcheck.EvvolinNetworkManager;
import com.evvolin.screen_handler.ScreenReceiver;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Full-screen live TV screen, the live sibling of {@link VODFullScreenActivity}. Reads channelName
 * and packageName from the launching Intent, then builds the live player and AdMob banners once
 * the channel config is loaded. Player events and the screen's lifecycle are passed on to the
 * host's {@link VidExoPlayerAccess} listener.
 */
public class LiveTVFullScreenActivity extends FragmentActivity implements VidExoPlayerCallBack {
    private static final String TAG = LiveTVFullScreenActivity.class.getSimpleName() + "PD--";
    /**
     * Static, so the host can pause the live player from another screen through any instance.
     */
    private static PlayerManager playerManager = null;
    /**
     * Static like the player, so it outlives a recreated instance; set on entering
     * picture-in-picture and cleared by the next resume or by onDestroy.
     */
    private static boolean inPictureInPicture = false;
    private String channelName;
    private String packageName;
    private PlayerView playerView;
    private TextView networkStatusText;
    private ProgressBar progressBar;
    /**
     * Becomes true once initPlayerAndAds runs; after that the network callback leaves the offline
     * notice alone.
     */
    private boolean initialized;
    private AdView topAdView;
    private AdView bottomAdView;
    private AdView landscapeAdView;
    private RelativeLayout topAdContainer;
    private RelativeLayout bottomAdContainer;
    private RelativeLayout landscapeAdContainer;
    /**
     * True while in landscape full screen, so the first back press leaves full screen instead of
     * closing the screen.
     */
    private boolean inFullScreen = false;
    /**
     * The player this instance created, compared with the static field in onDestroy.
     */
    private PlayerManager ownPlayerManager;

    public LiveTVFullScreenActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livetv_full_screen);
        Intent intent = getIntent();
        channelName = intent.getStringExtra("channelName");
        packageName = intent.getStringExtra("packageName");
        playerView = findViewById(R.id.livetv_player_view_fullscreen);
        progressBar = findViewById(R.id.progressBarLiveTVFullScreen);
        // Tints the spinner gray; it stays hidden unless the config has to be fetched.
        progressBar.getIndeterminateDrawable().setColorFilter(0xff808080, PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.GONE);
        networkStatusText = findViewById(R.id.textViewLiveTVNetwork);
        // Until setup runs, the notice shows only while offline; initPlayerAndAds stops the
        // monitor.
        EvvolinNetworkManager.from(this).monitor((networkType, connected, metered) -> {
            if (!initialized) {
                networkStatusText.setVisibility(connected ? View.GONE : View.VISIBLE);
            }
        });
        // All three banners are built up front but join their containers only when the channel
        // enables them.
        topAdView = new AdView(this);
        bottomAdView = new AdView(this);
        landscapeAdView = new AdView(this);
        topAdContainer = findViewById(R.id.livetv_adViewTop);
        bottomAdContainer = findViewById(R.id.livetv_adViewBottom);
        landscapeAdContainer = findViewById(R.id.livetv_adViewLandscape);

        // Marks the player as in use; back and destroy set it to true again when they release it.
        EvvolinConstants.isPlayerReleased = false;
        if (!EvvolinConstants.isConfigReadingCompleted) {
            progressBar.setVisibility(View.VISIBLE);
            // The read is asynchronous, and the listener is set right after it; since only the
            // last listener is kept, this screen replaces any earlier one.
            EvvolinStatusInit.callingConfig(LiveTVFullScreenActivity.this, channelName);
            EvvolinStatusInit.setEvvolinLoadListener(() -> initPlayerAndAds());
        } else {
            // The config is already in memory, so setup runs at once.
            initPlayerAndAds();
        }
        // While the config is still loading, the host hears of creation before the player exists.
        if (accessListener() != null) {
            accessListener().onCreateLiveTVFullScreenActivity();
        }
    }

    private void initPlayerAndAds() {
        initialized = true;
        EvvolinNetworkManager.from(this).stop();
        progressBar.setVisibility(View.GONE);
        // A player left by an earlier instance is released first, because only one static player
        // is kept.
        if (playerManager != null) {
            playerManager.release();
        }
        playerManager = new PlayerManager(LiveTVFullScreenActivity.this, playerView, channelName);
        ownPlayerManager = playerManager;
        playerManager.setExoPlayerCallBack(this);
        ChannelModel channel = getChannel(channelName);
        // Without a config entry for the channel the player still runs, but no banners load.
        if (channel == null) {
            return;
        }
        MobileAds.initialize(this, channel.getAppId());
        // Each banner needs both its display flag and a unit id that hasId accepts; a true flag
        // with a null id loads nothing.
        if (channel.getLivetvTopBannerDisplay() && hasId(channel.getLivetvTopBannerIdAdmob())) {
            loadBanner(topAdView, topAdContainer, channel.getLivetvTopBannerIdAdmob());
            playerManager.getTopAdView(topAdContainer);
        }
        if (channel.getLivetvBottomBannerDisplay() && hasId(channel.getLivetvBottomBannerIdAdmob())) {
            loadBanner(bottomAdView, bottomAdContainer, channel.getLivetvBottomBannerIdAdmob());
            playerManager.getBottomAdView(bottomAdContainer);
        }
        if (channel.getLivetvBottomLandscapeBannerDisplay() && hasId(channel.getLivetvBottomLandscapeBannerIdAdmob())) {
            loadBanner(landscapeAdView, landscapeAdContainer, channel.getLivetvBottomLandscapeBannerIdAdmob());
            // Shown only in landscape.
            landscapeAdContainer.setVisibility(View.GONE);
            playerManager.getLandscapeAdView(landscapeAdContainer);
        }
    }

    private static boolean hasId(String adUnitId) {
        // False for a null or empty id.
        return adUnitId != null && !adUnitId.isEmpty();
    }

    private void loadBanner(AdView adView, RelativeLayout container, String adUnitId) {
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.SMART_BANNER);
        // The view joins its container before the request, so the ad appears in place once it
        // arrives.
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private ChannelModel getChannel(String channelName) {
        try {
            // Null for an unknown channel name; any exception from the lookup is printed and also
            // gives null.
            return EvvolinConstants.newChannelMap.get(channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    private static VidExoPlayerAccess.VidExoPlayerAccessListener accessListener() {
        // May be null when the host has registered no listener, so every caller checks before use.
        return VidExoPlayerAccess.getVidExoPlayerAccess().getVidExoPlayerAccessListener();
    }

    /**
     * Pauses the live player of the open live TV screen, e.g. when the host starts another video.
     */
    public void pausePlayerFromLiveTVFullScreenActivity() {
        // Does nothing before setup or after back has released the player.
        if (playerManager != null) {
            playerManager.pausePlayer();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While in picture-in-picture the window's shape says nothing about full screen, so the
        // change is ignored.
        if (inPictureInPicture) {
            return;
        }
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        inFullScreen = landscape;
        // Landscape hides the status and navigation bars with sticky immersive mode; portrait sets
        // only LAYOUT_STABLE, which clears the other flags.
        getWindow().getDecorView().setSystemUiVisibility(landscape
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (playerManager != null) {
            playerManager.isInLandscape(landscape, inFullScreen);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back in full screen only leaves full screen; the next back releases the
        // player, stops the network monitor and closes the screen.
        if (inFullScreen && playerManager != null) {
            playerManager.closeFullScreenMode(this, playerView, playerView.getOverlayFrameLayout());
            inFullScreen = false;
        } else {
            EvvolinConstants.isPlayerReleased = true;
            if (playerManager != null) {
                playerManager.release();
                // Cleared so that onDestroy and the delayed check in onStop find nothing left to
                // release.
                playerManager = null;
            }
            EvvolinNetworkManager.from(this).stop();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accessListener() != null) {
            accessListener().onResumeLiveTVFullScreenActivity();
        }
        // Before setup there is no player to resume.
        if (playerManager == null) {
            return;
        }
        if (inPictureInPicture) {
            // The first resume after picture-in-picture: the player already runs.
            inPictureInPicture = false;
        } else {
            // The normal case: resume what onPause paused.
            playerManager.resumePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (accessListener() != null) {
            accessListener().onPauseLiveTVFullScreenActivity();
        }
        // Playback goes on in the picture-in-picture window.
        if (playerManager != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode())) {
            playerManager.pausePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // As on the VOD screen: with the screen on, a stop while in picture-in-picture means the
        // window was dismissed, so the player is released; with the screen off it only pauses.
        new Handler().postDelayed(() -> {
            // Runs 1500 ms after the stop and reads playerManager again at that point, since back
            // or destroy may have released it in between.
            if (ScreenReceiver.wasScreenOn) {
                if (playerManager != null && inPictureInPicture) {
                    playerManager.release();
                    playerManager = null;
                    // Closing the picture-in-picture window ends this screen and removes its task
                    // from the recents list.
                    finishAndRemoveTask();
                }
            } else if (playerManager != null) {
                playerManager.pausePlayer();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        if (accessListener() != null) {
            accessListener().onDestroyLiveTVFullScreenActivity();
        }
        // Reset so that the next instance does not treat its first resume as a return from
        // picture-in-picture.
        inPictureInPicture = false;
        // Releases only the player this instance made, and not when the activity is being
        // recreated for a configuration change; if a newer instance has already replaced the
        // static player, this older one leaves it running.
        if (playerManager != null && playerManager == ownPlayerManager && !isChangingConfigurations()) {
            EvvolinConstants.isPlayerReleased = true;
            playerManager.release();
            playerManager = null;
        }
        EvvolinNetworkManager.from(this).stop();
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ChannelModel channel = getChannel(channelName);
        // PiP needs a live player, a read config, the channel's PiP flag, the host's PiP
        // permission for packageName and device support; if any one is missing, the screen simply
        // goes to the background.
        if (playerManager != null && EvvolinConstants.isConfigReadingCompleted && channel != null && channel.getEnablePip()
                && playerManager.hasPIPModePermission(this, packageName)
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            // Full screen closes before the floating player takes over.
            playerManager.closeFullScreenMode(this, playerView, playerView.getOverlayFrameLayout());
            new FloatingEvvolinPlayer(this);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (playerManager == null) {
            return;
        }
        // The top and bottom banners hide in the PiP window and come back when it closes; the
        // landscape banner is only hidden, on entry.
        int bannerVisibility = isInPictureInPictureMode ? View.GONE : View.VISIBLE;
        topAdContainer.setVisibility(bannerVisibility);
        bottomAdContainer.setVisibility(bannerVisibility);
        if (isInPictureInPictureMode) {
            inPictureInPicture = true;
            landscapeAdContainer.setVisibility(View.GONE);
            playerManager.isPlayerInPipMode(true);
            // Playback is resumed explicitly on entering the small window.
            playerManager.resumePlayer();
            if (accessListener() != null) {
                accessListener().inPIPModeLiveTVFullScreenActivity();
            }
        } else {
            playerManager.isPlayerInPipMode(false);
            if (accessListener() != null) {
                accessListener().notInPIPModeLiveTVFullScreenActivity();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        if (accessListener() != null) accessListener().onError(e);
    }

    @Override
    public void onPlayerPlay() {
        if (accessListener() != null) accessListener().onPlayerPlay();
    }

    @Override
    public void onPlayerPause() {
        if (accessListener() != null) accessListener().onPlayerPause();
    }

    @Override
    public void onLandScape() {
        // The player reports full-screen changes itself, and this flag follows them so that back
        // behaves the same as after a rotation.
        inFullScreen = true;
        if (accessListener() != null) accessListener().onLandScape();
    }

    @Override
    public void onPortrait() {
        inFullScreen = false;
        if (accessListener() != null) accessListener().onPortrait();
    }

    @Override
    public void onPreRollAdCompleted() {
        if (accessListener() != null) accessListener().onPreRollAdCompleted();
    }

    @Override
    public void onPreRollAdStarted() {
        if (accessListener() != null) accessListener().onPreRollAdStarted();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (accessListener() != null) accessListener().onLoadingChanged(isLoading);
    }

    /**
     * Skip and mid-roll events are not passed on to the host.
     */
    @Override
    public void onPreRollAdSkipped() {
    }

    @Override
    public void onMidRollAdCompleted() {
    }

    @Override
    public void onMidRollAdStarted() {
    }

    @Override
    public void onMidRollAdSkipped() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException exoPlaybackException) {
        if (accessListener() != null) accessListener().onPlayerError(exoPlaybackException);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, String state) {
        if (accessListener() != null) accessListener().onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public void onCastingStarted() {
        if (accessListener() != null) accessListener().onCastingStarted();
    }

    @Override
    public void onCastingEnded() {
        if (accessListener() != null) accessListener().onCastingEnded();
    }
}
