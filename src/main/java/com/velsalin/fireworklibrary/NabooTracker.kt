package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.api.FireworkWebService
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the engagement of a watched video. Fire-and-forget like the other reports: the outcome is
 * ignored, and without a web service nothing is sent.
 */
internal object NabooTracker {

    fun postEngageVideo(fireworkWebService: FireworkWebService?, encodedId: String, eventData: JSONObject) {
        fireworkWebService?.postEngageVideo(encodedId, eventData.toString(), FwSDK.requestHeader)
            ?.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {}
                override fun onFailure(call: Call<String>, t: Throwable) {}
            })
    }
}
