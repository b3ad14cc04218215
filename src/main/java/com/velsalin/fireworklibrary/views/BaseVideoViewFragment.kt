/*
 * Base for fragments that play one Video: subclasses supply the data-binding layout, and this
 * class pauses and resumes playerView by the video's encoded_id on start, stop, back presses, the
 * detail overlay and the action URL dialog. setVideo supplies the video and embed instance; until
 * it is called, mVideo is null and every playback call is skipped. It also builds share intents,
 * routes CTA clicks to FwSDK.ctaClickHandler or to a WebClientFragment dialog, and reports visitor
 * events. Coroutines run on the main dispatcher under a job that is cancelled when the view is
 * destroyed.
 */
package com.velsalin.fireworklibrary.views

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.VideoPlayerProperties
import com.velsalin.fireworklibrary.models.Video

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.json.JSONObject

import kotlin.coroutines.CoroutineContext

/**
 * playerView, progressBar and detailInfoLayout are not assigned in this class; while they stay
 * null, the steps that use them are skipped.
 */
internal abstract class BaseVideoViewFragment<B : ViewDataBinding?> : Fragment(), CoroutineScope, DetailInfoInterface {
    var enablePlayerFullScreen = false
    // Flag to indicate that we should auto scroll to next item when the playback of the current one is completed
    var autoPlayOnComplete = false
    var rootView: View? = null
    var viewDataBinding: B? = null
    var embedInstance: EmbedInstance? = null
    var mVideo: Video? = null
    var index = 0
    var playerView: VideoView? = null
    var progressBar: ProgressBar? = null
    var detailInfoLayout: ViewGroup? = null
    var enableShare = ObservableBoolean(true)
    val testId: Int by lazy { View.generateViewId() }
    /**
     * The value is fixed at first read, so every banner event from this fragment carries the same
     * banner_ad_id.
     */
    val ad_id: Long by lazy { System.currentTimeMillis() }
    /**
     * A cancelled job stays cancelled, so coroutines launched in this scope after onDestroyView
     * are cancelled at once.
     */
    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    @LayoutRes
    abstract fun getLayoutId(): Int
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        rootView = viewDataBinding!!.root
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.takeUnless { job.isCancelled }?.cancel()
    }

    fun onBackPressed(v: View) {
        embedInstance?.backType = "close"
        mVideo?.let { playerView?.pause(it.encoded_id) }
        // A full down/up pair is sent so the activity sees a complete Back key press and runs its
        // usual back handling after playback has been paused.
        requireActivity().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        requireActivity().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    override fun onStart() {
        super.onStart()
        mVideo?.let { playerView?.resume(it.encoded_id) }
    }

    override fun onStop() {
        super.onStop()
        mVideo?.let { playerView?.pause(it.encoded_id) }
    }

    /**
     * Undoes detailInfo: the progress bar returns, the overlay hides and playback resumes.
     */
    override fun performDismiss() {
        progressBar?.visibility = View.VISIBLE
        detailInfoLayout?.visibility = View.GONE
        mVideo?.let { playerView?.resume(it.encoded_id) }
    }

    override fun performShare(v: View, video: Video) {
        share(v, video)
        progressBar?.visibility = View.VISIBLE
        detailInfoLayout?.visibility = View.GONE
        mVideo?.let { playerView?.resume(it.encoded_id) }
    }

    fun setProgress(currentPosition: Int) {
        progressBar?.progress = currentPosition
    }

    fun setDuration(duration: Int) {
        progressBar?.max = duration
    }

    /**
     * Opens the detail overlay, sized to the player's full width and current height, and pauses
     * the video; performDismiss or performShare closes it again.
     */
    fun detailInfo(v: View) {
        progressBar?.visibility = View.GONE
        playerView?.let {
            detailInfoLayout?.layoutParams =
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it.height)
            mVideo?.let { video -> it.pause(video.encoded_id) }
        }

        if (activity != null) {
            detailInfoLayout
                    ?.setOnClickListener { view: View? -> onLayoutClicked(view) }
        }
        view?.findViewById<LinearLayout>(R.id.logoLayout)?.visibility =
                if (VideoPlayerProperties.branding) View.VISIBLE else View.GONE
        view?.findViewById<Button>(R.id.shareBtn)?.visibility =
                if (VideoPlayerProperties.share && enableShare.get()) View.VISIBLE else View.GONE
        detailInfoLayout?.visibility = View.VISIBLE
    }

    // Swallows clicks on the detail overlay
    private fun onLayoutClicked(v: View?) {
        return
    }

    fun onClickHandler(v: View) {
        // The tag carries the CTA value; a view without a tag does nothing.
        if (v.tag == null) return
        mVideo?.let {
            // If this call is unhandled proceed with default handling of action_url
            if (FwSDK.ctaClickHandler?.ctaClicked(v.tag as String, it.action_url) != true) {
                handleCta(v, it)

            }
            playerView?.reportCtaClicked()
        }
    }

    /**
     * Every event carries app_context_type and context; known types add their own fields, and any
     * other type is sent with those two only. For "ad:admob_banner_clicked", the payload gains
     * banner_ad_id from ad_id, _video_id (empty text when there is no video) and loop 0.
     */
    fun prepareVisitorEvents(eventType: String) {
        val json = JSONObject()
        json.put("app_context_type", "embed_player")
        json.put("context", embedInstance?.getContextByFeedType(embedInstance?.feedType))

        when (eventType) {
            "ad:admob_banner_displayed",
            "ad:admob_banner_closed",
            "ad:admob_banner_clicked" -> {
                json.put("banner_ad_id", ad_id.toString())
                json.put("_video_id", mVideo?.encoded_id ?: "")
                json.put("loop", 0)
            }
            "engagement:create_cta_impression" -> {
                json.put("_video_id", mVideo?.encoded_id ?: "")
                json.put("variant", mVideo?.variant ?: "")
                json.put("play_uid", embedInstance?.playUid)
            }
            "engagement:click_share_video" -> {
                json.put("oauth_app_uid", FwSDK.clientId)
                json.put("_video_id", mVideo?.encoded_id ?: "")
                json.put("variant", mVideo?.variant ?: "")
            }
            else -> {
            }
        }
        FwSDK.reportVisitorEvent(eventType, embedInstance, json)
    }

    fun share(v: View, video: Video) {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        i.putExtra(Intent.EXTRA_SUBJECT, "Watch this video by Firework")
        // playerUrl is preferred; web_share_url is used only when playerUrl is null.
        i.putExtra(Intent.EXTRA_TEXT, video.playerUrl ?: video.web_share_url)
        startActivity(Intent.createChooser(i, "Share video link!"))

        // The share is reported right after the chooser starts, whether or not the user finishes
        // sharing.
        prepareVisitorEvents("engagement:click_share_video")
        playerView?.reportSharedClicked()
        embedInstance?.reportShared(video.encoded_id)
    }

    fun handleCta(v: View, video: Video) {
        if (v.tag is String) {
            handleCta(video, v.tag as String)
        }
    }

    /**
     * Reports the click (the track URL if present, then the click_cta visitor event) and opens the
     * action URL dialog; with no action_url, only the reports happen.
     */
    fun handleCta(video: Video, tag: String) {
        video.trackUrl?.let { embedInstance?.actionClicked(video.encoded_id, it) }
        FwSDK.prepareVisitorEvents("engagement:click_cta", "embed_player", embedInstance, video)
        video.action_url?.let { showActionUrlDialog(childFragmentManager, it) }
    }

    private fun showActionUrlDialog(supportFragmentManager: FragmentManager, actionUrl: String?) {
        if (actionUrl == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString("action_url", actionUrl)
        val frag = WebClientFragment()
        // The listener resumes the video on dismiss and then clears itself, so the dialog no
        // longer refers to this fragment afterwards.
        frag.dialogDismissListener = object : WebClientFragment.DialogDismissListener {
            override fun onDismissed() {
                resumeVideo(mVideo)
                frag.dialogDismissListener = null
            }
        }
        frag.arguments = bundle
        // The dialog is shown with childFragmentManager and a hash of the URL as its tag; the
        // video is paused right after show is called.
        frag.show(supportFragmentManager, FwSDK.getHash(actionUrl))
        pauseVideo(mVideo)
    }

    private fun pauseVideo(video: Video?) {
        video?.encoded_id?.let { playerView?.pause(it) }
    }

    private fun resumeVideo(video: Video?) {
        video?.encoded_id?.let { playerView?.resume(it) }
    }

    /**
     * Stores the video, its index and the embed instance; nothing in this class reads index.
     */
    fun setVideo(video: Video, index: Int, embedInstance: EmbedInstance?) {
        this.index = index
        mVideo = video
        this.embedInstance = embedInstance
    }
}
