/*
 * Shows one short news story as a looping, auto-playing video in a JW Player view, with the story
 * title and buttons for volume, sharing and WhatsApp sharing. The story and the player key travel
 * in the fragment's arguments and are read on each access. onCreateView captures the activity and
 * inflates the layout, then onViewCreated binds the views, wires the buttons and passes the
 * story's URL to initJWPlayer. The mute state lives in the shared ShortsFragment.isMuted flag,
 * which toggleMute flips and onResume re-applies. onPause, onResume and onDestroy pause, resume
 * and stop the player.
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
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.PlayerState
import com.jwplayer.pub.api.UiGroup
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.configuration.UiConfig
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.jwplayer.pub.view.JWPlayerView
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.textviews.TitleTextView

/**
 * The no-argument constructor lets the system recreate the fragment; the secondary constructor
 * stores its values in arguments so they survive that recreation.
 */
class ShortsJwFragment() : Fragment() {

    /**
     * requireArguments throws when no arguments are set, and the !! throws when the key is absent.
     */
    private val newsStory: NewsStory get() = requireArguments().getParcelable("newsStory")!!
    private val jwPlayerKey: String get() = requireArguments().getString("jwPlayerKey")!!

    constructor(newsStory: NewsStory, jwPlayerKey: String) : this() {
        arguments = Bundle().apply {
            putParcelable("newsStory", newsStory)
            putString("jwPlayerKey", jwPlayerKey)
        }
    }

    /**
     * Assigned in onCreateView; initJWPlayer and the share methods depend on it having run first.
     */
    private lateinit var activity: FragmentActivity
    private var playerView: JWPlayerView? = null
    private var player: JWPlayer? = null
    private var volumeButton: ImageButton? = null
    private var shareButton: ImageButton? = null
    private var whatsAppButton: ImageButton? = null
    var inflatedLL: LinearLayout? = null
    var progressBar: ProgressBar? = null
    private var titleView: TitleTextView? = null

    /**
     * Needs playerView and progressBar already bound. The spinner shown here stays until the
     * player reports STATE_READY.
     */
    private fun initJWPlayer(uri: Uri) {
        progressBar!!.visibility = View.VISIBLE
        WLLog.d("uri", "$uri")
        LicenseUtil.setLicenseKey(activity, jwPlayerKey)
        val jwPlayer = playerView!!.player
        player = jwPlayer
        // To keep the screen from locking we add the KeepScreenOnHandler.
        KeepScreenOnHandler(jwPlayer, activity.window)

        // Title and description are left empty; the story title is shown in titleView instead.
        val playlistItem = PlaylistItem.Builder()
            .file(uri.toString())
            .title("")
            .description("")
            .build()

        // A single-item playlist combined with repeat(true) below makes the one video loop.
        val playlist = mutableListOf<PlaylistItem>()
        playlist.add(playlistItem)

        val uiConfig = UiConfig.Builder()
            .hide(UiGroup.CONTROLBAR)
            .hide(UiGroup.CENTER_CONTROLS)
            .hide(UiGroup.CASTING_MENU)
            .hideAllControls()
            .build()

        // "fill" stretching scales the video to cover the view. autostart here and the play() call
        // below both request playback.
        val config = PlayerConfig.Builder()
            .playlist(playlist)
            .uiConfig(uiConfig)
            .autostart(true)
            .stretching("fill")
            .preload(true)
            .repeat(true)
            .build()

        player!!.setAnalyticsListener(
            object : AnalyticsListener {
            })

        player!!.setup(config)
        player!!.controls = false
        player!!.play()

        player!!.setAnalyticsListener(
            object : AnalyticsListener {
                override fun onPlaybackStateChanged(
                    eventTime: AnalyticsListener.EventTime,
                    state: Int
                ) {
                    // Only buffering and ready change the spinner; any other state, such as idle
                    // or ended, leaves it as it is.
                    when (state) {
                        Player.STATE_BUFFERING -> {
                            // The player is buffering (loading data). Show loading spinner.
                            progressBar!!.visibility = View.VISIBLE
                        }
                        Player.STATE_READY -> {
                            // The player is ready to play. Hide loading spinner.
                            progressBar!!.visibility = View.GONE
                        }
                    }
                }
            })

        // Set the toggle play/pause function to the player view
        playerView!!.setOnClickListener {
            // A tap anywhere on the video toggles between playing and paused.
            togglePlayPause(this, it)
        }
    }

    /**
     * Reads the player from the view rather than the field and does nothing when either is null.
     * Any state other than PLAYING, for example paused or idle, leads to play().
     */
    private fun togglePlayPause(shortsFragment: ShortsJwFragment, it: View) {
        playerView?.let {
            it.player?.let { player ->
                if (player.state == PlayerState.PLAYING) {
                    player.pause()
                } else {
                    player.play()
                }
            }
        }
    }

    /**
     * The branch tests the old flag, which is flipped only afterwards. If isMuted is false, the
     * volume becomes 0, the mute icon is shown, and isMuted ends up true. Because the flag is
     * shared, the change affects every fragment that reads it.
     */
    private fun toggleMute(shortsFragment: ShortsJwFragment, it: View) {
        if (ShortsFragment.isMuted) {
            playerView!!.player!!.setVolume(100)
            volumeButton!!.setImageResource(R.drawable.ic_volume_white)
        } else {
            playerView!!.player!!.setVolume(0)
            volumeButton!!.setImageResource(R.drawable.ic_volume_mute_white)
        }
        ShortsFragment.isMuted = !ShortsFragment.isMuted
    }

    private fun shareStory(shortsFragment: ShortsJwFragment, it: View) {
        Helper.sharePost(newsStory, activity, inflatedLL)
    }

    private fun shareToWhatsApp(shortsFragment: ShortsJwFragment, it: View) {
        // Same as shareStory, but passes the "whatsappShare" argument to Helper.sharePost.
        Helper.sharePost(newsStory, activity, inflatedLL, "whatsappShare")

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Captured here because onViewCreated, which runs next, starts the player and needs the
        // activity.
        activity = requireActivity()
        return inflater.inflate(
            R.layout.view_shorts_story,
            container, false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (playerView != null) {
                // The player is stopped before the view reference is dropped. Any exception here,
                // such as a null player, is caught and ignored.
                playerView!!.player!!.stop()
                playerView = null
            }
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    override fun onPause() {
        super.onPause()
        // Skips the pause when the view or its player is missing.
        if (playerView != null && playerView?.player != null) {
            playerView!!.player!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (playerView != null && playerView?.player != null) {
            playerView!!.player!!.play()

            // Re-applies the shared flag so that a mute change made while this fragment was paused
            // takes effect here.
            if (ShortsFragment.isMuted) {
                playerView!!.player!!.setVolume(0)
                volumeButton!!.setImageResource(R.drawable.ic_volume_mute_white)
            } else {
                volumeButton!!.setImageResource(R.drawable.ic_volume_white)
                playerView!!.player!!.setVolume(100)
            }
        }
    }

    /**
     * Views must be bound before initJWPlayer at the end, because it uses playerView and
     * progressBar.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playerView = view.findViewById(R.id.jWplayerView)
        volumeButton = view.findViewById(R.id.imgBtnVolume)
        playerView!!.visibility = View.VISIBLE
        inflatedLL = view.findViewById(com.indiaglobal.zee.R.id.inflatedLL)
        shareButton = view.findViewById(R.id.imgBtnShare)
        whatsAppButton = view.findViewById(R.id.imgBtnWhatsApp)
        progressBar = view.findViewById(R.id.progressBar)
        titleView = view.findViewById(R.id.tvTitle)

        titleView!!.text = newsStory.title

        volumeButton!!.setOnClickListener {
            toggleMute(this, it)
        }

        shareButton!!.setOnClickListener {
            shareStory(this, it)
        }

        whatsAppButton!!.setOnClickListener {
            shareToWhatsApp(this, it)
        }

        // The story's youTubeUrl is passed to the player as the file of its single playlist item.
        val uri = Uri.parse(newsStory.youTubeUrl)
        initJWPlayer(uri)
    }

}
