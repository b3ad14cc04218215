/*
 * Holds the per-feed state of one embedded video feed: the ad scheduling counters, the merged list
 * of videos and the identifiers stamped on its analytics events. setFeed starts the flow by
 * recording channel and playlist ids, starting the ad config load and assigning feedType, whose
 * setter reports the instance id. Each played video goes through incrementVideoPlayedCount; the
 * setter of videoCountSinceAdPlayed then checks whether an interstitial is due and walks the ad
 * tags through getAndQueueAd, pushing any delivered ad into the emitter behind adObservable. Most
 * reporting methods build a JSON event with the same device and context fields and hand it to the
 * web service, FireworkRepository or FwSDK, and coroutines launched here run on the main
 * dispatcher under one Job.
 */
package com.velsalin.fireworklibrary

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.util.Base64
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import com.velsalin.fireworklibrary.api.FireworkRepository
import com.velsalin.fireworklibrary.api.FireworkWebService
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.Poster
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.utils.Util
import com.velsalin.fireworklibrary.views.AbstractVideoFeed
import com.velsalin.fireworklibrary.views.ChannelFeed
import com.velsalin.fireworklibrary.views.DiscoverFeed
import com.velsalin.fireworklibrary.views.PlaylistFeed
import com.velsalin.fireworklibrary.views.VideoFeedView
import io.reactivex.BackpressureStrategy
import io.reactivex.Emitter
import io.reactivex.Flowable
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as its own CoroutineScope; feedId goes into player url requests, and fireworkWebService
 * carries the instance id, video view, viewport and thumbnail reports.
 */
class EmbedInstance(val feedId: Int, val fireworkWebService: FireworkWebService) :
    CoroutineScope {
    var channelId: String? = null
    var playlistId: String? = null
    private var adConfig: AdConfig? = null
    /**
     * Every assignment, including the ++ in incrementVideoPlayedCount, runs showInterstitialIfDue
     * with the new value; setting it to 1 first clears adRequested, so that check may request a
     * new ad.
     */
    var videoCountSinceAdPlayed = 0
        set(value) {
            if (value == 1) {
                adRequested = false
            }
            field = value
            showInterstitialIfDue(value)
        }
    /**
     * Total videos played in this instance; it is compared with the initial offsets of the
     * interstitial and display ad entries.
     */
    var videoPlayed = 0
    /**
     * Stops a second interstitial request while one is pending; it is cleared when
     * videoCountSinceAdPlayed becomes 1 or when every ad tag has been tried without delivery.
     */
    var adRequested = false
    var currentIndex = 0
    /**
     * Stays null until adObservable gets its first subscriber, and while it is null getAndQueueAd
     * treats a received ad as not delivered and moves on to the next tag.
     */
    var adEmitter: Emitter<AdModel>? = null
    /**
     * The create lambda runs only when refCount connects on the first subscription, which is when
     * adEmitter is set; LATEST keeps only the newest ad when subscribers lag.
     */
    val adObservable: Flowable<AdModel> by lazy {
        Flowable.create({ emitter ->
            adEmitter = emitter
        }, BackpressureStrategy.LATEST)
            .share()
            .publish()
            .refCount()
    }

    /**
     * Generated on first use and then fixed for the life of this instance, so every event it sends
     * carries the same id.
     */
    val embedInstanceId: String by lazy { generateEmbedInstanceId() }

    /**
     * Every assignment reports the instance id again, even when the value is unchanged, so setFeed
     * assigns it last, once the channel and playlist ids are already set.
     */
    var feedType: FeedType = FeedType.DISCOVER
        set(value) {
            field = value
            reportEmbedInstanceId(embedInstanceId)
        }

    private val coroutineJob = Job()

    /**
     * Launches in this class therefore run on the main thread and are all children of
     * coroutineJob.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + coroutineJob

    internal val playedAds = HashSet<String>()

    var nav = "pop"
    var playbackTrigger = "launchplay"
    var backType = ""
    var presentationType: String? = "horizontal"
    /**
     * Reused across thumbnailImpression calls: its context fields are written once, and the
     * timestamps and video list are overwritten on each call.
     */
    private val thumbnailPayload = JSONObject()

    /**
     * Sent as play_uid with action click and CTA impression events.
     */
    var playUid: String = ""

    /**
     * Replaced wholesale by updateLiveList and added to by insertVideo.
     */
    val availableFeed: ArrayList<Video> = arrayListOf()

    /**
     * Channel and playlist configs arrive asynchronously, so until the launched coroutine
     * finishes, adConfig keeps its previous value; any other feed, or null, clears it at once so
     * that the app-wide config applies.
     */
    private fun loadAdConfigForFeed(feed: AbstractVideoFeed?){
        if(feed is ChannelFeed){
            launch(FwSDK.nabooExceptionHandler) {
                adConfig = AdConfigFactory.getAdConfigForChannel(feed.channelId)
            }
        }else if (feed is PlaylistFeed){
            launch(FwSDK.nabooExceptionHandler){
                adConfig = AdConfigFactory.getAdConfigForPlaylist(feed.playlistId)
            }
        }else{
            adConfig = null
        }
    }

    /**
     * Uses the feed config and falls back to FwSDK.adConfigApp. The first request happens when
     * videoPlayed equals the initial offset, and later requests happen once the count since the
     * last ad reaches videoInterval. With offset 2 and interval 3, the second video requests an
     * ad; later, a count of 3 past the offset requests again if adRequested is false.
     */
    private fun showInterstitialIfDue(videoCount: Int){
        val config = adConfig ?: FwSDK.adConfigApp
        config?.let{
            val interstitialAd = it.adMap["interstitial"]
            interstitialAd?.run {
                if (videoPlayed == this.inititalOffset && !adRequested) {
                    getAndQueueAd(id, this.adTags, 0)
                    adRequested = true
                } else if (videoPlayed > this.inititalOffset && videoCount >= videoInterval && !adRequested) {
                    getAndQueueAd(id, this.adTags, 0)
                    adRequested = true
                }
            }
        }
    }

    /**
     * The 32 hex characters become 32 ASCII bytes, which Base64 turns into 44 characters plus the
     * line break DEFAULT appends; the first 25 are kept and lowercased, so the id is always 25
     * characters long.
     */
    private fun generateEmbedInstanceId(): String {
        val raw = UUID.randomUUID()
                .toString()
                .replace("-", "")
                .toByteArray()
        val encoded = Base64.encodeToString(raw, Base64.DEFAULT)
        return encoded.substring(0, 25).lowercase()
    }

    // Tries the ad tags in order, falling back to the next tag when no ad is delivered.
    private fun getAndQueueAd(adId: String?, adTags: ArrayList<AdTag>, index: Int){
        // An empty list, or running past the last tag, clears adRequested so the next due check
        // can try again.
        if (index >= adTags.size){
            adRequested = false
            return
        }

        val adTag = adTags[index]
        val adFormat = adTag.adFormat
        val sdk = adTag.sdk
        val tag = adTag.tag
        val adInsertion = adTag.adInsertion
        // A missing adInsertion is treated as "SSAI"; a value that matches none of the three
        // branches requests nothing and leaves adRequested as it was.
        when(adInsertion?.uppercase() ?: "SSAI"){
            "SSAI" -> getAdConfig()?.run{
                FwSDK.getVideoAd(id, adId, adTag.id, object : FwSDK.FwAdListener{
                    override fun adReceived(ad: AdModel?) {
                        // This return leaves only adReceived, so a delivered ad ends the chain; a
                        // null ad or a missing emitter falls through and tries the tag at index+1.
                        ad?.let{ adEmitter?.let{e->
                            e.onNext(ad)
                            return
                        }}
                        getAndQueueAd(adId, adTags, index+1)
                    }
                })
            }
            "FWAI" -> launch{
                tag?.let{
                    FwSDK.getVastAd(it, object : FwSDK.FwAdListener {
                        override fun adReceived(ad: AdModel?) {
                            ad?.let{ adEmitter?.let { e ->
                                e.onNext(ad)
                                return
                            } }
                            getAndQueueAd(adId, adTags, index+1)
                        }
                    }, 5)
                }
            }

            "CSAI" -> {
                // Only the admob and ima SDKs are handled; admob needs the "native", "reward" or
                // "rewarded" format, and anything else requests nothing.
                if(sdk == "admob"){
                    when(adFormat){
                        "native" -> FwSDK.getNativeDisplayAd(tag, object : FwSDK.FwAdListener {
                            override fun adReceived(ad: AdModel?) {
                                ad?.let{ adEmitter?.let { e ->
                                    e.onNext(ad)
                                    return
                                } }
                                getAndQueueAd(adId, adTags, index+1)
                            }
                        } )
                        "reward", "rewarded" ->{
                            FwSDK.getRewardedAd(tag, object: FwSDK.FwAdListener{
                                override fun adReceived(ad: AdModel?) {
                                    ad?.let{ adEmitter?.let { e ->
                                        e.onNext(ad)
                                        return
                                    } }
                                    getAndQueueAd(adId, adTags, index+1)
                                }
                            })
                        }
                    }
                }else if (sdk == "ima"){
                    // getImaAd suspends inside this coroutine; return@launch ends the coroutine
                    // once the ad is emitted, and only a missing result or emitter moves on to the
                    // next tag.
                    launch {
                        val res = FwSDK.getImaAd(tag)
                        res?.let{ adEmitter?.let { e ->
                            e.onNext(res)
                            return@launch
                        } }
                        getAndQueueAd(adId, adTags, index+1)
                    }

                }
            }
        }
    }

    /**
     * The request is fire-and-forget because both callbacks are empty; channel_id is added for
     * channel and playlist contexts, and playlist_id only for playlist.
     */
    private fun reportEmbedInstanceId(embedInstanceId: String) {
        val event = JSONObject()
        val context = getContextByFeedType(feedType)
        event.put("app_context_type", "embed_grid")
        event.put("context", context)
        event.put("oauth_app_uid", FwSDK.clientId)
        event.put("embed_instance_id", embedInstanceId)
        event.put("locale", Util.getCurrentLanguage())
        event.put("product", Util.getProductName())
        event.put("product_version", Util.getVersion())
        event.put("country", Util.getCountryCode())
        event.put("os", Util.getOS())
        event.put("os_version", Build.VERSION.RELEASE)
        event.put("platform", Util.getPlatform())
        event.put("track_version", Util.getTrackVersion())
        event.put("mode", this.presentationType)
        when(context){
            "channel" -> event.put("channel_id", this.channelId)
            "playlist" -> {
                event.put("channel_id", this.channelId)
                event.put("playlist_id", this.playlistId)
            }
        }
        fireworkWebService.reportEmbedInstanceId(event.toString(), FwSDK.requestHeader).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {}
            override fun onResponse(call: Call<String>, response: Response<String>) {}
        })

        // The same creation is also queued as a visitor event, with this instance passed for its
        // context.
        FwSDK.prepareVisitorEvents("feed:create_embed_instance", "embed_grid",this)
    }



    /**
     * Builds a player-context event for the video's call-to-action click; trackUrl is passed to
     * FwSDK together with the payload.
     */
    fun actionClicked(encodedId: String, trackUrl: String) {
        val event = JSONObject()
        val context = this.getContextByFeedType(this.feedType)
        event.put("app_context_type", "embed_player" )
        event.put("context", context)
        event.put("embed_instance_id", this.embedInstanceId)
        event.put("oauth_app_uid", FwSDK.clientId)
        event.put("os", Util.getOS())
        event.put("os_version", Build.VERSION.RELEASE)
        event.put("platform", Util.getPlatform())
        event.put("product", Util.getProductName())
        event.put("product_version", Util.getVersion())
        event.put("locale", Util.getCurrentLanguage())
        event.put("country", Util.getCountryCode())
        event.put("play_uid", this.playUid)
        event.put("track_version", Util.getTrackVersion())
        event.put("video_id", encodedId)
        when(context){
            "channel" -> event.put("channel_id", this.channelId)
            "playlist" -> {
                event.put("channel_id", this.channelId)
                event.put("playlist_id", this.playlistId)
            }
        }
        FwSDK.reportActionClicked(event.toString(), trackUrl)
    }

    /**
     * A feed-specific config takes precedence over the app-wide one.
     */
    fun getAdConfig(): AdConfig? = adConfig ?: FwSDK.adConfigApp

    /**
     * Starting at Int.MAX_VALUE lets the interval test pass on the first eligible call.
     */
    var sinceBannerDisplayed = Int.MAX_VALUE

    /**
     * Returns the first display tag once videoPlayed has reached the initial offset, and then only
     * when the counter has reached videoInterval or videoPlayed sits exactly at the offset. With
     * offset 1 and interval 3, the first played video gets a banner. On a call that picks no tag,
     * the counter rises by two when a config exists (once inside the config block and once at the
     * null check below) and by one when there is none.
     */
    fun getBannerAd(): AdTag?{
        var ad: AdTag? = null
        (adConfig ?: FwSDK.adConfigApp)?.run{
            adMap["display"]?.let{
                if (it.adTags != null && it.adTags.isNotEmpty()){
                    if (videoPlayed >= it.inititalOffset &&
                            (sinceBannerDisplayed >= it.videoInterval || videoPlayed == it.inititalOffset)){
                        ad = it.adTags[0]
                    }else{
                        sinceBannerDisplayed++
                    }
                }else{
                    sinceBannerDisplayed++
                }
            }?: sinceBannerDisplayed++
        }
        if (ad == null){
            sinceBannerDisplayed++
        }
        return ad
    }

    /**
     * A null feed type and any unlisted type both map to "discover".
     */
    fun getContextByFeedType(feedType: FeedType?): String{
        return when(feedType?.type ?: FeedType.DISCOVER.type){
            FeedType.DISCOVER.type ->  "discover"
            FeedType.CHANNEL.type -> "channel"
            FeedType.PLAYLIST.type -> "playlist"
            FeedType.HASHTAG.type -> "hashtag"
            else -> "discover"
        }
    }

    /**
     * videoPlayed is increased first so that the setter of videoCountSinceAdPlayed, which runs the
     * interstitial check, sees the new total.
     */
    fun incrementVideoPlayedCount() {
        videoPlayed++
        videoCountSinceAdPlayed++
    }

    /**
     * A position equal to the size adds at the end, and a larger position appends instead of
     * throwing.
     */
    internal fun insertVideo(video: Video, position:Int){
        if (availableFeed.size >= position){
            availableFeed.add(position, video)
        }else{
            availableFeed.add(video)
        }
    }

    /**
     * An autoplayed view is attributed to the grid and a manual view to the player; like the other
     * web service reports, the reply is ignored.
     */
    fun markVideoViewed(encodedId: String, autoPlay: Boolean) {
        val event = JSONObject()
        val context = this.getContextByFeedType(this.feedType)
        event.put("app_context_type", if (autoPlay) "embed_grid" else "embed_player" )
        event.put("context", context)
        event.put("embed_instance_id", this.embedInstanceId)
        event.put("oauth_app_uid", FwSDK.clientId)
        event.put("autoplay", autoPlay)
        event.put("locale", Util.getCurrentLanguage())
        event.put("product", Util.getProductName())
        event.put("product_version", Util.getVersion())
        event.put("country", Util.getCountryCode())
        event.put("os", Util.getOS())
        event.put("os_version", Build.VERSION.RELEASE)
        event.put("platform", Util.getPlatform())
        event.put("track_version", Util.getTrackVersion())
        when(context){
            "channel" -> event.put("channel_id", this.channelId)
            "playlist" -> {
                event.put("channel_id", this.channelId)
                event.put("playlist_id", this.playlistId)
            }
        }
        fireworkWebService.markVideoViewed(encodedId, event.toString(), FwSDK.requestHeader).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {}
            override fun onResponse(call: Call<String>, response: Response<String>) {}
        })
    }

    /**
     * A null video is ignored; a negative position only pauses the now-playing model and reports
     * no view.
     */
    internal fun nowPlaying(position: Int, video: Video?){
        if (video != null){
            if (position < 0){
                FwSDK.nowPlayingDataModel.emitPause()
                return
            }
            FwSDK.nowPlayingDataModel.setNowPlaying(video.encoded_id)
            markVideoViewed(video.encoded_id, video.autoPlay)
        }
    }

    @MainThread
    internal fun playVideo(context: Context, pos:Int, id: Int) {
        if(Looper.myLooper() != Looper.getMainLooper()){
            throw IllegalThreadStateException("getFeed method must be called on the main (UI) thread");
        }
        FwSDK.getAudioFocus(context)
        playbackTrigger = "clickplay"
        val playbackIntent = Intent(context, PlaybackActivity::class.java)
        playbackIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        playbackIntent.putExtra("poisition" ,pos)
        playbackIntent.putExtra("feed_id", id)
        context.startActivity(playbackIntent)
    }

    /**
     * Asks for the shareable player url of the video in this feed and keeps it on the video. The
     * request blocks, so it runs on the IO dispatcher; a reply without a body leaves it null.
     */
    suspend fun fetchPlayerUrl(video: Video) {
        val playerUrl = withContext(Dispatchers.IO) {
            FwSDK.getPlayerUrl(video.encoded_id, feedId, getContextByFeedType(feedType), channelId, playlistId)
        }
        video.playerUrl = playerUrl
    }

    fun addVideoFeedView(id: Int, videoFeedView: VideoFeedView) {

    }


    fun removeVideoFeedView(id: Int) {

    }

    /**
     * A null video sends nothing; video_type is added only for frameless videos, and the display
     * timestamps come in both UTC ISO and local forms.
     */
    fun reportCtaImpression(video: Video?) {
        video?.run{
            val event = JSONObject()
            val context = this@EmbedInstance.getContextByFeedType(this@EmbedInstance.feedType)
            event.put("app_context_type", "embed_player")
            event.put("context", context)
            event.put("country", Util.getCountryCode())
            event.put("locale", Util.getCurrentLanguage())
            event.put("os", Util.getOS())
            event.put("os_version", Build.VERSION.RELEASE)
            event.put("embed_instance_id", this@EmbedInstance.embedInstanceId)
            event.put("oauth_app_uid", FwSDK.clientId)
            event.put("platform", Util.getPlatform())
            event.put("product", Util.getProductName())
            event.put("product_version", Util.getVersion())
            event.put("track_version", Util.getTrackVersion())
            event.put("video_id", this.encoded_id)
            event.put("variant", this.variant)
            event.put("displayed_at",Util.getNowTimeISO())
            event.put("displayed_at_local",Util.getNowTimeISOLocal())
            event.put("play_uid", this@EmbedInstance.playUid)
            event.put("duration", 2)
            when (context){
                "channel" -> event.put("channel_id", this@EmbedInstance.channelId)
                "playlist" -> {
                    event.put("channel_id", this@EmbedInstance.channelId)
                    event.put("playlist_id", this@EmbedInstance.playlistId)
                }
            }
            if (this.video_type == "frameless"){
                event.put("video_type", "frameless")
            }
            FwSDK.reportCtaImpression(event.toString())
        }
    }

    /**
     * Delegates to FwSDK's visitor events, passing the video and the rotation degree, which may be
     * null.
     */
    fun reportRotated(video: Video, degree: Int?) {
        FwSDK.prepareVisitorEvents("engagement:rotate_reveal_video", "embed_player", this, video, degree)
    }

    /**
     * Builds the player-context share event and hands it, with the video's encoded id, to FwSDK.
     */
    fun reportShared(encodedId: String) {
            val event = JSONObject()
            val context = this.getContextByFeedType(this.feedType)
            event.put("app_context_type", "embed_player")
            event.put("context", context)
            event.put("embed_instance_id", this.embedInstanceId)
            event.put("oauth_app_uid", FwSDK.clientId)
            event.put("os", Util.getOS())
            event.put("os_version", Build.VERSION.RELEASE)
            event.put("platform", Util.getPlatform())
            event.put("product", Util.getProductName())
            event.put("product_version", Util.getVersion())
            event.put("locale", Util.getCurrentLanguage())
            event.put("country", Util.getCountryCode())
            event.put("track_version", Util.getTrackVersion())
            when(context){
                "channel" -> event.put("channel_id", this.channelId)
                "playlist" -> {
                    event.put("channel_id", this.channelId)
                    event.put("playlist_id", this.playlistId)
                }
            }
            FwSDK.reportShareVideo(encodedId, event.toString())
    }

    /**
     * videos is sent as given under viewport_video_ids, and begin is passed through to
     * FireworkRepository unchanged.
     */
    fun scrollVideosRecord(mode: String, videos: String, begin:Boolean) {
        val event = JSONObject()
        val context = this.getContextByFeedType(this.feedType)
        event.put("app_context_type", "embed_grid")
        event.put("context", context)
        event.put("product", Util.getProductName())
        event.put("product_version", Util.getVersion())
        event.put("oauth_app_id", FwSDK.clientId)
        event.put("embed_instance_id", this.embedInstanceId)
        event.put("mode", mode)
        event.put("country", Util.getCountryCode())
        event.put("locale", Util.getCurrentLanguage())
        event.put("os", Util.getOS())
        event.put("os_version", Build.VERSION.RELEASE)
        event.put("platform", Util.getPlatform())
        event.put("track_version", Util.getTrackVersion())
        event.put("viewport_video_ids", videos)
        when(context){
            "channel" -> event.put("channel_id", channelId)
            "playlist" -> {
                event.put("channel_id", this.channelId)
                event.put("playlist_id", this.playlistId)
            }
        }

        FireworkRepository.reportViewPortVideos(event.toString(), FwSDK.requestHeader, fireworkWebService, begin)
    }

    /**
     * The ad config load starts before the ids change, and feedType is assigned last so that the
     * report it triggers carries the new ids. Discover clears both ids to empty strings, a channel
     * clears only the playlist, and any other feed type leaves both unchanged.
     */
    fun setFeed(videoFeed: AbstractVideoFeed) {
        loadAdConfigForFeed(videoFeed)
        when(videoFeed) {
            is DiscoverFeed -> {
                this.playlistId = ""
                this.channelId = ""
            }
            is ChannelFeed -> {
                this.playlistId = ""
                this.channelId = videoFeed.channelId
            }
            is PlaylistFeed -> {
                this.playlistId = videoFeed.playlistId
                this.channelId = videoFeed.channelId
            }
        }
        feedType = videoFeed.type
    }

    /**
     * The context fields are filled only when "context" is still absent, so later feed changes do
     * not alter them. Each video carries the id of its first jpg poster when there is one, and an
     * empty list sends nothing, although the timestamps are still refreshed.
     */
    fun thumbnailImpression(videos: ArrayList<Video>) {
        if (thumbnailPayload.isNull("context")) {
            val context = this.getContextByFeedType(this.feedType)
            thumbnailPayload.put("app_context_type", "embed_grid")
            thumbnailPayload.put("context", context)
            thumbnailPayload.put("oauth_app_uid", FwSDK.clientId)
            thumbnailPayload.put("embed_instance_id", this.embedInstanceId)
            thumbnailPayload.put("country", Util.getCountryCode())
            thumbnailPayload.put("locale", Util.getCurrentLanguage())
            thumbnailPayload.put("product", Util.getProductName())
            thumbnailPayload.put("product_version", Util.getVersion())
            thumbnailPayload.put("os", Util.getOS())
            thumbnailPayload.put("os_version", Build.VERSION.RELEASE)
            thumbnailPayload.put("track_version", Util.getTrackVersion())
            thumbnailPayload.put("platform", Util.getPlatform())
            thumbnailPayload.put("mode", presentationType)

            when(context){
                "channel" -> {
                    thumbnailPayload.put("channel_id", this.channelId)
                }
                "playlist" -> {
                    thumbnailPayload.put("channel_id", this.channelId)
                    thumbnailPayload.put("playlist_id", this.playlistId)
                }
            }
        }
        thumbnailPayload.put("displayed_at",Util.getNowTimeISO())
        thumbnailPayload.put("displayed_at_local",Util.getNowTimeISOLocal())
        val videoList = JSONArray()
        for (video in videos) {
            val videoObj = JSONObject()
            videoObj.put("video_id", video.encoded_id)
            videoObj.put("variant", video.variant)
            video.videoPosters?.filter {
                it.format == "jpg"
            }?.let{ res->
                if (res.isNotEmpty()){
                    res[0].id?.let {
                        videoObj.put("video_poster_id", it)
                    }
                }
            }
            videoList.put(videoObj)
        }

        if (videoList.length() > 0) {
            thumbnailPayload.put("videos", videoList)
            val jsonPayload = thumbnailPayload.toString()
            FireworkRepository.reportThumbnailImpression(jsonPayload, FwSDK.requestHeader,fireworkWebService)
        }
    }

    /**
     * Kept for the whole instance, so a video is inserted by updateLiveList at most once, even
     * after it has left the list.
     */
    private val seenVideoIds = HashSet<String>()

    /**
     * Each new video goes just past the preloaded window, at currentPosition + offscreenPageLimit
     * + i + 1, where i counts every incoming video, skipped ones included. With position 2, limit
     * 1 and 10 videos in the list, the first new video lands at 4 and the second at 5; an index at
     * or beyond the size appends. The merged list then replaces both availableFeed and the
     * caller's list in place.
     */
    fun updateLiveList(videos: List<Video>, currentVideoList: ArrayList<Video>, currentPosition: Int, offscreenPageLimit: Int) {
        val recyclerViewVideos = ArrayList<Video>(currentVideoList.size + videos.size)
        recyclerViewVideos.addAll(currentVideoList)
        var i = 0
        videos.forEach { v ->
            if (!seenVideoIds.contains(v.encoded_id)){
                if (currentPosition + offscreenPageLimit + i+1 >= recyclerViewVideos.size){
                    // Only reserves capacity; the size is unchanged, so add appends at the end.
                    recyclerViewVideos.ensureCapacity(currentPosition + offscreenPageLimit + i+1)
                    recyclerViewVideos.add(v)
                }else{
                    // Shifts whatever video already held that index one place later in the list.
                    recyclerViewVideos.add(currentPosition + offscreenPageLimit + i+1, v)
                }
                seenVideoIds.add(v.encoded_id)
            }
            i++
        }
        availableFeed.clear()
        availableFeed.addAll(recyclerViewVideos)
        currentVideoList.clear()
        currentVideoList.addAll(recyclerViewVideos)
        recyclerViewVideos.clear()
    }

    /**
     * Observable authorization flag that starts at false.
     */
    val isAuthorized = MutableLiveData(false)
}
