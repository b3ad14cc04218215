/*
 * Plays one video item and manages the overlays drawn over it. onCreateView binds the video and
 * looks up the views, and onViewCreated subscribes to the shared rotation-angle stream and to
 * playback callbacks. A one-shot global layout listener measures heights for the call-to-action
 * slide, and "playing" posts showVisuals. showVisuals sets the CTA text, starts the slide and
 * crossfade animations and may request a banner ad; when the ad loads, adListener fades the share
 * view and container out and the ad in. "paused" posts resetAnimations, and onDestroyView releases
 * the ad, animators, callbacks and subscriptions before calling super.
 */
package com.velsalin.fireworklibrary.views

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.google.android.gms.ads.AdView
import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.databinding.FwPlaybackItemVideoFitBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

internal class VideoViewFragment : BaseVideoViewFragment<FwPlaybackItemVideoFitBinding>() {

    override fun getLayoutId(): Int = R.layout.fw_playback_item_video_fit

    /**
     * Tuning values for onRotationAngleChanged: alpha is computed on a 0..100 scale where
     * MIN_RANGE_OFFSET is full opacity, and lastAngle is clamped between MIN_RANGE_SCALE and
     * MAX_RANGE before use.
     */
    companion object {
        private const val ANGLE_THRESHOLD = 15
        private const val MIN_ANGLE = 20
        private const val MAX_RANGE = 50
        private const val MIN_RANGE_SCALE = -50
        private const val MIN_RANGE_OFFSET = 100
    }

    /**
     * Last duration reported by the player, truncated from milliseconds to Int and also passed to
     * setDuration.
     */
    private var duration = 0
    private var adView: AdView? = null
    /**
     * A no-argument Handler is bound to the looper of the thread that creates the fragment.
     * showVisuals and resetAnimations are posted through it, and onDestroyView clears it.
     */
    private val handler = Handler()
    /**
     * Returns the platform short animation time. Because the lazy caches its first result, the
     * first access decides the value: 250 ms is kept if the fragment had no context at that
     * moment.
     */
    val longDuration: Long
        get() {
            return shortAnimDurationLazy.value
        }
    private val shortAnimDurationLazy: Lazy<Long> = lazy {
        return@lazy this.context?.resources?.getInteger(android.R.integer.config_shortAnimTime)?.toLong() ?: 250L
    }

    /**
     * Animators for the ad transition. They are replaced on each onAdLoaded, and any earlier
     * fade-out or fade-in is cancelled first.
     */
    private var adFadeSet: AnimatorSet? = null
    private var adFadeInAnimator: ValueAnimator? = null
    private var adFadeOutAnimator: ValueAnimator? = null
    /**
     * Container for the banner ad, found as ad_parent_layout; its view tree is cleared in
     * onDestroyView.
     */
    private var parentLayout: ViewGroup? = null
    private var extraDisposable: Disposable? = null
    /**
     * Installed as FireworkAdService's listener by loadBannerAd, so ad callbacks for the service
     * land in this fragment.
     */
    private val adListener = object : FireworkAdService.FireworkAdListener {
        override fun onAdLoaded() {
            // Without both the requested AdView and the container there is nothing to show, so the
            // callback does nothing.
            if (adView == null || parentLayout == null) return
            // Emptying the container first keeps at most one ad view inside it.
            parentLayout?.removeAllViews()
            val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // The ad starts fully transparent, and the fade-in below reads this alpha as its
            // starting value.
            adView?.alpha = 0.0f
            parentLayout!!.visibility = View.VISIBLE
            parentLayout?.addView(adView, layoutParams)

            adFadeOutAnimator?.cancel()
            // Fades from the share view's current alpha, which tilting may have lowered, down to
            // 0. The same value is applied to the CTA container so both disappear together.
            adFadeOutAnimator = ValueAnimator.ofFloat(shareView?.alpha ?: 1.0f, 0.0f).also {
                it.duration = longDuration
                it.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(updatedAnimation: ValueAnimator?) {
                        val alpha = updatedAnimation?.animatedValue as Float
                        shareView?.alpha = alpha
                        animatedContainer?.alpha = alpha
                    }
                })
            }

            adFadeInAnimator?.cancel()
            adFadeInAnimator = ValueAnimator.ofFloat(adView?.alpha ?: 0.0f, 1.0f).also {
                it.duration = longDuration
                it.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(updatedAnimation: ValueAnimator?) {
                        adView?.alpha = updatedAnimation?.animatedValue as Float
                    }
                })
            }

            // playSequentially makes the ad fade in only after the share view and container have
            // faded out, so the whole swap takes about twice longDuration.
            adFadeSet = AnimatorSet()
            adFadeSet?.playSequentially(
                    adFadeOutAnimator,
                    adFadeInAnimator)
            adFadeSet?.start()

            // Reports the display event and resets the embed's since-banner counter to 0.
            prepareVisitorEvents("ad:admob_banner_displayed")
            embedInstance?.let {
                it.sinceBannerDisplayed = 0
            }
        }

        override fun onAdOpened() {
            // Only the opened callback is reported, as a click; the remaining callbacks below are
            // ignored.
            prepareVisitorEvents("ad:admob_banner_clicked")
        }


        override fun onAdFailedToLoad(errorCode: Int) {  }
        override fun onAdClosed() { }
        override fun onAdLeftApplication() { }
        override fun onAdClicked() { }
    }

    /**
     * The listener is assigned before the view is requested, so a load that completes right away
     * still reaches adListener. The AdView is only stored here and is added to the layout in
     * onAdLoaded.
     */
    private fun loadBannerAd(tag: String) {
        context?.let {
            FireworkAdService.fireworkAdListener = adListener
            adView = FireworkAdService.getBannerAdView(tag, it.applicationContext)
        }
    }
    /**
     * Subscription to the rotation-angle stream, created in onViewCreated and disposed in
     * onDestroyView.
     */
    private var rotationDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Binding variables are set and flushed with executePendingBindings, so the layout
        // reflects the video before the views are looked up below.
        viewDataBinding?.setVideo(mVideo)
        viewDataBinding?.setPos(this.index)
        viewDataBinding?.eventHandler = this
        viewDataBinding?.detailInfoInterface = this
        viewDataBinding?.executePendingBindings()
        rootView?.let { view ->
            playerView = view.findViewById(R.id.player_view)
            ctaView = view.findViewById(R.id.cta)
            animatedContainer = view.findViewById(R.id.animated_container)
            descriptionContainer = view.findViewById(R.id.description_container)
            colorfulView = view.findViewById(R.id.colorful)
            lightView = view.findViewById(R.id.light)
            progressBar = view.findViewById(R.id.progress_bar)
            parentLayout = view.findViewById(R.id.ad_parent_layout)
            captionView = view.findViewById(R.id.caption)
            revealContainer = view.findViewById(R.id.reveal_container)
            shareView = view.findViewById(R.id.share)
            detailInfoLayout = view.findViewById(R.id.detailInfoLayout)
        }
        mVideo?.let {
            playerView?.setVideo(it, index, embedInstance)
            // On API 21 and later, the player is clipped to a rectangle the size of its own
            // bounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                playerView?.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRect(0, 0, view.width, view.height)
                    }
                }
                playerView?.clipToOutline = true
            }
        }

        return this.viewDataBinding?.root
    }

    override fun onDestroyView() {
        // Teardown order: the ad tree and AdView go first, then posted callbacks are removed so
        // showVisuals or resetAnimations cannot run on a destroyed view. Listeners, animators and
        // subscriptions follow, and super runs last.
        clearViewTree(parentLayout)
        adView?.adListener = null
        adView?.clearAnimation()
        adView?.destroy()
        adView = null
        handler.removeCallbacksAndMessages(null)
        ctaView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        viewDataBinding?.setEventHandler(null)
        animatorSet?.cancel()
        slideAnimator?.removeAllUpdateListeners()
        fadeAnimator?.removeAllUpdateListeners()
        playerView?.addVideoPlaybackStatusListener(null)
        rootView = null
        rotationDisposable?.dispose()
        extraDisposable?.dispose()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The angle stream is subscribed on the computation scheduler and observed on the main
        // thread, because onRotationAngleChanged changes view alphas.
        rotationDisposable = FwSDK.nowPlayingDataModel.rotationaAngleFlowable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRotationAngleChanged(it) }
        playerView?.addVideoPlaybackStatusListener(object : VideoView.VideoPlaybackStatusListener {
            override fun loading(showAlways: Boolean) {
                super.loading(showAlways)
            }

            override fun currentPosition(ms: Long) {
                setProgress(ms.toInt())
            }

            // The value is stored in the duration field and forwarded to setDuration in a single
            // step.
            override fun duration(ms: Long) {
                duration = ms.toInt().also {
                    Log.v("PlayLog", " $it")
                    setDuration(it)
                }
            }

            override fun buffering() {
            }

            override fun error(code: String) {
                super.error(code)
            }

            // Tells the shared now-playing model that the item at this fragment's index finished.
            override fun completed() {
                FwSDK.nowPlayingDataModel.completed(this@VideoViewFragment.index)
            }

            override fun playing() {
                // Visuals are posted on every "playing" callback. A player URL is fetched at most
                // while sharing is enabled, a base share URL exists and the video has no playerUrl
                // yet. The fetch runs in a coroutine with FwSDK.nabooExceptionHandler.
                scheduleShowVisuals()
                if (enableShare.get() &&
                        FwSDK.baseShareUrl != null &&
                        mVideo?.playerUrl == null) {
                    mVideo?.also { video ->
                        embedInstance?.let { embed ->
                            launch(FwSDK.nabooExceptionHandler) {
                                embed.fetchPlayerUrl(video)
                            }
                        }
                    }
                }
            }

            override fun paused() {
                // Pausing posts a reset that hides the CTA again, so the next "playing" replays
                // its animation.
                schedulePauseAnimation()
            }
        })
        rootView?.let { view ->
            ctaToTopViewTreeObserver = ctaView?.viewTreeObserver
            ctaView?.let { t ->
                layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    mVideo?.let { video ->
                        video.action_type?.let {
                            // Tags the CTA with the lowercased action type, for example "Buy"
                            // becomes "buy".
                            t.tag = it.lowercase()
                        }
                    }
                    animatedContainer?.let { ac ->
                        containerHeight = view.height
                        t.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                        animatedContainer?.visibility = View.VISIBLE
                        playerView?.let {
                            topOffset = if (FwSDK.displayStatusBar) {
                                view.height - it.height + ac.height
                            } else {
                                ac.height
                            }
                        }
                        // Puts the container at its hidden starting position now that
                        // containerHeight is known.
                        resetLayout()
                    }
                }
                ctaToTopViewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
            }
        }
    }

    /**
     * Depth-first clearing: each nested ViewGroup is emptied before its parent removes it.
     */
    private fun clearViewTree(parent: ViewGroup?) {
        parent?.let { vg ->
            vg.children.forEach {
                if (it is ViewGroup) clearViewTree(it)
            }
            vg.removeAllViews()
        }
    }

    private var topOffset = 0
    private var containerHeight = 0

    private var slideAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null
    private var animatorSet: AnimatorSet? = null

    /**
     * Stored as fields so resetAnimations can remove these exact listener instances.
     */
    private val ctaFadeListener = ValueAnimator.AnimatorUpdateListener {
        updateCtaAlpha(it)
    }
    /**
     * Set once per fragment instance; resetAnimations does not clear it, so the CTA impression is
     * reported at most once.
     */
    private var ctaImpressionReported = false

    /**
     * Crossfades the two CTA backgrounds: a value of 0.95 gives colorful 0.95 and light 0.05. The
     * first frame above 0.9 logs the impression event and reports it to the embed.
     */
    private fun updateCtaAlpha(updatedAnimation: ValueAnimator?) {
        updatedAnimation?.let {
            val value = it.animatedValue as Float
            colorfulView?.alpha = value
            lightView?.alpha = 1.0f - value
            if (value > 0.9 && !ctaImpressionReported) {
                ctaImpressionReported = true
                prepareVisitorEvents("engagement:create_cta_impression")
                embedInstance?.reportCtaImpression(mVideo)
            }
        }
    }

    /**
     * The animated value runs from 0 to topOffset and is subtracted from the hidden margin. With
     * containerHeight 2000 and topOffset 300, the top margin moves from 2000 to 1700, sliding the
     * container up.
     */
    private fun updateContainerMargin(updatedAnimation: ValueAnimator?) {
        updatedAnimation?.let {
            val value = updatedAnimation.animatedValue as Int
            animatedContainer?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = containerHeight - value
                it.requestLayout()
            }
        }
    }

    private val slideListener: ValueAnimator.AnimatorUpdateListener =
            ValueAnimator.AnimatorUpdateListener {
                updateContainerMargin(it)
            }

    /**
     * The set is built only while animatorSet is null, and resetAnimations nulls it. The medium
     * duration set on the AnimatorSet applies to both children. The slide starts after 1000 ms and
     * the fade after 1500 ms, and topOffset is read at build time.
     */
    private fun buildAnimatorSet(): AnimatorSet? {
        if (animatorSet == null) {
            animatorSet = AnimatorSet().apply {// create a set of animator applied at same time
                duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
                fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                    startDelay = 1500
                    addUpdateListener(ctaFadeListener)
                }
                slideAnimator = ValueAnimator.ofInt(0, topOffset).apply {
                    startDelay = 1000
                    addUpdateListener(slideListener)
                }
                play(slideAnimator)
                play(fadeAnimator)
            }
        }
        return animatorSet
    }

    /**
     * Posting defers the reset until after the current callback returns, on the handler's thread.
     */
    private fun schedulePauseAnimation() {
        handler.post {
            resetAnimations()
        }
    }

    private fun resetAnimations() {
        // Listeners are detached and the set cancelled before resetLayout, so no later animation
        // frame moves the views after the reset.
        slideAnimator?.removeUpdateListener(slideListener)
        fadeAnimator?.removeUpdateListener(ctaFadeListener)
        animatorSet?.cancel()
        animatorSet = null
        resetLayout()
    }

    private fun scheduleShowVisuals() {
        handler.post {
            showVisuals()
        }
    }

    /**
     * Restores the overlay alphas that tilting or the ad transition may have lowered. A CTA is
     * only considered when action_type is non-empty.
     */
    private fun showVisuals() {
        revealContainer?.alpha = 1.0f
        shareView?.alpha = 1.0f
        animatedContainer?.alpha = 1.0f
        mVideo?.action_type?.takeIf{it.isNotEmpty()}?.let { action ->
            context?.let { context ->
                ctaView?.text = when (action.lowercase()) {
                    "buy" -> context.getString(R.string.fw_buy)
                    "view" -> context.getString(R.string.fw_see_more)
                    "book" -> context.getString(R.string.fw_book_now)
                    "download" -> context.getString(R.string.fw_download)
                    else -> ""
                }
            }
            // A non-empty translation replaces the mapped text.
            mVideo?.action_type_translation.takeUnless {
                it.isNullOrEmpty()
            }?.let {
                ctaView?.text = it
            }
            // The animation starts only when some CTA text resulted, so an unknown action with no
            // translation shows no CTA.
            ctaView?.text.takeUnless { it.isNullOrEmpty() }?.run {
                buildAnimatorSet()?.start()
            }
        }
        // Banner ads are requested only for videos whose badge is not "ad" and only when the embed
        // supplies a banner.
        val isAd = mVideo?.badge == "ad"
        if (!isAd) {
            embedInstance?.getBannerAd()?.let {
                loadBannerAd(it.tag)
            }
        }
    }

    /**
     * Kept between angle events; it holds the trailing reference angle that decides the direction.
     */
    var lastAngle = 0
    private var ctaView: TextView? = null
    private var animatedContainer: LinearLayout? = null
    private var descriptionContainer: View? = null
    private var colorfulView: View? = null
    private var lightView: View? = null
    private var captionView: View? = null
    private var revealContainer: View? = null
    private var shareView: View? = null

    private var ctaToTopViewTreeObserver: ViewTreeObserver? = null

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private fun onRotationAngleChanged(angle: Int) {
        var alpha = MIN_RANGE_OFFSET
        // Tilts under 15 degrees either way leave the overlay fully opaque and do not update
        // lastAngle or direction.
        if (Math.abs(angle) >= ANGLE_THRESHOLD) {
            direction = when {
                // lastAngle trails the angle by MIN_ANGLE in the direction of motion, so small
                // back-and-forth jitter keeps the same direction. For example, angle 30 with
                // lastAngle 0 gives ANTICLOCKWISE and lastAngle 10.
                angle < lastAngle -> {
                    lastAngle = angle + MIN_ANGLE
                    Direction.CLOCKWISE
                }
                else -> {
                    lastAngle = angle - MIN_ANGLE
                    Direction.ANTICLOCKWISE
                }
            }
            // Clamps lastAngle to the range -50..50, so the alpha computed below never drops below
            // 0.
            val adjustedAngle = when {
                lastAngle > 0 -> min(lastAngle, MAX_RANGE)
                else -> max(lastAngle, MIN_RANGE_SCALE)
            }
            // Both directions map the same way: alpha is 100 - 2*|adjustedAngle|. For example, an
            // adjustedAngle of 40 or -40 gives 20, so the opacity is 0.2, and 50 gives 0.
            when (direction) {
                Direction.ANTICLOCKWISE -> {
                    alpha = when {
                        adjustedAngle > 0 -> MIN_RANGE_OFFSET - adjustedAngle * 2
                        else -> MIN_RANGE_OFFSET + adjustedAngle * 2
                    }
                }
                Direction.CLOCKWISE -> {
                    alpha = when {
                        adjustedAngle > 0 -> MIN_RANGE_OFFSET - adjustedAngle * 2
                        else -> MIN_RANGE_OFFSET + adjustedAngle * 2
                    }
                }
                Direction.NONE -> {
                }
            }
        }
        // Converts the 0..100 alpha to 0..1 for the caption, reveal and share views. Below the
        // threshold this gives 1.0. The CTA container and the ad are not affected.
        captionView?.alpha = alpha / MIN_RANGE_OFFSET.toFloat()
        revealContainer?.alpha = alpha / MIN_RANGE_OFFSET.toFloat()
        shareView?.alpha = alpha / MIN_RANGE_OFFSET.toFloat()
    }

    var direction = Direction.NONE

    /**
     * Moves the container's top margin to the full root height, its start position before sliding,
     * and shows the light background in place of the colorful one.
     */
    private fun resetLayout() {
        (animatedContainer?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = containerHeight
        animatedContainer?.requestLayout()
        colorfulView?.alpha = 0.0f
        lightView?.alpha = 1.0f
    }
}
