/*
 * Hosts an IMA ad view and decides, once its video becomes the now-playing one, whether to start
 * the ad or skip it. setVideo must run before the view is created so onCreateView can pass the
 * video, and this fragment as its ImaListener, to the ImaVideoView. onViewCreated subscribes to
 * now-playing events, and the first matching event launches loadIMA on the main thread, which
 * polls the adLoaded and adError flags set by the listener callbacks. Ad errors, timeouts,
 * completion and skip clicks all end in SkipImaListener.onSkipIma.
 */
package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.databinding.FwFragmentImaViewBinding
import com.velsalin.fireworklibrary.models.Event
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworkplayer.FireworkExoPlayer
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ImaViewFragment: Fragment(), CoroutineScope, FireworkExoPlayer.ImaListener {
    private var videoId: String? = null
    private var video: Video? = null
    private var embedInstance: EmbedInstance? = null
    lateinit var binding: FwFragmentImaViewBinding
    var rootView: View? = null
    private var imaVideoView: ImaVideoView? = null
    private var skipImaListener: SkipImaListener? = null
    private var adLoaded = false
    private var adError = false
    private val job: CompletableJob = Job()
    val handler = Handler(Looper.getMainLooper())
    private var subscription: Disposable? = null

    /**
     * Acts only when the event names this fragment's video and contentIfNotHandled yields a value,
     * so an already consumed event cannot start a second load. It then resets the embed's
     * videoCountSinceAdPlayed and disposes the subscription, so later now-playing events are
     * ignored for this view.
     */
    private fun handleNowPlayingEvent(fragment: ImaViewFragment, event: Event<String?>) {
        if (event.peekContent() == fragment.videoId) {
            event.contentIfNotHandled?.let {
                fragment.launch { loadIMA() }
                fragment.embedInstance?.videoCountSinceAdPlayed = 0 // reset counter
                fragment.subscription?.dispose()
            }
        }
    }

    /**
     * Cancelling job's children in onDestroyView also cancels a loadIMA that is still polling.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    // Waits up to five seconds for the ad to either load or fail
    suspend fun loadIMA() {
        // Flags are checked at 0 to 4 seconds. If neither is set by the last check, the ad is
        // skipped.
        for (i in 0..4) {
            // If both flags are set, the error wins and the ad is skipped rather than started.
            if (adError || adLoaded) {
                if (adError) {
                    skipImaListener?.onSkipIma()
                } else {
                    imaVideoView?.triggerStart()
                }
                break
            } else {
                delay(1000)
            }
        }
        // The loop delays once more after its fifth check, so this last read comes at about five
        // seconds. After a break it is false, so the listener is not called twice.
        if (!adError && !adLoaded) {
            skipImaListener?.onSkipIma()
        }

    }

    override fun onAdComplete() {
        skipImaListener?.onSkipIma()
    }

    /**
     * Only sets a flag, and loadIMA sees it at its next one-second check.
     */
    override fun onAdError() {
        adError = true
    }

    override fun onAdLoaded() {
        adLoaded = true
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fw_fragment_ima_view,
            container,
            false
        )
        binding.executePendingBindings()
        rootView = binding.root
        if(rootView != null) {
            imaVideoView = rootView!!.findViewById(R.id.imaVideoView)
        }
        // Video stays null unless setVideo ran before this point, and then the ImaVideoView gets
        // neither video nor listener.
        video?.let {video->
            imaVideoView?.setVideo(video, this)
        }


        return rootView
    }
    override fun onDestroyView() {
        // Clearing the listener and cancelling pending coroutines first keeps a polling loadIMA or
        // a late callback from skipping after the view is gone.
        skipImaListener = null
        // Only the children are cancelled, so job stays active and launch still works if the view
        // is recreated.
        job.cancelChildren()
        handler.removeCallbacksAndMessages(null)
        binding.eventHandler = null
        imaVideoView?.removeImaAdListener()

        imaVideoView = null
        rootView = null
        subscription?.dispose()
        super.onDestroyView()
    }
    override fun onSkipClick() {
        skipImaListener?.onSkipIma()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            val fragment = this
            // Disposed by the first matching event or in onDestroyView, whichever comes first.
            subscription = FwSDK.nowPlayingDataModel.nowPlayingFlowable.subscribe { event ->
                this.handleNowPlayingEvent(fragment, event)
            }
    }

    fun setSkipImaListener(skipImaListener: SkipImaListener) {
        this.skipImaListener = skipImaListener
    }

    fun setVideo(video: Video, videoId: String, embedInstance: EmbedInstance?) {
        this.video = video
        this.videoId = videoId
        this.embedInstance = embedInstance
    }

    interface SkipImaListener {
        fun onSkipIma()
    }

}
