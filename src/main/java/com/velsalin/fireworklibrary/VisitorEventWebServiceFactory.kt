package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.api.VisitorEventWebService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the visitor event service. Each event names its full URL, so the base is only the events
 * host set at initialisation.
 */
object VisitorEventWebServiceFactory {

    fun getService(): VisitorEventWebService {
        val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(Key.VISITOR_EVENTS_URL)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(VisitorEventWebService::class.java)
    }
}
