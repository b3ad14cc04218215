package com.velsalin.fireworklibrary

import android.content.Context
import android.util.Log

import com.velsalin.fireworkadsservice.models.AdType
import com.velsalin.fireworklibrary.api.FireworkWebService
import com.velsalin.fireworklibrary.models.AdModel
import com.velsalin.fireworklibrary.models.VastType
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.models.XmlParser
import com.velsalin.fireworklibrary.utils.Util

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object FwSDK {

    interface FwAdListener {
        fun vastDidLoad(url: String)
        fun vastDidFailWithError(error: String)
    }

    var appContext: Context? = null
        private set

    internal lateinit var clientId: String
        private set

    fun initialize(context: Context, clientId: String) {
        // The application context is kept so that no Activity is held.
        appContext = context.applicationContext
        this.clientId = clientId
    }

    val PACKAGE_NAME: String by lazy {
        // Computed once. If read before initialize, it stays "null" for good.
        appContext?.packageName.toString()
    }

    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor())
            .build()
    }

    internal val fireworkWebService: FireworkWebService by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
        // Scalars comes before Gson so String bodies such as VAST XML are returned raw, because
        // Retrofit uses the first converter that accepts the type.
        Retrofit.Builder()
            .baseUrl(Util.getHost())
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FireworkWebService::class.java)
    }

    lateinit var adConfigApp: AdConfig

    internal lateinit var imaVideoAd: Video

    fun fetchAdConfig() {
        MainScope().launch {
            // initialize must run first, or reading clientId throws.
            adConfigApp = AdConfigFactory.getAdConfigForApp(clientId)
        }
    }

    // Waits two seconds, then stores an IMA interstitial for the given ad url
    suspend fun fetchImaAd(adUrl: String?): AdModel? {
        return coroutineScope {
            async(Dispatchers.IO) {
                delay(2000)
                // A null adUrl yields null after the delay and leaves imaVideoAd unchanged.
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

    internal fun getVastAd(
        vastUrl: String?,
        listener: FwAdListener,
        redirectCount: Int
    ) {
        MainScope().launch {
            withContext(Dispatchers.IO) {
                // A null vastUrl throws here, and runCatching routes that into onFailure, so it is
                // logged as a failed request.
                runCatching { fireworkWebService.getVastAd(vastUrl!!).execute() }
                    .onSuccess { response ->
                        if (response.isSuccessful) {
                            response.body()?.let { body ->
                                runCatching {
                                    val pair = XmlParser.parseXml(body)
                                    when (pair.first) {
                                        // This runs inside withContext(Dispatchers.IO), so
                                        // vastDidLoad is called off the main thread.
                                        VastType.VALID.value -> postVastAd(body, listener)
                                        // a wrapper points to another VAST document
                                        VastType.REDIRECT.value -> if (redirectCount > 0) {
                                            getVastAd(pair.second, listener, redirectCount - 1)
                                        } else {
                                            Log.e("VAST:error", "Too many vast redirects")
                                        }
                                        else -> Log.e("VAST:error", "Invalid vast")
                                    }
                                }
                            }
                        }
                    }
                    .onFailure { Log.e("VAST:error", "request failed") }
            }
        }
    }

    internal fun postVastAd(vastXml: String, listener: FwAdListener) {
        listener.vastDidLoad(vastXml)
    }
}
