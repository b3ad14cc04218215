/*
 * Plays one channel's live audio stream through a single ExoPlayer held in a static field. The
 * stream can be preceded by either an IMA preroll or an AdMob interstitial, and the class also
 * drives a media session, audio focus handling and play/pause broadcasts from the notification.
 * The constructor looks the channel up in EvvolinConstants.newChannelMap, loading the config first
 * if it is not yet read, then builds the controller views and calls initializePlayer. A network
 * monitor releases everything on disconnect and initializes again on reconnect. initializePlayer
 * is guarded by isInitialized, which only release resets, so calls must pair as initialize,
 * release, initialize. The static flags liveAudioPlaying and removeRequested are shared by the
 * broadcast receiver, the ad listeners and the player listener.
 */
package com.evvolin.livemidroll.evvolinPlayerManager;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import com.bumptech.glide.Glide;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.evvolin.constants.EvvolinConstants;
import com.evvolin.livemidroll.R;
import com.evvolin.livemidroll.analytics.EvvolinAnalytics;
import com.evvolin.livemidroll.notification.NotificationHandler;
import com.evvolin.livemidroll.notification.OnClearFromRecentService;
import com.evvolin.livemidroll.notification.PlayPauseNotificationCallback;
import com.evvolin.model.ChannelModel;
import com.evvolin.networkcheck.EvvolinNetworkManager;

public class EvvolinAudioPlayerManager implements PlayPauseNotificationCallback {
    private static final String logTag = EvvolinAudioPlayerManager.class.getSimpleName() + "PD--";
    private PlayerView playerView;
    private Context context;
    /**
     * Starts true, so the first connected report from the monitor does not initialize the player
     * again. Only a change from false back to true does.
     */
    private boolean networkConnected = true;
    private NotificationManager notificationManager;
    /**
     * Static, so it is shared by every instance of this class. Building or releasing it through
     * one instance affects all the others.
     */
    private static SimpleExoPlayer sharedExoPlayer;
    /**
     * The play state that the next initializePlayer applies after prepare. The constructor sets it
     * true, and the player listener clears it whenever playWhenReady turns false.
     */
    private boolean shouldPlayWhenReady;
    private long playbackPosition;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;
    private MediaSessionCompat mediaSession;
    private MediaRouteButton castButton;
    private TextView errorView;
    private ProgressBar loadingBar;
    private DataSource.Factory dataSourceFactory;
    /**
     * Makes initializePlayer run at most once between releases. release resets it only when a
     * player exists.
     */
    private boolean isInitialized = false;
    /**
     * True only while the player is both ready and set to play, or right after an ad ends. The
     * receiver reads it to decide which way to toggle, and isAudioPlaying returns it.
     */
    private static boolean liveAudioPlaying = false;
    /**
     * Set by the remove broadcast so that the pause callback that follows does not call
     * onLiveTVAudioPause. It is cleared once playback is ready and playing again.
     */
    private static boolean removeRequested = false;
    private ImageView audioWaveView;
    private TextView audioModeLabel;
    private InterstitialAd interstitialAd;
    private ImaAdsLoader prerollAdsLoader;
    /**
     * Holds the handler running the three-second focus loop so that release can cancel its pending
     * runnables.
     */
    private Handler focusHandler;
    private String channelId;
    private Boolean midrollEnabled;

    /**
     * Registered in initializePlayer for the "LiveTV_Audio" action. It reads the "action_name"
     * extra: the play action toggles play and pause, and the remove action stops playback.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // When the intent has no extras or no action_name, a NullPointerException is
                // thrown here and absorbed by the catch below, so the broadcast is ignored.
                String action = intent.getExtras().getString("action_name");
                if (action.equals(EvvolinConstants.PLAY_ACTION)) {
                    // The notification is switched before the player. The player listener then
                    // sees the new playWhenReady and sets liveAudioPlaying and shouldPlayWhenReady
                    // again from the actual state.
                    if (liveAudioPlaying) {//playing
                        shouldPlayWhenReady = true;
                        onLiveTVAudioPause();//change button to play
                        if (sharedExoPlayer != null) {
                            sharedExoPlayer.setPlayWhenReady(false);
                        }
                    } else {
                        shouldPlayWhenReady = false;
                        onLiveTVAudioPlay();//change button to pause
                        if (sharedExoPlayer != null) {
                            sharedExoPlayer.setPlayWhenReady(true);
                        }
                    }
                } else if (action.equals(EvvolinConstants.REMOVE_ACTION)) {
                    // Both flags are set before pausing. When the listener then gets playWhenReady
                    // false, it skips onLiveTVAudioPause because removeRequested is true.
                    liveAudioPlaying = false;
                    removeRequested = true;
                    if (sharedExoPlayer != null) {
                        sharedExoPlayer.setPlayWhenReady(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public EvvolinAudioPlayerManager(Context c, PlayerView view, String channelId, Boolean midrollEnabled) {
        this.context = c;
        this.playerView = view;
        this.channelId = channelId;
        this.midrollEnabled = midrollEnabled;
        isInitialized = false;
        shouldPlayWhenReady = true;
        // Unboxes midrollEnabled. The spinner is shown only in midroll mode.
        if (midrollEnabled) {
            showLoadingBar(playerView, context);
        }
        // Without a finished config read there is no channel yet, so setup is deferred to the load
        // listener. Either way, a player is built only when the channel exists and has a non-empty
        // live audio URL. Otherwise only the network monitor below is registered.
        if (!EvvolinConstants.isConfigReadingCompleted) {
            EvvolinStatusInit.loadConfig(c, channelId);
            EvvolinStatusInit.setEvvolinLoadListener(() -> {
                Log.d(logTag + "PD", "call initPlayerManager after setEvvolinLoadListener.");
                if (getChannel(channelId) != null && getChannel(channelId).getLivetvAudioUrl() != null && !getChannel(channelId).getLivetvAudioUrl().isEmpty()) {
                    initControllerViews();
                    initializePlayer(false);
                }
            });
        } else {
            Log.d(logTag + "PD", "call initPlayerManager from else.");
            if (getChannel(channelId) != null && getChannel(channelId).getLivetvAudioUrl() != null && !getChannel(channelId).getLivetvAudioUrl().isEmpty()) {
                initControllerViews();
                initializePlayer(false);
            }
        }
        // The monitor reports each connectivity change. A connected report always hides the cast
        // button and error view and shows the wave. A new player is built only on the change from
        // disconnected to connected.
        EvvolinNetworkManager.from(c).monitor((statusCode, connected, canReachInternet) -> {
            try {
                if (connected) {
                    if (castButton != null) {
                        castButton.setVisibility(View.GONE);
                    }
                    if (errorView != null) errorView.setVisibility(View.GONE);
                    if (audioWaveView != null) {
                        audioWaveView.setVisibility(View.VISIBLE);
                    }
                    // Example: networkConnected starts true, so an early connected report stops
                    // here. After a disconnected report sets it false, the next connected report
                    // reaches initializePlayer(true).
                    if (!networkConnected) {
                        networkConnected = true;
                        if (!EvvolinConstants.isConfigReadingCompleted) {
                            EvvolinStatusInit.loadConfig(c, channelId);
                            EvvolinStatusInit.setEvvolinLoadListener(() -> {
                                try {
                                    // Initialization is skipped while PlayerManager.isVideoPlaying
                                    // is set, unless midrollEnabled is true.
                                    if (!PlayerManager.isVideoPlaying || midrollEnabled) {
                                        if (castButton != null) {
                                            castButton.setVisibility(View.GONE);
                                        }
                                        // Passing true makes initializePlayer skip the
                                        // interstitial branch and prepare the content at once.
                                        initializePlayer(true);
                                        Log.d(logTag + "PD", "call onConnectivityChanged after setEvvolinLoadListener.");
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            });
                        } else {
                            try {
                                if (!PlayerManager.isVideoPlaying || midrollEnabled) {
                                    if (castButton != null) {
                                        castButton.setVisibility(View.GONE);
                                    }
                                    Log.d(logTag + "PD", "call onConnectivityChanged from else.");
                                    // The same rule as the load-listener branch applies when the
                                    // config is already read.
                                    initializePlayer(true);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    // The flag is cleared before release and showError, so showError picks the
                    // channel's network error message.
                    networkConnected = false;
                    release();
                    if (castButton != null) {
                        castButton.setVisibility(View.GONE);
                    }
                    // An existing error view is only made visible again, and its text stays
                    // whatever showError last set.
                    if (errorView == null) {
                        showError(c, playerView);
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                    }
                    if (audioWaveView != null) {
                        audioWaveView.setVisibility(View.GONE);
                        // The wave view and the label are removed and nulled so that
                        // showAudioWave rebuilds them later.
                        playerView.removeView(audioWaveView);
                        audioWaveView = null;
                        if (audioModeLabel != null) {
                            playerView.removeView(audioModeLabel);
                            audioModeLabel = null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * On this path the content is not prepared up front. It is prepared when the interstitial
     * is closed or clicked, or when the ad fails to load.
     */
    private void attachAdListener(SimpleExoPlayer player, MediaSource mediaSource){
        // The listener handles four outcomes: load shows the ad, close and load failure start
        // playback, and click prepares the content but stays paused.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        // The channel's interstitial flag and midrollEnabled are checked again at
                        // load time before the ad is shown.
                        if (getChannel(channelId) != null && getChannel(channelId).getAudioInterstitialPreroll() && midrollEnabled) interstitialAd.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClosed() {
                    try {
                        if (player != null) {
                            // The content is prepared only now, then played. The wave is shown in
                            // midroll mode.
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(true);
                        }
                        if (midrollEnabled) showAudioWave();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // A load failure is handled exactly like a close: the content is prepared and
                    // played, so playback still starts without the ad.
                    onAdClosed();
                }

                @Override
                public void onAdClicked() {
                    try {
                        if (player != null) {
                            // The content is prepared but playWhenReady stays false. The player
                            // listener then sets liveAudioPlaying and shouldPlayWhenReady to false
                            // and calls onLiveTVAudioPause unless a remove was requested.
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(false);
                        }
                        if (midrollEnabled) showAudioWave();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Adds a listener for when IMA's ads manager loads, and an ad event listener on that manager.
     * An ad start hides the spinner and the wave. Any end of the ad restores them and marks audio
     * as playing.
     */
    private void addAdEventListeners(ImaAdsLoader imaAdsLoader) {
        imaAdsLoader.getAdsLoader().addAdsLoadedListener((AdsManagerLoadedEvent adsManagerLoadedEvent) -> {
            adsManagerLoadedEvent.getAdsManager().addAdEventListener((AdEvent adEvent) -> {
                switch (adEvent.getType()) {
                    case STARTED:
                        try {
                            if (loadingBar != null) loadingBar.setVisibility(View.GONE);
                            if (audioWaveView != null) {
                                audioWaveView.setVisibility(View.GONE);
                                // showAudioWave creates the label together with the wave view, and
                                // the disconnect handler removes both together, so the wave check
                                // covers the label.
                                audioModeLabel.setVisibility(View.GONE);
                            }
                            Log.d(logTag, "PREROLL ADSTARTED");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // One ad break can fire several of these events, so this branch may run more
                    // than once. Each run sets liveAudioPlaying and calls onLiveTVAudioPlay before
                    // the player listener reports the content state.
                    case COMPLETED:
                    case ALL_ADS_COMPLETED:
                    case CONTENT_RESUME_REQUESTED:
                        try {
                            if (audioWaveView != null) {
                                audioWaveView.setVisibility(View.VISIBLE);
                                audioModeLabel.setVisibility(View.VISIBLE);
                            }
                            liveAudioPlaying = true;
                            onLiveTVAudioPlay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case LOG:
                        // Logs the ad data, then falls through to default, which only breaks.
                        Log.d(logTag, "Preroll log error msg:" + adEvent.getAdData().toString());
                    default:
                        break;
                }
            });
        });
    }

    /**
     * Creates the full-size black error text view once and adds it to playerView. Later calls only
     * show it again. The message depends on networkConnected, and only player errors get a retry
     * on tap.
     */
    private void showError(Context context, PlayerView playerView) {
        Log.d(logTag, "inside showError");
        try {
            if (loadingBar != null) loadingBar.setVisibility(View.GONE);
            if (errorView == null) {
                errorView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                errorView.setLayoutParams(params);
                errorView.setPadding(4, 4, 4, 4);
                errorView.setBackgroundColor(Color.BLACK);
                errorView.setTextColor(Color.WHITE);
                errorView.setGravity(Gravity.CENTER);
                playerView.addView(errorView);
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
            if (getChannel(channelId) != null) {
                if (!networkConnected) {
                    errorView.setText(getChannel(channelId).getNetworkErrorMessage());
                } else {
                    errorView.setText(getChannel(channelId).getPlayerErrorMessage());
                    // Example: a source error while online shows the player message. A tap hides
                    // it, shows the spinner and calls release, which clears isInitialized, then
                    // initializePlayer(true) rebuilds the player without the interstitial.
                    errorView.setOnClickListener((event) -> {
                        try {
                            errorView.setVisibility(View.GONE);
                            if (loadingBar != null) loadingBar.setVisibility(View.VISIBLE);
                            release();
                            initializePlayer(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            } else {
                // Used when the channel is not in the map, so there are no configured messages.
                errorView.setText("Some error occurs!! Please try again");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the wave image and the "Audio Only LiveTV Mode" label once and adds both to
     * playerView. Later calls only make them visible again, so repeated calls from
     * initializePlayer and the ad listeners do no harm.
     */
    private void showAudioWave() {
        try {
            if (context != null && playerView != null) {
                if (audioWaveView == null) {
                    audioWaveView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    audioWaveView.setLayoutParams(params);
                    params.gravity = Gravity.CENTER;
                    // The 128-pixel top and bottom padding frames the wave image inside the
                    // full-size black view.
                    audioWaveView.setPadding(0, 128, 0, 128);
                    audioWaveView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    audioWaveView.setBackgroundColor(Color.BLACK);
                    playerView.addView(audioWaveView);
                    // The drawable is resolved by resource name at runtime through getIdentifier,
                    // not by a generated R field.
                    Glide.with(context).load(context.getResources().getIdentifier("evvolin_audio_wave", "drawable", context.getPackageName())).into(audioWaveView);
                    audioModeLabel = new TextView(context);
                    // The label has a fixed height of 72 pixels. It is added after the wave view,
                    // so it is drawn above it.
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 72);
                    audioModeLabel.setLayoutParams(labelParams);
                    audioModeLabel.setPadding(4, 4, 4, 4);
                    audioModeLabel.setBackgroundColor(Color.BLACK);
                    audioModeLabel.setTextColor(Color.WHITE);
                    audioModeLabel.setGravity(Gravity.CENTER);
                    audioModeLabel.setText("Audio Only LiveTV Mode");
                    playerView.addView(audioModeLabel);
                } else {
                    audioWaveView.setVisibility(View.VISIBLE);
                    audioModeLabel.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps a large indeterminate spinner, 120 by 120 pixels, in a RelativeLayout centered in
     * playerView. Later calls only make the existing spinner visible.
     */
    private void showLoadingBar(PlayerView playerView, Context context) {
        if (context != null) {
            try {
                if (loadingBar == null) {
                    RelativeLayout loadLayout = new RelativeLayout(context);
                    loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
                    loadingBar.setIndeterminate(true);
                    loadingBar.setVisibility(View.VISIBLE);
                    // On API 21 and above, the elevation of 32 raises the spinner above sibling
                    // views added without elevation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) loadingBar.setElevation(32f);
                    // Multiplies the spinner drawable by opaque mid-grey, which greys out its
                    // default colour.
                    loadingBar.getIndeterminateDrawable().setColorFilter(0xff808080, PorterDuff.Mode.MULTIPLY);
                    loadingBar.setPadding(4, 4, 4, 4);
                    RelativeLayout.LayoutParams loadingBarParams = new RelativeLayout.LayoutParams(120, 120);
                    loadingBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    loadLayout.addView(loadingBar, loadingBarParams);
                    playerView.addView(loadLayout);
                } else {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses the player during a call, a communication session or a ringtone, then requests
     * focus on the music stream. The listener is created once, stored in mAudioFocusListener and
     * reused by later calls, and release abandons that stored one.
     */
    private void requestAudioFocus(Context context) {
        try {
            // The AudioManager is fetched again on each call, including every three-second tick.
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                try {
                    int audioMode = audioManager.getMode();
                    // pause while a call or ringtone is active
                    if (AudioManager.MODE_IN_CALL == audioMode) {
                        if (sharedExoPlayer != null) {
                            sharedExoPlayer.setPlayWhenReady(false);
                        }
                    } else if (AudioManager.MODE_IN_COMMUNICATION == audioMode) {
                        if (sharedExoPlayer != null) {
                            sharedExoPlayer.setPlayWhenReady(false);
                        }
                    } else if (AudioManager.MODE_RINGTONE == audioMode && sharedExoPlayer != null) {
                        sharedExoPlayer.setPlayWhenReady(false);
                    }
                    // The listener is built only once. Later requests, including the periodic
                    // ones, reuse the same instance, so release can abandon it.
                    if (mAudioFocusListener == null) mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            try {
                                switch (focusChange) {
                                    case AudioManager.AUDIOFOCUS_GAIN:
                                        if (sharedExoPlayer != null) {
                                            // Regaining focus always sets playWhenReady true,
                                            // whatever shouldPlayWhenReady holds.
                                            sharedExoPlayer.setPlayWhenReady(true);
                                        }
                                        mAudioFocusListener = this;
                                        break;
                                    case AudioManager.AUDIOFOCUS_LOSS:
                                        if (audioManager != null) {
                                            // On permanent loss, focus is abandoned and playback
                                            // paused. The three-second loop only requests focus
                                            // while playWhenReady is true, so focus is not
                                            // requested again until something else resumes
                                            // playback.
                                            audioManager.abandonAudioFocus(this);
                                        }
                                        mAudioFocusListener = this;
                                        if (sharedExoPlayer != null) {
                                            sharedExoPlayer.setPlayWhenReady(false);
                                        }
                                        break;
                                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                        // Transient loss pauses, like the duck case. Regaining
                                        // focus resumes playback.
                                        mAudioFocusListener = this;
                                        if (sharedExoPlayer != null) {
                                            sharedExoPlayer.setPlayWhenReady(false);
                                        }
                                        break;
                                    // Ducking is handled by pausing, not by lowering the volume.
                                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                        mAudioFocusListener = this;
                                        if (sharedExoPlayer != null) {
                                            sharedExoPlayer.setPlayWhenReady(false);
                                        }
                                        break;
                                    default:
                                        Log.d(logTag, "default");
                                        mAudioFocusListener = this;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // This uses the stream-based request with full gain, and the returned result
                    // is not checked.
                    audioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The stream type is chosen from the URI by ExoPlayer's Util.inferContentType. For example, a
     * path ending in ".m3u8" gives TYPE_HLS and an HlsMediaSource, while ".mp3" gives TYPE_OTHER
     * and a progressive source. DASH or SmoothStreaming URIs throw, which the outer catch in
     * initializePlayer absorbs, so no player is built. It reads dataSourceFactory, which must be
     * assigned first.
     */
    private MediaSource createMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Returns null when the id is absent or the config is not loaded yet, so every caller checks
     * for null first.
     */
    private ChannelModel getChannel(String channelId) {
        return EvvolinConstants.newChannelMap.get(channelId);
    }

    private void addPlayerListener(Context context, PlayerView playerView) {
        // Requires sharedExoPlayer to be non-null. Only initializePlayer calls this, right after
        // building the player.
        sharedExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d(logTag, "inside onPositionDiscontinuity and isLivePlaying: ");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                try {
                    Log.d(logTag, "error.type: " + error.type + " with message: " + error.getMessage());
                    // Every player error is sent to analytics, with error.type as the event value,
                    // before it is classified.
                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId+" - AUDIO", "audio error", error.getMessage(), error.type);
                    switch (error.type) {
                        // Only source and renderer errors show the error overlay, with the retry
                        // tap while online. Unexpected and remote errors are only logged.
                        case ExoPlaybackException.TYPE_SOURCE:
                            Log.d(logTag, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                            showError(context, playerView);
                            break;
                        case ExoPlaybackException.TYPE_RENDERER:
                            Log.d(logTag, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                            showError(context, playerView);
                            break;
                        case ExoPlaybackException.TYPE_UNEXPECTED:
                            Log.d(logTag, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                            break;
                        case ExoPlaybackException.TYPE_REMOTE:
                            Log.d(logTag, "TYPE_REMOTE: " + error.getLocalizedMessage());
                            break;
                        default:
                            Log.d(logTag, "Some Error with Player " + error.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d(logTag, "onLoadingChanged: isLoading :: " + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d(logTag, "inside onPlayerStateChanged playWhenReady: " + playWhenReady + " playbackState: " + playbackState);
                try {
                    if (playbackState == Player.STATE_IDLE) {
                        if (loadingBar != null) loadingBar.setVisibility(View.GONE);
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        if (loadingBar != null) {
                            loadingBar.setVisibility(View.VISIBLE);
                        }
                    } else if (playbackState == Player.STATE_READY) {
                        // On ready, the playing notification is issued again if audio was already
                        // flagged as playing.
                        if (liveAudioPlaying)
                            onLiveTVAudioPlay();
                        if (loadingBar != null) loadingBar.setVisibility(View.GONE);
                    } else if (playbackState == Player.STATE_ENDED) {
                        // The end of the stream tears everything down through release, including
                        // the media session, the focus loop and the receiver.
                        if (sharedExoPlayer != null) {
                            release();
                        }
                    }
                    if (playbackState == Player.STATE_READY) {
                        if (loadingBar != null) {
                            loadingBar.setVisibility(View.GONE);
                        }
                    }
                    // Playback counts as live only when it is both ready and set to play. Every
                    // other combination marks it stopped. When it is not set to play,
                    // shouldPlayWhenReady is cleared, so a later initializePlayer starts paused.
                    if (playWhenReady && playbackState == Player.STATE_READY) {
                        liveAudioPlaying = true;
                        removeRequested = false;
                        shouldPlayWhenReady = true;
                        onLiveTVAudioPlay();
                        // One analytics event is sent per ready-and-playing callback. For example,
                        // READY then BUFFERING then READY with playWhenReady true sends it twice.
                        EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId+" - AUDIO", "audio play", "", 1L);
                        if (sharedExoPlayer != null)
                            playbackPosition = sharedExoPlayer.getCurrentPosition();
                    } else {
                        liveAudioPlaying = false;
                        // Buffering while still set to play only clears liveAudioPlaying.
                        // shouldPlayWhenReady and the notification stay as they were.
                        if (!playWhenReady) {
                            shouldPlayWhenReady = false;
                            if (!removeRequested)
                                onLiveTVAudioPause();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Looks up the custom_controller layout inside playerView, hides the cast, fullscreen and
     * audio buttons and the time views, and keeps the controller visible on touch. castButton is
     * stored for the network handler. A missing id throws, which the catch absorbs, and the
     * remaining steps are skipped.
     */
    private void initControllerViews() {
        try {
            RelativeLayout lay = playerView.findViewById(R.id.custom_controller);
            Log.d(logTag, "inside initFullScreenButton - 1 controlView: " + lay);
            ImageView forwardButton = lay.findViewById(R.id.exo_fullscreen_icon);
            castButton = lay.findViewById(R.id.exo_cast_icon);
            ImageView audioPlayerButton = lay.findViewById(R.id.audio_player_icon);
            castButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.GONE);
            audioPlayerButton.setVisibility(View.GONE);
            lay.setBackgroundColor(Color.BLACK);
            playerView.setControllerHideOnTouch(false);
            TextView durationView = lay.findViewById(R.id.exo_duration);
            DefaultTimeBar defaultTimeBar = lay.findViewById(R.id.exo_progress);
            TextView positionView = lay.findViewById(R.id.exo_position);
            durationView.setVisibility(View.INVISIBLE);
            defaultTimeBar.setVisibility(View.INVISIBLE);
            positionView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePlayer(boolean isNetworkConnected) {
        try {
            Log.d(logTag, "initializeExoplayer Audio");
            // Without a channel, context or view, the method does nothing and leaves isInitialized
            // unchanged.
            if (getChannel(channelId) != null && context != null && playerView != null) {
                if(isInitialized)
                    return;
                isInitialized = true;

                EvvolinAnalytics evvolinAnalytics = EvvolinAnalytics.getEvvolinAnalytics();
                evvolinAnalytics.initAnalytics(context, channelId);

                // A new interstitial is created on every initialization, but it is only loaded
                // when the channel enables an audio interstitial preroll.
                MobileAds.initialize(context, getChannel(channelId).getAppId());
                interstitialAd = new InterstitialAd(context);
                if (getChannel(channelId).getAudioInterstitialPreroll()){
                    interstitialAd.setAdUnitId(getChannel(channelId).getAudioPrerollInterstitialIdAdmob());
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Must be assigned before createMediaSource, which reads this field.
                dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayer Audio"));
                MediaSource mediaSource = createMediaSource(Uri.parse(getChannel(channelId).getLivetvAudioUrl()));
                // The IMA loader and the ad-wrapped source are always built, but the wrapped
                // source is only prepared when the preroll tag is non-empty.
                ImaAdsLoader imaAdsLoader = new ImaAdsLoader(context, Uri.parse(getChannel(channelId).getPrerollAdtag()));
                DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.ParametersBuilder(context).build();
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
                trackSelector.setParameters(parameters);
                // Because the player is static, this releases a player built by any instance, so
                // only one audio player exists at a time. The release happens before
                // prerollAdsLoader is reassigned, so it frees the previous loader and not the new
                // one.
                if (sharedExoPlayer != null) {
                    release();
                }
                sharedExoPlayer = new SimpleExoPlayer.Builder(context)
                        .setTrackSelector(trackSelector)
                        .build();
                playerView.setPlayer(sharedExoPlayer);
                // The ads loader gets the player before any source is prepared.
                imaAdsLoader.setPlayer(sharedExoPlayer);
                prerollAdsLoader = imaAdsLoader;
                // Wraps the content in a preroll source. The ad tag string also serves as the ads
                // id, and playerView hosts the ad UI.
                MediaSource adsMediaSource = new AdsMediaSource(mediaSource, new DataSpec(Uri.parse(getChannel(channelId).getPrerollAdtag())), getChannel(channelId).getPrerollAdtag(), new DefaultMediaSourceFactory(dataSourceFactory), imaAdsLoader, playerView);
                sharedExoPlayer.seekTo(sharedExoPlayer.getContentPosition());
                // Only the constructor passes false, so the interstitial path is taken only on
                // first setup, in midroll mode, when the channel enables the interstitial.
                // Reconnects and retries pass true and prepare at once. On this path the player
                // stays unprepared until the ad listener acts.
                if (midrollEnabled && getChannel(channelId).getAudioInterstitialPreroll() && !isNetworkConnected){
                    attachAdListener(sharedExoPlayer, mediaSource);
                }else{
                    if (midrollEnabled)
                        showAudioWave();
                    // An empty preroll tag plays the bare stream. Otherwise the IMA preroll runs
                    // first.
                    sharedExoPlayer.prepare(getChannel(channelId).getPrerollAdtag().isEmpty() ? mediaSource : adsMediaSource);
                    if (shouldPlayWhenReady) {
                        sharedExoPlayer.setPlayWhenReady(true);
                    } else {
                        sharedExoPlayer.setPlayWhenReady(false);
                    }
                }

                // Focus is requested on both paths, including the interstitial path, where nothing
                // is prepared yet.
                requestAudioFocus(context);
                if (getChannel(channelId).getPrerollAdtag().isEmpty() && midrollEnabled)
                    showAudioWave();
                // A new media session is created on each initialization and released by release.
                // The connector routes session commands such as play and pause to the shared
                // player.
                mediaSession = new MediaSessionCompat(context, "com.evvolin.audio");
                MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSession);
                mediaSessionConnector.setPlayer(sharedExoPlayer);
                mediaSession.setActive(true);
                if (sharedExoPlayer.getPlayWhenReady())
                    liveAudioPlaying = true;
                // Constructed with the same true flag as onLiveTVAudioPlay. The instance is not
                // kept.
                NotificationHandler notificationHandler = new NotificationHandler(context, notificationManager, channelId, true);
                addAdEventListeners(imaAdsLoader);
                initControllerViews();
                addPlayerListener(context, playerView);
                try {
                    // Both the receiver and the service are set up only after the player exists.
                    // If either throws, everything built so far is released.
                    context.registerReceiver(actionReceiver, new IntentFilter("LiveTV_Audio"));
                    context.startService(new Intent(context, OnClearFromRecentService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(logTag, "registerReceiver: " + e);
                    release();
                }
                // re-request audio focus every 3 seconds while the player is alive
                final Handler handler = new Handler();
                // A no-argument Handler binds to the calling thread's looper, so this method must
                // run on a thread with a looper.
                focusHandler = handler;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Example: after a permanent focus loss sets playWhenReady false, the
                            // loop keeps ticking but skips the request. It stops rescheduling once
                            // sharedExoPlayer is null, and release also removes its pending
                            // runnables.
                            if (sharedExoPlayer != null && context != null && sharedExoPlayer.getPlayWhenReady() && audioManager != null) {
                                requestAudioFocus(context);
                            }
                            if (sharedExoPlayer != null)
                                handler.postDelayed(this, 3000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                handler.postDelayed(runnable, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 24 the result is false. On API 24 and 25 it is true with no check. From API 26, it
     * checks the picture-in-picture app op for this process's uid and the given package. Any
     * exception gives false.
     */
    public Boolean hasPIPModePermission(Context ctx, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                AppOpsManager appOpsManager = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int mode = 0;
                    mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName);
                    return mode == AppOpsManager.MODE_ALLOWED;
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onLiveTVAudioPause() {
        NotificationHandler notificationHandler = new NotificationHandler(context, notificationManager, channelId, false);
    }

    @Override
    public void onLiveTVAudioPlay() {
        NotificationHandler notificationHandler = new NotificationHandler(context, notificationManager, channelId, true);
    }

    /**
     * Tears down in a fixed order: spinner, media session, audio focus, focus loop, then the ads
     * loader, which is detached from the player before its own release. The player-specific steps
     * run only when a player exists, so a second call does not repeat them. cancelAll removes
     * every notification this app has posted.
     */
    public void release() {
        try {
            if (loadingBar != null) loadingBar.setVisibility(View.GONE);
            if (mediaSession != null) mediaSession.release();
            if (audioManager != null) audioManager.abandonAudioFocus(mAudioFocusListener);
            if (focusHandler != null) focusHandler.removeCallbacksAndMessages(null);
            if (prerollAdsLoader != null) {
                prerollAdsLoader.setPlayer(null);
                prerollAdsLoader.release();
                prerollAdsLoader = null;
            }
            if (sharedExoPlayer != null) {
                sharedExoPlayer.release();
                isInitialized = false;
                notificationManager.cancelAll();
                if (errorView != null) errorView.setVisibility(View.GONE);
                sharedExoPlayer = null;
                liveAudioPlaying = false;
                try {
                    // unregisterReceiver throws IllegalArgumentException when the receiver is not
                    // registered, for example after registration failed in initializePlayer. The
                    // inner catch absorbs it so the method still completes.
                    if (actionReceiver != null) context.unregisterReceiver(actionReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(logTag, "unregisterReceiver: " + e);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the static flag, so it reflects the shared player whichever instance is asked.
     */
    boolean isAudioPlaying() {
        return liveAudioPlaying;
    }
}
