/*
 * Runs the app subscription screen: the user picks a monthly or yearly plan, sees the list of
 * features, and reaches payment, with all of it fed by AppSubscriptionViewModel. onCreate gets the
 * view model, builds the features list and sets up the click and radio listeners, then checks the
 * monthly plan so a price is chosen from the start. onStart attaches LiveData observers that copy
 * login state, subscription state and config into fields and fill in the titles and feature rows.
 * The continue button either opens the payment sheet for selectedPrice or starts SSO login, and
 * the login result then decides between sending a subscriber home and offering payment.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvotor.whitelabel.EPaper.PurchaseEpaperBottomSheet
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig
import com.ralvotor.whitelabel.entity.FeatureSubscriptionItem
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.utilities.DividerItem
import com.ralvotor.whitelabel.other.utilities.ViewModelFactory
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity

class AppSubscriptionActivity : BaseActivity() {

    private lateinit var appSubscriptionViewModel: AppSubscriptionViewModel
    private lateinit var featuresAdapter: AppSubscriptionFeaturesAdapter
    /**
     * Rupee amount of the checked plan, read from the view model's price LiveData; it stays 0
     * until a plan is checked, and openPaymentMethodSelectionDialog shows nothing while it is 0 or
     * less.
     */
    private var selectedPrice: Int = 0
    /**
     * Mirrors _isUserLoggedIn and _isUserAppSubscriptionEnabled through the observers registered
     * in onStart; both stay false until the first value is emitted.
     */
    private var loggedIn: Boolean = false
    private var subscriptionStatus: Boolean = false
    /**
     * Last config emitted by appSubs; only its inAppId is used, for the Google Play purchase, and
     * a null config passes a null id.
     */
    private var config: AppSubscriptionConfig? = null
    /**
     * Lets onActivityResult tell the SSO login result apart from other results.
     */
    private val loginRequestCode = 125

    lateinit var context: AppSubscriptionActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_subscription)
        WLLog.d(TAG, "onCreate()")
        context = this

        appSubscriptionViewModel = ViewModelProvider(this, ViewModelFactory(this, arrayListOf())).get(AppSubscriptionViewModel::class.java)
        setupFeaturesRecycler()

        findViewById<Button>(R.id.subscribeButton).setOnClickListener {
            openPaymentDialog()
        }

        // loggedIn is only as current as the last _isUserLoggedIn emission, which onActivityResult
        // refreshes after login returns.
        findViewById<Button>(R.id.continueToPayButton).setOnClickListener {
            if(loggedIn){
                openPaymentMethodSelectionDialog()
            }else {
                startLogin()
            }
        }

        // Both plans show "Pay Rs <price>", reveal the payment details and store the price, e.g. a
        // monthly price of 99 gives "Pay Rs 99" and selectedPrice 99; the `!!` requires the price
        // LiveData to already hold a value when a plan is checked, including the programmatic
        // check in onCreate.
        findViewById<RadioGroup>(R.id.planRadioGroup).setOnCheckedChangeListener { radioGroup, i ->
            when(i) {
                R.id.monthlyPlanRadioButton -> {
                    findViewById<TextView>(R.id.planPriceTextView).text = "Pay Rs " + appSubscriptionViewModel._monthlyPrice.value
                    findViewById<ConstraintLayout>(R.id.paymentDetailsCL).visibility = View.VISIBLE
                    selectedPrice = appSubscriptionViewModel._monthlyPrice.value!!.toInt()
                }
                R.id.yearlyPlanRadioButton -> {
                    findViewById<TextView>(R.id.planPriceTextView).text = "Pay Rs " + appSubscriptionViewModel._yearlyPrice.value
                    findViewById<ConstraintLayout>(R.id.paymentDetailsCL).visibility = View.VISIBLE
                    selectedPrice = appSubscriptionViewModel._yearlyPrice.value!!.toInt()
                }
            }
        }

        // Checking the button fires the listener above, so the monthly price is displayed and
        // selected before any user input.
        findViewById<RadioButton>(R.id.monthlyPlanRadioButton).isChecked = true

    }

    override fun onDestroy() {
        WLLog.d(TAG, "onDestroy()")
        super.onDestroy()
    }

    override fun onPause() {
        WLLog.d(TAG, "onPause()")
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        WLLog.d(TAG, "onRestart()")
    }

    override fun onResume() {
        super.onResume()
        WLLog.d(TAG, "onResume()")
    }

    override fun onStart() {
        super.onStart()
        WLLog.d(TAG, "onStart()")
        // Observers are bound to this activity as lifecycle owner, so they receive values only
        // while it is started.
        observeViewModel()
    }

    override fun onStop() {
        WLLog.d(TAG, "onStop()")
        super.onStop()
    }

    private fun openPaymentDialog() {
        // Sheet for a fixed amount of 100 INR; choosing web checkout asks the view model for a
        // checkout link, and the _checkoutLink observer opens CheckoutActivity once a non-empty
        // link arrives.
        PurchaseEpaperBottomSheet.newInstance(object : PurchaseEpaperBottomSheet.SelectPaymentMode {
            override fun googlePlay() {
                Toast.makeText(context, "Your payment is successful. Enjoy our premium app", Toast.LENGTH_LONG).show()
            }

            override fun webCheckout() {
                appSubscriptionViewModel.generateCheckoutLink()
                Toast.makeText(context, "Your payment is successful. Enjoy our premium app", Toast.LENGTH_LONG).show()
            }
        }, 100f, "App Subscription", "INR", false).show(context.supportFragmentManager, PurchaseEpaperBottomSheet::class.java.simpleName)
    }

    private fun openPaymentMethodSelectionDialog() {

        WLLog.d(TAG, "openPaymentMethodSelectionDialog " + selectedPrice)

        // A price of 0 means no plan was selected, so no sheet is shown.
        if(selectedPrice > 0){
            PurchaseEpaperBottomSheet.newInstance(object : PurchaseEpaperBottomSheet.SelectPaymentMode {
                override fun googlePlay() {
                    // Google Play purchases take the selected price, this activity as the host and
                    // the configured in-app id.
                    appSubscriptionViewModel.googlePlayPurchase(selectedPrice, this@AppSubscriptionActivity, config?.inAppId)
                }

                override fun webCheckout() {
                    Toast.makeText(context, "Your payment is successful. Enjoy our premium app", Toast.LENGTH_LONG).show()
                }
            }, selectedPrice.toFloat(), "App Subscription", "INR", false).show(context.supportFragmentManager, PurchaseEpaperBottomSheet::class.java.simpleName)
        }

    }

    private fun setupFeaturesRecycler() {
        val linearLayoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.featuresSubscriptionRecyclerView).layoutManager = linearLayoutManager

        // The adapter starts empty; rows arrive later from featureLiveData through
        // addFeatureItems.
        val featuresList = arrayListOf<FeatureSubscriptionItem>()

        featuresAdapter = AppSubscriptionFeaturesAdapter(featuresList)
        findViewById<RecyclerView>(R.id.featuresSubscriptionRecyclerView).adapter = featuresAdapter
        findViewById<RecyclerView>(R.id.featuresSubscriptionRecyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.featuresSubscriptionRecyclerView).addItemDecoration(DividerItem(context, LinearLayoutManager.VERTICAL))

    }

    private fun startLogin() {
        val intent = Intent(context, SsoLoginActivity::class.java)
        // The "from" extra is set to "epaper"; the result comes back to onActivityResult under
        // loginRequestCode.
        intent.putExtra("from", "epaper")
        startActivityForResult(intent, loginRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        WLLog.d(TAG, "requestCode: " + requestCode)
        WLLog.d(TAG, "resultCode: " + resultCode)

        // Login status is refreshed for every returning result, before the result and request
        // codes are checked, so loggedIn can change even when login was cancelled.
        appSubscriptionViewModel.updateLoginStatus()

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == loginRequestCode) {
                // A "from" extra equal to "skip" (any case) means the user skipped login, so no
                // payment or navigation follows.
                if(data != null && data.extras != null) {
                    val from = data.extras!!.getString("from", "")
                    if (from.equals("skip", ignoreCase = true)) {
                        WLLog.d(TAG, "skip case")
                        return
                    }
                }
                WLLog.d(TAG, " from is diff $subscriptionStatus")
                // Needs _isUserAppSubscriptionEnabled to hold a value; existing subscribers get
                // the app config reloaded and go to the home screen, everyone else gets the
                // payment sheet for the selected plan.
                if(appSubscriptionViewModel._isUserAppSubscriptionEnabled.value!!){
                    Toast.makeText(context, "You are already our subscriber", Toast.LENGTH_LONG).show()
                    loadAppConfig()
                    Helper.openHomeActivity(context)
                }else{
                    openPaymentMethodSelectionDialog()
                }

            }
        }
    }

    private fun loadAppConfig() {
        // Prefers the config JSON cached in shared preferences under "AppConfig"/"AppConfigData";
        // only when it is absent is a refresh requested, with onConfigRefreshed as the callback.
        val appConfigDataString = Helper.getStringShared(context, "AppConfig", "AppConfigData")
        if (appConfigDataString != null) {
            AppConfiguration.getInstance(context).setAppConfigurationData(appConfigDataString)
        } else {
            AppConfiguration.getInstance().refreshConfig{b -> onConfigRefreshed(b)}
        }
    }

    private fun onConfigRefreshed(success: Boolean) {}

    private fun observeViewModel() {

        appSubscriptionViewModel.appSubs.observe(this, object : Observer<AppSubscriptionConfig> {
            override fun onChanged(k: AppSubscriptionConfig) {
                onConfigLoaded(k)
            }
        })

        appSubscriptionViewModel._featureHeadingTitle.observe(this, object : Observer<String>{
            override fun onChanged(t: String) {
                setFeatureTitle(t)
            }
        })

        appSubscriptionViewModel._freeHeadingTitle.observe(this, object : Observer<String>{
            override fun onChanged(t: String) {
                setFreeFeaturesTitle(t)
            }
        })

        appSubscriptionViewModel._paidHeadingTitle.observe(this, object : Observer<String>{
            override fun onChanged(t: String) {
                setPaidFeatureTitle(t)
            }
        })

        appSubscriptionViewModel._monthlyPlanHeadingTitle.observe(this, object : Observer<String>{
            override fun onChanged(t: String) {
                setMonthlyPlanTitle(t)
            }
        })

        appSubscriptionViewModel._yearlyPlanHeadingTitle.observe(this, object : Observer<String>{
            override fun onChanged(t: String) {
                setYearlyPlanTitle(t)
            }
        })

        appSubscriptionViewModel.featureLiveData.observe(this, object : Observer<ArrayList<FeatureSubscriptionItem>>{
            override fun onChanged(t: ArrayList<FeatureSubscriptionItem>) {
                addFeatureItems(t)
            }
        })

        appSubscriptionViewModel._checkoutLink.observe(this, object : Observer<String>{
            override fun onChanged(t: String) {
                WLLog.d(TAG, "checkout Link $t")
                // Null or empty links are skipped, so an empty value never opens the checkout
                // screen.
                if(t != null && t.isNotEmpty()){
                    openCheckoutPage(t)
                }
            }
        })

        appSubscriptionViewModel._isUserLoggedIn.observe(this, object : Observer<Boolean>{
            override fun onChanged(t: Boolean) {
                // The `!!` assumes the view model never emits null for login or subscription
                // state.
                loggedIn = t!!
                WLLog.d(TAG, "User Logged In Status: $t")
            }
        })

        appSubscriptionViewModel._isUserAppSubscriptionEnabled.observe(this, object : Observer<Boolean>{
            override fun onChanged(t: Boolean) {
                subscriptionStatus = t!!
            }
        })

    }

    /**
     * Opens CheckoutActivity on the checkout link, with the "digicaseCheckout" flag set to true.
     */
    private fun openCheckoutPage(checkoutLink: String) {
        val intent = Intent(context, CheckoutActivity::class.java)
        intent.putExtra("digicaseCheckout", true)
        intent.putExtra("url", checkoutLink)
        startActivity(intent)


    }

    private fun onConfigLoaded(k: AppSubscriptionConfig?) {
        config = k
    }

    private fun setFeatureTitle(s: String?) {
        findViewById<TextView>(R.id.featureTitleTextView).text = s
    }

    private fun setFreeFeaturesTitle(s: String?) {
        findViewById<TextView>(R.id.freeFeaturesTitleTextView).text = s
    }

    private fun setPaidFeatureTitle(s: String?) {
        findViewById<TextView>(R.id.paidFeatureTitleTextView).text = s
    }

    private fun setMonthlyPlanTitle(s: String?) {
        findViewById<RadioButton>(R.id.monthlyPlanRadioButton).text = s
    }

    private fun setYearlyPlanTitle(s: String?) {
        findViewById<RadioButton>(R.id.yearlyPlanRadioButton).text = s
    }

    private fun addFeatureItems(t: ArrayList<FeatureSubscriptionItem>?) {
        // A null list is ignored; otherwise the items go to the adapter's addData.
        if(t != null){
            featuresAdapter.addData(t)
        }
    }

    companion object {
        /**
         * Log tag, also used by CheckoutLinkResultListener.
         */
        val TAG: String = AppSubscriptionActivity::class.java.simpleName
    }

}
