/*
 * Fetches the user's currency from a configured endpoint and saves it in shared preferences, then
 * tells an optional listener. getCurrency starts the request, and results come back through the
 * two callbacks instead of a return value. onResult carries nothing, so the saved preference is
 * the only output.
 */
package com.ralvotor.whitelabel.other.getcurrency

import android.content.Context
import com.android.volley.VolleyError
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.NameConstant
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.network.NetworkUtil
import org.json.JSONObject

class GetCurrencyFromApi(private val context: Context, private val resultListener: GeoLocationApiResultListener?) {
    private fun onCurrencyResponse(response: JSONObject?) {
        if (response != null) {
            // A value is saved only when the status field is true and a data object is present;
            // otherwise nothing is stored.
            if (response.optBoolean("status")) {
                val data = response.optJSONObject("data")
                if (data != null) {
                    val model = GetCurrencyModel(
                        data.optString("currency"),
                        data.optString("country_code"),
                        data.optString("country_name")
                    )

                    /*for digicase*/
                    Helper.saveStringShared(context,GetCurrencyFromApi::class.java.simpleName, NameConstant.CURRENCY_FOR_DIGICASE_KEY, model.currency)
                    WLLog.e(
                        "GetCurrencyFromApi",
                        "CURRENCY_FOR_DIGICASE "+model.currency
                    )
                }
            }
        }

        // Runs whether or not anything was saved, so the listener learns the call finished even
        // without a new value.
        if (resultListener != null) {
            resultListener.onResult()
        }
    }

    private fun onCurrencyError(error: VolleyError?) {
        if (error != null) {
            if (resultListener != null) {
                resultListener.onResult()
            }
        }
    }

    fun getCurrency() {
        val url = AppConfiguration.GET_CURRENCY_API
        NetworkUtil.getInstance(context).ObjectRequest(url, { response ->
            onCurrencyResponse(
                response
            )
        }, { error ->
            onCurrencyError(
                error
            )
        }, false, false)
    }

}
