/*
 * Presents a bottom sheet of payment methods for a purchase or subscription, along with its title
 * and total price. onViewCreated wires the close button, builds the option list from configuration
 * via addPaymentOptions, and binds it to a vertical RecyclerView with this sheet as click
 * listener. It then fills in the title and price. A tapped option calls the matching
 * SelectPaymentMode method, if one was given, and then dismisses the sheet. Option ids 1 and 2
 * link the list entries to the branches in onItemClick.
 */
package com.ralvotor.whitelabel.EPaper

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvotor.whitelabel.FeedActivities.Adapters.PurchaseDigicaseAdapter
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.MenuOptions
import com.ralvotor.whitelabel.entity.NewsSourceModel
import com.ralvotor.whitelabel.other.helper.DigiCaseHelper

/**
 * The purchase details travel through constructor parameters held as properties, not through
 * fragment arguments.
 */
class PurchaseEpaperBottomSheet(
    private val selectPaymentMode: SelectPaymentMode?,
    private val price: Float,
    private val title: String,
    private val currency: String,
    private val subscription: Boolean
) : BottomSheetDialogFragment(), PurchaseDigicaseAdapter.OptionsClickListener {

    companion object {
        fun newInstance(
            selectPaymentMode: SelectPaymentMode?,
            price: Float,
            title: String,
            currency: String,
            subscription: Boolean
        ): PurchaseEpaperBottomSheet {
            return PurchaseEpaperBottomSheet(
                selectPaymentMode,
                price,
                title,
                currency,
                subscription
            )
        }
    }

    private lateinit var optionsAdapter: PurchaseDigicaseAdapter
    /**
     * This list is not cleared before filling, so each call to addPaymentOptions appends to
     * whatever it already holds; the adapter receives this same instance.
     */
    private val options = ArrayList<MenuOptions>()
    var newsSourceModel: NewsSourceModel? = null

    private fun addPaymentOptions() {
        val google_checkout = getString(R.string.google_checkout)

        // Id 1 is matched in onItemClick to the Google Play branch, and id 2 to web checkout.
        val googleOption = MenuOptions(1, google_checkout, R.drawable.ic_share)
        var web_checkout = getString(R.string.web_checkout)

        // Subscriptions get a different label for the web option, but the id stays 2, so the click
        // handling is unchanged.
        if (subscription) {
            web_checkout = getString(R.string.subscribe_web_checkout)
        }
        val webOption = MenuOptions(2, web_checkout, R.drawable.ic_bookmarks)

        val featureConfig = AppConfiguration.getInstance(context?.applicationContext).platFormConfig.featuresConfig
        // With payment options configured, each option is added only when its flag is set, and the
        // Play option also needs API 26 or higher; with both flags true on API 24, only web
        // checkout is listed. Without that config, both options appear on every API level.
        if (featureConfig !=null && featureConfig.paymentOptions != null) {
            if (featureConfig.paymentOptions.isInAppPaymentOption) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    options.add(googleOption)
                }
            }
            if (featureConfig.paymentOptions.isRalvotorPaymentOption) {
                options.add(webOption)
            }
        } else {
            options.add(googleOption)
            options.add(webOption)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_purchase_digicase, container, false)
    }

    /**
     * Options item is selected
     */
    override fun onItemClick(position: Int, item: MenuOptions) {
        // Ids other than 1 or 2 are ignored, and the sheet stays open.
        when (item.id) {

            1 -> {
                // With a null callback nobody is notified, but the sheet still closes.
                selectPaymentMode?.googlePlay()
                dismiss()}

            2 -> {
                selectPaymentMode?.webCheckout()
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.closeIV).setOnClickListener { onCloseClicked(this,it) }
        AppConfiguration.getInstance().platFormConfig.featuresConfig.reportSpamConfig

        addPaymentOptions()
        val linLayoutManager = LinearLayoutManager(context)
        linLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.optionsRV).layoutManager = linLayoutManager
        optionsAdapter = PurchaseDigicaseAdapter(options)
        optionsAdapter.setListener(this)
        requireView().findViewById<RecyclerView>(R.id.optionsRV).adapter = optionsAdapter
        requireView().findViewById<TextView>(R.id.titleTV).text = title

        // The symbol comes from the currency code when a context exists; otherwise the rupee sign
        // is used. A price of 49f prints as "Total Price: ₹49.0", because Float concatenation
        // keeps the decimal.
        val currencyImage = if (context!=null) DigiCaseHelper.getCurrencySymbolFromCurrencyCode(currency) else "₹"
        requireView().findViewById<TextView>(R.id.priceTV).text = "Total Price: "+ currencyImage + price
    }

    private fun onCloseClicked(sheet: PurchaseEpaperBottomSheet, view: View) {
        sheet.dismiss()
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the caller to start the chosen payment flow; one method is called per
     * selection, just before the sheet is dismissed.
     */
    interface SelectPaymentMode {
        fun webCheckout()
        fun googlePlay()
    }
}
