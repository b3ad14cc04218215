/*
 * Shows one Video in an ExoPlayer-backed player and plays it only while its encoded id matches the
 * id last emitted by the SDK's now-playing stream. setVideo must be called first: it inflates the
 * layout, picks a resize mode and URL, creates an EventReportingHelper and launches
 * loadVideoAsync, which prepares the tracker on the IO dispatcher and then starts playback on Main
 * if the video is still the one playing. Attaching subscribes to the now-playing and error
 * flowables, and the companion handlers start, stop or report on each event; detaching disposes
 * both subscriptions and releases the ExoPlayer. While playWhenReady is true, a runnable posted on
 * the view's handler polls position and duration about every 16 ms and feeds them to the listener
 * and the tracker.
 */
package com.velsalin.fireworklibrary.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.VideoPlayerProperties
import com.velsalin.fireworklibrary.models.Event
import com.velsalin.fireworklibrary.models.NowPlayingDataModel
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworkplayer.FireworkExoPlayer
import com.velsalin.fireworkplayer.FireworkPlayer

import io.reactivex.disposables.Disposable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Serves as its own CoroutineScope, so loadVideoAsync launches on the main dispatcher as a child
 * of job.
 */
class VideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs), CoroutineScope {

    private val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Stays non-null after the first inflation, so later setVideo calls reuse the same layout and
     * player instead of inflating again.
     */
    private var itemView: View? = null
    private var nowPlayingModel: NowPlayingDataModel? = null
    private var player: FireworkExoPlayer? = null

    /**
     * Mirrors the last value given to setPlayWhenReady; it keeps the progress loop running and
     * tells onNowPlayingEvent whether a switch to another video has to stop playback.
     */
    private var playWhenReady = false
    private var currentVideo: Video? = null
    /**
     * The id from the latest now-playing event; it is reset to empty on release, so no video
     * matches until the next event arrives.
     */
    private var nowPlayingEncodedId = ""
    private var embedInstance: EmbedInstance? = null
    private var nowPlayingDisposable: Disposable? = null
    private var errorDisposable: Disposable? = null
    private var listener: VideoPlaybackStatusListener? = null
    var playbackTracker: EventReportingHelper? = null
        private set
    /**
     * Set once the buffered percentage passes 65 and cleared whenever updatePlaybackState reports
     * buffering.
     */
    private var hasBuffered: Boolean = false
    private var encodedId: String? = null
    private var index = 0
    /**
     * Lets stopReporting call endReporting only while a reporting period is open, so two stops in
     * a row end it once.
     */
    private var reporting = false
    /**
     * Duration and position are copied from ExoPlayer, in milliseconds, by each progress tick once
     * the duration is known.
     */
    var duration: Long = 0
    var currentPosition: Long = 0
    /**
     * Becomes false after pause so that updatePlaybackState does not restart a video the caller
     * paused, even when a now-playing event names it.
     */
    private var shouldPlay = true


    /**
     * Resumes playback when the given id is the one now playing.
     */
    fun resume(encodedId: String) {
        // Requests for other ids are ignored, and so is any request before setVideo has run.
        if (currentVideo != null && nowPlayingEncodedId == encodedId) {
            shouldPlay = true
            reporting = true
            playbackTracker?.handleResume()
            // It can still do nothing if the view is not on screen at this moment.
            startPlayback()
        }
    }

    /**
     * Pauses playback when the given id is the one now playing.
     */
    fun pause(encodedId: String) {
        if (currentVideo != null && encodedId == nowPlayingEncodedId) {
            shouldPlay = false
            playbackTracker?.handlePause()
            pausePlayback()
        }
    }

    /**
     * Sets the video to be played by this view.
     * @param video Video to be played
     */
    fun setVideo(video: Video, index: Int, embedInstance: EmbedInstance?) {
        this.encodedId = video.encoded_id;
        this.currentVideo = video
        this.embedInstance = embedInstance
        this.index = index
        shouldPlay = true
        // Must run after currentVideo is assigned, because configurePlayer throws when
        // currentVideo is null.
        configurePlayer(context)
        playbackTracker = EventReportingHelper(context.applicationContext)
        playbackTracker?.embedInstance = embedInstance
        // Comparing with false means a true result, or a null from the safe call, starts loading;
        // only an explicit false skips it.
        if (playbackTracker?.setVideo(video, index) != false) {
            loadVideoAsync(video)
        }
        // When this video is already the one playing, the embed instance is told right away
        // instead of waiting for the next now-playing event.
        if (video.encoded_id == nowPlayingEncodedId && embedInstance != null) {
            embedInstance.nowPlaying(index, video)
        }
    }

    /**
     * Starts listening for now playing and playback error events.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        background = ColorDrawable(Color.BLACK)

        nowPlayingModel = FwSDK.nowPlayingDataModel
        FireworkPlayer.cache
        playbackTracker?.lastPlayTime = Int.MIN_VALUE
        subscribeToErrors()
        // Each attach begins paused and removes any pending progress tick; only a now-playing
        // event or resume turns playback on.
        setPlayWhenReady(false)
        // Subscribing after the pause above means an event delivered during subscription acts on a
        // paused player instead of being overridden by it.
        subscribeToNowPlaying()
    }

    /**
     * Stops listening to now playing events and releases the player.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the job's children stops any loadVideoAsync coroutine from touching the view
        // or player after detach, while the job stays usable for a later attach.
        job.cancelChildren()
        releaseResources()
    }

    /**
     * Use this method to take a snapshot of current frame of the player.
     */
    fun getBitmap(): Bitmap? {
        val view = this.findViewById<PlayerView>(R.id.player_view_texture).videoSurfaceView
        // The frame is only available when the player renders into a TextureView; any other
        // surface type gives null.
        return if (view is TextureView) view.bitmap
        else null
    }

    fun reportSharedClicked() {
        playbackTracker?.let {
            // The put changes the tracker's shared JSON object, so the progress value stays on it
            // for later events; the value is the position from the last progress tick.
            it.videoJSONObject.put("progress", currentPosition)
            FwSDK.videoEventListener?.event("video-share", it.videoJSONObject)
        }
    }

    fun reportCtaClicked() {
        playbackTracker?.let {
            it.videoJSONObject.put("progress", currentPosition)
            FwSDK.videoEventListener?.event("video-click-cta", it.videoJSONObject)
        }
        // The tracker's own CTA report runs after the SDK-level listener has been notified.
        playbackTracker?.reportCtaClick()
    }

    private fun subscribeToErrors() {
        // The flowable emits the failing URL, and handlePlaybackError compares it with this view's
        // file_url.
        errorDisposable =
            nowPlayingModel?.errorFlowable?.subscribe { url ->
                handlePlaybackError(this, url)
            }
    }

    private fun subscribeToNowPlaying() {
        // Both disposables are kept so that releaseResources can end the subscriptions on detach.
        nowPlayingDisposable = nowPlayingModel?.nowPlayingFlowable?.subscribe { s ->
            onNowPlayingEvent(this, s)
        }
    }

    // Re-posts the progress tick roughly once per frame while playing.
    private fun scheduleProgressUpdate() {
        if (playWhenReady) {
            // 1000L / 60 is 16 ms in integer division. handler is null while the view is detached,
            // so nothing is posted then.
            handler?.postDelayed(progressRunnable, 1000L / 60)
        }
    }

    private fun releaseResources() {
        // Clearing the id makes the now-playing comparisons in loadVideoAsync and
        // onNowPlayingEvent fail until a new event arrives.
        nowPlayingEncodedId = ""
        nowPlayingDisposable?.dispose()
        errorDisposable?.dispose()
        pausePlayback()
        currentVideo?.reported = true
        player?.let {
            // Only the inner ExoPlayer is released and set to null; the FireworkExoPlayer stays
            // attached to itemView, and later safe calls through exoPlayer do nothing.
            it.exoPlayer?.release()
            it.exoPlayer = null
        }
        playbackTracker?.cleanUp()
        // onNowPlayingEvent creates a new tracker if this view later becomes the one playing.
        playbackTracker = null
    }

    /**
     * A single Runnable instance is needed so that removeCallbacks in setPlayWhenReady can cancel
     * the pending post.
     */
    private val progressRunnable = Runnable {
        onProgressTick()
    }

    private fun stopReporting() {
        if (!reporting) return
        reporting = false
        playbackTracker?.endReporting()
    }

    private fun isVisibleOnScreen(): Boolean {
        val coordinates = Rect()
        val shown = getGlobalVisibleRect(coordinates)
        // The view must be at least partly visible, and the global left edge must lie in [0,
        // width); for example, with width 1080, left 0 counts as visible and left -540 does not.
        return shown && coordinates.left in 0 until width
    }

    private fun configurePlayer(context: Context) {

        val inflater = LayoutInflater.from(context)

        if (itemView == null) {

            itemView = inflater.inflate(R.layout.fw_videoview_item, this, true)
            // The FireworkExoPlayer is found as the parent of the inflated PlayerView; the cast
            // throws if the layout nests them differently.
            player = itemView?.findViewById<PlayerView>(R.id.player_view_texture)?.parent as FireworkExoPlayer
        }

        currentVideo?.let { video ->

            if (video.reveal_type != null) {
                player?.revealType = video.reveal_type.toString()
            }
            // The two frameless flags can never both be true; frameless plus autoplay sets only
            // autoPlayFrameless.
            player?.bFrameless = (video.video_type == "frameless" && !video.autoPlay)
            player?.autoPlay = video.autoPlay
            player?.autoPlayFrameless = video.autoPlay && video.video_type == "frameless"

            // In both branches autoplay is checked before frameless, so an autoplaying frameless
            // video gets ZOOM.
            if (FwSDK.DEVICE_TYPE == 0) {
                if (video.autoPlay) {
                    findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else if (video.video_type == "frameless") {
                    findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                } else if (video.height > video.width) {
                    if (!VideoPlayerProperties.fullScreenPlayer) {
                        if (FwSDK.displayStatusBar)
                            findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
                                AspectRatioFrameLayout.RESIZE_MODE_FIT
                        else {
                            findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
                                AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                        }
                        setConstraints(parent as ConstraintLayout)
                    } else findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM

                } else {
                    findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    if (!VideoPlayerProperties.fullScreenPlayer)
                        setConstraints(parent as ConstraintLayout)
                }
            } else {
                // Here landscape uses FIXED_WIDTH, portrait uses FIXED_HEIGHT and square uses FIT.
                if (video.autoPlay) {
                    findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else if (video.video_type == "frameless") {
                    findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                } else if (video.height > video.width) {
                    findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                } else if (video.width > video.height) {
                    findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                } else {
                    findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
            }

            // The URL is set last, after all flags and the resize mode have been applied.
            player?.setUrl(video.file_url)

        } ?: throw IllegalStateException("Attempt os initialize VideoPlayer without before setting video. Please use one of the setVideoMethods ")
    }

    private fun pausePlayback() {
        // The listener hears about the pause before the player's flags change.
        listener?.paused()
        player?.bPlay = false
        player?.exoPlayer?.playWhenReady = false
        stopReporting()
    }

    /**
     * Callbacks are removed before rescheduling, so at most one progress tick is pending even when
     * this is called repeatedly with true.
     */
    private fun setPlayWhenReady(value: Boolean) {
        playWhenReady = value
        player?.let {
            it.playWhenReady(playWhenReady)
            handler?.removeCallbacks(progressRunnable)
            if (playWhenReady) {
                scheduleProgressUpdate()

                it.exoPlayer?.let {
                    listener?.duration(it.duration)
                }
            }
        }
    }

    private fun loadVideoAsync(video: Video) {
        // The exception handler is added on top of Main plus job, so a failure in prepare goes to
        // that handler.
        launch(context = FwSDK.nabooExceptionHandler) {
            withContext(Dispatchers.IO) {
                // Preparation runs on the IO dispatcher, off the main thread.
                playbackTracker?.prepare(video)
            }

            withContext(Dispatchers.Main) {
                // If the now-playing id changed during preparation, nothing starts and only the
                // prepared state remains.
                if (video.encoded_id == nowPlayingEncodedId) updatePlaybackState()
            }
        }
    }

    private fun onProgressTick() {
        player?.let {
            it.exoPlayer?.let { player ->
                if (player.duration > 0) {
                    duration = player.duration
                    currentVideo?.duration = duration.toDouble()
                    playbackTracker?.videoDuration = player.duration
                    currentPosition = player.currentPosition
                    listener?.currentPosition(player.currentPosition)
                    // The tracker's emitter receives the current position paired with the loop
                    // count, with 0 used when there is no tracker.
                    playbackTracker?.progressEmitter?.onNext(
                        Pair(
                            player.currentPosition, playbackTracker?.loopCount ?: 0
                        )
                    )
                }

                if (player.bufferedPercentage > 65 && !hasBuffered) {
                    hasBuffered = true
                }
            }
        }
        // The tick always asks to reschedule, but scheduleProgressUpdate ends the loop once
        // playWhenReady is false.
        scheduleProgressUpdate()
    }

    private fun seekTo(position: Long) {
        player?.let {
            it.exoPlayer?.let { player ->
                player.seekTo(position)
            }
        }
    }

    private fun startPlayback() {
        // When the view is off screen, the listener is not notified and the player is not started.
        if (!isVisibleOnScreen()) {
            return
        }
        player?.let {
            it.exoPlayer?.let { player ->
                if (player.duration > 0) {
                    // playing is reported only once the duration is known, but
                    // setPlayWhenReady(true) runs either way.
                    listener?.playing()
                }
            }
        }
        setPlayWhenReady(true)
    }

    /**
     * buffering, playing and paused must be implemented; the other callbacks have empty defaults.
     */
    interface VideoPlaybackStatusListener {
        fun buffering()
        fun loading(loading: Boolean){}
        fun playing()
        fun paused()
        fun duration(duration: Long){}
        fun error(error: String){}
        fun completed(){}
        fun currentPosition(currentPosition: Long){}
    }

    fun addVideoPlaybackStatusListener(videoViewListener: VideoPlaybackStatusListener?) {
        this.listener = videoViewListener
        // The listener is also stored so that a tracker created later in onNowPlayingEvent can
        // receive it.
        playbackTracker?.setListener(listener)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The tracker sees every key event before normal dispatch, and the result still comes from
        // the superclass.
        playbackTracker?.handleEvent(event)
        return super.dispatchKeyEvent(event)
    }

    private fun updatePlaybackState() {
        // The video counts as playing only when the position is past 1000 ms: 1500 reports
        // playing, 0 reports buffering and clears hasBuffered.
        val isPlaying = player?.let {
            it.exoPlayer?.let { exoPlayer ->
                exoPlayer.currentPosition > 1000
            }
        } ?: false
        if (isPlaying) {
            listener?.playing()
        } else {
            hasBuffered = false
            listener?.buffering()
        }
        if (isVisibleOnScreen()) {
            if (shouldPlay) {
                setPlayWhenReady(true)
                // Every start triggered through this path rewinds to the beginning.
                seekTo(0)
                player?.addRotationListener(object : FireworkExoPlayer.RotationListener {
                    override fun rotated() {
                        currentVideo?.let { video ->
                            embedInstance?.reportRotated(video, player?.rotation?.toInt())
                        }
                    }
                })
            }
            // Reporting starts whenever the view is visible, even if shouldPlay left the player
            // paused.
            reporting = true
            // Makes the view able to take focus in touch mode so that key events can reach
            // dispatchKeyEvent.
            isFocusableInTouchMode = true
        }
    }

    companion object {
        private fun onNowPlayingEvent(view: VideoView, event: Event<*>) {
            // The cast throws if the event content is not a String; the id is read with
            // peekContent, while the check below also requires contentIfNotHandled to be non-null.
            view.nowPlayingEncodedId = event.peekContent() as String
            view.currentVideo?.let { video ->
                if (video.encoded_id == view.nowPlayingEncodedId && event.contentIfNotHandled != null) {
                    // The tracker is null after releaseResources, so it is rebuilt here with the
                    // current embed instance and listener.
                    if (view.playbackTracker == null) {
                        view.playbackTracker =
                            EventReportingHelper(view.context.applicationContext)
                        view.playbackTracker?.embedInstance = view.embedInstance
                        view.playbackTracker?.setListener(view.listener)
                    }

                    // A true result or a null from the safe call starts preparation; an explicit
                    // false goes straight to updatePlaybackState.
                    if (view.playbackTracker?.setVideo(video, view.index) != false) {
                        view.loadVideoAsync(video)
                    }  else {
                        view.updatePlaybackState()
                    }
                } else {
                    // Any other id, or an event whose content has already been handled, reports a
                    // pause; the player is stopped only if it was set to play.
                    view.listener?.paused()
                    if (view.playWhenReady) {
                        view.setPlayWhenReady(false)
                        view.stopReporting()
                    }
                }
            }
        }


        private fun handlePlaybackError(view: VideoView, url: String) {
            view.currentVideo?.let { video ->

                when {
                    // Only an error for this view's own URL is reported, as a visitor event and as
                    // a start-error event.
                    video.file_url == url -> {
                        val jsonObject = JSONObject()
                        jsonObject.put("app_context_type", "embed_player")
                        view.embedInstance?.run {
                            jsonObject.put(
                                "context", getContextByFeedType(feedType ?: FeedType.DISCOVER)
                            )
                        }

                        jsonObject.put("_video_id", view.encodedId ?: "")
                        jsonObject.put("play_uid", "unknown")
                        jsonObject.put("variant", view.currentVideo?.variant ?: "")
                        FwSDK.reportVisitorEvent(
                            "video_player:playback_error", view.embedInstance, jsonObject
                        )
                        view.playbackTracker?.let {
                            // A badge of "ad" selects the ad-specific event name.
                            FwSDK.videoEventListener?.event(
                                if (video.badge == "ad") "video-ad-start-error" else "video-start-error",
                                it.videoJSONObject
                            )
                        }
                    }
                    // An error for a different URL frees this view's ExoPlayer only if it is not
                    // playing; with a null player the comparison is false and nothing happens.
                    view.player?.bPlay == false -> {
                        view.player?.let {
                            it.exoPlayer?.stop()
                            it.exoPlayer?.release()
                            it.exoPlayer = null
                        }
                    }
                    else -> {
                    }
                }

            }
        }
    }

    private fun setConstraints(parent: ConstraintLayout) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(parent)
        // player_view is pinned to the parent's start, end and top, and its bottom is cleared so
        // the 9:16 width-to-height ratio sets the height: a width of 1080 gives 1920.
        constraintSet.connect(R.id.player_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        constraintSet.connect(R.id.player_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        constraintSet.connect(R.id.player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraintSet.clear(R.id.player_view, ConstraintSet.BOTTOM)
        constraintSet.setDimensionRatio(R.id.player_view, "9:16")

        // Without a status bar, the description and progress bar are pinned to the parent's
        // bottom.
        if (!FwSDK.displayStatusBar) {
            constraintSet.connect(
                R.id.description_container,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                0
            )
            constraintSet.connect(
                R.id.progress_bar,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                0
            )
        }
        constraintSet.applyTo(parent)
        // A layout pass is requested after the constraints are applied to the parent.
        requestLayout()
    }

}
