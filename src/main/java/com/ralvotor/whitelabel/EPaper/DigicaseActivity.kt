/*
 * Shows one digicase fetched by the id passed in the launching intent, and drives its purchase.
 * onCreate reads the extras and, when an id is present, loadDigicaseDetail issues a request. Its
 * callback builds the Digicases purchase model and binds the views. The buy button calls
 * startPurchase. With a stored session key it opens a payment-mode bottom sheet offering Play
 * billing through InAppPurchaseUtilClass or a web checkout link. Without one it opens the login
 * screen under request code 1112, and a successful return checks the shelf, closing this screen if
 * the volume is already there. The purchase path depends on digicases having been set by the
 * detail response, and the description helpers share the descriptionExpanded flag.
 */
package com.ralvotor.whitelabel.EPaper

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.EPaper.adapter.TitlesAdapter
import com.ralvotor.whitelabel.EPaper.coreClasses.DigicaseData
import com.ralvotor.whitelabel.EPaper.coreClasses.DigicaseResponse
import com.ralvotor.whitelabel.EPaper.coreClasses.Digicases
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.SkipLoginConfig
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.DigiCaseHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.network.NetworkUtil
import com.ralvotor.whitelabel.other.utilities.UserPreferences
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity
import org.json.JSONObject

class DigicaseActivity : BaseActivity() {
    /**
     * Created only when the user picks the Play option in the payment sheet; onDestroy ends its
     * billing connection.
     */
    private var purchaseUtil: InAppPurchaseUtilClass? = null
    private var alreadyPurchased: Boolean = false
    private var inShelf: Boolean = false
    /**
     * False means the description is collapsed to two lines. The click listener in
     * setExpandableText flips it, and applyExpandableText reads it to choose the suffix.
     */
    private var descriptionExpanded: Boolean = false
    private var skipLoginConfig: SkipLoginConfig? = null
    var userPreferences: UserPreferences? = null
    var digicases: Digicases? = null
    private val context: Context = this
    var ssoSessionKey: String = ""
    private val tag: String = DigicaseActivity::class.java.simpleName

    private var digicaseId: String? = ""
    private var volumeImageUrl: String? = ""
    private var currency: String? = "INR"
    private var volumeId: String? = ""
    /**
     * Defaults to true when the intent carries no flag. It is copied into Digicases.isExpired,
     * which launchCheckout uses to choose the checkout variant.
     */
    private var expired: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digicase)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        Helper.setToolbarColor(context)
        // Placeholder title, replaced by the digicase name once the detail response is bound.
        supportActionBar?.setTitle("Digicases")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        try {
            AppConfiguration.getInstance(this).platFormConfig
                .featuresConfig.readAfterLoginConfig.isShowRalvoTorSignupStatus()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            skipLoginConfig = AppConfiguration.getInstance(this).platFormConfig
                .featuresConfig.readAfterLoginConfig.skipLoginConfig

        } catch (e: Exception) {
            e.printStackTrace()
        }

        var loginLabel: String = AppConfiguration.getInstance()
            .platFormConfig.featuresConfig.readAfterLoginConfig.loginLabel

        // These views stay hidden until bindDigicaseData reveals the content, so nothing is
        // clickable before data arrives.
        findViewById<Button>(R.id.digicase_buy_button).visibility = View.GONE
        findViewById<Button>(R.id.view_digicase_details_button).visibility = View.GONE
        findViewById<View>(R.id.digicaseView).visibility = View.GONE

        val intent = intent
        if (intent != null) {
            digicaseId = intent.getStringExtra("digicaseId")
            currency = intent.getStringExtra("digicaseCurrency")
            volumeImageUrl = intent.getStringExtra("volume_image_url")
            intent.getBooleanExtra("isPurchased", false)
            volumeId = intent.getStringExtra("volumeId")
            alreadyPurchased = intent.getBooleanExtra("isAlreadyPurchasedDigicase", false)
            expired = intent.getBooleanExtra("isExpired", true)

            userPreferences = UserPreferences(context)
            // A null or empty id skips the request entirely, leaving the content view hidden and
            // no buy button.
            if (digicaseId != null && digicaseId!!.isNotEmpty()) {
                loadDigicaseDetail()
            }
        }
    }

    /**
     * Fetches the digicase detail for digicaseId. The buy button stays hidden and a cancelable
     * spinner stays up until the response or error callback dismisses it.
     */
    private fun loadDigicaseDetail() {
        val apiUrl: String =
            AppConfiguration.API_BASE_STAGING + "v1/digicase/detail/digicase_id/" + digicaseId
        findViewById<Button>(R.id.buyButton).visibility = View.GONE

        val progressDialog = ProgressDialog(context)
        progressDialog.setCancelable(true)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)

        // A dialog is only shown while the activity is alive, since showing one for a finishing
        // activity can fail with a bad window token.
        if (!isFinishing && !progressDialog.isShowing) {
            progressDialog.setMessage("Loading...")
            progressDialog.setCancelable(true)
            progressDialog.show()
        } else {
            WLLog.e("isFinishing", "yes")
        }

        // Both callbacks run after the request completes and each dismisses the spinner first, so
        // it never stays up after a reply.
        NetworkUtil.getInstance(context).ObjectRequest(apiUrl,
            { result ->
                onDetailResponse(progressDialog, this@DigicaseActivity, result)
            },
            { error ->
                onDetailError(progressDialog, this@DigicaseActivity, error)
            }, false, false)
    }

    /**
     * Builds the Digicases model from the intent extras plus the response's gross amount and name.
     * It binds the views only when the response reports success.
     */
    private fun onDetailResponse(
        progressDialog: ProgressDialog,
        activity: DigicaseActivity,
        result: JSONObject?
    ) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // A null body leaves digicases unset and the screen hidden, so startPurchase has nothing
        // to sell.
        result?.let { json ->
            val digicaseResponse = DigicaseResponse(json)
            activity.digicases = Digicases()
            activity.digicases?.id = activity.digicaseId
            activity.digicases?.currency = activity.currency
            activity.digicases?.setAlreadyPurchasedDigicase(activity.alreadyPurchased)
            activity.digicases?.isExpired = activity.expired
            // Kept as the raw string in minor units; startPurchase divides it by 100 for the
            // payment sheet.
            activity.digicases?.grossAmount = digicaseResponse.digicaseData.grossAmount
            activity.digicases?.name = digicaseResponse.digicaseData.name

            // The model is filled before this check, so a failed status still sets digicases, but
            // the buy button stays hidden.
            if (digicaseResponse.isStatus) {
                activity.bindDigicaseData(digicaseResponse.digicaseData)
            }
        }
    }

    /**
     * Dismisses the spinner and shows the error's localized message as a toast; a null error shows
     * nothing.
     */
    private fun onDetailError(
        progressDialog: ProgressDialog,
        activity: DigicaseActivity,
        error: VolleyError?
    ) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        error?.let {
            Toast.makeText(activity.context, it.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fills every section of the screen from the response data and wires the buy button; a null
     * argument changes nothing.
     */
    private fun bindDigicaseData(it: DigicaseData?) {
        if (it != null) {
            findViewById<View>(R.id.digicaseView).visibility = View.VISIBLE
            findViewById<Button>(R.id.buyButton).visibility = View.VISIBLE

            // The currency from the intent overrides the response's, and buildPriceText below
            // reads it back from it.currency.
            it.setCurrency(currency)

            if (it.name != null) {
                findViewById<TextView>(R.id.digicase_title_text_view).text = it.name
                supportActionBar?.setTitle(it.name)
            }

            if (it.description != null) {
                // FROM_HTML_MODE_COMPACT needs API 24; older devices use the single-argument
                // overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val spanned = Html.fromHtml(
                        it.description,
                        Html.FROM_HTML_MODE_COMPACT
                    )
                    setExpandableText(findViewById<TextView>(R.id.digicase_description_text_view), spanned)
                } else {
                    val spanned = Html.fromHtml(it.description)
                    setExpandableText(findViewById<TextView>(R.id.digicase_description_text_view), spanned)
                }
            }

            // The if/else binds before the elvis operator: the response image is used when it has
            // a value, otherwise the volume image from the intent, otherwise an empty string.
            val image = if (Helper.isContainValue(it.image)) it.image else volumeImageUrl ?: ""
            Glide.with(context)
                .asBitmap()
                .fitCenter()
                .load(image)
                .placeholder(R.drawable.place_holder_epaper_listing)
                .into(findViewById<ImageView>(R.id.digicase_image_view))

            val amountToBeCharged = it.amount
            val priceTextView = findViewById<TextView>(R.id.digicase_amount_text_view)

            // Amounts arrive in minor currency units
            val price = amountToBeCharged / 100f
            val netprice = it.netAmount / 100f
            // An empty string counts as zero; for example "49900" becomes 499.0 and "" becomes
            // 0.0.
            val grossprice: Number = if (it.grossAmount == "") 0.0 else it.grossAmount.toFloat() / 100
            // An empty tax rate means no GST line is appended by buildPriceText.
            val taxRate = if (it.taxRate == "") 0 else it.taxRate.toInt()
            val priceText = buildPriceText(price, netprice, grossprice, taxRate, it.currency)
            priceTextView.text = priceText

            if (it.itemCount != null) {
                // Only the label gets the colour span; the count keeps the view's default style.
                val firstWord: Spannable = SpannableString("Publications: ")
                val publicationCount: Spannable = SpannableString(it.itemCount)
                firstWord.setSpan(
                    ForegroundColorSpan(this.context.resources.getColor(R.color.colorOnSurface)),
                    0,
                    firstWord.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val finalText: CharSequence = TextUtils.concat(firstWord, publicationCount)
                findViewById<TextView>(R.id.digicase_publications_text_view).text = finalText
            }

            // A null or empty title list leaves the recycler view without an adapter.
            if (it.titles != null && it.titles.size > 0) {
                val linearLayoutManger = LinearLayoutManager(context)
                linearLayoutManger.orientation = LinearLayoutManager.VERTICAL
                findViewById<RecyclerView>(R.id.titlesRecyclerView).layoutManager =
                    linearLayoutManger
                findViewById<RecyclerView>(R.id.titlesRecyclerView).adapter =
                    TitlesAdapter(context, it.titles)
            }

            findViewById<Button>(R.id.digicase_buy_button).visibility = View.GONE
            findViewById<Button>(R.id.view_digicase_details_button).visibility = View.GONE

            findViewById<Button>(R.id.buyButton).isEnabled = true
            findViewById<Button>(R.id.buyButton)
                .setBackgroundColor(android.graphics.Color.parseColor("#FF0000"))
            findViewById<Button>(R.id.buyButton).setTextColor(
                android.graphics.Color.parseColor(
                    "#FFFFFF"
                )
            )

            // Label choice: "single" (exact case) gives Buy or Renew depending on
            // alreadyPurchased, any other value gives Subscribe, and a missing extra falls back to
            // Buy or Renew.
            if (intent.hasExtra("isSubscription")) {
                if (intent.getStringExtra("isSubscription").equals("single", ignoreCase = false)) {
                    if (alreadyPurchased) {
                        findViewById<Button>(R.id.buyButton).text = "Renew"
                    } else {
                        findViewById<Button>(R.id.buyButton).text = "Buy"
                    }
                } else {
                    findViewById<Button>(R.id.buyButton).text = "Subscribe"
                }
            } else {
                if (alreadyPurchased) {
                    findViewById<Button>(R.id.buyButton).text = "Renew"
                } else {
                    findViewById<Button>(R.id.buyButton).text = "Buy"
                }
            }

            // Each bind replaces the previous listener, so only one purchase flow starts per
            // click.
            findViewById<Button>(R.id.buyButton).setOnClickListener(View.OnClickListener { view: View? ->
                this@DigicaseActivity.startPurchase()
            })
        }
    }

    /**
     * Checks for a session key at click time through a fresh UserPreferences. A logged-in user
     * gets the payment sheet for the current digicases; anyone else is sent to sign-up.
     */
    private fun startPurchase() {
        if (Helper.isContainValue(UserPreferences(context).sessionKey)) {
            digicases?.let { digicase ->
                WLLog.d(tag, UserPreferences(context).sessionKey)

                val selectPaymentMode = object : PurchaseEpaperBottomSheet.SelectPaymentMode {
                    // Resets the shared flag on TitleDescriptionActivity before starting a new
                    // Play transaction for this digicase.
                    override fun googlePlay() {
                        TitleDescriptionActivity.onPurchasesUpdatedOccurred = false
                        purchaseUtil = InAppPurchaseUtilClass(context, ssoSessionKey)
                        purchaseUtil?.apiWorkToInitTransaction(digicase)
                    }

                    // The web path first asks the server for a session link, then opens checkout
                    // with it.
                    override fun webCheckout() {
                        requestSessionLink()
                    }
                }

                // Gross amount is in minor units, so "49900" shows as 499.0 in the sheet.
                val price = digicase.grossAmount.toFloat() / 100
                val name: String = digicase.name
                val currency: String = digicase.currency

                val bottomSheet =
                    PurchaseEpaperBottomSheet.newInstance(selectPaymentMode, price, name, currency, false)
                // context is this activity, so the sheet attaches to its own fragment manager.
                bottomSheet.show((context as AppCompatActivity).supportFragmentManager, PurchaseEpaperBottomSheet::class.java.simpleName)
            }
        } else {
            AnalyticsHelper.getInstance(this).trackCustomProfileFcmEvent("login_opened")
            openSignUp()
        }
    }

    /**
     * Opens the SSO screen in sign-up mode; the result returns to onActivityResult under request
     * code 1112.
     */
    private fun openSignUp() {
        val intent = Intent(baseContext, SsoLoginActivity::class.java)
        intent.putExtra("screen_open", "signUp")
        intent.putExtra("from", "epaper")
        startActivityForResult(intent, 1112)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    /**
     * Ends the Play billing connection and clears the client so no connection outlives the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (purchaseUtil != null) {
            if (purchaseUtil?.getBillingClient() != null) {
                purchaseUtil?.getBillingClient()!!.endConnection()
                purchaseUtil?.setBillingClient(null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only a RESULT_OK reply to request 1112 counts. A "from" extra equal to "skip" (any case)
     * does nothing more; any other value, or no extras at all, is handled as a login.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        WLLog.e(tag, "  in onActivityResult requestCode " + requestCode + "  resultCode " + resultCode + " data " + data)

        if (resultCode == RESULT_OK) {
            if (requestCode == 1112) {
                if (data != null && data.extras != null) {
                    val from = data.extras!!.getString("from", "")
                    if (from.equals("skip", ignoreCase = true)) {
                        WLLog.e(tag, " skip work in onActivityResult ")
                    } else {
                        WLLog.e(tag, " loginWork in onActivityResult ")
                        onLoginSuccess()
                    }
                } else {
                    WLLog.e(tag, " loginWork in onActivityResult ")
                    onLoginSuccess()
                }
            }
        }
    }

    /**
     * Logs a login event only in logged-in mode, but checks the shelf either way.
     */
    private fun onLoginSuccess() {
        if (userPreferences?.loggedInMode!!) {
            AnalyticsHelper.getInstance(this).trackCustomProfileFcmEvent("login_success")
        }
        checkShelfStatus()
    }

    /**
     * Builds the coloured price line. For example, price 599.0 and netprice 499.0 with gross 499.0
     * give "Price: " plus a struck-through symbol with 599.0, then the symbol and 499.0. When both
     * are 499.0 only the plain price is shown.
     */
    private fun buildPriceText(price: Float, netprice: Float, grossprice: Any, taxRate: Int, currency: String): CharSequence {
        val firstWord: Spannable = SpannableString("Price: ")
        firstWord.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.colorOnSurface)),
            0, firstWord.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The symbol comes from the currency code, so an unknown code shows whatever the helper
        // returns for it.
        val currencySymbols = DigiCaseHelper.getCurrencySymbolFromCurrencyCode(currency)

        val finalText: CharSequence
        if (price > netprice) {
            // Discounted: struck-through original price followed by the gross price
            val priceText: Spannable = SpannableString("$currencySymbols${price}")
            val grossPrice: Spannable = SpannableString(" $currencySymbols $grossprice")
            val taxText: Spannable = SpannableString("\n(including ${taxRate}% GST)")

            priceText.setSpan(StrikethroughSpan(), 0, priceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceText.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF0000")),
                0, priceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            grossPrice.setSpan(
                ForegroundColorSpan(Color.parseColor("#008000")),
                0, grossPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // In the discounted case the GST line needs both a positive rate and INR currency.
            finalText = if (taxRate > 0 && currency.equals("INR", ignoreCase = true)) {
                TextUtils.concat(firstWord, priceText, grossPrice, taxText)
            } else {
                TextUtils.concat(firstWord, priceText, grossPrice)
            }
        } else {
            val priceText: Spannable = SpannableString("$currencySymbols$price")
            val taxText: Spannable = SpannableString("\n(including ${taxRate}% GST)")

            // Without a discount the GST line depends only on a positive rate, whatever the
            // currency.
            finalText = if (taxRate > 0) {
                TextUtils.concat(firstWord, priceText, taxText)
            } else {
                TextUtils.concat(firstWord, priceText)
            }
        }
        return finalText
    }

    /**
     * Layout metrics such as lineCount exist only after the view is laid out, so the first pass
     * and the click listener are posted to the view's queue. Each click flips maxLines between 2
     * and unlimited, toggles descriptionExpanded, then redraws from the original spanned text.
     */
    private fun setExpandableText(tv: TextView, spanned: Spanned) {
        tv.post {
            applyExpandableText(tv, spanned)
            tv.setOnClickListener {
                if (descriptionExpanded) {
                    tv.maxLines = 2
                } else {
                    tv.maxLines = Int.MAX_VALUE
                }
                descriptionExpanded = !descriptionExpanded
                tv.text = spanned
                applyExpandableText(tv, spanned)
            }
        }
    }

    /**
     * Rewrites the text with a blue suffix: read-less when expanded, or read-more after truncating
     * to two lines when collapsed. Text of two lines or fewer keeps the plain spanned text.
     */
    private fun applyExpandableText(tv: TextView, spanned: Spanned) {
        tv.text = spanned
        if (descriptionExpanded) {
            val moreTitle = tv.context.getString(R.string.read_less)
            val buttonTextNetPrice = " $moreTitle"

            val spannableBuilderGross = SpannableStringBuilder()
            spannableBuilderGross.append("  ")
            // The expanded form keeps every character of the text, as plain text.
            spannableBuilderGross.append(spanned.toString())

            // The start index is evaluated before the append and the end after it, so the blue
            // span covers only the appended suffix.
            spannableBuilderGross.setSpan(
                ForegroundColorSpan(Color.BLUE), spannableBuilderGross.length,
                spannableBuilderGross.append(buttonTextNetPrice).length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv.setText(spannableBuilderGross)

        } else {
            // lineCount is still the full layout here because maxLines was lifted before this call
            // or is not yet applied.
            if (tv.lineCount > 2) {
                // Collapse to two lines, leaving room for the "read more" suffix
                val lineEndIndex = tv.layout.getLineVisibleEnd(1)
                tv.maxLines = 2
                val moreTitle = tv.context.getString(R.string.read_more)
                val addMore = " $moreTitle"
                val dots = tv.context.getString(R.string.more_dots)
                val addDots = dots + addMore
                // Reserves room for the suffix. With a visible end of 100 and a nine-character
                // title, 100 - 10 - 3 - 9 leaves 78 characters.
                val adjustTextlast = (lineEndIndex - addMore.length - 3 - moreTitle.length).coerceAtLeast(0)

                val spannableBuilderGross = SpannableStringBuilder()
                spannableBuilderGross.append("  ")
                spannableBuilderGross.append(spanned.subSequence(0, adjustTextlast).toString())

                spannableBuilderGross.setSpan(
                    ForegroundColorSpan(Color.BLUE), spannableBuilderGross.length,
                    spannableBuilderGross.append(addDots).length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tv.setText(spannableBuilderGross)
            }
        }
    }

    /**
     * Posts an empty parameter map and, on a success status with a data object, hands its link to
     * launchCheckout. Request errors show a toast.
     */
    private fun requestSessionLink() {
        val apiUrl: String = AppConfiguration.API_BASE_STAGING + "v2/user/session/generatelink"

        val params = HashMap<String, String?>()

        NetworkUtil.getInstance(context).getPOSTJsonObject(apiUrl, params, object : NetworkUtil.IResult {
            override fun notifyError(error: VolleyError?) {
                Toast.makeText(context, error?.localizedMessage.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun notifySuccess(response: JSONObject?) {
                response?.let { resp ->
                    WLLog.d(tag, resp.toString())
                    // A false status or missing data object ends silently with no checkout.
                    if (resp.optBoolean("status")) {
                        val dataObject = resp.optJSONObject("data")
                        dataObject?.let { data ->
                            val link = data.optString("link")
                            launchCheckout(link)
                        }
                    }
                }
            }
        })
    }

    /**
     * Appends the return address to the session link, using the extend variant only when the
     * digicase needs renewal and has not expired. The checkout screen is opened with the digicase
     * flag set.
     */
    private fun launchCheckout(link: String) {
        digicases?.let { digicase ->
            val conditionalLink = if (digicase.isAlreadyPurchasedNeedRenewDigicase && !digicase.isExpired) {
                "$link?ru=http://www.publisher.example/read/digicasecheckout/show/${digicase.id}?source=com.example.epaper&type=extend"
            } else {
                "$link?ru=http://www.publisher.example/read/digicasecheckout/show/${digicase.id}?source=com.example.epaper"
            }
            val intent = Intent(this@DigicaseActivity, CheckoutActivity::class.java)
            intent.putExtra("url", conditionalLink)
            intent.putExtra("digicaseCheckout", true)
            startActivity(intent)
        }
    }

    /**
     * Runs only when both a session key and a volume id are present; otherwise no request is made.
     */
    private fun checkShelfStatus() {
        val sessionKey = UserPreferences(context).sessionKey
        WLLog.e(tag, "readButtonStatus  session_key $sessionKey volumeId $volumeId")

        if (Helper.isContainValue(sessionKey) && Helper.isContainValue(volumeId)) {
            val url = AppConfiguration.userShelfApi + "session_key/$sessionKey/vol_id/$volumeId"

            NetworkUtil.getInstance(context).ObjectRequest(url,
                { json ->
                    onShelfResponse(this@DigicaseActivity, json)
                },
                { error ->
                    onShelfError(error)
                }, false, false)
        }
    }

    /**
     * A true result marks the item as in the shelf, shows a toast and closes this screen, because
     * buying it again is not offered.
     */
    private fun onShelfResponse(activity: DigicaseActivity, json: JSONObject?) {
        json?.let { resp ->
            WLLog.d(activity.tag, resp.toString())
            if (resp.optBoolean("status")) {
                val dataObject = resp.optJSONObject("data")
                dataObject?.let { data ->
                    val result = data.optBoolean("result")
                    if (result) {
                        activity.inShelf = result
                        Toast.makeText(
                            activity.context,
                            "This item is already in your shelf.",
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.finish()
                    }
                }
            }
        }
    }

    /**
     * Shelf check failures only print the stack trace and leave the screen open.
     */
    private fun onShelfError(error: VolleyError) {
        error.printStackTrace()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
