/*
 * Declares a form POST of play segments and a GET that reports a VAST event to a caller-given URL.
 */
package com.velsalin.fireworklibrary.api

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface PixelWebService {

    /**
     * The segment string is URL-encoded into a single form field named _json.
     */
    @FormUrlEncoded
    @POST("play_segments")

    fun playSegments(
        @Field("_json")
        strSegmentObject: String, @HeaderMap headerMap: HashMap<String, String>
    ): Call<String>

    @GET
    fun reportVastEvent(@Url url: String, @HeaderMap headerMap: HashMap<String, String>): Call<String>
}
