/*
 * Plays one video URL from the launching intent in an ExoPlayer view, with optional IMA ads, a
 * local comment list, a fullscreen toggle and picture-in-picture. setupViews reads the extras,
 * wires the views and starts playVideo, which releases any existing player and builds a new one on
 * each call. windowIndex and contentPosition are shared state: onStop, onPause on older releases,
 * network loss and an idle player save them, and the next playVideo seeks to them. onResume
 * registers the connectivity receiver and phone listener and onPause removes them, so those two
 * methods must stay paired.
 */
package com.ralvotor.whitelabel.video;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FabricationVideoPlayActivity extends BaseActivity implements ConnectivityReceiver.ConnectionDetector, AdErrorEvent.AdErrorListener {

    /**
     * Given a two-stop gradient in setupViews; hidden in fullscreen and in picture-in-picture,
     * shown again when leaving either.
     */
    private View liveButton;
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Null from the moment onStop, or onPause on older releases, releases it until the next
     * playVideo builds a new one. pausePlayback, resumePlayback and the lifecycle methods check
     * for null before using it.
     */
    private @Nullable
    SimpleExoPlayer player;
    /**
     * Built in initAds only when the IMA config is present and enabled. Otherwise it stays null,
     * and the media source factory's ads loader provider returns that null.
     */
    private @Nullable ImaAdsLoader adsLoader;

    /**
     * Starts false, so the first networkAvailable call after registration sets it to true.
     * networkUnavailable sets it back to false only while a player exists.
     */
    private boolean isNetworkReady;

    /**
     * Saved window index for the next playVideo seek. It defaults to 0 rather than C.INDEX_UNSET,
     * so even the first playVideo seeks to window 0 at position 0.
     */
    private int windowIndex;
    /**
     * Saved playback position in milliseconds. Every save clamps it with Math.max(0, ...), so it
     * is never negative.
     */
    private long contentPosition;
    private ConnectivityReceiver connectivityReceiver;
    private RelativeLayout adLayout;
    /**
     * Set to this at the top of onCreate, before setupViews runs, and used as the Context in the
     * rest of the class.
     */
    private FabricationVideoPlayActivity selfActivity;
    private RelativeLayout toolbarLayout;
    private ImageView backImage, shareImage;
    private TextView errorText;
    private ProgressBar progressBar;
    private RelativeLayout commentsLayout;
    private RelativeLayout commentEditLayout;
    private RecyclerView commentsList;
    private CommentsLiveTvAdapter commentsAdapter;
    /**
     * List handed to CommentsLiveTvAdapter when the adapter is built; new comments go through the
     * adapter's refreshData.
     */
    protected ArrayList<String> listString = new ArrayList<>();
    private PlayerView playerView;
    /**
     * Set to true when picture-in-picture ends. From then on finish restarts the main activity's
     * task instead of finishing normally.
     */
    boolean restartOnFinish = false;

    /**
     * Filled from the video_url extra in setupViews. Replaced in onNewIntent only when a different
     * URL arrives.
     */
    private String videoUrl = "";
    private RelativeLayout videoLayout;
    Bundle intentExtras;
    private ImageView reloadImage;
    private Drawable pauseDrawable;

    private FrameLayout fullscreenButton;
    private ImageView fullscreenIcon;
    /**
     * Last orientation constant, written both by getScreenOrientation and by
     * onConfigurationChanged.
     */
    int screenOrientation;
    private ImaSdkAdsConfig imaAdsConfig;
    private AdClass adClass;

    /**
     * Pauses playback while the phone rings or a call is off-hook, and resumes it when the line
     * goes idle. It is registered in onResume and removed in onPause, both only on API 23 through
     * 29.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                pausePlayback();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                //Not in call: resume playback
                resumePlayback();
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //A call is dialing, active or on hold
                pausePlayback();

            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Defaults to "native". Any other value from the video_url_type extra shows the share button
     * and makes onRestart play fallbackUrl instead of videoUrl.
     */
    private String videoUrlType = "native";
    private String fallbackUrl;
    private View bottomLayout;
    private View nextButton, prevButton, rewindButton, fastForwardButton, controllerLayout;
    /**
     * Set when the player reaches STATE_IDLE. networkAvailable reads it to decide whether to
     * rebuild playback, then clears it.
     */
    private boolean pendingReload = false;

    /**
     * Reads the extras, wires the toolbar, back, share and comment views, styles the icons, then
     * calls initAds and playVideo in that order. playVideo reads adsLoader both in its media
     * source factory and in the ad branch, so the ads loader must exist before playback starts.
     */
    private void setupViews() {

        videoUrl = getIntent().getStringExtra("video_url");
        intentExtras = getIntent().getExtras();
        // Passes the full extras bundle to the notification-tap analytics helper before the URL is
        // checked.
        Helper.setNotificationTapAnalytics(selfActivity,intentExtras);

        if(intentExtras!=null && intentExtras.containsKey("video_url_type"))
            videoUrlType= intentExtras.getString("video_url_type");

        // An empty URL finishes the activity and stops setup here.
        if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }

        // Created here but registered only in onResume and unregistered in onPause.
        connectivityReceiver = new ConnectivityReceiver(selfActivity);

        toolbarLayout = findViewById(R.id.toolbarRL);

        ColorDrawable color1 = new ColorDrawable(Color.parseColor("#88000000"));
        ColorDrawable color2 = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        Drawable[] drawLayers = new Drawable[]{color1, color2};
        LayerDrawable ld = new LayerDrawable(drawLayers);
        // The toolbar gets the first parsed color directly as its background.
        toolbarLayout.setBackground(color1);

        backImage = findViewById(R.id.backIV);
        errorText = findViewById(R.id.videoErrorTV);
        // Tapping the error text hides it and retries the same URL through playVideo, which throws
        // away the failed player and builds a fresh one.
        errorText.setOnClickListener(v -> {
            errorText.setVisibility(View.GONE);
            playVideo(Uri.parse(videoUrl));
        });
        initBackButton();

        LinearLayout backLayout = findViewById(R.id.backLL);
        backLayout.setOnClickListener(v -> onBackPressed());

        shareImage = findViewById(R.id.shareIV);
        // The share button appears only for non-native types. shareButtonTapped then sends
        // something only if a video id can be pulled from the URL.
        if(videoUrlType.equalsIgnoreCase("native")) {
            shareImage.setVisibility(View.GONE);
        }else {
            shareImage.setVisibility(View.VISIBLE);
            IconDrawable shareIconDrawable = new IconDrawable(selfActivity, Iconify.IconValue.fa_share_alt)
                    .color(Color.parseColor("#ffffff")).actionBarSize();
            shareImage.setImageDrawable(shareIconDrawable);
            LinearLayout shareLayout = findViewById(R.id.shareLL);
            shareLayout.setOnClickListener(v -> shareButtonTapped());
        }


        reloadImage = findViewById(R.id.reloadIV);

        EditText commentInput = findViewById(R.id.commentET);
        adLayout = findViewById(R.id.adrelativeLayout);
        commentsLayout = findViewById(R.id.commentsRL);
        progressBar = findViewById(R.id.progressBar2);
        commentEditLayout = findViewById(R.id.commentEditRL);
        videoLayout = findViewById(R.id.videoRL);
        commentsList = findViewById(R.id.commentsRV);
        LinearLayoutManager llm = new LinearLayoutManager(selfActivity);
        llm.setSmoothScrollbarEnabled(true);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps the newest comments anchored at the bottom of the list.
        llm.setStackFromEnd(true);
        commentsList.setLayoutManager(llm);
        commentsList.setItemAnimator(new DefaultItemAnimator());
        commentsAdapter = new CommentsLiveTvAdapter(listString);
        commentsList.setAdapter(commentsAdapter);

        // When Helper.isContainValue accepts the text, the comment goes through the adapter, the
        // list scrolls to the new item count and the input is cleared. Otherwise a snackbar
        // reports the blank field and the list is left unchanged.
        findViewById(R.id.sendCommentTV).setOnClickListener(view -> {
            int position = commentsAdapter.getItemCount();
            String commentText = commentInput.getText().toString();
            if (Helper.isContainValue(commentText)) {
                commentsAdapter.refreshData(commentText);
                commentsList.smoothScrollToPosition(commentsAdapter.getItemCount());
                commentInput.setText("");
            } else {
                Snackbar.make(findViewById(android.R.id.content), "Comment field can't be blank", Snackbar.LENGTH_SHORT).show();
            }
        });

        int media_color = getResources().getColor(R.color.media_color);
        pauseDrawable = getResources().getDrawable(R.drawable.pause);
        // mutate gives this drawable its own state, so the color filter does not tint other
        // drawables loaded from the same resource.
        pauseDrawable.mutate().setColorFilter(media_color, PorterDuff.Mode.SRC_ATOP);


        IconDrawable logoItemImage = new IconDrawable(this, Iconify.IconValue.fa_refresh)
                .color(ContextCompat.getColor(selfActivity, R.color.white)).actionBarSize();
        reloadImage.setImageDrawable(logoItemImage);

        liveButton = findViewById(R.id.liveBT);
        // Exactly two colors are added, at indices 0 and 1, which are the only entries
        // applyGradientBackground reads.
        List<String> color = new ArrayList<>();
        color.add(0, "#3E0230");
        color.add(1, "#8A1D00");

        hideAnimation = AnimationUtils.loadAnimation(selfActivity, R.anim.trans_top_out);
        showAnimation = AnimationUtils.loadAnimation(selfActivity, R.anim.trans_top_in);

        applyGradientBackground(color, liveButton);

        initAds();

        playVideo(Uri.parse(videoUrl));

    }

    /**
     * Builds a fresh player for uri, wires the controls, touch and fullscreen handlers, seeks to
     * the saved position, prepares either an ad-tagged MediaItem or a typed media source, starts
     * playback and attaches the state listener. It is called from setupViews, onStart, onResume,
     * onRestart, onNewIntent, the error retry and networkAvailable.
     */
    private void playVideo(Uri uri) {
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);

        // playerView is looked up only while no player exists; later calls reuse the stored view.
        if (player == null)
            playerView = findViewById(R.id.playerView);


        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(
                        this, Util.getUserAgent(this, getString(R.string.app_name)));

        // The provider ignores the ad tag URI and returns whatever adsLoader holds at that moment,
        // which may be null when ads are disabled.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider(unusedAdTagUri -> adsLoader)
                .setAdViewProvider(playerView);
        // The previous player is released before it is replaced, so its decoders and listeners
        // stop instead of running alongside the new one.
        if (player != null) {
            player.release();
        }
        player = new SimpleExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();


        playerView.setPlayer(player);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        bottomLayout = playerView.findViewById(R.id.exoBottomLL);
        PlayerControlView controller = playerView.findViewById(R.id.exo_controller);
        fullscreenButton = controller.findViewById(R.id.exo_fullscreen_button);
        controllerLayout = playerView.findViewById(R.id.exo_controllerLL);
        nextButton = playerView.findViewById(R.id.exo_next);
        prevButton = playerView.findViewById(R.id.exo_prev);
        rewindButton = playerView.findViewById(R.id.exo_rew);
        fastForwardButton = playerView.findViewById(R.id.exo_ffwd);
        MediaRouteButton mediaRouteButton = playerView.findViewById(R.id.media_route_button);
        mediaRouteButton.setVisibility(View.GONE);

        showControls();
        // On ACTION_DOWN, a visible controller means the comments and toolbar are hidden;
        // otherwise the toolbar slides back in. The comments stay invisible in both cases.
        // Returning false lets PlayerView still receive the touch and toggle its own controller.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (controller != null) {
                        if (controller.getVisibility() == View.VISIBLE) {
                            commentsLayout.setVisibility(View.INVISIBLE);
                            toolbarLayout.setVisibility(View.INVISIBLE);
                            animateOut(hideAnimation, toolbarLayout);
                        } else {
                            commentsLayout.setVisibility(View.INVISIBLE);
                            animateIn(showAnimation, toolbarLayout);
                        }
                    }
                }
                return false;
            }
        });

        fullscreenIcon = controller.findViewById(R.id.exo_fullscreen_icon);
        // The choice rests on the display's measured shape, not the configuration. A square
        // display is not portrait, so it takes the exitFullscreen branch.
        fullscreenButton.setOnClickListener(v -> {
            if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                enterFullscreen(false);
            } else {
                exitFullscreen(false);
            }
        });

        DefaultControlDispatcher controlDispatcher = new DefaultControlDispatcher();
        playerView.setPlayer(player);
        // Prepare the player with the source.
        String userAgent = null;
        if (selfActivity != null) {
            userAgent = Util.getUserAgent(selfActivity, getResources().getString(R.string.app_name));
        }
        // HTTP source with ExoPlayer's default connect and read timeouts; the final true allows
        // redirects between http and https.
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
        MediaSource mediaSource;

        // Wrapping the HTTP factory in DefaultDataSourceFactory lets file, asset and content URIs
        // play through the same source.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(selfActivity, null, defaultHttpDataSourceFactory);
        mediaSource = buildMediaSource(uri, defaultDataSourceFactory);


        // With the default windowIndex of 0 this is true, so a first launch seeks to window 0 at 0
        // ms.
        boolean haveStartPosition = windowIndex != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(windowIndex, contentPosition);
        }

        // The ad path needs both a loader and an enabled config. It attaches the player to the
        // loader and builds a MediaItem with the configured ad tag, which goes through the
        // builder's media source factory. The other path uses the typed source and resets the
        // position only when there is no start position, so a seek made above survives prepare.
        if (adsLoader  != null && imaAdsConfig != null && imaAdsConfig.isImaAdsEnable()) {
            adsLoader.setPlayer(player);

            Uri adUri = Uri.parse(imaAdsConfig.getAdCode());

            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(uri).setAdTagUri(adUri)
                    .build();
            player.setMediaItem(mediaItem);
            player.prepare();

        } else
            player.prepare(mediaSource, !haveStartPosition, false);
        // A newly built player starts with playWhenReady false, so flipping it here starts
        // playback.
        player.setPlayWhenReady(!player.getPlayWhenReady());


        // Most overrides are empty or hand off to the interface defaults; only errors and state
        // changes affect the screen.
        player.addListener(new Player.EventListener() {

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.EventListener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                Player.EventListener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            // Any playback error shows the error text, which also acts as the retry button.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                errorText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            // The keep-screen-on flag follows playWhenReady. An idle state saves the position and
            // marks a pending reload. The progress bar is shown only while buffering; every other
            // state hides it.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                // For example, if playback drops to idle 90 seconds into window 0, windowIndex
                // becomes 0, contentPosition becomes 90000 and pendingReload becomes true, so the
                // next networkAvailable replays from there.
                if (playbackState == Player.STATE_IDLE) {
                    windowIndex = player.getCurrentWindowIndex();
                    contentPosition = Math.max(0, player.getContentPosition());
                    pendingReload = true;
                }

                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

        });
    }

    /**
     * Starts the hide animation and then marks the layout invisible; a null layout is ignored.
     */
    private void animateOut(Animation animation, RelativeLayout layout) {
        if (layout != null) {
            layout.startAnimation(animation);
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the live button, switches the video to fill mode, stretches the video container to
     * match its parent aligned to the top, then swaps in the shrink icon and requests orientation
     * 0, the platform value of SCREEN_ORIENTATION_LANDSCAPE.
     */
    private void enterFullscreen(boolean changeAnyway) {
        liveButton.setVisibility(View.INVISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        RelativeLayout.LayoutParams matchParent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        matchParent.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoLayout.setLayoutParams(matchParent);
        updateFullscreenState(R.drawable.ic_fullscreen_skrink, 0, changeAnyway);
    }

    /**
     * Shows the live button again, returns to fit mode, and sets the expand icon with orientation
     * 1, the platform value of SCREEN_ORIENTATION_PORTRAIT.
     */
    private void exitFullscreen(boolean changeAnyway) {
        liveButton.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        updateFullscreenState(R.drawable.ic_fullscreen_expand, 1, changeAnyway);
    }

    /**
     * Swaps the fullscreen icon and then requests the given orientation from the system.
     */
    private void updateFullscreenState(int drawable, int orientation, boolean changeAnyway) {
        fullscreenIcon.setImageDrawable(getResources().getDrawable(drawable));
        setRequestedOrientation(orientation);
    }

    /**
     * Acts only when a player exists and is currently set to play, so repeated calls make no extra
     * state change.
     */
    private void pausePlayback() {
        if (player != null && player.getPlayWhenReady())
            player.setPlayWhenReady(false);
    }

    /**
     * Counterpart of pausePlayback: sets playWhenReady only when a player exists and is currently
     * paused.
     */
    private void resumePlayback() {
        if (player != null && !player.getPlayWhenReady())
            player.setPlayWhenReady(true);
    }

    /**
     * On API 21 and later the two-argument getDrawable is used with a null theme. The icon is then
     * tinted with SRC_ATOP before it is set on the back image.
     */
    private void initBackButton() {

        Drawable icon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             icon = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
       }else{
            icon = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
        icon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        backImage.setImageDrawable(icon);
    }


    /**
     * Starts the show animation and then marks the layout visible; a null layout is ignored.
     */
    private void animateIn(Animation animation, RelativeLayout layout) {
        if (layout != null) {
            layout.startAnimation(animation);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of hideControls; the two are switched by picture-in-picture changes and by playVideo.
     */
    private void showControls() {
        bottomLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        prevButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
        fastForwardButton.setVisibility(View.VISIBLE);
        controllerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Walks this app's tasks in order and brings to the front the first one whose base intent has
     * CATEGORY_LAUNCHER. Below API 21, or when no task matches, it does nothing. onBackPressed
     * calls it while in picture-in-picture.
     */
    public static void navToLauncherTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Get the list of tasks
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                Intent baseIntent = task.getTaskInfo().baseIntent;
                // Find the first task whose base intent has CATEGORY_LAUNCHER.
                Set<String> categories = baseIntent.getCategories();
                if (categories != null &&
                        categories.contains(Intent.CATEGORY_LAUNCHER)) {
                    // Bring the launcher task to the foreground
                    task.moveToFront();
                    return;
                }
            }
        }
    }

    /**
     * Picks a source from the type Util.inferContentType gives the URI. For example, a path ending
     * in .m3u8 gives TYPE_HLS and goes to HlsMediaSource, while a .mp4 path gives TYPE_OTHER and
     * goes to ProgressiveMediaSource. DASH and SmoothStreaming go through
     * DefaultMediaSourceFactory, and any other type value throws IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_SS:
                return new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * A null list or one with fewer than two entries leaves the background untouched; with more
     * than two, only the first two are used. The ShaderFactory runs again on every resize and
     * spans the view's current width horizontally from the start color to the end color.
     */
    private void applyGradientBackground(List<String> _colors, View gradientView) {

        if (_colors != null) {

            if (_colors.size() > 1) {
                final int startColor = Color.parseColor(_colors.get(0));
                final int endColor = Color.parseColor(_colors.get(1));
                ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                    @Override
                    public Shader resize(int width, int height) {
                        return new LinearGradient(0, 0, gradientView.getWidth(), 0,
                                new int[]{startColor, endColor},
                                new float[]{0.0f, 1.0f},
                                Shader.TileMode.REPEAT);
                    }
                };


                PaintDrawable p = new PaintDrawable();
                p.setShape(new RectShape());
                p.setShaderFactory(sf);
                gradientView.setBackground(p);
            }


        }
    }

    /**
     * If any part of the configuration chain throws, the trace is printed and imaAdsConfig stays
     * null, so no ads loader is built and playback takes the non-ad path.
     */
    private void initAds() {
        try {
            imaAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.getImaSdkAdsConfig();

        }catch (Exception e){
            e.printStackTrace();
        }

        if (imaAdsConfig != null && imaAdsConfig.isImaAdsEnable()) {

            adsLoader = new ImaAdsLoader.Builder(selfActivity).build();

        }
    }

    /**
     * Hides the bottom bar, the controller row and the skip and seek buttons together; used when
     * entering picture-in-picture.
     */
    private void hideControls() {
        bottomLayout.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.GONE);
        rewindButton.setVisibility(View.GONE);
        fastForwardButton.setVisibility(View.GONE);
    }

    /**
     * After picture-in-picture, on API 21 and later the task is finished and removed. Then the
     * main activity starts through makeRestartActivityTask, which clears its task and starts it
     * fresh. In every other case the normal finish runs.
     */
    @Override
    public void finish() {
        if (restartOnFinish) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            Intent intent = Intent.makeRestartActivityTask(new ComponentName(this, MainActivityNewDesign.class));
            startActivity(intent);
        } else {
            super.finish();
        }
    }


    /**
     * Sets a vertical gradient from the parsed color at the top to transparent at half the view's
     * height. Past the last stop the transparent color holds, so the lower half stays clear.
     */
    public void getGradientView(View view) {
        final int color1 = Color.parseColor("#000000");


        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, view.getHeight(), new int[]{color1, Color.TRANSPARENT}, new float[]{0.0f, 0.5f}, Shader.TileMode.REPEAT);
            }
        };


        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        view.setBackground(p);
    }

    /**
     * Compares the default display's width and height. For example, 1080 by 1920 gives PORTRAIT,
     * 1920 by 1080 gives LANDSCAPE and equal sides give SQUARE, so UNDEFINED is never returned.
     * The result is also stored in screenOrientation.
     */
    public int getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if (getOrient.getWidth() == getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (getOrient.getWidth() < getOrient.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        screenOrientation = orientation;
        return screenOrientation;
    }

    /**
     * Acts only on a change from not-ready to ready. Playback is rebuilt only when an idle player
     * marked a pending reload, so the first callback after registration normally just records
     * readiness.
     */
    @Override
    public void networkAvailable() {
        if (videoUrl != null && !videoUrl.equalsIgnoreCase("")) {
            if (!isNetworkReady) {
                isNetworkReady = true;
                if(pendingReload) {
                    playVideo(Uri.parse(videoUrl));
                    pendingReload = false;
                }
            }
        }
    }

    /**
     * Saves the position only when a URL and a player exist. If showing the snackbar throws, a
     * toast with the same message is shown instead.
     */
    @Override
    public void networkUnavailable() {
        try {

            if (videoUrl != null && !videoUrl.equalsIgnoreCase("") && player != null) {
                isNetworkReady = false;
                windowIndex = player.getCurrentWindowIndex();
                contentPosition = Math.max(0, player.getContentPosition());
            }
            Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection", Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(selfActivity, "No internet connection", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /**
     * Logs the error's message, code, code number and type under one tag; playback is not changed.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {

        WLLog.d("adErrorEvent", adErrorEvent.getError().getMessage() + ">>");
        WLLog.d("adErrorEvent", adErrorEvent.getError().getErrorCode() + ">>");
        WLLog.d("adErrorEvent", adErrorEvent.getError().getErrorCodeNumber() + ">>");
        WLLog.d("adErrorEvent", adErrorEvent.getError().getErrorType() + ">>");
    }

    /**
     * In portrait on API 24 and later, pressing back in picture-in-picture brings the launcher
     * task forward instead of leaving. In every other portrait case the default back runs.
     * Landscape or square leaves fullscreen instead of going back.
     */
    @Override
    public void onBackPressed() {

        if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInPictureInPictureMode())
                    navToLauncherTask(this);
                else super.onBackPressed();
            } else super.onBackPressed();
        } else exitFullscreen(false);
    }

    /**
     * Landscape enters fullscreen and any other orientation exits it; any exception from the view
     * changes is printed and ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            screenOrientation = newConfig.orientation;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                enterFullscreen(true);
            } else {
                exitFullscreen(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * selfActivity must be set before setupViews, because setupViews and the helpers it calls use
     * selfActivity as their Context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabrication_video_play);

        selfActivity = this;
        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(selfActivity, "No Network Found.", Toast.LENGTH_SHORT).show();
            finish();
        }

        setupViews();

        try {
            // A failure while recording the page view is printed and does not stop the activity
            // from starting.
            AnalyticsHelper.getInstance(selfActivity).trackPageView("Live Tv", selfActivity);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * The player is detached from the ads loader before the loader is released.
     */
    @Override
    protected void onDestroy() {
        if (adClass != null)
            adClass.destroyPubmaticOrGoogleAdView();
        if (adsLoader != null) {
            adsLoader.setPlayer(null);
            adsLoader.release();
        }
        super.onDestroy();
    }

    /**
     * A URL equal to the current one, ignoring case, just resumes playback. A different URL
     * replaces the URL and extras; an empty URL finishes the activity and any other starts
     * playVideo. If the new intent has no video_url_type extra, the previous type is kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(!videoUrl.equalsIgnoreCase(intent.getStringExtra("video_url"))) {
            videoUrl = intent.getStringExtra("video_url");

            intentExtras = intent.getExtras();

            if(intentExtras!=null && intentExtras.containsKey("video_url_type"))
                videoUrlType= intentExtras.getString("video_url_type");

            if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                finish();
            }else playVideo(Uri.parse(videoUrl));
        }else resumePlayback();




    }

    /**
     * On API 26 and later the player is paused unless the activity is in picture-in-picture, so
     * the floating window keeps playing. On older releases the position is saved and the player is
     * released. After that the connectivity receiver is unregistered and, on API 23 through 29,
     * the call listener is removed.
     */
    @Override
    public void onPause() {
        if (adClass != null)
            adClass.pausePubmaticOrGoogleAdView();
        super.onPause();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {

            if (!isInPictureInPictureMode()) {
                pausePlayback();
            }
        } else {
            if (player != null) {
                windowIndex = player.getCurrentWindowIndex();
                contentPosition = Math.max(0, player.getContentPosition());
                player.setPlayWhenReady(false);
                player.release();
                player = null;
            }
        }

        selfActivity.unregisterReceiver(connectivityReceiver);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelephonyManager mgr = (TelephonyManager) selfActivity.getSystemService(TELEPHONY_SERVICE);
                if (mgr != null) {
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entering picture-in-picture hides the overlays, the ad area and the controls. Leaving
     * restores them, except the comments, which stay invisible, and sets restartOnFinish.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode) {
            liveButton.setVisibility(View.INVISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.INVISIBLE);
            hideControls();
            toolbarLayout.setVisibility(View.INVISIBLE);
            animateOut(hideAnimation, toolbarLayout);
        } else {
            liveButton.setVisibility(View.VISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            showControls();
            animateIn(showAnimation, toolbarLayout);
            restartOnFinish = true;
        }
    }

    /**
     * Native types replay videoUrl and other types replay fallbackUrl, provided
     * Helper.isContainValue accepts the chosen value.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        WLLog.e("native","in-onRestart");
        String url ;
        if(videoUrlType.equalsIgnoreCase("native"))
            url = videoUrl;
        else url = fallbackUrl;
        if(Helper.isContainValue(url))
            playVideo(Uri.parse(url));
    }

    /**
     * Rebuilds the player when onStop or onPause released it, then resumes playback. The
     * connectivity receiver is registered for CONNECTIVITY_ACTION, and on API 23 through 29
     * call-state events are subscribed.
     */
    @Override
    public void onResume() {
        super.onResume();
        WLLog.e("native","in-onResume");

        if (player == null && Helper.isContainValue(videoUrl))
            playVideo(Uri.parse(videoUrl));
        resumePlayback();
        LinearLayout linearlayout = findViewById(R.id.linearLayout);

        selfActivity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelephonyManager mgr = (TelephonyManager) selfActivity.getSystemService(TELEPHONY_SERVICE);
                if (mgr != null) {
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adClass != null)
            adClass.resumePubmaticOrGoogleAdView();
    }

    /**
     * On API 24 and later every start calls playVideo, which releases any existing player and
     * builds a new one.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT >= 24) {
            playVideo(Uri.parse(videoUrl));

        }
    }

    /**
     * Saves the window and position, then releases the player and sets it to null. The ads loader
     * is detached, and the next ad-path playVideo attaches the new player.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            windowIndex = player.getCurrentWindowIndex();
            contentPosition = Math.max(0, player.getContentPosition());
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
        if (adsLoader != null)
            adsLoader.setPlayer(null);
    }

    /**
     * On API 26 and later, leaving the app with Home moves the video into a picture-in-picture
     * window.
     */
    @Override
    public void onUserLeaveHint() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            this.enterPictureInPictureMode();
        }
    }

    /**
     * Shares plain text made of a short link built from the extracted video id, the application
     * link and the configured app URL, one per line. Nothing is sent when no id can be extracted.
     */
    public void shareButtonTapped() {

        String yt_video_id = Helper.extractYTId(videoUrl);
        if (yt_video_id != null && !TextUtils.isEmpty(yt_video_id)) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name) + " Live TV");
            String msgBody = "https://youtu.be/" + yt_video_id
                    + "\n" + Helper.getApplicationLinkConstant(selfActivity)
                    + "\n" + AppConfiguration.getInstance(selfActivity).appUrl;
            sendIntent.putExtra(Intent.EXTRA_TEXT, msgBody);
            startActivity(Intent.createChooser(sendIntent, "Share URL"));
        }
    }
}
