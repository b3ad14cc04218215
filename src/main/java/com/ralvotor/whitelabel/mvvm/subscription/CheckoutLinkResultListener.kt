/*
 * Handles the network result for a checkout link. On success it logs the response and reads
 * data.link when status is true. On error it shows a toast through activity's context, so activity
 * must be assigned before any error arrives.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.widget.Toast

import com.android.volley.VolleyError
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.network.NetworkUtil

import org.json.JSONObject

class CheckoutLinkResultListener : NetworkUtil.IResult{

    lateinit var activity: AppSubscriptionActivity

    override fun notifySuccess(response: JSONObject?) {
        if(response != null){
            WLLog.d(AppSubscriptionActivity.TAG, response.toString())

            if(response.optBoolean("status")){
                val data: JSONObject? = response.optJSONObject("data")
                data?.optString("link")
            }
        }
    }

    override fun notifyError(error: VolleyError?) {
        Toast.makeText(activity.context, error?.localizedMessage.toString(), Toast.LENGTH_SHORT).show()
    }

}
