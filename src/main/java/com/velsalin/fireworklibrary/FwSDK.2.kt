package com.velsalin.fireworklibrary

import android.content.Context
import android.content.Intent
import android.util.Log
import com.velsalin.fireworklibrary.api.PixelWebService
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.views.AbstractVideoFeed
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Each call builds a new client and service. Scalars is registered before Gson so String responses
 * are returned raw, while other body types fall through to Gson.
 */
class PixelWebServiceFactory: () -> PixelWebService {

    override fun invoke(): PixelWebService {

        val interceptor = HttpLoggingInterceptor()

        val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()

        val retrofitInstance = Retrofit.Builder()
            .baseUrl(Key.PLAY_SEGMENTS_URL)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofitInstance.create(PixelWebService::class.java)
    }
}

object FwSDK {

    /**
     * Each withContext suspends until its block returns, so local data is loaded before the
     * startup UI is shown, and the ad config is fetched only after that.
     */
    private suspend fun initializeTask(context: Context) {
            val firstJob = withContext(Dispatchers.IO) {
                loadLocalData(context)
            }

            val secondJob = withContext(Dispatchers.Main) {
                showStartupUi(context)
            }
            val thirdJob = withContext(Dispatchers.IO) {
                fetchAdConfig()
            }

    }

    private suspend fun flushTask() {

        val firstJob = withContext(Dispatchers.IO) {
            flushBlockingTask()
        }

    }

    /**
     * runBlocking holds the calling thread until the flush finishes, which is why flushTask runs
     * it on IO.
     */
    private fun flushBlockingTask() = runBlocking {
        flushPendingCall()

    }

    private fun flushPendingCall(){

        //resubmit a pending token refresh, a negative expiry is clamped to 0
        fwToken?.let { refreshToken ->
            val expirationMilli = if (tokenExpiresIn<0) (0).toLong() else tokenExpiresIn
            //start the token refresh
            startTokenRefresh(refreshToken, expirationMilli)
        }

        //refresh session if it's expired
        refreshSessionIfExpired()
    }

    private fun fetchPlayParams(videoId:String): Response<String> {
        //must be called off UI thread
        val getPlayParamsCall = fireworkWebService.getPlayParams(" https://api.vendor.example/api/player_urls/$videoId")
        getPlayParamsCall.let { response ->
            val res = response.execute()
            return res
        }
    }

    /**
     * An empty id returns without a request. Request failures are logged instead of thrown, and a
     * null body inserts nothing.
     */
    private suspend fun fetchVideo(videoId:String,iFeed: AbstractVideoFeed?){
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
     * A null feed does nothing. Without appContext the video is still inserted but not played.
     * NEW_TASK is needed because the start comes from a non-Activity context.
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

}
