/*
 * Posts an earned reward as JSON to the rewards service with a blocking call on the IO dispatcher.
 * On an HTTP success it notifies the listener on the main thread with the amount the server
 * returns in signedResult.data. Thrown errors are only logged, and in that case, or on a
 * non-success status, the listener is never called.
 */
package com.velsalin.fireworklibrary

import android.util.Log
import com.velsalin.fireworkadsservice.models.AdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun fwSDKRewardPost(encodedId: String, reward: Int, caption: String?, adType: AdType, listener: FwSDK.RewardListener) {
    withContext(Dispatchers.IO) {
        val postJson = JSONObject()
        val data = JSONObject().apply {
            put("encoded_id",encodedId)
            put("user_id", FwSDK.deviceId)
            put("reward",reward)
            put("caption",caption ?: "")
            put("ad_type", adType.name)
            put("country", FwSDK.countryCode)
        }
        postJson.put("data",data)
        // Catches exceptions thrown by execute, such as network errors, so they go to onFailure
        // instead of reaching the caller.
        runCatching {
            FwSDK.fireworkWebService.postRewardEarned("https://rewards-api.example/default/rewards-calculator-prod-main",
                postJson.toString()
            ).execute()
        }.onSuccess { postResponse ->
            if (postResponse.isSuccessful) {
                // Falls back to the requested amount: a request for 10 whose body has no
                // signedResult.data, or whose data has no reward key, still reports 10.
                var rewardValue = reward
                postResponse.body()?.let { responseBody ->
                    val jsonResponse = JSONObject(responseBody)
                    val signedResult = jsonResponse.optJSONObject("signedResult")
                    val userData = signedResult?.optJSONObject("data")
                    userData?.let {
                        rewardValue = it.optInt("reward",reward)
                    }
                }
                // Switches to the main dispatcher for the callback and then returns to IO for the
                // log line.
                withContext(Dispatchers.Main) {
                    listener.rewardEarned(encodedId, caption,adType, rewardValue)
                }
                Log.v("RewardLog", " rewarded successfully posted for user : " + FwSDK.deviceId + " ")
            }
        }.onFailure { t ->
            Log.v("ErrorLog", " " + t.message)
        } // If network routing failed or we stopped the request prematurely...
    }
}
