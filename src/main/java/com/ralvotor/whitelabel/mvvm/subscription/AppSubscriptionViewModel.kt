/*
 * Exposes the subscription screen's state as LiveData, filled from AppSubscriptionRepository. The
 * init block publishes the config and calls fetchData, so observers receive values as soon as they
 * attach. fetchData sets every field in one synchronous pass. updateLoginStatus refreshes only the
 * login and subscriber flags, for example after a sign-in. Purchases go through
 * AppSubscriptionPurchaseUtil with the stored session key and the chosen plan id.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig
import com.ralvotor.whitelabel.entity.FeatureSubscriptionItem
import com.ralvotor.whitelabel.other.utilities.AppSubscriptionPurchaseUtil

class AppSubscriptionViewModel(
    private val applicationContext: Application,
    private val appSubscriptionRepository: AppSubscriptionRepository
) : AndroidViewModel(applicationContext) {

    /**
     * featureLiveData publishes this same list object, so the list is cleared and refilled in
     * place on each load rather than replaced.
     */
    val items = arrayListOf<FeatureSubscriptionItem>()

    private val appSubscriptionMutableLive = MutableLiveData<AppSubscriptionConfig>()
    /**
     * Unlike the other getters, this one is typed MutableLiveData, so code outside the view model
     * can also set the config.
     */
    val appSubs: MutableLiveData<AppSubscriptionConfig>
        get() = appSubscriptionMutableLive

    private val featuresMutableLiveData = MutableLiveData<ArrayList<FeatureSubscriptionItem>>()
    val featureLiveData: LiveData<ArrayList<FeatureSubscriptionItem>>
        get() = featuresMutableLiveData

    private val featuresHeadingMutableLiveData = MutableLiveData<String>()
    val _featureHeadingTitle: LiveData<String>
        get() = featuresHeadingMutableLiveData

    private val freePlanHeadingMutableLiveData = MutableLiveData<String>()
    val _freeHeadingTitle: LiveData<String>
        get() = freePlanHeadingMutableLiveData

    private val paidPlanHeadingMutableLiveData = MutableLiveData<String>()
    val _paidHeadingTitle: LiveData<String>
        get() = paidPlanHeadingMutableLiveData

    private val monthlyPlanHeadingMutableLiveData = MutableLiveData<String>()
    val _monthlyPlanHeadingTitle: LiveData<String>
        get() = monthlyPlanHeadingMutableLiveData

    private val yearlyPlanHeadingMutableLiveData = MutableLiveData<String>()
    val _yearlyPlanHeadingTitle: LiveData<String>
        get() = yearlyPlanHeadingMutableLiveData

    private val monthlyPriceMutableLiveData = MutableLiveData<String>()
    val _monthlyPrice: LiveData<String>
        get() = monthlyPriceMutableLiveData

    private val yearlyPriceMutableLiveData = MutableLiveData<String>()
    val _yearlyPrice: LiveData<String>
        get() = yearlyPriceMutableLiveData

    private val checkoutLinkMutableLiveData = MutableLiveData<String>()
    val _checkoutLink: LiveData<String>
        get() = checkoutLinkMutableLiveData

    private val loggedInLiveData = MutableLiveData<Boolean>()
    val _isUserLoggedIn: LiveData<Boolean>
        get() = loggedInLiveData

    private val isSubscribedLiveData = MutableLiveData<Boolean>()

    val _isUserAppSubscriptionEnabled: LiveData<Boolean>
        get() = isSubscribedLiveData

    /**
     * Setting value here and in fetchData is only allowed on the main thread, so construction and
     * later fetches must happen there.
     */
    init {
        appSubscriptionMutableLive.value = appSubscriptionRepository.fetchAppSubscriptionConfig()
        fetchData()
    }

    private fun loadFeatures() {
        items.clear()
        items.addAll(appSubscriptionRepository.getSubscriptionPlans())
        // Every load emits the same list instance, so observers are notified each time even though
        // the reference never changes.
        items.let { featuresMutableLiveData.value = it }
    }

    private fun loadFeatureHeading() {
        featuresHeadingMutableLiveData.value = appSubscriptionRepository.getFeatureHeadingText()
    }

    private fun loadFreePlanHeading() {
        freePlanHeadingMutableLiveData.value = appSubscriptionRepository.getFreePlanHeadingText()
    }

    private fun loadPaidPlanHeading() {
        paidPlanHeadingMutableLiveData.value = appSubscriptionRepository.getPaidPlanHeadingText()
    }

    fun fetchData() {
        loadFeatures()
        loadFeatureHeading()
        loadFreePlanHeading()
        loadPaidPlanHeading()
        // Headings and prices come from the config the repository captured at construction, so a
        // repeated fetchData gives the same values; only the two preference flags can differ.
        monthlyPlanHeadingMutableLiveData.value = appSubscriptionRepository.getMonthlyPlanHeadingWithPriceText()
        yearlyPlanHeadingMutableLiveData.value = appSubscriptionRepository.getYearlyPlanHeadingWithPriceText()
        monthlyPriceMutableLiveData.value = appSubscriptionRepository.getMonthlyPlanPrice()
        yearlyPriceMutableLiveData.value = appSubscriptionRepository.getyearlyPlanPrice()
        // Reset on every fetch so that a link from an earlier request is not shown again.
        checkoutLinkMutableLiveData.value = ""
        loggedInLiveData.value = appSubscriptionRepository.checkIfUserIsLoggedIn(applicationContext)
        isSubscribedLiveData.value = appSubscriptionRepository.checkIfUserAppSubscriptionEnabled(applicationContext)
    }

    fun generateCheckoutLink() {
        appSubscriptionRepository.generateCheckoutLink(applicationContext) { checkoutLinkMutableLiveData.value = it }
    }

    /**
     * Builds a new billing helper on each call from the caller's context, the session key read
     * through the repository and planId, then starts the transaction.
     */
    fun googlePlayPurchase(selectedPlanPrice: Int, context: Context, planId: String?) {
        val billingUtil = AppSubscriptionPurchaseUtil(
            context,
            appSubscriptionRepository.userSessionKey(applicationContext), planId
        )
        billingUtil.initTransaction()
    }

    /**
     * Rereads only the two preference flags; headings, prices and features stay as they were last
     * fetched.
     */
    fun updateLoginStatus() {
        loggedInLiveData.value = appSubscriptionRepository.checkIfUserIsLoggedIn(applicationContext)
        isSubscribedLiveData.value = appSubscriptionRepository.checkIfUserAppSubscriptionEnabled(applicationContext)
    }
}
