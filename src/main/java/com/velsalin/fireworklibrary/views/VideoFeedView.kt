/*
 * Shows a scrolling feed of video thumbnails, configured from XML attributes and driven by a view
 * model whose LiveData supply the layout manager, loading state, embed instance and feed results.
 * After a lifecycle owner is attached, the view watches the embed instance, and only once it
 * reports authorization does it attach the adapter, the feed result observer and the scroll
 * listeners. Scroll events then drive three paths: picking one visible item to autoplay by badge
 * rank, reporting which video ids are in view, and a one-second timer that reports thumbnail
 * impressions once the images have loaded. Coroutines run on the main dispatcher under a job that
 * is created on each attach and cancelled on detach, and the view needs a FragmentActivity
 * context.
 */
package com.velsalin.fireworklibrary.views

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.SdkStatus
import com.velsalin.fireworklibrary.adapters.VideoFeedAdapter
import com.velsalin.fireworklibrary.models.FeedResult
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.mvvm.MvvmFrameLayout
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the adapter's click callback (it passes itself to the adapter), as its own coroutine
 * scope, and, when autoplay is on, as a lifecycle observer for ON_START and ON_STOP.
 */
class VideoFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    MvvmFrameLayout<VideoFeedViewModel>(context, attrs), OnItemClickedListener, LifecycleObserver,
    CoroutineScope {
    /**
     * Holds the result of inflating the feed layout with attachToRoot set, so it is this view
     * itself; its view tree observer carries the scroll-changed listener that tracks whether the
     * feed is on screen.
     */
    private var feedRootView: View? = null
    /**
     * Assigned in onLifecycleOwnerAttached and cancelled on detach; launch reads coroutineContext,
     * which reads this lateinit, so no coroutine may start before the first attach.
     */
    private lateinit var job: Job

    /**
     * Latest one-second thumbnail impression timer; it is cancelled when scrolling starts or when
     * scheduleVisTimerIfNeeded replaces it.
     */
    private var impressionJob: Job? = null
    /**
     * Encoded ids already reported as thumbnail impressions, so each video is reported once per
     * view instance; a pass that meets an unloaded thumbnail takes its own additions back out.
     */
    private val impressed = HashSet<String>()
    /**
     * Set after the first feed impression is sent, so later attaches do not start the initial feed
     * timer again.
     */
    private var reportedInitialFeedImpression = false

    /**
     * Taken from the view model's embed instance LiveData; it must be non-null before the adapter
     * is first read, because the lazy adapter dereferences it with !!.
     */
    private var embedInstance: EmbedInstance? = null
    private var progressBar: View? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Gutter in pixels: the library dimension unless the gutterSpace attribute overrides it;
     * decorators use twice this value.
     */
    private var columnSpace = resources.getDimensionPixelSize(R.dimen.fw_gutter_space)
    private val viewModel: VideoFeedViewModel
    /**
     * Built on first access, which in the normal flow is setupFeed after authorization; an access
     * while embedInstance is still null throws NullPointerException.
     */
    private val adapter: Lazy<VideoFeedAdapter> = lazy {
        VideoFeedAdapter(
            this,
            getViewModel(),
            embedInstance!!
        )
    }
    /**
     * Adapter position to restore when videos arrive, with Int.MIN_VALUE meaning none; ON_START
     * sets it from the embed instance's currentIndex and the feed observer clears it after
     * scrolling.
     */
    private var positionToScrollTo = Int.MIN_VALUE
    private var autoPlay = false
    private var clipToPadding = false
    /**
     * Becomes true on the first click and never resets, so every later ON_START reruns autoplay
     * selection.
     */
    private var itemClicked = false
    private var feedOnScreen = false
    private var lifecycleAttached = false
    /**
     * Set by the first onScrolled callback; until then updateAutoPlay picks nothing and only
     * clears any current autoplay item.
     */
    private var hasScrolled: Boolean = false
    /**
     * True from construction until refreshAfterPlay first runs; while it is set, onScrolled reruns
     * autoplay on every scroll and refreshAfterPlay skips redrawing the new item.
     */
    private var viewPortChange: Boolean = false
    private var lifecycleOwner: LifecycleOwner? = null
    private var itemClickListener: OnItemClickedListener? = null
    /**
     * Counts the feed as on screen only when part of it is visible and the visible rect's left
     * edge lies in [0, width); for example, with width 1080 a left edge of 1200 counts as off
     * screen. Autoplay is re-evaluated only on a transition: on entering only after a user scroll,
     * and on leaving always, where feedOnScreen being false makes updateAutoPlay stop the current
     * item.
     */
    private val oScrollChangedListener: ViewTreeObserver.OnScrollChangedListener =
        ViewTreeObserver.OnScrollChangedListener {
            val scrollBounds = Rect()
            val shown = getGlobalVisibleRect(scrollBounds)
            val oldFeedOnScreen = feedOnScreen
            feedOnScreen = shown && scrollBounds.left in 0 until width
            if (!oldFeedOnScreen && feedOnScreen) {
                if (hasScrolled) {
                    recyclerView?.let { updateAutoPlay(it) }
                }
            }
            if (oldFeedOnScreen && !feedOnScreen) {
                recyclerView?.let { updateAutoPlay(it) }
            }
        }

    /**
     * Lazy because ScrollListener casts the recycler's layout manager to LinearLayoutManager when
     * it is constructed, so a layout manager must already be set.
     */
    private val scrollListener: Lazy<ScrollListener> = lazy { ScrollListener() }
    /**
     * Comma-separated ids that the latest thumbnail impression pass counted as in view; click
     * reports send it as the viewport list.
     */
    private val encodedVIds = StringBuffer()
    /**
     * Resolved on first use; any context other than a FragmentActivity throws ClassCastException
     * at that point.
     */
    val activity: FragmentActivity by lazy {
        if (context is FragmentActivity) {
            context
        } else {
            throw ClassCastException("Please include VideoFeedView in FragmentActivity ")
        }
    }
    /**
     * Adapter position and badge rank of the item flagged for autoplay; Int.MIN_VALUE in the
     * position means none.
     */
    private var currentAutoPlayingPosition = Int.MIN_VALUE
    private var currentAutoPlayingRank = Int.MIN_VALUE

    val feedExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            Log.v("ErrorLog", " Graph API  " + exception)
        }

    /**
     * Order matters: the view model must exist before readAttributes writes to it, and attributes
     * are read before inflation so clipToPadding is known when it is applied to the recycler.
     */
    init {
        // The view model constructor takes an Application, so the application context is cast to
        // one.
        val crMainApp = context.applicationContext as Application
        viewModel = VideoFeedViewModel(crMainApp)
        readAttributes(attrs)
        inflateLayout(context)
        positionToScrollTo = Int.MIN_VALUE
        lifecycleAttached = true
        viewPortChange = true
    }


    override fun getViewModel(): VideoFeedViewModel {
        return viewModel
    }

    /**
     * Overwrites channel, playlist and feed type together; channel feeds pass a null playlist id.
     */
    private fun configure(channelId: String?, playListId: String?, feedType: FeedType) {
        getViewModel().setChannelId(channelId)
        getViewModel().setPlaylistId(playListId)
        getViewModel().setFeedType(feedType)
    }

    /**
     * Every launch runs on the main thread and is cancelled along with job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Call from VideoFeedView to report when the thumbnail images have really loaded so the
     * thumnailImpressions being reported are more accurate.
     */
    private fun scheduleVisTimerIfNeeded(recList: RecyclerView) {
        // Cancelling first leaves at most one timer from this method pending.
        impressionJob?.cancel()
        impressionJob = launch {
            delay(1000)
            reportThumbnailImpressions(recList)
        }
    }

    /**
     * Chooses the autoplay item among completely visible items by badge rank: ad 4, featured 3,
     * demo 2, no badge 1, any other badge 0, and an item already flagged counts at least 1. Only a
     * strictly higher rank replaces the current pick, so ties keep the earlier position. Example:
     * visible items 3 to 5 with badges null, featured and ad give ranks 1, 3 and 4, and item 5
     * wins. When the pick changes, the old item is unflagged and redrawn after a delay, and the
     * now-playing id is set after a further delay.
     */
    private fun updateAutoPlay(recyclerView: RecyclerView) {
        if (hasScrolled && feedOnScreen && adapter.value.itemCount != 0) {
            // Auto pick feed
            val linearLayoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            val firstCompletelyVisibleItem =
                linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            // A negative result (RecyclerView.NO_POSITION) means no item is fully visible; the
            // current selection is left as it is.
            if (firstCompletelyVisibleItem < 0) {
                return
            }
            val lastCompletelyVisibleItem =
                linearLayoutManager.findLastCompletelyVisibleItemPosition()
            // First find the oldAutoPlayitem

            val oldAutoPlayPosition = currentAutoPlayingPosition

            // Now find the next good item
            currentAutoPlayingPosition = firstCompletelyVisibleItem
            // Starting the rank at Int.MIN_VALUE means the first mostly visible item in the loop
            // always wins its comparison.
            currentAutoPlayingRank = Int.MIN_VALUE

            fun badgeRank(badge: String?): Int {
                when (badge) {
                    null -> return 1
                    "demo" -> return 2
                    "featured" -> return 3
                    "ad" -> return 4
                }
                // Badge strings not listed above rank below items that have no badge at all.
                return 0
            }

            // Flags the first completely visible item before the loop, so the loop sees it as
            // playing and ranks it at least 1 even with an unknown badge.
            adapter.value.getItemAtIndex(currentAutoPlayingPosition).autoPlay = true
            if (firstCompletelyVisibleItem <= lastCompletelyVisibleItem) {
                for (curr in firstCompletelyVisibleItem..lastCompletelyVisibleItem) {
                    if (isItemMostlyVisible(linearLayoutManager, recyclerView, curr)) {
                        val thisItem =
                            adapter.value.getItemAtIndex(curr)
                        val wasAutoPlaying = thisItem.autoPlay
                        var rank = badgeRank(thisItem.badge)
                        if (wasAutoPlaying) {
                            // An item that is already playing keeps at least rank 1, so it can
                            // still win when its badge is unknown.
                            rank = Math.max(rank, 1)
                        }
                        if (rank > currentAutoPlayingRank) {
                            // Clears the previous best before moving on, so only the current
                            // winner inside the visible range stays flagged.
                            adapter.value.getItemAtIndex(currentAutoPlayingPosition).autoPlay =
                                false
                            currentAutoPlayingPosition = curr
                            currentAutoPlayingRank = rank
                            adapter.value.getItemAtIndex(currentAutoPlayingPosition).autoPlay = true
                        }
                    }
                }
            }

            // play latest item after old one is stopped
            if (currentAutoPlayingPosition != oldAutoPlayPosition && currentAutoPlayingRank > 0) {
                // This bounds check guards against the Int.MIN_VALUE sentinel and against a list
                // that has shrunk since the old position was stored.
                if (oldAutoPlayPosition in 0 until adapter.value.itemCount) {
                    adapter.value.getItemAtIndex(oldAutoPlayPosition).autoPlay = false
                }
                // Posted on the view's handler, so the redraw runs on the main thread after a
                // short delay rather than during the scroll callback.
                handler.postDelayed({
                    refreshAfterPlay(
                        oldAutoPlayPosition
                    )
                }, 75)
            }
            // Now-playing is announced whenever a positive-ranked item is picked, even an
            // unchanged one; the position is read when the posted block runs, not when it is
            // posted.
            if (currentAutoPlayingRank > 0) {
                handler.postDelayed({
                    if (currentAutoPlayingPosition >= 0) {
                        FwSDK.nowPlayingDataModel.setNowPlaying(
                            adapter.value.getItemAtIndex(currentAutoPlayingPosition).encoded_id
                        )
                    }
                }, 100)
            }
        } else {
            // Runs when there has been no scroll yet, the feed is off screen or the list is empty:
            // it unflags and redraws the current item and clears the position.
            if (currentAutoPlayingPosition >= 0 && adapter.value.itemCount > currentAutoPlayingPosition) {
                adapter.value.getItemAtIndex(currentAutoPlayingPosition).autoPlay = false
                adapter.value.notifyItemChanged(currentAutoPlayingPosition)
                currentAutoPlayingPosition = Int.MIN_VALUE
            }
        }
    }

    /**
     * Redraws the old item so it stops, then the new one; on the first call, while viewPortChange
     * is still set, it only clears the flag.
     */
    private fun refreshAfterPlay(oldPlayPosition: Int) {
        if (oldPlayPosition >= 0) {
            adapter.value.notifyItemChanged(oldPlayPosition)
        }
        if (!viewPortChange) {
            adapter.value.notifyItemChanged(currentAutoPlayingPosition)
        } else {
            viewPortChange = false
        }
    }

    /**
     * Returns false when the position has no laid-out view; otherwise the view's laid-out size
     * must be at least half its measured size in both directions.
     */
    private fun isItemMostlyVisible(
        linearLayoutManager: LinearLayoutManager,
        it: RecyclerView,
        position: Int
    ): Boolean {
        val view = linearLayoutManager.findViewByPosition(position) ?: return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val parentLocation = IntArray(2)
        it.getLocationOnScreen(parentLocation)
        // Example: a view measured 300 px high and laid out 300 px high passes, since 300 >= 150.
        val heightOk = view.bottom - view.top >= view.measuredHeight / 2
        val widthOk = view.right - view.left >= view.measuredWidth / 2
        return widthOk && heightOk
    }

    /**
     * Installs each layout manager the view model emits and sets decoration and padding to match:
     * grids get columnSpace padding left and right plus a GridItemDecorator built from the column
     * count and 2 × columnSpace. Horizontal lists get 2 × columnSpace on the sides, and vertical
     * lists get columnSpace at top and bottom.
     */
    private fun observeLayoutManager(lifecycleOwner: LifecycleOwner) {
        getViewModel().layoutManager
            .observe(lifecycleOwner, Observer { layoutManager ->
                if (recyclerView != null) {
                    val recycler = recyclerView!!
                    recycler.layoutManager = layoutManager
                    when (layoutManager) {
                        is GridLayoutManager -> {
                            val padding = columnSpace
                            val decorator = GridItemDecorator(
                                getViewModel().gridColumns, 2 * columnSpace
                            )
                            recycler.addItemDecoration(decorator)
                            recycler.setPadding(
                                padding,
                                recycler.paddingTop, padding, recycler.paddingBottom
                            )
                        }
                        else -> {
                           val padding =
                                columnSpace
                            // Any manager that is not a grid is cast to LinearLayoutManager; any
                            // other type throws ClassCastException.
                            if ((layoutManager as LinearLayoutManager).orientation == RecyclerView.HORIZONTAL) {
                                if (recyclerView != null) {
                                    val decorator =
                                        HorizontalItemDecorator(
                                            2 * columnSpace
                                        )
                                    recycler.addItemDecoration(decorator)
                                    // Example: with a columnSpace of 8 px, the horizontal list
                                    // gets 16 px of padding on each side plus a 16 px decorator
                                    // spacing.
                                    recycler.setPadding(
                                        2 * padding, recycler.paddingTop, 2 * padding,
                                        recycler.paddingBottom
                                    )
                                }
                            } else {
                                recycler.addItemDecoration(
                                    VerticalItemDecorator(
                                        2 * columnSpace
                                    )
                                )
                                recycler.setPadding(
                                    recycler.paddingLeft, padding, recycler.paddingRight,
                                    padding
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Only a value of true shows the progress bar; false or null hides it.
     */
    private fun observeLoading(lifecycleOwner: LifecycleOwner) {
        getViewModel().loading.observe(lifecycleOwner, Observer
        { loading ->
            progressBar?.visibility =
                if (loading == true) View.VISIBLE else View.GONE
        })
    }

    /**
     * Called once authorization has been seen: reading adapter.value creates the adapter, then
     * feed results are observed and scroll listeners registered; scroll-changed tracking is added
     * only when autoplay is on.
     */
    private fun setupFeed(lifecycleOwner: LifecycleOwner) {
        recyclerView?.adapter = adapter.value
        observeFeedResult(lifecycleOwner)
        if (feedRootView != null && autoPlay) {
            feedRootView?.viewTreeObserver
                ?.addOnScrollChangedListener(oScrollChangedListener)
        }
        // Creating the scroll listener here reads the layout manager, so the layoutManager
        // observer must have set one first.
        recyclerView?.addOnScrollListener(scrollListener.value)
    }

    /**
     * Stores each emitted embed instance and waits for its isAuthorized to become true; the inner
     * observer then removes itself, so setupFeed runs once for each instance.
     */
    private fun observeEmbedInstance(lifecycleOwner: LifecycleOwner) {
        getViewModel().embedInstance.observe(lifecycleOwner, Observer
        { embedInstance ->
            this.embedInstance = embedInstance
            embedInstance?.isAuthorized?.observe(
                lifecycleOwner,
                object : Observer<Boolean> {
                    override fun onChanged(t: Boolean) {
                        if (t == true) {
                            embedInstance?.isAuthorized?.removeObserver(this)
                            setupFeed(lifecycleOwner)
                        }
                    }
                })
        })
    }

    /**
     * Applies each feed result: videos replace the list and report the loaded count, an error
     * reports failure with the current count, feed-over marks the end, and expiry clears
     * everything and shows loading again.
     */
    private fun observeFeedResult(lifecycleOwner: LifecycleOwner) {
        getViewModel().feedResult.observe(lifecycleOwner, Observer { result ->
            when (result) {
                is FeedResult.Videos -> {
                    getViewModel().setLoading(false)
                    adapter.value.submitList(result.videos.toList())
                    FwSDK.updateSdkStatus(
                        SdkStatus.ContentLoaded,
                    adapter.value.itemCount.toString());
                    // A pending restore position is applied only once enough items exist, and then
                    // cleared; with fewer items it stays pending for the next result.
                    if ((positionToScrollTo != Int.MIN_VALUE)
                        && positionToScrollTo < adapter.value.itemCount
                    ) {
                        recyclerView?.layoutManager?.scrollToPosition(positionToScrollTo)
                        positionToScrollTo = Int.MIN_VALUE
                    }
                }
                is FeedResult.Error -> {
                    FwSDK.updateSdkStatus(
                        SdkStatus.LoadingContentFailed,
                        adapter.value.itemCount.toString())
                }
                is FeedResult.FeedOver -> {
                    adapter.value.feedOver = true
                    getViewModel().setFeedOver(true)
                    // Redraws the last item so it can reflect the feed-over flag now set on the
                    // adapter.
                    adapter.value.notifyItemChanged(adapter.value.itemCount - 1)
                }
                is FeedResult.FeedExpired -> {
                    // Clears autoplay state and the list and shows the progress bar before the
                    // view model handles the expiry.
                    currentAutoPlayingPosition = Int.MIN_VALUE
                    adapter.value.submitList(null)
                    getViewModel().setLoading(true)
                    getViewModel().setFeedExpired()
                }
                null -> {
                }
            }
        })
    }

    /**
     * Copies FireworkFeed attributes into the view model and local fields; unset attributes fall
     * back to 2 columns, a shown title, title position 2 and no custom item layout (-1).
     */
    private fun readAttributes(att: AttributeSet?) {
        val a = context.obtainStyledAttributes(att, R.styleable.FireworkFeed)
        getViewModel().gridColumns = a.getInteger(R.styleable.FireworkFeed_columns, 2)
        getViewModel().setLayout(a.getInt(R.styleable.FireworkFeed_feedLayout, 1))
        getViewModel().showTitle = a.getBoolean(R.styleable.FireworkFeed_showTitle, true)
        getViewModel().customLayout = a.getResourceId(R.styleable.FireworkFeed_itemLayout, -1)
        getViewModel().titlePosition = a.getInteger(R.styleable.FireworkFeed_titlePosition, 2)
        columnSpace =
            a.getDimensionPixelSize(R.styleable.FireworkFeed_gutterSpace, columnSpace)
        autoPlay = a.getBoolean(R.styleable.FireworkFeed_autoPlay, autoPlay)
        getViewModel().textStyle =
            a.getResourceId(R.styleable.FireworkFeed_textStyle, R.style.FWFeedTextStyle)
        getViewModel().imageStyle =
            a.getResourceId(R.styleable.FireworkFeed_imageStyle, R.style.FwFeeThumbnailStyle)
        if (a.hasValue(R.styleable.FireworkFeed_pageSize)) {
            val propertyChannelPageSize = a.getInteger(
                R.styleable.FireworkFeed_pageSize,
                getViewModel().pageSize
            )
            // The page size is capped at 20: an attribute of 50 gives 20, while 10 stays 10.
            getViewModel().pageSize = Math.min(propertyChannelPageSize, 20)
        }
        if (a.hasValue(R.styleable.FireworkFeed_feedId)) {
            val id = a.getInt(
                R.styleable.FireworkFeed_feedId,
                Int.MIN_VALUE
            )
            // A negative id is replaced by a generated view id
            if (id < 0) {
                getViewModel().setFeedId(View.generateViewId())
            } else {
                getViewModel().setFeedId(id)
            }
        } else {
            // With no feedId attribute, a generated view id serves as the feed id.
            getViewModel().setFeedId(View.generateViewId())
        }
        if (a.hasValue(R.styleable.FireworkFeed_feedType)) {
            val feedType_propertyChannelFeedTypeIndex =
                a.getInt(
                    R.styleable.FireworkFeed_feedType,
                    FeedType.DISCOVER.type
                )
            // An unset feedType attribute leaves the view model's feed type alone; if the
            // attribute is present but unreadable as an int, DISCOVER's type is used.
            getViewModel().setFeedType(
                FeedType.getFeedType(feedType_propertyChannelFeedTypeIndex))
        }
        if (a.hasValue(R.styleable.FireworkFeed_channelId)) {
            getViewModel().setChannelId(a.getString(R.styleable.FireworkFeed_channelId))
        }
        if (a.hasValue(R.styleable.FireworkFeed_playlistId)) {
            getViewModel().setPlaylistId(a.getString(R.styleable.FireworkFeed_playlistId))
        }
        if (a.hasValue(R.styleable.FireworkFeed_clip)) {
            clipToPadding = a.getBoolean(R.styleable.FireworkFeed_clip, clipToPadding)
        }
        // Releases the TypedArray, so no attribute can be read after this line.
        a.recycle()
    }

    /**
     * Inflates into this view, stores the recycler and progress bar, and sets loading so the
     * spinner shows until the first Videos result.
     */
    private fun inflateLayout(context: Context) {
        feedRootView = LayoutInflater.from(context).inflate(R.layout.fw_fragment_videofeed, this, true)
        val rv = findViewById<RecyclerView>(R.id.recycler_view)
        // Tells the recycler that its own size does not depend on adapter changes.
        rv.setHasFixedSize(true)
        rv.clipToPadding = clipToPadding
        recyclerView = rv
        progressBar = feedRootView?.findViewById(R.id.progress_bar)
        getViewModel().setLoading(true)
    }

    /**
     * Cancelling job ends the initial feed timer and any coroutine it owns; with feedOnScreen
     * cleared first, updateAutoPlay takes its else branch and stops the current autoplay item.
     */
    override fun onDetachedFromWindow() {
        job.cancel()
        lifecycleAttached = false
        impressionJob?.cancel()
        if (feedRootView != null && autoPlay) {
            feedRootView!!.viewTreeObserver
                .removeOnScrollChangedListener(oScrollChangedListener)
        }
        feedOnScreen = false
        recyclerView?.let {
            // Reading scrollListener.value creates the listener if none exists yet, which needs a
            // LinearLayoutManager on the recycler.
            it.removeOnScrollListener(scrollListener.value)
            if (autoPlay) {
                updateAutoPlay(it)
            }
        }
        itemClickListener = null
        if (autoPlay) {
            lifecycleOwner?.lifecycle?.removeObserver(this)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Runs on each attach: a fresh job replaces the cancelled one, and if authorization has
     * already happened, the listeners removed on detach are added back and an impression pass is
     * scheduled. The LiveData observers are registered only for the first owner, because
     * lifecycleOwner is set only here and never cleared.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        lifecycleAttached = true
        job = Job()
        if (embedInstance?.isAuthorized?.value == true) {
            if (feedRootView != null && autoPlay) {
                feedRootView!!.viewTreeObserver
                    .addOnScrollChangedListener(oScrollChangedListener)
            }
            val rl = recyclerView
            if (rl != null) {
                scheduleVisTimerIfNeeded(rl)
                rl.addOnScrollListener(scrollListener.value)
            }
        }
        if (!reportedInitialFeedImpression) {
            // Starts the initial feed impression polling again on each attach until it has
            // reported once.
            startInitialFeedTimerIfNeeded()
        }

        if (autoPlay) {
            // Registers start and stop only when autoplay is on; detach removes the observer under
            // the same condition.
            lifecycleOwner.lifecycle.addObserver(this)
        }
        if (this.lifecycleOwner == null) {
            this.lifecycleOwner = lifecycleOwner
            observeLoading(lifecycleOwner)
            observeLayoutManager(lifecycleOwner)
            observeEmbedInstance(lifecycleOwner)
        }

    }

    /**
     * Switches to a channel feed; setPlaylist below switches to a playlist feed within a channel.
     */
    fun setChannel(channelId: String) {
        configure(channelId, null, FeedType.CHANNEL)
    }

    fun setPlaylist(channelId: String, playlistId: String) {
        configure(channelId, playlistId, FeedType.PLAYLIST)
    }

    /**
     * After any click, ON_START reruns autoplay selection; a positive currentIndex from the embed
     * instance becomes the position to scroll to when the next Videos result arrives.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        if (itemClicked && autoPlay) {
            recyclerView?.let { updateAutoPlay(it) }
        }
        if ((embedInstance?.currentIndex ?: 0) > 0) {
            // An index of 0 is not stored, since the list already starts at position 0.
            positionToScrollTo = embedInstance?.currentIndex ?: positionToScrollTo
        }
    }

    /**
     * Stops the autoplay item when the host stops; a stored position beyond the current list is
     * only cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        if (currentAutoPlayingPosition >= 0 && autoPlay) {
            if (currentAutoPlayingPosition < adapter.value.itemCount) {
                stopAutoPlayingAt(currentAutoPlayingPosition)
            } else {
                currentAutoPlayingPosition = Int.MIN_VALUE
            }
        }
    }

    /**
     * Callers must pass a position inside the list; the item is unflagged, redrawn and the stored
     * position cleared.
     */
    private fun stopAutoPlayingAt(position: Int) {
        adapter.value.getItemAtIndex(position).autoPlay = false
        adapter.value.notifyItemChanged(position)
        currentAutoPlayingPosition = Int.MIN_VALUE
    }

    /**
     * Called when either onScrollStateChanged with RecyclerView.SCROLL_STATE_IDLE
     * or timer fires
     */
    private fun reportThumbnailImpressions(recList: RecyclerView) {
        // Does nothing after detach, when lifecycleAttached is false.
        if (!lifecycleAttached) {
            return
        }
        // Walks every partly visible position. Cards whose thumbnail has not loaded are counted
        // and skipped; positions more than gridColumns away from both ends count without
        // measuring; edge positions count when at least half the card shows along the scroll axis.
        // Example: first 0, last 9, 2 columns: positions 2 to 6 count directly and 0, 1, 7, 8, 9
        // are measured.
        val impressedItems = ArrayList<Video>()
        encodedVIds.setLength(0)
        val layoutManager = recList.layoutManager as LinearLayoutManager
        var countImageNotLoaded = 0
        val firstVisiblePosition: Int = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition: Int = layoutManager.findLastVisibleItemPosition()
        for (pos in firstVisiblePosition..lastVisiblePosition) {
            val card = layoutManager.findViewByPosition(pos)
            val fwThumb =
                card?.findViewById<FireworkImageView>(R.id.thumbnail)
            // A position with no card or no thumbnail is not counted as unloaded and falls through
            // to the checks below.
            if (card != null && fwThumb != null && !fwThumb.imageLoaded) {
                countImageNotLoaded++
                continue
            }
            if (pos >= firstVisiblePosition + getViewModel().gridColumns &&
                pos < lastVisiblePosition - getViewModel().gridColumns
            ) {
                encodedVIds.append(adapter.value.getItemAtIndex(pos).encoded_id)
                encodedVIds.append(",")
                if (!impressed.contains(adapter.value.getItemAtIndex(pos).encoded_id)) {
                    impressedItems.add(adapter.value.getItemAtIndex(pos))
                    impressed.add(adapter.value.getItemAtIndex(pos).encoded_id)
                }
            } else if (card !== null) {
                // getChildVisibleRect narrows r to the part of the card visible inside the
                // recycler; for example, a 400 px card with 180 px visible fails 180 >= 200.
                val r = Rect(0, 0, card.width, card.height)
                recList.getChildVisibleRect(card, r, null)
                val orientation =
                    if (layoutManager is GridLayoutManager) RecyclerView.VERTICAL else layoutManager.orientation
                if (orientation == RecyclerView.VERTICAL) {
                    if (r.height() >= card.height / 2) {
                        encodedVIds.append(adapter.value.getItemAtIndex(pos).encoded_id)
                        encodedVIds.append(",")
                        if (!impressed.contains(adapter.value.getItemAtIndex(pos).encoded_id)) {
                            impressedItems.add(adapter.value.getItemAtIndex(pos))
                            impressed.add(adapter.value.getItemAtIndex(pos).encoded_id)
                        }
                    }
                } else {
                    if (r.width() >= card.width / 2) {
                        encodedVIds.append(adapter.value.getItemAtIndex(pos).encoded_id)
                        encodedVIds.append(",")
                        if (!impressed.contains(adapter.value.getItemAtIndex(pos).encoded_id)) {
                            impressedItems.add(adapter.value.getItemAtIndex(pos))
                            impressed.add(adapter.value.getItemAtIndex(pos).encoded_id)
                        }
                    }
                }
            }
        }
        // Drops the trailing comma left by the last append.
        if (encodedVIds.length > 0) {
            encodedVIds.setLength(encodedVIds.length - 1)
        }
        // Reports only when every thumbnail in view has loaded; otherwise this pass's ids leave
        // impressed again and a new pass runs one second later.
        if (impressedItems.size > 0 && countImageNotLoaded == 0) {
            reportVideoEvent(
                "feed:create_thumbnail_impression",
                embedInstance,
                impressedItems
            )
            embedInstance?.thumbnailImpression(impressedItems)
        }
        if (countImageNotLoaded != 0) {
            impressedItems.forEach { impressed.remove(it.encoded_id) }
            scheduleVisTimerIfNeeded(recList)
        }
    }

    /**
     * Sends the feed impression event and the embed impression, then runs a thumbnail impression
     * pass right away.
     */
    private fun reportFeedImpression() {
        reportVideoEvent("feed:create_feed_impression", embedInstance, null)
        FwSDK.reportEmbedImpression(
            getViewModel().mode,
            embedInstance
        )
        recyclerView?.let {
            reportThumbnailImpressions(it)
        }
    }

    /**
     * Only one listener is kept: a new call replaces it and detach clears it.
     */
    fun addOnItemClickedListener(listener: OnItemClickedListener) {
        itemClickListener = listener
    }

    /**
     * Reports the click with the current viewport ids and stops autoplay, then offers the click to
     * the external listener. The embed instance plays the video only when that listener does not
     * return true, and nothing plays when the view model has no feed id. The second callback
     * receives the caption (empty when null), the id and the duration rounded to the nearest whole
     * number.
     */
    override fun onItemClicked(position: Int) {
        FwSDK.reportEmbedClickEvent(
            adapter.value.getItemAtIndex(position),
            encodedVIds.toString(),
            getViewModel().mode,
            embedInstance
        )
        adapter.value.getItemAtIndex(position).autoPlay = false
        itemClicked = true
        if (currentAutoPlayingPosition >= 0 && autoPlay) {
            stopAutoPlayingAt(currentAutoPlayingPosition)
        }
        val video = adapter.value.getItemAtIndex(position)
        val id = getViewModel().feedId
        if (id != null) {
            val feedId = id.toInt()
            if (itemClickListener?.onItemClicked(position, feedId) != true) {
                embedInstance?.playVideo(context, position, feedId)
            }
        }
        itemClickListener?.onItemClicked(
            position, video.caption?:"",
            video.encoded_id,
            video.duration.roundToLong()
        )
        val curVideo = ArrayList<Video>()
        // click report
        curVideo.add(adapter.value.getItemAtIndex(position))
        reportVideoEvent(
            "feed:click_video",
            embedInstance, curVideo, encodedVIds.toString()
        )
    }

    /**
     * Builds the visitor event payload: every event carries app_context_type and context, each
     * known event adds oauth_app_uid and presentation, and some add video or viewport fields.
     * Unknown event names are sent with only the two common fields.
     */
    private fun reportVideoEvent(
        event: String,
        embedInstance: EmbedInstance?,
        videos: ArrayList<Video>?,
        viewPortIds: String? = null
    ) {
        val json = JSONObject()
        json.put("app_context_type", "embed_grid")
        json.put("context", embedInstance?.getContextByFeedType(embedInstance.feedType))
        when (event) {
            "feed:create_thumbnail_impression" -> {
                val videoArr = JSONArray()
                if (videos != null) {
                    for (video in videos) {
                        val videoJson = JSONObject()
                        videoJson.put("_video_id", video.encoded_id)
                        videoJson.put("variant", video.variant)
                        // Only jpg posters count, and the first one's id is used.
                        val videoPosters = video.videoPosters?.filter { v -> v.format == "jpg" }
                        if (videoPosters?.isNotEmpty() == true) {
                            val videoPosterId = videoPosters[0].id
                            if (videoPosterId != null) {
                                videoJson.put("_video_poster_id", videoPosterId)
                            }
                        }
                        videoArr.put(videoJson)
                    }
                    // When a non-null video list yields an empty array, no thumbnail impression
                    // event is sent at all; a null list still sends it without videos.
                    if (videoArr.length() > 0) {
                        json.put("videos", videoArr)
                        json.put("oauth_app_uid", FwSDK.clientId)
                        json.put("presentation", embedInstance?.presentationType)
                    } else {
                        return
                    }
                }
            }
            "feed:click_video" -> {
                json.put("oauth_app_uid", FwSDK.clientId)
                json.put("presentation", embedInstance?.presentationType)
                if (videos != null) {
                    // Click reports carry a single video, so only the first entry is read.
                    val video = videos[0]
                    json.put("_video_id", video.encoded_id)
                    if (video.variant != null) {
                        json.put("variant", video.variant)
                    }
                    val videoPosters = video.videoPosters?.filter { it.format == "jpg" }
                    if (!video.videoPosters.isNullOrEmpty() &&
                        videoPosters?.isNotEmpty() == true) {
                        val videoPosterId = videoPosters[0].id
                        json.put("_video_poster_id", videoPosterId)
                    }
                }
                if (viewPortIds != null) {
                    json.put("_viewport_video_ids", viewPortIds)
                }
            }
            "feed:create_feed_impression" -> {
                json.put("oauth_app_uid", FwSDK.clientId)
                json.put("presentation", embedInstance?.presentationType)
            }
            "feed:scroll_videos" -> {
                json.put("oauth_app_uid", FwSDK.clientId)
                json.put("presentation", embedInstance?.presentationType)
                if (viewPortIds != null) {
                    json.put("_viewport_video_ids", viewPortIds)
                }
            }
            "feed:scroll_end_videos" -> {
                json.put("oauth_app_uid", FwSDK.clientId)
                json.put("presentation", embedInstance?.presentationType)
                if (viewPortIds != null) {
                    json.put("_viewport_video_ids", viewPortIds)
                }
            }
        }
        FwSDK.reportVisitorEvent(event, embedInstance, json)
    }

    /**
     * Collects the ids of completely visible items into a local buffer that shadows the field, so
     * the viewport list used by clicks is unchanged, and reports it as scroll start or scroll end.
     */
    private fun reportScrolledVideos(layoutManager: LinearLayoutManager, isScrolling: Boolean) {
        val encodedVIds = StringBuffer()

        val firstCompletelyVisibleItem =
            layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItem =
            layoutManager.findLastCompletelyVisibleItemPosition()
        if (firstCompletelyVisibleItem <= lastCompletelyVisibleItem) {
            // Clamps a -1 start to 0; when both ends are -1, the range 0..-1 is empty and nothing
            // is reported.
            val min: Int = Math.max(0, firstCompletelyVisibleItem)
            for (pos in min..lastCompletelyVisibleItem) {
                encodedVIds.append(adapter.value.getItemAtIndex(pos).encoded_id)
                encodedVIds.append(",")
            }
        }

        if (encodedVIds.length > 0) {
            encodedVIds.setLength(encodedVIds.length - 1)
            embedInstance?.scrollVideosRecord(
                getViewModel().mode, encodedVIds.toString(),
                isScrolling
            )
            // report scroll record
            if (isScrolling) {
                reportVideoEvent(
                    "feed:scroll_videos",embedInstance, null,
                    encodedVIds.toString()
                )
            } else {
                reportVideoEvent(
                    "feed:scroll_end_videos",embedInstance, null,
                    encodedVIds.toString()
                )
            }
        }

    }

    /**
     * Polls every second until the recycler's vertical center is at or above the window's decor
     * view height and at least one video has loaded, then reports the feed impression once.
     * Example: a recycler top of 1500 and a height of 800 give a center of 1900, which qualifies
     * against a 1920 px decor view. With no window, the comparison uses Int.MAX_VALUE and always
     * passes.
     */
    private fun startInitialFeedTimerIfNeeded() {
        launch {
            while (true) {
                delay(1000)
                if (!isActive) {
                    return@launch
                }
                val location = IntArray(2)
                recyclerView?.let {
                    it.getLocationOnScreen(location)
                    // if the recycler center is upper in the screen, than the lower bound
                    if (location[1] + it.height / 2 <=
                        activity.window?.decorView?.height ?: Int.MAX_VALUE
                    ) {
                        // start of work to be done when a 1000ms timer fires
                        if (adapter.value.itemCount > 0) { // at least one video loaded
                            reportFeedImpression()
                            reportedInitialFeedImpression = true
                            return@launch
                        }
                    }
                }
            }
        }
    }

    /**
     * Inner class so the scroll callbacks can read and update the outer view's autoplay and
     * impression state.
     */
    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Read once when the listener is created, from whatever layout manager the recycler holds
         * at that moment.
         */
        var layoutManager: LinearLayoutManager = recyclerView?.layoutManager as LinearLayoutManager

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Stores the last visible position in the view model on every scroll state change.
            getViewModel().setLastVisibleItemPosition(layoutManager.findLastVisibleItemPosition())
            if (RecyclerView.SCROLL_STATE_IDLE == newState) { // scrollingStopped
                if (autoPlay) {
                    updateAutoPlay(recyclerView)
                }
                reportScrolledVideos(layoutManager, false)
                // schedule a timer to call impressions once the scrollStops for 1000ms
                impressionJob = launch {
                    delay(1000)
                    if (impressionJob?.isActive == true) {
                        reportThumbnailImpressions(recyclerView)
                    }
                }
            } else {
                impressionJob?.cancel()
            }
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) { // scrollBegin
                // The start of a drag reports the fully visible ids as a scroll-start record.
                reportScrolledVideos(layoutManager, true)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            hasScrolled = true // user do a scroll
            if (autoPlay) {
                // While viewPortChange is set, every scroll reruns the selection; after
                // refreshAfterPlay clears it, selection runs only when scrolling goes idle.
                if (viewPortChange) {
                    updateAutoPlay(recyclerView)
                }
            }
            super.onScrolled(recyclerView, dx, dy)
        }
    }

}
