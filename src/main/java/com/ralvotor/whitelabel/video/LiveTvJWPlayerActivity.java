/*
 * Plays a live TV stream in a JW Player view, with picture-in-picture, optional IMA VMAP ads,
 * casting and a local comment list. onCreate calls initViews, which resolves the stream URL,
 * player key and URL type from the intent, a settings config or a network response, then calls
 * loadVideo. loadVideo builds the playlist and player config, sets the player up and attaches
 * playback, ad and error listeners. Lifecycle methods pause and resume the player and register the
 * connectivity receiver and the call-state listener in pairs, and networkAvailable reloads the
 * stream after a lost connection. The returnToHome flag is set on back from the task root or after
 * leaving picture-in-picture, and it makes finish restart the main screen instead of simply
 * closing.
 */
package com.ralvotor.whitelabel.video;

import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.ima.ImaVmapAdvertisingConfig;
import com.jwplayer.pub.api.events.AdCompleteEvent;
import com.jwplayer.pub.api.events.AdPauseEvent;
import com.jwplayer.pub.api.events.AdPlayEvent;
import com.jwplayer.pub.api.events.AdSkippedEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.events.FirstFrameEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.view.JWPlayerView;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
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
 * Receives connectivity callbacks through networkAvailable and networkUnavailable, and IMA ad
 * errors through onAdError, which only logs them.
 */
public class LiveTvJWPlayerActivity extends BaseActivity implements ConnectivityReceiver.ConnectionDetector,
        AdErrorEvent.AdErrorListener {
    private AdClass adClass;
    /**
     * Taken from playerView in loadVideo and null until the first load, so the helpers that touch
     * it check for null first.
     */
    private JWPlayer jwPlayer;
    private CastContext castContext;
    /**
     * Created on the first successful cast context lookup and reused across reloads; onDestroy
     * releases and clears it.
     */
    private CastPlayer castPlayer;
    /**
     * Holds the error listener added by the latest loadVideo call so the next call can remove it
     * first, keeping a single error handler however often the stream is reloaded.
     */
    private VideoPlayerEvents.OnErrorListener errorListener;
    /**
     * Last orientation seen, written by getScreenOrientation and onConfigurationChanged; it holds
     * a Configuration.ORIENTATION_* value.
     */
    int screenOrientation;
    Bundle extras;
    private ImageView backIcon;
    private ImageView shareIcon;
    private RelativeLayout toolbarLayout;
    private Button liveButton;
    private EditText commentText;
    private TextView errorText;
    /**
     * Set to this in onCreate before initViews, which uses it as the context for views, requests
     * and helpers.
     */
    private LiveTvJWPlayerActivity activity;
    private ConnectivityReceiver connectivityReceiver;
    private ImageView reloadIcon;
    private Drawable pauseDrawable;
    private RelativeLayout videoLayout;
    private RecyclerView commentsRecyclerView;
    private CommentsLiveTvAdapter commentsAdapter;
    private JWPlayerView playerView;
    private ProgressBar progressBar;
    private View liveView;
    /**
     * Backs the comments adapter created in initViews.
     */
    protected ArrayList<String> listString = new ArrayList<>();

    /**
     * When true, finish starts the main screen in a fresh task instead of closing only this
     * activity.
     */
    boolean returnToHome = false;
    /**
     * Stream address; the settings config or the live TV API response may replace it before
     * loadVideo reads it, and every reload reuses it.
     */
    private String videoUrl = "";
    private String channelCode;
    /**
     * Passed to the JW license utility on each loadVideo call; it comes from the intent or from
     * the live TV settings config.
     */
    private String jwPlayerKey = "";


    /**
     * Pauses while the phone rings or a call is active, and resumes when the call ends. It is
     * registered in onResume and removed in onPause, only below API 30, so newer devices never
     * get these callbacks.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                pausePlayer();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                resumePlayer();

            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                pausePlayer();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Used by the call-state listener; it does nothing before the player exists.
     */
    private void pausePlayer() {
        if (jwPlayer != null) {
            jwPlayer.pause();
        }

    }

    /**
     * Any exception from the pause is caught and printed so onStop still reaches super.onStop.
     */
    private void pausePlayerOnStop() {
        try {
            if (jwPlayer != null) {
                jwPlayer.pause();// Pausing during stop
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumePlayer() {
        if (jwPlayer != null) {
            jwPlayer.play();
        }

    }

    /**
     * Tints the back arrow white; SRC_ATOP keeps the arrow's shape and alpha and replaces its
     * color. The two getDrawable overloads differ only in the theme argument, which API 21 added.
     */
    private void tintBackIcon() {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
        } else {
            drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
        drawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        backIcon.setImageDrawable(drawable);
    }


    /**
     * FLAG_KEEP_SCREEN_ON keeps the display awake only while this window is visible; the play,
     * pause and ad callbacks in loadVideo switch it on and off.
     */
    private void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void updateFullscreenIcon(int resId, int gravity, boolean isFullscreen) {
    }

    /**
     * Paints a left-to-right gradient from the first two colors of the list as the view's
     * background; a null list or one with fewer than two entries leaves the background unchanged.
     * Color.parseColor throws IllegalArgumentException on a malformed string. For "#3E0230" and
     * "#8A1D00", the left edge gets the first color and the right edge the second.
     */
    private void applyColorGradient(List<String> colorStart, final View view) {
        if (colorStart != null && colorStart.size() > 1) {
            final int startColor = Color.parseColor(colorStart.get(0));
            final int endColor = Color.parseColor(colorStart.get(1));

            // The factory runs whenever the drawable is resized, so the gradient is rebuilt from
            // the view's current width and not from its width at the time of this call.
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int h = view.getHeight();
                    int w = view.getWidth();
                    return new LinearGradient(0, 0, w, 0,
                            new int[]{startColor, endColor}, new float[]{0, 1},
                            Shader.TileMode.REPEAT);
                }
            };

            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(sf);
            view.setBackground(p);
        }

    }


    /**
     * Reads the IMA ads settings from the app configuration. Any exception, such as one from a
     * null link in the chained lookup, leaves imaSdkAdsConfig null, and loadVideo treats null as
     * ads disabled.
     */
    private void loadImaAdsConfig() {
        try {
            imaSdkAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.getImaSdkAdsConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ImaSdkAdsConfig imaSdkAdsConfig;

    /**
     * Reads the launch extras, wires the toolbar, the comment list and the live controls, then
     * resolves the stream source. It ends in one of three ways: an asynchronous API request that
     * may call loadVideo, a direct loadVideo call, or finish when no URL can be found.
     */
    private void initViews() {
        videoUrl = getIntent().getStringExtra("video_url");
        jwPlayerKey = getIntent().getStringExtra("jw_player_key");
        channelCode = getIntent().getStringExtra("CHANNEL_CODE");
        extras = getIntent().getExtras();
        Helper.setNotificationTapAnalytics(activity,extras);
        connectivityReceiver = new ConnectivityReceiver(activity);
        toolbarLayout = findViewById(R.id.toolbarRL);
        // The toolbar background is color[0], black with alpha 0x88, so the video shows through
        // the bar.
        ColorDrawable[] color = {new ColorDrawable(Color.parseColor("#88000000")), new ColorDrawable(getResources().getColor(android.R.color.transparent))};
        LayerDrawable trans= new LayerDrawable(color);
        toolbarLayout.setBackground(color[0]);
        backIcon = findViewById(R.id.backIV);
        liveButton = findViewById(R.id.btnLive);
        errorText = findViewById(R.id.videoErrorTV);
        // Tapping the error text hides it and retries the current videoUrl.
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setVisibility(View.GONE);
                loadVideo(Uri.parse(videoUrl));
            }
        });


        tintBackIcon();

        LinearLayout backLL = findViewById(R.id.backLL);
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        liveButton.setVisibility(View.GONE);
        // The button stays hidden until playback is ready or an ad ends. Tapping it seeks to the
        // negative of the duration the player reports.
        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jwPlayer.seek(-jwPlayer.getDuration());
            }
        });

        shareIcon = findViewById(R.id.shareIV);
        // urlType is read here as it stands when initViews starts, before either source branch
        // below can assign it. The value "native" hides the share control; any other value shows
        // it and wires it to shareButtonTapped.
        if (urlType.equalsIgnoreCase("native")) {
            shareIcon.setVisibility(View.GONE);

        } else {
            shareIcon.setVisibility(View.VISIBLE);

            IconDrawable shareIconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_share_alt)
                    .color(Color.parseColor("#ffffff")).actionBarSize();
            shareIcon.setImageDrawable(shareIconDrawable);
            LinearLayout shareLL = findViewById(R.id.shareLL);
            shareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareButtonTapped();
                }

            });
        }
        reloadIcon = findViewById(R.id.reloadIV);
        commentText = findViewById(R.id.commentET);

        progressBar = findViewById(R.id.progressBar2);
        videoLayout = findViewById(R.id.videoRL);
        commentsRecyclerView = findViewById(R.id.commentsRV);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Stacking from the end keeps the newest comments at the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);

        commentsRecyclerView.setLayoutManager(layoutManager);
        commentsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        commentsAdapter = new CommentsLiveTvAdapter(listString);
        commentsRecyclerView.setAdapter(commentsAdapter);

        TextView sendCommentTV = findViewById(R.id.sendCommentTV);
        // Appends input that Helper.isContainValue accepts to the list, scrolls toward it and
        // clears the field; other input only shows a snackbar.
        sendCommentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int commentPos = commentsAdapter.getItemCount();
                String message = commentText.getText().toString();
                if (Helper.isContainValue(message)) {
                    commentsAdapter.refreshData(message);
                    // The scroll target is the item count taken after the append.
                    commentsRecyclerView.smoothScrollToPosition(commentsAdapter.getItemCount());
                    commentText.setText("");
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "Comment field can't be blank", Snackbar.LENGTH_SHORT).show();
                }

            }
        });
        
        int color1 = getResources().getColor(R.color.media_color);
        pauseDrawable = getResources().getDrawable(R.drawable.pause);
        // mutate gives this drawable its own state, so the color filter does not spread to other
        // drawables loaded from the same resource.
        pauseDrawable.mutate().setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);

        IconDrawable dr = new IconDrawable(this, Iconify.IconValue.fa_refresh)
                .color(ContextCompat.getColor(activity, R.color.white)).actionBarSize();
        reloadIcon.setImageDrawable(dr);
        liveView = findViewById(R.id.liveBT);
        List<String> colors = new ArrayList<>();
        colors.add("#3E0230");
        colors.add("#8A1D00");
        Animation slidUp = AnimationUtils.loadAnimation(activity, R.anim.trans_top_out);
        Animation slidDown = AnimationUtils.loadAnimation(activity, R.anim.trans_top_in);
        applyColorGradient(colors, liveView);

        // Must run before loadVideo, which reads imaSdkAdsConfig to decide whether to add the ad
        // tag.
        loadImaAdsConfig();
        // The API branch fetches the stream address over the network; the other branch takes it
        // from the intent or from the local settings config.
        if (AppConfiguration.getInstance(activity).platFormConfig.isLiveTvFromApi()) {

            String liveTvUrl = "";
            // With no channel code the base API URL is requested; with the code "news" the request
            // goes to the base URL followed by "/code/news".
            if (TextUtils.isEmpty(channelCode)) {
                liveTvUrl = AppConfiguration.getInstance(activity).platFormConfig.getLiveTvApi();
            } else {
                liveTvUrl = AppConfiguration.getInstance(activity).platFormConfig.getLiveTvApi() + "/code/" + channelCode;

            }

            NetworkUtil.getInstance(activity).ObjectRequest(liveTvUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A video is loaded only when "status" is true and "data.live_tv_url" is
                    // non-empty. Otherwise the spinner state is left as is and no error text is
                    // shown. A network error hides the spinner and shows a message.
                    if (response.optBoolean("status")) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null && Helper.isContainValue(data.optString("live_tv_url"))) {
                            // The settings config supplies the type and player key, while the URL
                            // always comes from the response.
                            LiveTvSettingsConfig liveTvSettingsConfig = AppConfiguration.getInstance(activity).getLiveTvSettingsConfig();
                            videoUrl = data.optString("live_tv_url");
                            if (liveTvSettingsConfig != null) {
                                urlType = liveTvSettingsConfig.type;
                                jwPlayerKey = liveTvSettingsConfig.JwPlayerKey;
                            }
                            loadVideo(Uri.parse(videoUrl));

                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request hides the spinner and shows a long snackbar; no retry is
                    // scheduled.
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(findViewById(android.R.id.content), "Unable to load live TV", Snackbar.LENGTH_LONG).show();
                }
            }, true, false);
        } else {
            // An explicit "video_url_type" extra replaces the default urlType; the settings config
            // below replaces it again only when the intent carried no URL.
            if (extras != null) {
                if (extras.containsKey("video_url_type")) {
                    String videoUrlType = extras.getString("video_url_type");
                    urlType = videoUrlType;
                }
            }

            // The intent URL is used first; only when it is null or empty does the live TV
            // settings config supply the URL, type and player key.
            if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                LiveTvSettingsConfig liveTvSettingsConfig = AppConfiguration.getInstance(this).getLiveTvSettingsConfig();
                if (liveTvSettingsConfig != null) {
                    videoUrl = liveTvSettingsConfig.liveTvUrl;
                    urlType = liveTvSettingsConfig.type;
                    jwPlayerKey = liveTvSettingsConfig.JwPlayerKey;
                }
            }

            // With no URL from either source the activity closes without loading anything.
            if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                finish();
                return;
            }
            loadVideo(Uri.parse(videoUrl));
        }
    }

    /**
     * Sets up the JW player for the given stream and attaches the playback, ad and cast hooks. It
     * runs for the first load and again for each retry, reconnect or source error. It shows the
     * spinner, which the analytics listener hides on STATE_READY.
     */
    private void loadVideo(Uri uri) {
        WLLog.d("uri", "" + uri.toString());
        progressBar.setVisibility(View.VISIBLE);
        // The license key is applied before the player is fetched and set up.
        com.jwplayer.pub.api.license.LicenseUtil.setLicenseKey(this, jwPlayerKey);
        playerView = findViewById(R.id.playerView);
        jwPlayer = playerView.getPlayer();
        // Without Google Play services the cast framework cannot start; the stream still plays, without cast.
        try {
            castContext = CastContext.getSharedInstance(getApplicationContext());
            // Reusing the existing cast player across reloads leaves a single instance for
            // onDestroy to release.
            if (castPlayer == null) {
                castPlayer = new CastPlayer(castContext);
            }
        } catch (RuntimeException e) {
            WLLog.d("cast", "Cast is not available: " + e);
        }
        // Registers this activity for picture-in-picture with an ActionBar whose every method does
        // nothing or returns null, zero or false, so any call made on it has no effect.
        jwPlayer.registerActivityForPip(this, new ActionBar() {
            @Override
            public void setCustomView(View view) {

            }

            @Override
            public void setCustomView(View view, LayoutParams layoutParams) {

            }

            @Override
            public void setCustomView(int i) {

            }

            @Override
            public void setIcon(int i) {

            }

            @Override
            public void setIcon(Drawable drawable) {

            }

            @Override
            public void setLogo(int i) {

            }

            @Override
            public void setLogo(Drawable drawable) {

            }

            @Override
            public void addTab(Tab tab) {

            }

            @Override
            public void addTab(Tab tab, boolean b) {

            }

            @Override
            public void addTab(Tab tab, int i) {

            }

            @Override
            public void addTab(Tab tab, int i, boolean b) {

            }

            @Override
            public View getCustomView() {
                return null;
            }

            @Override
            public int getDisplayOptions() {
                return 0;
            }

            @Override
            public int getHeight() {
                return 0;
            }


            @Override
            public int getNavigationItemCount() {
                return 0;
            }

            @Override
            public int getNavigationMode() {
                return 0;
            }

            @Nullable
            @Override
            public CharSequence getSubtitle() {
                return null;
            }

            @Override
            public Tab getTabAt(int i) {
                return null;
            }

            @Override
            public int getTabCount() {
                return 0;
            }

            @Nullable
            @Override
            public CharSequence getTitle() {
                return null;
            }


            @Override
            public void hide() {

            }

            @Override
            public boolean isShowing() {
                return false;
            }


            @Override
            public Tab newTab() {
                return null;
            }

            @Override
            public void removeAllTabs() {

            }

            @Override
            public void removeTab(Tab tab) {

            }

            @Override
            public void removeTabAt(int i) {

            }

            @Override
            public void selectTab(Tab tab) {

            }

            @Override
            public void setBackgroundDrawable(@Nullable Drawable drawable) {

            }

            @Override
            public void setDisplayHomeAsUpEnabled(boolean b) {

            }

            @Override
            public void setDisplayOptions(int i) {

            }

            @Override
            public void setDisplayOptions(int i, int i1) {

            }

            @Override
            public void setDisplayShowCustomEnabled(boolean b) {

            }

            @Override
            public void setDisplayShowHomeEnabled(boolean b) {

            }

            @Override
            public void setDisplayShowTitleEnabled(boolean b) {

            }

            @Override
            public void setDisplayUseLogoEnabled(boolean b) {

            }

            @Override
            public void setListNavigationCallbacks(SpinnerAdapter spinnerAdapter, OnNavigationListener onNavigationListener) {

            }

            @Override
            public void setNavigationMode(int i) {

            }

            @Override
            public void setSelectedNavigationItem(int i) {

            }

            @Override
            public void setSubtitle(int i) {

            }

            @Override
            public void setSubtitle(CharSequence charSequence) {

            }

            @Override
            public int getSelectedNavigationIndex() {
                return 0;
            }

            @Nullable
            @Override
            public Tab getSelectedTab() {
                return null;
            }

            @Override
            public void setTitle(int i) {

            }

            @Override
            public void setTitle(CharSequence charSequence) {

            }

            @Override
            public void show() {

            }

            @Override
            public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) {

            }

            @Override
            public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) {

            }
        });

        // A one-item playlist holding the stream URI, with an empty title and description.
        com.jwplayer.pub.api.media.playlists.PlaylistItem playlistItem = new com.jwplayer.pub.api.media.playlists.PlaylistItem.Builder()
                .file(uri.toString())
                .title("")
                .description("").build();
        List<com.jwplayer.pub.api.media.playlists.PlaylistItem> playlistItemList = new ArrayList<com.jwplayer.pub.api.media.playlists.PlaylistItem>();
        playlistItemList.add(playlistItem);
        PlayerConfig config = null;
        // Ads are attached only when a config was loaded and ads are enabled; the ad code is used
        // as a VMAP tag.
        if (imaSdkAdsConfig != null && imaSdkAdsConfig.isImaAdsEnable()) {
            ImaVmapAdvertisingConfig imaVmapAdvertisingConfig = new ImaVmapAdvertisingConfig.Builder()
                    .tag(imaSdkAdsConfig.getAdCode())
                    .build();
            config = new PlayerConfig.Builder()
                    .playlist(playlistItemList)
                    .advertisingConfig(imaVmapAdvertisingConfig).build();
            // In the ad branch the spinner follows the buffering state, but the live button waits
            // for an ad to complete or be skipped.
            jwPlayer.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onPlaybackStateChanged(EventTime eventTime, int state) {
                    if (state == Player.STATE_READY) {
                        progressBar.setVisibility(View.GONE);

                    } else if (state == Player.STATE_BUFFERING) {
                        progressBar.setVisibility(View.VISIBLE);

                    }
                }

            });
        } else {
            config = new PlayerConfig.Builder()
                    .playlist(playlistItemList).build();
            // Without ads, the live button appears as soon as playback first reaches STATE_READY.
            jwPlayer.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onPlaybackStateChanged(EventTime eventTime, int state) {
                    if (state == Player.STATE_READY) {
                        progressBar.setVisibility(View.GONE);
                        liveButton.setVisibility(View.VISIBLE);

                    } else if (state == Player.STATE_BUFFERING) {
                        progressBar.setVisibility(View.VISIBLE);

                    }
                }

            });
        }

        // Setup applies the playlist and any ad config; play then starts the configured item.
        jwPlayer.setup(config);

        jwPlayer.play();

        jwPlayer.addListeners(new VideoPlayerEvents.OnFirstFrameListener() {
            @Override
            public void onFirstFrame(FirstFrameEvent firstFrameEvent) {
                // When a cast session is already open at the first frame, the same URI is handed
                // to the cast device, starting from the current local position.
                if (castPlayer != null && castPlayer.isCastSessionAvailable()) {

                    com.google.android.gms.cast.MediaMetadata movieMetadata = new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);
                    MediaInfo mediaInfo = new MediaInfo.Builder(uri.toString())
                            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                            .setContentType("video/x-unknown")
                            .setMetadata(movieMetadata)
                            .build();

                    // The position is truncated to a long, so 12.7 becomes 12; a position of zero
                    // or less leaves the start at 0.
                    long position = 0;
                    if (jwPlayer.getPosition() > 0) {
                        position = (long) jwPlayer.getPosition();
                    }

                    castPlayer.loadItem(new MediaQueueItem.Builder(mediaInfo).build(), position);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, EventType.FIRST_FRAME);



        // Play and pause switch the keep-screen-on flag, so the screen stays awake during playback
        // and may sleep while paused.
        jwPlayer.addListeners(new VideoPlayerEvents.OnPlayListener() {
            @Override
            public void onPlay(PlayEvent playEvent) {
                setKeepScreenOn(true);
            }
        }, EventType.PLAY);
        jwPlayer.addListeners(new VideoPlayerEvents.OnPauseListener() {
            @Override
            public void onPause(PauseEvent pauseEvent) {
                setKeepScreenOn(false);
            }
        }, EventType.PAUSE);

        // Removes the handler from an earlier load before adding the new one.
        if (errorListener != null) {
            jwPlayer.removeListener(EventType.ERROR, errorListener);
        }
        errorListener = new VideoPlayerEvents.OnErrorListener() {
            @Override
            public void onError(ErrorEvent errorEvent) {
                try {
                    WLLog.d("Jwplayer  " + errorEvent.getMessage());
                    // Only this exact exception text triggers a reload of videoUrl, which runs
                    // loadVideo again and so repeats if the same error recurs. Other errors are
                    // only logged, and any exception thrown while checking is caught and printed.
                    if (errorEvent.getException().toString().equalsIgnoreCase("com.google.android.exoplayer2.ExoPlaybackException: Source error")) {
                        loadVideo(Uri.parse(videoUrl));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        jwPlayer.addListener(EventType.ERROR, errorListener);

        // Completing or skipping an ad reveals the live button and clears keep-screen-on; ad play
        // sets the flag, while ad error and ad pause clear it.
        jwPlayer.addListener(EventType.AD_COMPLETE, new AdvertisingEvents.OnAdCompleteListener() {
            @Override
            public void onAdComplete(AdCompleteEvent adCompleteEvent) {
                liveButton.setVisibility(View.VISIBLE);
                setKeepScreenOn(false);
            }
        });
        jwPlayer.addListener(EventType.AD_PLAY, new AdvertisingEvents.OnAdPlayListener() {
            @Override
            public void onAdPlay(AdPlayEvent adPlayEvent) {
                setKeepScreenOn(true);
            }
        });
        jwPlayer.addListener(EventType.AD_SKIPPED, new AdvertisingEvents.OnAdSkippedListener() {
            @Override
            public void onAdSkipped(AdSkippedEvent adSkippedEvent) {
                liveButton.setVisibility(View.VISIBLE);
                setKeepScreenOn(false);
            }
        });
        jwPlayer.addListener(EventType.AD_ERROR, new AdvertisingEvents.OnAdErrorListener() {
            @Override
            public void onAdError(com.jwplayer.pub.api.events.AdErrorEvent adErrorEvent) {
                setKeepScreenOn(false);

            }
        });
        jwPlayer.addListener(EventType.AD_PAUSE, new AdvertisingEvents.OnAdPauseListener() {
            @Override
            public void onAdPause(AdPauseEvent adPauseEvent) {
                setKeepScreenOn(false);

            }
        });

    }

    /**
     * Loads the layout, checks connectivity and calls initViews, then tracks the "Live Tv" page
     * view. Tracking errors are caught so they cannot stop the screen. With no network, a toast is
     * shown and finish is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jw_video_play);
        activity = this;
        isBackButton = false;
        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(activity, "No Network Found.", Toast.LENGTH_SHORT).show();
            finish();
        }
        initViews();

        try {
            AnalyticsHelper.getInstance(activity).trackPageView("Live Tv", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Default URL type; initViews may replace it from the intent extra or from a live TV settings
     * config.
     */
    private String urlType = "native";

    /**
     * Releases the ad view and the cast player before teardown. The cast field is nulled so the
     * first-frame listener, which checks it for null, no longer uses the released player.
     */
    @Override
    protected void onDestroy() {
        if (adClass != null) {
            adClass.destroyPubmaticOrGoogleAdView();
        }
        if (castPlayer != null) {
            castPlayer.release();
            castPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the player is fullscreen only leaves fullscreen, and the default back
        // handling is skipped for that key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (jwPlayer != null && jwPlayer.getFullscreen()) {
                jwPlayer.setFullscreen(false, true);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the live badge and restores the video area to the fixed live_tv_video_height, centered
     * in its parent.
     */
    private void enterFullscreen(boolean fullscreen) {
        liveView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDimension(R.dimen.live_tv_video_height)));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoLayout.setLayoutParams(params);
        updateFullscreenIcon(R.drawable.ic_fullscreen_expand, 1, fullscreen);
    }

    /**
     * When returnToHome is set, the task is removed on API 21 and later and the main screen is
     * started through a restart-task intent, which clears the task; otherwise the activity closes
     * normally.
     */
    @Override
    public void finish() {
        if (returnToHome) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            Intent i = Intent.makeRestartActivityTask(new ComponentName(this, MainActivityNewDesign.class));
            this.startActivity(i);
        } else{
            super.finish();
        }
    }

    /**
     * Gives the view a vertical background that runs from opaque black at the top to transparent
     * at half its height, so the lower half stays transparent. The end color 0 is fully
     * transparent black.
     */
    public void getGradientView(final View view) {
        final int endColor = Color.parseColor("#000000");
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                int h = view.getHeight();
                return new LinearGradient(0, 0, 0, h,
                        new int[]{endColor, 0},
                        new float[]{0, .5f},
                        Shader.TileMode.REPEAT);
            }
        };

        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        view.setBackground(p);

    }

    /**
     * Derives the orientation from the display size rather than the configuration. Equal sides
     * give ORIENTATION_SQUARE, a 1080 by 2340 display gives ORIENTATION_PORTRAIT, and 2340 by 1080
     * gives ORIENTATION_LANDSCAPE. The result is also stored in screenOrientation.
     */
    public int getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        screenOrientation = Surface.ROTATION_0;

        if (getOrient.getWidth() == getOrient.getHeight()) {
            screenOrientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (getOrient.getWidth() < getOrient.getHeight()) {
                screenOrientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return screenOrientation;
    }

    /**
     * Set when the connection drops after a player exists, so the next networkAvailable reloads
     * once.
     */
    private boolean reloadOnNetwork = false;

    /**
     * Reloads the current videoUrl only if a drop was recorded, then clears the flag so repeated
     * connectivity broadcasts do not reload again.
     */
    @Override
    public void networkAvailable() {
        if (reloadOnNetwork) {
            loadVideo(Uri.parse(videoUrl));
            reloadOnNetwork = false;
        }
    }

    /**
     * A snackbar on the root view is tried first; if making or showing it throws, a toast is shown
     * instead.
     */
    @Override
    public void networkUnavailable() {
        if (jwPlayer != null) {
            reloadOnNetwork = true;
        }
        try {
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection", Snackbar.LENGTH_LONG);
            snackbar.show();
        } catch (Exception e) {
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        WLLog.d("adErrorEvent", adErrorEvent.getError().getMessage() + ">>");
        WLLog.d("adErrorEvent", adErrorEvent.getError().getErrorCode() + ">>");
        WLLog.d("adErrorEvent", adErrorEvent.getError().getErrorCodeNumber() + ">>");
        WLLog.d("adErrorEvent", adErrorEvent.getError().getErrorType() + ">>");
    }

    /**
     * In portrait, back closes the screen, and when this is the task's only activity, returnToHome
     * makes finish start the main screen. In landscape or square, back calls
     * enterFullscreen(false) and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            if (isTaskRoot()) {
                returnToHome = true;
            }
            super.onBackPressed();
        }else{
            enterFullscreen(false);
        }
    }
    /**
     * Follows device rotation: landscape puts the player in fullscreen and portrait takes it out.
     * Before the first loadVideo, jwPlayer is null, and the resulting exception is caught and
     * printed.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            screenOrientation = newConfig.orientation;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!jwPlayer.getFullscreen()) {
                    jwPlayer.setFullscreen(true, true);
                }

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (jwPlayer.getFullscreen()) {
                    jwPlayer.setFullscreen(false, true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Undoes what onResume did: it unregisters the connectivity receiver, pauses the ad view and
     * stops call-state listening on API 23 to 29. unregisterReceiver throws for a receiver that is
     * not registered, so these calls rely on onResume registering it each time.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            // onPause also runs when the window enters picture-in-picture. After 800 ms, if the
            // activity is in picture-in-picture mode, playback is resumed so the video keeps
            // running in the small window.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (isInPictureInPictureMode()) {
                            resumePlayer();
                        }
                    }
                }
            }, 800);

        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.unregisterReceiver(connectivityReceiver);
        if (adClass != null) {
            adClass.pausePubmaticOrGoogleAdView();
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelephonyManager mTelephonyMgr = (TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE);
                if (mTelephonyMgr != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                        mTelephonyMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WLLog.e("native", "in-onRestart");
    }

    /**
     * Resumes playback, registers the connectivity receiver for CONNECTIVITY_ACTION broadcasts and
     * starts call-state listening on API 23 to 29; onPause undoes each registration. resumePlayer
     * does nothing before the player exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        WLLog.e("native", "in-onResume");
        resumePlayer();
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (adClass != null) {
            adClass.resumePubmaticOrGoogleAdView();
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelephonyManager mTelephonyMgr = (TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE);
                if (mTelephonyMgr != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                        mTelephonyMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Pauses the player before super.onStop, so the stream stops once the activity is no longer
     * visible.
     */
    @Override
    protected void onStop() {
        pausePlayerOnStop();
        super.onStop();
    }

    /**
     * Shares a youtu.be short link built from the ID that Helper.extractYTId finds in videoUrl,
     * followed by the app link and the app URL on separate lines; when the ID is null or empty,
     * nothing happens.
     */
    public void shareButtonTapped() {

        String id = Helper.extractYTId(videoUrl);
        if (id != null && !TextUtils.isEmpty(id)) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name) + " Live TV");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://youtu.be/" + id + "\n" + Helper.getApplicationLinkConstant(activity) + "\n" + AppConfiguration.getInstance(activity).appUrl);
            startActivity(Intent.createChooser(sendIntent, "Share URL"));
        }
    }

    /**
     * Leaving picture-in-picture sets returnToHome, so a later finish restarts the main screen
     * rather than only closing.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (!isInPictureInPictureMode) {
            returnToHome = true;
        }
    }

    /**
     * Passes the change on to the player, hides its controls while in the small window and
     * restores them on return.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (jwPlayer != null) {
            jwPlayer.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
            if (isInPictureInPictureMode) {
                jwPlayer.setControls(false);
            } else {
                jwPlayer.setControls(true);
            }
        }
    }

    /**
     * When the user leaves the app, the activity enters picture-in-picture with default parameters
     * on API 26 and later, if the device reports the feature.
     */
    @Override
    public void onUserLeaveHint() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if (getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                PictureInPictureParams.Builder pictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
                enterPictureInPictureMode(pictureInPictureParamsBuilder.build());
            }
        }

    }

}
