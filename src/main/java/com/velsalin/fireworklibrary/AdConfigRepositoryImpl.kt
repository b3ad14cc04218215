/*
 * Requests the ad configuration for an app, channel or playlist id. Each method builds a query map
 * with one id key plus fixed platform and version fields, then sends it through FwSDK's web
 * service with the shared FwSDK request header and hands the response to parseRespose. Each
 * request runs in a coroutineScope and suspends the caller until the parsed result is ready. The
 * three methods differ only in which id key they send.
 */
package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object AdConfigRepositoryImpl:AdConfigRepository{
    override suspend fun getAdConfigForApp(id: String): AdConfig?  = coroutineScope{
         val params = HashMap<String, String>().apply {
            put("oauth_app_uid", id)
            put("ad_target_platform", "android_sdk")
            put("version", "3")
        }
        // execute() blocks its thread, so it runs on Dispatchers.IO. Awaiting straight away means
        // the async only switches threads and adds no parallel work.
        val response = async(Dispatchers.IO){
            val callMethod = FwSDK.fireworkWebService.getAdConfigurationoV3(
                params,
                FwSDK.requestHeader
            )
            parseRespose(callMethod.execute())
        }
        response.await()
    }

    override suspend fun getAdConfigForChannel(id: String): AdConfig?  = coroutineScope{
        val params = HashMap<String, String>().apply {
            put("channel_id", id)
            put("ad_target_platform", "android_sdk")
            put("version", "3")
        }
        val response = async(Dispatchers.IO){
            val callMethod = FwSDK.fireworkWebService.getAdConfigurationoV3(
                params,
                FwSDK.requestHeader
            )
            parseRespose(callMethod.execute())
        }
        response.await()
    }

    override suspend fun getAdConfigForPlaylist(id: String): AdConfig?  = coroutineScope{
        val params = HashMap<String, String>().apply {
            put("playlist_id", id)
            put("ad_target_platform", "android_sdk")
            put("version", "3")
        }
        val response = async(Dispatchers.IO){
            val callMethod = FwSDK.fireworkWebService.getAdConfigurationoV3(
                params,
                FwSDK.requestHeader
            )
            parseRespose(callMethod.execute())
        }
        response.await()
    }

}
