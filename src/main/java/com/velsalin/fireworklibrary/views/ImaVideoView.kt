/*
 * Hosts a FireworkExoPlayer inside a LinearLayout and ties its playback to the view's window
 * lifecycle. setVideo must be called first. It stores the video and listener, inflates the player
 * layout once, configures the player and schedules triggerStart on the main thread. triggerStart
 * turns play-when-ready on only when the view is on screen. Attaching to a window releases an idle
 * player and schedules the start again, while detaching cancels pending starts and releases the
 * underlying ExoPlayer.
 */
package com.velsalin.fireworklibrary.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.exoplayer2.ui.PlayerView
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworkplayer.FireworkExoPlayer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("ClickableViewAccessibility")
class ImaVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  LinearLayout(context, attrs), CoroutineScope {

  private var video: Video? = null
  private  var player: FireworkExoPlayer? = null
  private  var imaListener: FireworkExoPlayer.ImaListener? = null
  var duration: Long = 0
  private var playerLayout: View? = null
  private var playOnStart: Boolean = true
  /**
   * Combined with Dispatchers.Main in coroutineContext, so every launch from this view runs on the
   * UI thread under this one parent job.
   */
  private val job: CompletableJob = Job()
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + job

  /**
   * Releases the ExoPlayer only when a video is set, a player exists and bPlay is false. A player
   * still flagged as playing keeps its ExoPlayer; pausePlayer is what clears that flag.
   */
  private fun releasePlayer(){
    val videoV = video
    val p = player
    if (videoV != null && p != null && !p.bPlay) {
     (p.exoPlayer)?.stop()
     (p.exoPlayer)?.release()
     p.exoPlayer = null
   }
  }

  /**
   * Does nothing until setVideo has stored a video, so attaching before setVideo schedules no
   * start.
   */
  private fun resumeVideo() {
    video?.let {
      startPlaybackDelayed(it)
    }
  }

  /**
   * The listener is cleared and playback paused before the ExoPlayer is released and nulled. The
   * player object itself stays in place for a later setVideo.
   */
  private fun releaseResources() {
    removeImaAdListener()

    //player detach
    pausePlayer()
    player?.let {
      (it.exoPlayer)?.release()
      it.exoPlayer = null
    }
  }

  /**
   * getGlobalVisibleRect gives window coordinates. With width 1080, a left edge at 0 or 300 counts
   * as visible, while 1080 or a negative left does not. A zero width makes the range empty, so the
   * result is false.
   */
  private fun isVisibleOnScreen(): Boolean {
    val rect = Rect()
    val shown = getGlobalVisibleRect(rect)
    return shown && rect.left in 0..(width - 1)
  }

  /**
   * Throws IllegalStateException if no video has been set. On device type 0, a video that is
   * neither autoplay nor frameless also needs this view's own parent to be a ConstraintLayout.
   */
  private fun setupPlayer(context: Context) {
    // Inflate the layout only once
    if (playerLayout == null) {
      playerLayout =  LayoutInflater.from(context).inflate(R.layout.fw_ima_videoview, this, true)
      // The FireworkExoPlayer is the parent of imaPlayerView in the inflated layout, and a missing
      // imaPlayerView throws NullPointerException. The listener is handed to the player only here,
      // on first inflation.
      val parent : ViewParent = findViewById<PlayerView>(R.id.imaPlayerView)?.parent ?: throw NullPointerException("null cannot be cast to non-null type com.velsalin.fireworkplayer.FireworkExoPlayer")
      player = parent as FireworkExoPlayer
      imaListener?.let {
        if (player != null) {
          parent.setImaListener(it)
        }
      }
    }

    video?.let {
      it.reveal_type?.let {t ->
        player?.revealType = t.toString()
      }
      // Example: a frameless video with autoPlay false gets bFrameless true and autoPlayFrameless
      // false. With autoPlay true, the two values swap.
      player?.bFrameless = (it.video_type == "frameless") && !it.autoPlay
      player?.autoPlay = it.autoPlay
      player?.autoPlayFrameless = it.autoPlay && it.video_type == "frameless"

      // The first matching case picks the resize mode, checked in order: autoPlay, frameless,
      // portrait, landscape. On device type 0 the autoPlay case sets player_view_texture rather
      // than imaPlayerView.
      if (FwSDK.DEVICE_TYPE == 0) {
        if (it.autoPlay){
          findViewById<PlayerView>(R.id.player_view_texture).resizeMode = com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        } else if (it.video_type == "frameless") {
          findViewById<PlayerView>(R.id.imaPlayerView).resizeMode =
            com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else if (it.height > it.width) {
          findViewById<PlayerView>(R.id.imaPlayerView).resizeMode =
            com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT

          // Here parent is this view's own parent; the local val of the same name is out of scope.
          setConstraints(parent as ConstraintLayout)
        } else { //width>height
          findViewById<PlayerView>(R.id.imaPlayerView).resizeMode =
            com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
          setConstraints(parent as ConstraintLayout)
        }
      } else { // other device types
        if (it.autoPlay){
          findViewById<PlayerView>(R.id.imaPlayerView).resizeMode =
            com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        } else if (it.video_type == "frameless") {
          findViewById<PlayerView>(R.id.imaPlayerView).resizeMode =
            com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        } else if (it.height > it.width) {
          findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
            com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
        } else if (it.width > it.height){ //width>height
          findViewById<PlayerView>(R.id.player_view_texture).resizeMode =
            com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        } else {
          findViewById<PlayerView>(R.id.imaPlayerView).resizeMode =
            com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
      }

      // The same file_url is given both as the IMA URL and as the player URL.
      player?.setImaUrl(it.file_url)
      player?.let { p ->
        p.setUrl(it.file_url)
      }
    } ?: throw IllegalStateException("Attempt os initialize VideoPlayer without before setting video. Please use one of the setVideoMethods ")

  }


  /**
   * Clearing bPlay also lets a later releasePlayer free the ExoPlayer.
   */
  private fun pausePlayer(){
    player?.bPlay = false
    (player?.exoPlayer)?.playWhenReady = false
  }

  private fun applyPlayWhenReady(bPlay: Boolean) {
    player?.playWhenReady(bPlay)
  }

  /**
   * launch dispatches through Dispatchers.Main, so triggerStart runs in a later main-thread turn,
   * not synchronously inside setVideo or onAttachedToWindow.
   */
  private fun startPlaybackDelayed(video: Video){
    launch {
      withContext(Dispatchers.Main) {
        triggerStart()
      }
    }
  }

  /**
   * Sets a black background, releases an idle player and turns play-when-ready off. It then
   * schedules triggerStart again, so playback resumes only if the view is visible.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    background = ColorDrawable(Color.BLACK)

    releasePlayer()
    applyPlayWhenReady(false)
    resumeVideo()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Cancelling the job's children stops any pending triggerStart launched by startPlaybackDelayed;
    // the job itself stays active, so launches after a reattach still run.
    job.cancelChildren()
    releaseResources()
  }

  private fun setConstraints(parent: ConstraintLayout){
    val constraintSet = ConstraintSet()
    constraintSet.clone(parent)

    //lock the height of view and keep to match the constraint to the parent
    constraintSet.connect(R.id.player_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
    constraintSet.connect(R.id.player_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
    constraintSet.connect(R.id.player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
    constraintSet.clear(R.id.player_view, ConstraintSet.BOTTOM)

    // With start and end pinned and bottom cleared, the 9:16 ratio derives height from width: 1080
    // px wide gives 1920 px tall.
    constraintSet.setDimensionRatio(R.id.player_view, "9:16")
    constraintSet.applyTo(parent)

    requestLayout()
  }

  fun removeImaAdListener(){
    imaListener = null
  }

  /**
   * Each call resets playOnStart and reconfigures the existing player, inflating the layout only
   * on the first call.
   */
  fun setVideo(video: Video,
                           imaAdListener: FireworkExoPlayer.ImaListener
                          )
  {
    imaListener = imaAdListener
    this.video = video
    playOnStart = true
    setupPlayer(context)
    startPlaybackDelayed(video)
  }

  /**
   * Playback is enabled only if the view passes isVisibleOnScreen when this runs. An off-screen
   * view stays paused until triggerStart is called again.
   */
  fun triggerStart() {
    if (player?.exoPlayer == null || player?.exoPlayer?.currentPosition!! > 1000) {
    }
    //Check isVisibleOnScreen
    if(isVisibleOnScreen()){
      if (playOnStart) {
        applyPlayWhenReady(true)
      }
      // Set only when the view is visible, so it becomes focusable in touch mode once it has been
      // shown.
      isFocusableInTouchMode = true
    }
  }

}
