/*
 * Acts as the process-wide entry point of a video feed SDK: a singleton that holds configuration,
 * tokens, session identity and listeners, and runs its work on a main-thread coroutine scope
 * backed by a supervisor job. initialize() only records the context, client id and status listener
 * and registers for process lifecycle events. The first ON_START then creates the guest session,
 * later starts resume the session, and ON_STOP pauses it and cancels the token refresh loop. OAuth
 * responses pass through storeTokenResponse(), which updates the shared request header and feeds
 * refreshAccessToken()'s loop on its own IO scope. Ads, visitor events and playback requests are
 * dispatched through launch calls, and their results go to the listener interfaces declared at the
 * end.
 */
package com.velsalin.fireworklibrary

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Base64
import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.velsalin.fireworkadsservice.FireworkAdService
import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.api.FireworkRepository
import com.velsalin.fireworklibrary.api.FireworkWebService
import com.velsalin.fireworklibrary.api.PixelWebService
import com.velsalin.fireworklibrary.api.VisitorEventWebService
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.NowPlayingDataModel
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.utils.UserLoginStatus
import com.velsalin.fireworklibrary.utils.Util
import com.velsalin.fireworklibrary.views.AbstractVideoFeed
import com.velsalin.fireworklibrary.views.VideoFeedFactory
import com.velsalin.fireworkplayer.FireworkPlayer
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * A Kotlin object, so every field below is shared by the whole process. It observes the process
 * lifecycle and is its own CoroutineScope, so a bare launch here runs on the main thread.
 */
object FwSDK: LifecycleObserver, CoroutineScope {

    internal var DEVICE_TYPE: Int = 0
    internal var fwUserAgent: String? = null
    internal var aid: String? = null
    /**
     * Set by initialize() or removeGuestId(). Paths that need a context check it for null and then
     * either skip the work or report a null ad.
     */
    var appContext: Context? = null
        private set
    /**
     * Held until the first foreground, when it seeds the guest id if no id is stored yet.
     */
    private var initialUserId: String? = null
    var ctaClickHandler: CtaClickHandler? = null
    internal var videoAd: Video? = null
    /**
     * Holds the last IMA interstitial built by getImaSyncAd() or fetchImaAd(). The AdModel those
     * methods return carries only the type, so the ad's details live here.
     */
    internal var imaVideoAd: Video? = null
    internal var baseShareUrl: String? = null

    /**
     * Set on the first foreground before the guest session starts, so later starts take the resume
     * path. initExceptionHandler clears it again when that start fails.
     */
    private var initialized = false
    /**
     * Gates resumeSession(). setAuthorized() keeps it in step with the flag on every embed
     * instance.
     */
    private var authorized = false
    internal var dedupe_direct_ads = false
    private var videoWatchedCount = 0
    private var sdkStatusListener: SdkStatusListener? = null
    var rewardListener: RewardListener? = null
    var videoEventListener: VideoEventListener? = null
    private var rewardsEnabled: Boolean = false
    var countryCode: String? = null
    var adConfigApp: AdConfig? = null
    private var deferredInitDone = false
    /**
     * Wall-clock milliseconds of the last ON_STOP. A value of 0 means the app has not been
     * backgrounded since the last resumeSession().
     */
    private var lastBackgroundTime = 0L
    private var uid: String? = null
    internal var redirectUri: String? = null
    internal var checksum: Boolean = false
    private var accessToken: String? = null
    internal var refreshToken: String? = null
    /**
     * Seconds until the access token should be refreshed. storeTokenResponse() sets it 60 below
     * the server value, and onAppForegrounded() reduces it by the time that has passed.
     */
    internal var tokenExpiresInTime: Int = 0
    /**
     * Refresh token lifetime in seconds. The default of 5184000 is 60 days.
     */
    private var refreshTokenExpiresIn: Int = 0
    var userLoginListener: UserLoginListener? = null

    internal var CONTEXT = "discover"
    /**
     * Empty until resumeSession() creates an id, and replaced when the app returns after a long
     * time in the background.
     */
    internal var sessionId: String = ""
    /**
     * Holds one instance per feed id, created on demand by getEmbedInstance(). setAuthorized()
     * walks all of them.
     */
    internal val embedInstances = HashMap<Int, EmbedInstance>()

    /**
     * Resolved once on first use, so appContext must be set before any method touches preferences.
     */
    private val pref: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(appContext)
    }

    internal var displayStatusBar: Boolean = true

    // The package name until fwSDKAuthorize() stores its code verifier here
    internal var bundleId: String? = null
        get() = field ?: appContext?.packageName

    // Session scope, recreated whenever the token refresh loop restarts
    private var sessionJob: CompletableJob = Job()
    /**
     * The context and scope are rebuilt from sessionJob each time, because a cancelled Job cannot
     * start new children.
     */
    private var sessionCoroutineContext: CoroutineContext = Dispatchers.IO + sessionJob
    private var sessionScope: CoroutineScope = CoroutineScope(sessionCoroutineContext)

    /**
     * The persisted guest id, filled in by initializeGuestSession().
     */
    internal var deviceId: String = ""
    var userId: String = ""
        private set
    /**
     * Shared headers passed to the repository and web service calls. The map is rewritten in place
     * on each token response.
     */
    internal val requestHeader = HashMap<String, String>()
    internal var clientId: String = ""
    internal var publisherClientId: String = ""
    internal val nowPlayingDataModel = NowPlayingDataModel

    /**
     * Http Client OKhttp
     */
    internal val feedClient: OkHttpClient by lazy { OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).build() }
    internal val pixelWebService: PixelWebService by lazy { PixelWebServiceFactory()() }
    internal val visitorEventWebService: VisitorEventWebService by lazy { VisitorEventWebServiceFactory.getService() }
    /**
     * Retrofit tries converters in the order they are added, so the scalars converter handles
     * String bodies such as getPlayerUrl()'s as plain text, and Gson handles everything else.
     */
    internal val fireworkWebService: FireworkWebService by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .baseUrl(Util.host)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FireworkWebService::class.java)
    }

    /**
     * Computed once on first access and not updated if appContext changes later.
     */
    val PACKAGE_NAME: String by lazy {
        appContext?.packageName.toString()
    }

    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor())
            .build()
    }

    // A supervisor, so one failed launch (a refused sign-in, a lost event) does not cancel the
    // SDK's scope; only destroy() does.
    private val job = SupervisorJob()

    /**
     * Installed only on the guest session launch in initializeGuestSession(). It reports
     * InitializationFailed with the exception's message to the status listener.
     */
    private val initExceptionHandler = CoroutineExceptionHandler { _, exception ->
        updateSdkStatus(SdkStatus.InitializationFailed, exception.message.toString())
        Log.v("ErrorLog", exception.toString())
        launch {
            // Allows initialization to be retried on the next foreground
            initialized = false
        }
    }

    /**
     * Only logs the error. The failed loop has already ended, and the next refreshAccessToken()
     * call starts a new one.
     */
    private val refreshTokenExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Util.logger("e", "RefreshLog", " Refresh Token Failed $exception", false)
    }

    private val eventExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Util.logger("e", "ErrorLog", "pixel  $exception", false)
    }

    private val playSegmentExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Util.logger("e", "ErrorLog", " play segments  $exception", false)
    }

    /**
     * Public, unlike the other handlers; within this object only fetchAdConfig() installs it.
     */
    val nabooExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Util.logger("e", "ErrorLog", " naboo events $exception", false)
    }

    private val feedExceptionHandler = CoroutineExceptionHandler { _, _ ->
        Util.logger("e", "ErrorLog", " naboo getting video info ", false)
    }

    /**
     * Used by both login entry points, so any failure there reaches the login listener as
     * LoginFailed with the exception text.
     */
    private val userLoginExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Util.logger("e", "ErrorLog", " network connection error: $exception", false)
        userLoginListener?.currentStatus(UserLoginStatus.LoginFailed, exception.toString())
    }

    /**
     * Main dispatcher plus the supervisor job. Each launch in this object starts on the main
     * thread, and once destroy() cancels the job, new launches are cancelled at once.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Rebuilds the shared header map in place. The session id is copied at this moment, so a new
     * session id reaches the header only with the next token response. User-Agent is set only when
     * a context is present.
     */
    private fun updateRequestHeader(token: String, visitorId: String) {
        requestHeader["Authorization"] = "bearer: $token"
        requestHeader["session_id"] = sessionId
        requestHeader["visitor_id"] = visitorId
        appContext?.let {
            requestHeader["User-Agent"] = Util.getUserAgentInfo(it, it.packageName.toString())
        }
        requestHeader["Accept-Language"] = Util.getAcceptLanguage()
    }

    internal fun setPixelBaseUrls() {
        Key.PLAY_SEGMENTS_URL = "https://events.analytics.example/"
        Key.VISITOR_EVENTS_URL = "https://events.analytics.example/"
    }

    /**
     * Switches to the main thread so the listener always gets the ad there, whatever thread
     * produced it.
     */
    internal fun deliverAd(adListener: FwAdListener?, adTagModel: AdModel?) {
        launch {
            adListener?.adReceived(adTagModel)
        }
    }

    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Set when focus is first requested and never cleared in this object, so every later
     * foreground requests focus again.
     */
    private var audioFocusHeld = false
    /**
     * Focus changes are ignored. The listener exists so that the pre-O request and abandon calls
     * both pass the same object.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { }

    /**
     * On O and later, the request stored by getAudioFocus() is passed back. Before O, or when no
     * request was ever built, the listener-based call is used.
     */
    private fun abandonAudioFocus(context: Context) {
        val mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val request = audioFocusRequest
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && request != null) {
            mAudioManager.abandonAudioFocusRequest(request)
        } else {
            mAudioManager.abandonAudioFocus(audioFocusListener)
        }
    }

    /**
     * Pushes the flag to each embed instance and then stores it. Every caller in this object
     * passes embedInstances, so every open feed sees the change.
     */
    internal fun setAuthorized(embedInstances: HashMap<Int, EmbedInstance>, isAuth: Boolean) {
        for ((_, instance) in embedInstances) {
            instance.isAuthorized.value = isAuth
        }

        authorized = isAuth
    }

    /**
     * Loads the app's ad config. While adConfigApp is non-null, later calls do nothing.
     */
    private fun fetchAdConfig() {
        if (adConfigApp == null) {
            launch(nabooExceptionHandler) {
                adConfigApp = AdConfigFactory.getAdConfigForApp(clientId)
            }
        }
    }

    // Decodes a Base64 JWT segment as UTF-8 text
    private fun decodeBase64(data: String): String {
        // JWT segments use the URL-safe alphabet.
        val decodedBytes: ByteArray = Base64.decode(data, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return String(decodedBytes, Charset.forName("UTF-8"))
    }

    /**
     * Records state only and does no network work. If the process is already started, adding the
     * lifecycle observer replays ON_START at once, so onAppForegrounded() can begin the guest
     * session during this call.
     */
    @SuppressLint("HardwareIds")
    @Synchronized
    @JvmStatic
    @UiThread
    fun initialize(applicationContext: Context, clientId: String, userId: String?, sdkStatusListener: SdkStatusListener) {
        initialUserId = userId
        this.clientId = clientId
        appContext = applicationContext
        this.sdkStatusListener = sdkStatusListener
        registerLifecycleObserver()
    }

    @Throws(IOException::class)
    internal fun requestTokenRefresh(refreshToken: String): Pair<Int, String> {
        val url = URL(Util.host + "/oauth/token")
        val connection = (url.openConnection())

        connection.setRequestProperty("Accept", "application/json") // set header

        val userAgent = fwUserAgent
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent)
        }

        // force conversion to POST
        connection.doOutput = true
        val REDIRECT_URI = "REDIRECT_URI"
        val CLIENT_ID = "&client_id="
        val urlParameters =
            "grant_type=refresh_token" + CLIENT_ID + clientId + "&redirect_uri=" + REDIRECT_URI + "&refresh_token=" + refreshToken
        // Logs only the grant type and client id; the refresh token is not written to the log.
        Log.v("NetworkLog", " Refresh Token : grant_type=refresh_token$CLIENT_ID$clientId")
        connection.outputStream.use { os ->
            val input = urlParameters.toByteArray(Charsets.UTF_8)
            os.write(input)
            os.flush()
        }
        val response = StringBuilder()
        // Reading responseCode sends the request and waits for the reply.
        val responseCode = (connection as HttpURLConnection).responseCode
        if (responseCode == HttpURLConnection.HTTP_CREATED ||
                responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader(
                    InputStreamReader(connection.inputStream, Charsets.UTF_8)).use { br ->
                var responseLine: String?
                while (br.readLine().also { responseLine = it } != null) {
                    response.append(responseLine!!.trim())
                }
            }
        } else {
            connection.errorStream?.close()
            connection.disconnect()
            return Pair(responseCode, "error")
        }
        return Pair(responseCode, response.toString())
    }

    /**
     * Reads the manifest metadata flags, fixes the guest id, then starts guest authorization. Only
     * the first onAppForegrounded() calls it.
     */
    private fun initializeGuestSession(context: Context, userId: String?) {
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        rewardsEnabled = (appInfo.metaData?.get("Firework:Rewards") as Boolean?) ?: false

        redirectUri = appInfo.metaData?.get("Firework:RedirectUri") as String?
        checksum = (appInfo.metaData?.get("Firework:Checksum") as Boolean?) ?: false

        // A stored guest_id always wins, so the id survives restarts; otherwise a non-empty
        // initialUserId is used, else a random UUID. Example: a first run with userId null stores
        // a fresh UUID, and every later run reuses it.
        deviceId = if (pref.contains("guest_id")) {
            pref.getString("guest_id", UUID.randomUUID().toString()).toString()
        } else {
            if (userId.isNullOrEmpty()) UUID.randomUUID().toString() else userId
        }
        // commit() writes synchronously, so the id is on disk before authorization starts.
        pref.edit().putString("guest_id", deviceId).commit()
        fwUserAgent = Util.getUserAgentInfo(context, context.packageName.toString())
        // The guest OAuth token request blocks, so it runs off the main thread; it also creates the
        // session, the request header and the aid, and sends the login, launch and session events.
        // A failure reaches initExceptionHandler, which reports InitializationFailed.
        launch(initExceptionHandler) {
            withContext(Dispatchers.IO) { AuthorizeSession(context) }
            MarkSdkInitialized(context)

            fetchAdConfig()
        }
    }

    /**
     * Sets up shared player state: a media cache named fwmedia and a rotation listener.
     */
    internal fun initializeGlobalObjects(context: Context) {
        FireworkPlayer.buildCache(context, "fwmedia")
        FireworkPlayer.rotationListener = RotationForwarder()
        RxJavaPlugins.setErrorHandler { e: Throwable? ->
            if (e is UndeliverableException) {
            }
        }

        if (!deferredInitDone) {
            if (shouldDeferInit(context)) { onDeferredInit() }
        }
    }

    internal fun createSessionId(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * ProcessLifecycleOwner sends ON_START and ON_STOP for the whole app rather than for single
     * activities. Those events drive onAppForegrounded() and onAppBackgrounded().
     */
    private fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Returns the new refresh token and the wait in seconds before the next refresh, which
     * refreshAccessToken() feeds into its loop. Example: token_expires_in 1800 gives a wait of
     * 1740, and a missing field counts as 1800. The tokens are written to preferences only when
     * the response has no id_token; otherwise the id_token payload sets userId.
     */
    internal fun storeTokenResponse(tokenResponse: JSONObject): Pair<String?, Int> {
        // Expire the token a minute early so it is refreshed before it lapses
        tokenExpiresInTime = tokenResponse.optInt("token_expires_in", 1800) - 60
        pref.edit().putLong("token_received_time", System.currentTimeMillis()).apply()
        refreshToken = tokenResponse.optString("refresh_token", "")
        accessToken = tokenResponse.optString("access_token", "")
        refreshTokenExpiresIn = tokenResponse.optInt("refresh_token_expires_in", 5184000)
        accessToken?.let { updateRequestHeader(it, userId) }
        val idToken = tokenResponse.optString("id_token", "")
        if (!idToken.isNullOrBlank()) {
            decoded(idToken)
        } else {
            val editor = pref.edit()
            editor.putString("access_token", accessToken)
            editor.putString("refresh_token", refreshToken)
            editor.putInt("refresh_token_expires_in", refreshTokenExpiresIn)
            editor.putLong("created_at", System.currentTimeMillis())
            editor.apply()
        }
        return Pair(refreshToken, tokenExpiresInTime)
    }

    /**
     * Gives the repository the same advertising id that this object uses.
     */
    internal fun populateAid(context: Context) {
        aid = FireworkAdService.populateAid(context)
        FireworkRepository.aid = aid
    }

    /**
     * Clears the shared map first so no field from an earlier event lingers. userId fills both
     * visitor_id and user_id, and a missing advertising id becomes an empty string.
     */
    internal fun populateVisitorData(visitorInfo: HashMap<String, String>) {
        visitorInfo.clear()
        visitorInfo["device_id"] = deviceId
        visitorInfo["advertising_id"] = aid ?: ""
        visitorInfo["visitor_id"] = userId
        visitorInfo["session_id"] = sessionId
        visitorInfo["oauth_app_uid"] = clientId
        visitorInfo["user_id"] = userId
        visitorInfo["product"] = Util.getProductName()
        visitorInfo["product_version"] = Util.getVersion()
        visitorInfo["platform"] = Util.getPlatform()
        visitorInfo["os_name"] = Util.getOS()
        visitorInfo["os_version"] = Util.getAndroidVersion()
    }

    /**
     * Does nothing until authorized. Each timestamp is cut to whole minutes before subtracting:
     * leaving at 10:00:59 and returning at 10:31:00 gives 31, so a new session is created and
     * announced. A shorter absence resumes pixel events instead.
     */
    internal fun resumeSession() {
        if (authorized) {
            val minutesInBackground = TimeUnit.MINUTES.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS) -
                    TimeUnit.MINUTES.convert(lastBackgroundTime, TimeUnit.MILLISECONDS)
            // A new session starts after more than 30 minutes in the background
            if (lastBackgroundTime > 0L && minutesInBackground > 30L) {
                sessionId = createSessionId()
                prepareVisitorEvents("session:session_create", null, null)
            } else if (lastBackgroundTime > 0L) {
                resumePixelEvents(requestHeader)
            }
            // Cleared so that a second call without a new ON_STOP neither restarts nor resumes the
            // session.
            lastBackgroundTime = 0L
            // Covers the first resume after authorization, when no session exists yet.
            if (sessionId.isEmpty()) {
                sessionId = createSessionId()
                prepareVisitorEvents("session:session_create", null, null)
            }
            launch(eventExceptionHandler) {
                FwSDKPrefetchJob()
            }
        }
    }

    /**
     * Restarts the refresh loop, cancelling any running loop first so only one loop refreshes at a
     * time. Each turn waits delaySeconds, exchanges the refresh token, then takes the new token
     * and wait from the response. Example: a response with token_expires_in 1800 makes the next
     * wait 1740 seconds.
     */
    internal fun refreshAccessToken(refreshToken: String?, initialDelaySeconds: Int) {
        var token = refreshToken
        var delaySeconds = initialDelaySeconds
        if (!sessionJob.isCancelled) {
            sessionJob.cancel()
        }
        sessionJob = Job()
        sessionCoroutineContext = Dispatchers.IO + sessionJob
        sessionScope = CoroutineScope(sessionCoroutineContext)
        sessionScope.launch(refreshTokenExceptionHandler) {
            // Ends when the scope is cancelled, which onAppBackgrounded() does, or when a response
            // carries an empty refresh token.
            while (isActive && !token.isNullOrEmpty()) {
                // delay is cancellable, so cancelling sessionJob during the wait stops the loop
                // before any request is sent.
                delay(TimeUnit.SECONDS.toMillis(delaySeconds.toLong()))
                val tokenResponse = requestTokenRefresh(token!!)
                // Any status other than 200 or 201 ends the loop without touching the stored
                // tokens or the authorization flags.
                if (tokenResponse.first != HttpURLConnection.HTTP_OK && tokenResponse.first != HttpURLConnection.HTTP_CREATED) {
                    break
                }
                // A body that is not valid JSON throws, which ends the loop through
                // refreshTokenExceptionHandler.
                val stored = storeTokenResponse(JSONObject(tokenResponse.second))
                token = stored.first
                delaySeconds = stored.second
                // Each successful refresh marks every embed instance as authorized again, which
                // undoes the false set by onAppForegrounded() when the token had lapsed.
                setAuthorized(embedInstances, true)
            }
        }
    }

    /**
     * Runs the resume report on the main scope; eventExceptionHandler only logs its failures.
     */
    private fun resumePixelEvents(headers: HashMap<String, String>) {
        launch(eventExceptionHandler) {
            fwSDKSessionResume()
        }
    }

    fun addRewardListener(rewardListener: RewardListener?) {
        this.rewardListener = rewardListener
    }

    fun addUserLoginListener(listener: UserLoginListener?) {
        userLoginListener = listener
    }

    fun addVideoEventListener(videoEventListener: VideoEventListener) {
        this.videoEventListener = videoEventListener
    }

    internal fun debug(s: String) {
        Log.v("Thread", "${System.currentTimeMillis() / 1000} : ${Thread.currentThread().name} : $s ")
    }

    /**
     * Reads the JWT payload, the second dot-separated segment, and takes user_id from it. Only
     * UnsupportedEncodingException is caught. A payload without user_id or oaid throws
     * JSONException, and a token with fewer than two segments throws an index error; both reach
     * the caller.
     */
    @Throws(Exception::class)
    fun decoded(JWTEncoded: String) {
        try {
            val split = JWTEncoded.split("\\.".toRegex()).toTypedArray()
            Log.d("JWT_DECODED", "Header: " + decodeBase64(split[0]))
            val jsonObject = JSONObject(decodeBase64(split[1]))
            userId = jsonObject.getString("user_id")
            jsonObject.getString("oaid")
        } catch (e: UnsupportedEncodingException) {
            Log.v("SdkLog", e.toString())
        }
    }

    /**
     * Cancels this object's scope for good. The job is never recreated, so no later launch in this
     * object runs.
     */
    fun destroy() {
        if (!job.isCancelled) {
            job.cancel()
        }
    }

    /**
     * Requests gain of audio focus for media playback. On O and later the request object is kept
     * so that abandonAudioFocus() can release that same request.
     */
    fun getAudioFocus(context: Context) {
        //Request audio focus
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val focusRequest: AudioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .build()
            audioFocusRequest = focusRequest
            audioManager.requestAudioFocus(focusRequest)
        } else {
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
        }
        audioFocusHeld = true
    }

    /**
     * Create EmbeddedIn Instance
     */
    @Synchronized
    fun getEmbedInstance(feedId: Int): EmbedInstance {
        val instance: EmbedInstance?
        if (embedInstances.containsKey(feedId)) {
            if (accessToken != null) {
                embedInstances[feedId]!!.isAuthorized.value = true
            }

            instance = embedInstances[feedId]
        } else {
            instance = EmbedInstance(feedId, fireworkWebService)
            embedInstances[feedId] = instance
            if (accessToken != null) {
                embedInstances[feedId]!!.isAuthorized.value = true
            }
        }
        return instance!!
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 text, Base64 encoded with the DEFAULT flags.
     */
    fun getHash(text: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(text.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(hash, Base64.DEFAULT)
    }

    /**
     * Suspending wrapper that gives the same result as getImaSyncAd().
     */
    internal suspend fun getImaAd(adUnit: String?): AdModel? {
        return coroutineScope {
            getImaSyncAd(adUnit)
        }
    }

    /**
     * Returns null for a null ad unit. Otherwise it stores an IMA interstitial built from the unit
     * in imaVideoAd and returns a model that carries only the IMA type.
     */
    internal fun getImaSyncAd(adUnit: String?): AdModel? {
        if (adUnit == null) {
            return null
        }
        val forcedIma = "ima_interstitial"
        imaVideoAd = Video("ima_interstitial", "ima_interstitial", adUnit, null, null, null, forcedIma, null, null, null, null, null, 0, 0, 0, 0, "", 0, null, null, null, null, null, null, false, null, null)
        return AdModel(AdType.IMA_AD)
    }

    /**
     * Without a context, the listener hears null at once on the calling thread. Otherwise the
     * wrapped listener is assigned to the ad service's listener field, so a second request made
     * before the first one answers replaces it.
     */
    internal fun getNativeDisplayAd(adUnit: String, adListener: FwAdListener?) {
        if (appContext == null) {
            adListener?.adReceived(null)
        } else {
            FireworkAdService.fireworkNativeAdListener = NativeDisplayAdListener(adListener)
            FireworkAdService.getNativeDisplayAd(appContext!!, adUnit)
        }
    }

    /**
     * A blocking Retrofit call that must run off the main thread. Channel and playlist ids are
     * sent only when present, and a null baseShareUrl leaves base_url out, since JSONObject.put
     * with null stores nothing. Returns the body text, or null for a non-2xx reply.
     */
    internal fun getPlayerUrl(videoId: String, feedId: Int, feedType: String, channelId: String?, playlistId: String?): String? {
        val playerUrlPayload = JSONObject()
        playerUrlPayload.put("base_url", baseShareUrl)
        playerUrlPayload.put("feed_type", feedType)
        playerUrlPayload.put("video_id", videoId)
        playerUrlPayload.put("feed_id", feedId)
        if (channelId != null) {
            playerUrlPayload.put("channel_id", channelId)
        }
        if (playlistId != null) {
            playerUrlPayload.put("playlist_id", playlistId)
        }
        val liveUrl = "https://api.videoplatform.example/api/player_urls"
        val response = fireworkWebService.getPlayerUrl(liveUrl, playerUrlPayload.toString()).execute()

        return response.body()
    }

    /**
     * Follows the same rules as getNativeDisplayAd(): null at once without a context, otherwise
     * the service's rewarded listener field is replaced.
     */
    internal fun getRewardedAd(adUnit: String, adListener: FwAdListener?) {
        if (appContext == null) {
            adListener?.adReceived(null)
        } else {
            FireworkAdService.fireworkRewardedAdListener = RewardedAdListener(adListener)
            FireworkAdService.getRewardedAd(appContext!!, adUnit)
        }
    }

    /**
     * Subtracts the whole seconds since tokenReceivedTime from knownExpiryTime. Example: 1740
     * known and a token received 1000.9 s ago gives 1740 - 1000 = 740; a negative result means the
     * token has lapsed.
     */
    fun getTokenExpiryTime(tokenReceivedTime: Long, knownExpiryTime: Int): Int {
        var newDiff = System.currentTimeMillis() - tokenReceivedTime
        newDiff = newDiff / 1000
        return (knownExpiryTime - newDiff).toInt()
    }

    /**
     * Reads only the persisted login token, which storeTokenResponse() writes when the response
     * has no id_token. It returns null after logout().
     */
    fun getUserLoginAccessToken(): String? {
        return pref.getString("access_token", null)
    }

    /**
     * Follows redirects by hand with HEAD requests, one hop per recursive call, and each hop gets
     * a fresh correlator URL. redirectCount caps the hops: starting at 3, two redirects lead to
     * the third URL being reported as a VAST ad.
     */
    internal fun getVastAd(adTag: String, adListener: FwAdListener?, redirectCount: Int) {
        if (redirectCount <= 0) {
            return
        }
        val vastTagUrlWithCorrelator = Util.getVastTagUrlWithCorrelator(adTag)
        if (vastTagUrlWithCorrelator.isNullOrEmpty()) {
            return
        }
        launch {
            // The request runs on IO, and the result comes back on the main thread, where the
            // listener is called.
            val (status, location) = try { withContext(Dispatchers.IO) {
                val connection = URL(vastTagUrlWithCorrelator).openConnection() as HttpURLConnection
                connection.requestMethod = "HEAD"
                // Automatic redirects are turned off so the Location header can be read and the
                // hop counted.
                connection.instanceFollowRedirects = false
                connection.connect()
                val result = Pair(connection.responseCode, connection.getHeaderField("Location"))
                connection.disconnect()
                result
            } } catch (e: IOException) {
                adListener?.adReceived(null)
                return@launch
            }
            when (status) {
                // Every status outside these four redirect codes produces a VAST ad model with the
                // correlator URL.
                301, 302, 303, 307 -> {
                    if (location != null) {
                        getVastAd(location, adListener, redirectCount - 1)
                    } else {
                        adListener?.adReceived(null)
                    }
                }
                else -> adListener?.adReceived(AdModel(AdType.VAST_AD, vastTagUrlWithCorrelator))
            }
        }
    }

    /**
     * Counts plays across all embed instances. An event fires only when the count equals 10, 20,
     * 30 or 40 exactly, so each milestone is sent once, since the count only grows.
     */
    internal fun incrementVideoWatchedCounter(embedInstance: EmbedInstance?) {
        videoWatchedCount++
        when (videoWatchedCount) {
            10 -> prepareVisitorEvents("engagement:watch_10_videos_reached", "embed_player", embedInstance)
            20 -> prepareVisitorEvents("engagement:watch_20_videos_reached", "embed_player", embedInstance)
            30 -> prepareVisitorEvents("engagement:watch_30_videos_reached", "embed_player", embedInstance)
            40 -> prepareVisitorEvents("engagement:watch_40_videos_reached", "embed_player", embedInstance)
        }
    }

    /**
     * True when a refresh token is stored and is younger than its lifetime, where 5184000 seconds
     * is 60 days. expiresIn is widened to Long before the multiply so the milliseconds cannot
     * overflow an Int. With a context, the check also restarts the refresh loop with no wait.
     */
    fun isUserLoggedIn(): Boolean {
        val storedRefreshToken = pref.getString("refresh_token", null)
        val createdAt = pref.getLong("created_at", System.currentTimeMillis())
        val expiresIn = pref.getInt("refresh_token_expires_in", 5184000)
        if (storedRefreshToken.isNullOrEmpty()) {
            return false
        }
        if (System.currentTimeMillis() - createdAt > expiresIn * 1000L) {
            return false
        }
        if (appContext != null) {
            refreshAccessToken(storedRefreshToken, 0)
        }
        return true
    }

    /**
     * Removes the persisted login tokens, so isUserLoggedIn() and getUserLoginAccessToken()
     * afterwards see no login.
     */
    fun logout() {
        val editor = pref.edit()
        editor.remove("access_token")
        editor.remove("refresh_token")
        editor.remove("refresh_token_expires_in")
        editor.remove("created_at")
        editor.apply()
        userLoginListener?.currentStatus(UserLoginStatus.Logout, "")
    }

    /**
     * Runs on each process ON_STOP. The stored time lets resumeSession() choose between resuming
     * and starting a new session, and cancelling sessionJob stops the token refresh loop while the
     * app is in the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {

        lastBackgroundTime = System.currentTimeMillis()

        prepareVisitorEvents("session:session_pause", null, null)
        prepareVisitorEvents("system:deactivate_app", null, null)
        if (appContext != null) {
            abandonAudioFocus(appContext!!)
        }
        if (!sessionJob.isCancelled) {
            sessionJob.cancel()
        }
    }

    /**
     * The first start only begins the guest session and returns. Every later start takes audio
     * focus again, ages the token expiry and resumes the session.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        if (!initialized) {
            if (appContext != null) {
                initialized = true
                initializeGuestSession(appContext!!, initialUserId)
            }
            return
        }
        // Audio focus given up in onAppBackgrounded() is taken again.
        if (audioFocusHeld) getAudioFocus(appContext!!)
        if (pref.contains("token_received_time")) {
            // Example: 1740 s left and a token received 2000 s ago gives -260, so the embed
            // instances are marked unauthorized until a refresh succeeds.
            tokenExpiresInTime = getTokenExpiryTime(pref.getLong("token_received_time", 0L), tokenExpiresInTime)
            if (tokenExpiresInTime < 0) {
                setAuthorized(embedInstances, false)
            }
        }
        // Dispatchers.Main queues resumeSession() for a later main-thread turn instead of running
        // it inside the lifecycle callback.
        launch {
            resumeSession()
        }
    }

    /**
     * Stores the given bundle and app ids in preferences. A null value removes its key, as
     * SharedPreferences does for putString with null.
     */
    fun overWriteApp(applicationContext: Context, bundleId: String?, appId: String?) {
        pref.edit().putString("Firework:BundleId", bundleId)
                .putString("Firework:AppId", appId)
                .apply()
    }

    /**
     * Hands the encoded parameters to FeedLoader on the main scope; feedExceptionHandler only logs
     * its failures.
     */
    fun play(encodedParameters: String) {
        launch(feedExceptionHandler) {
            FeedLoader(encodedParameters)
        }
    }

    internal fun postVastAd(body: String, adListener: FwAdListener?) {
        launch {
            VastAdLoader(body, adListener)
        }
    }

    /**
     * Builds the properties for a visitor event and reports it. JSONObject.put with a null value
     * stores nothing, so an event such as session:session_pause, with no app context type, no
     * embed instance and no matching case, ends with an empty object and is reported without
     * properties.
     */
    internal fun prepareVisitorEvents(eventType: String, appContextType: String?, embedInstance: EmbedInstance?, video: Video? = null, degree: Int? = 0) {
        val eventObj = JSONObject()
        val context: String? = embedInstance?.getContextByFeedType(embedInstance.feedType)
        eventObj.put("app_context_type", appContextType)
        eventObj.put("context", context)

        // App launch events use their own loader and skip the shared property object.
        if (eventType == "system:launch_app") {
            val systemLaunch = HashMap<String, String>()
            systemLaunch["event_type"] = eventType
            val launchEvent = VisitorEvents.prepareAppLaunchEvent(systemLaunch)
            launch(eventExceptionHandler) {
                AppLaunchLoader(launchEvent)
            }
            return
        }

        // Only these event types add fields of their own; any other type keeps just the two
        // context fields.
        when (eventType) {
            "engagement:click_cta" -> {
                if (video != null) {
                    eventObj.put("action_type", video.action_type?.lowercase(Locale.getDefault()))
                    eventObj.put("action_url", video.action_url)
                    eventObj.put("oauth_app_uid", clientId)
                    eventObj.put("_video_id", video.encoded_id)
                    eventObj.put("play_uid", embedInstance?.playUid)
                }
            }
            "session:login" -> {
                eventObj.put("login_type", "guest")
                eventObj.put("user_type", "guest")
                eventObj.put("session_id", sessionId)
            }
            "engagement:rotate_reveal_video" -> {
                // degree defaults to 0, but an explicit null leaves the key out.
                eventObj.put("degree", degree)
            }
            "feed:create_embed_instance" -> {
                eventObj.put("presentation", embedInstance?.presentationType)
            }
        }

        if (eventObj.length() > 0) {
            reportVisitorEvent(eventType, embedInstance, eventObj)
        } else {
            reportVisitorEvent(eventType)
        }
    }

    /**
     * Also sets appContext, which the lazy preferences need. The next guest session then builds a
     * new id from initialUserId or a random UUID.
     */
    fun removeGuestId(applicationContext: Context) {
        appContext = applicationContext
        pref.edit().remove("guest_id").commit()
    }

    /**
     * Like the report methods below, it sends with the shared header map as it stands at call
     * time.
     */
    internal fun reportActionClicked(url: String, jsonString: String) {
        FireworkRepository.reportActionClicked(jsonString, requestHeader, fireworkWebService, url)
    }

    internal fun reportCtaImpression(jsonString: String) {
        FireworkRepository.reportEmbedCtaImpression(jsonString, requestHeader, fireworkWebService)
    }

    internal fun reportPlaySegmentEvent(segmentObject: JSONObject) {
        launch(playSegmentExceptionHandler) {
            FwSDKSegmentSender(segmentObject)
        }
    }

    internal fun reportShareVideo(id: String, jsonString: String) {
        FireworkRepository.reportShareVideo(id, jsonString, requestHeader, fireworkWebService)
    }

    internal fun reportVastEvent(url: String) {
        launch(eventExceptionHandler) {
            FwSDKVastReporter(url)
        }
    }

    /**
     * The shared field map is filled on the main thread, and then the send runs on IO. Every event
     * passes through this one map.
     */
    internal fun reportVisitorEvent(eventType: String, embedInstance: EmbedInstance? = null, eventProperties: JSONObject? = null) {
        launch(eventExceptionHandler) {
            populateVisitorData(VisitorEvents.fieldMap)
            withContext(Dispatchers.IO) {
                VisitorEvents.reportVisitorEvent(eventType, embedInstance, eventProperties)
            }
        }
    }

    internal fun rewardEarned(encoded_id: String, caption: String?, adType: AdType, reward: Int) {
        // Rewards are passed on only when the Firework:Rewards metadata is true. The rewards service
        // confirms the amount first; the listener then hears it on the main thread.
        if (!rewardsEnabled) {
            return
        }

        // The listener is read once, so swapping or clearing it afterwards does not change which
        // listener gets this reward.
        val listener = rewardListener
        listener?.let {
            launch {
                fwSDKRewardPost(encoded_id, reward, caption, adType, it)
            }
        }
    }

    fun setBasePlayerUrl(baseUrl: String) {
        baseShareUrl = baseUrl
    }

    /**
     * Does nothing until initialize() has stored a listener.
     */
    @MainThread
    fun updateSdkStatus(status: SdkStatus, extra: String) {
        sdkStatusListener?.let { listener ->
            listener.currentStatus(status, extra)
        }
    }

    /**
     * Builds the login URL and passes it to the login listener with LoginStarted; this method does
     * not open the URL.
     */
    fun userLogin() {
        launch(userLoginExceptionHandler) {
            val loginUrl = ("https://login.videoplatform.example/oauth" +
                    "?action=sif" +
                    "&response_type=code" +
                    "&client_id=" + clientId +
                    "&redirect_uri=" + redirectUri +
                    "&uid=" + uid)
            userLoginListener?.currentStatus(UserLoginStatus.LoginStarted, loginUrl)
        }
    }

    fun userLoginAuthorization(code: String) {
        launch(userLoginExceptionHandler) {
            // The code is exchanged for the user's tokens on the IO dispatcher, which also starts
            // their refresh. A refused code or a network failure reaches
            // userLoginExceptionHandler, which reports LoginFailed.
            withContext(Dispatchers.IO) { fwSDKLoginTask(code) }
            // Reached only when the exchange returns without throwing, so a refused code never
            // marks instances as authorized.
            setAuthorized(embedInstances, true)
            fwSDKLoginSuccess()
        }
    }

    internal fun getVideoAd(adSettingId: String?, placementId: String?, adId: String?, adListener: FwAdListener?) {
        launch {
            VideoAdLauncher(adSettingId, placementId, adId, adListener)
        }
    }

    /**
     * Prepares the feed and its embed instance even without a context, but starts PlaybackActivity
     * only when appContext is set. bundle_id falls back to the package name through the bundleId
     * getter.
     */
    @MainThread
    fun play(activity: Activity, feedId: Int, feedType: FeedType, channelId: String?, playlistId: String?) {
        VideoFeedFactory.getVideoFeed(feedId, feedType, channelId, playlistId)
        getEmbedInstance(feedId)
        if (appContext != null) {
            val intent = Intent(activity, PlaybackActivity::class.java)
            intent.putExtra("poisition", 0)
            intent.putExtra("app_id", clientId)
            intent.putExtra("page_type", "")
            intent.putExtra("bundle_id", bundleId)
            intent.putExtra("feed_id", feedId)
            intent.putExtra("enable_share", true)
            intent.putExtra("auto_play_next_video", true)
            activity.startActivity(intent)
        }
    }

    /**
     * Creates the feed's embed instance if needed, then lets it start playback at index.
     */
    fun play(activity: Activity, index: Int, feedId: Int) {
        getEmbedInstance(feedId).playVideo(activity, index, feedId)
    }

    // Waits two seconds, then stores an IMA interstitial for the given ad url
    suspend fun fetchImaAd(adUrl: String?): AdModel? {
        return coroutineScope {
            async(Dispatchers.IO) {
                delay(2000)
                // A null url still waits the two seconds and then returns null.
                adUrl?.let { url ->
                    imaVideoAd = Video(
                        "ima_interstitial", "ima_interstitial", url, null, null, null, "ima_interstitial",
                        null, null, null, null, null, 0, 0, 0, 0, "", 0, null, null, null, null, null, null,
                        false, null, null
                    )
                    AdModel(AdType.IMA_AD)
                }
            }.await()
        }
    }

    private suspend fun initializeTask(context: Context) {
            withContext(Dispatchers.IO) {
                loadLocalData(context)
            }

            withContext(Dispatchers.Main) {
                showStartupUi(context)
            }
            withContext(Dispatchers.IO) {
                fetchAdConfig()
            }

    }

    private fun loadLocalData(context: Context) {
    }

    private fun showStartupUi(context: Context) {
    }

    private suspend fun flushTask() {

        withContext(Dispatchers.IO) {
            flushBlockingTask()
        }

    }

    private fun flushBlockingTask() = runBlocking {
        flushPendingCall()

    }

    private fun flushPendingCall(){

        //resubmit a pending token refresh, a negative expiry is clamped to 0
        refreshToken?.let { refreshToken ->
            val expirationMilli = if (tokenExpiresInTime<0) 0 else tokenExpiresInTime
            //start the token refresh
            refreshAccessToken(refreshToken, expirationMilli)
        }

        //refresh session if it's expired
        resumeSession()
    }

    internal fun fetchPlayParams(videoId:String): Response<String> {
        //must be called off UI thread
        val getPlayParamsCall = fireworkWebService.getPlayParams(" https://api.vendor.example/api/player_urls/$videoId")
        getPlayParamsCall.let { response ->
            return response.execute()
        }
    }

    /**
     * An empty id does nothing. The blocking request runs on the caller's dispatcher; a failure is
     * only logged, and a reply without a body is dropped. With a body, the video is inserted and
     * played on the main thread.
     */
    internal suspend fun fetchVideo(videoId:String,iFeed: AbstractVideoFeed?){
        if (videoId.length <= 0) {
            return
        } else {
            val responseCatching = kotlin.runCatching {
                return@runCatching fireworkWebService.getVideo(videoId,
                    requestHeader
                )
                    .execute()
            }

            if (responseCatching.isSuccess) {
                responseCatching.getOrNull()?.body()?.let { element ->

                    withContext(Dispatchers.Main) {
                        insertVideoAndPlay(iFeed, element)
                    }

                }
            }
            responseCatching.exceptionOrNull()?.let { Log.v("ErrorLog", it.toString()) }

        }
    }

    /**
     * Puts the video at index 0 of the feed and opens playback at position 0.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context rather than from an activity.
     */
    private fun insertVideoAndPlay(element :AbstractVideoFeed?, video: Video) {
        if (element != null) {
            element.insertVideoAtIndexZero(video)
            appContext?.let { context ->
                val intent = Intent(context, PlaybackActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("poisition", 0)
                intent.putExtra("app_id", clientId)
                intent.putExtra("feed_id", element.feedId)
                intent.putExtra("auto_play_next_video", true)
                context.startActivity(intent)
            }
        }
    }

    private fun onDeferredInit() {
    }

    private fun shouldDeferInit(context: Context): Boolean {
        return false
    }

    internal fun reportEmbedClickEvent(video: Video?, visibleThumbnails: String, mode: String, embedInstance: EmbedInstance?) {
    }

    internal fun reportEmbedImpression(mode: String, embedInstance: EmbedInstance?) {
    }

    /**
     * Receives InitializationFailed from initExceptionHandler, and other statuses through
     * updateSdkStatus().
     */
    interface SdkStatusListener {
        fun currentStatus(status: SdkStatus, extra: String)
    }

    /**
     * Hears LoginStarted with the login URL, LoginFailed with the error text, and Logout with an
     * empty string.
     */
    interface UserLoginListener {
        fun currentStatus(status: UserLoginStatus, extra: String)
    }

    /**
     * Called through fwSDKRewardPost() only when rewards are enabled in the manifest metadata.
     */
    interface RewardListener {
        fun rewardEarned(encodedId: String?, caption: String?, adType: AdType, rewardAmount: Int)
    }

    interface CtaClickHandler {
        fun ctaClicked(label: String, actionUrl: String?): Boolean
    }

    interface VideoEventListener {
        fun event(event: String, jsonObject: JSONObject)
    }

    /**
     * A null ad means none could be given: no context, a network failure, or a redirect without a
     * Location header.
     */
    interface FwAdListener {
        fun adReceived(ad: AdModel?)
    }
}
