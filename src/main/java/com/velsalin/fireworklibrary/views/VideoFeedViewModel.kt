package com.velsalin.fireworklibrary.views

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.models.FeedResult

class VideoFeedViewModel(application: Application) : AndroidViewModel(application) {

    val loading = MutableLiveData<Boolean>()

    internal var customLayout = -1
    private val layoutType = MutableLiveData<Int>()

    private val layoutManagerFromLayoutType : LiveData<RecyclerView.LayoutManager?> = layoutType.map { type ->
        when (type) {
            1 -> {
                mode = "horizontal"
                gridColumns = 1
                LinearLayoutManager(application.applicationContext, LinearLayoutManager.HORIZONTAL, false)
            }
            2 -> {
                mode = "vertical"
                gridColumns = 1
                LinearLayoutManager(application.applicationContext, LinearLayoutManager.VERTICAL, false)
            }
            else -> {
                mode = "grid"
                // Grid keeps the current gridColumns, which starts at 2; the linear layouts reset
                // it to 1, so a later switch back to grid gets 1 column unless it is set again.
                GridLayoutManager(application.applicationContext, gridColumns)
            }
        }
    }
    val layoutManager = layoutManagerFromLayoutType

    internal var titlePosition = 2
    var gridColumns = 2
    var imageStyle = 0
    internal var showTitle = false
    var textStyle = 0

    private var feedOver = false
    var pageSize = 20

    var mode = "horizontal"

    private var _feedId = MutableLiveData<Int>()
    val feedId: Int?
        get() = _feedId.value

    private val embedInstanceFromFeedId : LiveData<EmbedInstance?> = _feedId.switchMap { id ->
        MutableLiveData<EmbedInstance?>(FwSDK.getEmbedInstance(id))
    }

    val embedInstance = embedInstanceFromFeedId

    private val _feedType = MutableLiveData<FeedType>()

    private val channelId = MutableLiveData<String>()
    private val playlistId = MutableLiveData<String?>()

    val observableVideoFeed = MediatorLiveData<AbstractVideoFeed?>().apply {
        /*
         A VideoFeed is created once the feed type is known and, for channel or playlist feeds,
         the ids it needs have been set. A discover feed needs no ids.
         */
        addSource(_feedType) { feedType ->
            onFeedTypeChanged(feedType)
        }
        addSource(playlistId) { playlistId ->
            // It's possible that the playlist id doesn't get applied yet at the time of onFeedTypeChanged
            onPlaylistIdChanged(playlistId)
        }
        addSource(channelId) { channelId ->
            // It's possible that the channel id doesn't get applied yet at the time of onFeedTypeChanged
            onChannelIdChanged(channelId)
        }
    }

    private val _isFeedExpired = MutableLiveData<Boolean>()

    private var lastVisiblePosition = -1

    private val feedSource = MediatorLiveData<LiveData<FeedResult?>>().apply {
        addSource(observableVideoFeed) {
            onFeedChanged(it)
        }
        addSource(_isFeedExpired) {
            onFeedExpired(it)
        }
    }

    // Load more when the position is within 5 items of the end and either more than 4 items
    // past the last load or at a last item not already loaded from, unless the feed is over.
    private fun shouldLoadMore(position: Int, lastPos: Int, feedCount: Int): Boolean =
            position > feedCount - 5 && (position - lastPos > 4 || (position == feedCount - 1 && position != lastPos)) && !feedOver

    val feedResult = feedSource.switchMap { it }

    private var currentFeedType: FeedType? = null
    private var currentChannelId: String? = null
    private var currentPlaylistId: String? = null
    private var currentFeed: AbstractVideoFeed? = null

    fun setChannelId(newChannelId: String?) {
        channelId.value = newChannelId
    }

    fun setFeedExpired() {
        // Resetting to -1 lets the first scroll after a refresh trigger a load again.
        lastVisiblePosition = -1
        _isFeedExpired.value = true
    }

    // The feed id can be read back through feedId; if none is set, a generated view id is used
    // when the feed is created.
    fun setFeedId(id: Int) {
        _feedId.value = id
    }

    fun setFeedOver(over: Boolean) {
        feedOver = over
    }

    fun setFeedType(newFeedType: FeedType) {
        _feedType.value = newFeedType
    }

    fun setLastVisibleItemPosition(p: Int) {
        val feedCount = observableVideoFeed.value?.count ?: 0
        if (shouldLoadMore(p, lastVisiblePosition, feedCount)) {
            // Recording the position before expiring stops the next few scroll callbacks from
            // loading the same page again.
            lastVisiblePosition = p
            _isFeedExpired.value = true
        }
    }

    // Accepts layouts 1 (horizontal), 2 (vertical) and 3 (grid); the layout manager is derived from it.
    fun setLayout(newLayout: Int) {
        // Any other value is ignored, so the layout stays as it was.
        if (listOf(1, 2, 3)
                        .contains(newLayout)
        ) {
            layoutType.value = newLayout
        }
    }

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    fun setPlaylistId(newPlaylistId: String?) {
        playlistId.value = newPlaylistId
    }

    private fun loadFeed(feed: AbstractVideoFeed?, data: MediatorLiveData<LiveData<FeedResult?>>, pageSize: Int) {
        feed?.let {
            // Each load swaps in a new LiveData; feedResult follows only the latest one through
            // switchMap.
            data.value = liveData {
                try {
                    val result = it.getFeed(pageSize)
                    // A failed page lets a later scroll at the last item load again.
                    if (result is FeedResult.Error) lastVisiblePosition = -1
                    emit(result)
                } catch (error: Exception) {
                    lastVisiblePosition = -1
                    // Failures reach observers as a FeedResult.Error, never as a thrown exception.
                    emit(FeedResult.Error(error.toString()))
                }
            }
        }
    }

    private fun onFeedChanged(changedFeed: AbstractVideoFeed?) {
        // The same feed again (a row bound again sets its channel again) is not loaded again: a new load
        // would replace the one under way, whose videos then never reach the list, and answer FeedOver.
        changedFeed?.takeIf { it !== currentFeed }?.let {
            // The embed instance only gets the feed and mode if one exists for the current feed
            // id.
            embedInstance.value?.let { m ->
                m.setFeed(changedFeed)
                m.presentationType = mode
            }
            currentFeed = changedFeed
            loadFeed(changedFeed, feedSource, pageSize)
        }
    }

    private fun onFeedExpired(changedFeedExpired: Boolean?) {
        // Loads after the first page use a fixed page size of 10, not pageSize. Nothing loads
        // while no feed has been created.
        loadFeed(currentFeed, feedSource, 10)
    }

    private fun updateFeed(data: MediatorLiveData<AbstractVideoFeed?>) {
        var newFeed: AbstractVideoFeed? = null
        currentFeedType?.let { fType ->
            _feedId.value
                    ?: _feedId.apply { _feedId.value = View.generateViewId() }
            // A feed id is always set before any branch runs: an unset one gets a generated view
            // id, so the factory calls below never see null.
            newFeed = when (fType) {
                FeedType.CHANNEL -> {
                    currentChannelId?.let { cId ->
                        VideoFeedFactory.getVideoFeed(
                                _feedId.value!!,
                                fType,
                                cId,
                                null
                        )
                    }
                }
                FeedType.PLAYLIST -> {
                    currentChannelId?.let { cId ->
                        currentPlaylistId?.let { pId ->
                            VideoFeedFactory.getVideoFeed(
                                    _feedId.value!!,
                                    fType,
                                    cId,
                                    pId
                            )
                        }
                    }
                }
                FeedType.DISCOVER -> {
                    VideoFeedFactory.getVideoFeed(_feedId.value!!, fType, null, null)
                }
                else -> {
                    null
                }
            }
        }
        // Publishing here triggers onFeedChanged, which starts the first load with pageSize.
        data.value = newFeed
    }

    private fun onFeedTypeChanged(feedType: FeedType?) {
        currentFeedType = feedType
        // If we have a valid feed type and we have all of the data to
        // create a VideoFeed of that type, update the observable VideoFeed
        if (isFeedReady(currentFeedType, currentChannelId, currentPlaylistId)) {
            updateFeed(observableVideoFeed)
        }
    }

    private fun onPlaylistIdChanged(playlistId: String?) {
        // A null playlist id is ignored, so clearing it keeps the previous id.
        playlistId?.let {
            currentPlaylistId = playlistId
            if (isFeedReady(currentFeedType, currentChannelId, currentPlaylistId)) {
                updateFeed(observableVideoFeed)
            }
        }
    }

    private fun onChannelIdChanged(channelId: String?) {
        // A null channel id is ignored, so clearing it keeps the previous id.
        channelId?.let {
            currentChannelId = channelId
            if (isFeedReady(currentFeedType, currentChannelId, currentPlaylistId)) {
                updateFeed(observableVideoFeed)
            }
        }
    }

    // Since the channelId or playlistId can be set in any order, we need to be sure
    // that the feed type, channelId and (if relevant) playlistId are set before calling update feed
    private fun isFeedReady(feedType: FeedType?, channelId: String?, playlistId: String?): Boolean =
            when (feedType) {
                // A playlist feed also needs a channel id, since updateFeed passes both to the
                // factory.
                FeedType.CHANNEL -> {
                    channelId != null
                }
                FeedType.PLAYLIST -> {
                    channelId != null && playlistId != null
                }
                FeedType.DISCOVER -> {
                    true
                }
                else -> {
                    false
                }
            }
}
