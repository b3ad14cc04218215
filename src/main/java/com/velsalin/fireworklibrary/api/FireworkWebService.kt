/*
 * Declares the HTTP endpoints that a Retrofit instance turns into calls for publisher ad settings,
 * video feeds, single videos and VAST ads, and for posting views, engagements, impressions,
 * clicks, shares and scroll events. Relative paths resolve against that instance's base URL.
 * Methods taking @Url instead send to whatever address the caller passes. Each method only builds
 * a Call: nothing is sent until it is executed or enqueued, and a Call can run once. Most methods
 * take a header map whose entries are added to the request, and POST bodies are plain strings
 * handed to the configured converter.
 */
package com.velsalin.fireworklibrary.api

import com.velsalin.fireworklibrary.models.VastAds
import com.velsalin.fireworklibrary.models.Video
import com.velsalin.fireworklibrary.models.VideoFeed

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface FireworkWebService {

    /**
     * {app_id} in the path is replaced by appId, so appId "abc" requests
     * api/publishers/abc/ad_units.
     */
    @GET("api/publishers/{app_id}/ad_units")
    fun getAdConfiguration(
        @Path("app_id") appId: String,
        @HeaderMap headers: HashMap<String, String>
    ): Call<String>

    /**
     * Callers that omit ad_mode send ad_mode=2 through Kotlin's default argument, while
     * exclude_ids and embed_instance_id are sent as given.
     */
    @GET("api/tag_category/{category}/videos")
    fun getVideoFeedForCategory(
        @Path("category") category: String,
        @HeaderMap headers: HashMap<String, String>,
        @Query("exclude_ids") excludeId: String,
        @Query("embed_instance_id") embedInstanceId: String,
        @Query("ad_mode") ad_mode: Int = 2
    ): Call<VideoFeed>

    /**
     * Shares its path with getSuggestedVideoFeed. This variant asks for a page size and takes no
     * excluded ids or ad mode.
     */
    @GET("embed/videos")
    fun getVideoFeed(
        @HeaderMap headers: HashMap<String, String>,
        @Query("page_size") page_size: Int,
        @Query("embed_instance_id") embedInstanceId: String,
        @Query("publisher_client_id") publisherClientId: String
    ): Call<VideoFeed>

    /**
     * As in getVideoFeedForCategory, Kotlin fills in the ad_mode default of 2 when a caller leaves
     * it out.
     */
    @GET("embed/videos")
    fun getSuggestedVideoFeed(
        @Query("exclude_ids") excludeId: String,
        @Query("embed_instance_id") embedInstanceId: String,
        @Query("publisher_client_id") publisherClientId: String,
        @HeaderMap headers: HashMap<String, String>,
        @Query("ad_mode") ad_mode: Int = 2
    ): Call<VideoFeed>

    /**
     * Takes only the publisher id and headers, with no paging or exclusion query.
     */
    @GET("embed/publishers/{app_id}/videos")
    fun getServerFeed(
        @Path("app_id") appId: String,
        @HeaderMap headers: HashMap<String, String>
    ): Call<VideoFeed>

    /**
     * Video ads for an ad setting and placement
     */
    @GET("api/ad_videos")
    fun getVideoAd(
        @Query("oauth_app_uid") oauth_app_uid: String,
        @Query("ad_target_platform") ad_target_platform: String,
        @Query("ad_setting_id") ad_setting_id: String,
        @Query("placement_id") placement_id: String,
        @Query("ad_tag_id") ad_tag_id: String,
        @Query("player_width") playerWidth: Int,
        @Query("player_height") playerHeight: Int,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<VastAds>

    @GET("api/videos/{video}")
    fun getVideo(
        @Path("video") video: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<Video>

    @Headers("Content-Type: application/json")
    @POST
    fun getPlayerUrl(
        @Url Url: String,
        @Body data: String
    ): Call<String>

    @Headers("Content-Type: application/json")
    @POST
    fun actionClicked(
        @Url url: String,
        @Body data: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String>

    @Headers("Content-Type: application/json")
    @POST
    fun createSession(
        @Url url: String,
        @Body data: String
    ): Call<String>

    @Headers("Content-Type: application/json")
    @POST("api/videos/{video_id}/engagements")
    fun postEngageVideo(
        @Path("video_id") videoId: String,
        @Body data: String, @HeaderMap headerMap: HashMap<String, String>
    ): Call<String>

    @Headers("Content-Type: application/json")
    @POST("api/videos/{video}/views")
    fun markVideoViewed(
        @Path("video") videoId: String,
        @Body data: String,@HeaderMap headerMap: HashMap<String, String>
    ): Call<String>

    @Headers("Content-Type: application/json")
    @POST("api/embed_instances")
    fun reportEmbedInstanceId(
        @Body embedInstanceData: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String>

    @POST
    fun postRewardEarned(@Url url: String, @Body body: String): Call<String>

    @Headers("Content-Type: application/json")
    @POST("api/embed_impressions")
    fun postEmbedImpression(@Body body: String, @HeaderMap headerMap: HashMap<String, String>): Call<String>

    @Headers("Content-Type: application/json")
    @POST("api/cta_impressions")
    fun postEmbedCtaImpression(@Body body: String, @HeaderMap headerMap: HashMap<String, String>): Call<String>

    @Headers("Content-Type: application/json")
    @POST("api/thumbnail_impressions")
    fun thumbnailImpression(@Body body: String, @HeaderMap headerMap: HashMap<String, String>): Call<String>

    @Headers("Content-Type: application/json")
    @POST("api/videos/{id}/picked_videos")
    fun postEmbedClick(
        @Path("id") id: String,
        @Body embedInstanceData: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String>

    /**
     * Each entry of map becomes a query parameter, so the caller chooses which settings are
     * requested.
     */
    @GET("api/ad_setting")
    fun getAdConfigurationoV3(
        @QueryMap map: Map<String, String>,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String>

    /**
     * Fetches from an arbitrary caller-given URL with no header map, typed as a String Call.
     */
    @GET
    fun getVastAd(@Url url: String): Call<String>

    /**
     * Sends the XML given in data and is typed as VastAds, the only POST here whose result is a
     * model type.
     */
    @POST("api/fwai/ad_videos")
    @Headers("Content-Type: application/xml; charset=utf-8")
    fun postVastAdToService(@Body data: String): Call<VastAds>

    /**
     * Same as getVastAd, but with caller headers attached.
     */
    @GET
    fun getVastFile(
        @Url url: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String>

    @GET
    fun getPlayParams(@Url url: String): Call<String>

    @POST("api/videos/{id}/shares")
    @Headers("Content-Type: application/json")
    fun shareVideo(
        @Path("id") id: String,
        @Body data: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String>

    @POST("api/videos/scroll_videos")
    @Headers("Content-Type: application/json")
    fun scrollVideos(
        @Body data: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String>

    /**
     * Identical to scrollVideos except for the path.
     */
    @POST("api/videos/scroll_end_videos")
    @Headers("Content-Type: application/json")
    fun scrollVideosEnd(
        @Body data: String,
        @HeaderMap headerMap: HashMap<String, String>
    ): Call<String>

    @GET("api/videos/{id}/pixels")
    fun getVideoPixelFile(
        @Path("id") id: String,
        @QueryMap headerMap: Map<String, String>, @HeaderMap headerMaps: HashMap<String, String>
    ): Call<String>

}
