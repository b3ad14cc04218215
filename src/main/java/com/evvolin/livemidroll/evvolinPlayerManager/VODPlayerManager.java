package com.evvolin.livemidroll.evvolinPlayerManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.RemotePlaybackClient;

import com.bumptech.glide.Glide;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.evvolin.constants.EvvolinConstants;
import com.evvolin.livemidroll.R;
import com.evvolin.livemidroll.analytics.EvvolinAnalytics;
import com.evvolin.livemidroll.callbacks.VodExoPlayerCallBack;
import com.evvolin.livemidroll.qualitySwitch.TrackSelectionDialog;
import com.evvolin.livemidroll.evvolinExoCast.DefaultMediaItemConverter;
import com.evvolin.livemidroll.evvolinExoCast.MediaItem;
import com.evvolin.model.ChannelModel;
import com.evvolin.model.VODModel;
import com.evvolin.networkcheck.EvvolinNetworkManager;
import com.evvolin.screen_handler.UpdateServices;

import java.util.ArrayList;

/**
 * Registered as a listener on each new static CastPlayer in initializePlayer, so cast session
 * start and end arrive at onCastSessionAvailable and onCastSessionUnavailable.
 */
public class VODPlayerManager implements Player.EventListener, SessionAvailabilityListener {
    private static final String TAG = VODPlayerManager.class.getSimpleName() + "PD--";
    @SuppressLint("StaticFieldLeak")
    public static CastPlayer vodCastPlayer;
    /**
     * Static, so a manager built later replaces the player of an earlier one: initializePlayer
     * releases any non-null instance through releaseInternally before building its own. Null means
     * no local player, as after resetPlayerInstance, after release, or while casting.
     */
    private static SimpleExoPlayer currentPlayer;
    /**
     * Written by routeCallback with routes that support remote playback; static like the players.
     */
    private static MediaRouter.RouteInfo castRoute;
    private MediaRouteButton castButton;
    private Context context;
    private DefaultTrackSelector.Parameters trackParameters;
    private ImageView qualityIcon, fullScreenIcon, playCastIcon, pauseCastIcon;
    private boolean trackDialogShowing;
    private DefaultTrackSelector trackSelector;
    private AudioManager audioManager;
    private DataSource.Factory dataSourceFactory;
    private MediaSessionCompat mediaSession;
    private ImaAdsLoader adsLoader;
    private RemotePlaybackClient remotePlaybackClient;
    private CastSession castSession;
    private TextView errorView;
    private boolean playbackActive;
    private InterstitialAd prerollAd;
    private MediaSource mediaSource;
    private ArrayList<VODModel> videoList;
    /**
     * Index into videoList of the video loaded now. playNextVideo raises it by one, the replay
     * button lowers it by one before calling playNextVideo, and onCastSessionUnavailable may take
     * it from the cast queue.
     */
    private int currentIndex = 0;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private boolean autoPlayAds = true;
    private PlayerView playerView;
    private CastContext castContext;
    private MediaRouteSelector routeSelector;
    private MediaRouter mediaRouter;
    /**
     * Copy of the list size taken when the list is set. The checks (videoCount - 1) > currentIndex
     * ask whether a later video exists: with 3 videos, index 1 gives 2 > 1 and the next video
     * plays, while index 2 gives 2 > 2, false, so the replay button appears.
     */
    private int videoCount = 0;
    private ImageView replayView;
    /**
     * Millisecond offset that initializePlayer seeks to when it is above zero. It is saved when
     * the network drops and when casting starts, taken from the cast player when casting ends, and
     * reset to 0 by changeWithNewVOD.
     */
    private long resumePosition = 0;
    private FrameLayout fullScreenFrameLayout;
    /**
     * Starts true and turns false on a disconnect callback. It picks the network or player text in
     * showError, decides whether tapping the error view retries, and makes the reconnect branch
     * rebuild the player once after each drop.
     */
    private boolean networkConnected = true;
    private ProgressBar loadingBar;
    private RelativeLayout topAdView = null;
    private RelativeLayout bottomAdView = null;
    private RelativeLayout landscapeAdView = null;
    /**
     * Toggled by openFullScreen and closeFullScreenMode; the fullscreen button reads it to decide
     * which of the two to run.
     */
    private Boolean isFullScreen = false;
    private String channelName;
    private DefaultMediaItemConverter mediaItemConverter;
    private InterstitialAd interstitialAd;
    private TextView durationText, positionText;
    private DefaultTimeBar timeBar;
    private LinearLayout playPauseLayout;
    /**
     * playerStarted keeps initializePlayer from building twice and is cleared wherever a rebuild
     * is wanted. pausedByUser is set by pausePlayer, cleared by resumePlayer and by playback
     * reaching ready, and makes rebuilt players start paused. inPipMode holds back AdMob ads and
     * keeps audio focus on pause. castConnected and castEnded make each cast callback act once per
     * session change.
     */
    private boolean playerStarted, pausedByUser, inPipMode, castConnected = false, castEnded = false;
    private ImageView thumbnailView;
    private TextView castingText;
    private VodExoPlayerCallBack callBack;
    private CastStateListener castStateListener;
    /**
     * Registered for route discovery in initializePlayer and removed in release and
     * releaseInternally; it records the remote-playback route in the static castRoute.
     */
    private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            Log.d(TAG, "onRouteSelected: route=" + route);
            // Handle route selection.
            try {
                if (route.supportsControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)) {
                    castRoute = route;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route,
                                      int reason) {
            Log.d(TAG, "onRouteUnselected: route=" + route);
            try {
                if (route.supportsControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)) {
                    // The remote playback client is released and cleared only when a route had
                    // been recorded before.
                    if (castRoute != null) {
                        if (remotePlaybackClient != null) {
                            remotePlaybackClient.release();
                            remotePlaybackClient = null;
                        }
                    }
                    castRoute = route;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * If context or playerView is null, the constructor returns with every field unset. Every
     * later method then sees a null context and does nothing. The list passed in is copied, so
     * the caller's list is left as it is.
     */
    public VODPlayerManager(Context context, String channelName, PlayerView playerView, ArrayList<VODModel> videoList) {
        if (context == null || playerView == null) {
            return;
        }
        try {
            if (this.videoList != null && !this.videoList.isEmpty()) {
                this.videoList.clear();
            }
            this.context = context;
            this.playerView = playerView;
            this.videoList = new ArrayList<>(videoList);
            this.channelName = channelName;
            playerStarted = false;
            EvvolinConstants.isPlayerReleased = false;
            // The live player's static CastPlayer held by PlayerManager is released before this
            // manager creates its own vodCastPlayer in initializePlayer.
            if (PlayerManager.castPlayer != null) {
                PlayerManager.castPlayer.release();
            }
            inPipMode = false;
            videoCount = this.videoList.size();
            try {
                // A failure to start UpdateServices is logged and construction continues.
                this.context.startService(new Intent(this.context, UpdateServices.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //check and reinitialize
            if (!EvvolinConstants.isConfigReadingCompleted) {
                // Until the shared configuration is read the channel model may be absent, so the
                // player is built from the load listener; once reading is complete it is built at
                // once. In both paths the build runs only when the channel has a non-empty
                // getLivetvUrl, and with isOnCreate true, so the first video gets the preroll.
                EvvolinStatusInit.initialize(this.context, this.channelName);
                EvvolinStatusInit.setEvvolinLoadListener(() -> {
                    Log.d(TAG, "call initializeExoPlayer");
                    if (getChannelModel(this.channelName) != null && getChannelModel(this.channelName).getLivetvUrl() != null && !getChannelModel(this.channelName).getLivetvUrl().isEmpty())
                        initializePlayer(true);
                });
            } else {
                Log.d(TAG, "call initPlayerManager from else.");
                if (getChannelModel(this.channelName) != null && getChannelModel(this.channelName).getLivetvUrl() != null && !getChannelModel(this.channelName).getLivetvUrl().isEmpty())
                    initializePlayer(true);
            }
            // The monitor is registered after the build attempt; its first connected callback only
            // hides the error view, because networkConnected is still true.
            monitorNetwork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void monitorNetwork() {
        // Reconnect rebuilds only after a recorded drop, passing false so the preroll is not
        // requested again and the video resumes from resumePosition. A drop saves the position,
        // tears the player down and shows the error overlay, creating it only when no error view
        // exists yet.
        EvvolinNetworkManager.from(context).monitor((monitoringID, isConnected, isMetered) -> {
            try {
                Log.d(TAG, "call autoPlayOnInternetConnection.");
                if (context == null || playerView == null) {
                    return;
                }
                if (isConnected) {
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                    if (!networkConnected) {
                        networkConnected = true;
                        if (!EvvolinConstants.isConfigReadingCompleted) {
                            EvvolinStatusInit.initialize(context, channelName);
                            EvvolinStatusInit.setEvvolinLoadListener(() -> {
                                Log.d(TAG, "call initPlayerManager after setEvvolinLoadListener.");
                                // removeExtraViews clears the thumbnail, spinner and casting label
                                // left from before the drop before the rebuild adds its own.
                                removeExtraViews();
                                initializePlayer(false);
                            });
                        } else {
                            Log.d(TAG, "call initPlayerManager from else.");
                            try {
                                removeExtraViews();
                                initializePlayer(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    networkConnected = false;
                    // The position must be read here, before resetPlayerInstance releases the
                    // player and nulls currentPlayer.
                    if (currentPlayer != null)
                        resumePosition = currentPlayer.getCurrentPosition();
                    resetPlayerInstance();
                    //Show no internet msg or dialog
                    if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        showError(context, playerView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Picks the source type from the URI through Util.inferContentType: a path ending in .m3u8
     * gives an HlsMediaSource, a plain file such as .mp4 gives a ProgressiveMediaSource, and DASH
     * or SmoothStreaming URIs throw IllegalStateException, which the callers' try blocks catch.
     * dataSourceFactory must already be set, as initializePlayer does just before its first call.
     */
    private MediaSource createMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private int getScreenHeight(Activity activity) {
        return com.evvolin.livemidroll.Util.getDisplayMetrics(activity).heightPixels;
    }

    /**
     * Every caller checks the result for null, since no callback exists until setExoPlayerCallBack
     * is called.
     */
    private synchronized VodExoPlayerCallBack getCallBack() {
        return this.callBack;
    }

    /**
     * Reads the shared channel map on each call without caching; returns null when the name is
     * missing or the lookup throws.
     */
    private ChannelModel getChannelModel(String channel_name) {
        try {
            return EvvolinConstants.newChannelMap.get(channel_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Add Player Listener
    private void addPlayerListener(Context context, PlayerView playerView) {
        // A new listener goes onto each freshly built player; it turns playback states into
        // callback events, drives playlist advance on end and error, and sets up the cast button
        // once content is ready.
        currentPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d(TAG, "onPlayerStateChanged: :: " + playbackState);
                try {
                    // Readable state name for the callback; it stays empty for any state not
                    // matched below.
                    String stateString = "";
                    if (playbackState == Player.STATE_IDLE) {
                        stateString = "STATE_IDLE";
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        stateString = "STATE_BUFFERING";
                        // Buffering puts up a new spinner, which first clears the thumbnail and
                        // casting label.
                        showLoading();
                    } else if (playbackState == Player.STATE_READY) {
                        stateString = "STATE_READY";
                        Log.d(TAG, "playing: :: " + playbackState);
                    } else if (playbackState == Player.STATE_ENDED) {
                        stateString = "STATE_ENDED";
                        // At the end of a video the next one plays without preroll; after the last
                        // one the overlays go and a replay button appears. With 4 videos, ending
                        // index 2 gives 3 > 2 and index 3 plays; ending index 3 gives 3 > 3,
                        // false, so replay shows.
                        if ((videoCount - 1) > currentIndex) {
                            playNextVideo(false);

                        } else {
                            removeExtraViews();
                            showReplayButton();
                        }
                    }

                    if (getCallBack() != null) {
                        getCallBack().onPlayerStateChanged(playWhenReady, stateString);

                    }
                    // Once ready, the replay button and overlays are cleared and the cast button
                    // is wired. The old cast state listener is removed before a new one is added,
                    // so repeated ready events leave one listener from this manager on the
                    // CastContext.
                    if (playbackState == Player.STATE_READY) {
                        try {
                            if (replayView != null) {
                                playerView.removeView(replayView);
                            }
                            removeExtraViews();
                            if (castButton != null && context != null && castContext != null) {
                                CastButtonFactory.setUpMediaRouteButton(context, castButton);
                                // The button is shown now if devices exist, and the listener shows
                                // it when devices appear later; nothing here hides it again.
                                if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                                    castButton.setVisibility(View.VISIBLE);
                                }
                                if (castStateListener != null) {
                                    castContext.removeCastStateListener(castStateListener);
                                }
                                castStateListener = state -> {
                                    if (state != CastState.NO_DEVICES_AVAILABLE) {
                                        if (castButton != null)
                                            castButton.setVisibility(View.VISIBLE);
                                    }
                                };
                                castContext.addCastStateListener(castStateListener);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Three cases: actually playing, set to play once ready, and paused. Only
                        // the first clears pausedByUser; both playing cases report onPlayerPlay.
                        if (playWhenReady && playbackState == Player.STATE_READY) {
                            // media actually playing
                            Log.d(TAG, "removeExtraView: :: " + playbackState);
                            removeExtraViews();
                            pausedByUser = false;
                            if (getCallBack() != null) {
                                getCallBack().onPlayerPlay();
                            }

                        } else if (playWhenReady) {
                            // might be idle (plays after prepare()),
                            // buffering (plays when data available)
                            if (getCallBack() != null) {
                                getCallBack().onPlayerPlay();
                            }

                        } else {
                            // player paused in any state
                            if (getCallBack() != null) {
                                getCallBack().onPlayerPause();
                            }
                            playbackActive = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateQualityButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d(TAG, "inside onPositionDiscontinuity and isLivePlaying: ");
            }


            @Override
            public void onPlayerError(ExoPlaybackException error) {
                try {
                    Log.d(TAG, "error.type: " + error.type + " with message: " + error.getMessage());

                    if (getCallBack() != null) {
                        getCallBack().onPlayerError(error);
                    }
                    // The failing video's title and id are sent before currentIndex moves on.
                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "vod error", "" + videoList.get(currentIndex).getTitle(), 1L);
                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "vod error id", "" + videoList.get(currentIndex).getVidId(), 1L);
                    removeExtraViews();
                    // A failed video is skipped the same way an ended one advances; when the last
                    // video fails, the error overlay is shown instead.
                    if ((videoCount - 1) > currentIndex) {
                        playNextVideo(false);
                    } else {
                        showError(context, playerView);
                    }
                    updateQualityButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                try {
                    Log.d(TAG, "onLoadingChanged: isLoading :: " + isLoading);

                    if (getCallBack() != null) {
                        getCallBack().onLoadingChanged(isLoading);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Binds the custom controller's views by layout id from playerView, which must use a layout
     * containing them; a missing view throws, and the exception reaches the callback through
     * handleError. frameLayout is the overlay frame that the fullscreen toggle resizes together
     * with playerView.
     */
    private void initFullScreenButton(Context context, PlayerView playerView, FrameLayout frameLayout, SimpleExoPlayer player, String channelName) {
        try {
            Log.d(TAG, "inside initFullScreenButton: " + this.playerView);
            final RelativeLayout controlView = this.playerView.findViewById(R.id.custom_controller);
            fullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
            playPauseLayout = controlView.findViewById(R.id.playPause);
            playCastIcon = controlView.findViewById(R.id.play_cast);
            playCastIcon.setVisibility(View.GONE);
            pauseCastIcon = controlView.findViewById(R.id.pause_cast);
            pauseCastIcon.setVisibility(View.GONE);
            durationText = controlView.findViewById(R.id.exo_duration);
            timeBar = controlView.findViewById(R.id.exo_progress);
            positionText = controlView.findViewById(R.id.exo_position);
            fullScreenFrameLayout = controlView.findViewById(R.id.exo_fullscreen_frameLayout);
            durationText.setVisibility(View.VISIBLE);
            timeBar.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.VISIBLE);
            // player is the instance passed at binding, so opening full screen needs a player to
            // have existed then; closing needs nothing.
            fullScreenFrameLayout.setOnClickListener(view -> {
                try {
                    if (!isFullScreen) {
                        if (player != null) {
                            openFullScreen(context, frameLayout);
                        }
                    } else {
                        closeFullScreenMode(context, playerView, frameLayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            });
            qualityIcon = controlView.findViewById(R.id.stream_quality_icon);
            // The quality icon and, below, the cast button are shown only when the channel model
            // enables them.
            if (getChannelModel(channelName) != null && getChannelModel(channelName).getEnableSettings())
                qualityIcon.setVisibility(View.VISIBLE);
            else
                qualityIcon.setVisibility(View.GONE);
            updateQualityButton();
            qualityIcon.setOnClickListener(view -> showQualitySelector());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                controlView.setElevation(48);
            }

            // When casting is disabled castButton is set to null, and every later cast button step
            // checks for null and skips.
            if (getChannelModel(channelName) != null && getChannelModel(channelName).getEnableCastPlayer()) {
                castButton = controlView.findViewById(R.id.exo_cast_icon);
                castButton.setVisibility(View.VISIBLE);
                // routeSelector is built in initializePlayer before this method is called, so the
                // button lists remote-playback routes.
                castButton.setRouteSelector(routeSelector);
            } else {
                castButton = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in initFullScreenButton with message: " + e.getMessage());
            handleError(e);
            e.printStackTrace();
        }

    }


    private void initFullScreenDialog(Context context) {

        try {
            Log.d(TAG, "inside initFullScreenDialog");
            FrameLayout frameLayout = new FrameLayout(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
            frameLayout.setLayoutParams(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the playback stack for videoList[currentIndex]: ad loads, thumbnail, media source,
     * track selector, player, optional preroll, media session, listeners and a focus loop. It
     * returns early without a channel model, context or view, or while playerStarted is set, so
     * callers clear that flag to force a rebuild. isOnCreate true prepares the preroll-wrapped
     * source, false prepares plain content.
     */
    private void initializePlayer(boolean isOnCreate) {
        try {

            if (getChannelModel(channelName) == null || context == null || playerView == null) {
                return;
            }

            if (playerStarted) {
                return;

            }
            playerStarted = true;
            try {
                // An index past the end is pulled back to the last entry: a list of 4 with index 6
                // gives index 3.
                if (currentIndex > videoList.size()) {
                    currentIndex = videoList.size() - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The spinner goes up first, so the view shows progress while the rest is built.
            showLoading();
            // Without Google Play services the cast framework cannot start; the video still
            // plays, without cast.
            try {
                castContext = CastContext.getSharedInstance(context);
                // Each build creates a new CastPlayer with this manager as session listener, and it
                // releases and replaces the static one.
                if (vodCastPlayer != null) {
                    vodCastPlayer.release();
                }
                vodCastPlayer = new CastPlayer(castContext);
                vodCastPlayer.addListener(this);
                castSession = castContext.getSessionManager().getCurrentCastSession();
            } catch (Exception e) {
                Log.e(TAG, "Cast is not available: " + e);
            }
            mediaRouter = MediaRouter.getInstance(context);
            routeSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build();
            EvvolinAnalytics.getEvvolinAnalytics().initAnalytics(context, channelName);
            mediaItemConverter = new DefaultMediaItemConverter();
            Log.d(TAG, "initializeExoPlayer");
            // AdMob is initialised with the channel's app id before either interstitial is
            // created.
            MobileAds.initialize(context, getChannelModel(channelName).getAppId());
            prerollAd = new InterstitialAd(context);
            interstitialAd = new InterstitialAd(context);
            // The preroll interstitial is loaded only when the channel enables it and gives a
            // non-empty unit id; otherwise prerollAd exists with no unit and no request.
            if (getChannelModel(channelName) != null && getChannelModel(channelName).getVodInterstitialPreroll() && getChannelModel(channelName).getVodPrerollInterstitialIdAdmob() != null && !getChannelModel(channelName).getVodPrerollInterstitialIdAdmob().isEmpty()) {
                prerollAd.setAdUnitId(getChannelModel(channelName).getVodPrerollInterstitialIdAdmob());
                AdRequest adRequest = new AdRequest.Builder().build();
                prerollAd.loadAd(adRequest);
            }
            // The back interstitial loaded here is shown by release once playback has passed the
            // channel's duration threshold.
            if (getChannelModel(channelName) != null && getChannelModel(channelName).getVodInterstitialBack() && getChannelModel(channelName).getVodInterstitialIdAdmob() != null && !getChannelModel(channelName).getVodInterstitialIdAdmob().isEmpty()) {
                interstitialAd.setAdUnitId(getChannelModel(channelName).getVodInterstitialIdAdmob());
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
            // The thumbnail covers the view until buffering, ready or a preroll start removes it;
            // a null or empty URL skips both it and its spinner.
            showThumbnail(videoList.get(currentIndex).getThumnailUrl());
            // dataSourceFactory must exist before createMediaSource and the AdsMediaSource use
            // it.
            dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayer VOD"));
            mediaSource = createMediaSource(Uri.parse(videoList.get(currentIndex).getVideoUrl()));
            // Fresh default parameters are applied on every build.
            trackParameters = new DefaultTrackSelector.ParametersBuilder(/* context= */ context).build();
            trackSelector = new DefaultTrackSelector(context);
            trackSelector.setParameters(trackParameters);
            // An existing static player is released together with its focus, route callback, media
            // session and ads loader before new ones replace those fields.
            if (currentPlayer != null) {
                releaseInternally();
            }
            // The IMA loader takes the channel's preroll ad tag and is attached to the player
            // before the player is prepared.
            adsLoader = new ImaAdsLoader(context, Uri.parse(getChannelModel(channelName).getVodPrerollAdtag()));

            currentPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
            playerView.setPlayer(currentPlayer);
            playerView.requestLayout();
            playerView.setUseController(true);
            playerView.showController();
            adsLoader.setPlayer(currentPlayer);
            // The ad tag URI serves both as the DataSpec and as the ads id; playerView provides
            // the ad overlay. The wrapped source is built on every call but prepared only when
            // isOnCreate is true.
            AdsMediaSource adsMediaSource = new AdsMediaSource(mediaSource, new DataSpec(Uri.parse(getChannelModel(channelName).getVodPrerollAdtag())), getChannelModel(channelName).getVodPrerollAdtag(), new DefaultMediaSourceFactory(dataSourceFactory), adsLoader, playerView);
            if (isOnCreate) {
                currentPlayer.prepare(adsMediaSource);
            } else {
                currentPlayer.prepare(mediaSource);
            }
            try {
                // Continues from a network drop or a cast session end; zero starts from the
                // beginning.
                if (resumePosition > 0) {
                    currentPlayer.seekTo(resumePosition);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A user pause survives the rebuild, so a player rebuilt after reconnect or casting
            // stays paused.
            if (pausedByUser) {
                currentPlayer.setPlayWhenReady(false);
            } else {
                currentPlayer.setPlayWhenReady(true);
            }
            EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "video play", "" + videoList.get(currentIndex).getTitle(), 1L);
            EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "video play id", "" + videoList.get(currentIndex).getVidId(), 1L);
            requestAudioFocus();
            // Starts active discovery of remote-playback routes reported to routeCallback.
            mediaRouter.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
            // The previous media session is released before a new one is attached to this player
            // through MediaSessionConnector.
            if (mediaSession != null) {
                mediaSession.release();
            }
            mediaSession = new MediaSessionCompat(context, "com.evvolin.livemidroll");
            MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSession);
            mediaSessionConnector.setPlayer(currentPlayer);
            mediaSession.setActive(true);
            currentPlayer.getPlayWhenReady();
            // Player events, IMA ad events and controller bindings are attached once the player
            // exists; addPrerollAdsListener needs the adsLoader created above.
            addPlayerListener(context, playerView);
            addPrerollAdsListener(currentPlayer, mediaSource, channelName);
            initFullScreenButton(context, playerView, playerView.getOverlayFrameLayout(), currentPlayer, channelName);
            initFullScreenDialog(context);
            // Re-requests audio focus every 3 seconds while the player is playing
            final Handler handler = new Handler();
            // Each build starts its own loop on the calling thread's looper. It keeps rescheduling
            // while currentPlayer is non-null, even when paused, and stops after
            // resetPlayerInstance or release clear it; re-requests are also skipped while
            // audioManager is null, which pausePlayer causes outside picture-in-picture.
            handler.postDelayed(new Runnable() {
                public void run() {

                    if (currentPlayer != null && currentPlayer.getPlayWhenReady()) {
                        if (audioManager != null) {
                            requestAudioFocus();
                            Log.d(TAG, "audioPostHandler");
                        }
                    }
                    if (currentPlayer != null) {
                        handler.postDelayed(this, 3000);
                    }
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one cast MediaItem per video with its URL and title. The MIME type follows the same
     * inference as createMediaSource: HLS gets application/x-mpegURL and every other type gets
     * video/mp4, so a .m3u8 URL is sent as HLS and a .mp4 URL as MP4. If one entry throws, the
     * loop stops and the items built so far are returned, so the queue can be shorter than the
     * list.
     */
    private ArrayList<MediaItem> toCastMediaItems(ArrayList<VODModel> videoList) {
        ArrayList<MediaItem> AllMediaItems = new ArrayList<>();
        AllMediaItems.clear();
        int sizeOfList = videoCount;
        MediaItem.Builder mediaItemBuilder;
        Log.d(TAG, "AllMediaItems sizeOfList " + sizeOfList);
        try {
            for (int i = 0; i < videoList.size(); i++) {
                int type = Util.inferContentType(Uri.parse(videoList.get(i).getVideoUrl()));
                String mimeType = "video/mp4";
                if (type == C.TYPE_HLS) {
                    mimeType = "application/x-mpegURL";
                }
                mediaItemBuilder = new MediaItem.Builder()
                        .setUri(Uri.parse(videoList.get(i).getVideoUrl()))
                        .setTitle(videoList.get(i).getTitle())
                        .setMimeType(mimeType);
                AllMediaItems.add(mediaItemBuilder.build());
                Log.d(TAG, "AllMediaItems inside " + videoList.get(i).getVideoUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AllMediaItems;
    }

    /**
     * While the phone is in a call, in VoIP communication or ringing, the player is paused first.
     * Then exclusive transient focus is requested again. One listener object is made on the first
     * call and reused, and audioFocusListener holds it, so it is the one abandoned later.
     */
    private void requestAudioFocus() {
        try {
            if (context != null) {
                audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    // Call states pause the player through pausePlayer, which also marks the pause
                    // as the user's, stops the network monitor and, outside picture-in-picture,
                    // abandons focus and clears audioManager, so the request below is then
                    // skipped.
                    int audioStatus = audioManager.getMode();
                    if (AudioManager.MODE_IN_CALL == audioStatus) {
                        if (currentPlayer != null)
                            pausePlayer();
                    } else if (AudioManager.MODE_IN_COMMUNICATION == audioStatus) {
                        if (currentPlayer != null)
                            pausePlayer();
                    } else if (AudioManager.MODE_RINGTONE == audioStatus) {
                        if (currentPlayer != null)
                            pausePlayer();
                    }

                    if (audioManager != null) {
                        // Focus gain resumes, full loss abandons focus and pauses, duckable loss
                        // pauses, and transient loss only logs. Both pause paths go through
                        // pausePlayer, so they count as a user pause and a rebuilt player would
                        // start paused.
                        if (audioFocusListener == null) audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                            @Override
                            public void onAudioFocusChange(int focusChange) {
                                try {
                                    switch (focusChange) {
                                        case AudioManager.AUDIOFOCUS_GAIN:
                                            Log.d(TAG, "AUDIOFOCUS_GAIN");
                                            if (currentPlayer != null)
                                                resumePlayer();
                                            audioFocusListener = this;
                                            break;

                                        case AudioManager.AUDIOFOCUS_LOSS:
                                            Log.d(TAG, "AUDIOFOCUS_LOSS");
                                            if (audioManager != null)
                                                audioManager.abandonAudioFocus(this);
                                            audioFocusListener = this;
                                            if (currentPlayer != null)
                                                pausePlayer();
                                            break;

                                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                            Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                                            audioFocusListener = this;
                                            if (currentPlayer != null)
                                                pausePlayer();
                                            break;
                                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                            Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                                            audioFocusListener = this;
                                            break;
                                        default:
                                            Log.d(TAG, "default");
                                            audioFocusListener = this;
                                            break;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        };
                        // Exclusive transient focus on the music stream; the result of the request
                        // is not checked.
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rotates to landscape only from portrait and sizes playerView and the overlay frame to full
     * width. Their height is the full screen height, or 86% of it when a landscape ad view is set:
     * a 1080-pixel screen gives (int)(1080 * 0.86) = 928. Context must be an Activity and both
     * views must carry FrameLayout.LayoutParams, or the cast throws and the exception goes to
     * handleError.
     */
    private void openFullScreen(Context context, FrameLayout frameLayout) {
        try {
            Log.d(TAG, "inside openFullscreenDialog");
            Activity activity = (Activity) context;
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The ad views are swapped only when a callback is set; without one the rotation
                // still happens.
                if (getCallBack() != null) {
                    getCallBack().onLandScape();
                    if (landscapeAdView != null) {
                        landscapeAdView.setVisibility(View.VISIBLE);
                    }
                    if (bottomAdView != null)
                        bottomAdView.setVisibility(View.GONE);
                    if (topAdView != null)
                        topAdView.setVisibility(View.GONE);
                }

            }
            if (playerView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (landscapeAdView != null)
                    layoutParams.height = (int) (getScreenHeight(activity) * 0.86);
                else
                    layoutParams.height = getScreenHeight(activity);
                playerView.setLayoutParams(layoutParams);
            }

            if (frameLayout != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (landscapeAdView != null)
                    layoutParams.height = (int) (getScreenHeight(activity) * 0.86);
                else
                    layoutParams.height = getScreenHeight(activity);
                frameLayout.setLayoutParams(layoutParams);
                frameLayout.setVisibility(View.VISIBLE);
            }
            if (activity.getActionBar() != null)
                activity.getActionBar().hide();
            Log.d(TAG, "mFullScreenIcon: " + fullScreenIcon);
            if (fullScreenIcon != null)
                fullScreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_evvolin_fullscreen_exit));
            isFullScreen = true;
            setWindowFullscreen(true, activity);

        } catch (Exception e) {
            Log.e(TAG, "Exception in openFullscreenDialog with message: " + e.getMessage());
            handleError(e);
            e.printStackTrace();
        }


    }


    /**
     * Advances to the next video on the existing player. currentIndex is raised before the list is
     * read, so callers first check (videoCount - 1) > currentIndex. The IMA loader is released and
     * rebuilt for each video, and isOnCreate true prepares the preroll-wrapped source.
     */
    private void playNextVideo(boolean isOnCreate) {
        try {
            if (getChannelModel(channelName) == null || videoList.isEmpty() || context == null || currentPlayer == null) {
                return;
            }
            currentIndex++;
            mediaSource = createMediaSource(Uri.parse(videoList.get(currentIndex).getVideoUrl()));

            Log.d(TAG, "Player.STATE_ENDED: " + Player.STATE_ENDED);

            showThumbnail(videoList.get(currentIndex).getThumnailUrl());
            //To play next video
            if (adsLoader != null) {
                adsLoader.setPlayer(null);
                adsLoader.release();
            }
            adsLoader = new ImaAdsLoader(context, Uri.parse(getChannelModel(channelName).getVodPrerollAdtag()));
            adsLoader.setPlayer(currentPlayer);

            AdsMediaSource adsMediaSource = new AdsMediaSource(mediaSource, new DataSpec(Uri.parse(getChannelModel(channelName).getVodPrerollAdtag())), getChannelModel(channelName).getVodPrerollAdtag(), new DefaultMediaSourceFactory(dataSourceFactory), adsLoader, playerView);
            currentPlayer.seekTo(0);
            if (isOnCreate) {
                currentPlayer.prepare(adsMediaSource);
            } else {
                currentPlayer.prepare(mediaSource);

            }
            // The next video starts playing regardless of pausedByUser.
            currentPlayer.setPlayWhenReady(true);

            EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "video play", "" + videoList.get(currentIndex).getTitle(), 1L);
            EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "video play id", "" + videoList.get(currentIndex).getVidId(), 1L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Code for showing interstitial prerollAd
    private void showPrerollInterstitial(SimpleExoPlayer player, MediaSource mediaSource) {
        try {
            final boolean[] prerollAdLoaded = {false};
            prerollAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        prerollAdLoaded[0] = true;
                        // In picture-in-picture, or when preroll is disabled, the content is
                        // prepared and played instead of showing the ad.
                        if (getChannelModel(channelName).getVodInterstitialPreroll() && !inPipMode) {
                            prerollAd.show();
                        } else {
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }

                @Override
                public void onAdClicked() {
                    try {
                        if (player != null) {
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdClosed() {
                    try {
                        if (player != null) {
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            if (!prerollAdLoaded[0]) {
                if (player != null) {
                    player.setPlayWhenReady(true);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    // Adds preroll ad error and event listeners
    private void addPrerollAdsListener(SimpleExoPlayer player, MediaSource mediaSource, String channelName) {
        try {
            Log.d(TAG, "inside prerollAdsListener");
            AdsLoader loader = adsLoader.getAdsLoader();
            // Add listeners for when ads are loaded and for errors.
            loader.addAdErrorListener(event -> {
                try {
                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "preroll ad request", "", 1L);
                    Log.d(TAG, "Preroll Ad Error Event: " + event.getError().getErrorCode());
                    if (autoPlayAds) {
                        pausePlayer();
                        showPrerollInterstitial(player, mediaSource);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            // A listener is added to each ads manager the loader produces, so every preroll load
            // on this adsLoader reports its events here.
            loader.addAdsLoadedListener(adsManagerLoadedEvent -> adsManagerLoadedEvent.getAdsManager().addAdEventListener(event -> {
                Log.d(TAG, "Preroll AdEvent: " + event.getType().toString());
                AdEvent.AdEventType eventType = event.getType();
                switch (eventType) {
                    case LOG:
                        try {
                            EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "preroll ad request", "", 1L);
                            String adMsg = event.getAdData().toString();
                            Log.d(TAG, "Preroll log error msg:" + adMsg);
                            if (autoPlayAds) {
                                pausePlayer();
                                showPrerollInterstitial(player, mediaSource);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case STARTED:
                        try {
                            if (getCallBack() != null) {
                                getCallBack().onPreRollAdStarted();
                            }
                            removeExtraViews();
                            Log.d(TAG, "PREROLL ADSTARTED");
                            EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "preroll ad request", "", 1L);
                            EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "preroll ad impression", "", 1L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case COMPLETED:
                        if (getCallBack() != null) {
                            getCallBack().onPreRollAdCompleted();
                        }
                        break;
                    case CLICKED:
                        try {
                            Log.d(TAG, "CLICKED");
                            if (player != null)
                                player.setPlayWhenReady(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case TAPPED:
                        try {
                            if (player != null) {
                                if (!player.getPlayWhenReady()) {
                                    player.setPlayWhenReady(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //remove extra views

    private void removeExtraViews() {
        Log.d(TAG, "removeExtraView");
        try {
            if (thumbnailView != null) {
                playerView.removeView(thumbnailView);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);

        try {
            if (castingText != null) {
                playerView.removeView(castingText);
                castingText = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Releases the ads loader and the player and clears playerStarted so the next initializePlayer
     * builds again. Setting currentPlayer to null also ends the focus loop. Unlike
     * releaseInternally it leaves the media session, route callback and audio focus in place.
     */
    private void resetPlayerInstance() {
        try {
            Log.d(TAG, "inside reset");
            if (currentPlayer != null) {
                Log.d(TAG, "inside reset not null");
                if (adsLoader != null)
                    adsLoader.release();

                currentPlayer.stop(true);
                currentPlayer.release();
                playerStarted = false;
                currentPlayer = null;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Errors go to the callback's onError when a callback exists, otherwise to the log.
     */
    private void handleError(Exception e) {
        if (getCallBack() != null) {
            getCallBack().onError(e);
        } else {
            e.printStackTrace();
        }
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit, keeping every other window flag: OR adds it and
     * AND with its complement removes it.
     */
    private void setWindowFullscreen(boolean fullscreen, Activity activity) {
        try {
            Log.d(TAG, "inside setFullscreen");
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            if (fullscreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            activity.getWindow().setAttributes(attrs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // chose quality
    private void showQualitySelector() {
        try {
            Log.d(TAG, "inside setVideoQualitySelector");
            if (!trackDialogShowing && TrackSelectionDialog.willHaveContent(trackSelector)) {
                trackDialogShowing = true;
                TrackSelectionDialog trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(trackSelector, dismissedDialog -> trackDialogShowing = false);
                trackSelectionDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Each call adds a new full-size black TextView to playerView and stores it in errorView. Its
     * text is the channel's network message while disconnected and its player message otherwise,
     * with a fixed message when no channel model is found. Tapping it rebuilds without preroll
     * when connected, or shows a toast when not.
     */
    private void showError(Context context, PlayerView playerView) {
        Log.d(TAG, "inside showError");
        if (context == null)
            return;
        try {
            errorView = new TextView(context);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            errorView.setLayoutParams(params);
            errorView.setPadding(4, 4, 4, 4);
            errorView.setBackgroundColor(Color.BLACK);
            errorView.setTextColor(Color.WHITE);
            errorView.setGravity(Gravity.CENTER);
            if (getChannelModel(channelName) != null) {
                if (!networkConnected) {
                    errorView.setText(getChannelModel(channelName).getNetworkErrorMessage());
                } else {
                    errorView.setText(getChannelModel(channelName).getPlayerErrorMessage());
                }
            } else {
                errorView.setText("Some error occurs!! Please try again");
            }
            playerView.addView(errorView);
            if (loadingBar != null) {
                loadingBar.setVisibility(View.GONE);
            }
            errorView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ShowToast")
                @Override
                public void onClick(View view) {
                    try {
                        if (networkConnected) {
                            removeExtraViews();
                            // playerStarted is cleared so initializePlayer rebuilds even though an
                            // earlier build set it.
                            playerStarted = false;
                            initializePlayer(false);
                            errorView.setVisibility(View.GONE);

                        } else {
                            Toast.makeText(context, "Check Network Connection!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Clears overlays first, then adds a RelativeLayout holding a 144-pixel centred white spinner;
     * loadingBar points to the newest one, so removeExtraViews hides only that one.
     */
    private void showLoading() {
        Log.d(TAG, "showLoading");

        try {
            removeExtraViews();
            if (context != null) {
                RelativeLayout frameLayout = new RelativeLayout(context);
                loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
                loadingBar.setIndeterminate(true);
                loadingBar.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    loadingBar.setElevation(48);
                }
                loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                loadingBar.setPadding(4, 4, 4, 4);
                RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(144, 144);
                progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                frameLayout.addView(loadingBar, progressParams);
                playerView.addView(frameLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces any earlier replay image with a new one loaded by drawable name. A tap lowers
     * currentIndex and lets playNextVideo raise it again, so the same video replays: with 3 videos
     * ending at index 2, the tap gives 1, the check 2 > 1 passes, and playNextVideo plays index 2.
     * A one-video list goes from 0 to -1, and 0 > -1 replays index 0.
     */
    private void showReplayButton() {
        try {
            if (context != null) {
                if (replayView != null) {
                    playerView.removeView(replayView);
                }
                replayView = new ImageView(context);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                replayView.setLayoutParams(params);
                params.gravity = Gravity.CENTER;
                params.setMargins(36, 36, 36, 36);
                replayView.setScaleType(ImageView.ScaleType.CENTER);
                playerView.addView(replayView);
                String packageName = context.getPackageName();
                int replayImageId = context.getResources().getIdentifier("ic_evvolin_replay", "drawable", packageName);
                Glide.with(context).load(replayImageId).into(replayView);
                replayView.setOnClickListener(view -> {
                    try {
                        playerView.removeView(replayView);
                        currentIndex--;
                        if ((videoCount - 1) > currentIndex) {
                            playNextVideo(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Show Thumbnail when player starting
    private void showThumbnail(String thumbnail_url) {
        Log.d(TAG, "showThumbnail");
        if (thumbnail_url == null || thumbnail_url.isEmpty() || context == null) {
            return;
        }
        try {
            try {
                removeExtraViews();
                thumbnailView = new ImageView(context);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                thumbnailView.setLayoutParams(params);
                params.gravity = (Gravity.CENTER_VERTICAL);
                params.weight = 1f;
                thumbnailView.setPadding(0, 0, 0, 0);
                thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                playerView.addView(thumbnailView);
                if (context != null) {
                    Glide.with(context).load(thumbnail_url).into(thumbnailView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            RelativeLayout frameLayout = new RelativeLayout(context);
            loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
            loadingBar.setIndeterminate(true);
            loadingBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                loadingBar.setElevation(48);
            }
            loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            loadingBar.setPadding(4, 4, 4, 4);
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(144, 144);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            frameLayout.addView(loadingBar, progressParams);
            playerView.addView(frameLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The quality icon is enabled only while a player exists and the selector has tracks to offer.
     */
    private void updateQualityButton() {
        try {
            if (qualityIcon != null)
                qualityIcon.setEnabled(currentPlayer != null && TrackSelectionDialog.willHaveContent(trackSelector));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Copies the selector's current parameters, including any quality choice from the dialog, into
     * trackParameters; release and releaseInternally call it before releasing the player.
     */
    private void saveTrackParameters() {
        try {
            if (trackSelector != null) {
                trackParameters = trackSelector.getParameters();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //******************************Public Methods**************************//
    // Player in Pip Mode
    public void PlayerInPipMode(boolean isPIPMODE) {
        try {
            this.inPipMode = isPIPMODE;
            if (isPIPMODE) {
                EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "pip mode", "" + videoList.get(currentIndex).getTitle(), 1L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Change with New Vods
    public void changeWithNewVOD(String channelName, ArrayList<VODModel> videoList, boolean autoPlayAds) {
        try {
            if (context == null || playerView == null) {
                return;
            }
            resetPlayerInstance();
            // autoPlayAds decides whether an IMA preroll failure falls back to the AdMob
            // interstitial.
            this.autoPlayAds = autoPlayAds;
            this.channelName = channelName;
            // Clear the previous video list
            if (this.videoList != null && !this.videoList.isEmpty()) {
                this.videoList.clear();
            }
            this.videoList = new ArrayList<>(videoList);
            this.videoCount = videoList.size();
            currentIndex = 0;
            resumePosition = 0;
            Log.d(TAG, "startWithNewChannel " + playerView);
            try {
                if (replayView != null) {
                    playerView.removeView(replayView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            removeExtraViews();
            if (videoCount != 0) {
                this.playerStarted = false;
                initializePlayer(true);
            } else {
                showError(context, playerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Full screen mode
    public void closeFullScreenMode(Context context, PlayerView playerView, FrameLayout frameLayout) {

        try {
            Log.d(TAG, "inside closeFullscreenDialog");
            Activity activity = (Activity) context;
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                if (getCallBack() != null) {
                    getCallBack().onPortrait();
                    if (this.playerView != null) {
                    } else {
                        this.playerView = playerView;
                    }
                    if (this.landscapeAdView != null) {
                        // The padding reset runs only when a landscape ad view was set.
                        this.playerView.setPadding(0, 0, 0, 0);
                        landscapeAdView.setVisibility(View.GONE);
                    }
                    if (bottomAdView != null)
                        bottomAdView.setVisibility(View.VISIBLE);
                    if (topAdView != null)
                        topAdView.setVisibility(View.VISIBLE);
                }

            }
            if (this.playerView != null) {
            } else {
                this.playerView = playerView;
            }

            com.evvolin.livemidroll.Util.setPlayerHeightWidth169RatioFullWidth(this.playerView);
            com.evvolin.livemidroll.Util.setPlayerHeightWidth169RatioFullWidth(frameLayout);

            if (activity.getActionBar() != null)
                activity.getActionBar().show();

            isFullScreen = false;
            fullScreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_evvolin_fullscreen));
            setWindowFullscreen(false, activity);
        } catch (Exception e) {
            Log.e(TAG, "Exception in closeFullscreenDialog with message: " + e.getMessage());
            handleError(e);
            e.printStackTrace();
        }
    }


    /**
     * Stores the bottom ad container, which openFullScreen hides and closeFullScreenMode shows
     * again, both only when a callback is set.
     */
    public void getBottomAdView(RelativeLayout bottomAdview) {
        bottomAdView = bottomAdview;
    }

    /**
     * Stores the landscape ad container; when set, openFullScreen shows it and shrinks the
     * fullscreen height to 86% of the screen.
     */
    public void getLandscapeAdView(RelativeLayout landScapeAdview) {
        landscapeAdView = landScapeAdview;
    }

    /**
     * Stores the top ad container, hidden and shown with the orientation change like the bottom
     * one.
     */
    public void getTopAdView(RelativeLayout TopAdView) {
        topAdView = TopAdView;
    }

    /**
     * Below API 24 the answer is false; on API 26 and later it is the picture-in-picture app op
     * for this process's uid; on 24 and 25 it returns true without a check, and any exception
     * gives false.
     */
    public Boolean hasPIPModePermission(Context context, String packageName) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), packageName);
                return mode == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void onCastSessionAvailable() {
        try {
            if (!castConnected) {
                playerView.setUseController(true);
                playerView.showController();
                if (castButton != null) {
                    CastButtonFactory.setUpMediaRouteButton(context, castButton);
                    if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                        castButton.setVisibility(View.VISIBLE);
                    }
                    if (castStateListener != null) {
                        castContext.removeCastStateListener(castStateListener);
                    }
                    castStateListener = state -> {
                        if (state != CastState.NO_DEVICES_AVAILABLE) {
                            if (castButton != null)
                                castButton.setVisibility(View.VISIBLE);

                        }
                    };
                    castContext.addCastStateListener(castStateListener);
                    castButton.setOnClickListener(view -> EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "cast clicked", "", 1L));

                }

                ArrayList<MediaItem> mediaItems = toCastMediaItems(videoList);
                castEnded = false;
                castConnected = true;
                MediaQueueItem[] mediaQueueItems = new MediaQueueItem[mediaItems.size()];
                Log.d(TAG, "" + mediaQueueItems.length);
                for (int i = 0; i < mediaQueueItems.length; i++) {
                    mediaQueueItems[i] = mediaItemConverter.toMediaQueueItem(mediaItems.get(i));
                    Log.d(TAG, "" + mediaItems.get(i));
                }
                // When no local player exists, the last saved resumePosition is used.
                if (currentPlayer != null) {
                    resumePosition = currentPlayer.getCurrentPosition();
                }
                // The receiver starts at the current video and position and stops at the end of
                // the queue, since repeat is off.
                vodCastPlayer.loadItems(mediaQueueItems, currentIndex, resumePosition, Player.REPEAT_MODE_OFF);
                EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "cast play", "", 1L);
                if (loadingBar != null)
                    loadingBar.setVisibility(View.GONE);

                // The label is built once per session; removeExtraViews clears it so the next
                // session builds a new one with the current device name.
                if (castingText == null) {
                    castingText = new TextView(context);
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 72);
                    castingText.setLayoutParams(params);
                    castingText.setPadding(4, 4, 4, 4);
                    castingText.setBackgroundColor(Color.BLACK);
                    castingText.setTextColor(Color.WHITE);
                    castingText.setGravity(Gravity.CENTER);
                    castSession = castContext.getSessionManager().getCurrentCastSession();
                    String castDevice = castSession.getCastDevice().getFriendlyName();
                    castingText.setText("Playing on " + castDevice);
                    playerView.addView(castingText);
                }

                if (playerView.isControllerVisible()) {
                    playerView.showController();
                }
                playPauseLayout.setVisibility(View.GONE);
                pauseCastIcon.setVisibility(View.VISIBLE);
                playCastIcon.setVisibility(View.GONE);
                playCastIcon.setOnClickListener(view -> {
                    pauseCastIcon.setVisibility(View.VISIBLE);
                    playCastIcon.setVisibility(View.GONE);
                    vodCastPlayer.setPlayWhenReady(true);
                });
                pauseCastIcon.setOnClickListener(view -> {
                    pauseCastIcon.setVisibility(View.GONE);
                    playCastIcon.setVisibility(View.VISIBLE);
                    vodCastPlayer.setPlayWhenReady(false);
                });
                castingText.setOnClickListener(view -> playerView.showController());
                fullScreenFrameLayout.setVisibility(View.GONE);
                qualityIcon.setVisibility(View.GONE);
                durationText.setVisibility(View.INVISIBLE);
                timeBar.setVisibility(View.INVISIBLE);
                positionText.setVisibility(View.INVISIBLE);
                // The local player is released after the queue is loaded, leaving playback to the
                // receiver; playerStarted is cleared for the rebuild when casting ends.
                resetPlayerInstance();
                if (getCallBack() != null) {
                    getCallBack().onCastingStarted();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCastSessionUnavailable() {
        try {
            if (context != null && !castEnded) {
                playPauseLayout.setVisibility(View.VISIBLE);
                EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "cast play end", "", 1L);
                fullScreenFrameLayout.setVisibility(View.VISIBLE);
                if (getChannelModel(channelName) != null && getChannelModel(channelName).getEnableSettings())
                    qualityIcon.setVisibility(View.VISIBLE);
                else
                    qualityIcon.setVisibility(View.GONE);
                durationText.setVisibility(View.VISIBLE);
                timeBar.setVisibility(View.VISIBLE);
                positionText.setVisibility(View.VISIBLE);
                if (vodCastPlayer.getCurrentPosition() != 0 && vodCastPlayer.getCurrentWindowIndex() != 0) {
                    currentIndex = vodCastPlayer.getCurrentWindowIndex();
                    resumePosition = vodCastPlayer.getCurrentPosition();
                }
                removeExtraViews();
                playerStarted = false;
                initializePlayer(false);
                // initializePlayer already starts a paused player when pausedByUser is set;
                // pausePlayer here also stops the network monitor and gives up focus.
                if (pausedByUser)
                    pausePlayer();
                castEnded = true;
                castConnected = false;
                if (getCallBack() != null)
                    getCallBack().onCastingEnded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Go to pause state
    public void pausePlayer() {
        try {
            this.pausedByUser = true;
            if (context != null) {
                if (playerView != null && currentPlayer != null) {
                    playerView.onPause();
                    currentPlayer.setPlayWhenReady(false);
                    EvvolinNetworkManager.from(context).stop();
                    if (audioManager != null && !inPipMode) {
                        audioManager.abandonAudioFocus(audioFocusListener);
                        audioManager = null;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //If external Buttons
    public void playNextFromOutside() {
        try {
            if (context != null) {
                if (playerView != null) {
                    if ((videoCount - 1) > currentIndex) {
                        playNextVideo(true);
                    } else {
                        removeExtraViews();
                        showReplayButton();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final teardown: shows the back interstitial when it is loaded, picture-in-picture is off,
     * and playback has reached the channel's threshold in seconds times 1000, so a 30-second
     * threshold needs 30000 ms or more. It then releases the player, focus, route callback,
     * session, ads loader and cast listener and clears context, after which public methods that
     * check context return early.
     */
    public void release() {
        try {
            if (context != null) {
                if (currentPlayer != null) {
                    try {
                        if (interstitialAd != null && !inPipMode && interstitialAd.isLoaded() && getChannelModel(channelName) != null) {
                            if (currentPlayer.getCurrentPosition() >= getChannelModel(channelName).getVideoplayDurationForInterstitalInSecs() * 1000) {
                                interstitialAd.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    saveTrackParameters();
                    currentPlayer.release();
                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "video play duration", "" + videoList.get(currentIndex).getTitle(), currentPlayer.getDuration());
                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "video play duration id", "" + videoList.get(currentIndex).getVidId(), currentPlayer.getDuration());
                    currentPlayer = null;
                }
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                }
                if (mediaRouter != null) {
                    mediaRouter.removeCallback(routeCallback);
                }
                if (mediaSession != null) {
                    mediaSession.release();
                }
                if (adsLoader != null) {
                    adsLoader.setPlayer(null);
                    adsLoader.release();
                }
                if (castContext != null && castStateListener != null) {
                    castContext.removeCastStateListener(castStateListener);
                }

                if (context != null)
                    context = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same teardown as release without the interstitial or cast listener removal, and it keeps
     * context, so the manager can build again; initializePlayer calls it when a static player
     * exists.
     */
    public void releaseInternally() {
        try {
            if (context != null) {
                if (currentPlayer != null) {
                    saveTrackParameters();
                    currentPlayer.release();
                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "video play duration", "" + videoList.get(currentIndex).getTitle(), currentPlayer.getDuration());
                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "video play duration id", "" + videoList.get(currentIndex).getVidId(), currentPlayer.getDuration());
                    currentPlayer = null;
                }
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                }
                if (mediaRouter != null) {
                    mediaRouter.removeCallback(routeCallback);
                }
                if (mediaSession != null) {
                    mediaSession.release();
                }
                if (adsLoader != null) {
                    adsLoader.setPlayer(null);
                    adsLoader.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stops playback and removes overlay views
    public boolean resetPlayer() {
        try {
            if (currentPlayer == null) {
                return false;
            }
            EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "video play duration", "" + videoList.get(currentIndex).getTitle(), currentPlayer.getDuration());
            EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelName + " - VOD", "video play duration id", "" + videoList.get(currentIndex).getVidId(), currentPlayer.getDuration());
            currentPlayer.stop(true);
            if (replayView != null) {
                playerView.removeView(replayView);
            }
            removeExtraViews();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Goto play state
    public void resumePlayer() {
        try {
            pausedByUser = false;
            if (context != null) {
                if (playerView != null && currentPlayer != null) {
                    playerView.onResume();
                    monitorNetwork();
                    currentPlayer.setPlayWhenReady(true);
                    requestAudioFocus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives player, ad, cast and orientation events; it may be left unset, since every use
     * checks for null.
     */
    public void setExoPlayerCallBack(VodExoPlayerCallBack callBack) {
        this.callBack = callBack;
    }
}
