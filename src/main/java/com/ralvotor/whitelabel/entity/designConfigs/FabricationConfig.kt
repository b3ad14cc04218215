/*
 * Reads one feature entry from JSON and decides whether it is shown. isEnable comes from "s" but
 * is further gated by the subscription settings read through Helper, and title and iconUrl come
 * from "t" and "i".
 */
package com.ralvotor.whitelabel.entity.designConfigs

import android.content.Context

import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication

import org.json.JSONObject

class FabricationConfig(jsonObject: JSONObject?) {
    var isPremium: Boolean = false
    var title: String? = null
    var isEnable = false
    var iconUrl: String? = null

    init {
        val context: Context = WhitelabelApplication.Instance().applicationContext
        try {
            // Example: is_premium 1 with subscriptions on and no active subscription gives
            // isEnable false even when "s" is 1; with subscriptions off, the entry follows "s"
            // alone.
            val isPrem = jsonObject != null && jsonObject.optInt("is_premium", 0) == 1
            isPremium = isPrem
            // Premium items are only enabled for subscribed users when subscriptions are on
            isEnable = if (isPrem && Helper.getInstance().subscriptionEnabledForApp(context)) {
                if (Helper.getInstance().getSubscriptionStatus(context)) {
                    jsonObject != null && jsonObject.optInt("s", 0) == 1
                } else {
                    false
                }
            } else {
                jsonObject != null && jsonObject.optInt("s", 0) == 1
            }
        } catch (e: Exception) {
            isEnable = false
        }

        // With a null object, both fields stay null; the fallbacks apply only when a key is
        // absent.
        title = jsonObject?.optString("t", "Photo Stories")
        iconUrl = jsonObject?.optString("i", "")
    }
}
