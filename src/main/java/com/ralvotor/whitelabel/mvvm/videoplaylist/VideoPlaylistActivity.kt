/*
 * Plays a list of videos in an ExoPlayer view, with a scrolling list of the same items below it,
 * optional IMA ads, banner ads and handoff to a Cast device. The view model's live list is
 * appended into gridArray, and observePlaylist then calls startPlayback. startPlayback builds a
 * player on demand, picks a plain or ad-carrying source and passes the same URL to the cast
 * player. currentlyPlayingVideoPosition indexes gridArray and is read by almost every listener,
 * analytics call and share action. Lifecycle callbacks release and rebuild the player, using
 * startWindowIndex and startPositionMs as the resume point.
 */
package com.ralvotor.whitelabel.mvvm.videoplaylist

import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Rational
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.images.WebImage
import com.google.android.material.snackbar.Snackbar
import com.inmobi.ads.InMobiBanner
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.dao.PlaylistVideos
import com.ralvotor.whitelabel.entity.AppAdsConfig
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig
import com.ralvotor.whitelabel.mvvm.playlist.PlaylistActivity
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.myads.AdClass
import com.ralvotor.whitelabel.other.utilities.ViewModelFactory
import kotlinx.android.synthetic.main.activity_video_playlist.*
import kotlin.math.max

/**
 * Serves as the playlist adapter's item-click listener (onVideoPlayListItemClicked) and as an IMA
 * ad error listener, whose only action is to log the error type.
 */
class VideoPlaylistActivity : BaseActivity(), VideoPlaylistAdapter.VideoPlaylistItemClickListener,
    AdErrorEvent.AdErrorListener {

    /**
     * Null after releasePlayer or onStop until the next startPlayback. Every use goes through a
     * safe call or comes after initializePlayer.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Resume window. C.INDEX_UNSET (-1) means "start the item from its default position":
     * startPlayback then skips the seek, and preparePlayer resets the position. It starts at 0, so
     * the first startPlayback seeks to window 0 at 0 ms.
     */
    private var startWindowIndex = 0;
    /**
     * Resume position in the content, written by savePlaybackPosition and zeroed whenever a
     * different video is chosen.
     */
    private var startPositionMs = 0L
    /**
     * Set to this in onCreate before setupViews, which uses it as context, lifecycle owner and
     * adapter listener.
     */
    private lateinit var hostActivity: VideoPlaylistActivity
    /**
     * Set to true only when the activity leaves picture-in-picture. finish then restarts the main
     * screen's task instead of just closing.
     */
    private var shouldRestartTask: Boolean = false
    private lateinit var playlistAdapter: VideoPlaylistAdapter
    private lateinit var videoPlaylistViewModel: VideoPlaylistViewModel
    /**
     * Kept in step by enterFullscreen, exitFullscreen and onConfigurationChanged. onBackPressed
     * reads it to leave fullscreen before finishing.
     */
    private var isFullscreen = false
    private lateinit var menuConfig: MenuConfig
    private var imaAdsLoader: ImaAdsLoader? = null
    private var imaSdkAdsConfig: ImaSdkAdsConfig? = null
    private var bannerView: View? = null
    private var feedProgrammaticAdsConfig: ProgrammaticAdsConfig? = null
    private var pubmaticProgrammaticAdsConfig: ProgrammaticAdsConfig? = null
    private var platformConfig: PlatformConfig? = null
    /**
     * Index into gridArray of the item being played. The prev and next buttons check the bounds
     * before moving it.
     */
    private var currentlyPlayingVideoPosition: Int = 0
    /**
     * Set to true by initImaAds when the config enables IMA and not reset in the shown code. Only
     * the STATE_ENDED handler reads it.
     */
    private var isImaAdsEnabled = false
    /**
     * When true, the add-to-watchlist handler shows a message instead of inserting the item.
     */
    private var isPlaylistSource = false
    private var appAdsConfig: AppAdsConfig? = null

    /**
     * Bottom sticky banner, created only for menu types other than TabBarMenu. onPause, onResume
     * and onDestroy pause, resume and destroy it.
     */
    private var stickyAdClass: AdClass? = null


    companion object {
        /**
         * Scans this app's tasks and brings to the front the first one whose base intent has
         * CATEGORY_LAUNCHER. It does nothing below Lollipop or when no such task exists.
         * onBackPressed uses it in picture-in-picture so the small window keeps playing while the
         * main task comes back.
         */
        fun navToLauncherTask(appContext: Context) {
            val activityManager =
                appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (task in activityManager.appTasks) {
                    val baseIntent = task.taskInfo.baseIntent
                    val categories: Set<String>? = baseIntent.categories
                    if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                        task.moveToFront()
                        return
                    }
                }
            }
        }

        private val LOG_TAG: String = VideoPlaylistActivity::class.java.simpleName
    }

    private var isScreenLocked = false

    /**
     * The adapter gets this same list instance, so adding to it and then notifying the adapter is
     * enough to refresh the list view.
     */
    var gridArray = ArrayList<FabricationModel>()
    /**
     * Chosen speed, kept across player rebuilds: initializePlayer applies it to each new player.
     */
    private var playbackSpeed = 1f

    init {
        // Pauses playback during calls; this listener is created but never registered.
        object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                when (state) {
                    TelephonyManager.CALL_STATE_IDLE -> {
                        // The condition reduces to player being non-null on API 23 or below, so on
                        // newer versions the idle state resumes nothing.
                        if ((Util.SDK_INT <= 23 || player == null) && player != null) {
                            player?.playWhenReady = true
                        }
                    }
                    TelephonyManager.CALL_STATE_RINGING -> player?.playWhenReady = false
                    TelephonyManager.CALL_STATE_OFFHOOK -> player?.playWhenReady = false
                }
                super.onCallStateChanged(state, phoneNumber)
            }
        }
    }

    /**
     * Each emission is appended to gridArray rather than replacing it, then playback starts for
     * the current index. startPlayback already refreshes the current row; the full notify then
     * shows the newly added rows.
     */
    private fun observePlaylist() {
        videoPlaylistViewModel.gridArray.observe(hostActivity, Observer {
            gridArray.addAll(it)
            startPlayback()
            playlistAdapter.notifyDataSetChanged()
        })

    }

    /**
     * The touch listener checks isScreenLocked, so after this call taps do not bring the
     * controller back until unlockPlayer runs.
     */
    private fun lockPlayer() {
        exo_controller_view.hide()
        player_unlock_image_view.visibility = View.VISIBLE
        player_overflow_menu_image_view.visibility = View.GONE
        isScreenLocked = true
    }

    /**
     * Only requests landscape and swaps the toggle icons. Resizing the player and hiding the list
     * happen in onConfigurationChanged.
     */
    private fun enterFullscreen() {
        exo_fullscreen.visibility = View.GONE
        exo_normal_screen.visibility = View.VISIBLE
        requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        isFullscreen = true

    }

    private fun exitFullscreen() {
        exo_fullscreen.visibility = View.VISIBLE
        exo_normal_screen.visibility = View.GONE
        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        isFullscreen = false
    }


    /**
     * Maps the dialog row index to a speed: 0 to 0.25x, 1 to 0.5x, 2 to 1x, 3 to 1.25x and 4 to
     * 1.5x. The speed is stored in playbackSpeed first, so a later player rebuild keeps it. Any
     * other index changes nothing and leaves the dialog open.
     */
    private fun showPlaybackSpeedDialog() {
        val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
        AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
            "video_player_controller_open_playback_speed_selector",
            currentlyPlayingItem.postId, currentlyPlayingItem.videoUrl, playbackSource
        )

        val builder = AlertDialog.Builder(hostActivity, R.style.ThemeOverlay_App_MaterialAlertDialog)
        builder.setTitle(R.string.select_playback_speed)
            .setItems(R.array.playback_speed_array) { dialog, which ->
                when (which) {
                    0 -> {
                        playbackSpeed = 0.25f
                        setPlaybackSpeed(playbackSpeed);dialog.dismiss()
                    }
                    1 -> {
                        playbackSpeed = 0.5f
                        setPlaybackSpeed(playbackSpeed);dialog.dismiss()
                    }
                    2 -> {
                        playbackSpeed = 1f
                        setPlaybackSpeed(playbackSpeed);dialog.dismiss()
                    }
                    3 -> {
                        playbackSpeed = 1.25f
                        setPlaybackSpeed(playbackSpeed);dialog.dismiss()
                    }
                    4 -> {
                        playbackSpeed = 1.5f
                        setPlaybackSpeed(playbackSpeed);dialog.dismiss()
                    }
                }
            }
        val dialog : AlertDialog = builder.create()
        builder.show()
    }


    /**
     * Popup anchored to the overflow button with two handled entries: the speed dialog and opening
     * PlaylistActivity (watch later). The listener returns true for every item, so each click
     * counts as consumed.
     */
    private fun showOverflowMenu() {
        val wrapper = ContextThemeWrapper(
            this, R.style.Widget_NewsFeedApp_PopupMenu
        )
        val popupMenu = PopupMenu(wrapper, player_overflow_menu_image_view)
        val menuInflater = popupMenu.menuInflater
        menuInflater.inflate(R.menu.video_player_popup_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when {
                menuItem?.itemId == R.id.speed -> {
                    showPlaybackSpeedDialog()
                }
                menuItem?.itemId == R.id.watch_later -> {

                    val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
                    AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                        "video_player_controller_go_to_watch_later",
                        currentlyPlayingItem.postId,
                        currentlyPlayingItem.videoUrl,
                        playbackSource
                    )
                    val intent = Intent(hostActivity, PlaylistActivity::class.java)
                    startActivity(intent)
                }
            }
            true
        }
        popupMenu.show()
    }

    /**
     * Callers check that the current index is not the last one, since the index grows by one
     * without a bound check (index 2 of 5 becomes 3). The steps run in order: move the playing
     * flag, build a fresh IMA loader, release the old player, clear the resume point, then start
     * again.
     */
    private fun playNextVideo() {
        gridArray[currentlyPlayingVideoPosition].isPlaying = false
        currentlyPlayingVideoPosition++
        gridArray[currentlyPlayingVideoPosition].isPlaying = true
        playlistAdapter.notifyDataSetChanged()
        videoTitleTextView.text = gridArray[currentlyPlayingVideoPosition].title
        initImaAds()
        // releasePlayer saves the old video's window and position. The next two lines overwrite
        // them, so the new video starts from the beginning instead of the old position.
        releasePlayer()
        startWindowIndex = C.INDEX_UNSET
        startPositionMs = 0L
        startPlayback()
        // While a cast session is active, the local player stays paused so that only the remote
        // device plays.
        player?.playWhenReady = !isCastingActive
    }

    /**
     * Mirror of playNextVideo going back one item. The prev button only calls it when the index is
     * above 0.
     */
    private fun playPreviousVideo() {
        gridArray[currentlyPlayingVideoPosition].isPlaying = false
        currentlyPlayingVideoPosition--
        gridArray[currentlyPlayingVideoPosition].isPlaying = true
        playlistAdapter.notifyDataSetChanged()
        videoTitleTextView.text = gridArray[currentlyPlayingVideoPosition].title
        initImaAds()
        releasePlayer()
        startWindowIndex = C.INDEX_UNSET
        startPositionMs = 0L
        startPlayback()
        player?.playWhenReady = !isCastingActive
    }

    /**
     * resetPosition is true only when startWindowIndex is C.INDEX_UNSET (-1). In that case the
     * item plays from its default position. Otherwise the seek that startPlayback made before this
     * call is kept. resetState is false.
     */
    private fun preparePlayer(mediaSource: MediaSource) {
        player?.prepare(mediaSource, startWindowIndex == -1, false)
    }

    /**
     * Analytics label sent with every player event. It is "fabricate" by default and "playlist"
     * when setupViews sees the playlist extra.
     */
    private var playbackSource = "fabricate"

    /**
     * Util.inferContentType picks the source type from the URI, for example a .m3u8 path gives HLS
     * and an .mpd path gives DASH. Each branch records an analytics event and builds the matching
     * source with the same data source factory, tagged with the URI. A type outside the four
     * branches records an error event and throws, and the exception propagates out of
     * startPlayback.
     */
    private fun createMediaSource(uri: Uri): MediaSource {
        val userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(
            hostActivity,
            resources.getString(R.string.app_name)
        )
        val dataSourceFactory: DataSource.Factory
        // Cross-protocol redirects are allowed, so an http URL that redirects to https, or the
        // reverse, still loads.
        val httpDataSourceFactory = DefaultHttpDataSourceFactory(
            userAgent,
            null /* listener */,
            DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
            DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
            true /* allowCrossProtocolRedirects */
        )
        dataSourceFactory = DefaultDataSourceFactory(
            hostActivity,
            null /* listener */,
            httpDataSourceFactory
        )

        val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
        return when (val type = com.google.android.exoplayer2.util.Util.inferContentType(uri)) {
            C.TYPE_DASH -> {
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_media_source_dash",
                    currentlyPlayingItem.postId, currentlyPlayingItem.videoUrl, playbackSource
                )
                DashMediaSource.Factory(dataSourceFactory).setTag(uri).createMediaSource(uri)
            }
            C.TYPE_SS -> {
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_media_source_ss",
                    currentlyPlayingItem.postId, currentlyPlayingItem.videoUrl, playbackSource
                )
                SsMediaSource.Factory(dataSourceFactory).setTag(uri).createMediaSource(uri)
            }
            C.TYPE_HLS -> {
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_media_source_hls",
                    currentlyPlayingItem.postId, currentlyPlayingItem.videoUrl, playbackSource
                )
                HlsMediaSource.Factory(dataSourceFactory).setTag(uri).createMediaSource(uri)
            }
            C.TYPE_OTHER -> {
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_media_source_progressive",
                    currentlyPlayingItem.postId, currentlyPlayingItem.videoUrl, playbackSource
                )
                ProgressiveMediaSource.Factory(dataSourceFactory).setTag(uri).createMediaSource(uri)
            }
            else -> {
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_media_source_error",
                    currentlyPlayingItem.postId, currentlyPlayingItem.videoUrl, playbackSource
                )
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }


    /**
     * The position is saved before release because savePlaybackPosition reads it from the live
     * player. Setting the field to null makes the next startPlayback build a new player. It does
     * nothing when no player exists.
     */
    private fun releasePlayer() {
        player?.let {
            savePlaybackPosition()
            it.release()
            player = null
        }
    }

    /**
     * Called from onDestroy. It clears the resume point, using C.TIME_UNSET for the position.
     */
    private fun resetPlaybackState() {
        startWindowIndex = C.INDEX_UNSET
        startPositionMs = C.TIME_UNSET
    }

    /**
     * Handles two banners. The first is the bottom sticky banner, loaded only for menu types other
     * than TabBarMenu. The second is an in-content banner in middleAdLayout, built from the feeds
     * programmatic topAdConfig. Each exit without an ad records a failure reason. If the config
     * lookup throws, both "config_in_catch_block" and then "feed_config_disable" are recorded,
     * because adFeedConfig stays null. A config with isEnable false returns without any event.
     */
    private fun loadBannerAd() {

        // The menu type comes from menuConfig, so setupViews must assign menuConfig before calling
        // this.
        if (!menuConfig.type.equals("TabBarMenu", ignoreCase = true)) {
            stickyAdLayout.removeAllViews()
            stickyAdClass =
                AdClass(
                    stickyAdLayout,
                    hostActivity,
                    false,
                    "video_player Banner - bottom",
                    false
                )
            stickyAdClass?.getStickyBannerAd()


        }

        // Filled only from appAdsConfig, so loadAdsConfig has to run first or this path always
        // reports "feed_config_disable".
        var adFeedConfig: AdConfig? = null
        var pubmaticInContentAdUnitId = ""

        try {
            val adsConfig = appAdsConfig
            if (adsConfig != null) {
                adFeedConfig =
                    adsConfig.feedsAdsConfig?.programmaticAdsConfig?.topAdConfig
                val pubmaticTopAdConfig = pubmaticProgrammaticAdsConfig?.topAdConfig
                if (pubmaticTopAdConfig != null) {
                    pubmaticInContentAdUnitId = pubmaticTopAdConfig.adUnitID
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            AnalyticsHelper.getInstance(hostActivity)
                .trackAdFailureFromCodeIssue(
                    "banner",
                    VideoPlaylistActivity::class.java.simpleName,
                    "video_player Banner - in content",
                    "config_in_catch_block",
                    "banner_ad_failure"
                )
        }

        if (adFeedConfig == null) {
            AnalyticsHelper.getInstance(hostActivity)
                .trackAdFailureFromCodeIssue(
                    "banner",
                    VideoPlaylistActivity::class.java.simpleName,
                    "video_player Banner - in content",
                    "feed_config_disable",
                    "banner_ad_failure"
                )

            return
        }

        val adConfig: AdConfig = adFeedConfig
        if (adConfig.isEnable) {
            if (TextUtils.isEmpty(adConfig.adUnitID)) {
                AnalyticsHelper.getInstance(hostActivity)
                    .trackAdFailureFromCodeIssue(
                        "banner",
                        hostActivity.javaClass.name,
                        "video_player Banner-top",
                        "ad_unit_id_empty",
                        "banner_ad_failure"
                    )

                return
            }
            // The layout is hidden and emptied before the new banner view is added, so banners do
            // not stack on a reload.
            middleAdLayout.visibility = View.GONE
            // The config's width and height are truncated to whole numbers, for example 320.0 by
            // 50.0 gives AdSize(320, 50).
            val size = AdSize(adConfig.width.toInt(), adConfig.height.toInt())

            middleAdLayout.removeAllViews()

            hostActivity.runOnUiThread {
                WLLog.d(LOG_TAG, "fabricate ad Id : ${adConfig.adUnitID} pub: $pubmaticInContentAdUnitId")
                // The returned view is kept so that onPause, onResume and onDestroy can pause,
                // resume or destroy it according to its runtime type.
                bannerView = AdClass(
                    middleAdLayout,
                    hostActivity,
                    false,
                    "Banner-top",
                    false
                ).loadCustomSizeBanner(
                    size, adConfig.adUnitID,
                    adConfig.pubmaticAdUnitID,
                    null,
                    false,
                    true,
                    "Banner-top",
                    middleAdLayout,
                    null,
                    adConfig.adType
                )
            }
        }
    }

    /**
     * Reads platformConfig once, then copies its appAdsConfig on every call.
     * feedProgrammaticAdsConfig is filled only while it is still null, and a thrown exception
     * leaves it null.
     */
    private fun loadAdsConfig() {
        if (platformConfig == null) {
            platformConfig = AppConfiguration.getInstance().platFormConfig
        }
        platformConfig?.let { appAdsConfig = it.appAdsConfig }

        if (feedProgrammaticAdsConfig == null) {
            try {
                appAdsConfig?.let {
                    feedProgrammaticAdsConfig =
                        it.feedsAdsConfig?.programmaticAdsConfig
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }


    }

    /**
     * Reloads the IMA config on every call. If the lookup throws, the previous imaSdkAdsConfig is
     * kept. When the config enables IMA, any previous loader is released and replaced. When IMA is
     * disabled, the old loader stays, but startPlayback checks the flag again and does not attach
     * it.
     */
    private fun initImaAds() {
        try {
            val app = AppConfiguration.getInstance()
            imaSdkAdsConfig = app.platFormConfig.appAdsConfig.imaSdkAdsConfig
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (imaSdkAdsConfig != null) {
            if (imaSdkAdsConfig?.isImaAdsEnable!!) {
                isImaAdsEnabled = true
                imaAdsLoader?.release()
                // The callback only handles UI. The controller and overflow button are hidden
                // while an ad loads, plays, pauses, resumes or changes volume. They come back
                // after the ad ends or fails, but only on API 24 and up and outside
                // picture-in-picture.
                imaAdsLoader =
                    ImaAdsLoader.Builder(hostActivity).setVideoAdPlayerCallback(object :
                        VideoAdPlayer.VideoAdPlayerCallback {
                        override fun onBuffering(p0: AdMediaInfo?) {
                        }

                        override fun onContentComplete() {
                        }

                        override fun onAdProgress(
                            p0: AdMediaInfo?,
                            p1: VideoProgressUpdate?
                        ) {
                        }

                        override fun onEnded(p0: AdMediaInfo?) {
                            WLLog.d(LOG_TAG, "Ima Ads - onEnded()")

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (!isInPictureInPictureMode) {
                                    exo_controller_view.show()
                                    player_overflow_menu_image_view.visibility = View.VISIBLE
                                }
                            }

                        }

                        override fun onError(p0: AdMediaInfo?) {
                            val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
                            AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                                "video_player_controller_ad_error",
                                currentlyPlayingItem.postId,
                                currentlyPlayingItem.videoUrl,
                                playbackSource
                            )

                            WLLog.d(LOG_TAG, "Ima Ads - onError()")

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (!isInPictureInPictureMode) {
                                    exo_controller_view.show()
                                    player_overflow_menu_image_view.visibility = View.VISIBLE
                                }
                            }
                        }

                        override fun onLoaded(p0: AdMediaInfo?) {
                            val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
                            AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                                "video_player_controller_ad_loaded",
                                currentlyPlayingItem.postId,
                                currentlyPlayingItem.videoUrl,
                                playbackSource
                            )
                            exo_controller_view.hide()
                            player_overflow_menu_image_view.visibility = View.GONE
                            WLLog.d(LOG_TAG, "Ima Ads - onLoaded()")
                        }

                        override fun onPause(p0: AdMediaInfo?) {
                            exo_controller_view.hide()
                            player_overflow_menu_image_view.visibility = View.GONE
                            WLLog.d(LOG_TAG, "Ima Ads - onPause()")
                        }

                        override fun onPlay(p0: AdMediaInfo?) {
                            val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
                            AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                                "video_player_controller_ad_play",
                                currentlyPlayingItem.postId,
                                currentlyPlayingItem.videoUrl,
                                playbackSource
                            )

                            exo_controller_view.hide()
                            player_overflow_menu_image_view.visibility = View.GONE
                            WLLog.d(LOG_TAG, "Ima Ads - onPlay()")

                            if (AppConfiguration.getInstance().platFormConfig?.featuresConfig != null
                                && AppConfiguration.getInstance().platFormConfig?.featuresConfig?.evvolinConfig != null
                                && AppConfiguration.getInstance().platFormConfig!!.featuresConfig!!.evvolinConfig.isEvvolinEnable()
                            ) {
                                val activity =
                                    com.evvolin.activity.LiveTVFullScreenActivity()
                                activity.pausePlayerFromLiveTVFullScreenActivity()
                            }

                        }

                        override fun onResume(p0: AdMediaInfo?) {

                            exo_controller_view.hide()

                            player_overflow_menu_image_view.visibility = View.GONE
                            WLLog.d(LOG_TAG, "Ima Ads - onResume()")
                        }

                        override fun onVolumeChanged(p0: AdMediaInfo?, p1: Int) {
                            WLLog.d(LOG_TAG, "Ima Ads - onVolumeChanged()")
                            exo_controller_view.hide()
                            player_overflow_menu_image_view.visibility = View.GONE
                        }

                    }).build()
            }
        }
    }

    /**
     * Null when the Cast framework could not start, after onStop and after onDestroy. onStart
     * rebuilds it when it is null.
     */
    private var castPlayer: CastPlayer? = null
    private var sessionManager: SessionManager? = null
    /**
     * Created in setupViews, attached in onResume and removed in onPause.
     */
    private var sessionListener: SessionManagerListener<Session>? = null
    /**
     * True from the moment a cast session takes the current item until the session becomes
     * unavailable. While true, the local player stays paused and taps do not show the controller.
     */
    private var isCastingActive = false

    /**
     * Built in onCreate only on API 21 and up.
     */
    private lateinit var audioAttributes: AudioAttributes

    /**
     * Called from setupViews and again from onStart after onStop has released the cast player. On
     * failure castPlayer stays null, and each later cast call is skipped by its null checks.
     */
    private fun initCastContext() {

        // Without Google Play services the cast framework cannot start; the videos still play, without cast.
        try {
            val castContext = CastContext.getSharedInstance(hostActivity)
            sessionManager = castContext?.sessionManager
            sessionManager?.currentCastSession
            castPlayer = CastPlayer(castContext)
            CastButtonFactory.setUpMediaRouteButton(applicationContext, castImageView)
        } catch (e: RuntimeException) {
            WLLog.d(LOG_TAG, "Cast is not available: $e")
        }
    }

    /**
     * Builds a single buffered-stream queue item. Its title and cover image come from the current
     * item. The content type is VIDEO_UNKNOWN, so the receiver has to detect the format itself.
     */
    private fun buildCastMediaItem(uri: Uri): MediaQueueItem {
        val currentlyPlayingVideoItem = gridArray[currentlyPlayingVideoPosition]
        val movieMetadata =
            MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, currentlyPlayingVideoItem.title)
        movieMetadata.addImage(WebImage(Uri.parse(currentlyPlayingVideoItem.coverImage)))
        val mediaInfo =
            MediaInfo.Builder(uri.toString())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(MimeTypes.VIDEO_UNKNOWN)
                .setMetadata(movieMetadata)
                .build()
        return MediaQueueItem.Builder(mediaInfo).build()
    }

    /**
     * Called for every video that starts. If a session is already connected, the item at index 0
     * is replaced at once. The availability listener is registered again each time, so it captures
     * the latest item and a session that starts later loads the video shown now.
     */
    private fun loadCastItem(uri: Uri) {

        val item: MediaQueueItem = buildCastMediaItem(uri)

        if (castPlayer != null) {
            if (castPlayer!!.isCastSessionAvailable) {
                castPlayer?.removeItem(0);
                castPlayer?.loadItem(item, 0)
            }
        }

        /**
         * Played on Casting device
         */
        castPlayer?.setSessionAvailabilityListener(object :
            SessionAvailabilityListener {
            // Hands playback to the remote device at the local content position. For example,
            // local playback at 42000 ms continues remotely at 42000 ms, and without a local
            // player it starts at 0. The local player is paused before the load.
            override fun onCastSessionAvailable() {
                WLLog.d(LOG_TAG, "onCastSessionAvailable")

                if (castPlayer != null) {
                    val exoPlayer = player
                    val playbackPosition = if (exoPlayer == null)
                        0L
                    else {
                        val position = exoPlayer.contentPosition
                        exoPlayer.playWhenReady = false
                        position
                    }

                    castPlayer?.loadItem(
                        item,
                        0L.coerceAtLeast(playbackPosition)
                    )
                    isCastingActive = true
                }
            }

            // Takes playback back: the local player seeks to the remote content position and
            // resumes, and the casting label is hidden.
            override fun onCastSessionUnavailable() {
                WLLog.d(LOG_TAG, "onCastSessionUnavailable")

                if (castPlayer != null) {
                    player?.seekTo(castPlayer!!.contentPosition)
                    player?.playWhenReady = true
                }
                isCastingActive = false
                casting_text_view.visibility = View.GONE

            }
        })
    }

    /**
     * The listener only shows or hides casting_text_view. It shows the label on start and resume,
     * and hides it on end, start failure and suspension. The other callbacks just log.
     */
    private fun createSessionListener() {
        sessionListener = object : SessionManagerListener<Session> {
            override fun onSessionEnded(p0: Session?, p1: Int) {
                WLLog.d(LOG_TAG, "onSessionEnded()")
                casting_text_view.visibility  = View.GONE
            }

            override fun onSessionEnding(p0: Session?) {
                WLLog.d(LOG_TAG, "onSessionEnding()")

            }

            override fun onSessionResumeFailed(p0: Session?, p1: Int) {
                WLLog.d(LOG_TAG, "onSessionResumeFailed()")

            }

            override fun onSessionResumed(p0: Session?, p1: Boolean) {
                WLLog.d(LOG_TAG, "onSessionResumed()")
                casting_text_view.visibility  = View.VISIBLE

            }

            override fun onSessionResuming(p0: Session?, p1: String?) {
                WLLog.d(LOG_TAG, "onSessionResuming()")

            }

            override fun onSessionStartFailed(p0: Session?, p1: Int) {
                WLLog.d(LOG_TAG, "onSessionStartFailed()")
                casting_text_view.visibility  = View.GONE

            }

            override fun onSessionStarted(p0: Session?, p1: String?) {
                WLLog.d(LOG_TAG, "onSessionStarted()")
                casting_text_view.visibility  = View.VISIBLE

            }

            override fun onSessionStarting(p0: Session?) {
                WLLog.d(LOG_TAG, "onSessionStarting()")

            }

            override fun onSessionSuspended(p0: Session?, p1: Int) {
                WLLog.d(LOG_TAG, "onSessionSuspended()")
                casting_text_view.visibility  = View.GONE
            }
        }
    }

    /**
     * The order matters. The adapter must exist before observePlaylist, whose observer notifies
     * it. loadAdsConfig must run before loadBannerAd, which reads appAdsConfig. Cast setup comes
     * last. The click handlers all index gridArray at the current position, so they assume the
     * list has already arrived.
     */
    private fun setupViews() {
        menuConfig = AppConfiguration.getInstance(hostActivity).design.menuConfig

        if (intent != null) {
            if (intent.extras != null) {
                val playlistName = intent.getStringExtra("PLAYLIST_NAME")
                // Any extras bundle whose PLAYLIST_NAME differs from the empty string marks the
                // screen as opened from a playlist. The watch-later button is then hidden and
                // analytics are labelled "playlist".
                if (playlistName != "") {
                    addToWatchlistImageView.visibility = View.GONE
                    isPlaylistSource = true
                    playbackSource = "playlist"
                }
            }
        }

        // The adapter receives the shared gridArray and reports item clicks back to
        // onVideoPlayListItemClicked.
        playlistAdapter = VideoPlaylistAdapter(hostActivity, gridArray)
        playlistAdapter.setListener(hostActivity)
        val llm = LinearLayoutManager(hostActivity)
        llm.orientation = LinearLayoutManager.VERTICAL

        related_videos_recyclerview.layoutManager = llm
        related_videos_recyclerview.adapter = playlistAdapter
        related_videos_recyclerview.itemAnimator = DefaultItemAnimator()
        related_videos_recyclerview.addItemDecoration(
            DividerItemDecoration(
                related_videos_recyclerview.context,
                llm.orientation
            )
        )
        observePlaylist()
        player_overflow_menu_image_view.setOnClickListener {
            val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
            AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                "video_player_controller_open_options_menu",
                currentlyPlayingItem.postId,
                currentlyPlayingItem.videoUrl,
                playbackSource
            )
            showOverflowMenu()
        }

        player_unlock_image_view.setOnClickListener {
            val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
            AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                "video_player_controller_unlock",
                currentlyPlayingItem.postId,
                currentlyPlayingItem.videoUrl,
                playbackSource
            )
            unlockPlayer()
        }

        shareImageView.setOnClickListener {
            val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
            AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                "video_player_controller_share",
                currentlyPlayingItem.postId,
                currentlyPlayingItem.videoUrl,
                playbackSource
            )
            shareVideo(false)
        }


        whatsappShareImageView.setOnClickListener {
            val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
            AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                "video_player_controller_whatsapp_share",
                currentlyPlayingItem.postId,
                currentlyPlayingItem.videoUrl,
                playbackSource
            )
            shareVideo(true)
        }

        // Wraps the current item in a PlaylistVideos record and stores it through the view model.
        // On a playlist-sourced screen it only shows a message.
        addToWatchlistImageView.setOnClickListener {
            if (!isPlaylistSource) {
                val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_add_to_playlist_watchlater",
                    currentlyPlayingItem.postId,
                    currentlyPlayingItem.videoUrl,
                    playbackSource
                )
                val item = PlaylistVideos(
                    1, "",
                    gridArray[currentlyPlayingVideoPosition]
                )
                videoPlaylistViewModel.insertIntoPlaylist(item)
                Snackbar.make(
                    constraintLayout,
                    "Video successfully added to watch list.",
                    Snackbar.LENGTH_SHORT
                ).show()
            } else {
                Snackbar.make(constraintLayout, "Video already added in playlist", Snackbar.LENGTH_SHORT).show()
            }
        }
        // Keeps the overflow button in step with the controller's visibility.
        exo_controller_view.addVisibilityListener {
            if (it == View.VISIBLE) {
                player_overflow_menu_image_view.visibility = View.VISIBLE
            } else {
                player_overflow_menu_image_view.visibility = View.GONE
            }
        }

        loadAdsConfig()
        loadBannerAd()
        initImaAds()
        createSessionListener()
        initCastContext()
    }

    /**
     * Does nothing when no player exists. Callers keep the value in playbackSpeed, and
     * initializePlayer applies it to the next player.
     */
    private fun setPlaybackSpeed(playbackSpeed: Float) {
        val param = PlaybackParameters(playbackSpeed)
        player?.setPlaybackParameters(param)
    }

    /**
     * Sends "title shareUrl" as plain text, either through the chooser-less default handler or to
     * the single package set for the dedicated share button. When no app can handle the intent,
     * startActivity throws, and the catch shows "App not found".
     */
    private fun shareVideo(isWhatsApp: Boolean) {

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "${gridArray[currentlyPlayingVideoPosition].title} ${gridArray[currentlyPlayingVideoPosition].shareUrl}"
        )
        if (isWhatsApp)
            intent.setPackage("com.whatsapp")
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Snackbar.make(constraintLayout, "App not found", Snackbar.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * Reverses lockPlayer. It shows the controller and overflow button again and clears
     * isScreenLocked so taps work again.
     */
    private fun unlockPlayer() {

        exo_controller_view.show()
        player_unlock_image_view.visibility = View.GONE
        player_overflow_menu_image_view.visibility = View.VISIBLE
        isScreenLocked = false
    }


    /**
     * After the activity has left picture-in-picture, finishing removes this task (API 21 and up)
     * and starts the main screen in a fresh, cleared task. In that branch super.finish is not
     * called. Otherwise it finishes normally.
     */
    override fun finish() {
        if (shouldRestartTask) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask()
            }
            startActivity(Intent.makeRestartActivityTask(ComponentName(hostActivity, MainActivityNewDesign::class.java)))
        } else {
            super.finish()
        }
    }

    /**
     * Updates the title and marks the current item as playing.
     */
    private fun updateCurrentVideoUi() {
        val currentItem = gridArray[currentlyPlayingVideoPosition]
        videoTitleTextView.text = currentItem.title
        currentItem.isPlaying = true
        playlistAdapter.notifyItemChanged(startWindowIndex)
    }

    /**
     * Same switch sequence as playNextVideo, but for the row that was tapped: clear the old row's
     * flag, move the index, rebuild the ads loader and player, and start from the beginning.
     */
    override fun onVideoPlayListItemClicked(position: Int) {
        resetPlayingItem(currentlyPlayingVideoPosition)
        currentlyPlayingVideoPosition = position
        updateCurrentVideoUi()
        val currentlyPlayingItem = gridArray[position]
        initImaAds()
        releasePlayer()
        startWindowIndex = C.INDEX_UNSET
        startPositionMs = 0L
        startPlayback()
    }

    override fun onAdError(p0: AdErrorEvent?) {
        WLLog.d(LOG_TAG, p0?.error?.errorType.toString())
    }

    /**
     * The back key first leaves fullscreen. In picture-in-picture (API 24 and up) it brings the
     * launcher task forward instead of finishing, so the small window keeps playing. Otherwise it
     * finishes, which may restart the main task; see finish.
     */
    override fun onBackPressed() {
        if (isFullscreen) {
            exitFullscreen()
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInPictureInPictureMode) {
                    navToLauncherTask(hostActivity)
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    /**
     * Driven by the current resources orientation. Landscape gives the player 99% of the parent
     * height on a black background and hides the sticky ad and the scrolling list. Portrait
     * restores 40%, a white background and those views. isFullscreen is updated here as well, so a
     * physical rotation keeps the back key and the toggle icons consistent.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val gettingOrientation = resources.configuration.orientation
        if (gettingOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            exo_fullscreen.visibility = View.GONE
            exo_normal_screen.visibility = View.VISIBLE
            isFullscreen = true


            val constraintSet = run {
                ConstraintSet().apply { clone(constraintLayout) }
            }
            constraintSet.constrainPercentHeight(R.id.player_view, 0.99f)

            constraintSet.applyTo(constraintLayout)

            // Context.getColor exists only from API 23, so older devices keep the previous
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                constraintLayout.setBackgroundColor(hostActivity.getColor(R.color.black))
            }
            stickyAdLayout.visibility = View.GONE
            nestedScrollView.visibility = View.GONE

        } else {
            stickyAdLayout.visibility = View.VISIBLE
            exo_fullscreen.visibility = View.VISIBLE
            nestedScrollView.visibility = View.VISIBLE
            exo_normal_screen.visibility = View.GONE
            isFullscreen = false

            val constraintSet = run {
                ConstraintSet().apply { clone(constraintLayout) }
            }
            constraintSet.constrainPercentHeight(R.id.player_view, 0.40f)

            constraintSet.applyTo(constraintLayout)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                constraintLayout.setBackgroundColor(hostActivity.getColor(R.color.white))
            }
        }
    }

    /**
     * The layout is set before hostActivity and before setupViews, which reach views through
     * synthetic properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        WLLog.d(LOG_TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_playlist)
        hostActivity = this@VideoPlaylistActivity

        // finish only schedules closing, so the rest of onCreate still runs after the no-network
        // toast.
        if (!Helper.isNetworkAvailable(hostActivity)) {
            Toast.makeText(hostActivity, "No Network Found.", Toast.LENGTH_SHORT)
                .show()
            finish()
        }

        // The factory receives the "videos" parcelable list from the intent, or an empty list.
        // ViewModelProviders returns the existing model after a configuration change, and the
        // factory's list is used only when the model is first created.
        videoPlaylistViewModel = if (intent != null) {
            if (intent.hasExtra("videos")) {
                ViewModelProviders.of(
                    hostActivity,
                    ViewModelFactory(
                        hostActivity, intent.getParcelableArrayListExtra<FabricationModel>(
                            "videos"
                        )!!
                    )
                ).get(VideoPlaylistViewModel::class.java)

            } else {
                ViewModelProviders.of(
                    hostActivity,
                    ViewModelFactory(hostActivity, ArrayList())
                ).get(VideoPlaylistViewModel::class.java)
            }
        } else {
            ViewModelProviders.of(
                hostActivity,
                ViewModelFactory(hostActivity, ArrayList())
            ).get(VideoPlaylistViewModel::class.java)
        }

        val analyticsHelper = AnalyticsHelper.getInstance(hostActivity)
        analyticsHelper.trackPageView("VideoPlaylistActivity", hostActivity)

        // Runs after the view model is assigned, because setupViews starts observing it.
        this.setupViews()

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        val mAudioManager = hostActivity.getSystemService(AUDIO_SERVICE) as AudioManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
        }

        // Starts in portrait. The fullscreen button switches to landscape through
        // requestedOrientation.
        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT

    }

    /**
     * Clears the playing flag on one row and redraws only that row.
     */
    private fun resetPlayingItem(position: Int) {
        val resetItemPos = gridArray[position]
        resetItemPos.isPlaying = false
        playlistAdapter.notifyItemChanged(position)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_settings, menu)


        return true
    }

    /**
     * Ad views are destroyed according to their runtime type. A bannerView of any other type is
     * left alone. The cast player was already released in onStop, so here the reference is only
     * dropped.
     */
    override fun onDestroy() {
        WLLog.d(LOG_TAG, "onDestroy()")
        resetPlaybackState()
        stickyAdClass?.destroyPubmaticOrGoogleAdView()
        imaAdsLoader?.release()
        if (bannerView != null) {
            if (bannerView is AdView) {

                (bannerView as AdView).destroy()
            } else if (bannerView is POBBannerView) {

                (bannerView as POBBannerView).destroy()

            } else if (bannerView is InMobiBanner) {
                (bannerView as InMobiBanner).destroy()
            }
        }
        castPlayer = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar's up arrow follows the same path as the back key.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Pauses the ad views and detaches the cast session listener, which onResume attaches again.
     * On API 23 and below the player is also released here. On newer versions it keeps playing
     * while paused, for example in picture-in-picture, and onStop releases it.
     */
    override fun onPause() {
        WLLog.d(LOG_TAG, "onPause()")
        stickyAdClass?.pausePubmaticOrGoogleAdView()
        if (bannerView != null && bannerView is AdView) {
            (bannerView as AdView).pause()
        }

        sessionManager?.removeSessionManagerListener(sessionListener)
        if (Util.SDK_INT <= 23) {
            if (findViewById<PlayerView?>(R.id.player_view) != null) {
                player_view.onPause()
                player?.playWhenReady = false
            }

            releasePlayer()
        }
        super.onPause()
    }

    /**
     * Entering picture-in-picture hides the controls and the sticky ad. Leaving restores them and
     * sets shouldRestartTask, so the next finish rebuilds the main task.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        if (isInPictureInPictureMode) {
            exo_controller_view.hide()
            player_overflow_menu_image_view.visibility = View.GONE
            stickyAdLayout.visibility = View.GONE
        } else {
            player_overflow_menu_image_view.visibility = View.VISIBLE
            stickyAdLayout.visibility = View.VISIBLE
            shouldRestartTask = true
        }
    }

    override fun onResume() {
        WLLog.d(LOG_TAG, "onResume()")
        super.onResume()
        // On API 23 and below, a player that still exists is resumed. When onPause has already
        // released it, a new one is built at the saved window and position.
        if (Util.SDK_INT <= 23) {
            if (player != null) {
                player_view.onResume()
                player?.playWhenReady = true
                player?.seekTo(startWindowIndex, startPositionMs)
            } else {
                startPlayback()
            }
        }
        stickyAdClass?.resumePubmaticOrGoogleAdView()
        if (bannerView != null && bannerView is AdView) {
            (bannerView as AdView).resume()
        }

        // The listener is added on every resume and removed on every pause, so exactly one is
        // attached while the screen is in the foreground.
        sessionManager?.currentCastSession
        sessionManager?.addSessionManagerListener(sessionListener)
    }

    /**
     * onStop released the cast player, so it is rebuilt here. On API 24 and up the local player is
     * built or resumed here, matching the release in onStop. Older versions do this in onResume.
     */
    override fun onStart() {
        WLLog.d(LOG_TAG, "onStart()")
        super.onStart()
        if (castPlayer == null) initCastContext()
        if (Util.SDK_INT > 23) {
            if (player != null) {
                player?.playWhenReady = true
                player?.seekTo(startWindowIndex, startPositionMs)
            } else {
                startPlayback()
            }
        }
    }

    /**
     * On every API level, the row flag is cleared, the position is saved, and then the player and
     * the cast player are released. The next onStart or onResume rebuilds both at the saved window
     * and position.
     */
    override fun onStop() {
        WLLog.d(LOG_TAG, "onStop()")
        gridArray[currentlyPlayingVideoPosition].isPlaying = false
        playlistAdapter.notifyDataSetChanged()

        player?.let {
            player_view.onPause()
            savePlaybackPosition()
            it.playWhenReady = false
            it.release()
            player = null
        }
        castPlayer?.release()
        castPlayer = null
        super.onStop()
    }

    /**
     * Entering picture-in-picture needs API 26 and the system feature. The window takes the player
     * view's aspect ratio; for example, a 1080 by 608 view gives Rational(1080, 608). The platform
     * accepts only ratios between roughly 1:2.39 and 2.39:1.
     */
    override fun onUserLeaveHint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val hasPip = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
            if (hasPip) {
                val params = PictureInPictureParams.Builder()
                val x = player_view.width
                val y = player_view.height
                val aspectRatio = Rational(x, y)
                params.setAspectRatio(aspectRatio)
                enterPictureInPictureMode(params.build())
            }

        }
    }

    /**
     * Does nothing while the list is empty. When the list has items, the order is: build the
     * player, attach it to the view, seek to the saved point if one is set, update the current
     * row, build the source, hand the URL to cast, then prepare. For example, returning from
     * onStop with window 0 and 15000 ms seeks there first, and preparing with resetPosition false
     * keeps that point.
     */
    private fun startPlayback() {

        if (gridArray.isNotEmpty()) {
            initializePlayer()
            player_view.player = player
            if (startWindowIndex != C.INDEX_UNSET) {
                WLLog.d(
                    LOG_TAG,
                    "videoWork() seek startPosition: $startPositionMs " +
                            "currentlyPlayingVideoPosition: $currentlyPlayingVideoPosition, " +
                            "startWindow: $startWindowIndex, index: -1"
                )
                player?.seekTo(startWindowIndex, startPositionMs)
            }
            WLLog.d(
                LOG_TAG,
                "videoWork() not seek startPosition: $startPositionMs " +
                        "currentlyPlayingVideoPosition: $currentlyPlayingVideoPosition, " +
                        "startWindow: $startWindowIndex, index: -1"
            )
            val currentItem = gridArray[currentlyPlayingVideoPosition]
            videoTitleTextView.text = currentItem.title
            currentItem.isPlaying = true
            playlistAdapter.notifyItemChanged(currentlyPlayingVideoPosition)
            val uri = Uri.parse(currentItem.videoUrl)
            // The source is always built, so its type event is recorded even when the ad path
            // below plays the URL instead.
            val mediaSource = createMediaSource(uri)

            loadCastItem(Uri.parse(currentItem.videoUrl))

            // With IMA enabled, the video goes through a MediaItem carrying the ad tag. The
            // player's DefaultMediaSourceFactory then attaches imaAdsLoader. Without IMA, the
            // source built by createMediaSource is used, and no ads are inserted.
            if (imaAdsLoader != null && imaSdkAdsConfig != null) {
                if (imaSdkAdsConfig?.isImaAdsEnable!!) {
                    // The ads loader has to know the player before the player is prepared.
                    imaAdsLoader?.setPlayer(player)
                    // The configured adCode is used directly as the ad tag URI.
                    val adTagUri = Uri.parse(imaSdkAdsConfig!!.adCode)
                    val mediaItem: MediaItem = MediaItem.Builder()
                        .setUri(Uri.parse(currentItem.videoUrl))
                        .setAdTagUri(adTagUri)
                        .build()
                    // The same rule as preparePlayer applies: the position is reset only when no
                    // resume window is saved.
                    player!!.setMediaItem(mediaItem, startWindowIndex == C.INDEX_UNSET)
                    player!!.prepare()
                } else {
                    preparePlayer(mediaSource)
                }
            } else {
                preparePlayer(mediaSource)
            }

            // While casting, the prepared local player stays paused.
            player?.playWhenReady = !isCastingActive
        }
    }

    /**
     * Builds a player only when none exists. Its DefaultMediaSourceFactory asks the lambda for
     * imaAdsLoader at load time, so a loader replaced by initImaAds is picked up. The player view
     * hosts the ad overlay. After that, the controller buttons, the touch handler and the state
     * listener are wired on every call.
     */
    private fun initializePlayer() {

        WLLog.d(LOG_TAG, "initializePlayer")

        if (player == null) {
            WLLog.d(LOG_TAG, "player == null")

            val factory: DataSource.Factory = DefaultDataSourceFactory(
                this, com.google.android.exoplayer2.util.Util.getUserAgent(
                    this,
                    getString(R.string.app_name)
                )
            )
            val defaultMediaSourceFactory =
                DefaultMediaSourceFactory(factory)
                    .setAdsLoaderProvider { imaAdsLoader }
                    .setAdViewProvider(findViewById<PlayerView>(R.id.player_view))
            player = SimpleExoPlayer.Builder(this@VideoPlaylistActivity)
                .setMediaSourceFactory(defaultMediaSourceFactory)
                .build()
            setPlaybackSpeed(playbackSpeed)
        }
        exo_controller_view.player = player
        exo_controller_view.apply {
            // Inside apply, findViewById resolves on exo_controller_view, so these IDs must exist
            // in the controller layout. A missing one makes the non-null ImageButton assignment
            // throw.
            val btnLock: ImageButton = findViewById(R.id.exo_lock)
            val btnUnlock: ImageButton = findViewById(R.id.exo_unlock)
            val fullscreen: ImageButton =
                findViewById(R.id.exo_fullscreen)
            val normalScreen: ImageButton =
                findViewById(R.id.exo_normal_screen)
            val rew: ImageButton =
                findViewById(R.id.exo_rew)
            val ffwd: ImageButton =
                findViewById(R.id.exo_ffwd)
            val prev: ImageButton =
                findViewById(R.id.exo_prev)
            val next: ImageButton =
                findViewById(R.id.play_next)

            fullscreen.setOnClickListener {
                val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_fullscreen",
                    currentlyPlayingItem.postId,
                    currentlyPlayingItem.videoUrl,
                    playbackSource
                )

                // Toggles based on the orientation that was requested last: portrait goes
                // fullscreen, anything else returns to normal.
                if (SCREEN_ORIENTATION_PORTRAIT == requestedOrientation) {
                    enterFullscreen()
                } else {
                    exitFullscreen()
                }
            }

            normalScreen.setOnClickListener {
                val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_normal_screen",
                    currentlyPlayingItem.postId,
                    currentlyPlayingItem.videoUrl,
                    playbackSource
                )
                exitFullscreen()
            }

            btnLock.setOnClickListener {
                val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_lock",
                    currentlyPlayingItem.postId,
                    currentlyPlayingItem.videoUrl,
                    playbackSource
                )

                lockPlayer()

            }

            btnUnlock.setOnClickListener {
                val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_unlock",
                    currentlyPlayingItem.postId,
                    currentlyPlayingItem.videoUrl,
                    playbackSource
                )

                unlockPlayer()
            }

            prev.setOnClickListener {
                val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_play_previous",
                    currentlyPlayingItem.postId,
                    currentlyPlayingItem.videoUrl,
                    playbackSource
                )

                // Stops at index 0 with a message instead of moving below the start of the list.
                if (currentlyPlayingVideoPosition != 0) {
                    playPreviousVideo()
                } else {
                    Snackbar.make(
                        constraintLayout,
                        "You are at the beginning.",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }

            next.setOnClickListener {
                val currentlyPlayingItem = gridArray[currentlyPlayingVideoPosition]
                AnalyticsHelper.getInstance(hostActivity).trackVideoPlayerEvent(
                    "video_player_controller_play_next",
                    currentlyPlayingItem.postId,
                    currentlyPlayingItem.videoUrl,
                    playbackSource
                )

                // Stops at the last index, for example index 4 of 5 items, with a message instead
                // of moving past the end.
                if (currentlyPlayingVideoPosition != gridArray.size - 1) {
                    playNextVideo()
                } else {
                    Snackbar.make(
                        constraintLayout,
                        "You are at the end, no more videos found.",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // On touch-down the controller is hidden if it is visible. If it is hidden, it is shown
        // only when the screen is neither locked nor casting. Returning false lets the player view
        // handle the event as well.
        player_view.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (exo_controller_view.isVisible) {
                    exo_controller_view.hide()
                    player_view.hideController()
                } else {
                    if (!isScreenLocked && !isCastingActive) {
                        player_view.showController()
                        exo_controller_view.show()
                    }

                }

            }
            return@setOnTouchListener false
        }

        player?.apply {
            addListener(object : Player.EventListener {
                override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
                    WLLog.d(LOG_TAG, "onShuffleModeEnabledChanged $shuffleModeEnabled")
                }

                // Buffering shows the spinner and READY hides it. When the video ends, playback
                // moves to the next item unless the current one is the last.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> progress_bar.visibility = View.VISIBLE
                        Player.STATE_ENDED -> {
                            WLLog.d(LOG_TAG, "STATE_ENDED")
                            if (isImaAdsEnabled) {
                                if (currentlyPlayingVideoPosition != gridArray.size - 1)
                                    playNextVideo()
                            } else if (currentlyPlayingVideoPosition != gridArray.size - 1)
                                playNextVideo()
                        }
                        Player.STATE_IDLE -> {
                        }
                        Player.STATE_READY -> {
                            progress_bar.visibility = View.GONE
                            if (AppConfiguration.getInstance().platFormConfig?.featuresConfig != null
                                && AppConfiguration.getInstance().platFormConfig?.featuresConfig?.evvolinConfig != null
                                && AppConfiguration.getInstance().platFormConfig!!.featuresConfig!!.evvolinConfig.isEvvolinEnable()
                            ) {

                                val activity =
                                    com.evvolin.activity.LiveTVFullScreenActivity()
                                activity.pausePlayerFromLiveTVFullScreenActivity()
                            }

                        }
                    }
                }

                override fun onSeekProcessed() {
                    WLLog.d(LOG_TAG, "onSeekProcessed")
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                    WLLog.d(LOG_TAG, "onLoadingChanged $isLoading")
                }

                override fun onPositionDiscontinuity(reason: Int) {
                    WLLog.d(LOG_TAG, "onPositionDiscontinuity $reason")
                }

                override fun onRepeatModeChanged(repeatMode: Int) {
                    WLLog.d(LOG_TAG, "onRepeatModeChanged $repeatMode")
                }
            })
        }
    }

    /**
     * Stores the current window and the content position, clamped at 0. contentPosition leaves out
     * ad time, so resuming after an ad break returns to the same point in the video.
     */
    private fun savePlaybackPosition() {
        player?.let {
            val updateTrackSelectorParameters = it.playWhenReady
            startWindowIndex = it.currentWindowIndex
            val updateStartPosition = max(0L, it.contentPosition)
            startPositionMs = updateStartPosition
        }
    }
}
