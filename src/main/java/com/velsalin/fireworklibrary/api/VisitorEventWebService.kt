/*
 * Declares one GET sent to a caller-given URL, carrying free-form query params plus a hash
 * parameter and headers.
 */
package com.velsalin.fireworklibrary.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface VisitorEventWebService {

    @GET
    fun visitorEvent(
        @Url url: String,
        @QueryMap params: Map<String, String>, //url params
        @Query("hash") sync_token: String,
        @HeaderMap headers: Map<String, String>
    ): Call<String>
}
