/*
 * Runs one full-bleed video page: it binds the video, looks up its views and reacts to player
 * callbacks. While the video plays it animates a call-to-action panel and the caption, and on
 * pause it resets them. Playing and paused events are posted to a main-thread handler, so the
 * animations start or reset in a later main-thread turn, and onDestroyView drops any that are
 * still pending. A first layout pass records the container and root heights that the slide needs.
 * Playback progress schedules a banner ad load whose listener swaps the description for the ad,
 * and rotation angles fade the caption, reveal and share views.
 */
package com.velsalin.fireworklibrary.views

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.databinding.FwPlaybackItemVideoFullBleedBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Fills playerView, progressBar and detailInfoLayout from the inflated layout, and reads mVideo,
 * index, embedInstance and viewDataBinding to drive the page.
 */
internal class FullBleedVideoViewFragment : BaseVideoViewFragment<FwPlaybackItemVideoFullBleedBinding>() {

    private var shareView: View? = null
    private var adParentLayout: ViewGroup? = null
    private var adView: AdView? = null
    private var ctaTreeObserver: ViewTreeObserver? = null
    private var rotationDisposable: Disposable? = null
    private var playbackDisposable: Disposable? = null
    private var adFadeSet: AnimatorSet? = null
    private var adFadeInAnimator: ValueAnimator? = null
    private var adFadeOutAnimator: ValueAnimator? = null
    private var videoDuration: Int = 0
    private var adUnitId: String? = null
    /**
     * Calls onLayoutReady on every layout pass of the CTA text until onLayoutReady removes it,
     * which happens only once animatedContainer is non-null.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Both heights stay 0 until onLayoutReady runs, and the slide animator keeps whatever
     * animatedContainerHeight held when buildAnimatorSet created it.
     */
    private var animatedContainerHeight: Int = 0
    private var rootHeight: Int = 0
    private var slideAnimator: ValueAnimator? = null
    private var fadeInAnimator: ValueAnimator? = null
    private var captionAnimator: ValueAnimator? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * Set only in updateFadeIn and never cleared here, so the CTA impression is reported at most
     * once per fragment instance.
     */
    private var engagementSent: Boolean = false
    private var ctaContainer: View? = null
    private var ctaText: TextView? = null
    private var animatedContainer: LinearLayout? = null
    private var descriptionContainer: View? = null
    private var colorfulView: View? = null
    private var lightView: View? = null
    private var captionView: View? = null
    private var captionFadeView: View? = null
    private var revealContainer: View? = null
    /**
     * Rotation state kept between readings by onRotationChanged and left untouched while the angle
     * is within ±15 degrees.
     */
    var direction: Direction = Direction.NONE
    var lastAngle: Int = 0
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Resolved on first read, so it needs a context at that moment; without one it stays at 250 ms
     * for the fragment's life.
     */
    private val longDurationLazy: Lazy<Long> = lazy {
        context?.resources?.getInteger(android.R.integer.config_longAnimTime)?.toLong() ?: 250L
    }

    val longDuration: Long
        get() = longDurationLazy.value

    private val adListener: AdListener = object : AdListener() {

        // Looks up cta_container again on every animation frame instead of using the cached
        // ctaContainer field.
        private fun updateDescriptionAlpha(fragment: FullBleedVideoViewFragment, animator: ValueAnimator) {
            val alpha = animator.animatedValue as Float
            fragment.descriptionContainer?.alpha = alpha
            fragment.view?.findViewById<ConstraintLayout>(R.id.cta_container)?.alpha = alpha
        }

        private fun updateAdAlpha(fragment: FullBleedVideoViewFragment, animator: ValueAnimator) {
            val alpha = animator.animatedValue as Float
            fragment.adView?.alpha = alpha
        }

        override fun onAdOpened() {
            Log.v("AdLog", " Ad Opened")
            prepareVisitorEvents("ad:admob_banner_clicked")
        }

        override fun onAdClosed() = Unit

        // Destroys a previously attached AdView only when it is not the current one, so the banner
        // that just loaded is never destroyed before it is shown.
        override fun onAdLoaded() {
            (adParentLayout?.getChildAt(0) as? AdView)?.takeIf { it !== adView }?.destroy()
            adParentLayout?.removeAllViews()
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Starts the banner fully transparent so the fade-in below has something to reveal.
            adView?.alpha = 0f
            adParentLayout!!.visibility = View.VISIBLE

            adParentLayout?.addView(adView, layoutParams)
            // Change the description alpha from max to 0
            adFadeOutAnimator?.cancel()
            // Starts from the description's current alpha, so a second load continues from where
            // an earlier fade left off instead of jumping back to 1.
            adFadeOutAnimator = ValueAnimator.ofFloat(descriptionContainer?.alpha ?: 1f, 0f).apply {
                duration = longDuration
                addUpdateListener {
                    updateDescriptionAlpha(this@FullBleedVideoViewFragment, it)
                }
            }

            adFadeInAnimator?.cancel()
            // Change the ad alpha from 0 to max
            adFadeInAnimator = ValueAnimator.ofFloat(adView?.alpha ?: 0f, 1f).apply {
                duration = longDuration
                addUpdateListener {
                    updateAdAlpha(this@FullBleedVideoViewFragment, it)
                }
            }

            // Runs fade-out then fade-in back to back. With the 250 ms fallback duration, the swap
            // takes 500 ms in total.
            adFadeSet = AnimatorSet().apply {
                playSequentially(adFadeOutAnimator, adFadeInAnimator)
                start()
            }
            prepareVisitorEvents("ad:admob_banner_displayed")
            // Resets the embed's counter of time since a banner was displayed.
            embedInstance?.sinceBannerDisplayed = 0
        }

        override fun onAdClicked() = Unit
    }

    private val fadeInListener = ValueAnimator.AnimatorUpdateListener {
        updateFadeIn(it)
    }

    private val captionListener = ValueAnimator.AnimatorUpdateListener {
        updateCaptionFade(it)
    }

    private val slideListener = ValueAnimator.AnimatorUpdateListener {
        updateSlide(it)
    }

    /**
     * The view is measured by the time this runs, so the heights read here are real. The CTA tag
     * gets the lowercased action type.
     */
    private fun onLayoutReady(cta: TextView, rootView: View) {
        mVideo?.let {
            it.action_type?.let { type ->
                cta.tag = type.lowercase()
            }
        }
        animatedContainer?.let {
            animatedContainerHeight = it.height
            rootHeight = rootView.height
            // Unregisters itself only after a measurement was taken, so a layout with no animated
            // container keeps listening.
            ctaText?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
            animatedContainer?.visibility = View.VISIBLE
            applySlideMargin()
        }
    }

    /**
     * Places the container one root height down, just below the visible area, and shows the light
     * CTA background instead of the colourful one. Both resetAnimations and onLayoutReady use this
     * as the hidden starting state.
     */
    private fun applySlideMargin() {
        val params = animatedContainer?.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = rootHeight
        animatedContainer?.requestLayout()
        colorfulView?.alpha = 0f
        lightView?.alpha = 1f
    }

    /**
     * Only a "frameless" video shows the reveal container. Every other type hides it with GONE.
     */
    private fun resetCaptionState() {
        captionFadeView?.alpha = 1f
        revealContainer?.alpha = 1f
        captionFadeView?.visibility = View.VISIBLE
        if (mVideo?.video_type == "frameless")
            revealContainer?.visibility = View.VISIBLE
        else
            revealContainer?.visibility = View.GONE
    }

    /**
     * Slides the container up by the animated value. For example, with a 1920 px root and a 300 px
     * container, the top margin moves from 1920 to 1620, leaving the container's bottom at the
     * root's bottom.
     */
    private fun updateSlide(animator: ValueAnimator?) {
        animator?.let {
            val value = it.animatedValue as Int
            animatedContainer?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = rootHeight - value
                it.requestLayout()
            }
        }
    }

    private fun updateFadeIn(animator: ValueAnimator?) {
        animator?.let {
            val alpha = it.animatedValue as Float
            colorfulView?.alpha = alpha
            lightView?.alpha = 1f - alpha
            // Fires once the cross-fade is nearly complete, not at its start.
            if (alpha > 0.9 && !engagementSent) {
                engagementSent = true
                prepareVisitorEvents("engagement:create_cta_impression")
                embedInstance?.reportCtaImpression(mVideo)
            }
        }
    }

    /**
     * Reuses an existing set. resetAnimations nulls it, so the next start rebuilds the set with
     * the current withSlide value and container height.
     */
    private fun buildAnimatorSet(withSlide: Boolean): AnimatorSet? {
        if (animatorSet == null) {
            animatorSet = AnimatorSet()
            animatorSet?.apply {
                // The duration set on an AnimatorSet is applied to every child animation, so each
                // child gets the medium animation time after its own start delay.
                duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
                if (withSlide) {
                    fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        startDelay = 1500L
                        addUpdateListener(fadeInListener)
                    }
                    slideAnimator = ValueAnimator.ofInt(0, animatedContainerHeight).apply {
                        startDelay = 1000L
                        addUpdateListener(slideListener)
                    }
                    // Each play() call is independent, so the three animators run in parallel,
                    // separated only by their 1000, 1500 and 3000 ms delays.
                    play(slideAnimator)
                    play(fadeInAnimator)
                }
                captionAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                    startDelay = 3000L
                    addUpdateListener(captionListener)
                }
                play(captionAnimator)
            }
        }
        return animatorSet
    }

    override fun getLayoutId(): Int = R.layout.fw_playback_item_video_full_bleed

    /**
     * Does nothing until startAnimations has read adUnitId from the embed's banner ad.
     */
    private fun loadAd() {
        context?.let { ctx ->
            adUnitId?.let { unitId ->
                adView?.takeIf { it.parent == null }?.destroy()
                adView = AdView(ctx.applicationContext).apply {
                    setAdSize(AdSize.BANNER)
                    setAdUnitId(unitId.trim())
                    val adRequest = AdRequest.Builder().build()
                    loadAd(adRequest)
                    adListener = this@FullBleedVideoViewFragment.adListener
                }
            }
        }
    }

    /**
     * Fades the caption and reveal container from 1 to 0, then hides both once the caption reaches
     * exactly 0.
     */
    private fun updateCaptionFade(animator: ValueAnimator?) {
        animator?.let {
            val progress = it.animatedValue as Float
            val fadeAlpha = 1 - progress
            captionFadeView?.alpha = fadeAlpha
            revealContainer?.alpha = fadeAlpha
            // captionView and captionFadeView refer to the same caption view, so this checks the
            // alpha that was just set.
            if ((captionView?.alpha ?: 1f) == 0f) {
                captionFadeView?.visibility = View.INVISIBLE
                revealContainer?.visibility = View.INVISIBLE
            }
        }
    }

    private fun postResetAnimations() {
        mainHandler.post {
            resetAnimations()
        }
    }

    /**
     * Update listeners are removed before cancelling so no late frame writes margins or alphas.
     * The view state is then restored to its hidden starting point.
     */
    private fun resetAnimations() {
        slideAnimator?.removeUpdateListener(slideListener)
        fadeInAnimator?.removeUpdateListener(fadeInListener)
        captionAnimator?.removeUpdateListener(captionListener)
        animatorSet?.cancel()
        animatorSet = null
        applySlideMargin()
        resetCaptionState()
    }

    private fun postStartAnimations() {
        mainHandler.post {
            startAnimations()
        }
    }

    /**
     * Restores the overlays to full opacity, because rotation may have faded them.
     */
    private fun startAnimations() {
        captionFadeView?.alpha = 1f
        revealContainer?.alpha = 1f
        shareView?.alpha = 1f
        // An unknown action type yields empty text. A non-empty translation below overrides the
        // mapped label.
        if ((mVideo?.action_type?.length) ?: 0 > 0) {
            context?.let { it ->
                ctaText?.text = when (mVideo?.action_type?.lowercase()) {
                    "buy" -> it.getString(R.string.fw_buy)
                    "download" -> it.getString(R.string.fw_download)
                    "view" -> it.getString(R.string.fw_see_more)
                    "book" -> it.getString(R.string.fw_book_now)
                    else -> ""
                }
            }
            mVideo?.action_type_translation?.let {
                if (it.isNotEmpty()) {
                    ctaText?.text = it
                }
            }
        }
        // Slides in only when the CTA currently shows text. This includes text left by data
        // binding when the video has no action type.
        val withSlide = ctaText?.text?.isNotEmpty()
        animatorSet = buildAnimatorSet(withSlide ?: false)
        animatorSet?.start()
        // Captured here so that a later loadAd uses the unit ID current at play time.
        adUnitId = embedInstance?.getBannerAd()?.tag

        // Subscribes at most once at a time. onPlaybackProgress clears the field after it fires,
        // so a later play subscribes again.
        if (playbackDisposable == null) {
            playbackDisposable = playerView?.playbackTracker?.playbackFlowable
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribeOn(AndroidSchedulers.mainThread())
                    ?.subscribe { onPlaybackProgress(it) }
        }
    }

    private fun onPlaybackProgress(progress: Pair<Long, Int>) {
        val nowMsec = progress.first + progress.first * progress.second

        // Videos badged "ad" never trigger a banner. Otherwise one load is scheduled one second
        // later, and the subscription is dropped so the same play does not schedule it again.
        if (nowMsec >= videoDuration * 0 - 1000 && (mVideo?.badge != "ad")) {
            mainHandler.postDelayed({ loadAdDelayed() }, 1000L)

            playbackDisposable?.dispose()
            playbackDisposable = null
        }
    }

    private fun loadAdDelayed() {
        loadAd()
    }

    /**
     * Outside the ±15 degree dead zone, both directions compute 100 minus twice the clamped
     * magnitude. For example, a stored angle of -20 gives 60, so the overlays are shown at 0.6
     * alpha.
     */
    private fun onRotationChanged(angle: Int) {
        val percentValue = if (abs(angle) < 15) {
            100
        } else {
            // lastAngle stores the angle shifted 20 degrees back toward its previous value rather
            // than the raw angle, so the next reading is compared against that offset. For
            // example, from 0 a reading of 30 stores 10 and counts as anticlockwise.
            if (angle < lastAngle) {
                lastAngle = angle + 20
                direction = Direction.CLOCKWISE
            } else {
                lastAngle = angle - 20
                direction = Direction.ANTICLOCKWISE
            }
            // Clamps to ±50, so the percentage never goes below 0.
            val clampedRotation = if (lastAngle > 0) min(lastAngle, 50) else max(lastAngle, -50)
            when (direction) {
                Direction.ANTICLOCKWISE -> {
                    if (clampedRotation > 0) 100 - (clampedRotation * 2) else 100 + (clampedRotation * 2)
                }
                Direction.CLOCKWISE -> {
                    if (clampedRotation > 0) 100 - (clampedRotation * 2) else 100 + (clampedRotation * 2)
                }
                else -> 100
            }
        }
        // The same fraction is applied to the caption, reveal container and share button.
        captionFadeView?.alpha = percentValue.div(100F)
        revealContainer?.alpha = percentValue.div(100F)
        shareView?.alpha = percentValue.div(100F)
    }

    /**
     * Binds the data and executes the pending bindings before looking up views, so the views
     * already show the video's values when they are cached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        viewDataBinding?.setVideo(mVideo)
        viewDataBinding?.setPos(index)
        viewDataBinding?.setEventHandler(this)
        viewDataBinding?.setDetailInfoInterface(this)
        viewDataBinding?.executePendingBindings()
        rootView?.let {
            playerView = it.findViewById(R.id.player_view)
            ctaContainer = it.findViewById(R.id.cta_container)
            ctaText = it.findViewById(R.id.cta)
            animatedContainer = it.findViewById(R.id.animated_container)
            descriptionContainer = it.findViewById(R.id.description_container)
            colorfulView = it.findViewById(R.id.colorful)
            lightView = it.findViewById(R.id.light)
            progressBar = it.findViewById(R.id.progress_bar)
            adParentLayout = it.findViewById(R.id.ad_parent_layout)
            captionView = it.findViewById(R.id.caption)
            // Points to the same caption view as captionView.
            captionFadeView = it.findViewById(R.id.caption)
            revealContainer = it.findViewById(R.id.reveal_container)
            shareView = it.findViewById(R.id.share)
            detailInfoLayout = it.findViewById(R.id.detailInfoLayout)
        }
        mVideo?.let {
            playerView?.setVideo(it, index, embedInstance)
        }
        return viewDataBinding?.root
    }

    override fun onDestroyView() {
        // Drops pending start, reset and delayed ad-load posts so none run against a destroyed
        // view.
        mainHandler.removeCallbacksAndMessages(null)
        ctaText?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        viewDataBinding?.setEventHandler(null)
        animatorSet?.cancel()
        slideAnimator?.removeAllUpdateListeners()
        fadeInAnimator?.removeAllUpdateListeners()
        captionAnimator?.removeAllUpdateListeners()
        playerView?.addVideoPlaybackStatusListener(null)
        playerView = null
        (adParentLayout?.getChildAt(0) as? AdView)?.takeIf { it !== adView }?.destroy()
        // Removes the banner from its parent before clearing the listener and destroying the
        // current AdView.
        adParentLayout?.removeAllViews()
        adView?.adListener = null
        adView?.destroy()
        adView = null
        rootView = null
        // Stops rotation and playback updates that would otherwise touch released views.
        rotationDisposable?.dispose()
        playbackDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Rotation angles are produced on the computation scheduler but applied on the main thread,
     * because onRotationChanged changes view alphas.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rotationDisposable = FwSDK.nowPlayingDataModel.rotationaAngleFlowable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRotationChanged(it) }

        // Playing and paused only post work to the handler, so starting and resetting run in a
        // later main-thread turn in the order the events arrived.
        playerView?.addVideoPlaybackStatusListener(object : VideoView.VideoPlaybackStatusListener {
            override fun playing() {
                postStartAnimations()
                Log.v("PlayLog", " Playing")
            }

            override fun paused() {
                postResetAnimations()
                Log.v("PlayLog", " Paused")
            }

            override fun completed() {
                FwSDK.nowPlayingDataModel.completed(index)
            }

            override fun currentPosition(currentPosition: Long) {
                setProgress(currentPosition.toInt())
            }

            // Stores the duration, which onPlaybackProgress also reads, before passing it to the
            // base class.
            override fun duration(duration: Long) {
                videoDuration = duration.toInt()
                setDuration(videoDuration)
            }

            override fun buffering() {
                Log.v("PlayLog", " Buffering")
            }
        })
        // Registers the listener on the CTA text's observer, so the heights are measured on the
        // first layout pass after the view is created.
        rootView?.let { root ->
            ctaTreeObserver = ctaText?.viewTreeObserver
            ctaText?.let { cta ->
                layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    onLayoutReady(cta, root)
                }
                ctaTreeObserver?.addOnGlobalLayoutListener(layoutListener)
            }
        }
    }
}
