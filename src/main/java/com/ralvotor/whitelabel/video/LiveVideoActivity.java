/*
 * Shows one YouTube video full screen, taking its id from the intent extra "videos" or, failing
 * that, from the configured live TV url. Two players are driven side by side. The view-library
 * player in playerView loads the id when it reports ready and rotates the screen as it enters or
 * leaves full screen. The API player arrives through onInitializationSuccess and is set up 500 ms
 * later. The lifecycle methods share isFullScreen, orientation and youTubePlayer: onCreate builds
 * views and resets the error-retry counter, onResume loads the banner and registers view
 * listeners, onPause releases a playing API player, and onDestroy tears everything down.
 */
package com.ralvotor.whitelabel.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

public class LiveVideoActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    /**
     * Read by both players and by the share action; it stays null or empty when neither the intent
     * nor the config yields an id, and onCreate then hides the share icon.
     */
    private String videoId = null;
    /**
     * Both this and hostActivity point at this instance only after initViews runs, so code that
     * uses them as a context must run after it.
     */
    private LiveVideoActivity activity;
    private LiveVideoActivity hostActivity;
    /**
     * Set in onCreate after initViews; this activity registers itself as the application's current
     * activity on resume and restart and unregisters on destroy.
     */
    private WhitelabelApplication app;
    /**
     * Replaced on every resume by loadBannerAd, which destroys the previous ad view first.
     */
    private AdClass bannerAd;

    private ImageView shareIcon;
    private ImageView fullScreenIcon;
    private YouTubePlayerView playerView;
    /**
     * The API player handed over by onInitializationSuccess, kept after setupPlayer runs; it is
     * nulled in onPause after release, which is what makes onResume take its reset branch.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * Last orientation seen by onConfigurationChanged; it starts at 0, which matches neither
     * landscape nor portrait, so onBackPressed won't leave full screen before the first
     * configuration change.
     */
    private int orientation;
    /**
     * Written by the full-screen icon, the API player's full-screen listener,
     * onConfigurationChanged and onResume; read by onBackPressed and onPause.
     */
    private boolean isFullScreen;
    /**
     * Keeps initPlayerListeners to one call, because onResume can take its null-player branch many
     * times.
     */
    private boolean playerListenersAdded;

    /**
     * Clears the application's current activity only while it still points at this instance, so a
     * newer activity that has already registered keeps its place; exceptions are printed and
     * swallowed.
     */
    private void clearCurrentActivity() {
        if (app != null) {
            try {
                if (equals(app.getCurrentActivity())) {
                    app.setCurrentActivity(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private void initViews() {
        hostActivity = LiveVideoActivity.this;

        playerView = findViewById(R.id.youtube_view);

        String intentVideo = getIntent().getStringExtra("videos");

        videoId = intentVideo;
        activity = this;

        shareIcon = findViewById(R.id.shareIV);
        fullScreenIcon = findViewById(R.id.fullScreenIV);
        // Hides the icon while the player is full screen; onBackPressed shows it again when it
        // leaves full screen.
        fullScreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullScreenIcon.setVisibility(View.GONE);
                isFullScreen = true;
                playerView.toggleFullScreen();
            }
        });
        IconDrawable drawable = new IconDrawable(this, Iconify.IconValue.fa_share)
                .colorRes(R.color.white)
                .actionBarSize();

        shareIcon.setImageDrawable(drawable);

        // Fall back to the configured live TV url and take the 11-character id after "?v="
        if (videoId == null || TextUtils.isEmpty(videoId)) {
            if (AppConfiguration.getInstance(this).getLiveTvSettingsConfig() != null) {
                if (!TextUtils.isEmpty(AppConfiguration.getInstance(this).getLiveTvSettingsConfig().liveTvUrl)) {
                    String url = AppConfiguration.getInstance(this).getLiveTvSettingsConfig().liveTvUrl;
                    // indexOf returns -1 when "?v=" is absent, so start becomes 2; the id is then
                    // left unset, as it is when the url is shorter than start + 11.
                    int start = url.indexOf("?v=") + 3;
                    int end = start + 11;
                    if (start >= 3 && end <= url.length()) {
                        videoId = url.substring(start, end);
                    }
                }
            } else if (AppConfiguration.getInstance(this).getLiveTvConfig() != null) {
                // As in the branch above, this url is checked for empty or null before
                // indexOf.
                final String url = AppConfiguration.getInstance(this).getLiveTvConfig().liveTvYoutubeUrl;
                if (!TextUtils.isEmpty(url)) {
                    int start = url.indexOf("?v=") + 3;
                    int end = start + 11;
                    if (start >= 3 && end <= url.length()) {
                        videoId = url.substring(start, end);
                    }
                }
            }
        }

        // getExtras returns null when the intent carries no extras, and that null is passed on
        // unchanged.
        Bundle arguments = getIntent().getExtras();
        Helper.setNotificationTapAnalytics(hostActivity, arguments);
    }

    /**
     * Called once from onResume. The ready callback loads videoId from 0 seconds, and the
     * full-screen callbacks request landscape or portrait to match.
     */
    private void initPlayerListeners() {
        PlatformConfig platFormConfig = AppConfiguration.getInstance(activity)
                .platFormConfig;
        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
                youTubePlayer.loadVideo(videoId, 0f);
            }
        });



        playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

    }

    /**
     * Only onStopped acts, logging the stop; the other playback events are ignored.
     */
    private YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onBuffering(boolean arg0) {

        }


        @Override
        public void onPaused() {

        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onSeekTo(int arg0) {

        }

        @Override
        public void onStopped() {
            WLLog.e("YouTubeAndroidPlayerAPI", "player stopped");

        }

    };

    /**
     * Only onError acts; it may recreate the activity once to retry playback.
     */
    private YouTubePlayer.PlayerStateChangeListener stateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

            PlatformConfig platFormConfig = AppConfiguration.getInstance(activity)
                    .platFormConfig;
            // Retries at most once per fresh creation, since only a fresh onCreate resets the counter to 0, and only
            // for the two listed error reasons when the platform config turns the check on.
            if (WhitelabelApplication.YOUTUBE_FAILURE_RETRY < 1 && platFormConfig != null &&
                    platFormConfig.isShouldCheckErrorInLiveTV() && errorReason != null &&
                    (errorReason == YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY || errorReason == YouTubePlayer.ErrorReason.NOT_PLAYABLE)) {
                // recreate() runs onCreate again with saved state, which keeps the counter; the increment after it
                // runs on the current instance before that happens.
                recreate();
                WhitelabelApplication.YOUTUBE_FAILURE_RETRY++;
            }

        }

        @Override
        public void onLoaded(String arg0) {

        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onVideoStarted() {
        }
    };
    /**
     * Created on the main thread with the activity; it delays setupPlayer, and destroyPlayer
     * clears its queue.
     */
    Handler handler = new Handler();

    /**
     * Loads and plays videoId on the API player, starts it out of full screen and mirrors later
     * full-screen changes into isFullScreen. The player is stored last, so onPause and
     * onConfigurationChanged see it only once setup has run.
     */
    private void setupPlayer(YouTubePlayer youTubePlayer) {
        youTubePlayer.loadVideo(videoId);
        youTubePlayer.play();
        youTubePlayer.setFullscreen(false);
        youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean b) {
                isFullScreen = b;

            }
        });
        this.youTubePlayer = youTubePlayer;
    }

    /**
     * Empties the container and destroys any earlier ad before making a new one, so repeated
     * resumes don't stack banners; any exception is printed and ignored.
     */
    private void loadBannerAd(LinearLayout adContainer, String placementId) {
        try {
            adContainer.removeAllViews();
            if (bannerAd != null) {
                bannerAd.destroyPubmaticOrGoogleAdView();
            }
            bannerAd = new AdClass(adContainer, activity, false, placementId, false);
            bannerAd.getStickyBannerAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves full screen only when all three conditions hold, and restores the icon that the
        // click handler hid; otherwise the default back handling runs.
        if (isFullScreen && orientation == Configuration.ORIENTATION_LANDSCAPE && playerView != null) {
            fullScreenIcon.setVisibility(View.VISIBLE);
            playerView.toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Listener from configuration changed
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps the API player's full-screen state in step with the new orientation; other
        // orientations, or no player yet, leave isFullScreen unchanged.
        super.onConfigurationChanged(newConfig);
        try {
            orientation = newConfig.orientation;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (youTubePlayer != null) {
                    youTubePlayer.setFullscreen(true);
                    isFullScreen = true;
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (youTubePlayer != null) {
                    youTubePlayer.setFullscreen(false);
                    isFullScreen = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this line
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_video);
        // Resetting here lets each fresh creation attempt one error retry; a creation made by
        // recreate() carries saved state and keeps the count.
        if (savedInstanceState == null) {
            // WhitelabelApplication.YOUTUBE_FAILURE_RETRY is static and shared, so this reset also
            // affects any other code that reads it.
            WhitelabelApplication.YOUTUBE_FAILURE_RETRY = 0;
        }
        // Runs before the analytics call, because activity is still null until initViews sets it.
        initViews();

        app = (WhitelabelApplication) getApplicationContext();
        try {
            AnalyticsHelper.getInstance(activity).trackPageView("Live Tv",
                    activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            hostActivity.getLocalClassName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Shares a youtu.be link for videoId followed by the app link and the configured app url,
        // and does nothing when no id is set.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoId != null && !TextUtils.isEmpty(videoId)) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent
                            .putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    getResources().getText(R.string.app_name)
                                            + " Live TV");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://youtu.be/" + videoId + "\n"
                            + Helper.getApplicationLinkConstant(hostActivity) + "\n"
                            + AppConfiguration.getInstance(hostActivity).appUrl);
                    startActivity(Intent.createChooser(sharingIntent, "Share URL"));
                }
            }
        });

        if (videoId == null || TextUtils.isEmpty(videoId)) {
            shareIcon.setVisibility(View.GONE);
        }

    }

    private void destroyPlayer() {
        if (bannerAd != null) {
            bannerAd.destroyPubmaticOrGoogleAdView();
        }
        if (playerView != null) {
            // The API player is released only when the view was still present, so a second call to
            // destroyPlayer skips it.
            playerView.release();
            playerView.removeAllViews();
            playerView = null;
            if (youTubePlayer != null) {
                youTubePlayer.release();
            }
        }

        if (handler != null) {
            // A null token removes every pending runnable, including a delayed setupPlayer, so the
            // player is not set up after destruction.
            handler.removeCallbacksAndMessages(null);
        }

        clearCurrentActivity();
    }

    @Override
    protected void onDestroy() {
        // Releases players, ads and handler work before the framework's own teardown.
        destroyPlayer();
        super.onDestroy();
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult youTubeInitializationResult) {
        // A recoverable failure shows the library's error dialog with request code 11;
        // onActivityResult below ignores what it returns. Any other failure shows a toast.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, 11).show();
        } else {
            Toast.makeText(this, "Error while playing video", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer youTubePlayer,
                                        boolean wasRestored) {
        // The listeners are attached at once, while loading and playback wait 500 ms on the
        // handler.
        youTubePlayer.setPlayerStateChangeListener(stateChangeListener);
        youTubePlayer.setPlaybackEventListener(playbackListener);

        if (handler != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    setupPlayer(youTubePlayer);
                }
            };
            handler.postDelayed(runnable, 500);
        } else {
            setupPlayer(youTubePlayer);
        }
    }

    @Override
    protected void onPause() {
        // The ad is paused first. A playing API player is taken out of full screen and released,
        // and nulling it sends the next onResume into its portrait reset.
        if (bannerAd != null)
            bannerAd.pausePubmaticOrGoogleAdView();
        if (youTubePlayer != null && youTubePlayer.isPlaying()) {
            youTubePlayer.setFullscreen(false);
            youTubePlayer.release();
            youTubePlayer = null;
            if (isFullScreen) {
                // Resetting the counter here gives a later error one more retry, but only when
                // playback was full screen at pause.
                WhitelabelApplication.YOUTUBE_FAILURE_RETRY = 0;
            }

        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (app != null) {
                app.setCurrentActivity(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh banner is made on every resume for the "Banner - bottom" placement.
        loadBannerAd(findViewById(R.id.linearLayout),
                "Banner - bottom");
        if (bannerAd != null)
            bannerAd.resumePubmaticOrGoogleAdView();
        // After a release in onPause, or on first resume, this forces portrait; the view-player
        // listeners are registered only on the first such resume.
        if (youTubePlayer == null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
            if (!playerListenersAdded) {
                playerListenersAdded = true;
                initPlayerListeners();
            }
        }
        try {
            if (app != null) {
                // Pairs with clearCurrentActivity in destroyPlayer.
                app.setCurrentActivity(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
