/*
 * Shows one ad slot as a small pager built by AdPagerAdapter from the values given to setParams.
 * onViewCreated attaches the adapter, a page listener and tap navigation, and subscribes to
 * now-playing events. Each event goes to handleNowPlayingEvent, which uses direction, displayed
 * and the ad type to swap the slot video's id for a video ad, reset the ad counter, cut the pager
 * to one page once another video plays, subscribe to rewarded completion, and report a native ad
 * showing. onDestroyView drops the now-playing subscription and view references; onDestroy clears
 * every subscription and pending callback.
 */
package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.adapters.AdPagerAdapter
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.Event
import com.velsalin.fireworklibrary.models.NowPlayingDataModel
import com.velsalin.fireworklibrary.models.Video
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import org.json.JSONObject

class AdContainerFragment : Fragment(), CoroutineScope, ImaViewFragment.SkipImaListener {

    var rootView: View? = null
    var viewPager: FireworkViewPager? = null
    /**
     * Becomes true the first time, with direction 0, that this slot's video id is now playing.
     * Later events use it to tell a first showing from a return.
     */
    var displayed = false
    private var nowPlayingDataModel: NowPlayingDataModel? = null

    /**
     * Holds the slot video's own id while the ad video's id stands in its place.
     */
    var nextVideoEncodedId: String? = null

    private var gestureDetector: GestureDetector? = null

    private val disposables = CompositeDisposable()
    private var nowPlayingDisposable: Disposable? = null
    /**
     * Set only when disposables.add accepts the subscription.
     */
    private var rewardedAdsSubscribed = false

    /**
     * Posts the delayed now-playing update on the main thread; its callbacks are removed in
     * onDestroy.
     */
    val handler = Handler(Looper.getMainLooper())

    var videoPos = 0
    var video: Video? = null
    var embedInstance: EmbedInstance? = null

    /**
     * A value of 1 opens the pager on page 1; ad handling in events and page changes runs only for
     * 0.
     */
    var direction = 0
    var currentAd: AdModel? = null
    var adVideo: Video? = null
    private val coroutineJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + coroutineJob

    /**
     * The adapter is built once, on first read, and lazy caches the result. If video is still null
     * at that point, adapter stays null for the fragment's life, so setParams must come before
     * onViewCreated.
     */
    private val adapterLazy = lazy {
        video?.let {
            AdPagerAdapter(this, this, videoPos, it, embedInstance, currentAd, adVideo, childFragmentManager)
        }
    }
    val adapter by adapterLazy

    fun setParams(
        direction: Int,
        videoPos: Int,
        video: Video,
        embedInstance: EmbedInstance?,
        currentAd: AdModel?,
        adVideo: Video?
    ) {
        this.direction = direction
        this.videoPos = videoPos
        this.video = video
        this.embedInstance = embedInstance
        this.currentAd = currentAd
        this.adVideo = adVideo
    }

    /**
     * With no data model (before onViewCreated or after onDestroy), nothing subscribes and the
     * flag stays false, so a later event tries again.
     */
    private fun subscribeRewardedAds() {
        if (rewardedAdsSubscribed) return
        val disposable = nowPlayingDataModel?.rewardedAdCompletedObservable
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { _ ->
                    onRewardedAdCompleted()
                }
        disposable?.let { rewardedAdsSubscribed = disposables.add(it) }
    }

    private fun onRewardedAdCompleted() {
        // A comparison against false treats a detached fragment (null activity) like a destroyed
        // one.
        if (activity?.isDestroyed != false || activity?.isFinishing != false)
            return
        viewPager?.setCurrentItem(1, true)
    }

    private fun initGesture() {
        // Taps right of one third of the screen width go forward; taps at or left of it go back.
        // For example, a 1080 px width gives a strip of 360, so a tap at x 400 advances. Without a
        // context, the strip is 500 px.
        val strip = context?.resources?.displayMetrics?.widthPixels?.div(3) ?: 500
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                e?.run {
                    if (e.x.roundToInt() > strip) {
                        viewPager?.setCurrentItem((viewPager?.currentItem ?: 0) + 1, true)
                    } else {
                        viewPager?.setCurrentItem(viewPager?.currentItem?.minus(1) ?: 0, true)
                    }
                }
                return false
            }
        })
    }

    fun disableSwipe() {
        viewPager?.swipeEnabled = false
    }

    private fun handleNowPlayingEvent(event: Event<String>) {
        val encodedId = event.peekContent()
        // A native ad shows on the ad page when this slot's video first comes up; only that showing
        // is reported.
        val nativeAdShown = direction == 0 && !displayed && encodedId == video?.encoded_id &&
                currentAd?.adType == AdType.NATIVE_AD
        // Another video is now playing: a slot already shown shrinks to one page and stops tap
        // navigation.
        if (encodedId != video?.encoded_id) {
            if (displayed) {
                if (direction == 0) {
                    adapter?.pages = 1
                    adapter?.notifyDataSetChanged()
                    viewPager?.setOnTouchListener(null)
                }
            }
        } else {
            if (direction == 0) {
                // Trace with original id A and ad id B: the first A event stores A, renames the
                // video B and publishes B. A later B event matches, finds displayed true, and
                // restores A.
                if (currentAd?.adType == AdType.VIDEO_AD && !displayed) {
                    // the video slot takes the ad's id; the original id is kept to restore it later
                    nextVideoEncodedId = video?.encoded_id
                    video?.apply {
                        // Falls back to the video's own id, or "" if neither exists.
                        encoded_id = adVideo?.encoded_id ?: (encoded_id ?: "")
                    }
                    FwSDK.nowPlayingDataModel.setNowPlaying(adVideo?.encoded_id ?: "")
                    adVideo?.encoded_id?.let {
                        embedInstance?.playedAds?.add(it)
                    }
                } else if (currentAd?.adType == AdType.VIDEO_AD && displayed) {
                    video?.encoded_id = nextVideoEncodedId ?: ""
                    embedInstance?.videoCountSinceAdPlayed = 0
                } else if (!displayed) {
                    if (currentAd?.adType == AdType.NATIVE_AD || currentAd?.adType == AdType.REWARDED_AD) {
                        embedInstance?.videoCountSinceAdPlayed = 0
                    }
                }
                displayed = true
            }
        }
        // Subscribes to rewarded-ad completion once while the ad is rewarded; later events
        // reuse that subscription.
        if (currentAd?.adType == AdType.REWARDED_AD) {
            subscribeRewardedAds()
        }
        if (!nativeAdShown) return
        val json = JSONObject()
        json.put("app_context_type", "embed_player")
        // DISCOVER is used when the instance has no feed type.
        json.put("context", embedInstance?.getContextByFeedType(embedInstance?.feedType ?: FeedType.DISCOVER))
        json.put("before_video", video?.encoded_id ?: "unknown")
        FwSDK.reportVisitorEvent("ad:admob_native_displayed", embedInstance, json)
    }

    private fun onGestureTouch(v: View, event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)
        // Returning false leaves the event unconsumed, so the pager still handles swipes.
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fw_fragment_ad_container, container, false)
        return rootView
    }

    override fun onDestroy() {
        nowPlayingDataModel = null
        // Drops any pending delayed now-playing update.
        handler.removeCallbacksAndMessages(null)
        disposables.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        viewPager?.adapter = null
        // Removing also disposes the subscription, so a recreated view does not handle each event
        // twice.
        nowPlayingDisposable?.let { disposables.remove(it) }
        nowPlayingDisposable = null
        viewPager = null
        rootView = null
        super.onDestroyView()
    }

    override fun onSkipIma() {
        viewPager?.setCurrentItem(1, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = rootView?.findViewById(R.id.ad_view_pager) as FireworkViewPager?
        val fragment = this
        nowPlayingDataModel = FwSDK.nowPlayingDataModel
        viewPager?.apply {
            adapter = fragment.adapter
            this.adapter?.notifyDataSetChanged()
            // Opens on the second page.
            if (direction == 1) {
                currentItem = 1
            }
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                private fun setNowPlayingFromVideo() {
                    FwSDK.nowPlayingDataModel.setNowPlaying(video?.encoded_id ?: "")
                }

                override fun onPageSelected(position: Int) {
                    if (direction == 0) {
                        // Reaching page 1 with direction 0 locks swiping. After 50 ms it publishes
                        // the slot video's current id as now playing.
                        if (position == 1) {
                            this@apply.swipeEnabled = false
                            fragment.handler.postDelayed({
                                setNowPlayingFromVideo()
                            }, 50L)
                        }
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        val disposable = FwSDK.nowPlayingDataModel.nowPlayingFlowable.subscribe {
            handleNowPlayingEvent(it)
        }

        nowPlayingDisposable = disposable
        disposables.add(disposable)
        initGesture()
        // Tap gestures are fed from the pager's own touch stream.
        viewPager?.setOnTouchListener { v: View, event: MotionEvent ->
            onGestureTouch(v, event)
        }

    }
}
