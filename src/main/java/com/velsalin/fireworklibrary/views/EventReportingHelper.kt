/*
 * Turns player positions into analytics, VAST tracking pings and listener callbacks for one video
 * at a time. setVideo stores the video, fills the request parameters and subscribes handleProgress
 * to playbackFlowable, into which a player pushes position pairs through progressEmitter. prepare
 * then fetches the ad and pixel VAST documents. Once both ok flags are posted, playVideo turns
 * true, playback state is reset and the parsed models become vastModels. From then on each
 * position drives the checkpoint, completion and per-second VAST events, key, pause, resume and
 * CTA calls send their own tracking URLs, and endReporting sends the engagement payload and the
 * session-end event.
 */
package com.velsalin.fireworklibrary.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.KeyEvent
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedType
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.NabooTracker
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.utils.Util
import com.velsalin.fireworklibrary.vast.VASTProcessor
import com.velsalin.fireworklibrary.vast.model.TRACKING_EVENTS_TYPE
import com.velsalin.fireworklibrary.vast.model.VASTModel
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class EventReportingHelper(applicationContext: Context) {
    private val appContext: Context = applicationContext
    /**
     * Shared source of (position in ms, int) pairs, built in init. handleProgress reads only the
     * first element.
     */
    val playbackFlowable: Flowable<Pair<Long,Int>>
    private var sessionObject = JSONObject()
    private var positionMs = 0L
    /**
     * Int.MIN_VALUE marks that no progress has been handled since the last reset, so the next
     * position fires the duration and playing callbacks.
     */
    var lastPlayTime :Int= Int.MIN_VALUE
    private var vastDisposable: Disposable? = null
    private var pixelDisposable: Disposable? = null
    var videoDuration = 0L
    private var vastModels = ArrayList<VASTModel>()
    private var listener : VideoView.VideoPlaybackStatusListener? = null
    var embedInstance: EmbedInstance? = null
    /**
     * Last whole second processed by handleVastEvents. It is set back to 0 whenever the flowable
     * is subscribed again, so per-second events can fire anew.
     */
    private var lastHandledProgress = 0L
    /**
     * Emitter captured when playbackFlowable is subscribed upstream. The player pushes positions
     * here, and it is replaced after each resubscription.
     */
    var progressEmitter: FlowableEmitter<Pair<Long, Int>>? = null
    private var playbackSubscription: Disposable? = null
    /**
     * True only while both adOkData and pixelOkData hold true; see init.
     */
    val playVideo: MediatorLiveData<Boolean>
    private val adOkData = MutableLiveData<Boolean>()
    private val pixelOkData = MutableLiveData<Boolean>()
    private var adVastModel: VASTModel? = null
    private var pixelVastModel: VASTModel? = null
    var index = 0
    var loopCount = 0
    /**
     * lastCheckpoint is the position of the last periodic report and previousCheckpoint the value
     * it had at the start of the current handleProgress call; together they space reports by
     * eventIntervalMs.
     */
    private var lastCheckpoint = 0.0
    private var previousCheckpoint = 0.0
    /**
     * Minimum gap in ms between periodic playing reports.
     */
    private var eventIntervalMs = 2000
    private var currentProgress = 0.0
    /**
     * Guards the near-end branch of handleProgress so completion fires once per loop. A periodic
     * report clears it, and so does setVideo with the same video.
     */
    private var completed: Boolean = false // has completed
    var autoPlay : Boolean = false
    private var video: Video? = null
    /**
     * Extra parameters sent with the pixel VAST request, filled by populateVideoParams.
     */
    internal val videoParams = HashMap<String, String>()
    val videoJSONObject = JSONObject() // used by FwSDK VideoEventListener,
    // e.g. video-impression, video-start, video-first-quartile, video-midpoint,
    // video-third-quartile, video-complete, video-ad-start, video-ad-end, video-session-end
    private fun calculateProgress(playerPosition: Long, videoDuration: Long): Long {
        // Percent of the video reached, or 100 once any loop has finished. For example, 5000 ms of
        // 20000 ms gives 25, and a zero duration gives 0.
        return if (videoDuration > 0)
            if (loopCount > 0) 100 else playerPosition * 100 / videoDuration
        else 0L
    }

    fun setListener(listener: VideoView.VideoPlaybackStatusListener?) {
        this.listener = listener
    }

    @SuppressLint("CheckResult")
    private suspend fun getAdVast(url: String) {
        // Blocks on the request inside the IO dispatcher. A missing body or a null parsed model
        // leaves adVastModel null; otherwise its progress data is prepared. An exception from
        // execute propagates out of prepare before adOkData is posted.
        withContext(Dispatchers.IO) {
            val response = FwSDK.fireworkWebService.getVastFile(url, FwSDK.requestHeader).execute()
            if (response.body() != null) {
                val vastProcessor = VASTProcessor()
                vastProcessor.process(response.body()!!)
                adVastModel = vastProcessor.model
                if (adVastModel != null) {
                    adVastModel?.prepareProgressData()
                } else adVastModel = null
            } else adVastModel = null
            response
        }
    }

    /**
     * Pixel model first, then ad model, so every report sends pixel URLs before ad URLs. An absent
     * model is left out, so the list can be empty.
     */
    private fun collectVastModels(): ArrayList<VASTModel> {
        val vastModels = ArrayList<VASTModel>()
        pixelVastModel?.let { vastModels.add(it) }
        adVastModel?.let { vastModels.add(it) }
        return vastModels
    }

     /**
      * Runs the request on the calling thread, so it must be called off the main thread, as
      * prepare does on Dispatchers.IO. A missing body or model leaves pixelVastModel null.
      */
     fun fetchPixelVast(url: String, videoParams: Map<String, String>) {
        val response = FwSDK.fireworkWebService.getVideoPixelFile(url, videoParams, FwSDK.requestHeader).execute()
        if (response.body() != null) {
            val vastProcessor = VASTProcessor()
            vastProcessor.process(response.body()!!)
            pixelVastModel = vastProcessor.model
            if (pixelVastModel != null) {
                pixelVastModel?.prepareProgressData()
            } else pixelVastModel = null
        } else pixelVastModel = null
    }

    /**
     * Called for each emitted position on an IO thread. It is synchronized with setVideo and
     * endReporting, so their state changes do not interleave.
     */
    @Synchronized private fun handleProgress(progress: Long) {
        previousCheckpoint = lastCheckpoint
        // True only for the first position after resetPlaybackState, since any Long exceeds
        // Int.MIN_VALUE.
        if (progress > lastPlayTime && lastPlayTime == Int.MIN_VALUE) {

            listener?.duration(videoDuration)
            listener?.playing()
            lastPlayTime = progress.toInt()
            currentProgress = progress.toDouble()
            if (currentProgress > lastPlayTime) {
                reportPlaybackState("playing")
            }

            if (currentProgress == 0.0) {
                reportPlaybackState("playing")
            }
            lastCheckpoint = currentProgress
        }
        listener?.currentPosition(progress)

        val position = progress
        positionMs = position

        // Reports only when the position is between 2000 and 4000 ms past the checkpoint. With a
        // checkpoint at 2000, position 4100 reports and becomes the new checkpoint, while a jump
        // to 7000 reports nothing and keeps the old checkpoint.
        if (position - lastCheckpoint >= eventIntervalMs
            && position - previousCheckpoint < eventIntervalMs * 2) {
            this.currentProgress = minOf(position, videoDuration).toDouble()
            reportPlaybackState("playing")
            lastCheckpoint = currentProgress
            completed = false
        }

        // Fires within 16 ms of the end while not yet completed, e.g. duration 20000 and position
        // 19990 leaves 10. The final VAST events use the current loopCount before it is increased,
        // so later loops skip per-second handling. Checkpoints return to 0 for the next loop.
        if (videoDuration - position <= 16 && !completed) {
            this.previousCheckpoint = lastCheckpoint
            this.currentProgress = videoDuration.toDouble()
            reportPlaybackState("playing")
            currentProgress = 0.0
            lastCheckpoint = currentProgress
            if (vastModels.size > 0) {
                lastHandledProgress = handleVastEvents(videoDuration, videoDuration, lastHandledProgress, loopCount, vastModels)
            }
            loopCount ++
            completed = true
            listener?.completed()
        }

        // Per-second VAST and listener events; handleVastEvents only acts while loopCount is 0.
        if (vastModels.size > 0) {
            lastHandledProgress = handleVastEvents(videoDuration, progress, lastHandledProgress, loopCount, vastModels)
        }

    }

    /**
     * Returns true if the current volume is 0.
     */
  private  fun isVolumeMuted(context: Context): Boolean {
      return Util.getCurrentVolume(context) == 0
    }

     /**
      * Skipped when video_id is already present, so the map is filled once per video. setVideo
      * clears it before calling.
      */
     private fun populateVideoParams(video: Video, videoParams: HashMap<String, String>) {

        // Filled once per video; setVideo clears the map when the video changes.
        if (!videoParams.containsKey("video_id")) {
            val embedInstanceId = embedInstance?.embedInstanceId ?: ""
            videoParams["embed_instance_id"] = embedInstanceId
            videoParams["format"] = "vast"
            videoParams["video_id"] = video.encoded_id
            videoParams["variant"] = video.variant ?: ""
            videoParams["external"] = "false"
            videoParams["session_id"] = FwSDK.sessionId
            videoParams["duration"] = video.duration.toString()
            videoParams["user_id"] = FwSDK.userId
            videoParams["platform"] = Util.getPlatform()
            videoParams["product"] = Util.getProductName()
            videoParams["product_version"] = Util.getVersion()
            videoParams["os_version"] = Util.getAndroidVersion()
            videoParams["visitor_id"] = FwSDK.userId
            videoParams["app_context_type"] = if (video.autoPlay) "embed_grid" else "embed_player"
            videoParams["autoplay"] = if (video.autoPlay) "true" else "false"
            videoParams["oauth_app_uid"] = FwSDK.clientId
            videoParams["product_version"] = Util.getVersion()
            if (video.autoPlay) {
                embedInstance?.presentationType?.let { videoParams["presentation"] = it }
            }
            // Autoplay always yields "autoplay". Otherwise it uses the embed's playback trigger,
            // or "unknown" when that is null.
            videoParams["play_trigger"] = if (video.autoPlay) "autoplay" else embedInstance?.playbackTrigger ?: "unknown"
            // Falls back to FwSDK.CONTEXT when there is no embed instance or it gives no context.
            // DISCOVER stands in for a null feed type.
            val context = embedInstance?.getContextByFeedType(embedInstance?.feedType?: FeedType.DISCOVER)?:FwSDK.CONTEXT
            videoParams["context"] = context
            // Channel contexts add the channel id, and playlist contexts add both channel and
            // playlist ids, each only when non-null.
            if (context == "channel") {
                embedInstance?.channelId?.let { videoParams["channel_id"] = it }
            } else if (context == "playlist") {
                embedInstance?.channelId?.let { videoParams["channel_id"] = it }
                embedInstance?.playlistId?.let { videoParams["playlist_id"] = it }
            }

        }
    }
    /**
     * Sends a visitor event only when a video is set. Watch events also carry autoplay and the
     * loop count.
     */
    private fun reportPlayerEvent(name: String) {
        video?.let {
            val properties = JSONObject()
            properties.put("app_context_type", "embed_player")
            properties.put("context", embedInstance?.getContextByFeedType(embedInstance?.feedType?: FeedType.DISCOVER))
            properties.put("oauth_app_uid", FwSDK.clientId)
            properties.put("_video_id", it.encoded_id ?: "")
            properties.put("variant", it.variant ?: "")
            if (name ==  "engagement:watch_video") {
                properties.put("autoplay", if (autoPlay) "true" else "false")
                properties.put("count", loopCount.toString())
            }
            FwSDK.reportVisitorEvent(name, embedInstance, properties)
        }
    }

    /**
     * Notifies the SDK listener once, then pings every impression URL of each model in list order.
     */
    private fun reportImpressions(vastModels: ArrayList<VASTModel>) {
        FwSDK.videoEventListener?.event("video-impression", videoJSONObject)
        for (vastModel in vastModels) {
            vastModel.impressions?.forEach {url ->
                FwSDK.reportVastEvent(url)
            }
        }
    }

    private fun reportVastUrl(url: String?) {
        if (url != null) {
            FwSDK.reportVastEvent(url)
        }
    }

    /**
     * Builds the engagement payload from the current position, loop count and embed data, and does
     * nothing when no video is set. Times are kept in ms and sent in seconds, so 20000 ms is
     * formatted from 20.0.
     */
    private fun reportEngagement() {
        video?.let { thisVideo ->
            val duration = videoDuration
            val eventData = JSONObject()
            val context = embedInstance?.getContextByFeedType(embedInstance?.feedType?:FeedType.DISCOVER)
            eventData.put("context", context)
            eventData.put("embed_instance_id", embedInstance?.embedInstanceId)
            eventData.put("oauth_app_uid", FwSDK.clientId)
            eventData.put("product", Util.getProductName())
            eventData.put("product_version", Util.getVersion())
            eventData.put("os", Util.getOS())
            eventData.put("locale", Util.getCurrentLanguage())
            eventData.put("country", Util.getCountryCode())
            eventData.put("os_version", Build.VERSION.RELEASE)
            eventData.put("platform", Util.getPlatform())
            eventData.put("track_version", Util.getTrackVersion())
            eventData.put("video_id", thisVideo.encoded_id)
            eventData.put("completed", loopCount > 0)
            eventData.put("duration", Util.format(duration * 0.001))
            eventData.put("engaged_at", Util.getNowTimeISO())
            eventData.put("engaged_at_local", Util.getNowTimeISOLocal())
            eventData.put("progress", calculateProgress(positionMs, duration))
            eventData.put("variant", thisVideo.variant ?: "")
            eventData.put("loop_count", loopCount)
            eventData.put("seconds_watched", Util.format(positionMs * 0.001))
            eventData.put("play_uid", embedInstance?.playUid?:"")
            if (context == "channel") {
                eventData.put("channel_id", embedInstance?.channelId)
            } else if (context == "playlist") {
                eventData.put("channel_id", embedInstance?.channelId)
                eventData.put("playlist_id", embedInstance?.playlistId)
            }
            if (autoPlay) {
                eventData.put("autoplay", true)
                eventData.put("app_context_type", "embed_grid")
            } else {
                eventData.put("app_context_type", "embed_player")
                eventData.put("autoplay", false)
                eventData.put("nav", embedInstance?.nav?: "pop")
                // Total ms watched across loops; e.g. one loop of 20000 plus 3000 gives 23000.
                val watchedMs = (loopCount * duration + positionMs)
                // Non-ad videos are marked played. An ad earns a reward once watched time passes
                // 75% of the duration, e.g. 16000 of 20000 ms beats the 15000 limit; the badge is
                // compared exactly here.
                if (thisVideo.badge != "ad") {
                    if (!thisVideo.played) {
                        thisVideo.played = true
                    }
                } else if (watchedMs > minOf(duration, (duration*0.75).toLong())) {
                    // reward only for an ad watched past 75% outside autoplay
                    FwSDK.rewardEarned(thisVideo.encoded_id, thisVideo.caption, AdType.VIDEO_AD, 5)
                }
            }
            // Posted, counted and reported in this order once the payload is complete.
            NabooTracker.postEngageVideo(embedInstance?.fireworkWebService?:null, thisVideo.encoded_id, eventData)
            // increase the watched video counter
            FwSDK.incrementVideoWatchedCounter(embedInstance)
            reportPlayerEvent("engagement:watch_video")
        }
    }

    /**
     * Pings every URL registered for the given type in each model; a model with no entry for that
     * type is skipped.
     */
    fun reportVastEvent(type: TRACKING_EVENTS_TYPE, models: ArrayList<VASTModel>) {
        models.forEach { vastModel ->
            vastModel.trackingUrls[type]?.forEach { url ->
                FwSDK.reportVastEvent(url)
            }
        }
    }

    /**
     * Pause and resume pings are sent only once models are loaded.
     */
    fun handlePause() {
        if (vastModels.size > 0) {
            reportVastEvent(TRACKING_EVENTS_TYPE.pause, vastModels)
        }
    }

    fun handleResume() {
        if (vastModels.size > 0) {
            reportVastEvent(TRACKING_EVENTS_TYPE.resume, vastModels)
        }
    }

    private fun reportPlaybackState(action: String) {
    }

    private fun resetPlaybackState() {
        lastPlayTime = Int.MIN_VALUE
        loopCount = 0
    }

    /**
     * Disposing first lets refCount drop the upstream, so the new subscription re-runs the create
     * block, replacing progressEmitter and zeroing lastHandledProgress. Positions are handled on
     * the IO scheduler.
     */
    private fun subscribePlayback() {
        playbackSubscription?.dispose()
        playbackSubscription = null
        if (playbackSubscription == null) {
            playbackSubscription = playbackFlowable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    handleProgress(it.first)
                }, {
                })
        }
    }


    /**
     * Stops progress handling and drops the listener. Other state is kept, so setVideo can
     * subscribe again.
     */
    fun cleanUp() {
        vastDisposable?.dispose()
        vastDisposable = null

        pixelDisposable?.dispose()
        pixelDisposable = null

        playbackSubscription?.dispose()
        playbackSubscription = null

        listener = null
    }

    /**
     * Sends the final engagement payload and the session-end event. Call it after playback stops,
     * while positionMs and loopCount still hold their last values.
     */
    @Synchronized fun endReporting() {
        currentProgress = positionMs.toDouble()
        reportPlaybackState("stopped")
        sessionObject.remove("session_type")
        reportEngagement()
        // Total progress is full loops plus the current position, with the position dropped once
        // it reached the end. For example, loopCount 2, duration 20000 and position 5000 give
        // 45000.
        if (positionMs >= videoDuration) {
            videoJSONObject.put("progress", loopCount*videoDuration)
        } else {
            videoJSONObject.put("progress", loopCount* videoDuration + positionMs)
        }
        FwSDK.videoEventListener?.event("video-session-end", videoJSONObject)
    }

    /**
     * Volume keys report mute or unmute, both to VAST and as a player event, using the volume read
     * at that moment. Other keys and a null event do nothing.
     */
    fun handleEvent(event: KeyEvent?) {
        when (event?.keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (isVolumeMuted(appContext)) {
                    reportVastEvent(TRACKING_EVENTS_TYPE.mute, vastModels)
                    reportPlayerEvent("video_player:mute")
                } else {
                    reportVastEvent(TRACKING_EVENTS_TYPE.unmute, vastModels)
                    reportPlayerEvent("video_player:unmute")
                }
            }
        }
    }

    /**
     * Reports VAST tracking and listener events once per second during the first loop
     */
    fun handleVastEvents(videoDuration: Long, currentPosition: Long, lastProgress: Long, loopCount: Int,
                         vastModels: ArrayList<VASTModel>): Long {
        // Works only during the first loop. lastProgress is the last whole second handled, so each
        // second is processed once and the caller must store the returned value; a second skipped
        // by a jump is never processed. Offset URLs are looked up by that second in ms.
        if (loopCount == 0) {
            val second = currentPosition / 1000  // current progress in seconds
            if (second > lastProgress) {
                val eventKey : Long = 1000 * second
                vastModels.forEach {
                    if (it.htOffsetDurations.containsKey(eventKey)) {
                        reportVastUrl(it.htOffsetDurations[eventKey])
                    }
                }
                videoJSONObject.put("progress", currentPosition)
                // A stored duration of 0 is replaced with the known duration.
                if (videoJSONObject.has("duration")) {
                    if (videoJSONObject.getInt("duration") == 0) {
                        videoJSONObject.put("duration", videoDuration)
                    }
                }

                // The start sequence fires once, at second 1, using the mute state held in the
                // shared isMute.
                if (second.toInt() == 1) {
                    reportVastEvent(TRACKING_EVENTS_TYPE.creativeView, vastModels)
                    // impressions are reported between creativeView and start
                    reportImpressions(vastModels)
                    reportVastEvent(TRACKING_EVENTS_TYPE.start, vastModels)
                    reportVastEvent(if (isMute) TRACKING_EVENTS_TYPE.mute else TRACKING_EVENTS_TYPE.unmute, vastModels)

                    when {
                        video?.badge?.lowercase() == "ad" -> FwSDK.videoEventListener?.event("video-ad-start", videoJSONObject)
                        else -> FwSDK.videoEventListener?.event("video-start", videoJSONObject)
                    }
                }

                // The factors turn the ms duration into the second of each quarter, e.g. 20000 ms
                // gives 5, 10, 15 and 20. Branches are tested in order, so when two fractions
                // truncate to the same second only the earlier one fires.
                when (second.toInt()) {
                    (0.00025 * videoDuration).toInt() -> {
                        reportVastEvent(TRACKING_EVENTS_TYPE.firstQuartile, vastModels)
                        FwSDK.videoEventListener?.event("video-first-quartile", videoJSONObject)
                    }
                    (0.0005 * videoDuration).toInt() -> {
                        FwSDK.videoEventListener?.event("video-midpoint", videoJSONObject)
                        reportVastEvent(TRACKING_EVENTS_TYPE.midpoint, vastModels)
                    }
                    (0.00075 *videoDuration).toInt() -> {
                        reportVastEvent(TRACKING_EVENTS_TYPE.thirdQuartile, vastModels)
                        FwSDK.videoEventListener?.event("video-third-quartile", videoJSONObject)
                    }
                    (0.001* videoDuration).toInt() -> {
                        reportVastEvent(TRACKING_EVENTS_TYPE.complete, vastModels)
                        when {
                            video?.badge?.lowercase() == "ad" -> FwSDK.videoEventListener?.event("video-ad-end", videoJSONObject)
                            else -> FwSDK.videoEventListener?.event("video-complete", videoJSONObject)
                        }

                    }
                }
                // Returned so the caller records this second as handled.
                return second
            }
        }
        return lastProgress
    }

    /**
     * Suspends while the ad and pixel VAST documents are fetched on IO. The ad tag comes from the
     * video already stored by setVideo, so setVideo must run first; no ad request is made when
     * that tag is null or empty.
     */
    suspend fun prepare(video: Video) {
        val vastUrl = this.video?.vast_tag
        if (!vastUrl.isNullOrEmpty()) {
            getAdVast(vastUrl)
        }
        // Posted, as prepare runs off the main thread; playVideo then turns true once both are in.
        adOkData.postValue(true)

        withContext(Dispatchers.IO) {
            fetchPixelVast(video.encoded_id, videoParams)
        }
        pixelOkData.postValue(true)

        // The list is also rebuilt in init once both flags arrive, but that runs only while
        // playVideo has an active observer.
        vastModels = collectVastModels()

    }

    /**
     * Set video source
     */
    @Synchronized fun setVideo(video: Video, index: Int): Boolean {
        Util.getPlayUid()
            // change of video, set vast model == null
            sessionObject = JSONObject()
            // A different id resets loop count and models, refreshes the listener JSON and
            // parameters, and returns true. The same id only clears completed so the next end
            // fires again, and returns false. Either way playback is resubscribed.
            if (this.video?.encoded_id != video.encoded_id) {
                loopCount = 0
                this.video = video
                adVastModel = null
                pixelVastModel = null
                autoPlay = video.autoPlay
                videoJSONObject.put("autoplay", video.autoPlay)
                videoJSONObject.put("badge", video.badge ?: "")
                videoJSONObject.put("caption", video.caption ?: "")
                videoJSONObject.put("duration", video.duration)
                videoJSONObject.put("hashtags", JSONArray())
                videoJSONObject.put("has_cta", video.action_url != null)
                videoJSONObject.put("height", video.height)
                videoJSONObject.put("width", video.width)
                videoJSONObject.put("video_id", video.encoded_id)
                videoDuration = video.duration.toLong()
                this.index = index
                listener?.let { it.buffering() }

                // Stored in the companion, so the value is shared by all instances and read at
                // second 1 of handleVastEvents.
                isMute = isVolumeMuted(appContext)

                videoParams.clear()
                populateVideoParams(video, videoParams)

                subscribePlayback()

                return true
            } else {
                completed = false  // to reset the completion event
                subscribePlayback()
                return false
            }
    }

    /**
     * Pings the click-tracking URLs, then the click-through URL, for the pixel model before the ad
     * model.
     */
    fun reportCtaClick() {
        val vastModels = collectVastModels()
        vastModels.forEach {  vastModel ->
            vastModel.videoClicks.clickTracking?.forEach {
                FwSDK.reportVastEvent(it)
            }
            vastModel.videoClicks.clickThrough?.let {
                FwSDK.reportVastEvent(it)
            }
        }
    }

    init {

        // The create block runs on each upstream subscription, saving the emitter. LATEST keeps
        // only the newest position when handling lags, and publish().refCount() keeps one upstream
        // while any subscriber exists.
        playbackFlowable = Flowable.create<Pair<Long, Int>>({
            progressEmitter = it
            lastHandledProgress = 0
        }, BackpressureStrategy.LATEST)
            .share()
            .publish()
            .refCount()
            .filter {true}

        playVideo = MediatorLiveData()
        // Local flags captured by update, so they live as long as this helper.
        var playAd = false
        var playPixel = false
        fun update() {
            // Playback state is reset and models are collected only when both VAST fetches have
            // reported; playVideo is set either way.
            if (playAd && playPixel) {
                resetPlaybackState()
                vastModels = collectVastModels()
            }

            playVideo.value = playAd && playPixel
        }

        playVideo.addSource(adOkData) {
            playAd = it
            update()
        }

        playVideo.addSource(pixelOkData) {
            playPixel = it
            update()
        }
    }



    companion object {
        /**
         * Shared across all instances and last written by setVideo.
         */
        var isMute = true
    }
}
