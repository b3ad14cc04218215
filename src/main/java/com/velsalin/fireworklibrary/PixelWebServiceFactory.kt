/*
 * Creates the play-segment service anew on each invoke. It builds a fresh OkHttp client with a
 * logging interceptor and a 30-second connect timeout, and hands it to Retrofit based at
 * Key.PLAY_SEGMENTS_URL. Retrofit rejects an empty base URL, so this must run after that URL is
 * set.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.api.PixelWebService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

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
