/*
 * A FrameLayout that wraps an ExoPlayer PlayerView. It plays either a progressive HTTP video (read
 * through a cache when FireworkPlayer.cache is set) or an IMA ad tag, and in "frameless" mode it
 * tilts and rescales itself from sensor readings. setUrl builds the bandwidth meter and data
 * source factory, playWhenReady creates the player on demand through preparePlayer, and
 * releasePlayer tears it down again; playback, ad and audio-focus callbacks come back into this
 * same object. In frameless mode, sensor events are remapped to the display rotation and fed to
 * FramelessModule, and rotateView turns the resulting angle into rotation and scale via
 * OvalCalculator. onFinishInflate must run before any player work because playerView is lateinit.
 */
package com.velsalin.fireworkplayer

import android.content.Context
import android.hardware.Sensor
import android.media.AudioManager
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.widget.FrameLayout
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.google.android.exoplayer2.MediaItem
import com.velsalin.frameless.FramelessModule
import com.velsalin.frameless.OvalCalculator
import io.reactivex.disposables.Disposable
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import kotlin.math.abs

/**
 * Use [FireworkPlayer] instead of this class
 */
/**
 *
 * Videoplayer to be used internally by FireworkPlayer. You should call
 * [FireworkPlayer] instead of this.
 * @param viewContext Activity that inflates this view
 * @param attrs Android layout attributes
 * @return This view with added functions to process Sensor and Ads.
 *
 */
@Suppress("MemberVisibilityCanBePrivate", "CanBeParameter")
class FireworkExoPlayer @JvmOverloads constructor(
    val viewContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(viewContext, attrs, defStyleAttr), Player.EventListener,
    VideoListener, AudioManager.OnAudioFocusChangeListener, AdEvent.AdEventListener {

    /**
     * Returns null while dataSourceFactory is unset, that is before setUrl or after releasePlayer,
     * and preparePlayer then skips preparing.
     */
    private fun createMediaSource(uri: Uri, absoluteFurl: String?): MediaSource? {
        val factory =
            if (dataSourceFactory != null) ProgressiveMediaSource.Factory(dataSourceFactory!!) else null
        // A progressive source reads the URL as a single media file, so bitrate switching between
        // renditions does not happen here.
        return factory?.createMediaSource(MediaItem.fromUri(uri))
    }

    /**
     * Disposing the subscription stops sensor events from reaching rotateView; nulling the module
     * lets the next startFrameless build a fresh one. Scale and rotation are not reset here;
     * setUrl does that.
     */
    private fun releaseFrameless() {
        sensorDisposable?.dispose()
        framelessModule?.setFramelessAnimateListener(null)
        framelessModule = null;
    }

    /**
     * The same agent string is used by the OkHttp factory and by the IMA branch's
     * DefaultDataSourceFactory.
     */
    private fun buildUserAgent(context: Context): String {
        return Util.getUserAgent(context.applicationContext, "AndroidSdkVideoPlayback")
    }

    private fun startFrameless() {

        // While a module exists, repeated calls do nothing, so only one sensor subscription is
        // ever live per module.
        if (framelessModule == null) {
            framelessModule = FramelessModule(viewContext.applicationContext)
            framelessModule?.let { module ->
                viewContext.applicationContext?.let { context ->
                    sensorDisposable = FireworkSensorManager.getInstance().getFlowable(context).subscribe {
                        // Accelerometer and gravity events take the same path. The module reports
                        // true only when its display values changed, and only then is rotateView
                        // applied. Every event, including other sensor types, still reports the
                        // current angle to FireworkPlayer.
                        when (it.sensor.type) {
                            Sensor.TYPE_ACCELEROMETER -> {
                                val value = rotateSensorValues(it.values)
                                if (module.on_update_accelerometer_values(value, translationX)) {
                                    rotateView(
                                        module.display_rotation_degree.toFloat(),
                                        module.display_view_x.toFloat()
                                    );
                                }
                            }
                            Sensor.TYPE_GRAVITY -> {
                                val value = rotateSensorValues(it.values)
                                if (module.on_update_gravity_values(value, translationX)) {
                                    rotateView(
                                        module.display_rotation_degree.toFloat(),
                                        module.display_view_x.toFloat()
                                    );
                                }
                            }
                        }
                        FireworkPlayer.deviceRotated(module.display_rotation_degree.toInt())
                    }
                }
            }
            // display is null while detached; displayRotation then keeps its previous value,
            // initially 0, and rotateSensorValues also skips remapping in that state.
            if (display != null) {
                displayRotation = display.rotation
            }
            // The player or its video format may not exist yet, so a 1920x1080 size is assumed;
            // onPlayerStateChanged refits with the real size once playback is ready.
            fitScale(videoWidth = 1920, videoHeight = 1080)

        }

    }

    /**
     * Reads the lazy holder, so the companion buffer values are captured when the first player of
     * this view is built and the same load control is reused by later players.
     */
    private val loadControl: DefaultLoadControl
        get() {
            return loadControlHolder.value
        }
    /**
     * Null until preparePlayer runs and again after releasePlayer.
     */
    var exoPlayer: SimpleExoPlayer? = null
    private lateinit var playerView: PlayerView
    private var dataSourceFactory: DataSource.Factory? = null
    /**
     * playWhenReady treats a null meter as "setUrl has not run since the last release" and calls
     * setUrl again.
     */
    private var bandwidthMeter: DefaultBandwidthMeter? = null
    var adsLoader: ImaAdsLoader? = null
    /**
     * Chooses the IMA branch in preparePlayer. releasePlayer resets it to false, so restartPlayer
     * saves and restores it.
     */
    var isImaAd = false
    var adListener: ImaListener? = null
    var srcUrl: String? = null
    /**
     * The wanted play state; it is reapplied to the player every time it reaches STATE_READY.
     */
    var bPlay: Boolean = false
    var bFrameless: Boolean = false
    /**
     * Base for audio-focus changes; with the value 1, ducking gives 0.5 and regaining focus gives
     * 1.
     */
    private var volume = 1f
    var revealType: String = ""
    var lockTime: Long = 0
    var degree: Float = 0f

    /**
     * Surface.ROTATION_* value captured when frameless starts, used to remap sensor axes.
     */
    var displayRotation = 0;
    var autoPlay: Boolean = false;
    var autoPlayFrameless: Boolean = false;
    /**
     * Set by CONTENT_PAUSE_REQUESTED and cleared by STARTED, so a PAUSED event can be told apart
     * from the pause that frames content.
     */
    var contentPauseRequested = false
    /**
     * Zero means not yet recorded; fitScale fills them if still zero and setUrl restores them
     * before a new video.
     */
    var originalScaleX: Float = 0f
    var originalScaleY: Float = 0f
    var originalAngel: Float = 0f;

    /**
     * Buffer durations in milliseconds; they only take effect if changed before loadControlHolder
     * is first read.
     */
    companion object {
        @JvmStatic
        var minBufferMs: Int = 3000
        var maxBufferMs: Int = 5000
        var bufferForPlaybackMs: Int = 3000
        var bufferForPlaybackAfterRebufferMs: Int = 3000
    }

    /**
     * The allocator is created with trimOnReset true, so buffer memory is trimmed whenever the
     * load control is reset.
     */
    private val loadControlHolder = lazy {
        DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
            .setBufferDurationsMs(
                minBufferMs, maxBufferMs,
                bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs
            )
            .createDefaultLoadControl()
    }

    private var sensorDisposable: Disposable? = null;
    var framelessModule: FramelessModule? = null;
    /**
     * Shared by rotateView and fitScale; set_fit is called before each get_scale.
     */
    val cal = OvalCalculator();
    private var rotationListener: RotationListener? = null;
    /**
     * Last scale computed by fitScale.
     */
    var defaultScale = 1.0;
    /**
     * Interface for listeners for various Ad events.
     */
    interface ImaListener {
        /**
         * Called when ad video is started
         */
        fun onAdLoaded() {}

        /**
         * Called when ad video is finished
         */
        fun onAdComplete() {}

        /**
         * Called when ad video has an ad error
         */
        fun onAdError() {}

        /**
         * Called when ad skip button is clicked
         */
        fun onSkipClick() {}
    }

    /**
     * One-shot listener: rotateView fires it the first time the tilt exceeds 75 degrees and then
     * drops it; releasePlayer also drops it.
     */
    interface RotationListener {
        fun rotated()
    }
    /**
     * Remembers the view's initial scale and rotation.
     */
    init {
        originalScaleX = this.scaleX;
        originalScaleY = this.scaleY;
        originalAngel = this.rotation;
    }

    /**
     * Add a listener that is called when the videoplayer is rotated
      */
    fun addRotationListener(listener: RotationListener?){

        // Replaces any earlier listener; null disables the callback.
        rotationListener = listener
    }
    override fun onAdEvent(adEvent: AdEvent?) {

        // Typical order is CONTENT_PAUSE_REQUESTED (flag true), then STARTED (flag false), so a
        // later PAUSED counts as completion. A PAUSED arriving between those two events is
        // ignored, and a null event falls into the empty branch.
        when (adEvent?.type) {
            AdEvent.AdEventType.STARTED -> {
                contentPauseRequested = false
            }
            AdEvent.AdEventType.SKIPPED -> {
                adListener?.onSkipClick()
            }
            AdEvent.AdEventType.LOADED -> {
                adListener?.onAdLoaded()
            }
            AdEvent.AdEventType.COMPLETED
            -> {
                adListener?.onAdComplete()
            }
            AdEvent.AdEventType.PAUSED -> {
                if (!contentPauseRequested)
                    adListener?.onAdComplete()
            }
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                contentPauseRequested = true
            }
            else -> {
            }
        }

    }

    /**
     * Only ducking and gain are handled; a full or transient loss leaves volume and playback
     * untouched.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        exoPlayer?.let {
            when (focusChange) {
                //Lower the volume
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    it.volume = (0.5 * volume).toFloat()
                }
                AudioManager.AUDIOFOCUS_GAIN -> {//Restore the volume, muted for autoplay
                    // Autoplay modes stay muted even after regaining focus, matching the mute set
                    // in preparePlayer.
                    if (autoPlay || autoPlayFrameless) {
                        it.volume = (0).toFloat()
                    } else
                        it.volume = (1 * volume).toFloat()
                }
            }
        }
    }

    /**
     *  Frees up the frameless sensor subscription and the Exo Player instance
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Frameless is released before the player so sensor callbacks stop calling rotateView
        // before the player disappears.
        releaseFrameless()
        releasePlayer()
    }

    /**
     * Keeps the last frame on player reset and hides the buffering indicator and the controls
     */
    override fun onFinishInflate() {

        super.onFinishInflate()
        // The first child must be a PlayerView or this cast throws; every later player setup and
        // release relies on this field.
        playerView = getChildAt(0) as PlayerView
        playerView.setKeepContentOnPlayerReset(true)
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
        playerView.useController = false
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Decoder init failures are retried on a later message-queue pass, but only when playback
        // is wanted and a URL is known; any other renderer error just releases. Source errors are
        // reported as ad errors even for plain content, and other error types are not handled.
        Log.v("ErrorLog", " Error : " + error)
        when (error.type) {
            //Videoplayback error
            ExoPlaybackException.TYPE_RENDERER -> {
                val cause = error.rendererException
                if (cause is MediaCodecRenderer.DecoderInitializationException) {
                    if (bPlay && srcUrl != null)
                        post { restartPlayer() }

                } else {
                    releasePlayer()
                }
            }
            ExoPlaybackException.TYPE_SOURCE -> {
                adListener?.onAdError()
                releasePlayer()
            }
        }

    }

    /**
     * The playWhenReady argument is not used; bPlay is forced onto the player instead, and in
     * frameless modes the view is refit with the real video size on each ready state.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        if (playbackState == Player.STATE_READY) {
            exoPlayer?.playWhenReady = bPlay
            if (bFrameless || autoPlayFrameless) {
                fitScale(videoWidth = getVideoWidth(), videoHeight = getVideoHeight())
            }
        }
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
    }

    private fun getVideoHeight(): Int {
        // Without a player or a known format, the size falls back to 1920x1080, the same as the
        // startFrameless default.
        return exoPlayer?.videoFormat?.height ?: 1080
    }

    private fun getVideoWidth(): Int {
        return exoPlayer?.videoFormat?.width ?: 1920
    }

    /**
     * Copies the first three values, so the array needs at least three entries; z is never
     * changed. Example with ROTATION_90: (x, y) = (2, 5) becomes (-5, 2). ROTATION_0 and a
     * detached view return an unchanged copy.
     */
    internal fun rotateSensorValues(values: FloatArray): FloatArray {

        val newValues = floatArrayOf(values[0], values[1], values[2])
        val display = this.display ?: return newValues
        when (displayRotation) {
            Surface.ROTATION_90 -> {
                newValues[0] = -values[1]
                newValues[1] = values[0]
            }
            Surface.ROTATION_180 -> {
                newValues[0] = -values[0]
                newValues[1] = -values[1]
            }
            Surface.ROTATION_270 -> {
                newValues[0] = values[1]
                newValues[1] = -values[0]
            }
        }
        return newValues
    }

    private fun restartPlayer() {
        // releasePlayer clears isImaAd and adListener, so both are saved and put back; it also
        // nulls bandwidthMeter, so playWhenReady reruns setUrl with the same URL, which rebuilds
        // the data source without a second release. rotationListener is not restored.
        val wasImaAd = isImaAd
        val listener = adListener
        releasePlayer()
        isImaAd = wasImaAd
        adListener = listener
        playWhenReady(play = true)
    }

    /**
     * degree is in degrees and is converted to radians for get_scale. A result outside (0, 100),
     * including NaN from a view not yet laid out with width 0, is discarded and the old scale
     * stays, while rotation is still applied.
     */
    internal fun rotateView(degree: Float, translation: Float) {
        if (abs(degree)>75&&rotationListener!=null) {
            rotationListener?.rotated()
            rotationListener = null
        }
        this.degree = degree
        var scale = 0f;
        cal.set_fit();
        scale = cal.get_scale(
            this.width,
            this.height,
            getVideoWidth(),
            getVideoHeight(),
            degree / 180.0 * Math.PI
        ).toFloat()
        if (0 < scale && scale < 100) {
            this.scaleX = scale
            this.scaleY = scale;
        }
        this.rotation = degree;
        // translationX is only taken from the module while it reports bending or bouncing;
        // otherwise the current translation stays.
        framelessModule?.let {
            if (it.is_bending || it.is_bouncing) {
                translationX = translation;
            }
        }
    }

    private fun fitScale(videoWidth: Int, videoHeight: Int) {
        if (originalScaleX == 0f) {
            originalScaleX = scaleX;
        }
        if (originalScaleY == 0f) {
            originalScaleY = scaleY;
        }
        cal.set_fit();
        // Uses the current tilt (this.degree), so refitting after a size change keeps the rotated
        // coverage; the same (0, 100) bound as rotateView protects the scale.
        defaultScale = cal.get_scale(
            this.width, this.height,
            videoWidth, videoHeight, this.degree * Math.PI / 180
        )
        if (0 < defaultScale && defaultScale < 100) {
            this.scaleX = defaultScale.toFloat()
            this.scaleY = defaultScale.toFloat();
        }
    }

    fun playWhenReady(play: Boolean) {
        bPlay = play
        // Frameless follows play/pause only when bFrameless is set; otherwise any running
        // frameless state is always released.
        if (bFrameless) {
            if (play) {
                startFrameless()
            } else releaseFrameless()
        } else {
            releaseFrameless()
        }
        if (exoPlayer != null) {
            exoPlayer?.playWhenReady = bPlay
        } else {
            // setUrl also releases frameless and resets scale, so frameless is started again right
            // after it.
            if (bandwidthMeter == null) {
                setUrl(srcUrl ?: "")
                if (bFrameless && play) startFrameless()
            }
            // With an empty or missing URL no player is created, and the following line has no
            // effect.
            if (srcUrl != null && srcUrl!!.isNotEmpty()) {
                val uri = Uri.parse(srcUrl!!)
                preparePlayer(uri!!)
            }
            exoPlayer?.playWhenReady = bPlay
        }
    }



    /**
     * Instantiate the video player
     * It is not ready for playing immediately. Call [playWhenReady] after the method is called
     * @param uri
     */
    private fun preparePlayer(uri: Uri) {

        // Content branch: the player is built with adaptive track selection and the shared load
        // control.
        if (!isImaAd) {
            exoPlayer = SimpleExoPlayer.Builder(
                viewContext.applicationContext,
                DefaultRenderersFactory(viewContext.applicationContext)
            ).setTrackSelector(
                DefaultTrackSelector(
                    viewContext.applicationContext,
                    AdaptiveTrackSelection.Factory()
                )
            ).setLoadControl(loadControl).build()
            // FireworkPlayer.repeat is read only at creation; a change applies to the next player
            // built.
            exoPlayer!!.repeatMode= if(FireworkPlayer.repeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF;
            exoPlayer!!.addListener(this)
            exoPlayer!!.addVideoListener(this)
            playerView.player = exoPlayer!!

            if(bFrameless||autoPlayFrameless){
                fitScale(videoWidth = getVideoWidth(), videoHeight = getVideoHeight())
            }
            // If setUrl never produced a data source factory, the player exists but is never
            // prepared.
            val videoSource = createMediaSource(uri, null)
            videoSource?.let {
                exoPlayer!!.setMediaSource(it, true
                )
                exoPlayer!!.prepare()
            }

            exoPlayer?.playWhenReady = bPlay
            // Autoplay starts muted; onAudioFocusChange keeps it muted on regaining focus.
            if (autoPlay) {
                exoPlayer?.volume = (0).toFloat()
            }
        } else {
            // Ad branch: the same URI is used as content and as ad tag, and data comes through a
            // DefaultDataSourceFactory rather than the OkHttp/cache factory from setUrl. No
            // VideoListener is added here.
            adsLoader = ImaAdsLoader.Builder(viewContext).setAdEventListener(this).build()
            val mediaSourceFactory = DefaultMediaSourceFactory(
                DefaultDataSourceFactory(
                    viewContext,
                    buildUserAgent(viewContext)
                )
            )
                .setAdsLoaderProvider(object : DefaultMediaSourceFactory.AdsLoaderProvider {
                    // The single loader is returned for every ad configuration.
                    override fun getAdsLoader(adTagUri: MediaItem.AdsConfiguration): ImaAdsLoader? {
                        return adsLoader
                    }
                })
                .setAdViewProvider(playerView);
            exoPlayer =
                SimpleExoPlayer.Builder(viewContext).setMediaSourceFactory(mediaSourceFactory)
                    .setLoadControl(loadControl)
                    .build()
            exoPlayer?.addListener(this)
            playerView.player = exoPlayer
            // The loader is attached before prepare so it can request ads for this player.
            adsLoader!!.setPlayer(exoPlayer);

            val mediaItem = MediaItem.Builder().setUri(uri).setAdTagUri(uri).build()
            exoPlayer?.setMediaItem(mediaItem)
            exoPlayer?.prepare()
            // Playback stays off until playWhenReady or the STATE_READY callback applies bPlay.
            exoPlayer?.playWhenReady = false
        }


    }


    /**
     * Instantiate the HttpDataSourceFactory with an OkHttp client
     * @param context Activity context
     * @param bandwidthMeter [DefaultBandwidthMeter] instance
     * @return HTTP DataSourceFactory
     */
    private fun createHttpSourceFactory(
        context: Context,
        bandwidthMeter: DefaultBandwidthMeter
    ): HttpDataSource.Factory {
        val logging = HttpLoggingInterceptor()
        logging.level = (HttpLoggingInterceptor.Level.BASIC)
        // The client is limited to HTTP/1.1, and the bandwidth meter receives transfer events from
        // this factory.
        return OkHttpDataSourceFactory(
            OkHttpClient.Builder().protocols(listOf(Protocol.HTTP_1_1)).build(),
            buildUserAgent(context),
            bandwidthMeter
        )
    }

    /**
     * Release/dispose resources used by the player instance
     */
    private fun releasePlayer() {
        // Apart from playerView, which must already be initialised, every step checks for null, so
        // a second call finds nothing to release. Ad listener, ad mode and rotation listener are
        // all lost here.
        adListener = null

        adsLoader?.setPlayer(null)
        adsLoader?.release()
        isImaAd = false

        // Listeners are removed first so the state changes caused by stop and release never reach
        // this view.
        exoPlayer?.removeListener(this)
        exoPlayer?.removeVideoListener(this)
        exoPlayer?.stop()
        exoPlayer?.release()
        this.exoPlayer = null
        playerView.player = null
        this.dataSourceFactory = null
        this.bandwidthMeter = null
        this.rotationListener = null
        adsLoader = null
    }


    /**
     * Set the listener for player Ad events.
     *
     * @param imaAdListener Ad listener
     */
    fun setImaListener(imaAdListener: ImaListener) {
        this.adListener = imaAdListener
    }

    /**
     * IMA video ad tag url
     *
     * @param imaUrl IMA url for ads
     */
    fun setImaUrl(imaUrl: String?) {
        // An existing player is not released; the ad player is only built by playWhenReady when no
        // player exists.
        this.srcUrl = imaUrl;
        this.isImaAd = true;

    }

    /**
     * Set the video url to be played, can be used after initialization
     * @param url Url to the video playback asset
     */
    fun setUrl(url: String?) {
        // A new, different URL releases the current player; the first URL (srcUrl still null) or
        // the same URL keeps it.
        if (url.isNullOrEmpty()) return // invalid
        if (url != srcUrl && srcUrl != null)
        {
            releasePlayer()
        }
        this.srcUrl = url
        releaseFrameless()
        // The original scale and zero rotation are restored so a new video starts untilted.
        if (originalScaleX != 0f) {
            scaleX = originalScaleX;
        }
        if (originalScaleY != 0f) {
            scaleY = originalScaleY;
        }
        rotation = 0f;
        // A new meter is built on each call, and playWhenReady's check relies on it being non-null
        // afterwards.
        this.bandwidthMeter =
            DefaultBandwidthMeter.Builder(this@FireworkExoPlayer.context.applicationContext)
                .build()
        this.dataSourceFactory = createHttpSourceFactory(
            this@FireworkExoPlayer.context!!.applicationContext,
            this.bandwidthMeter!!
        ).let {
            // Without a cache the HTTP source factory is used directly.
            FireworkPlayer.cache?.let { cache ->
                CacheDataSource.Factory().apply {
                    setCache(cache)
                    setUpstreamDataSourceFactory(it)
                    // When the cache fails, reads bypass it and go to the HTTP factory instead of
                    // failing playback.
                    setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                }
            } ?: it
        }

    }


}
