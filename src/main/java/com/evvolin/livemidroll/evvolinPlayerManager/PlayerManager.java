/*
 * Plays a live HLS channel inside a host PlayerView and manages its ads, its playback modes and
 * the calls it reports to trackers. Channel settings come from a static channel map, and the
 * constructor or a network reconnect leads to initPlayerManager, then to an optional token fetch,
 * then to initPlayer. initPlayer builds an ExoPlayer whose content may be wrapped with an IMA
 * preroll. Once content reaches READY, a polling loop starts and stops midroll breaks through
 * prefetchMidroll, playMidroll, playNextMidroll and resumeContent, all on the same player. The
 * ExoPlayer, the cast player and the host callback are static fields, so every instance in the
 * process shares them. Host lifecycle calls such as pausePlayer, resumePlayer, release and
 * startWithNewChannel change that shared state, and the global isPlayerReleased flag stops the
 * asynchronous resume paths once release has run.
 */
package com.evvolin.livemidroll.evvolinPlayerManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.RemotePlaybackClient;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fennerix.lib.base.BARCAppTracker;
import com.fennerix.lib.info.baseinfo.AdInfo;
import com.fennerix.lib.info.baseinfo.ContentInfo;
import com.fennerix.lib.info.videoinfo.Genre;
import com.bumptech.glide.Glide;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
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
import com.google.gson.Gson;
import com.evvolin.constants.EvvolinConstants;
import com.evvolin.livemidroll.R;
import com.evvolin.livemidroll.Util;
import com.evvolin.livemidroll.analytics.EvvolinAnalytics;
import com.evvolin.livemidroll.callbacks.VidExoPlayerCallBack;
import com.evvolin.livemidroll.qualitySwitch.TrackSelectionDialog;
import com.evvolin.livemidroll.evvolinExoCast.DefaultMediaItemConverter;
import com.evvolin.model.ChannelModel;
import com.evvolin.model.TokenAuthApiModel;
import com.evvolin.networkcheck.EvvolinNetworkManager;
import com.evvolin.screen_handler.UpdateServices;

/**
 * Serves as a player listener and as the cast session listener. initPlayer registers it on the
 * ExoPlayer, and initPlayerManager registers it on the CastPlayer, so cast session changes reach
 * onCastSessionAvailable and onCastSessionUnavailable. Its own Player.EventListener overrides at
 * the end of the class only forward to the interface defaults. All content-side reactions come
 * from the anonymous listener added in addPlayerListener.
 */
public class PlayerManager implements Player.EventListener, SessionAvailabilityListener {


    /**
     * Init-path logs add a further "PD" suffix to this tag, so those entries can be filtered apart
     * from the ad and UI logs.
     */
    static final String LOG_TAG = PlayerManager.class.getSimpleName() + "PD--";
    /**
     * Set by switchToVideo and read once by initPlayer. While it is true, initPlayer prepares the
     * plain HLS source with no preroll and reports BARC play at once. initPlayer then clears it,
     * so the effect lasts for a single build.
     */
    private static boolean audioPlaybackActive;
    /**
     * False while the audio-only manager owns the view. The constructor, the config listeners and
     * the network listener build the video player only while it is true. switchToAudio clears it,
     * and switchToVideo and initPlayerManager set it again.
     */
    public static boolean isVideoPlaying = true;
    /**
     * Created in initPlayerManager after releaseCast has dropped any previous one. It stays null
     * when the cast framework cannot start, so callers check it first.
     */
    public static CastPlayer castPlayer;
    /**
     * Holds the last media route that supports remote playback, as reported by routeCallback.
     */
    private static MediaRouter.RouteInfo castRouteInfo;
    /**
     * Static, so the last callback set by any instance receives the events of all of them. It is
     * read only through the synchronized getCallBack.
     */
    private static VidExoPlayerCallBack exoPlayerCallBack;
    /**
     * The single ExoPlayer used for content and for ads. initPlayer, resumeAfterPrerollFail and
     * resumeContent create it when it is null. releaseInternally, resetPlayer and release release
     * it and set it back to null.
     */
    private static SimpleExoPlayer exoPlayer = null;
    TextView liveButton;
    ProgressBar progressBar;
    /**
     * Filled at creation and refreshed by saveTrackParameters just before release drops the
     * selector.
     */
    private DefaultTrackSelector.Parameters trackParameters;
    private DefaultTrackSelector.ParametersBuilder trackParamsBuilder;
    /**
     * Non-null only while audio-only playback runs. Every teardown path releases it and sets it to
     * null, and the 3 s loop in initPlayer keeps running while it exists.
     */
    private EvvolinAudioPlayerManager audioPlayerManager = null;
    private WebView webView;
    /**
     * A new preroll loader is made on each initPlayer. prefetchMidroll makes a new midroll loader
     * for every ad it requests and replaces the field each time.
     */
    private ImaAdsLoader prerollAdsLoader, midrollAdsLoader;
    /**
     * Set when the preroll ads load. Entering PiP discards its current break.
     */
    private AdsManager prerollAdsManager;
    private AudioManager audioManager;
    /**
     * The focus callback stores itself here the first time a focus change arrives, so pausePlayer
     * and release abandon focus with the same listener object that requested it. It stays null
     * until that first change.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Holds the preroll-wrapped source built by initPlayer, and later the midroll source built by
     * prefetchMidroll. playMidroll prepares whichever one was stored last.
     */
    private MediaSource adsMediaSource;
    private PlayerView playerView;
    private FrameLayout overlayLayout;
    private ImageView fullscreenIcon;
    private RelativeLayout controllerLayout;
    private LinearLayout playPauseLayout;
    private MediaRouteButton castButton;
    private TextView liveAudioLabel;
    private ImageView qualityIcon, audioPlayerIcon, videoPlayerIcon;
    private DefaultTrackSelector trackSelector;
    private HlsMediaSource hlsMediaSource;
    /**
     * Must exist before prefetchMidroll, resumeContent or resumeAfterPrerollFail build a source.
     * It is made in initPlayer or in createHlsFactory.
     */
    private HlsMediaSource.Factory hlsSourceFactory;
    private MediaSessionCompat mediaSession;

    private Context context;
    /**
     * Stays true while the quality dialog is open, so a second tap does not stack another dialog.
     * The dismiss listener clears it.
     */
    private boolean trackDialogOpen;
    /**
     * Set on 2G by disableMidrollOnSlowNetwork. It blocks polling from the READY path and makes
     * initPlayer use an empty preroll tag.
     */
    private Boolean midrollDisabled;
    /**
     * Checked together with midrollDisabled when choosing the preroll tag and before any polling
     * starts.
     */
    private Boolean adsDisabled;
    /**
     * False after each prepare until the first non-ad READY or discontinuity. That first event
     * runs one-time setup: the play analytics event, the controller, audio focus and the cast
     * button. Preroll CONTENT_RESUME_REQUESTED sets it false again, so setup reruns for the
     * content that follows.
     */
    private Boolean liveTvPlayStarted;
    /**
     * A single Volley queue is shared by the polling loop and the token fetch. It is created
     * lazily and stopped in release.
     */
    private RequestQueue requestQueue;
    /**
     * Feeds both the HLS factory and the factory that loads ad media. initPlayerManager and
     * createDataSourceFactory assign it.
     */
    private DataSource.Factory dataSourceFactory;
    private String channelId;
    private CastContext castContext;
    private CastStateListener castStateListener;
    private MediaRouteSelector mediaRouteSelector;
    /**
     * Turns the local cast media item into the MediaQueueItem that the cast player loads.
     */
    private DefaultMediaItemConverter mediaItemConverter;
    private MediaRouter mediaRouter;
    private RemotePlaybackClient remotePlaybackClient;
    /**
     * Exists only after showWebView has run. adjustPlayerHeight, the chrome client and the PiP
     * handler resize the WebView by changing its height to a fraction of the screen height.
     */
    private RelativeLayout.LayoutParams playerLayoutParams;
    private ImageView playCastIcon, pauseCastIcon;
    /**
     * True while the WebView shows a custom fullscreen video view. Leaving PiP then restores the
     * 86% height and immersive UI instead of the 32% height.
     */
    private boolean webViewFullscreen;
    /**
     * Manager of the most recently loaded midroll. It lets a break be discarded when it ends
     * early.
     */
    private AdsManager adsManager;

    /**
     * Replaced on every startPollingForMidroll. stopPolling clears the callbacks of the handler
     * held at that moment.
     */
    private Handler pollingHandler;
    private ImageView audioWaveView;
    /**
     * initCalled guards initPlayer against re-entry, and initPlayerCalled guards the one-time part
     * of initPlayerManager. initInProgress is set by initPlayer and cleared by the teardown paths;
     * midroll ALL_ADS_COMPLETED advances to the next ad only while it is set.
     */
    private boolean initInProgress, initCalled, initPlayerCalled;
    /**
     * Kept by the network monitor. showError uses it to choose the network text or the player
     * error text, and the retry tap acts only while it is true.
     */
    private boolean networkConnected;
    /**
     * Set once a WebView page is set up. From then on closeFullScreenMode does nothing, because
     * the chrome client manages fullscreen for web pages.
     */
    private Boolean webViewActive;
    /**
     * True from an "s=ad_s" poll response until "s=ad_e", PiP entry or a teardown that releases
     * the midroll loader. A second "s=ad_s" is ignored while it is set.
     */
    boolean midrollRunning = false;
    /**
     * playAnalyticsSent limits the "play" event to one per build; initPlayer and switchToVideo
     * clear it. pollingActive keeps READY events from starting a second polling loop.
     */
    private boolean playAnalyticsSent, pollingActive = false;
    /**
     * Inputs to computePlayedDuration. lastPrerollPosition holds the playback measured when the
     * preroll handed back to content, so that time is subtracted.
     */
    private long lastPrerollPosition, accumulatedPlayTime;
    private Boolean fullscreenMode;
    /**
     * Player position at the first content READY, in milliseconds. computePlayedDuration subtracts
     * it and sets it itself if it is still 0.
     */
    private long playStartPosition;
    /**
     * isLivePlaying is false while a midroll break holds the player, and handlePollingResponse and
     * PiP resume content only in that case. pausedByUser is set by pausePlayer. It blocks polling,
     * and each rebuild path pauses the newly built player again while it is set.
     */
    private boolean isLivePlaying = true, pausedByUser;
    /**
     * While true, the state listener sends no host play or pause callbacks and no BARC reports, so
     * ad playback during a break is not counted as content. resumeContent clears it.
     */
    private boolean midrollResumePending = false;
    /**
     * Pairs the "cast play end" event with an earlier "cast play" event.
     */
    private boolean castPlaybackStarted = false;
    /**
     * One element that records whether a BARC play report is outstanding. It is set true after
     * reportBarcPlay and false after reportBarcPause, so the two reports alternate.
     * addPlayerListener replaces the array, and it is null until then, which is why several
     * callers test it for null.
     */
    private boolean[] adBreakFlags;
    /**
     * Compared by identity in startMidroll. After a rebuild the new player gets fresh midroll
     * listeners, while a repeated break on the same player does not.
     */
    private SimpleExoPlayer midrollListenerPlayer;

    /**
     * Supplied by the host through the three get...AdView setters. Orientation changes swap their
     * visibility, and a non-null landscapeAdView also limits the fullscreen height to 86% of the
     * screen.
     */
    private RelativeLayout topAdView, bottomAdView, landscapeAdView;
    /**
     * prerollInterstitialAd is loaded in initPlayerManager and used when the IMA preroll fails.
     * interstitialAd is shown from release once enough playback has happened, or on a WebView
     * channel.
     */
    private InterstitialAd prerollInterstitialAd, interstitialAd;
    /**
     * Registered with active discovery in initPlayerManager and removed in releaseCast and in
     * release.
     */
    private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
            Log.d(LOG_TAG, "onRouteSelected: route=" + info);
            try {
                // Only routes that can play remotely are remembered, so other routes leave
                // castRouteInfo unchanged.
                if (info.supportsControlCategory(
                        MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)) {
                    castRouteInfo = info;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info, int reason) {
            Log.d(LOG_TAG, "onRouteUnselected: route=" + info);
            try {
                if (info.supportsControlCategory(
                        MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)) {
                    // The client bound to the previous route is released before the reference is
                    // replaced, so it does not outlive its route.
                    if (castRouteInfo != null && remotePlaybackClient != null) {
                        remotePlaybackClient.release();
                        remotePlaybackClient = null;
                    }
                    castRouteInfo = info;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Set by reportBarcStreamStart and cleared by reportBarcStreamEnd. Ad, play and pause reports
     * are dropped while it is false.
     */
    private boolean barcStreamActive;
    /**
     * midrollPlayCount counts the ads tried in the current break and is compared with the
     * channel's maximum. midrollAdIndex is the round-robin position in the midroll tag list.
     */
    private int midrollPlayCount = 0, midrollAdIndex = 0;
    /**
     * Set when an ad is clicked. hasPIPModePermission returns false until resumePlayer clears it.
     */
    private boolean userClicked;
    /**
     * Each of these overlay views is created on first need and reused while its field is non-null.
     */
    private TextView midrollLoadingView = null, errorTextView = null, errorView, castingTextView = null;
    /**
     * Updated by isPlayerInPipMode. While it is true, polling refuses to start, "s=ad_s" is
     * ignored and interstitials are not shown.
     */
    private boolean pipMode;
    /**
     * Mirrors the spinner state set by the code. The 3 s loop in initPlayer hides a visible
     * spinner only when this flag is false.
     */
    boolean loadingVisible;
    /**
     * allAdsCompletedFlag is set on midroll ALL_ADS_COMPLETED and cleared at each startMidroll.
     */
    Boolean preRollCompletedFlag, allAdsCompletedFlag;

    /**
     * Resets the state flags, then returns early with no context stored if the context or the view
     * is null. Public methods check context, so on such an instance they do nothing. Otherwise it
     * starts network monitoring, shows the spinner and either builds now or waits for the config.
     * Channels with the WebView flag load a page instead of the ExoPlayer.
     */
    public PlayerManager(Context context, final PlayerView playerView, String channelId) {
        preRollCompletedFlag = false;
        allAdsCompletedFlag = false;
        initPlayerCalled = false;
        initCalled = false;
        networkConnected = true;
        initInProgress = false;
        adsDisabled = false;
        midrollDisabled = false;
        liveTvPlayStarted = false;
        webViewActive = false;
        lastPrerollPosition = 0;
        accumulatedPlayTime = 0;
        fullscreenMode = false;
        playStartPosition = 0;
        pausedByUser = false;
        pipMode = false;
        loadingVisible = false;
        prerollAdsManager = null;

        if (context == null || playerView == null) {
            return;
        }
        try {
            this.channelId = channelId;
            this.context = context;
            this.playerView = playerView;
            pipMode = false;
            pausedByUser = false;
            userClicked = false;
            EvvolinConstants.isPlayerReleased = false;
            monitorNetwork();
            showLoading(this.playerView, this.context);
            // Until the config is read, nothing can be built, so the build is deferred to the load
            // listener. The listener reads isVideoPlaying again when it fires, so a switch to
            // audio made in the meantime suppresses the video build.
            if (!EvvolinConstants.isConfigReadingCompleted) {
                EvvolinStatusInit.callingConfig(this.context, this.channelId);
                EvvolinStatusInit.setEvvolinLoadListener(() -> {
                    if(isVideoPlaying) {
                        Log.d(LOG_TAG + "PD", "call initPlayerManager after setEvvolinLoadListener.");
                        if (getChannel(this.channelId) != null && getChannel(this.channelId).getEnableWebView()) {
                            setupWebView(this.playerView, this.context);
                        } else {
                            initPlayerManager(this.playerView, this.context, this.channelId);
                        }
                    }
                });
            } else if (isVideoPlaying) {
                Log.d(LOG_TAG + "PD", "call initPlayerManager from else.");
                if (getChannel(this.channelId) != null && getChannel(this.channelId).getEnableWebView()) {
                    setupWebView(this.playerView, this.context);
                } else {
                    initPlayerManager(this.playerView, this.context, this.channelId);
                }
            }
        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(this.channelId, "PlayerManager", ex.getLocalizedMessage(), 1);
            Log.e(LOG_TAG, "" + ex);
        }
    }

    /**
     * Sets only the WebView layout height: type 0 gives 32% of the screen height, type 1 gives
     * 86%, and any other value gives the full height. For example, a 2000 px screen with type 0
     * gives (int)(2000 * 0.32) = 640 px. It does nothing before showWebView has created
     * playerLayoutParams.
     */
    private void adjustPlayerHeight(int type) {
        try {
            if(playerLayoutParams!= null) {
                if (type == 0) {
                    playerLayoutParams.height = (int) (getScreenHeight((Activity) context) * 0.32);
                } else if (type == 1) {
                    playerLayoutParams.height = (int) (getScreenHeight((Activity) context) * 0.86);
                } else {
                    playerLayoutParams.height = getScreenHeight((Activity) context);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a transparent full-size TextView, raised 92 px from the bottom, that brings up the
     * controller when tapped. It is used for VMAP channels after an ad break and when the
     * controller is wired. An ad STARTED event removes it again.
     */
    private void addAdOverlayView(PlayerView playerView, Context context) {
        try {
            // Removing the previous overlay first keeps at most one on the player view.
            playerView.removeView(errorView);
            errorView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (context == null || playerView == null) {
            return;
        }

        try {
            errorView = new TextView(context);
            LinearLayout.LayoutParams errorLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            errorLayout.bottomMargin = 92;
            errorView.setLayoutParams(errorLayout);
            errorView.setTextColor(Color.WHITE);
            errorView.setBackgroundColor(Color.TRANSPARENT);
            errorView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            errorView.setGravity(Gravity.BOTTOM);
            errorView.setText("");
            playerView.addView(errorView);
            errorView.setVisibility(View.VISIBLE);
            errorView.setOnClickListener(v -> {
                if (playerView != null) {
                    playerView.showController();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the channel's web page instead of the ExoPlayer and sets up the back interstitial.
     * JavaScript is enabled and file access is disabled. The chrome client handles page fullscreen
     * video, and the view client hides the spinner and intercepts navigation. webViewActive is set
     * last, so closeFullScreenMode leaves fullscreen to the chrome client.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(PlayerView playerView, Context context) {
        try {
            if (getChannel(this.channelId) != null) {
                EvvolinAnalytics.getEvvolinAnalytics().initAnalytics(context, this.channelId);
                MobileAds.initialize(context, getChannel(this.channelId).getAppId());
                interstitialAd = new InterstitialAd(context);
                // The back interstitial is requested only when the channel enables it and gives a
                // non-empty unit id. release shows it later if it has loaded.
                if (getChannel(this.channelId).getLivetvInterstitialBack() && getChannel(this.channelId).getLivetvInterstitialIdAdmob() != null && !getChannel(this.channelId).getLivetvInterstitialIdAdmob().isEmpty()) {
                    interstitialAd.setAdUnitId(getChannel(this.channelId).getLivetvInterstitialIdAdmob());
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
                Log.d(LOG_TAG, "inside setupWebView " + this.channelId);
                if (context != null) {
                    webView = showWebView(playerView, context);
                }

                webView.loadUrl(getChannel(this.channelId).getWebViewUrl());

                showLoading(playerView, context);
                webView.setWebViewClient(new PlayerWebViewClient(playerView, context));
                webView.setWebChromeClient(new FullscreenChromeClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setAppCacheEnabled(true);
                webViewActive = true;
            }
        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(this.channelId, "setupWebView", ex.getLocalizedMessage(), 1);
            ex.printStackTrace();
        }
    }

    /**
     * Stops playback reporting and shows a black error overlay with a retry tap. An empty message
     * chooses the channel's network or player message by networkConnected, and fixed strings are
     * used when the channel is unknown. A non-empty message is shown as given. Polling stops last,
     * so no break can start behind the error.
     */
    private void showError(Context context, PlayerView playerView, String channelId, String message) {
        Log.d(LOG_TAG, "inside showError");
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                loadingVisible = false;
            }
            // The VMAP tap overlay is hidden so the error view receives the taps.
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            if (context != null) {
                try {
                    if (errorTextView == null) {
                        errorTextView = new TextView(context);
                        LinearLayout.LayoutParams errorLayout = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        errorTextView.setLayoutParams(errorLayout);
                        errorTextView.setPadding(4, 4, 4, 4);
                        errorTextView.setBackgroundColor(Color.BLACK);
                        errorTextView.setTextColor(Color.WHITE);
                        errorTextView.setGravity(Gravity.CENTER);
                        errorTextView.setVisibility(View.VISIBLE);
                        playerView.addView(errorTextView);
                    } else {
                        errorTextView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (getCallBack() != null) {
                getCallBack().onPlayerPause();
            }
            // Reports one BARC pause and clears the flag, so the pause is not reported again by
            // the state listener.
            if (adBreakFlags != null && adBreakFlags[0]) {
                reportBarcPause();
                adBreakFlags[0] = false;
            }
            if (errorTextView != null) {
                if (message.isEmpty()) {
                    if (getChannel(channelId) != null) {
                        if (!networkConnected) {
                            errorTextView.setText(getChannel(channelId).getNetworkErrorMessage());
                        } else {
                            errorTextView.setText(getChannel(channelId).getPlayerErrorMessage());
                        }
                    } else {
                        if (!networkConnected) {
                            errorTextView.setText("Check Internet Connection!!");
                        } else {
                            errorTextView.setText("Some issue occurs!!");
                        }

                    }
                } else {
                    errorTextView.setText(message);
                }
                // The retry releases the player and rebuilds content without a preroll. Token
                // channels go through fetchTokenUrl with prerollFailed true, which ends in
                // resumeAfterPrerollFail, and other channels call it directly. WebView channels
                // are only cleared. With no network, the tap just shows a toast.
                errorTextView.setOnClickListener(v -> {
                    try {
                        if (networkConnected) {
                            if (getChannel(channelId) != null && context != null) {
                                errorTextView.setVisibility(View.GONE);
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadingVisible = true;
                                }
                                hideMidrollLoading();
                                releaseInternally();
                                if (!getChannel(channelId).getEnableWebView()) {
                                    if (getChannel(channelId).getTokenAuthEnabled()) {
                                        fetchTokenUrl(context, playerView, channelId, false, true);
                                    } else {
                                        resumeAfterPrerollFail(context, channelId);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, "Check Network Connection!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }
            stopPolling();
        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(this.channelId, "showError", ex.getLocalizedMessage(), 1);
            ex.printStackTrace();
        }
    }

    /**
     * Used in PiP, where the normal overlay is not wanted. It creates a new, uncached view on each
     * call with no retry tap, and it stops polling.
     */
    private void showErrorInPip(Context context, PlayerView playerView, String message) {
        Log.d(LOG_TAG, "inside showErrorInPip");
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            loadingVisible = false;
        }
        TextView errorTextView = new TextView(context);
        LinearLayout.LayoutParams errorLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        errorTextView.setLayoutParams(errorLayout);
        errorTextView.setPadding(4, 4, 4, 4);
        errorTextView.setBackgroundColor(Color.BLACK);
        errorTextView.setTextColor(Color.WHITE);
        errorTextView.setGravity(Gravity.CENTER);
        errorTextView.setText(message);
        stopPolling();
        playerView.addView(errorTextView);
    }

    /**
     * Creates a black, full-size ImageView that Glide fills with the drawable named
     * "evvolin_audio_wave", looked up by name at runtime. Later calls reuse it. isAd true shows it
     * and false hides it. The 3 s loop in initPlayer chooses between them by asking whether the
     * audio manager is playing.
     */
    private void showAudioWave(Context context, boolean isAd) {
        try {
            if (audioWaveView == null) {
                audioWaveView = new ImageView(context);
                int playerHeight = getScreenHeight((Activity) context);
                int playerWidth = playerView.getHeight();
                LinearLayout.LayoutParams liveAudioLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                audioWaveView.setLayoutParams(liveAudioLayout);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    audioWaveView.setElevation(48);
                }
                liveAudioLayout.gravity = Gravity.CENTER;
                // The bottom margin follows the controller height so the wave does not cover the
                // controls. A 120 px controller gives a 104 px margin. It needs
                // initFullScreenButton to have set controllerLayout.
                liveAudioLayout.setMargins(0, 72, 0, controllerLayout.getHeight() - 16);
                audioWaveView.setPadding(0, 0, 0, 16);
                audioWaveView.setBackgroundColor(Color.BLACK);
                audioWaveView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                audioWaveView.setBackgroundColor(Color.BLACK);
                playerView.addView(audioWaveView);
                Glide.with(context).load(context.getResources().getIdentifier("evvolin_audio_wave", "drawable", context.getPackageName())).into(audioWaveView);
            } else {
                audioWaveView.setVisibility(View.VISIBLE);
            }
            // Visibility is set after the view is created or reused, so a view first made with
            // isAd false starts hidden.
            if (!isAd) {
                audioWaveView.setVisibility(View.GONE);
            } else {
                audioWaveView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds one large indeterminate spinner per manager, 144 x 144 px and centred in a
     * RelativeLayout over the player. Later calls only make it visible again. It is tinted grey by
     * multiplying with 0xff808080.
     */
    private void showLoading(PlayerView playerView, Context context) {
        Log.d(LOG_TAG, "inside showLoading");
        try {
            if (progressBar == null) {
                RelativeLayout progressLayout = new RelativeLayout(context);

                progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(View.VISIBLE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    progressBar.setElevation(32);
                }

                progressBar.getIndeterminateDrawable().setColorFilter(0xff808080, PorterDuff.Mode.MULTIPLY);
                progressBar.setPadding(4, 4, 4, 4);

                RelativeLayout.LayoutParams progressBarLayout = new RelativeLayout.LayoutParams(144, 144);
                progressBarLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                progressLayout.addView(progressBar, progressBarLayout);

                playerView.addView(progressLayout);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            loadingVisible = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Does nothing for a null or empty message, so channels without a message show only the
     * spinner during a break. The view is reused while the field is non-null. hideMidrollLoading
     * sets the field to null, so the next call builds a new view.
     */
    private void showMidrollLoading(PlayerView playerView, Context context, String midrollLoadingMessage) {
        try {
            Log.d(LOG_TAG, "inside showMidrollLoading.");
            if (midrollLoadingMessage != null && !midrollLoadingMessage.isEmpty()) {
                if (midrollLoadingView == null) {
                    midrollLoadingView = new TextView(context);
                    LinearLayout.LayoutParams midrollLayout = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    midrollLoadingView.setLayoutParams(midrollLayout);
                    midrollLoadingView.setTextColor(Color.WHITE);
                    midrollLoadingView.setBackgroundColor(Color.BLACK);
                    midrollLoadingView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    midrollLoadingView.setPadding(4, 4, 16, 4);
                    midrollLoadingView.setGravity(Gravity.CENTER);
                    midrollLoadingView.setText(midrollLoadingMessage);
                    midrollLoadingView.setTextSize(16);
                    playerView.addView(midrollLoadingView);
                    midrollLoadingView.setVisibility(View.VISIBLE);
                } else {
                    midrollLoadingView.setVisibility(View.VISIBLE);
                    midrollLoadingView.setText(midrollLoadingMessage);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps a new WebView in a new RelativeLayout at 32% of the screen height, centred, and keeps
     * its layout params for later resizing. Each call adds another layout to the player view.
     */
    private WebView showWebView(PlayerView playerView, Context context) {
        Log.d(LOG_TAG, "inside showWebView");
        RelativeLayout playerLayout = new RelativeLayout(context);
        WebView webView = new WebView(context);
        webView.setVisibility(View.VISIBLE);
        webViewFullscreen = false;
        int playerHeight = (int) (getScreenHeight((Activity) this.context) * 0.32);
        playerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                playerHeight);
        playerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playerLayout.addView(webView, playerLayoutParams);
        playerView.addView(playerLayout);
        return webView;

    }

    /**
     * Starts a break. The first ad is prefetched at once and the loading message is shown, then
     * after one second the midroll listeners are attached if needed and the ad is played.
     * allAdsCompletedFlag is cleared for the new break.
     */
    private void startMidroll(SimpleExoPlayer player, String channelId) {
        try {

            allAdsCompletedFlag = false;
            Log.d(LOG_TAG, "inside startMidroll");

            prefetchMidroll(player, channelId);
            if (getChannel(channelId) != null) {
                showMidrollLoading(playerView, context, getChannel(channelId).getMidrollLoadingMessage());
            }
            // new Handler() binds to the calling thread's Looper. Poll responses are delivered on
            // the main thread, so the delayed play also runs there.
            final Handler handlerForMidroll = new Handler();
            // The listeners are added only once per player, so player errors in later breaks
            // reach each of them a single time.
            handlerForMidroll.postDelayed(() -> {
                if (midrollListenerPlayer != player) {
                midrollListenerPlayer = player;
                player.addListener(new MidrollPlayerListener(this, channelId, player));
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException e) {
                        // A player error during a break moves on to the next ad rather than
                        // showing the error overlay.
                        playNextMidroll(player, channelId);
                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {
                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                    }
                });
                }
                // Runs on every break, whether or not listeners were added in this call.
                playMidroll(player, channelId);
            }, 1000);

        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(this.channelId, "startMidroll", ex.getLocalizedMessage(), 1);
            Log.e(LOG_TAG, " " + ex.getMessage());
        }
    }

    /**
     * Starts the midroll polling loop. It refuses to start in PiP or after release, and stops any
     * current loop in that case. The first poll fires after startDelay and later polls every 3000
     * ms. For example, a READY start with 15000 polls at 15 s, 18 s, 21 s and so on. Callers check
     * pollingActive first, because each call makes a new handler.
     */
    private void startPollingForMidroll(SimpleExoPlayer player, String channelId, long startDelay) {
        try {
            if (pipMode || context == null) {
                stopPolling();
                return;
            }
            Log.d(LOG_TAG, "Inside startPollingForMidroll");
            pollingActive = true;
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            pollingHandler = new Handler();
            final int interval = 3000;
            pollingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pollMidrollUrl(player, channelId, requestQueue);
                    // The next poll is scheduled right after the request is queued, without
                    // waiting for its response, so polls keep their 3 s spacing even when
                    // responses are slow.
                    pollingHandler.postDelayed(this, interval);
                }
            }, startDelay);
        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(this.channelId, "startPollingForMidroll", ex.getLocalizedMessage(), 1);
            Log.e(LOG_TAG, " " + ex.getMessage());
        }
    }

    /**
     * On 2G it sets midrollDisabled and the channel's disable flag, so the preroll tag is blanked
     * too. On 3G only the channel flag is set, so the preroll stays. The flag is written to the
     * shared channel model, so it persists for later builds of the same channel.
     */
    private void disableMidrollOnSlowNetwork(String channelId) {
        try {
            String networkType = EvvolinStatusInit.getNetworkType();
            Log.d(LOG_TAG, "networkType: " + networkType);
            if (getChannel(channelId) != null) {
                if (networkType.equalsIgnoreCase("2G")) {
                    midrollDisabled = true;
                    getChannel(channelId).setDisableMidrollAdtags(true);
                } else if (networkType.equalsIgnoreCase("3G")) {
                    getChannel(channelId).setDisableMidrollAdtags(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: it acts only while pollingActive is true.
     * removeCallbacksAndMessages(null) drops every pending runnable on that handler.
     */
    private void stopPolling() {
        try {
            Log.d(LOG_TAG, "inside stopPolling");
            if (pollingActive && pollingHandler != null) {
                pollingHandler.removeCallbacksAndMessages(null);
                pollingActive = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The quality button is enabled only when a player exists and the selector has tracks that the
     * dialog could list.
     */
    final void updateTrackButton() {
        try {
            if (qualityIcon != null) {
                qualityIcon.setEnabled(
                        exoPlayer != null && TrackSelectionDialog.willHaveContent(trackSelector));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * release calls this before it sets trackSelector to null, keeping the user's last parameters
     * in trackParameters.
     */
    private void saveTrackParameters() {
        try {
            if (trackSelector != null) {
                trackParameters = trackSelector.getParameters();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reported only while a BARC stream is active and the channel enables the integration. The
     * same guard applies to the play, pause and ad-start reports.
     */
    private void reportBarcAdEnd(String adId, double adDuration, String adName, String universalAdId, String adType, String adMediaUrl) {
        if (barcStreamActive) {
            if (getChannel(channelId) != null && getChannel(channelId).getEnableBarcIntegration()) {
                Log.d(LOG_TAG, "inside onBarcEndAdIsCalled");
                BARCAppTracker.videoInstance().end(buildBarcAdInfo(adId, adDuration, adName, universalAdId, adType, adMediaUrl));
            }
        }
    }

    /**
     * Pauses when the phone is in a call, in communication or ringing. It then requests transient
     * exclusive focus for music with a new listener on each call. pausePlayer sets pausedByUser,
     * so a ring at start keeps the player paused until resumePlayer.
     */
    private void requestAudioFocus(Context context) {
        if (context == null) {
            return;
        }
        try {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int mode = audioManager.getMode();

                try {
                    if (AudioManager.MODE_IN_CALL == mode) {
                        pausePlayer();
                    } else if (AudioManager.MODE_IN_COMMUNICATION == mode) {
                        pausePlayer();
                    } else if (AudioManager.MODE_RINGTONE == mode) {
                        pausePlayer();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        try {
                            switch (focusChange) {
                                // GAIN resumes playback. LOSS abandons focus and pauses, and a
                                // duck request also pauses. A transient loss only records the
                                // listener.
                                case AudioManager.AUDIOFOCUS_GAIN:
                                    if (exoPlayer != null && audioManager != null) {
                                        resumePlayer();

                                    }
                                    // The listener stores itself here, so a later
                                    // abandonAudioFocus can use the instance that requested focus.
                                    audioFocusListener = this;
                                    break;
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                    audioFocusListener = this;
                                    break;
                                case AudioManager.AUDIOFOCUS_LOSS:
                                    if (audioManager != null) {
                                        audioManager.abandonAudioFocus(this);
                                    }
                                    audioFocusListener = this;
                                    if (exoPlayer != null) {
                                        pausePlayer();
                                    }
                                    break;
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                    audioFocusListener = this;
                                    if (exoPlayer != null) {
                                        pausePlayer();
                                    }
                                    break;
                                default:
                                    audioFocusListener = this;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
            }
        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(channelId, "AudioFocusManagerForPip", ex.getLocalizedMessage(), 1);
            ex.printStackTrace();
        }
    }

    /**
     * barcStreamActive is cleared before the integration check, so ad, play and pause reports stop
     * even for channels that have the integration off.
     */
    private void reportBarcStreamEnd() {
        barcStreamActive = false;
        if (getChannel(channelId) != null && getChannel(channelId).getEnableBarcIntegration()) {
            Log.d(LOG_TAG, "inside onBarcEndStreamIsCalled");
            BARCAppTracker.videoInstance().endStream(buildBarcContentInfo());
        }
    }

    private void reportBarcPause() {
        if (barcStreamActive) {
            if (getChannel(channelId) != null && getChannel(channelId).getEnableBarcIntegration()) {
                Log.d(LOG_TAG, "inside onBarcPauseIsCalled");
                BARCAppTracker.videoInstance().pause();
            }
        }
    }

    private void reportBarcPlay() {
        if (barcStreamActive) {
            if (getChannel(channelId) != null && getChannel(channelId).getEnableBarcIntegration()) {
                Log.d(LOG_TAG, "inside onBarcPlayIsCalled");
                BARCAppTracker.videoInstance().play();
            }
        }
    }

    private void reportBarcAdStart(String adId, double adDuration, String adName, String universalAdId, String adType, String adMediaUrl) {
        if (barcStreamActive) {
            if (getChannel(channelId) != null && getChannel(channelId).getEnableBarcIntegration()) {
                Log.d(LOG_TAG, "inside onBarcStartAdIsCalled");
                BARCAppTracker.videoInstance().play(buildBarcAdInfo(adId, adDuration, adName, universalAdId, adType, adMediaUrl));
            }
        }
    }

    /**
     * Marks the stream active before reporting, which lets later play and ad reports through.
     */
    private void reportBarcStreamStart() {
        barcStreamActive = true;
        if (getChannel(channelId) != null && getChannel(channelId).getEnableBarcIntegration()) {
            Log.d(LOG_TAG, "inside onBarcStartStreamIsCalled");
            BARCAppTracker.videoInstance().startStream(buildBarcContentInfo());
        }
    }

    /**
     * Moves from video to the audio-only manager. It clears the overlays and stops the player,
     * shows the live audio label, leaves fullscreen and ends the BARC stream. It then swaps the
     * icons, tears the player down and hands the same view to EvvolinAudioPlayerManager.
     * isVideoPlaying is cleared before the manager is built, so config and network listeners do
     * not bring video back.
     */
    private void switchToAudio(Context context) {
        Log.d(LOG_TAG, "inside playAudioFromVideo");
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            loadingVisible = false;
        }
        hideMidrollLoading();
        if (errorTextView != null) {
            errorTextView.setVisibility(View.GONE);
        }
        try {
            playerView.removeView(errorView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (exoPlayer != null) {
            exoPlayer.stop(true);
        }
        // The wave starts hidden. The 3 s loop from initPlayer keeps running, because
        // audioPlayerManager is set below before its next tick, and it shows the wave while audio
        // plays.
        showAudioWave(context, false);
        showLiveAudioLabel(context);

        closeFullScreenMode(this.context, this.playerView, this.playerView.getOverlayFrameLayout());
        reportBarcStreamEnd();
        liveButton.setVisibility(View.GONE);
        videoPlayerIcon.setVisibility(View.VISIBLE);
        audioPlayerIcon.setVisibility(View.GONE);
        if (castButton != null) {
            castButton.setVisibility(View.GONE);
        }
        if (qualityIcon != null) {
            qualityIcon.setVisibility(View.GONE);
        }
        // resetPlayer also releases any earlier audio manager before a new one is created.
        resetPlayer();
        isVideoPlaying = false;
        audioPlayerManager = new EvvolinAudioPlayerManager(context, this.playerView, this.channelId, false);
    }

    /**
     * Plays the next ad of a break. Any outstanding BARC play is closed with a pause first. The
     * preroll-style spinner is shown, the ad source is prepared on the content player and playback
     * starts. For non-VMAP channels the controller is hidden during the ad.
     */
    private void playMidroll(SimpleExoPlayer player, String channelId) {
        Log.d(LOG_TAG, "inside playMidroll");
        if (adBreakFlags[0]) {
            reportBarcPause();
            adBreakFlags[0] = false;
        }
        // The first ad of a break was already prefetched by startMidroll.
        if (midrollPlayCount > 0) {
            prefetchMidroll(player, channelId);
        }

        // An empty non-VMAP tag at the current index skips the ad and goes straight back to
        // content. The index has already advanced in prefetchMidroll, so this steps back one to
        // check the tag just requested.
        if (((getChannel(channelId) != null) && !getChannel(channelId).getIsVmap() && (getChannel(channelId).getMidrollAdtag().get((midrollAdIndex + getChannel(channelId).getMidrollAdtag().size() - 1) % getChannel(channelId).getMidrollAdtag().size()).isEmpty()))) {
            // Example: with three tags and midrollAdIndex now 1, (1 + 3 - 1) % 3 = 0 selects the
            // tag just requested. Adding the size keeps the result non-negative after the index
            // has wrapped to 0.
            resumeContent(player, channelId);
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                loadingVisible = true;
            }
            // A transparent shutter avoids a black frame flashing while the ad source is prepared.
            playerView.setShutterBackgroundColor(Color.TRANSPARENT);
            // Preparing the ad source replaces the live content on this player. resumeContent
            // later prepares a fresh live HLS source.
            player.prepare(adsMediaSource);
            player.setPlayWhenReady(true);
            if (getChannel(channelId) != null && !getChannel(channelId).getIsVmap()) {
                playerView.hideController();
            }
        }
    }

    /**
     * Registers a connectivity listener. A switch from disconnected to connected rebuilds
     * playback: if the config is still missing, through a config fetch and a full
     * initPlayerManager, otherwise directly through a token fetch or the plain URL with no
     * preroll. Losing the network releases the player and shows the network error.
     */
    private void monitorNetwork() {
        EvvolinNetworkManager.from(context).monitor((info, isNetworkConnected, errorMessage) -> {
            try {
                if (context == null || playerView == null) {
                    return;
                }
                if (isNetworkConnected) {
                    if (errorTextView != null) {
                        errorTextView.setVisibility(View.GONE);
                    }
                    // Only a change from disconnected to connected triggers a rebuild.
                    // networkConnected starts true, so the first connected report after
                    // construction does nothing.
                    if (!networkConnected) {
                        networkConnected = true;
                        if (!EvvolinConstants.isConfigReadingCompleted) {
                            EvvolinStatusInit.fetchConfig(context, this.channelId);
                            EvvolinStatusInit.setEvvolinLoadListener(() -> {
                                Log.d(LOG_TAG + "PD", "call initPlayerManager -> EvvolinNetworkManager");
                                if (isVideoPlaying && !getChannel(channelId).getEnableWebView()) {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        loadingVisible = true;
                                    }
                                    releaseInternally();
                                    // Clearing initPlayerCalled lets initPlayerManager pass its
                                    // one-time guard and run the full build again.
                                    initPlayerCalled = false;
                                    // Skipped once release has run, so a late config callback
                                    // cannot revive a released player.
                                    if (!EvvolinConstants.isPlayerReleased) {
                                        initPlayerManager(playerView, context, channelId);
                                    }
                                    hideMidrollLoading();
                                }
                                if (!isVideoPlaying) {
                                    if (castButton != null) {
                                        castButton.setVisibility(View.GONE);
                                    }
                                }
                            });

                        } else {
                            try {
                                if (isVideoPlaying && (getChannel(channelId) != null) && !getChannel(channelId).getEnableWebView()) {
                                    Log.d(LOG_TAG + "PD", "call initPlayerManager from else.");
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        loadingVisible = true;
                                    }
                                    releaseInternally();
                                    // Clearing initCalled lets the initPlayer call below pass its
                                    // re-entry guard.
                                    initCalled = false;
                                    if (getChannel(channelId) != null && !EvvolinConstants.isPlayerReleased) {
                                        if (getChannel(channelId).getTokenAuthEnabled()) {
                                            fetchTokenUrl(context, playerView, channelId, false, false);
                                        } else {
                                            // Without token auth the playback URL is the plain
                                            // live URL, copied into the token URL field that every
                                            // source builder reads.
                                            getChannel(channelId).setLivetvTokenUrl(getChannel(channelId).getLivetvUrl());
                                            initPlayer(context, playerView, channelId, false);
                                        }
                                    }
                                    hideMidrollLoading();
                                }
                                if (!isVideoPlaying) {
                                    if (castButton != null) {
                                        castButton.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                } else {
                    // The flag is set before showError, so the overlay chooses the network
                    // message.
                    networkConnected = false;
                    releaseInternally();
                    showError(context, playerView, channelId, "");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Moves a break on by one ad. VMAP channels, and unknown channels, tear the break down and
     * resume content after one attempt, because a VMAP tag covers the whole break. Other channels
     * play another ad while the count stays below the maximum. For example, with a maximum of 3,
     * calls with the count at 1 and 2 play ads, and the call that reaches 3 resumes content.
     */
    private void playNextMidroll(SimpleExoPlayer player, String channelId) {
        try {
            Log.d(LOG_TAG, "inside PlayNext");
            midrollPlayCount++;
            if (getChannel(channelId) == null || getChannel(channelId).getIsVmap()) {
                if (midrollAdsLoader != null) {
                    midrollAdsLoader.release();
                    midrollAdsLoader = null;
                }
                if (adsManager != null) {
                    adsManager.discardAdBreak();
                }
                if (player != null) {
                    player.stop(true);
                }
                if (getChannel(channelId) != null) {
                    showMidrollLoading(playerView, context, getChannel(channelId).getMidrollResumingMessage());
                }
                resumeContent(player, channelId);
            } else if (midrollPlayCount < getChannel(channelId).getMaxMidrollAds()) {
                playMidroll(player, channelId);
            } else {
                if (midrollAdsLoader != null) {
                    midrollAdsLoader.release();
                    midrollAdsLoader = null;
                }
                showMidrollLoading(playerView, context, getChannel(channelId).getMidrollResumingMessage());
                resumeContent(player, channelId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a GET to the channel's polling URL and passes the body to handlePollingResponse.
     * Errors are only logged, so the loop keeps polling.
     */
    private void pollMidrollUrl(SimpleExoPlayer exoPlayer, String channelId, RequestQueue requestQueue) {
        try {
            if (getChannel(channelId) != null) {
                StringRequest strReq = new StringRequest(com.android.volley.Request.Method.GET,
                        getChannel(channelId).getPollingUrl(), response -> handlePollingResponse(response, exoPlayer, channelId)
                        , error -> Log.e(LOG_TAG, "Error while reading Polling API url."));
                requestQueue.add(strReq);
            }
        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(this.channelId, "doHttpCallToPollingUrl", ex.getLocalizedMessage(), 1);
            Log.d(LOG_TAG, "doHttpCallToPollingUrl: " + ex);
        }
    }

    /**
     * Moves from audio back to video. It tears down audio, sets audioPlaybackActive so the rebuild
     * skips the preroll, and clears initPlayerCalled so initPlayerManager runs its full setup
     * again. It also removes the audio views and shows the controller with a 3 s timeout.
     */
    private void switchToVideo(Context context) {
        Log.d(LOG_TAG, "inside playVideoFromAudio");
        resetPlayer();
        audioPlaybackActive = true;
        audioPlayerIcon.setVisibility(View.VISIBLE);
        fullscreenIcon.setVisibility(View.VISIBLE);
        videoPlayerIcon.setVisibility(View.GONE);
        liveButton.setVisibility(View.VISIBLE);
        isVideoPlaying = true;
        initPlayerCalled = false;
        initPlayerManager(playerView, context, channelId);
        // initPlayerManager shows the spinner, and this hides it at once. The state listener shows
        // it again on BUFFERING.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            loadingVisible = false;
        }
        try {
            playerView.removeView(audioWaveView);
            audioWaveView = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            playerView.removeView(liveAudioLabel);
            liveAudioLabel = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        playerView.setControllerShowTimeoutMs(3000);
        playerView.showController();
        playAnalyticsSent = false;
        if (qualityIcon != null) {
            if (getChannel(channelId) != null && getChannel(channelId).getEnableSettings()) {
                qualityIcon.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * IMA gives the duration in seconds, and it is divided by 60 for the length, so a 30 s ad
     * gives 0.5. The network label is fixed. The ad media URL doubles as the click-through URL.
     */
    private AdInfo buildBarcAdInfo(String adId, double adDuration, String adName, String universalAdId, String adType, String adMediaUrl) {
        Log.d(LOG_TAG, "inside getAdsInfoBARC : " + adType);
        return new AdInfo.Builder()
                .setAdId(adId)
                .setLength((float) adDuration / 60)
                .setType(adType)
                .setTitle(adName)
                .setNetwork("DFP")
                .setUniversalAdId(universalAdId)
                .setMediaUrl(adMediaUrl)
                .setCickThroughUrl(adMediaUrl)
                .setTrueView(false)
                .build();
    }

    /**
     * Requests one midroll ad. For VMAP it uses the VMAP tag; otherwise it uses the next tag in
     * round-robin order and advances the index. It makes a new IMA loader bound to the player and
     * wraps a content source in an AdsMediaSource stored in adsMediaSource. Listeners on that
     * loader handle errors and ad events. For example, with two tags and the index at 0, tag 0 is
     * used and the index becomes 1.
     */
    private void prefetchMidroll(SimpleExoPlayer player, String channelId) {
        Log.d(LOG_TAG, "inside preFetchMidroll");
        try {
            String adTag = "";
            if (getChannel(channelId) != null && getChannel(channelId).getIsVmap()) {
                adTag = getChannel(channelId).getVmapAdtag();
            } else if (getChannel(channelId) != null) {
                adTag = getChannel(channelId).getMidrollAdtag().get(midrollAdIndex);
                // Wraps the index to 0 after the last tag. An empty list makes get throw first,
                // and the outer catch reports that as an exception event.
                midrollAdIndex = (midrollAdIndex + 1) % getChannel(channelId).getMidrollAdtag().size();
            }
            if (context != null) {
                midrollAdsLoader = new ImaAdsLoader(context, Uri.parse(adTag));
                midrollAdsLoader.setPlayer(player);
                midrollAdsLoader.requestAds(playerView);
            }
            HlsMediaSource hlsMediaSource;
            if (getChannel(channelId) != null && getChannel(channelId).getIsVmap()) {
                hlsMediaSource = hlsSourceFactory.createMediaSource(Uri.parse(getChannel(channelId).getLivetvTokenUrl()));
            } else {
                // Non-VMAP ads play against the channel's blank URL when one is set. An empty or
                // failing blank URL falls back to the live stream.
                try {
                    if (!getChannel(channelId).getBlankUrl().isEmpty()) {
                        hlsMediaSource = hlsSourceFactory.createMediaSource(Uri.parse(getChannel(channelId).getBlankUrl()));
                    } else {
                        hlsMediaSource = hlsSourceFactory.createMediaSource(Uri.parse(getChannel(channelId).getLivetvTokenUrl()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    hlsMediaSource = hlsSourceFactory.createMediaSource(Uri.parse(getChannel(channelId).getLivetvTokenUrl()));
                }
            }
            adsMediaSource = new AdsMediaSource(hlsMediaSource, new DataSpec(Uri.parse(adTag)), adTag, new DefaultMediaSourceFactory(dataSourceFactory), midrollAdsLoader, playerView);
            AdsLoader adsLoader = midrollAdsLoader.getAdsLoader();

            // A failed ad request is counted as a request and the break moves on to the next ad.
            adsLoader.addAdErrorListener(adErrorEvent -> {
                EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "midroll ad request", "", 1);
                Log.d(LOG_TAG, "Midroll Ad Error Event: " + adErrorEvent.getError().getErrorCode());
                playNextMidroll(player, channelId);
            });
            boolean[] adFinished = {true};
            adsLoader.addAdsLoadedListener(adsManagerLoadedEvent -> {
                adsManager = adsManagerLoadedEvent.getAdsManager();
                adsManager.addAdEventListener(adEvent -> {
                    // Progress events fire repeatedly during an ad, so they are kept out of the
                    // log.
                    if(!adEvent.getType().toString().contains("AD_PROGRESS")){
                        Log.d(LOG_TAG, "Midroll AdEvent: " + adEvent.getType().toString());
                    }
                    switch (adEvent.getType()) {
                        // An IMA LOG event is treated like an ad failure: it is counted and the
                        // break moves on.
                        case LOG:
                            EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "midroll ad request", "", 1);
                            Log.d(LOG_TAG, "Midroll log error msg:" + adEvent.getAdData().toString());
                            playNextMidroll(player, channelId);
                            break;
                        // The spinner covers the gap until the ad's first frame. STARTED hides it.
                        case CONTENT_PAUSE_REQUESTED:
                            if (progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);
                                loadingVisible = true;
                            }
                            break;
                        // The first ad frame: loading UI and the VMAP overlay are removed, and the
                        // host gets ad-started and pause callbacks. BARC gets an ad start, and a
                        // request and an impression are counted.
                        case STARTED:
                            try {
                                Log.d(LOG_TAG, "MIDROLL ADSTARTED");
                                hideMidrollLoading();
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                    loadingVisible = false;
                                }
                                try {
                                    playerView.removeView(errorView);
                                    errorView = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (getChannel(channelId) != null && !getChannel(channelId).getMidrollLoadingMessage().isEmpty()) {
                                    playerView.removeView(midrollLoadingView);
                                }
                                if (getCallBack() != null) {
                                    getCallBack().onMidRollAdStarted();
                                    getCallBack().onPlayerPause();
                                }
                                try {
                                    if (getChannel(channelId) != null && adEvent.getAd() != null) {
                                        if (getChannel(channelId).getIsVmap()) {
                                            reportBarcAdStart(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "MidRoll", getChannel(channelId).getVmapAdtag());
                                        } else {
                                            reportBarcAdStart(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "MidRoll", getChannel(channelId).getMidrollAdtag().get(midrollAdIndex));
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                adFinished[0] = false;
                                EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "midroll ad request", "", 1);
                                EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "midroll ad impression", "", 1);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        // Closes BARC's play state and reports the ad end. Non-VMAP channels show
                        // the loading message while the next ad or content is prepared, and VMAP
                        // channels hide the spinner.
                        case COMPLETED:
                            try {
                                adFinished[0] = true;
                                adBreakFlags[0] = false;
                                if (progressBar != null && (getChannel(channelId) != null) && getChannel(channelId).getIsVmap()) {
                                    progressBar.setVisibility(View.GONE);
                                    loadingVisible = false;
                                }
                                Log.d(LOG_TAG, "Midroll Complete");
                                if (getCallBack() != null) {
                                    getCallBack().onMidRollAdCompleted();
                                }
                                try {
                                    if (getChannel(channelId) != null && adEvent.getAd() != null) {
                                        if (getChannel(channelId).getIsVmap()) {
                                            reportBarcAdEnd(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "MidRoll", getChannel(channelId).getVmapAdtag());
                                        } else {
                                            reportBarcAdEnd(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "MidRoll", getChannel(channelId).getMidrollAdtag().get(midrollAdIndex));
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                if (getChannel(channelId) != null && !getChannel(channelId).getIsVmap()) {
                                    showMidrollLoading(playerView, context, getChannel(channelId).getMidrollLoadingMessage());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        // IMA hands the player back: the host gets a play callback, the BARC flag
                        // is cleared, VMAP channels get the tap overlay back and the ad end is
                        // reported.
                        case CONTENT_RESUME_REQUESTED:
                            try {
                                Log.d(LOG_TAG, "After midroll CONTENT_RESUME_REQUESTED");
                                if (getCallBack() != null) {
                                    getCallBack().onPlayerPlay();
                                }
                                adBreakFlags[0] = false;
                                if (getChannel(channelId) != null && getChannel(channelId).getIsVmap()) {
                                    addAdOverlayView(playerView, context);
                                }
                                try {
                                    if (getChannel(channelId) != null && adEvent.getAd() != null) {
                                        if (getChannel(channelId).getIsVmap()) {
                                            reportBarcAdEnd(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "MidRoll", getChannel(channelId).getVmapAdtag());
                                        } else {
                                            reportBarcAdEnd(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "MidRoll", getChannel(channelId).getMidrollAdtag().get(midrollAdIndex));
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case ALL_ADS_COMPLETED:
                            try {
                                Log.d(LOG_TAG, "Midroll All ads completed");
                                // The break advances here only while an initPlayer build is marked
                                // in progress.
                                if (initInProgress) {
                                    playNextMidroll(player, channelId);
                                }
                                allAdsCompletedFlag = true;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        case SKIPPED:
                            try {
                                adBreakFlags[0] = false;
                                Log.d(LOG_TAG, "MIDROLL SKIPPED");
                                adFinished[0] = true;
                                if (getCallBack() != null) {
                                    getCallBack().onMidRollAdSkipped();
                                }
                                try {
                                    if (getChannel(channelId) != null && adEvent.getAd() != null) {
                                        if (getChannel(channelId).getIsVmap()) {
                                            reportBarcAdEnd(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "MidRoll", getChannel(channelId).getVmapAdtag());
                                        } else {
                                            reportBarcAdEnd(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "MidRoll", getChannel(channelId).getMidrollAdtag().get(midrollAdIndex));
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                            break;
                        // A click pauses the player and blocks PiP until resumePlayer. TAPPED
                        // below restarts a paused ad.
                        case CLICKED:
                            try {
                                Log.d(LOG_TAG, "CLICKED");
                                if (player != null) {
                                    player.setPlayWhenReady(false);
                                }
                                userClicked = true;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case TAPPED:
                            try {
                                if (player != null && !player.getPlayWhenReady()) {
                                    player.setPlayWhenReady(true);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                    }
                });
            });


        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(this.channelId, "preFetchMidroll", ex.getLocalizedMessage(), 1);
            Log.e(LOG_TAG, "" + ex.getMessage());
        }
    }

    /**
     * Looks the channel up in the static map, which gives null for unknown ids. Callers call it
     * again on each use rather than caching it, so a change to the map is seen at once. A failing
     * lookup, such as one on a null map, also gives null.
     */
    final ChannelModel getChannel(String channelId) {
        try {
            return EvvolinConstants.newChannelMap.get(channelId);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Method to set up callback for preRoll Interstitial ads.
     */
    private void prerollInterstitialListener(Context context, String channelId) {
        Log.d(LOG_TAG, "inside preRollInterstitialAdsListener");
        try {

            // The content player is stopped and polling ends before the interstitial path runs, so
            // no break starts under the interstitial.
            if (exoPlayer != null) {
                exoPlayer.stop(true);
            }
            stopPolling();
            boolean[] adLoaded = {false};
            // onAdLoaded pauses the player and shows the interstitial unless the player is in PiP,
            // in which case it resumes content. Closing the ad resumes content through
            // resumeAfterPrerollFail, unless release has already run.
            prerollInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(LOG_TAG, "inside preRollInterstitial onAdLoaded");
                    try {
                        adLoaded[0] = true;
                        if (prerollInterstitialAd != null && !pipMode) {
                            if (exoPlayer != null) {
                                if (!adBreakFlags[0]) {
                                    reportBarcPlay();
                                    adBreakFlags[0] = true;
                                }
                                exoPlayer.setPlayWhenReady(false);
                            }
                            prerollInterstitialAd.show();
                        } else {
                            if (!EvvolinConstants.isPlayerReleased) {
                                resumeAfterPrerollFail(context, channelId);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                    try {
                        if (!EvvolinConstants.isPlayerReleased) {
                            resumeAfterPrerollFail(context, channelId);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            if (!adLoaded[0]) {
                if (!EvvolinConstants.isPlayerReleased) {
                    Log.d(LOG_TAG, "no preRollInterstitial");
                    resumeAfterPrerollFail(context, channelId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Describes the live stream to BARC with length 0, a live flag and titles of the form "Live "
     * plus the channel name. Every caller reaches it only after checking that the channel exists
     * and has the integration on, because each field reads the channel model.
     */
    private ContentInfo buildBarcContentInfo() {
        Log.d(LOG_TAG, "inside getContentInfoBARC");

        return new ContentInfo.Builder()
                .setContentId(getChannel(channelId).getBarcContentId())
                .setChannel(getChannel(channelId).getBarcChannelName())
                .setLength((float) 0)
                .setProgram("Live " + getChannel(channelId).getBarcChannelName())
                .setEpisodeTitle("Live " + getChannel(channelId).getBarcChannelName())
                .setGenre(Genre.NEWS_N_POLITICS)
                .setLanguage(getChannel(channelId).getBarcLanguage())
                .setHasAds(getChannel(channelId).getBarcHasAd())
                .setFullEpisode(false)
                .setAdLoadType("CS")
                .setLive(true)
                .setDownloaded(false)
                .setPremium(false)
                .setContentType(getChannel(channelId).getBarcContentType())
                .build();
    }

    /**
     * Stores the player in the static field and shows the spinner. It then attaches preroll
     * handling to the loader's AdsLoader. A request error falls back to the preroll interstitial
     * when the channel enables it, and otherwise goes straight to content.
     */
    private void setupPrerollAds(SimpleExoPlayer player, Context context, String channelId) {
        try {
            Log.d(LOG_TAG, "inside prerollAdsListener");

            AdsLoader adsLoader = prerollAdsLoader.getAdsLoader();
            exoPlayer = player;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                loadingVisible = true;
            }
            adsLoader.addAdErrorListener(adErrorEvent -> {
                EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "preroll ad request", "", 1);
                try {
                    Log.d(LOG_TAG, "Preroll Ad Error Event: " + adErrorEvent.getError().getErrorCode());
                    if (getChannel(channelId) != null && getChannel(channelId).getLivetvInterstitialPreroll()) {
                        prerollInterstitialListener(context, channelId);
                    } else {
                        resumeAfterPrerollFail(context, channelId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
            // True when no preroll ad is mid-play. STARTED clears it and COMPLETED or SKIPPED set
            // it, so CONTENT_RESUME_REQUESTED reports an ad end only for an ad that did not
            // finish.
            boolean[] adFinished = {true};
            adsLoader.addAdsLoadedListener(adsManagerLoadedEvent -> {
                try {
                    prerollAdsManager = adsManagerLoadedEvent.getAdsManager();
                    prerollAdsManager.addAdEventListener(adEvent -> {
                        Log.d(LOG_TAG, "Preroll AdEvent: " + adEvent.getType().toString());
                        switch (adEvent.getType()) {
                            // A LOG event counts as a failed request and takes the same fallback
                            // as an ad error.
                            case LOG:
                                try {
                                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "preroll ad request", "", 1);
                                    Log.d(LOG_TAG, "Preroll log error msg:" + adEvent.getAdData().toString());
                                    if (getChannel(channelId) != null && getChannel(channelId).getLivetvInterstitialPreroll()) {
                                        prerollInterstitialListener(context, channelId);
                                    } else {
                                        resumeAfterPrerollFail(context, channelId);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                break;
                            case STARTED:
                                try {
                                    if (getCallBack() != null) {
                                        getCallBack().onPreRollAdStarted();
                                    }
                                    if (getChannel(channelId) != null && adEvent.getAd() != null) {
                                        reportBarcAdStart(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "PreRoll", getChannel(channelId).getPrerollAdtag());
                                    }
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                        loadingVisible = false;
                                    }
                                    try {
                                        playerView.removeView(errorView);
                                        errorView = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Zeroed at ad start, so the value stored when content resumes
                                    // is the only preroll time subtracted later.
                                    lastPrerollPosition = 0;
                                    Log.d(LOG_TAG, "PREROLL ADSTARTED");
                                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "preroll ad request", "", 1);
                                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "preroll ad impression", "", 1);
                                    adFinished[0] = false;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                break;

                            case COMPLETED:
                                try {
                                    adFinished[0] = true;
                                    if (getCallBack() != null) {
                                        getCallBack().onPreRollAdCompleted();
                                    }
                                    try {
                                        if (getChannel(channelId) != null && adEvent.getAd() != null) {
                                            reportBarcAdEnd(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "PreRoll", getChannel(channelId).getPrerollAdtag());
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case SKIPPED:
                                try {
                                    adFinished[0] = true;
                                    if (getCallBack() != null) {
                                        getCallBack().onPreRollAdSkipped();
                                    }
                                    try {
                                        if (getChannel(channelId) != null && adEvent.getAd() != null) {
                                            reportBarcAdEnd(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "PreRoll", getChannel(channelId).getPrerollAdtag());
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                break;
                            // Content resumes after the preroll. liveTvPlayStarted is cleared so
                            // the next READY runs first-play setup again. The played time so far
                            // goes into lastPrerollPosition, so computePlayedDuration leaves it
                            // out. An ad cut off early gets an ad end report, then BARC play is
                            // reported.
                            case CONTENT_RESUME_REQUESTED:
                                try {
                                    liveTvPlayStarted = false;
                                    if (getChannel(channelId) != null && getChannel(channelId).getIsVmap()) {
                                        addAdOverlayView(playerView, context);
                                    }
                                    if (player != null) {
                                        // computePlayedDuration also records playStartPosition
                                        // here if it is still 0.
                                        long position = computePlayedDuration(player);
                                        lastPrerollPosition = position;
                                    }
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        loadingVisible = true;
                                    }
                                    try {
                                        if (getChannel(channelId) != null && adEvent.getAd() != null && !adFinished[0]) {
                                            reportBarcAdEnd(adEvent.getAd().getAdId(), adEvent.getAd().getDuration(), adEvent.getAd().getTitle(), adEvent.getAd().getAdId(), "PreRoll", getChannel(channelId).getPrerollAdtag());
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    reportBarcPlay();
                                    adBreakFlags[0] = true;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            // Only the flag changes here. The 3 s loop in initPlayer hides the
                            // spinner once the player is playing live.
                            case ALL_ADS_COMPLETED:
                                loadingVisible = false;
                                break;
                            case CLICKED:
                                try {
                                    if (player != null) {
                                        player.setPlayWhenReady(false);
                                    }
                                    userClicked = true;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case TAPPED:
                                try {
                                    if (player != null && !player.getPlayWhenReady()) {
                                        player.setPlayWhenReady(true);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                break;
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reads the display height in pixels. A context that is not an Activity throws, and the
     * callers catch it.
     */
    private int getScreenHeight(Activity activity) {
        return Util.getDisplayMetrics(activity).heightPixels;
    }

    /**
     * The trimmed body must match exactly. "s=ad_s" starts a break when none is running and the
     * player is not in PiP. "s=ad_e" ends one only if a break has taken over content
     * (isLivePlaying false). Any other body is ignored.
     */
    private void handlePollingResponse(String response, SimpleExoPlayer exoPlayer, String channelId) {
        if (!midrollRunning && response.trim().equals("s=ad_s") && !pipMode) {
            Log.d(LOG_TAG, "Start midroll ads");
            midrollRunning = true;
            // Held until resumeContent, so the state listener stays quiet through the break.
            midrollResumePending = true;
            isLivePlaying = false;
            midrollAdIndex = 0;
            midrollPlayCount = 0;
            startMidroll(exoPlayer, channelId);
        } else if (response.trim().equals("s=ad_e")) {
            midrollRunning = false;
            if (!isLivePlaying) {
                if (getChannel(channelId) != null) {
                    showMidrollLoading(playerView, context, getChannel(channelId).getMidrollResumingMessage());
                    // Setting the count to the maximum makes any pending playNextMidroll resume
                    // content instead of playing another ad.
                    midrollPlayCount = getChannel(channelId).getMaxMidrollAds();
                }
                if (midrollAdsLoader != null) {
                    midrollAdsLoader.release();
                    midrollAdsLoader = null;
                }
                Log.d(LOG_TAG, "Resuming content");
                hideMidrollLoading();
                // For VMAP the current ad break is discarded and the player is stopped before
                // content is prepared again.
                if (getChannel(channelId) != null && getChannel(channelId).getIsVmap()) {
                    if (adsManager != null) {
                        adsManager.discardAdBreak();
                    }
                    if (exoPlayer != null) {
                        exoPlayer.stop(true);
                    }
                }
                resumeContent(exoPlayer, channelId);
                // Prefetches the next break's first ad right after content resumes.
                prefetchMidroll(exoPlayer, channelId);
                isLivePlaying = true;
            }
        }
    }

    /**
     * Synchronized because the callback field is static and shared by all instances.
     */
    private static synchronized VidExoPlayerCallBack getCallBack() {
        return exoPlayerCallBack;
    }

    /**
     * Does nothing when no cast player exists. Otherwise it unregisters the route callback,
     * releases the player and ends the cast session with stop true, which also stops the receiver.
     * Both references are set to null, so initPlayerManager builds fresh ones.
     */
    private void releaseCast() {
        try {
            if (castPlayer != null) {
                if (mediaRouter != null) {
                    mediaRouter.removeCallback(routeCallback);
                }
                castPlayer.release();
                if (castContext != null) {
                    castContext.getSessionManager().endCurrentSession(true);
                }
                castPlayer = null;
                castContext = null;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the stream token, then builds playback. The key "hls" takes the response's hls field
     * as the full URL. "video_token" appends the token to the live URL with no separator, so base
     * U and token T give U followed by T. Any other key uses the plain URL. prerollFailed leads to
     * a content-only start, and otherwise initPlayer runs with isPreroll. An HTTP error shows the
     * error overlay.
     */
    private void fetchTokenUrl(Context context, PlayerView playerView, String channelId, boolean isPreroll, boolean prerollFailed) {
        try {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            if (getChannel(channelId) != null) {
                StringRequest strReq = new StringRequest(com.android.volley.Request.Method.GET,
                        getChannel(channelId).getTokenAuthApi(), response -> {
                    try {
                        if (getChannel(channelId) != null) {
                            // Compared ignoring case, so "HLS" also selects the hls branch. A null
                            // key throws, and the catch logs it.
                            if (getChannel(channelId).getTokenKey().equalsIgnoreCase("hls")) {
                                getChannel(channelId).setLivetvTokenUrl((new Gson()).fromJson(response, TokenAuthApiModel.class).getHls());
                            } else if (getChannel(channelId).getTokenKey().equalsIgnoreCase("video_token")) {
                                getChannel(channelId).setLivetvTokenUrl((getChannel(channelId).getLivetvUrl() + (new Gson()).fromJson(response, TokenAuthApiModel.class).getVideoToken()));
                            } else {
                                getChannel(channelId).setLivetvTokenUrl(getChannel(channelId).getLivetvUrl());
                            }
                            if (prerollFailed) {
                                resumeAfterPrerollFail(context, channelId);
                            } else {
                                initPlayer(context, playerView, channelId, isPreroll);
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }, error -> {
                    showError(context, playerView, channelId, "Error while loading LiveTV");
                    Log.e(LOG_TAG, "Error while getting LiveTv url.");
                });
                requestQueue.add(strReq);
            }
        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(this.channelId, "doHttpCallToPollingUrl", ex.getLocalizedMessage(), 1);
            Log.d(LOG_TAG, "doHttpCallToPollingUrl: " + ex);
        }
    }

    /**
     * A lighter teardown than resetPlayer. It releases the player without a stop first and leaves
     * the BARC stream open, because its callers rebuild right away. It clears initCalled so
     * initPlayer can run again.
     */
    private void releaseInternally() {
        try {
            Log.d(LOG_TAG, "inside releaseInternally");
            stopPolling();
            initInProgress = false;
            initCalled = false;
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
            if (mediaSession != null) {
                mediaSession.release();
            }
            if (audioPlayerManager != null) {
                audioPlayerManager.release();
                audioPlayerManager = null;
            }
            hideMidrollLoading();
            // The midroll loader is released only when a break is running. The flag is cleared
            // with it.
            if (midrollRunning && midrollAdsLoader != null) {
                midrollAdsLoader.release();
                midrollRunning = false;
            }
            if (prerollAdsLoader != null) {
                prerollAdsLoader.setPlayer(null);
                prerollAdsLoader.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns milliseconds of content played. Position within the period, minus the start position
     * and the preroll time, plus accumulatedPlayTime, is tried first. If that is negative, the
     * start position is dropped, and then a clamped raw value is the last fallback. For example,
     * position 90000, start 30000 and preroll 0 give 60000; with start 120000 the first result is
     * negative and 90000 is returned. Any error gives 0.
     */
    private long computePlayedDuration(SimpleExoPlayer player) {
        try {
            Timeline.Period period = new Timeline.Period();
            long finalPlayDuration = player.getCurrentPosition();
            Timeline timeline = player.getCurrentTimeline();
            if (!timeline.isEmpty()) {
                // Subtracts the period's offset in the window, which turns the window position
                // into a position within the current period.
                finalPlayDuration -= timeline.getPeriod(player.getCurrentPeriodIndex(), period).getPositionInWindowMs();
            }
            // Side effect: the first call with no recorded start stores the current position as
            // the start.
            if (playStartPosition == 0) {
                playStartPosition = player.getCurrentPosition();
            }
            Log.d(LOG_TAG, "finalPlayDuration separate " + finalPlayDuration + ", " + accumulatedPlayTime + ", " + playStartPosition + ", " + lastPrerollPosition);
            Log.d(LOG_TAG, "finalPlayDuration " + (accumulatedPlayTime + finalPlayDuration - playStartPosition - lastPrerollPosition));
            long playedDuration = accumulatedPlayTime + finalPlayDuration - playStartPosition - lastPrerollPosition;
            if (playedDuration >= 0) {
                Log.d(LOG_TAG, "finalPlayDuration " + playedDuration);
                return playedDuration;
            }
            long playedWithoutStart = accumulatedPlayTime + finalPlayDuration - lastPrerollPosition;
            Log.d(LOG_TAG, "finalPlayDuration " + playedWithoutStart);
            if (playedWithoutStart >= 0) {
                return playedWithoutStart;
            }
            Log.d(LOG_TAG, "finalPlayDuration " + finalPlayDuration + accumulatedPlayTime);
            if (finalPlayDuration < 0) {
                finalPlayDuration = 0;
            }
            return finalPlayDuration + accumulatedPlayTime;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }

    }

    /**
     * Sets a user agent built from the app and the library name. It must run before
     * createHlsFactory.
     */
    private void createDataSourceFactory() {
        try {
            if (context != null) {
                dataSourceFactory = new DefaultDataSourceFactory(context,
                        com.google.android.exoplayer2.util.Util.getUserAgent(context, "Evvolin Library"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Creates a new BARC flag array and adds the main content listener. It maps player states to
     * host callbacks and BARC reports, runs one-time setup on the first content READY, starts
     * midroll polling and colours the live button.
     */
    private void addPlayerListener(Context context, PlayerView playerView, SimpleExoPlayer player, String channelId) {
        Log.d(LOG_TAG, "inside handlePlayerEventListener");
        adBreakFlags = new boolean[]{false};
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                try {
                    Log.d(LOG_TAG, "onLoadingChanged: isLoading :: " + isLoading);
                    if (getCallBack() != null) {
                        getCallBack().onLoadingChanged(isLoading);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    if (getCallBack() != null) {
                        try {
                            // The state is passed to the host as a string, and states outside the
                            // four known ones give an empty string.
                            String playerState = "";
                            if (playbackState == Player.STATE_IDLE) {
                                playerState = "STATE_IDLE";
                            } else if (playbackState == Player.STATE_BUFFERING) {
                                playerState = "STATE_BUFFERING";
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadingVisible = true;
                                }
                            } else if (playbackState == Player.STATE_READY) {
                                // The quality icon is shown on READY when the channel enables
                                // settings.
                                if (getChannel(channelId) != null && getChannel(channelId).getEnableSettings()) {
                                    qualityIcon.setVisibility(View.VISIBLE);
                                }
                                playerState = "STATE_READY";
                            } else if (playbackState == Player.STATE_ENDED) {
                                playerState = "STATE_ENDED";
                            }
                            getCallBack().onPlayerStateChanged(playWhenReady, playerState);
                            // Play is reported once per playing spell: the BARC flag stops
                            // repeats, and a pending midroll resume suppresses it during a break.
                            if (playWhenReady && playbackState == Player.STATE_READY) {
                                loadingVisible = false;
                                if ((getCallBack() != null) && !adBreakFlags[0] && !midrollResumePending) {
                                    getCallBack().onPlayerPlay();
                                    reportBarcPlay();
                                    adBreakFlags[0] = true;
                                    pausedByUser = false;
                                }

                            } else if (playWhenReady) {
                                // Playback requested but not ready yet, for example while
                                // buffering, asks for audio focus again.
                                requestAudioFocus(context);
                            } else {
                                // Pause is reported only after a reported play, not after release
                                // has set the global flag and not during a break.
                                if (getCallBack() != null && !EvvolinConstants.isPlayerReleased && adBreakFlags[0] && !midrollResumePending) {
                                    getCallBack().onPlayerPause();
                                    reportBarcPause();
                                    adBreakFlags[0] = false;
                                }
                            }

                        } catch (Exception ex) {
                            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(channelId, "onPlayerStateChanged", ex.getLocalizedMessage(), 1);
                            Log.d(LOG_TAG, "onPlayerStateChanged: " + ex);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    if (player != null) {
                        // Ad playback skips content setup and polling. Those wait for content
                        // states.
                        if (!player.isPlayingAd()) {
                            try {
                                if (!liveTvPlayStarted) {
                                    if (playbackState == Player.STATE_READY) {
                                        if (!playAnalyticsSent) {
                                            EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "play", "", 1);
                                            playAnalyticsSent = true;
                                        }

                                        Log.d(LOG_TAG, "LiveTV Play");
                                        liveTvPlayStarted = true;
                                        playerView.setUseController(true);
                                        // Start position for computePlayedDuration.
                                        playStartPosition = player.getCurrentPosition();
                                        requestAudioFocus(context);
                                        if (progressBar != null) {
                                            progressBar.setVisibility(View.GONE);
                                            loadingVisible = false;
                                        }
                                        playerView.showController();
                                        if (castButton != null && castContext != null) {
                                            Log.d(LOG_TAG, "LiveTV Play mExoCastIcon");
                                            CastButtonFactory.setUpMediaRouteButton(context, castButton);
                                            // castContext is assigned in initPlayerManager and
                                            // stays null when the cast framework could not start,
                                            // in which case this block is skipped.
                                            if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                                                castButton.setVisibility(View.VISIBLE);
                                                Log.d(LOG_TAG, "LiveTV Play mExoCastIcon" + castContext.getCastState());
                                            }
                                            if (castStateListener != null) {
                                                castContext.removeCastStateListener(castStateListener);
                                            }
                                            castStateListener = newState -> {
                                                if (newState != CastState.NO_DEVICES_AVAILABLE) {
                                                    if (castButton != null) {
                                                        castButton.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            };
                                            castContext.addCastStateListener(castStateListener);
                                        }
                                    }
                                }
                                // Polling starts 15 s after content READY, only with midrolls
                                // allowed, no break running, no loop already active and no user
                                // pause. pollingActive keeps later READY events from adding loops.
                                if (playbackState == Player.STATE_READY && !midrollDisabled && !adsDisabled && !midrollRunning && (getChannel(channelId) != null) && !getChannel(channelId).getDisableMidrollAdtags() && !pollingActive && !pausedByUser) {
                                    startPollingForMidroll(player, channelId, 15000);
                                }
                            } catch (Exception ex) {
                                EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(channelId, "onPlayerStateChanged", ex.getLocalizedMessage(), 1);
                                Log.e(LOG_TAG, "onPlayerStateChanged: " + ex);
                            }

                        }
                    } else {
                        resumeAfterPrerollFail(context, channelId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs on every state change, so the quality button follows track availability.
                updateTrackButton();
                try {
                    if (liveButton != null) {
                        // Red when within 21 s of the live edge, grey otherwise. See isNearLive.
                        if (isNearLive(player)) {
                            liveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.evvolin_red_circle, 0, 0, 0);
                            liveButton.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            liveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.evvolin_grey_circle, 0, 0, 0);
                            liveButton.setTextColor(Color.parseColor("#B6B6B6"));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                try {
                    Log.d(LOG_TAG, "error.type: " + error.type + " with message: " + error.getMessage());
                    if (getCallBack() != null) {
                        getCallBack().onPlayerError(error);
                    }
                    // The error type is sent as the event value.
                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "error", error.getMessage(), error.type);
                    switch (error.type) {
                        case ExoPlaybackException.TYPE_SOURCE:
                            Log.d(LOG_TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                            break;

                        case ExoPlaybackException.TYPE_RENDERER:
                            Log.d(LOG_TAG, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                            break;

                        case ExoPlaybackException.TYPE_UNEXPECTED:
                            Log.d(LOG_TAG, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                            break;

                        case ExoPlaybackException.TYPE_REMOTE:
                            Log.d(LOG_TAG, "TYPE_REMOTE: " + error.getLocalizedMessage());
                            break;
                        default:
                            Log.d(LOG_TAG, "Some Error with Player " + error.getMessage());
                    }
                    // Only TYPE_SOURCE triggers an automatic rebuild through handlePlayerError;
                    // every other type shows the error overlay with a retry tap.
                    if (error.type == ExoPlaybackException.TYPE_SOURCE && getChannel(channelId) != null && context != null) {
                        handlePlayerError(context);
                    } else {
                        showError(context, playerView, channelId, "");
                    }
                    updateTrackButton();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d(LOG_TAG, "inside onPositionDiscontinuity and isLivePlaying: " + isLivePlaying);
                try {
                    if (player != null) {
                        if (!player.isPlayingAd()) {
                            if (!liveTvPlayStarted) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                    loadingVisible = false;
                                }
                                if (!playAnalyticsSent) {
                                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "play", "", 1);
                                    playAnalyticsSent = true;
                                }
                                Log.d(LOG_TAG, "LiveTV Play");
                                liveTvPlayStarted = true;
                                playerView.setUseController(true);
                                requestAudioFocus(context);
                                playerView.showController();
                                if (castButton != null) {
                                    CastButtonFactory.setUpMediaRouteButton(context, castButton);
                                    if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                                        castButton.setVisibility(View.VISIBLE);
                                    }

                                    if (castStateListener != null) {
                                        castContext.removeCastStateListener(castStateListener);
                                    }
                                    castStateListener = newState -> {
                                        if (newState != CastState.NO_DEVICES_AVAILABLE) {
                                            if (castButton != null) {
                                                castButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    };
                                    castContext.addCastStateListener(castStateListener);
                                }
                            }
                            // The same polling gate as the READY path, started with the same 15 s
                            // delay.
                            if (!midrollRunning && !adsDisabled && (getChannel(channelId) != null) && !getChannel(channelId).getDisableMidrollAdtags() && !pollingActive && !pausedByUser) {
                                startPollingForMidroll(player, channelId, 15000);
                            }
                        }
                    } else {
                        resumeAfterPrerollFail(context, channelId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Needs dataSourceFactory already set; the callers run createDataSourceFactory first.
     */
    private void createHlsFactory() {
        try {
            hlsSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Removes the view and sets the field to null, so the next showMidrollLoading builds a new
     * one.
     */
    final void hideMidrollLoading() {
        try {
            Log.d(LOG_TAG, "inside hideMidrollLoading");
            if (midrollLoadingView != null) {
                playerView.removeView(midrollLoadingView);
                midrollLoadingView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A full teardown used before a mode switch, a channel change or cast start. It stops polling
     * and ends the BARC stream. It stops and releases the player and releases the media session.
     * It also releases the midroll loader if a break is running, the audio manager and the preroll
     * loader. Both init guards are cleared so a rebuild can follow.
     */
    private void resetPlayer() {
        try {
            initInProgress = false;
            initCalled = false;
            stopPolling();
            reportBarcStreamEnd();
            Log.d(LOG_TAG, "inside reset");
            if (exoPlayer != null) {
                exoPlayer.stop(true);
                exoPlayer.release();
                exoPlayer = null;
            }
            if (mediaSession != null) {
                mediaSession.release();
            }
            hideMidrollLoading();
            if (midrollRunning && midrollAdsLoader != null) {
                midrollAdsLoader.release();
                midrollRunning = false;
            }
            if (audioPlayerManager != null) {
                audioPlayerManager.release();
                audioPlayerManager = null;
            }
            if (prerollAdsLoader != null) {
                prerollAdsLoader.setPlayer(null);
                prerollAdsLoader.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Immersive sticky fullscreen. It is used when leaving PiP while a WebView video is
     * fullscreen.
     */
    private void hideSystemUi() {
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Builds a selector with default parameters. trackParameters saved by release are not applied
     * here.
     */
    private void createTrackSelector() {
        try {
            if (context != null) {
                trackParamsBuilder = new DefaultTrackSelector.ParametersBuilder(context);
                trackParameters = trackParamsBuilder.build();
                trackSelector = new DefaultTrackSelector(context);
                trackSelector.setParameters(trackParameters);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the content player for the current channel. It returns without building when the
     * channel is unknown, when initCalled is already set or when the config is not read yet. The
     * preroll tag is left empty when ads or midrolls are disabled. It then attaches the listeners,
     * the media session, the preroll handlers, the controller wiring and a 3 s watchdog loop.
     */
    private void initPlayer(Context context, PlayerView playerView, String channelId, boolean isPreroll) {
        try {
            if (getChannel(channelId) != null) {
                this.channelId = channelId;
                // Focus is requested even when the guard below returns.
                requestAudioFocus(context);
                if (initCalled) {
                    Log.d(LOG_TAG + "PD", "returning from initCalled since initCalled is " + initCalled);
                    return;
                }
                initCalled = true;
                playAnalyticsSent = false;
                Log.d(LOG_TAG + "PD", "inside init");
                initInProgress = true;
                // Returning here leaves initCalled and initInProgress set. Later calls stop at the
                // guard above until a teardown path or a caller clears initCalled.
                if (!EvvolinConstants.isConfigReadingCompleted) {
                    Log.d(LOG_TAG + "PD", "returning from init since player is not ready.");
                    return;
                }
                trackParamsBuilder = new DefaultTrackSelector.ParametersBuilder(context);
                trackParameters = trackParamsBuilder.build();
                trackSelector = new DefaultTrackSelector(context);
                trackSelector.setParameters(trackParameters);
                Uri prerollAdTag = Uri.parse(!adsDisabled && !midrollDisabled ? getChannel(channelId).getPrerollAdtag() : "");
                prerollAdsLoader = new ImaAdsLoader(context, prerollAdTag);

                // The previous static player is released before a new one replaces it.
                if (exoPlayer != null) {
                    exoPlayer.release();
                }
                exoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
                playerView.setPlayer(exoPlayer);
                prerollAdsLoader.setPlayer(exoPlayer);
                hlsSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
                hlsMediaSource = hlsSourceFactory.createMediaSource(Uri.parse(getChannel(channelId).getLivetvTokenUrl()));
                adsMediaSource = new AdsMediaSource(hlsMediaSource, new DataSpec(prerollAdTag), prerollAdTag, new DefaultMediaSourceFactory(dataSourceFactory), prerollAdsLoader, playerView);
                // Plain HLS is prepared when the channel has no preroll tag, after an
                // audio-to-video switch, or when the caller passes isPreroll false. A first build
                // of a channel with a tag gets the ad-wrapped source.
                if (((getChannel(channelId) != null) && getChannel(channelId).getPrerollAdtag().isEmpty()) || audioPlaybackActive || !isPreroll) {
                    exoPlayer.prepare(hlsMediaSource);
                } else {
                    exoPlayer.prepare(adsMediaSource);
                }
                exoPlayer.setPlayWhenReady(true);
                // This instance is added as a listener too. Its overrides only forward to the
                // defaults.
                exoPlayer.addListener(this);
                // A user pause holds across rebuilds, so the new player starts paused.
                if (pausedByUser) {
                    pausePlayer();
                }
                liveTvPlayStarted = false;
                isLivePlaying = true;
                // A new media session is made for each build. The teardown paths release it.
                mediaSession = new MediaSessionCompat(context, "com.evvolin.livemidroll");
                MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSession);
                mediaSessionConnector.setPlayer(exoPlayer);
                mediaSession.setActive(true);
                addPlayerListener(context, playerView, exoPlayer, channelId);
                // After an audio-to-video switch, BARC play is reported now and flagged, so the
                // state listener does not report it again.
                if (audioPlaybackActive && (adBreakFlags != null)) {
                    reportBarcPlay();
                    adBreakFlags[0] = true;
                }
                audioPlaybackActive = false;
                setupPrerollAds(exoPlayer, context, channelId);
                Log.d(LOG_TAG, "playerView: " + this.playerView);
                initFullScreenButton(context, playerView, playerView.getOverlayFrameLayout(), exoPlayer);
                initFullScreenDialog(context);

                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
                // Runs every 3 s. It hides a stuck spinner when live playback is running,
                // connected and not flagged as loading. It asks for focus again while playing and
                // audioManager is set, and it shows or hides the audio wave. It stops rescheduling
                // once the player and the audio manager are both null. Each initPlayer starts its
                // own loop.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                                if (exoPlayer != null && exoPlayer.getPlayWhenReady() && isLivePlaying && networkConnected) {
                                    if (!loadingVisible) {
                                        progressBar.setVisibility(View.GONE);
                                        loadingVisible = false;
                                    }
                                }
                            }
                            if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                                if (audioManager != null) {
                                    requestAudioFocus(context);
                                }
                            }
                            if (audioPlayerManager != null) {
                                if (audioPlayerManager.isAudioPlaying()) {
                                    showAudioWave(context, true);
                                } else {
                                    showAudioWave(context, false);
                                }
                            }
                            if (exoPlayer != null || audioPlayerManager != null) {
                                handler.postDelayed(this, 3000);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, 3000);
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "exception from init with message: " + ex.getMessage());
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(this.channelId, "init", ex.getLocalizedMessage(), 1);
            reportError(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Starts content with no preroll. If the player is missing it is built, with the selector, the
     * data source and the HLS factory in that order. Then it prepares live HLS, starts polling,
     * adds the listener, restores the VMAP overlay, keeps a user pause and reports BARC play. It
     * does nothing beyond showing the spinner if the channel is unknown, the context is gone or
     * release has run.
     */
    private void resumeAfterPrerollFail(Context context, String channelId) {
        Log.d(LOG_TAG, "inside resumeAfterPreRollFail");
        try {
            if (progressBar != null) {
                Log.d(LOG_TAG, "inside resumeAfterPreRollFail progressBar");
                progressBar.setVisibility(View.VISIBLE);
                loadingVisible = true;
            }
            if ((getChannel(channelId) == null) || context == null || EvvolinConstants.isPlayerReleased) {
                return;
            }
            if (exoPlayer == null) {
                // Order matters: the HLS factory wraps dataSourceFactory, so
                // createDataSourceFactory must run before createHlsFactory.
                createTrackSelector();              //create trackSelector
                exoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
                createDataSourceFactory();          //this method creates dataSourceFactory for passing to HlsMediaSource.
                createHlsFactory();
                playerView.setPlayer(exoPlayer);
            }
            hlsMediaSource = hlsSourceFactory.createMediaSource(Uri.parse(getChannel(channelId).getLivetvTokenUrl()));
            exoPlayer.prepare(hlsMediaSource);
            exoPlayer.setPlayWhenReady(true);
            // Polling starts 15 s later unless midrolls are disabled, a loop is already running or
            // the user paused.
            if (!getChannel(channelId).getDisableMidrollAdtags() && !pollingActive && !pausedByUser) {
                startPollingForMidroll(exoPlayer, channelId, 15000);
            }
            isLivePlaying = true;
            liveTvPlayStarted = false;
            // A new BARC flag array starts as "not playing", so the report below always fires.
            addPlayerListener(context, playerView, exoPlayer, channelId);
            if ((getChannel(channelId) != null) && getChannel(channelId).getIsVmap()) {
                addAdOverlayView(playerView, context);
            }
            if (pausedByUser) {
                pausePlayer();
            }
            if (adBreakFlags != null && !adBreakFlags[0]) {
                reportBarcPlay();
                adBreakFlags[0] = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finds the custom controller views by id in the PlayerView, so the layout must contain them.
     * It hides duration, position and the time bar for live playback. It shows the cast, quality
     * and audio icons by channel flags and wires the live, audio, video and fullscreen taps. A
     * missing view throws, and the error is passed to the host through reportError.
     */
    private void initFullScreenButton(Context context, PlayerView playerView, FrameLayout frameLayout, SimpleExoPlayer player) {
        try {
            Log.d(LOG_TAG, "inside initFullScreenButton: " + this.playerView);
            this.playerView = playerView;

            controllerLayout = playerView.findViewById(R.id.custom_controller);
            Log.d(LOG_TAG, "inside initFullScreenButton - 1 controlView: " + controllerLayout);
            fullscreenIcon = controllerLayout.findViewById(R.id.exo_fullscreen_icon);
            playPauseLayout = controllerLayout.findViewById(R.id.playPause);
            liveButton = controllerLayout.findViewById(R.id.live_button);
            liveButton.setVisibility(View.VISIBLE);
            controllerLayout.setBackgroundColor(Color.parseColor("#66000000"));
            this.playerView.setControllerShowTimeoutMs(3000);
            // The controller stays up when the view is touched, and hides after the 3 s timeout.
            this.playerView.setControllerHideOnTouch(false);
            if ((getChannel(channelId) != null) && getChannel(channelId).getIsVmap()) {
                addAdOverlayView(this.playerView, context);
            }
            playCastIcon = controllerLayout.findViewById(R.id.play_cast);
            playCastIcon.setVisibility(View.GONE);
            pauseCastIcon = controllerLayout.findViewById(R.id.pause_cast);
            pauseCastIcon.setVisibility(View.GONE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                controllerLayout.setElevation(48);
            }
            // The cast button is kept only when the channel enables casting. Otherwise it is
            // hidden and the field is set to null, so later cast setup skips it.
            if ((getChannel(channelId) != null) && getChannel(channelId).getEnableCastPlayer()) {
                castButton = controllerLayout.findViewById(R.id.exo_cast_icon);
                castButton.setVisibility(View.VISIBLE);
                castButton.setRouteSelector(mediaRouteSelector);
            } else {
                castButton = controllerLayout.findViewById(R.id.exo_cast_icon);
                castButton.setVisibility(View.GONE);
                castButton = null;
            }

            qualityIcon = controllerLayout.findViewById(R.id.stream_quality_icon);
            if ((getChannel(channelId) != null) && getChannel(channelId).getEnableSettings()) {
                qualityIcon.setVisibility(View.VISIBLE);
            } else {
                qualityIcon.setVisibility(View.GONE);
            }
            audioPlayerIcon = controllerLayout.findViewById(R.id.audio_player_icon);
            videoPlayerIcon = controllerLayout.findViewById(R.id.video_player_icon);
            TextView mDurationTextView = controllerLayout.findViewById(R.id.exo_duration);
            View mTimeBar = controllerLayout.findViewById(R.id.exo_progress);
            TextView mProgress = controllerLayout.findViewById(R.id.exo_position);
            overlayLayout = controllerLayout.findViewById(R.id.exo_fullscreen_frameLayout);
            // seekToDefaultPosition jumps to the default position of the live window when playback
            // is behind.
            liveButton.setOnClickListener(v -> {
                if (player != null && !isNearLive(player)) {
                    player.seekToDefaultPosition();
                    liveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.evvolin_red_circle, 0, 0, 0);
                    liveButton.setTextColor(Color.parseColor("#FFFFFF"));
                }

            });
            mDurationTextView.setVisibility(View.GONE);
            mTimeBar.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.GONE);
            updateTrackButton();
            qualityIcon.setOnClickListener(v -> showQualitySelector());
            if ((getChannel(channelId) != null) && !getChannel(channelId).getAudioOnPlayer()) {
                audioPlayerIcon.setVisibility(View.GONE);
            } else {
                audioPlayerIcon.setVisibility(View.VISIBLE);
            }
            audioPlayerIcon.setOnClickListener(v -> {
                EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "video to audio play", "", 1);
                switchToAudio(context);
            });
            videoPlayerIcon.setOnClickListener(v -> {
                EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "audio to video play", "", 1);
                switchToVideo(context);
            });

            // The same button opens or closes fullscreen, depending on fullscreenMode.
            overlayLayout.setOnClickListener(v -> {
                if (!fullscreenMode) {
                    if (player != null) {
                        openFullscreenDialog(context, frameLayout);
                    }
                } else {
                    closeFullScreenMode(context, this.playerView, frameLayout);
                }
            });
        } catch (Exception ex) {
            Log.e(LOG_TAG, "Exception in initFullScreenButton with message: " + ex.getMessage());
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(channelId, "initFullScreenButton", ex.getLocalizedMessage(), 1);
            reportError(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Returns the player to live content after a break. midrollResumePending is cleared so host
     * and BARC reporting resume. A missing player is rebuilt and stored in the static field. It
     * prepares a fresh live source, restores the controller and overlay, hides the spinner, keeps
     * a user pause and reports BARC play. It does nothing after release or when the channel or
     * context is gone.
     */
    final void resumeContent(SimpleExoPlayer exoPlayer, String channelId) {
        try {
            if (getChannel(channelId) == null || context == null || EvvolinConstants.isPlayerReleased) {
                return;
            }
            midrollResumePending = false;
            if (exoPlayer == null) {
                createTrackSelector();              //create trackSelector
                exoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
                createDataSourceFactory();          //this method creates dataSourceFactory for passing to HlsMediaSource.
                createHlsFactory();
                // The parameter hides the static field, so the new player is copied there for the
                // other methods.
                PlayerManager.exoPlayer = exoPlayer;
                playerView.setPlayer(exoPlayer);
            }
            Log.d(LOG_TAG, "inside resumeContent");
            hlsMediaSource = hlsSourceFactory.createMediaSource(Uri.parse(getChannel(channelId).getLivetvTokenUrl()));
            try {
                exoPlayer.prepare(hlsMediaSource);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Set again in case the view was bound to another player during the break.
            playerView.setPlayer(exoPlayer);
            playerView.setControllerAutoShow(true);
            playerView.setUseController(true);
            playerView.showController();
            exoPlayer.setPlayWhenReady(true);
            isLivePlaying = true;
            if ((getChannel(channelId) != null) && getChannel(channelId).getIsVmap()) {
                addAdOverlayView(playerView, context);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                loadingVisible = false;
            }
            if (pausedByUser) {
                pausePlayer();
            }
            if (adBreakFlags != null && !adBreakFlags[0]) {
                reportBarcPlay();
                adBreakFlags[0] = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void initFullScreenDialog(Context context) {
        Log.d(LOG_TAG, "inside initFullScreenDialog");
        FrameLayout fullscreenLayout = new FrameLayout(context);
        fullscreenLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.TOP));
    }

    /**
     * Rebuilds after a source error. It shows the spinner, releases the player and starts content
     * without a preroll, fetching a new token first for token channels. WebView channels are only
     * released.
     */
    private void handlePlayerError(Context context) {
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                loadingVisible = true;
            }
            hideMidrollLoading();
            if (playerView != null) {
                playerView.setShutterBackgroundColor(Color.TRANSPARENT);
            }
            releaseInternally();

            if ((getChannel(channelId) != null) && !getChannel(channelId).getEnableWebView()) {
                if (getChannel(channelId).getTokenAuthEnabled()) {
                    fetchTokenUrl(context, playerView, channelId, false, true);
                } else {
                    resumeAfterPrerollFail(context, channelId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the cast player, route discovery, network monitoring, BARC tracking and the ad SDK,
     * and creates the interstitials on every call. The guard on initPlayerCalled sits after that
     * setup. Without the config it triggers a fetch and returns without setting the guard, so the
     * next call builds. Otherwise it checks the network speed, loads the interstitials and builds
     * with a preroll, fetching a token first if needed.
     */
    private void initPlayerManager(PlayerView playerView, Context context, String channelId) {
        Log.d(LOG_TAG + "PD", "inside initPlayerManager");
        try {
            if (getChannel(channelId) == null || context == null || playerView == null) {
                return;
            }
            isVideoPlaying = true;
            networkConnected = true;
            EvvolinConstants.isPlayerReleased = false;
            try {
                Intent updateServiceIntent;
                updateServiceIntent = new Intent(this.context, UpdateServices.class);
                this.context.startService(updateServiceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Releases the cast player held statically by VODPlayerManager, so only this manager's
            // cast player remains.
            if (VODPlayerManager.vodCastPlayer != null) {
                VODPlayerManager.vodCastPlayer.release();
            }
            releaseCast();
            // Without Google Play services the cast framework cannot start; the live stream
            // still plays, without cast.
            try {
                castContext = CastContext.getSharedInstance(this.context);
                castPlayer = new CastPlayer(castContext);
                castPlayer.addListener(this);
                castPlayer.setSessionAvailabilityListener(this);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Cast is not available: " + e);
            }
            // Routes are filtered to those that support remote playback, which routeCallback and
            // the cast button both use.
            mediaRouter = MediaRouter.getInstance(this.context);
            mediaRouteSelector =
                    new MediaRouteSelector.Builder()
                            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                            .build();
            mediaItemConverter = new DefaultMediaItemConverter();
            showLoading(this.playerView, this.context);
            Log.d(LOG_TAG, "isConfigReadingCompleted: " + EvvolinConstants.isConfigReadingCompleted);
            monitorNetwork();
            // CALLBACK_FLAG_REQUEST_DISCOVERY asks the router to scan actively while the callback
            // is registered.
            mediaRouter.addCallback(
                    mediaRouteSelector, routeCallback,
                    MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
            if ((getChannel(channelId) != null) && getChannel(channelId).getEnableBarcIntegration()) {

                Log.d(LOG_TAG, "inside BARC");
                BARCAppTracker.trackScreen("LiveTV Screen");
                reportBarcStreamStart();
            }
            if (getChannel(channelId) != null) {
                MobileAds.initialize(context, getChannel(channelId).getAppId());
            }
            // Both interstitials are replaced on every call, even when the guard below returns.
            interstitialAd = new InterstitialAd(context);
            prerollInterstitialAd = new InterstitialAd(context);
            if (initPlayerCalled) {
                Log.d(LOG_TAG + "PD", "returning from initPlayerManager since initPlayerManagerCalled is true");
                return;
            }
            if (!EvvolinConstants.isConfigReadingCompleted) {
                EvvolinStatusInit.fetchConfig(context, this.channelId);
                return;
            }

            // Set only after the config check, so a call made before the config arrives can be
            // repeated.
            initPlayerCalled = true;
            disableMidrollOnSlowNetwork(channelId);
            EvvolinAnalytics.getEvvolinAnalytics().initAnalytics(context, channelId);

            //this method creates dataSourceFactory for passing to HlsMediaSource.
            dataSourceFactory = new DefaultDataSourceFactory(context,
                    com.google.android.exoplayer2.util.Util.getUserAgent(context, "Evvolin Library"));

            // The preroll interstitial is requested only when the channel enables it and gives a
            // non-empty unit id. prerollInterstitialListener shows it after an IMA failure.
            if ((getChannel(channelId) != null) && getChannel(channelId).getLivetvInterstitialPreroll() && getChannel(channelId).getLivetvPrerollInterstitialIdAdmob() != null && !getChannel(channelId).getLivetvPrerollInterstitialIdAdmob().isEmpty()) {
                prerollInterstitialAd.setAdUnitId(getChannel(channelId).getLivetvPrerollInterstitialIdAdmob());
                prerollInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            if ((getChannel(channelId) != null) && getChannel(channelId).getLivetvInterstitialBack() && getChannel(channelId).getLivetvInterstitialIdAdmob() != null && !getChannel(channelId).getLivetvInterstitialIdAdmob().isEmpty()) {
                interstitialAd.setAdUnitId(getChannel(channelId).getLivetvInterstitialIdAdmob());
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            // The first build of a channel asks for the preroll (isPreroll true).
            if ((getChannel(channelId) != null) && getChannel(channelId).getTokenAuthEnabled()) {
                fetchTokenUrl(context, playerView, channelId, true, false);
            } else {
                getChannel(channelId).setLivetvTokenUrl(getChannel(channelId).getLivetvUrl());
                initPlayer(context, playerView, channelId, true);
            }
        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(this.channelId, "initPlayerManager", ex.getLocalizedMessage(), 1);
            ex.printStackTrace();
        }

    }

    /**
     * Adds a "Live Audio" label at the top, made once and then reused. A controller timeout of 0
     * keeps the controller on screen for audio mode, until switchToVideo sets 3000 ms again.
     */
    private void showLiveAudioLabel(Context context) {
        try {
            if (liveAudioLabel == null) {
                liveAudioLabel = new TextView(context);
                LinearLayout.LayoutParams liveAudioLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                liveAudioLabel.setLayoutParams(liveAudioLayout);
                // The bottom margin follows the controller height, as for the audio wave.
                liveAudioLayout.setMargins(0, 0, 0, controllerLayout.getHeight() - 16);
                liveAudioLabel.setPadding(4, 4, 4, 4);
                liveAudioLabel.setBackgroundColor(Color.BLACK);
                liveAudioLabel.setTextColor(Color.WHITE);
                liveAudioLabel.setGravity(Gravity.TOP | Gravity.CENTER);
                liveAudioLabel.setText("Live Audio");
                playerView.addView(liveAudioLabel);
            } else {
                liveAudioLabel.setVisibility(View.VISIBLE);
            }
            playerView.setControllerShowTimeoutMs(0);
            playerView.showController();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Compares whole seconds. For example, duration 3600000 ms and position 3590000 ms give 3600 -
     * 3590 = 10, which is within 21, so it returns true. An unknown duration, C.TIME_UNSET, is a
     * large negative number, so the result is also true.
     */
    final boolean isNearLive(SimpleExoPlayer player) {
        if (((player.getDuration() / 1000) - (player.getCurrentPosition()) / 1000) <= 21) {
            return true;
        }
        return false;
    }

    /**
     * Without a host callback, the exception is only printed.
     */
    private void reportError(Exception ex) {
        if (getCallBack() != null) {
            getCallBack().onError(ex);
        } else {
            ex.printStackTrace();
        }
    }

    /**
     * Sets or clears FLAG_FULLSCREEN on the window attributes, then applies them.
     */
    private void setFullscreenFlag(boolean fullscreen, Activity activity) {
        Log.d(LOG_TAG, "inside setFullscreen");
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        activity.getWindow().setAttributes(attrs);
    }

    /**
     * The dialog needs a FragmentActivity context for its fragment manager.
     */
    private void showQualitySelector() {
        Log.d(LOG_TAG, "inside setVideoQualitySelector");
        try {
            // Show the track selection dialog.
            if (!trackDialogOpen && TrackSelectionDialog.willHaveContent(trackSelector)) {
                // Set before the dialog is shown, so a double tap cannot open two dialogs.
                trackDialogOpen = true;
                TrackSelectionDialog trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(
                        trackSelector, /* onDismissListener= */ dismissedDialog -> trackDialogOpen = false);
                trackSelectionDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Leaves fullscreen: it rotates to portrait if the screen is landscape, sizes the player and
     * the frame to 16:9 at full width, restores the system UI and the action bar, and resets the
     * icon and the flag. It does nothing for WebView channels or before the controller icons are
     * wired. The ad views are swapped only when a host callback is set.
     */
    public void closeFullScreenMode(Context context, PlayerView playerView, final FrameLayout frameLayout) {
        try {
            if (!webViewActive && fullscreenIcon != null) {

                Log.d(LOG_TAG, "inside closeFullscreenDialog");
                Activity activity = (Activity) context;
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (getCallBack() != null) {
                        getCallBack().onPortrait();
                        if (this.playerView == null) {
                            this.playerView = playerView;
                        }
                        if (landscapeAdView != null) {
                            this.playerView.setPadding(0, 0, 0, 0);
                            landscapeAdView.setVisibility(View.GONE);
                        }
                        if (bottomAdView != null) {
                            bottomAdView.setVisibility(View.VISIBLE);
                        }
                        if (topAdView != null) {
                            topAdView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (this.playerView == null) {
                    this.playerView = playerView;
                }

                Util.setPlayerHeightWidth169RatioFullWidth(this.playerView);
                Util.setPlayerHeightWidth169RatioFullWidth(frameLayout);

                ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (activity.getActionBar() != null) {
                    activity.getActionBar().show();
                }
                fullscreenMode = false;
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_evvolin_fullscreen));
                setFullscreenFlag(false, activity);

            }

        } catch (Exception ex) {
            Log.e(LOG_TAG, "Exception in closeFullscreenDialog with message: " + ex.getMessage());
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(channelId, "closeFullscreenDialog", ex.getLocalizedMessage(), 1);
            reportError(ex);
            ex.printStackTrace();
        }

    }

    /**
     * Named as a getter but stores the host's bottom ad view. It is shown in portrait and hidden
     * in landscape.
     */
    public void getBottomAdView(RelativeLayout bottomAdView) {
        this.bottomAdView = bottomAdView;
    }

    /**
     * Stores the landscape ad view. Its presence limits the fullscreen height to 86% of the
     * screen, leaving room for it.
     */
    public void getLandscapeAdView(RelativeLayout landscapeAdView) {
        this.landscapeAdView = landscapeAdView;
    }

    /**
     * Stores the top ad view, which follows the same portrait and landscape swap as the bottom
     * one.
     */
    public void getTopAdView(RelativeLayout topAdView) {
        this.topAdView = topAdView;
    }

    /**
     * Returns false after an ad click until resumePlayer, and on versions below N. On O and later
     * it checks the picture-in-picture app-op for this process. On N and N_MR1 it returns true.
     */
    public Boolean hasPIPModePermission(Context activity, String packageName) {
        try {
            if (userClicked) {
                return false;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                return false;
            }
            AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return appOpsManager.checkOpNoThrow("android:picture_in_picture",
                        android.os.Process.myUid(),
                        packageName) == AppOpsManager.MODE_ALLOWED;
            } else {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Landscape opens fullscreen and gives the WebView the full height (type 2). Portrait closes
     * fullscreen and uses 32% (type 0). Both values of fullscreenMode lead to the same result.
     */
    public void isInLandscape(boolean isLandscape, boolean fullscreenMode) {
        try {
            if (playerView != null && context != null) {
                if (fullscreenMode) {
                    if (isLandscape) {
                        openFullscreenDialog(context, playerView.getOverlayFrameLayout());
                        adjustPlayerHeight(2);
                    } else {
                        closeFullScreenMode(context, playerView, playerView.getOverlayFrameLayout());
                        adjustPlayerHeight(0);
                    }
                } else {
                    if (isLandscape) {
                        openFullscreenDialog(context, playerView.getOverlayFrameLayout());
                        adjustPlayerHeight(2);
                    } else {
                        closeFullScreenMode(context, playerView, playerView.getOverlayFrameLayout());
                        adjustPlayerHeight(0);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Entering PiP hides the controller and discards a preroll break. A running midroll is cut
     * short and content resumed, and polling stops. Leaving PiP restarts polling after 15 s and
     * brings the controller back. The WebView then fills PiP, or returns to 86% with immersive UI
     * during page fullscreen, or otherwise to 32%.
     */
    public void isPlayerInPipMode(Boolean pipMode) {
        try {
            this.pipMode = pipMode;
            if (context != null && playerView != null) {
                if (exoPlayer != null) {
                    if (pipMode && getChannel(channelId) != null) {
                        if (isVideoPlaying) {
                            playerView.setUseController(false);
                        }

                        hideMidrollLoading();
                        if (prerollAdsManager != null) {
                            prerollAdsManager.discardAdBreak();
                        }
                        // Acts only when a break has taken over content. The count goes to the
                        // maximum so a pending next-ad call resumes instead.
                        if (midrollRunning && !isLivePlaying) {

                            showMidrollLoading(playerView, context, getChannel(channelId).getMidrollResumingMessage());
                            midrollPlayCount = getChannel(channelId).getMaxMidrollAds();
                            if (midrollAdsLoader != null) {
                                midrollAdsLoader.release();
                                midrollAdsLoader = null;
                            }
                            Log.d(LOG_TAG, "Resuming content");
                            if (getChannel(channelId).getIsVmap()) {
                                if (adsManager != null) {
                                    adsManager.discardAdBreak();
                                }
                                if (exoPlayer != null) {
                                    exoPlayer.stop(true);
                                }
                                resumeContent(exoPlayer, channelId);
                            } else {
                                resumeContent(exoPlayer, channelId);
                            }
                            midrollRunning = false;
                        }
                        stopPolling();
                    } else if (!pipMode) {
                        // Polling restarts only if midrolls are allowed, no loop is running and
                        // the user has not paused.
                        if ((getChannel(channelId) != null) && !getChannel(channelId).getDisableMidrollAdtags() && !pollingActive && !pausedByUser) {
                            startPollingForMidroll(exoPlayer, channelId, 15000);
                        }
                        if (isVideoPlaying) {
                            playerView.setUseController(true);
                        }
                    }
                }
                // In audio mode the cast button stays hidden.
                if (audioPlayerManager != null) {
                    if (castButton != null) {
                        if (!isVideoPlaying) {
                            castButton.setVisibility(View.GONE);
                        }
                    }
                }

                if (pipMode) {
                    if (playerLayoutParams != null) {
                        playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        playerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                } else {
                    if (playerLayoutParams != null) {
                        if (webViewFullscreen) {
                            playerLayoutParams.height = (int) (getScreenHeight((Activity) context) * 0.86);
                            hideSystemUi();
                        } else {
                            playerLayoutParams.height = (int) (getScreenHeight((Activity) context) * 0.32);
                        }
                        playerLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                }
            }

        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(channelId, "isPlayerInPipMode", ex.getLocalizedMessage(), 1);
            ex.printStackTrace();
        }

    }

    /**
     * Hands playback to a new cast session in video mode. It wires the cast button. It loads the
     * tokenized live URL with the HLS mime type at the local position, then replaces the play and
     * pause controls with cast ones. It shows "Playing on" and the device name, tears down local
     * playback and notifies the host. In audio mode it only hides the cast button.
     */
    @Override
    public void onCastSessionAvailable() {
        try {
            if (isVideoPlaying && (getChannel(channelId) != null)) {
                playerView.setUseController(true);
                playerView.showController();
                boolean[] castIconClick = {false};
                if (castButton != null) {
                    castButton.setOnClickListener(v -> {
                        EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "cast clicked", "", 1);
                        castIconClick[0] = true;
                    });
                    CastButtonFactory.setUpMediaRouteButton(context, castButton);

                    if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                        castButton.setVisibility(View.VISIBLE);
                    }
                    if (castStateListener != null) {
                        castContext.removeCastStateListener(castStateListener);
                    }
                    castStateListener = newState -> {
                        if (newState != CastState.NO_DEVICES_AVAILABLE) {
                            if (castButton != null) {
                                castButton.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    castContext.addCastStateListener(castStateListener);
                }
                com.evvolin.livemidroll.evvolinExoCast.MediaItem mediaItem = new com.evvolin.livemidroll.evvolinExoCast.MediaItem.Builder().setUri(Uri.parse(getChannel(channelId).getLivetvTokenUrl())).setTitle(getChannel(channelId).getChromecastTitle()).setMimeType("application/x-mpegURL").build();
                MediaQueueItem mediaQueueItem = mediaItemConverter.toMediaQueueItem(mediaItem);
                MediaQueueItem[] mediaQueueItems = new MediaQueueItem[1];
                mediaQueueItems[0] = new MediaQueueItem.Builder(mediaQueueItem).build();

                // Taken from the local player before resetPlayer releases it. It stays 0 when no
                // local player exists.
                long playbackPositionMs = 0;
                if (exoPlayer != null) {
                    playbackPositionMs = exoPlayer.getCurrentPosition();
                }

                // One item, starting at index 0, with no repeat.
                castPlayer.loadItems(mediaQueueItems, 0, playbackPositionMs, Player.REPEAT_MODE_OFF);

                playPauseLayout.setVisibility(View.GONE);

                pauseCastIcon.setVisibility(View.VISIBLE);
                playCastIcon.setVisibility(View.GONE);
                playCastIcon.setOnClickListener(v -> {
                    pauseCastIcon.setVisibility(View.VISIBLE);
                    playCastIcon.setVisibility(View.GONE);
                    castPlayer.setPlayWhenReady(true);
                });
                pauseCastIcon.setOnClickListener(v -> {
                    pauseCastIcon.setVisibility(View.GONE);
                    playCastIcon.setVisibility(View.VISIBLE);
                    castPlayer.setPlayWhenReady(false);
                });

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    loadingVisible = false;
                }
                castingTextView = new TextView(context);
                LinearLayout.LayoutParams castLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        72);
                castingTextView.setLayoutParams(castLayout);
                castingTextView.setPadding(4, 4, 4, 4);
                castingTextView.setBackgroundColor(Color.BLACK);
                castingTextView.setTextColor(Color.WHITE);
                castingTextView.setGravity(Gravity.CENTER);
                CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
                castingTextView.setText("Playing on " + castSession.getCastDevice().getFriendlyName());
                hideMidrollLoading();
                // Local playback and the BARC stream end after the cast load has been issued.
                resetPlayer();
                playerView.addView(castingTextView);
                if (playerView.isControllerVisible()) {
                    playerView.showController();
                }
                castingTextView.setOnClickListener(v -> playerView.showController());
                overlayLayout.setVisibility(View.GONE);
                audioPlayerIcon.setVisibility(View.GONE);
                qualityIcon.setVisibility(View.GONE);
                if (getCallBack() != null) {
                    getCallBack().onCastingStarted();
                }

                if (castIconClick[0]) {
                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "cast play", "", 1);
                    castIconClick[0] = false;
                    castPlaybackStarted = true;

                }
            } else {
                if (castButton != null) {
                    castButton.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(channelId, "onCastSessionAvailable", ex.getLocalizedMessage(), 1);
            ex.printStackTrace();
        }

    }

    /**
     * Brings playback back from cast. It restores the controls and the spinner, clears initCalled
     * and rebuilds locally without a preroll, through a token fetch or the plain URL. It reports
     * host play and restarts the BARC stream. Without a context, meaning release has run, it only
     * releases the cast player.
     */
    @Override
    public void onCastSessionUnavailable() {
        try {
            if (context != null) {

                // Sends "cast play end" only when a matching "cast play" was sent.
                if (castPlaybackStarted) {
                    EvvolinAnalytics.getEvvolinAnalytics().sendGAEvent(channelId + " - LIVE", "cast play end", "", 1);
                    castPlaybackStarted = false;
                }
                playPauseLayout.setVisibility(View.VISIBLE);
                overlayLayout.setVisibility(View.VISIBLE);
                if ((getChannel(channelId) != null) && getChannel(channelId).getAudioOnPlayer()) {
                    audioPlayerIcon.setVisibility(View.VISIBLE);
                }
                if ((getChannel(channelId) != null) && getChannel(channelId).getEnableSettings()) {
                    qualityIcon.setVisibility(View.VISIBLE);
                } else {
                    qualityIcon.setVisibility(View.GONE);
                }
                loadingVisible = true;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadingVisible = true;
                }
                initCalled = false;
                if ((getChannel(channelId) != null) && getChannel(channelId).getTokenAuthEnabled()) {
                    fetchTokenUrl(context, playerView, channelId, false, false);
                } else {
                    getChannel(channelId).setLivetvTokenUrl(getChannel(channelId).getLivetvUrl());
                    initPlayer(context, playerView, channelId, false);
                }
                // The BARC stream restart and play are reported only when a host callback is set.
                if (getCallBack() != null) {
                    getCallBack().onPlayerPlay();
                    reportBarcStreamStart();
                    reportBarcPlay();
                }
                if (pausedByUser) {
                    pausePlayer();
                }
                if (getCallBack() != null) {
                    getCallBack().onCastingEnded();
                }
                if (castingTextView != null) {
                    castingTextView.setVisibility(View.GONE);
                }
            } else {
                releaseCast();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles HTML5 fullscreen video inside the WebView. The page's custom view is added over the
     * window's decor view. The orientation and system UI flags are saved on show and restored on
     * hide, and the WebView height is switched between 86% and 32%.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;
        private int originalOrientation;
        private int originalUiVisibility;

        FullscreenChromeClient() {
        }

        /**
         * Returns null while no custom view is shown, so WebView uses its default poster then.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(context.getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Clears the flags set by setFullscreenUi and setFullscreenFlag.
         */
        private void restoreWindowFlags() {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        /**
         * Reverses onShowCustomView. It removes the view, restores the saved UI flags and
         * orientation, tells WebView the view is gone, leaves fullscreen and returns the WebView
         * to 32% of the screen height.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) ((Activity) context).getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(this.originalUiVisibility);
            ((Activity) context).setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
            restoreWindowFlags();
            closeFullScreenMode(context, playerView, playerView.getOverlayFrameLayout());
            playerLayoutParams.height = (int) (getScreenHeight((Activity) context) * 0.32);
            webViewFullscreen = false;
        }

        void setFullscreenUi() {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        /**
         * A second show request while a view is already up hides the current one instead.
         * Otherwise the original UI state is saved before fullscreen is applied, so
         * onHideCustomView can restore it.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            this.originalUiVisibility = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = ((Activity) context).getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout) ((Activity) context).getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setFullscreenUi();
            openFullscreenDialog(context, playerView.getOverlayFrameLayout());
            playerLayoutParams.height = (int) (getScreenHeight((Activity) context) * 0.86);
            webViewFullscreen = true;
        }
    }

    /**
     * Enters fullscreen: it rotates to landscape if the screen is portrait and swaps the ad views
     * when a host callback is set. It widens the player and the frame to full width and hides the
     * action bar. The height is the full screen, or 86% of it when a landscape ad view exists; for
     * example, a 1080 px screen gives 928 px. The parents must use FrameLayout params, and any
     * other type throws and is passed to the host.
     */
    public void openFullscreenDialog(Context context, final FrameLayout frameLayout) {
        try {
            Log.d(LOG_TAG, "inside openFullscreenDialog");
            Activity activity = (Activity) context;
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (getCallBack() != null) {
                    getCallBack().onLandScape();
                    if (landscapeAdView != null) {
                        landscapeAdView.setVisibility(View.VISIBLE);
                    }
                    if (bottomAdView != null) {
                        bottomAdView.setVisibility(View.GONE);
                    }
                    if (topAdView != null) {
                        topAdView.setVisibility(View.GONE);
                    }
                }
            }

            if (playerView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (landscapeAdView != null) {
                    layoutParams.height = (int) (getScreenHeight(activity) * 0.86);
                } else {
                    layoutParams.height = getScreenHeight(activity);
                }
                playerView.setLayoutParams(layoutParams);
            }
            if (frameLayout != null) {
                FrameLayout.LayoutParams dialogLayout = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                dialogLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (landscapeAdView != null) {
                    dialogLayout.height = (int) (getScreenHeight(activity) * 0.86);
                } else {
                    dialogLayout.height = getScreenHeight(activity);
                }
                frameLayout.setLayoutParams(dialogLayout);
                frameLayout.setVisibility(View.VISIBLE);
            }
            if (activity.getActionBar() != null) {
                activity.getActionBar().hide();
            }
            Log.d(LOG_TAG, "mFullScreenIcon: " + fullscreenIcon);
            if (fullscreenIcon != null) {
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_evvolin_fullscreen_exit));
            }
            fullscreenMode = true;
            setFullscreenFlag(true, activity);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "Exception in openFullscreenDialog with message: " + ex.getMessage());
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(channelId, "openFullscreenDialog", ex.getLocalizedMessage(), 1);
            reportError(ex);
            ex.printStackTrace();
        }

    }

    /**
     * Records the user pause even without a player, so the next rebuild starts paused. With a
     * player it pauses the view and the player, stops network monitoring and polling, and, outside
     * PiP, abandons focus and clears audioManager. Clearing audioManager also stops the 3 s loop
     * from asking for focus again. In PiP, focus is kept.
     */
    public void pausePlayer() {
        try {
            pausedByUser = true;
            if (exoPlayer != null && context != null && this.playerView != null) {
                this.playerView.onPause();
                exoPlayer.setPlayWhenReady(false);
                // resumePlayer starts monitoring again.
                EvvolinNetworkManager.from(context).stop();
                stopPolling();
                if (audioManager != null) {
                    if (pipMode) {

                    } else {
                        audioManager.abandonAudioFocus(audioFocusListener);
                        audioManager = null;
                    }
                }
            }
        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(channelId, "pausePlayer", ex.getLocalizedMessage(), 1);
            ex.printStackTrace();
        }

    }

    /**
     * Final teardown. The global released flag is set first, so late interstitial, token, config
     * and network callbacks do not rebuild. It saves the track parameters and drops focus. It may
     * show an interstitial, ends the BARC stream and releases the player, loaders, queue,
     * callbacks, session and audio manager. The context is set to null last, which makes later
     * public calls do nothing.
     */
    public void release() {
        Log.d(LOG_TAG, "inside release");
        try {
            if (context != null) {

                EvvolinConstants.isPlayerReleased = true;
                initCalled = false;
                saveTrackParameters();
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    loadingVisible = false;
                }
                try {
                    // WebView channels show a loaded back interstitial on release, except in PiP.
                    if (interstitialAd != null && (getChannel(channelId) != null) && getChannel(channelId).getEnableWebView()) {
                        if (pipMode) {

                        } else {
                            if (interstitialAd.isLoaded()) {
                                Log.d(LOG_TAG, "mInterstitialAd");
                                interstitialAd.show();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (exoPlayer != null) {
                    reportBarcStreamEnd();
                    try {
                        if (interstitialAd != null) {
                            if (pipMode) {

                            } else if (interstitialAd.isLoaded() && (getChannel(channelId) != null) && (computePlayedDuration(exoPlayer) >= getChannel(channelId).getVideoplayDurationForInterstitalInSecs() * 1000)) {
                                // Shown once the measured playback reaches the channel threshold
                                // in seconds times 1000. For example, a threshold of 30 needs at
                                // least 30000 ms of content.
                                Log.d(LOG_TAG, "inside release getTimePlayerPlayed" + computePlayedDuration(exoPlayer));
                                interstitialAd.show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    exoPlayer.stop(true);
                    accumulatedPlayTime = 0;
                    lastPrerollPosition = 0;
                    if (prerollAdsLoader != null) {
                        prerollAdsLoader.release();
                    }
                    exoPlayer.release();
                    exoPlayer = null;
                    trackSelector = null;
                }
                stopPolling();
                if (requestQueue != null) {
                    requestQueue.stop();
                    requestQueue = null;
                }
                if (mediaRouter != null) {
                    mediaRouter.removeCallback(routeCallback);
                }
                if (castContext != null && castStateListener != null) {
                    castContext.removeCastStateListener(castStateListener);
                }

                if (mediaSession != null) {
                    mediaSession.release();
                }
                if (audioPlayerManager != null) {
                    audioPlayerManager.release();
                    audioPlayerManager = null;
                }
                if (prerollAdsLoader != null) {
                    prerollAdsLoader.setPlayer(null);
                    prerollAdsLoader.release();
                }
                // Nulling the context makes the context-gated public methods and listeners do
                // nothing afterwards.
                if (context != null) {
                    context = null;
                }
            }
        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(channelId, "release", ex.getLocalizedMessage(), 1);
            ex.printStackTrace();
        }

    }

    /**
     * Clears the pause and ad-click flags, restarts network monitoring and plays with focus
     * requested. If a break was running, polling restarts after only 100 ms so an end signal is
     * seen quickly. Otherwise the player seeks to the live edge, since live time passed during the
     * pause.
     */
    public void resumePlayer() {
        try {
            pausedByUser = false;
            userClicked = false;
            if (exoPlayer != null && context != null && this.playerView != null) {
                monitorNetwork();
                this.playerView.onResume();
                exoPlayer.setPlayWhenReady(true);
                requestAudioFocus(context);
                if (midrollRunning && (getChannel(channelId) != null) && !getChannel(channelId).getDisableMidrollAdtags() && !pollingActive) {
                    startPollingForMidroll(exoPlayer, channelId, 100);
                } else {
                    exoPlayer.seekToDefaultPosition();
                }
            }
        } catch (Exception ex) {
            EvvolinAnalytics.getEvvolinAnalytics().sendExceptionGAEvent(channelId, "resumePlayer", ex.getLocalizedMessage(), 1);
            ex.printStackTrace();
        }

    }

    /**
     * The field is static, so the last callback set by any instance wins.
     */
    public void setExoPlayerCallBack(VidExoPlayerCallBack callBack) {
        exoPlayerCallBack = callBack;
    }

    /**
     * Stops the player without releasing it and shows the PiP error. Clearing initCalled lets a
     * later initPlayer rebuild.
     */
    public void showErrorAndReleaseInPIP(String message) {
        Log.d(LOG_TAG, "inside releaseInternally");
        initCalled = false;
        if (exoPlayer != null) {
            exoPlayer.stop(true);
            stopPolling();
        }
        showErrorInPip(context, playerView, message);
        stopPolling();
    }

    /**
     * Switches this manager to another channel. If video or cast is active, it ends cast, tears
     * down and either rebuilds with a preroll plus a new BARC stream, or loads the WebView page
     * for WebView channels. In audio mode it starts a new audio manager. With nothing playing, a
     * WebView channel gets its page rebuilt.
     */
    public void startWithNewChannel(String channelId) {
        try {
            Log.d(LOG_TAG, "startWithNewChannel " + playerView);
            if (context != null && playerView != null) {
                this.channelId = channelId;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadingVisible = true;
                }
                hideMidrollLoading();
                if (castingTextView != null) {
                    castingTextView.setVisibility(View.GONE);
                }
                if (errorTextView != null) {
                    errorTextView.setVisibility(View.GONE);
                }
                // && binds before ||, so this means: a local player exists, or a cast player
                // exists and is playing.
                if (exoPlayer != null || (castPlayer != null) && castPlayer.getPlayWhenReady()) {
                    Log.d(LOG_TAG, "startWithNewChannel player != null");
                    // The cast session is ended so the new channel plays locally.
                    if (castContext != null) {
                        castContext.getSessionManager().endCurrentSession(true);
                    }
                    resetPlayer();
                    if ((getChannel(channelId) != null) && !getChannel(channelId).getEnableWebView()) {
                        if (getChannel(channelId).getTokenAuthEnabled()) {
                            fetchTokenUrl(context, playerView, channelId, true, false);
                        } else {
                            getChannel(channelId).setLivetvTokenUrl(getChannel(channelId).getLivetvUrl());
                            initPlayer(context, playerView, channelId, true);
                        }
                        reportBarcStreamStart();
                    } else {
                        releaseInternally();
                        if ((getChannel(channelId) != null) && getChannel(channelId).getEnableWebView()) {
                            if (webView != null) {
                                webView.destroy();
                            }
                            setupWebView(playerView, context);
                        }
                    }

                } else if (audioPlayerManager != null) {
                    releaseInternally();
                    audioPlayerManager = new EvvolinAudioPlayerManager(context, playerView, channelId, false);
                } else if ((getChannel(channelId) != null) && getChannel(channelId).getEnableWebView()) {
                    if (webView != null) {
                        webView.destroy();
                    }
                    setupWebView(playerView, context);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hides the spinner when a page finishes and decides how in-page navigation is handled.
     */
    class PlayerWebViewClient extends WebViewClient {
        PlayerView playerView;

        private PlayerWebViewClient(PlayerView playerView, Context context) {
            this.playerView = playerView;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                loadingVisible = false;
            }
            Log.d(LOG_TAG, "inside onPageFinished");
        }

        /**
         * On Lollipop and later, http and https links open in an external app through an
         * ACTION_VIEW intent, and other URLs load their path in this WebView. It returns true in
         * every case, so the WebView never navigates on its own.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                try {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        loadingVisible = false;
                    }
                    if (request.getUrl().getPath() != null && (request.getUrl().toString().startsWith("http://")
                            || request.getUrl().toString().startsWith("https://"))) {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));
                    } else {
                        view.loadUrl(request.getUrl().getPath());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            return true;
        }
    }

    /**
     * These overrides only call the Player.EventListener defaults. The content logic lives in the
     * listener added by addPlayerListener.
     */
    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.EventListener.super.onAvailableCommandsChanged(availableCommands);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.EventListener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

}
