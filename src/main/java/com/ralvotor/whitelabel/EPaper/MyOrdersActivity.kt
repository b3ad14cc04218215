/*
 * Shows the signed-in user's subscriptions in a list fetched with a POST request. onCreate
 * inflates the layout and calls initView. initView styles the toolbar title, reads the session
 * key, attaches the adapter, and then either starts fetchSubscriptions or shows the no-internet
 * panel. fetchSubscriptions shows the progress bar and hides it in both callbacks: a true status
 * passes the data array to the adapter, a false one reveals the no-subscription panel, and a
 * network error reveals the no-internet panel. The retry button runs the fetch again only while a
 * connection is available.
 */
package com.ralvotor.whitelabel.EPaper

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.ralvotor.whitelabel.EPaper.adapter.MyOrdersAdapter
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.network.NetworkUtil
import com.ralvotor.whitelabel.other.utilities.UserPreferences
import org.json.JSONObject

class MyOrdersActivity : BaseActivity() {

    private val activity = this
    lateinit var userPreferences: UserPreferences
    var ssoSessionKey: String? = null
    /**
     * Created with the activity, so it exists before initView attaches it to the RecyclerView and
     * before any response can arrive.
     */
    var myOrdersAdapter = MyOrdersAdapter()


    private fun fetchSubscriptions() {
        findViewById<ProgressBar>(R.id.prgressBar).visibility = View.VISIBLE
        // The endpoint is the subscriptions base URL with the site key appended directly; no
        // separator is added here.
        val url = AppConfiguration.GET_USER_SUBSCRIPTIONS + AppConfiguration.getInstance(activity).websiteKey
        val sendParamsOrders: HashMap<String, String> = HashMap()
        // With no stored session key the request is still sent, with an empty parameter map.
        if (!TextUtils.isEmpty(ssoSessionKey)) {
            sendParamsOrders["session_key"] = ssoSessionKey!!
        }
        NetworkUtil.getInstance(activity).getPOSTJsonObject(
            url,
            sendParamsOrders,
            object : NetworkUtil.IResult {
                override fun notifySuccess(response: JSONObject) {
                    findViewById<ProgressBar>(R.id.prgressBar).visibility = View.GONE
                    val status = response.optBoolean("status")
                    if (status) {
                        // optJSONArray returns null when "data" is missing or is not an array, so
                        // the adapter can receive null here.
                        myOrdersAdapter.notifyList(response.optJSONArray("data"), context)
                    } else {
                        findViewById<RelativeLayout>(R.id.rlNoSubscription).visibility = View.VISIBLE
                    }
                }

                override fun notifyError(error: VolleyError) {
                    findViewById<ProgressBar>(R.id.prgressBar).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlNoInternet).visibility = View.VISIBLE
                }
            }
        )
    }

    /**
     * Inside the anonymous callback above, `context` resolves to this property, which returns the
     * activity.
     */
    val context get() = activity

    private fun initView() {
        setSupportActionBar(findViewById<Toolbar>(com.indiaglobal.zee.R.id.toolbar))

        Helper.setToolbarColor(this)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.title = "My Subscriptions"
        val mTitle = actionBar.title
        // A spannable copy of the title lets one colour span cover it from index 0 to its length.
        var newTitle: Spannable = SpannableString(mTitle)
        // A dark theme takes the title colour from resources; otherwise the configured hex string
        // is parsed, and Color.parseColor throws IllegalArgumentException on an unparseable value.
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(this)) {
            val primaryColor = resources.getColor(R.color.toolbar_title_text_color)
            newTitle.setSpan(
                ForegroundColorSpan(primaryColor),
                0, newTitle.length, SpannableString.SPAN_INCLUSIVE_INCLUSIVE
            )
        } else {
            val primaryColor: Int
            primaryColor = Color.parseColor(
                AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor
            )
            newTitle.setSpan(
                ForegroundColorSpan(primaryColor),
                0, newTitle.length, SpannableString.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        actionBar.title = newTitle

        // The key must be read before fetchSubscriptions runs below, because the request
        // parameters are built from ssoSessionKey.
        userPreferences = UserPreferences(this)
        ssoSessionKey = userPreferences.sessionKey

        findViewById<RecyclerView>(R.id.recyMyOrders).adapter = myOrdersAdapter

        val context = activity
        findViewById<Button>(R.id.btnRetry).setOnClickListener {
            onRetryClick(context, it)
        }

        // When the screen opens offline, only the no-internet panel shows, and the retry button
        // becomes the only way to load the list later.
        if (Helper.isNetworkAvailable(context)) {
            fetchSubscriptions()
        } else {
            findViewById<RelativeLayout>(R.id.rlNoInternet).visibility = View.VISIBLE
        }
    }

    /**
     * While still offline nothing happens and the panel stays visible; once online, the panel is
     * hidden before the new request starts.
     */
    private fun onRetryClick(activity: MyOrdersActivity, view: View) {
        if (Helper.isNetworkAvailable(activity)) {
            activity.findViewById<RelativeLayout>(R.id.rlNoInternet).visibility = View.GONE
            activity.fetchSubscriptions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_orders)
        initView()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The up arrow behaves like back, and the event is still passed to super afterwards.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
