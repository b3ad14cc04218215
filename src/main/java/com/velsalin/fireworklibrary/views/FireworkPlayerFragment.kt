/*
 * Hosts a full-screen swipeable video player: a ViewPager backed by a PlaybackAdapter pages
 * through videos from a feed, and taps on the right or left of the screen step forward or back.
 * Setup waits on readyState, which turns true only after setParameters has marked the feed ready
 * and onViewCreated has marked the view ready; ads are then subscribed and the feed is either
 * shown or fetched. Each page change schedules playVideoAt, which records the current video,
 * informs the embed instance and triggers loadFeed once the position runs far enough past the last
 * request. Lifecycle hooks pause and resume playback and release the Rx subscriptions, pending
 * handler callbacks and the coroutine job.
 */
package com.velsalin.fireworklibrary.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.MobileAds
import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.SdkStatus
import com.velsalin.fireworklibrary.VideoPlayerProperties
import com.velsalin.fireworklibrary.adapters.PlaybackAdapter
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.FeedResult
import com.velsalin.fireworklibrary.models.Video

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class FireworkPlayerFragment : Fragment(), CoroutineScope {

    /**
     * Starting page; clamped to at least 0 before it is used to position the pager.
     */
    var currentPos = 0
    /**
     * Holds lastRequestIndex from before the latest prefetch, so loadFeed can roll back when a
     * request yields no videos and a later page can retry.
     */
    var resetPosition: Int = 0
    /**
     * Position at which the last prefetch was triggered; shouldPrefetch measures distance from it.
     */
    var lastRequestIndex = 0
    var rootView: View? = null
    var videoFeed: AbstractVideoFeed? = null
    var feedId = 0
    var enablePreroll = false
    var enableShare = true
    /**
     * MIN_VALUE means no page has been selected yet, so the first onPageSelected is treated as
     * "first" rather than next or previous.
     */
    var lastPosition = Integer.MIN_VALUE

    private var errorView: TextView? = null
    private var viewPager: FireworkViewPager? = null
    private var tooltipLayout: ConstraintLayout? = null
    private var gestureDetector: GestureDetector? = null

    var disposable: Disposable? = null
    var autoPlayDisposable: Disposable? = null
    var embedInstance : EmbedInstance? = null

    /**
     * Filled by pausePlayback and replayed by startPlayback, which then sets it to -1, so a
     * repeated startPlayback takes the pause branch of playVideoAt.
     */
    private var pausedPosition = 0
    val handler: Handler = Handler(Looper.getMainLooper())
    val adapter by lazy { PlaybackAdapter(childFragmentManager) }
    /**
     * Reset when the gesture detector is built, so taps within the first second after setup are
     * ignored too.
     */
    private var lastTapTime : Long = Long.MIN_VALUE

    private val feedReady = MutableLiveData<Boolean>()
    private val viewReady = MutableLiveData<Boolean>()
    var destroySession: Boolean = true
    /**
     * Parent of every coroutine launched through this scope; cancelling it in onDestroy stops any
     * pending loadFeed or feedReady work.
     */
    private val job: CompletableJob = Job()

    // Becomes true once the feed parameters are set and the view has been created
    private val readyState = MediatorLiveData<Boolean>().apply {
        // These captured locals keep the latest value of each source, so the mediator can emit
        // their AND whichever source changes; null emissions are skipped.
        var initialized = false
        var inflated = false
        addSource(feedReady) { data ->
            data?.let {
                initialized = it
                updateReadyState(this, initialized, inflated)
            }
        }
        addSource(viewReady) { data ->
            data?.let {
                inflated = it
                updateReadyState(this, initialized, inflated)
            }
        }
    }

    /**
     * Coroutines run on the main thread, which lets loadFeed and feedReady touch the adapter and
     * pager directly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    /**
     * Disposing first keeps repeated ready events from stacking subscriptions; with no embed
     * instance the field simply becomes null.
     */
    private fun subscribeAds() {
        disposable?.dispose()
        disposable = embedInstance?.adObservable?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe { ad ->
                handleAd(ad)
            }
    }

    /**
     * For a video ad the global FwSDK.videoAd is used, and nothing happens if it is null. When
     * dedupDirectAds is not true (false or no config), the ad is always set; only when it is true
     * is an already played encoded_id skipped, clearing adRequested instead. Other ad types go
     * straight to the adapter.
     */
    private fun handleAd(ad: AdModel) {
        if (ad.adType == AdType.VIDEO_AD) {
            val videoAd = FwSDK.videoAd
            if (videoAd != null) {
                val dedupeAds =
                    embedInstance?.getAdConfig()?.dedupDirectAds != true
                val adPlayedPreviously =
                    embedInstance?.playedAds?.contains(videoAd.encoded_id) == true
                if (dedupeAds) {
                    adapter.setAd(videoAd)
                } else {
                    if (adPlayedPreviously) {
                        embedInstance?.adRequested = false
                    } else {
                        adapter.setAd(videoAd)
                    }
                }

            }
        } else {
            adapter.setAd(ad)
        }

    }

    /**
     * Advances one page when the video on the current page finishes; completions for other
     * positions are ignored, and so is everything when the activity is null, destroyed or
     * finishing.
     */
    private fun subscribeAutoPlay() {

        if (!VideoPlayerProperties.autoPlayOnComplete) return

        autoPlayDisposable =
            FwSDK.nowPlayingDataModel.playbackCompletedFlowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { videoPosition ->
                    if (activity?.isDestroyed != false || activity?.isFinishing != false) return@subscribe
                    val currentVP = viewPager?.currentItem ?: 0
                    if (currentVP == videoPosition) {
                        viewPager?.setCurrentItem((viewPager?.currentItem ?: 0) + 1, true)
                    }
                }
    }

    /**
     * Splits taps at a third of the screen width, e.g. 1080 px gives 360: a tap at x = 400 goes
     * forward, at x = 300 goes back. Without a context the threshold falls back to 500.
     */
    private fun setupGestureDetector() {
/*
        screenWidth/3 will be the threshold to learn if an user tapped on Left(for previous video) or on right(for next video)
*/
        val screenWidth = context?.resources?.displayMetrics?.widthPixels
        val thirdScreenWidth = screenWidth?.div(3) ?: 500
        lastTapTime = System.currentTimeMillis()

        gestureDetector =
            GestureDetector(
                context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(e: MotionEvent?): Boolean {

                        /*
                        * Don't slide if interval between last tap and new tap is less than a sec.
                        * */
                        if (System.currentTimeMillis() - lastTapTime < 1000) {
                            // Returning false everywhere leaves the event to the pager's own swipe
                            // handling.
                            return false
                        }

                        // While the tooltip is showing, a tap only dismisses it.
                        if (tooltipLayout?.visibility == View.VISIBLE) {
                            tooltipLayout?.visibility = View.GONE
                            return false
                        }
                        e?.let {
                            if (e.x.roundToInt() > thirdScreenWidth) {
                                viewPager?.setCurrentItem((viewPager?.currentItem ?: 0) + 1, true)
                            } else {
                                viewPager?.setCurrentItem(viewPager?.currentItem?.minus(1) ?: 0, true)
                            }
                            // Only a page move restarts the one-second cooldown; dismissing the
                            // tooltip does not.
                            lastTapTime = System.currentTimeMillis()
                        }
                        return false
                    }

                })
    }

    /**
     * True when the position is more than two past the last request or is the last index. With
     * lastRequestedPosition 0, position 3 prefetches; position 2 does only if the list has three
     * items. Moving backwards gives a negative difference and never qualifies on the first test.
     */
    private fun shouldPrefetch(videoPosition: Int, lastRequestedPosition: Int, adapter: PlaybackAdapter): Boolean {
        return (videoPosition - lastRequestedPosition > 2) || (videoPosition == (adapter.videoList.size - 1))
    }

    private fun updateReadyState(data: MediatorLiveData<Boolean>, initialized: Boolean, inflated: Boolean) {
        data.value = (initialized && inflated)
    }

    /**
     * A negative position is the pause signal used by pausePlayback; otherwise the position must
     * index videoList, since get throws when it does not.
     */
    private fun playVideoAt(videoPosition: Int) {

        if (videoPosition < 0) {
            FwSDK.nowPlayingDataModel.emitPause()
            return
        }

        adapter.currentVideo = videoPosition
        embedInstance?.nowPlaying(videoPosition, adapter.videoList.get(videoPosition))

        if (shouldPrefetch(videoPosition, lastRequestIndex, adapter)) {
            // launch only queues loadFeed's body on the main dispatcher, so the two assignments
            // below are in place before it may restore resetPosition.
            loadFeed()
            resetPosition = lastRequestIndex
            lastRequestIndex = videoPosition
        }
    }

    /**
     * Runs on every true readyState: ads are subscribed, then an empty or missing video list is
     * fetched and an existing one is handed to feedReady.
     */
    private fun onReadyChanged(data: Boolean?, fragment: FireworkPlayerFragment) {
        data?.let {
            if (it) {
                fragment.subscribeAds()
                val videoList = fragment.videoFeed?.videos
                when {
                    videoList.isNullOrEmpty() -> fragment.loadFeed()
                    else -> feedReady(videoList = videoList, fragment = fragment)
                }
            }
        }
    }

    /**
     * The short delay lets the pager settle after addData before jumping. Only page 0 is played
     * explicitly here; other start pages are played through onPageSelected's delayed call.
     */
    private fun feedReady (videoList: List<Video>, fragment: FireworkPlayerFragment) {
        adapter.addData(videoList)

        fragment.currentPos = maxOf(0, fragment.currentPos)
        fragment.launch {
            delay(48L)
            fragment.viewPager?.setCurrentItem(fragment.currentPos, false)

            if (fragment.currentPos == 0) {
                playVideoAt(fragment.currentPos)
            }
        }
    }

    private fun showTooltip(fragment: FireworkPlayerFragment) {

        // The preroll flag is computed for currentPos in setParameters, so this compares against
        // the page actually showing.
        if (fragment.enablePreroll && fragment.currentPos == fragment.viewPager?.currentItem) {
            // No tooltip while the preroll ad is on the current page.
            return
        }
        fragment.tooltipLayout?.visibility = View.VISIBLE
    }

    /**
     * Feeds taps to the gesture detector but returns false so the ViewPager still receives the
     * event for swiping.
     */
    private fun handleTouch(fragment: FireworkPlayerFragment, view: View?, event: MotionEvent): Boolean {
        fragment.gestureDetector?.onTouchEvent(event)
        return false
    }

    private fun reportEvent(evt: String, pos: Int) {
        // Out-of-range positions, such as -1 or the MIN_VALUE start of lastPosition, send nothing.
        if (pos < 0 || adapter.videoList.size <= pos) return
        val data = JSONObject()

        data.put("_video_id", adapter.videoList[pos].encoded_id ?: "")
        data.put("variant", adapter.videoList[pos].variant ?: "")
        data.put("oauth_app_uid", FwSDK.clientId)
        data.put("app_context_type", "embed_player")
        data.put("context", embedInstance?.getContextByFeedType(embedInstance?.feedType ?: FeedType.DISCOVER))

        // An empty or null backType reports "back", anything else "click_x"; clearing it
        // afterwards makes the next dismissal default to "back".
        if (evt == "video_player:dismiss") {
            if (embedInstance?.backType.isNullOrEmpty()) {
                data.put("dismiss_action", "back")
            } else {
                data.put("dismiss_action", "click_x")
            }
            embedInstance?.backType = ""
        }
        FwSDK.reportVisitorEvent(evt, embedInstance, data)
    }

    /**
     * Requests the feed and, when videos arrive, either replaces the whole adapter list with them
     * and refreshes, or on the first load adds them, positions the pager and starts playback.
     * FeedOver, Error and unknown results all roll lastRequestIndex back to resetPosition.
     * Exceptions go to FwSDK.nabooExceptionHandler, and nothing happens without a videoFeed.
     */
    private fun loadFeed() {
        launch(FwSDK.nabooExceptionHandler) {
            val feed = videoFeed ?: return@launch
            val feedResult = feed.getFeed(2)
            val videos = when (feedResult) {
                null -> null
                is FeedResult.Videos -> feedResult.videos
                is FeedResult.FeedOver -> {
                    adapter.feedOver = true
                    lastRequestIndex = resetPosition
                    null
                }
                is FeedResult.Error -> {
                    // The current list size is passed along as the status detail.
                    FwSDK.updateSdkStatus(SdkStatus.LoadingContentFailed, adapter.videoList.size.toString())
                    lastRequestIndex = resetPosition
                    null
                }
                else -> {
                    lastRequestIndex = resetPosition
                    null
                }
            }
            videos?.let {
                if (adapter.videoList.size > 0) {
                    adapter.videoList = ArrayList(it)
                    FwSDK.updateSdkStatus(SdkStatus.ContentLoaded, adapter.videoList.size.toString())
                    adapter.notifyDataSetChanged()
                } else {
                    //initial load
                    adapter.addData(it)
                    currentPos = maxOf(0, currentPos)
                    viewPager?.setCurrentItem(currentPos, false)
                    playVideoAt(currentPos)
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A DEVICE_TYPE of 1 locks landscape; every other value locks portrait.
        if (FwSDK.DEVICE_TYPE == 1) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With the fragment as owner, onReadyChanged only runs once the fragment is started, not
        // at the moment setParameters marks the feed ready.
        readyState.observe(this) { ready ->
            onReadyChanged(ready, this)
        }
    }

    fun onBackPressed() {
        reportEvent("video_player:dismiss", adapter.currentVideo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null keeps the base class from restoring child fragment state, so the adapter's
        // pages are rebuilt from scratch.
        super.onCreate(null)

        retainInstance = false

        // Arguments win over saved state, which wins over the current field value.
        val savedFeedId = savedInstanceState?.getInt("feed_id", feedId) ?: feedId
        feedId = arguments?.getInt("feed_id", savedFeedId) ?: savedFeedId

        // Use the player background color for the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.fw_player_background, null)))
        } else {
            activity?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.fw_player_background)))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fw_fragment_firework_player, container, false)
        rootView?.let {
            errorView = it.findViewById(R.id.error_view)
            viewPager = it.findViewById(R.id.view_pager)
            tooltipLayout = it.findViewById(R.id.tooltipLayout)
        }
        return rootView
    }

    /**
     * destroySession is cleared by setParameters, so the feed view is removed only for a fragment
     * that never received parameters.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        if (destroySession) {
            embedInstance?.removeVideoFeedView(feedId)
        }
        autoPlayDisposable?.dispose()
        disposable?.dispose()
        // Cancelling the job also cancels any coroutine still waiting in feedReady's delay or
        // loadFeed.
        if (job.isCancelled.not()) job.cancel()
        super.onDestroy()
    }

    /**
     * Detaches the pager from the adapter and touch handling; clearing playedAds means ad
     * deduplication starts fresh for the next view.
     */
    override fun onDestroyView() {
        errorView = null
        rootView = null
        viewPager?.setOnTouchListener(null)
        viewPager?.adapter = null
        adapter.cleanUp()
        embedInstance?.playedAds?.clear()

        FireworkAdService.fireworkAdListener = null

        super.onDestroyView()
    }

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        // The styled attributes are obtained and recycled without reading any value.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FireworkFeed)
        typedArray.recycle()
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        startPlayback()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("play_feed", adapter.videoList)
        outState.putInt("current_position", adapter.currentVideo)
        outState.putInt("feed_id", feedId)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager?.let {
            it.swipeEnabled = true
            // The pager does not save its own page; the start page comes from currentPos instead.
            it.setSaveEnabled(false)
            it.offscreenPageLimit = 1
            it.adapter = adapter
            it.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (lastPosition == Integer.MIN_VALUE) {
                        embedInstance?.incrementVideoPlayedCount()
                        embedInstance?.nav = "first"
                    } else {
                        if (position > lastPosition) {
                            embedInstance?.nav = "next"
                            reportEvent("video_player:next_video", lastPosition)
                            embedInstance?.incrementVideoPlayedCount()
                        } else {
                            embedInstance?.nav = "prev"
                            reportEvent("video_player:previous_video", lastPosition)
                        }
                        embedInstance?.playbackTrigger = "swipeplay"
                    }
                    lastPosition = position
                    embedInstance?.currentIndex = position
                    handler.postDelayed({playVideoAt(position)}, 100)
                }
            })
        }
        // Completes the view half of readyState; the feed half comes from setParameters.
        viewReady.value = true

        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_displayed_tooltip", false)) {
            tooltipLayout?.visibility = View.GONE
        } else {
            handler.postDelayed({ showTooltip(this) }, 200)

            PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean("has_displayed_tooltip", true).apply()
        }
        setupGestureDetector()
        viewPager?.setOnTouchListener { view, event ->  handleTouch(this, view, event)}
    }

    /**
     * Remembers the current video before sending the pause signal through playVideoAt(-1).
     */
    fun pausePlayback() {
        pausedPosition = adapter.currentVideo
        playVideoAt(-1)
    }

    /**
     * Must be called for readyState to become true. The embed instance and its setup run only on
     * the first call; later calls change feedId and videoFeed but keep the instance. MobileAds is
     * initialised only when the manifest meta-data has the ads application id.
     */
    fun setParameters(feedId: Int) {
        this.destroySession = false
        this.feedId = feedId
        videoFeed = VideoFeedFactory.getVideoFeed(feedId)
        if (embedInstance == null) {
            embedInstance = FwSDK.getEmbedInstance(feedId).also { instance ->
                adapter.embedInstance = instance
                // Checks whether a preroll ad applies at the starting page; showTooltip uses this
                // to stay hidden over it.
                enablePreroll = adapter.checkForPreRollAd(currentPos)
                errorView?.visibility = View.GONE
                feedReady.value = true
                subscribeAutoPlay()
                instance.videoPlayed = 0
                instance.videoCountSinceAdPlayed = 0
            }
        }

        context?.let {
            val appInfo = it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA)
            if (appInfo.metaData?.get("com.google.android.gms.ads.APPLICATION_ID") != null) MobileAds.initialize(it)
        }
    }

    /**
     * Reattaches the adapter if the view lost it, then replays the paused position unless no
     * videos are loaded.
     */
    fun startPlayback() {

        if (viewPager?.adapter == null) {
            viewPager?.adapter = adapter
        }

        if (adapter.videoList.size <= 0) return
        playVideoAt(pausedPosition)
        pausedPosition = -1
    }
}
