/*
 * Gathers subscription data for the view model from two sources. The app-wide subscription config
 * held by AppConfiguration is read once, when the repository is built. The per-user flags are read
 * from UserPreferences fresh on every call. The text and price getters pass config values through
 * and fall back to null or an empty list when the config is absent. generateCheckoutLink posts to
 * the session link endpoint through NetworkUtil and shows any error as a toast.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.content.Context
import android.widget.Toast
import com.android.volley.VolleyError
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig
import com.ralvotor.whitelabel.entity.FeatureSubscriptionItem
import com.ralvotor.whitelabel.entity.SubscriptionDetailsConfig
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.network.NetworkUtil
import com.ralvotor.whitelabel.other.utilities.UserPreferences
import org.json.JSONObject

class AppSubscriptionRepository() {
    private val tag: String = AppSubscriptionRepository::class.java.simpleName
    /**
     * Read at construction; if AppConfiguration later holds a different config object, this
     * instance keeps the one it captured.
     */
    private var subscriptionConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.appSubscriptionConfig
    private var subscriptionDetailsConfig =
        subscriptionConfig?.subscriptionDetailsConfig

    fun userSessionKey(context: Context): String? {
        val userPreferences = UserPreferences(context)
        return userPreferences.sessionKey
    }

    fun checkIfUserAppSubscriptionEnabled(context: Context): Boolean {
        val userPreferences = UserPreferences(context)
        return userPreferences.activeSubscriberStatus
    }

    fun checkIfUserIsLoggedIn(context: Context): Boolean {
        val userPreferences = UserPreferences(context)
        WLLog.d(tag, userPreferences.loggedInMode.toString())
        return userPreferences.loggedInMode
    }

    fun fetchAppSubscriptionConfig(): AppSubscriptionConfig? {
        return subscriptionConfig
    }

    fun getSubscriptionPlans(): ArrayList<FeatureSubscriptionItem> {
        // A null config, a null list or an empty list all give a new empty list. Otherwise the
        // config's own list object is returned, not a copy.
        return if (subscriptionDetailsConfig?.subscriptionFeaturesList.isNullOrEmpty()) {
            arrayListOf()
        } else {
            subscriptionDetailsConfig?.subscriptionFeaturesList as ArrayList<FeatureSubscriptionItem>
        }
    }

    fun getFeatureHeadingText(): String? {
        return subscriptionDetailsConfig?.featureHeadingText
    }

    fun getFreePlanHeadingText(): String? {
        return subscriptionDetailsConfig?.freePlanHeadingText
    }

    fun getPaidPlanHeadingText(): String? {
        return subscriptionDetailsConfig?.paidPlanHeadingText
    }

    fun getMonthlyPlanHeadingWithPriceText(): String? {
        // The discounted price is inserted as is; with a monthly price of 199 the text reads
        // "Monthly Rs 199".
        return "Monthly Rs ${subscriptionConfig?.monthlyPriceAfterDiscount}"
    }

    fun getYearlyPlanHeadingWithPriceText(): String? {
        return "Annual Plan Rs ${subscriptionConfig?.yearlyPriceAfterDiscount}"
    }

    fun getMonthlyPlanPrice(): String? {
        // Calling toString on a nullable value yields the text "null" when the config is missing,
        // so this never returns a Kotlin null.
        return subscriptionConfig?.monthlyPriceAfterDiscount.toString()
    }

    fun getyearlyPlanPrice(): String? {
        return subscriptionConfig?.yearlyPriceAfterDiscount.toString()
    }

    fun generateCheckoutLink(context: Context, onLink: (String) -> Unit) {
        val url = AppConfiguration.API_BASE_STAGING + "v2/user/session/generatelink"
        val mHashMap = HashMap<String, String>()
        var link = ""
        // Posts an empty parameter map. The outcome arrives through the IResult callbacks: a
        // response counts only when its status is true and it carries a data object, and the link
        // is then taken from data.link and handed to onLink.
        NetworkUtil.getInstance(context)
            .getPOSTJsonObject(url, mHashMap, object : NetworkUtil.IResult {
                override fun notifySuccess(response: JSONObject?) {
                    if (response != null) {
                        WLLog.d(tag, response.toString())
                        if (response.optBoolean("status")) {
                            response.optJSONObject("data")?.let {
                                link = it.optString("link")
                                onLink(link)
                            }
                        }
                    }
                }

                override fun notifyError(error: VolleyError?) {
                    Toast.makeText(
                        context, error?.localizedMessage.toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }
}
