/*
 * Plays one short video story in a full-screen ExoPlayer view, with a title and buttons for mute,
 * share and WhatsApp share. The story travels as a Parcelable in the fragment arguments.
 * onViewCreated builds the player, picks a media source from the URI type through
 * buildMediaSource, loops it and wires the listeners. onPause and onResume pause and restart
 * playback, and onResume reapplies the mute state. onDestroy releases the player. The mute flag
 * lives in a companion field shared by every instance, so muting one story keeps later stories
 * muted.
 */
package com.ralvotor.whitelabel.ShortStory

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.textviews.TitleTextView

class ShortsFragment : Fragment {
    var playerView: PlayerView? = null
    var progressBar: ProgressBar? = null
    private lateinit var activity: FragmentActivity
    private var shareButton: ImageButton? = null
    private var whatsAppButton: ImageButton? = null
    private var volumeButton: ImageButton? = null
    private var titleView: TitleTextView? = null
    var inflatedLL: LinearLayout? = null
    /**
     * Read from the arguments on each access. It throws if no "newsStory" parcelable was stored,
     * as happens with the no-argument constructor when no arguments are set.
     */
    private val newsStory: NewsStory get() = requireArguments().getParcelable("newsStory")!!
    var player: SimpleExoPlayer? = null

    private fun buildMediaSource(uri: Uri, mediaDataSourceFactory: DefaultDataSourceFactory): MediaSource {
        // The type is guessed from the URI. A path ending in .m3u8 gives TYPE_HLS and .mpd gives
        // TYPE_DASH, while a plain .mp4 falls to TYPE_OTHER and gets a progressive source.
        @C.ContentType val type = Util.inferContentType(uri)
        when (type) {
            // DASH and SmoothStreaming sources are played through the default media source factory
            C.TYPE_DASH, C.TYPE_SS -> {
                return DefaultMediaSourceFactory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            }
            C.TYPE_HLS -> {
                val hlsExtractorFactory = DefaultHlsExtractorFactory()
                WLLog.d("Stories", "hls")
                return HlsMediaSource.Factory(mediaDataSourceFactory).setExtractorFactory(hlsExtractorFactory).createMediaSource(uri)
            }
            C.TYPE_OTHER -> {
                WLLog.d("Stories", "Other")
                return ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri)
            }
            else -> {
                // Any type not listed above aborts setup with an exception thrown out of
                // onViewCreated.
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    /**
     * The player volume and the icon are set from the current flag before it flips, so the icon
     * matches the volume just applied.
     */
    private fun toggleVolume(view: View?) {
        if (isMuted) {
            playerView!!.player!!.volume = 1f
            volumeButton!!.setImageResource(R.drawable.ic_volume_white)
        } else {
            playerView!!.player!!.volume = 0f
            volumeButton!!.setImageResource(R.drawable.ic_volume_mute_white)
        }
        isMuted = !isMuted
    }

    private fun shareStory(view: View?) {
        Helper.sharePost(newsStory, activity, inflatedLL)
    }

    private fun shareStoryToWhatsApp(view: View?) {
        Helper.sharePost(newsStory, activity, inflatedLL,"whatsappShare")
    }

    /**
     * Tapping the video surface flips playWhenReady, which pauses or resumes without reloading the
     * source.
     */
    private fun togglePlayPause(view: View) {
        player!!.playWhenReady = !player!!.playWhenReady
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Captured here because onViewCreated and both share handlers use it, so it must be set
        // before they run.
        activity = requireActivity()
        return inflater.inflate(R.layout.view_shorts_story, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses and releases through both the view's player reference and the field, and catches
        // any exception so destruction carries on.
        try {
            if (playerView != null) {
                playerView!!.player!!.pause()
                playerView!!.player!!.release()

                playerView!!.player = null
            }
            if (player != null) {
                player!!.pause()
                player!!.release()

                player = null
            }
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Stops audio and video once the fragment leaves the resumed state, for example when another
     * page takes over.
     */
    override fun onPause() {
        super.onPause()
        if (playerView != null && playerView!!.player != null) {
            playerView!!.player!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (playerView != null && playerView!!.player != null) {
            playerView!!.player!!.play()
            // Reapplied because another story may have changed the shared flag while this one was
            // paused.
            if (isMuted) {
                playerView!!.player!!.volume = 0f
                volumeButton!!.setImageResource(R.drawable.ic_volume_mute_white)
            } else {
                volumeButton!!.setImageResource(R.drawable.ic_volume_white)
                playerView!!.player!!.volume = 1f
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerView = view.findViewById(R.id.playerView)
        progressBar = view.findViewById(R.id.progressBar)
        shareButton = view.findViewById(R.id.imgBtnShare)
        whatsAppButton = view.findViewById(R.id.imgBtnWhatsApp)
        volumeButton = view.findViewById(R.id.imgBtnVolume)
        titleView = view.findViewById(R.id.tvTitle)
        // Passed to both share calls along with the story.
        inflatedLL = view.findViewById(com.indiaglobal.zee.R.id.inflatedLL)
        titleView!!.text = newsStory.title
        volumeButton!!.setOnClickListener { v: View? -> toggleVolume(v) }
        playerView!!.visibility = View.VISIBLE
        shareButton!!.setOnClickListener { v: View? -> shareStory(v) }
        whatsAppButton!!.setOnClickListener { v: View? -> shareStoryToWhatsApp(v) }
        // This first factory feeds only the player's default media source factory, which also
        // takes playerView as its ad view provider. The story itself plays from the source built
        // further down.
        val userAgent = Util.getUserAgent(activity, activity.getString(R.string.app_name))
        val mediaDataSourceFactory =
            DefaultDataSourceFactory(activity, userAgent)
        val defaultMediaSourceFactory = DefaultMediaSourceFactory(mediaDataSourceFactory)
                .setAdViewProvider(playerView)
        player = SimpleExoPlayer.Builder(activity)
                .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                .setMediaSourceFactory(defaultMediaSourceFactory).build()

        // The controller stays up on touch, shows automatically and hides after 500000 ms, about 8
        // minutes 20 seconds.
        playerView!!.setControllerHideOnTouch(false)
        playerView!!.setControllerAutoShow(true)
        playerView!!.setControllerShowTimeoutMs(500000)
        playerView!!.player = player
        // Applies the shared mute state before playback, so a new page starts at the same volume
        // the previous page left.
        if (isMuted) {
            playerView!!.player!!.volume = 0f
            volumeButton!!.setImageResource(R.drawable.ic_volume_mute_white)
        } else {
            volumeButton!!.setImageResource(R.drawable.ic_volume_white)
            playerView!!.player!!.volume = 1f
        }
        val userAgent2 = Util.getUserAgent(activity, activity.resources.getString(R.string.app_name))

        // Uses default connect and read timeouts and allows cross-protocol redirects, so an http
        // to https redirect is followed.
        val httpDataSourceFactory: DataSource.Factory = DefaultHttpDataSourceFactory(userAgent2,
                null /* listener */,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                true /* allowCrossProtocolRedirects */
        )
        // The wrapping factory serves non-HTTP URIs such as files or assets itself and delegates
        // http and https to the factory above.
        val mediaDataSourceFactory2: DataSource.Factory = DefaultDataSourceFactory(activity,
                null,
                httpDataSourceFactory)
        // The address comes from the story's youTubeUrl field, parsed as is, and buildMediaSource
        // infers its type from this URI.
        val videoUri = Uri.parse(newsStory.youTubeUrl)

        // The cast holds because mediaDataSourceFactory2 is built as a DefaultDataSourceFactory
        // just above.
        val videoSource = buildMediaSource(videoUri, (mediaDataSourceFactory2 as DefaultDataSourceFactory))
        // Plays the source five times in a row, after which playback ends.
        val loopingMediaSource = LoopingMediaSource(videoSource, 5)
        playerView!!.videoSurfaceView!!.setOnClickListener { v: View -> togglePlayPause(v) }
        // Only loads the source; playback begins when onResume calls play(), since nothing here
        // sets playWhenReady.
        player!!.prepare(loopingMediaSource)
        player!!.addListener(object : Player.EventListener {
            override fun onLoadingChanged(isLoading: Boolean) {

            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // The spinner shows only while buffering. INVISIBLE keeps its layout space rather
                // than collapsing it.
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar!!.visibility = View.VISIBLE
                } else {
                    progressBar!!.visibility = View.INVISIBLE
                }
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

            }

            override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

            }

            // Errors are ignored, so the spinner just follows whatever state the player reports.
            override fun onPlayerError(error: ExoPlaybackException) {

            }
        })
    }

    companion object {
        /**
         * Shared by all instances for the life of the process, so it survives page changes.
         */
        var isMuted = false
    }

    constructor() : super()

    /**
     * Storing the story in the arguments lets it survive recreation, when the framework uses the
     * no-argument constructor and restores the arguments Bundle.
     */
    constructor(newsStory: NewsStory) : super() {
        arguments = Bundle().apply { putParcelable("newsStory", newsStory) }
    }
}
