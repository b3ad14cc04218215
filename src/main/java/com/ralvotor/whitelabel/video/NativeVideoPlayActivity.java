/*
 * Plays a single video stream with ExoPlayer, with optional IMA ads, an optional Cast handoff,
 * picture-in-picture, full-screen rotation and a comment list that the send button appends to.
 * initialize() resolves the stream URL from a remote API (optionally per channel code) or from
 * intent extras and app configuration, then calls startPlayback(). startPlayback() releases any
 * previous player, builds a new one and prepares it, either as an ad-tagged MediaItem or as a
 * plain MediaSource. The lifecycle drives the player: onStop() releases it, onRestart() rebuilds
 * it, and onPause()/onResume() pause and resume it around a connectivity receiver and a call-state
 * listener. The needsReload flag links the player listener, which sets it on idle, to
 * networkAvailable(), which rebuilds playback and clears it.
 */
package com.ralvotor.whitelabel.video;

import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvSettingsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements ConnectionDetector so the registered ConnectivityReceiver can call networkAvailable()
 * and networkUnavailable(), and AdErrorListener so ad errors reach onAdError(), which only logs
 * them.
 */
public class NativeVideoPlayActivity extends BaseActivity implements ConnectivityReceiver.ConnectionDetector, AdErrorEvent.AdErrorListener {


    // view
    private PlayerView playerView;
    private ImageView backImageView, shareImageView;
    private ProgressBar progressBar;
    private ImageView reloadImageView;
    private Drawable pauseDrawable;
    private View liveButton;
    private TextView errorTextView;
    private RecyclerView commentsRecyclerView;
    /**
     * Wraps listString, so comments added through the adapter live in that list.
     */
    private CommentsLiveTvAdapter commentsAdapter;
    protected ArrayList<String> listString = new ArrayList<>();
    private ImageButton fullscreenButton;
    private TextView goLiveTextView;
    private ConnectivityReceiver connectivityReceiver;
    private Animation showAnimation;
    private Animation hideAnimation;

    //layout
    private RelativeLayout adLayout;
    private RelativeLayout commentsLayout;
    private RelativeLayout toolbarLayout;
    private RelativeLayout commentEditLayout;
    private RelativeLayout videoLayout;

    // others
    boolean finishToHome = false;
    /**
     * Assigned in onCreate() before initialize(), which passes it to the receiver, the ads loader
     * and config lookups.
     */
    private NativeVideoPlayActivity context;
    private View controlsView;
    /**
     * Null between releasePlayer() and the next startPlayback(); the click handlers and the state
     * listener check for null before using it.
     */
    private SimpleExoPlayer player;
    private ImaSdkAdsConfig imaSdkAdsConfig;
    /**
     * Created once on the first successful cast lookup and kept across player rebuilds; only
     * onDestroy() releases it.
     */
    private CastPlayer castPlayer;
    private CastContext castContext;
    /**
     * releasePlayer() releases and nulls it, and startPlayback() recreates it through initAds()
     * before building the next player.
     */
    private ImaAdsLoader adsLoader;
    /**
     * Recorded together with contentPosition when the player reports STATE_IDLE.
     */
    private int windowIndex;
    private long contentPosition;
    /**
     * Starts empty and is filled from the intent, the API response or configuration; the error
     * retry, networkAvailable(), share and native-type onRestart() all read it.
     */
    private String videoUrl = "";
    private String channelCode;
    /**
     * The last URI passed to startPlayback(); onRestart() replays it for non-native video types.
     */
    private String savedUrl;
    Bundle extras;
    private AdClass adClass;
    /**
     * Holds Configuration.ORIENTATION_* values, written by getScreenOrientation() and
     * onConfigurationChanged().
     */
    int orientation;

    /**
     * A ringing or answered call pauses playback, and returning to idle resumes it only if the call
     * paused it. Both calls do nothing once the player has been released.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // The OR keeps an earlier true, so ringing followed by off-hook still resumes:
                // ringing while playing sets true and pauses; at off-hook the player is already
                // paused, so getPlayWhenReady() is false but the flag stays true.
                pausedByCall = pausedByCall || (player != null && player.getPlayWhenReady());
                pausePlayback();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (pausedByCall) {
                    pausedByCall = false;
                    resumePlayback();
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                pausedByCall = pausedByCall || (player != null && player.getPlayWhenReady());
                pausePlayback();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    /**
     * "native" hides the share button and makes onRestart() use videoUrl; any other value, from
     * extras or configuration, shows sharing and makes onRestart() use savedUrl.
     */
    private String videoType = "native";
    /**
     * Set when the player goes idle (for example after a playback error) and consumed by
     * networkAvailable(), which rebuilds playback once.
     */
    private boolean needsReload = false;
    /**
     * Records that the call listener, not the user, paused playback, so only that pause is undone
     * when the call ends.
     */
    private boolean pausedByCall = false;

    /**
     * Util.inferContentType() classifies the URI by its path extension, so ".m3u8" selects HLS,
     * ".mpd" DASH, ".ism" SmoothStreaming and anything unrecognised TYPE_OTHER, which is played
     * progressively. Only the non-ad path in startPlayback() uses this; any other content type
     * throws.
     */
    private MediaSource buildMediaSource(Uri liveTvUri, DefaultDataSourceFactory dataSourceFactory) {
        @C.ContentType int type = Util.inferContentType(liveTvUri);
        WLLog.d(liveTvUri.toString());
        switch (type) {
            case C.TYPE_DASH:
                return new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(liveTvUri));
            case C.TYPE_SS:

                return new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(liveTvUri));
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(liveTvUri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(liveTvUri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Needs at least two color strings; with fewer, or null, the view keeps its background.
     * Color.parseColor() throws IllegalArgumentException on a malformed string.
     */
    private void setGradientBackground(List<String> colors, View view) {
        if (colors != null && colors.size() > 1) {
            final int color1 = Color.parseColor(colors.get(0));
            final int color2 = Color.parseColor(colors.get(1));
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Ignores the size passed to resize() and reads the view's current size,
                    // drawing a horizontal gradient from the first color at the left edge to the
                    // second at the right.
                    height = view.getHeight();
                    int width2 = view.getWidth();
                    return new LinearGradient(0f, 0f,
                            width2, 0, new int[]{color1, color2}, new float[]{0, 1}, Shader.TileMode.REPEAT);
                }
            };
            // PaintDrawable calls the shader factory again whenever its bounds change, so the
            // gradient follows later layout changes of the view.
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            view.setBackground(paint);
        }
    }

    private void initAds() {
        // Any exception while walking the configuration chain is swallowed, leaving
        // imaSdkAdsConfig as it was (null on the first call), which disables ads below.
        try {
            imaSdkAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.getImaSdkAdsConfig();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imaSdkAdsConfig != null && imaSdkAdsConfig.isImaAdsEnable()) {
            // The callback hides the go-live label while an ad is loaded, playing, paused or
            // resumed, and shows it again when the ad ends. goLiveTextView is assigned in
            // startPlayback() before any player exists, so it is set when these callbacks fire.
            adsLoader = new ImaAdsLoader.Builder(context)
                    .setVideoAdPlayerCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
                        @Override
                        public void onPlay(AdMediaInfo adMediaInfo) {
                            WLLog.d("ABC onPlay");
                            goLiveTextView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onVolumeChanged(AdMediaInfo adMediaInfo, int i) {

                        }

                        @Override
                        public void onPause(AdMediaInfo adMediaInfo) {
                            WLLog.d("ABC onPause");
                            goLiveTextView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResume(AdMediaInfo adMediaInfo) {
                            WLLog.d("ABC onResume");
                            goLiveTextView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onEnded(AdMediaInfo adMediaInfo) {
                            WLLog.d("ABC onEnded");
                            goLiveTextView.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onError(AdMediaInfo adMediaInfo) {

                        }

                        @Override
                        public void onBuffering(AdMediaInfo adMediaInfo) {

                        }

                        @Override
                        public void onContentComplete() {

                        }

                        @Override
                        public void onLoaded(AdMediaInfo adMediaInfo) {
                            WLLog.d("ABC onLoaded");
                            goLiveTextView.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate videoProgressUpdate) {

                        }
                    }).build();
        }
    }

    /**
     * Needs setContentView() and the context field to have run first because it looks up views and
     * configuration. It wires the toolbar, comments, icons and ads, then resolves the stream URL
     * either asynchronously from the API or synchronously from extras and configuration.
     */
    private void initialize() {
        videoUrl = getIntent().getStringExtra("video_url");
        channelCode = getIntent().getStringExtra("CHANNEL_CODE");
        extras = getIntent().getExtras();
        Helper.setNotificationTapAnalytics(context, extras);
        connectivityReceiver = new ConnectivityReceiver(context);
        toolbarLayout = findViewById(R.id.toolbarRL);
        ColorDrawable firstDrawable = new ColorDrawable(Color.parseColor("#88000000"));
        ColorDrawable transparentDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        Drawable[] drawables = new Drawable[]{firstDrawable, transparentDrawable};
        LayerDrawable transitionDrawable = new LayerDrawable(drawables);
        toolbarLayout.setBackground(firstDrawable);
        backImageView = findViewById(R.id.backIV);
        errorTextView = findViewById(R.id.videoErrorTV);
        errorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorTextView.setVisibility(View.GONE);

                startPlayback(Uri.parse(videoUrl));
            }
        });
        setBackIcon();
        LinearLayout backLinearLayout = findViewById(R.id.backLL);
        backLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        shareImageView = findViewById(R.id.shareIV);
        if (videoType.equalsIgnoreCase("native")) {

            shareImageView.setVisibility(View.GONE);

        } else {
            shareImageView.setVisibility(View.VISIBLE);
            IconDrawable drawable = new IconDrawable(context, Iconify.IconValue.fa_share_alt).
                    color(Color.parseColor("#ffffff")).actionBarSize();
            shareImageView.setImageDrawable(drawable);
            LinearLayout shareLinearLayout = findViewById(R.id.shareLL);

            shareLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareButtonTapped();
                }
            });
        }
        reloadImageView = findViewById(R.id.reloadIV);
        final EditText commentEditText = findViewById(R.id.commentET);
        adLayout = findViewById(R.id.adrelativeLayout);
        commentsLayout = findViewById(R.id.commentsRL);
        progressBar = findViewById(R.id.progressBar2);
        commentEditLayout = findViewById(R.id.commentEditRL);
        videoLayout = findViewById(R.id.videoRL);
        commentsRecyclerView = findViewById(R.id.commentsRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setStackFromEnd(true);
        commentsRecyclerView.setLayoutManager(linearLayoutManager);
        commentsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        commentsAdapter = new CommentsLiveTvAdapter(listString);
        commentsRecyclerView.setAdapter(commentsAdapter);
        // Non-blank text is handed to the adapter, the list scrolls toward its end and the field
        // is cleared; blank input leaves the field untouched and shows a snackbar instead.
        findViewById(R.id.sendCommentTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = commentsAdapter.getItemCount();
                String commentEditTextValue = commentEditText.getText().toString();
                if (Helper.isContainValue(commentEditTextValue)) {
                    commentsAdapter.refreshData(commentEditTextValue);
                    commentsRecyclerView.smoothScrollToPosition(commentsAdapter.getItemCount());
                    commentEditText.setText("");

                } else {
                    Snackbar.make(findViewById(android.R.id.content), "Comment field can't be blank", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        int color = getResources().getColor(R.color.media_color);
        pauseDrawable = getResources().getDrawable(R.drawable.pause);
        // mutate() gives this drawable its own state, so the color filter does not tint other
        // users of the same resource.
        pauseDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        IconDrawable reloadIconDrawable = new IconDrawable(this, Iconify.IconValue.fa_refresh).color(ContextCompat.getColor(context, R.color.white)).actionBarSize();
        reloadImageView.setImageDrawable(reloadIconDrawable);

        liveButton = findViewById(R.id.liveBT);
        List<String> colorsList = new ArrayList<String>();
        colorsList.add("#3E0230");
        colorsList.add("#8A1D00");
        // Used by the touch toggle in startPlayback() and by the picture-in-picture handler to
        // slide the toolbar out and back in.
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.trans_top_out);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.trans_top_in);

        setGradientBackground(colorsList, liveButton);
        initAds();
        // API branch: the request URL is the configured live TV API, with "/code/" and the channel
        // code appended when one was passed, so code "ch1" gives "<api>/code/ch1". Playback starts
        // only from the response; the error listener is empty, so a failed request leaves the
        // screen with no stream and no error text.
        if (AppConfiguration.getInstance(context).platFormConfig.isLiveTvFromApi()) {

            String url = TextUtils.isEmpty(channelCode) ? AppConfiguration.getInstance(context).platFormConfig.getLiveTvApi() :
                    AppConfiguration.getInstance(context).platFormConfig.getLiveTvApi() + "/code/" + channelCode;
            NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // The URL is taken only when status is true, data has a non-empty live_tv_url
                    // and one of the two live TV configs exists; videoType changes only in the
                    // LiveTvConfig case.
                    if (response.optBoolean("status")) {
                        JSONObject dataObject = response.optJSONObject("data");
                        if (dataObject != null && Helper.isContainValue(dataObject.optString("live_tv_url"))) {

                            LiveTvSettingsConfig liveTvSettingsConfig = AppConfiguration.getInstance(context).getLiveTvSettingsConfig();
                            if (liveTvSettingsConfig != null) {

                                videoUrl = dataObject.optString("live_tv_url");
                            } else {
                                LiveTvConfig liveTvConfig = AppConfiguration.getInstance(context).getLiveTvConfig();
                                if (liveTvConfig != null) {
                                    videoUrl = dataObject.optString("live_tv_url");
                                    videoType = liveTvConfig.type;
                                }
                            }
                            if (!TextUtils.isEmpty(videoUrl)) {
                                startPlayback(Uri.parse(videoUrl));
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, true, false);
        } else {


            // Non-API branch: a video_url_type extra overrides the type, and a missing URL falls
            // back first to LiveTvSettingsConfig and then to LiveTvConfig, each of which also sets
            // the type.
            if (extras != null && extras.containsKey("video_url_type")) {
                videoType = extras.getString("video_url_type");
            }
            if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {

                LiveTvSettingsConfig liveTvSettingsConfig = AppConfiguration.getInstance(context).getLiveTvSettingsConfig();
                if (liveTvSettingsConfig != null) {

                    videoUrl = liveTvSettingsConfig.liveTvUrl;
                    videoType = liveTvSettingsConfig.type;
                } else {
                    LiveTvConfig liveTvConfig = AppConfiguration.getInstance(this).getLiveTvConfig();
                    if (liveTvConfig != null) {
                        videoUrl = liveTvConfig.liveTvYoutubeUrl;
                        videoType = liveTvConfig.type;
                    }

                }
            }
            // With no URL from the intent or either config, the activity closes without building a
            // player.
            if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                finish();
                return;
            }

            startPlayback(Uri.parse(videoUrl));


        }
    }


    /**
     * Called from initialize(), the API response, the error retry, networkAvailable() and
     * onRestart(). Each call looks up the views again, reattaches their listeners, releases the
     * old player and builds a new one, so repeated calls do not stack players.
     */
    private void startPlayback(Uri advUrl) {
        WLLog.d("uri", "" + advUrl.toString());
        savedUrl = advUrl.toString();

        progressBar.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.GONE);
        playerView = findViewById(R.id.playerView);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        controlsView = findViewById(R.id.controls);
        playerView.setBackgroundColor(Color.parseColor("#000000"));
        // ACTION_DOWN toggles the controls and toolbar, while the comments layout is hidden in
        // both branches. Returning false lets PlayerView still receive the touch.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && controlsView != null) {
                    if (controlsView.getVisibility() == View.VISIBLE) {

                        controlsView.setVisibility(View.INVISIBLE);
                        commentsLayout.setVisibility(View.INVISIBLE);
                        toolbarLayout.setVisibility(View.INVISIBLE);
                        hideLayoutWithAnimation(hideAnimation, toolbarLayout);
                    } else {
                        controlsView.setVisibility(View.VISIBLE);
                        commentsLayout.setVisibility(View.INVISIBLE);

                        showLayoutWithAnimation(showAnimation, toolbarLayout);
                    }
                }

                return false;
            }
        });
        ImageView playButton = controlsView.findViewById(R.id.exo_play);


        // Only flips playWhenReady; the icon change happens in onPlayerStateChanged() below.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);


                    } else {
                        player.setPlayWhenReady(true);

                    }
                }

            }
        });
        fullscreenButton = controlsView.findViewById(R.id.exo_fullscreen_icon);
        goLiveTextView = controlsView.findViewById(R.id.go_live_text_view);
        // Seeks to the duration the player reports, the end of the currently known timeline, which
        // for a live window is its most recent point.
        goLiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.seekTo(player.getDuration());
                }
            }
        });


        // Compares the display-derived orientation: portrait enters landscape full screen, while
        // landscape or square exits it.
        fullscreenButton.setOnClickListener(view -> {
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                //enable landscape mode
                enterFullscreen(false);
            } else {
                exitFullscreen(false);
            }
        });


        new DefaultControlDispatcher();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        // The lambda reads the adsLoader field each time it is asked, so it returns the loader
        // recreated after releasePlayer() rather than the released one.
        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(dataSourceFactory)
                        .setAdsLoaderProvider(configuration -> adsLoader)
                        .setAdViewProvider(playerView);

        // releasePlayer() nulls adsLoader, which is why the loader is recreated right after and
        // before the new player is built.
        releasePlayer();
        if (adsLoader == null) {
            initAds();
        }
        player = new SimpleExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).build();

        playerView.setPlayer(player);
        // Without Google Play services the cast framework cannot start; the stream still plays, without cast.
        try {
            if (castPlayer == null) {
                castContext = CastContext.getSharedInstance(getApplicationContext());
                castPlayer = new CastPlayer(castContext);
            }
        } catch (RuntimeException e) {
            WLLog.d("cast", "Cast is not available: " + e);
        }
        // Stays null only if context is unset, which happens before onCreate() assigns it.
        String userAgent = null;
        if (context != null) {
            userAgent = Util.getUserAgent(context, getResources().getString(R.string.app_name));
        }
        // Connect and read timeouts are 8000 ms each, and the final true allows redirects that
        // switch between http and https.
        DefaultHttpDataSourceFactory sourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true);
        MediaSource mediaSource = buildMediaSource(advUrl, new DefaultDataSourceFactory(context, null, sourceFactory));


        // Ad path: the loader must be given the player before prepare(). The content goes through
        // mediaSourceFactory, not buildMediaSource(), so the 8000 ms HTTP settings above apply
        // only to the non-ad path.
        if (adsLoader != null && imaSdkAdsConfig != null && imaSdkAdsConfig.isImaAdsEnable()) {
            adsLoader.setPlayer(player);

            Uri adTagUris = Uri.parse(imaSdkAdsConfig.getAdCode());
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(advUrl)

                    .setAdTagUri(adTagUris)
                    .build();
            player.setMediaItem(mediaItem);


            player.prepare();


        } else {
            player.prepare(mediaSource);

        }
        // A freshly built player starts with playWhenReady false, so this toggle starts playback
        // automatically after each rebuild.
        player.setPlayWhenReady(!player.getPlayWhenReady());

        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                error.printStackTrace();
                // Shows the tap-to-retry text, whose click handler hides it and calls
                // startPlayback() again with videoUrl.
                errorTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The screen is kept on only while playback is requested, and the play button icon
                // mirrors the same state.
                if (playWhenReady) {
                    playButton.setImageResource(R.drawable.exo_controls_pause);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                } else {
                    playButton.setImageResource(R.drawable.exo_controls_play);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                }
                // An error or stop leaves the player idle; marking needsReload here makes the next
                // networkAvailable() rebuild playback.
                if (playbackState == Player.STATE_IDLE && player != null) {

                    windowIndex = player.getCurrentWindowIndex();
                    contentPosition = Math.max(0, player.getContentPosition());
                    needsReload = true;
                }
                // The spinner is visible only in STATE_BUFFERING and hidden for idle, ready and
                // ended.
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }

            }
        });


        // Runs only when a cast session already exists. The same URL is sent as a buffered movie
        // with a generic content type, starting at the local content position if positive; right
        // after prepare() that position is usually 0, so casting starts from the beginning.
        if (castPlayer != null && castPlayer.isCastSessionAvailable()) {
            com.google.android.gms.cast.MediaMetadata movieMetadata =
                    new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);

            MediaInfo mediaInfo =
                    new MediaInfo.Builder(advUrl.toString())
                            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                            .setContentType("video/x-unknown")
                            .setMetadata(movieMetadata)

                            .build();

            long startPosition = 0;
            if (player.getContentPosition() > 0) {
                startPosition = player.getContentPosition();
            }
            MediaQueueItem mediaItem = new MediaQueueItem.Builder(mediaInfo).build();
            castPlayer.loadItem(mediaItem, startPosition);

        }

    }

    /**
     * Starts the animation first and then marks the view invisible, so it animates out and stays
     * hidden.
     */
    private void hideLayoutWithAnimation(Animation animation, RelativeLayout layout) {
        if (layout != null) {
            layout.startAnimation(animation);
            layout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The video container fills the whole parent before landscape is requested, and the live
     * button is hidden while in full screen.
     */
    private void enterFullscreen(boolean androidAuto) {

        liveButton.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoLayout.setLayoutParams(params);
        updateFullscreenState(R.drawable.ic_fullscreen_skrink, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, androidAuto);

    }

    /**
     * Restores the fixed video height from the live_tv_video_height dimension, centred in the
     * parent, and requests portrait.
     */
    private void exitFullscreen(boolean androidAuto) {
        liveButton.setVisibility(View.VISIBLE);
        int height = (int) this.getResources().getDimension(R.dimen.live_tv_video_height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoLayout.setLayoutParams(params);
        updateFullscreenState(R.drawable.ic_fullscreen_expand, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, androidAuto);

    }

    /**
     * Does nothing, not even the orientation change, while fullscreenButton is unset, which is the
     * case before the first startPlayback().
     */
    private void updateFullscreenState(int resourceId, int orientation, boolean andriodAuto) {
        if (fullscreenButton != null) {
            fullscreenButton.setImageDrawable(getResources().getDrawable(resourceId));
            setRequestedOrientation(orientation);
        }
    }

    /**
     * Clears playWhenReady only when it is set, so calling it while paused changes nothing.
     */
    private void pausePlayback() {

        if (player != null) {
            boolean playWhenReady = player.getPlayWhenReady();
            if (playWhenReady) {
                player.setPlayWhenReady(false);
            }
        }


    }

    /**
     * Detaches the view, releases the ads loader before the player, then nulls both so the next
     * startPlayback() builds fresh ones. A second call finds player null and does nothing;
     * exceptions are printed and swallowed.
     */
    private void releasePlayer() {
        try {

            if (player != null) {
                player.getCurrentWindowIndex();
                Math.max(0, player.getContentPosition());
                player.setPlayWhenReady(false);
                playerView.setPlayer(null);
                if (adsLoader != null) {
                    adsLoader.setPlayer(null);
                    adsLoader.release();
                    adsLoader = null;
                }
                player.release();

                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * After onRestart() has rebuilt the player, playWhenReady is already true, so the call from
     * onResume() then changes nothing.
     */
    private void resumePlayback() {
        if (player != null) {
            boolean playWhenReady = player.getPlayWhenReady();
            if (!playWhenReady) {
                player.setPlayWhenReady(true);
            }
        }


    }

    private void setBackIcon() {
        Drawable drawable = null;
        // From API 21 the two-argument getDrawable() resolves the icon against the given theme
        // (here none); older versions use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
        } else {
            drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }

        int i = Color.parseColor("#ffffff");
        drawable.setColorFilter(i, PorterDuff.Mode.SRC_ATOP);
        backImageView.setImageDrawable(drawable);
    }

    private void showLayoutWithAnimation(Animation animation, RelativeLayout layout) {
        if (layout != null) {
            layout.startAnimation(animation);
            layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * With finishToHome set, the task is removed on API 21+ and the home activity is started in a
     * new task, so leaving this screen from task root or after picture-in-picture lands on home
     * rather than closing the app.
     */
    @Override
    public void finish() {
        if (finishToHome) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            startActivity(Intent.makeRestartActivityTask(new ComponentName(this, MainActivityNewDesign.class)));
        } else
            super.finish();
    }

    /**
     * Vertical gradient from the first color at the top to a fully transparent int (0) at half the
     * view's height; the lower half stays transparent.
     */
    public void getGradientView(View view) {

        final int color1 = Color.parseColor("#000000");
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                height = view.getHeight();

                return new LinearGradient(0f, 0f,
                        0, height, new int[]{color1, 0}, new float[]{0, 0.5f}, Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable paint = new PaintDrawable();
        paint.setShape(new RectShape());
        paint.setShaderFactory(shaderFactory);
        view.setBackground(paint);

    }

    /**
     * Derives orientation from display dimensions rather than configuration, and also stores it in
     * the field: 1080x1920 gives ORIENTATION_PORTRAIT, 1920x1080 landscape, equal sides
     * ORIENTATION_SQUARE.
     */
    public int getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        orientation = Configuration.ORIENTATION_UNDEFINED;
        if (getOrient.getWidth() == getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (getOrient.getWidth() < getOrient.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;

            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;

            }
        }
        return orientation;
    }

    /**
     * Rebuilds playback only if the player went idle since the last rebuild, then clears the flag;
     * the go-live label is shown in either case.
     */
    @Override
    public void networkAvailable() {
        if (needsReload) {

            startPlayback(Uri.parse(videoUrl));
            needsReload = false;
        }
        if (goLiveTextView != null) {
            goLiveTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any exception, such as goLiveTextView still being null before the first startPlayback(), is
     * caught and the message is shown as a toast instead of a snackbar.
     */
    @Override
    public void networkUnavailable() {
        try {
            if (player != null) {
                player.getCurrentWindowIndex();
                Math.max(0, player.getContentPosition());

            }
            goLiveTextView.setVisibility(View.GONE);
            Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection", Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Logs the message, error code, numeric code and type of the ad error, and changes no playback
     * or view state.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        WLLog.d("adErrorEvent", adErrorEvent.getError().getMessage() + ">>");
        WLLog.d("adErrorEvent", adErrorEvent.getError().getErrorCode() + ">>");
        WLLog.d("adErrorEvent", adErrorEvent.getError().getErrorCodeNumber() + ">>");
        WLLog.d("adErrorEvent", adErrorEvent.getError().getErrorType() + ">>");

    }

    /**
     * In portrait, back closes the activity, after marking finishToHome when this is the task root
     * so finish() returns to home, then releases the player. In landscape or square, back only
     * leaves full screen.
     */
    @Override
    public void onBackPressed() {
        int orientation = getScreenOrientation();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTaskRoot()) {
                finishToHome = true;
            }
            super.onBackPressed();
            releasePlayer();
        } else {
            exitFullscreen(false);
        }

    }

    /**
     * Keeps the orientation field in step with the new configuration; playback and layout are not
     * changed here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            orientation = newConfig.orientation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout is set and context assigned before initialize(), which looks up views and uses
     * context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_native_video_play);
        context = this;

        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(context, "No Network Found.", Toast.LENGTH_SHORT).show();

            finish();
        }
        initialize();

        try {
            AnalyticsHelper.getInstance(context).trackPageView("Live Tv", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Releases the local player and then the cast player. Call-state listening is switched off
     * only on API 23 up to before 30, the same range in which onPause() and onResume() switch it
     * on.
     */
    @Override
    protected void onDestroy() {
        releasePlayer();
        if (castPlayer != null) {
            castPlayer.release();
            castPlayer = null;
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                if (telephonyManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adClass != null) {
            adClass.destroyPubmaticOrGoogleAdView();
        }
        super.onDestroy();
    }

    /**
     * Unregisters the receiver registered in onResume(). The call-state listener is registered
     * here too, so a call while paused or in picture-in-picture still pauses playback.
     */
    @Override
    public void onPause() {

        super.onPause();
        // From API 26, playback keeps running while in picture-in-picture and pauses otherwise.
        // Older versions pause it as well, onStop() releases it, and onRestart() rebuilds it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if (isInPictureInPictureMode()) {

            } else {
                pausePlayback();
            }
        } else {
            pausePlayback();
        }
        context.unregisterReceiver(connectivityReceiver);
        if (adClass != null) {
            adClass.pausePubmaticOrGoogleAdView();
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                if (telephonyManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Entering picture-in-picture hides every overlay so only the video shows. Leaving restores
     * the overlays except comments and sets finishToHome, so a later finish() goes to the home
     * activity.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode) {
            liveButton.setVisibility(View.INVISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.INVISIBLE);
            if (controlsView != null) {
                controlsView.setVisibility(View.INVISIBLE);

            }
            toolbarLayout.setVisibility(View.INVISIBLE);
            hideLayoutWithAnimation(hideAnimation, toolbarLayout);

        } else {
            liveButton.setVisibility(View.VISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.VISIBLE);

            if (controlsView != null) {
                controlsView.setVisibility(View.VISIBLE);
            }
            showLayoutWithAnimation(showAnimation, toolbarLayout);
            finishToHome = true;

        }
    }

    /**
     * onStop() released the player, so playback is rebuilt here: native type replays videoUrl,
     * other types replay savedUrl; a blank URL builds nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        WLLog.e("native", "in-onRestart");
        String url = null;
        if (videoType.equalsIgnoreCase("native")) {
            url = videoUrl;

        } else {
            url = savedUrl;
        }
        if (Helper.isContainValue(url)) {
            startPlayback(Uri.parse(url));
        }
    }

    /**
     * Resumes playback, registers the connectivity receiver that onPause() unregisters, and
     * re-arms call-state listening on API 23 up to before 30.
     */
    @Override
    public void onResume() {


        super.onResume();
        WLLog.e("native", "in-onResume");
        resumePlayback();
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (adClass != null) {
            adClass.resumePubmaticOrGoogleAdView();
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                if (telephonyManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Releases the player every time the activity stops being visible, including when its
     * picture-in-picture window is dismissed; onRestart() rebuilds it.
     */
    @Override
    protected void onStop() {
        releasePlayer();

        super.onStop();

    }

    @Override
    public void onUserLeaveHint() {
        // enter picture-in-picture when the device supports it
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {

                // Default parameters, with no aspect ratio or actions set, are used for the
                // picture-in-picture window.
                PictureInPictureParams params =
                        new PictureInPictureParams.Builder()
                                .build();
                enterPictureInPictureMode(params);
            }
        }
    }

    /**
     * Reachable only for non-native types, because only then is the share listener attached. It
     * shares a short video link built from the id extracted from videoUrl, followed by the app
     * link and app URL on separate lines; when no id can be extracted, nothing happens.
     */
    public void shareButtonTapped() {
        final String ytId = Helper.extractYTId(videoUrl);
        if (ytId != null && !TextUtils.isEmpty(ytId)) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name) + " Live TV");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://youtu.be/" + ytId + "\n" + Helper.getApplicationLinkConstant(context) + "\n" + AppConfiguration.getInstance(context).appUrl);
            startActivity(Intent.createChooser(sendIntent, "Share URL"));
        }


    }

}
