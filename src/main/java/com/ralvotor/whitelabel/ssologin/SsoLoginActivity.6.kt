/*
 * Builds and drives a combined sign-in and sign-up screen. A single action button checks the form
 * fields against the current mode and passes valid input to shared login or sign-up calls.
 * Separate helpers set up the toolbar, build a tappable terms-and-privacy line, and read a
 * skip-login flag that expires after one day. The view fields are nullable but are dereferenced
 * with !!, so they and the lateinit context must be assigned before any click arrives. The class
 * can also read form metadata from an asset and recursively parse nested category JSON into
 * Category lists.
 */
package com.ralvotor.whitelabel.ssologin

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.commonActivites.WebViewActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.FormLoginConfig
import com.ralvotor.whitelabel.entity.SkipLoginConfig
import com.ralvotor.whitelabel.entity.SsoFields
import com.ralvotor.whitelabel.entity.TermsAndConditionsConfig
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.other.helper.Helper
import com.squareup.picasso.Picasso

import org.json.JSONObject
import java.io.IOException

/**
 * Registers itself as the click listener for its own views, so every tap is routed through onClick
 * by view id.
 */
class SsoLoginActivity : BaseActivity(), View.OnClickListener, SsoLoginHelper.OnMonitorApiResult {
    private var etName: EditText? = null
    private var etEmail: EditText? = null
    private var etPassword: EditText? = null
    private var etConfirmPassword: EditText? = null

    private var tvNameError: TextView? = null
    private var tvEmailError: TextView? = null
    private var tvPasswordError: TextView? = null
    private var tvConfirmPasswordError: TextView? = null
    private var registrationTypeLayout: RadioGroup? = null
    private var emailRadioButton: RadioButton? = null
    private var mobileRadioButton: RadioButton? = null
    /**
     * Controls which login path is used: the mobile path is considered only while isMobileEnabled
     * is true. When isOTPSkipEnabled is true, sign-up may proceed without a password.
     */
    private var isEmailEnabled = false
    private var isMobileEnabled = false
    private var isOTPSkipEnabled = false
    private var facebookLoginTV: TextView? = null
    private var facebookCardView: CardView? = null
    private var googleCardView: CardView? = null
    private var googleLoginTV: TextView? = null
    private var containerLayout: LinearLayout? = null
    private var mainContainerLayout: LinearLayout? = null
    private var skipLoginConfig: SkipLoginConfig? = null
    private var buttonLayout: LinearLayout? = null
    private var actionButtonContainer: FrameLayout? = null
    private var registerButton: Button? = null
    private var loginButton: Button? = null
    private var otpPublic = false
    private var notAMemberTextView: TextView? = null
    private var btSkip: Button? = null
    private var etMobileNumber: EditText? = null
    private var tvMobileNumberError: TextView? = null
    private var etUserName: EditText? = null
    private var tvUserNameError: TextView? = null
    private var headerTextView: TextView? = null
    private var isPasswordVisible = false
    private var isSkipVisible = false
    /**
     * Assigned by checkSkipLogin and true only while an earlier skip is still within its one-day
     * window.
     */
    private var skipStatus = false
    private var emailSideTitle: String? = null
    private var mobileSideTitle: String? = null
    private var emailLoginAllowed = false
    private var mobileLoginAllowed = false
    private var selectedSsoType: String? = null
    private var otpResponse: JSONObject? = null
    private var termsCheckBox: CheckBox? = null
    private var tvTermsAndConditionError: TextView? = null
    private var ssoConfig: SsoLogin? = null
    private var formConfig: FormLoginConfig? = null
    private var ssoFieldList: ArrayList<SsoFields>? = null
    private var rgLoginSignupOptionContainer: RadioGroup? = null
    private var loginRadioButton: RadioButton? = null
    private var signupRadioButton: RadioButton? = null
    /**
     * Chooses between the login and sign-up branches in onClick. It starts true, so login
     * validation applies until the mode is changed.
     */
    private var isLoginSelected = true
    /**
     * Holds this activity. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: SsoLoginActivity
    private var isFirstRun = true
    private var title: TextView? = null
    private var description: TextView? = null
    private var imgMail: ImageView? = null
    private var txtMail: TextView? = null
    /**
     * Defaults to true, so the terms checkbox gates both login and sign-up. setupTermsText may
     * overwrite it from config and hide the checkbox when it is false.
     */
    private var checkBoxMandatory = true

    override fun onClick(v: View) {
        when (v.id) {
            com.indiaglobal.zee.R.id.rb_login -> {
                selectLoginType()
            }

            com.indiaglobal.zee.R.id.rb_signup -> {
                selectSignUpType()
            }

            // Reads every field before branching, so all of the EditTexts must exist even if some
            // are hidden for the current mode.
            com.indiaglobal.zee.R.id.button_action -> {
                hideKeyboardFrom(context!!, v)
                // The trim predicate strips leading and trailing characters whose code is at or
                // below a space, which removes control characters as well as blanks.
                val name = etName!!.getText().toString().trim { it <= ' ' }
                val email = etEmail!!.getText().toString().trim { it <= ' ' }
                val pwd = etPassword!!.getText().toString().trim { it <= ' ' }
                val confirmPwd = etConfirmPassword!!.getText().toString().trim { it <= ' ' }
                val userName = etUserName!!.getText().toString().trim { it <= ' ' }
                val mobileNumber =
                    etMobileNumber!!.getText().toString().trim { it <= ' ' }
                if (isLoginSelected) {
                    // The mobile number is saved before any validation runs, so even an empty or
                    // invalid value is stored.
                    Helper.saveStringShared(
                        context, "mobile_number_pref",
                        "mobile_pref", mobileNumber
                    )
                    // Takes the email path when no mobile number was typed or mobile login is off.
                    // For example, with isMobileEnabled true and an empty mobile field, login uses
                    // email. An empty name or a bad email shows only the email error.
                    if (mobileNumber.isEmpty() || !isMobileEnabled) {
                        if (name.isEmpty() || !isValidEmail(email)) {
                            tvEmailError!!.setVisibility(View.VISIBLE)
                        } else if (pwd.isEmpty()) {
                            tvPasswordError!!.setVisibility(View.VISIBLE)
                        } else if (checkBoxMandatory && !termsCheckBox!!.isChecked()) {
                            tvTermsAndConditionError!!.setVisibility(View.VISIBLE)
                        } else {
                            tvEmailError!!.setVisibility(View.GONE)
                            tvPasswordError!!.setVisibility(View.GONE)
                            tvTermsAndConditionError!!.setVisibility(View.GONE)
                            loginWithCommonProgressDialog(email, pwd, btSkip)
                        }
                    } else if (!checkMobileValidation(mobileNumber)) {
                        tvMobileNumberError!!.setText(R.string.please_enter_valid_mobile_number)
                        tvMobileNumberError!!.setVisibility(View.VISIBLE)
                    } else {
                        // Only this path calls loading(true) before handing off to the login call.
                        loading(true)
                        tvEmailError!!.setVisibility(View.GONE)
                        tvMobileNumberError!!.setVisibility(View.GONE)
                        loginWithCommonProgressDialog(mobileNumber, pwd, btSkip)
                    }
                } else {
                    // Sign-up checks run in a fixed order and the first failure wins, so only one
                    // error becomes visible per tap.
                    if (name.isEmpty() || !isValidEmail(email)) {
                        tvEmailError!!.setVisibility(View.VISIBLE)
                    } else if (!TextUtils.isEmpty(mobileNumber) && !checkMobileValidation(mobileNumber)) {
                        tvMobileNumberError!!.setText(R.string.please_enter_valid_mobile_number)
                        tvMobileNumberError!!.setVisibility(View.VISIBLE)
                    } else if (pwd.isEmpty() && confirmPwd.isEmpty() && !TextUtils.isEmpty(mobileNumber) && isOTPSkipEnabled) {
                        signupWithCommonProgressDialog(email, pwd, name, userName, mobileNumber)
                    } else if (pwd.isEmpty()) {
                        tvPasswordError!!.setVisibility(View.VISIBLE)
                    } else if (confirmPwd.isEmpty()) {
                        tvConfirmPasswordError!!.setVisibility(View.VISIBLE)
                    } else if (name.isEmpty() || pwd != confirmPwd || pwd.length < 4) {
                        Helper.showShortToast(this, "Please try again")
                    } else if (checkBoxMandatory && !termsCheckBox!!.isChecked()) {
                        tvTermsAndConditionError!!.setVisibility(View.VISIBLE)
                    } else {
                        tvNameError!!.setVisibility(View.GONE)
                        tvEmailError!!.setVisibility(View.GONE)
                        tvPasswordError!!.setVisibility(View.GONE)
                        tvConfirmPasswordError!!.setVisibility(View.GONE)
                        tvMobileNumberError!!.setVisibility(View.GONE)
                        tvTermsAndConditionError!!.setVisibility(View.GONE)
                        signupWithCommonProgressDialog(
                            email,
                            pwd,
                            name,
                            userName,
                            mobileNumber
                        )
                    }
                }
            }

            com.indiaglobal.zee.R.id.not_a_member ->
                Helper.switchToNewActivity(context, NotAMemberActivity::class.java)

            com.indiaglobal.zee.R.id.button_skip_login -> skipLoginAllow()
        }
    }

    /**
     * Returns an empty string when either the ssoLogin or googleConfig level of the configuration
     * is null.
     */
    private fun getGoogleClientId2(): String {
        var googleClientId = ""
        if (AppConfiguration.getInstance().design.ssoLogin != null
            && AppConfiguration.getInstance().design.ssoLogin.googleConfig != null
        ) {
            googleClientId =
                AppConfiguration.getInstance().design.ssoLogin.googleConfig.googleClientId
        }
        return googleClientId
    }

    /**
     * Reads the whole asset into a buffer sized by available(), then decodes it with the platform
     * default charset. It returns null on an IOException after printing the trace.
     */
    fun loadJsonFromAsset(): String? {
        var json: String? = null
        json = try {
            val `is` = context!!.getApplicationContext().assets.open("ssoFormMetaData.json")
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            String(buffer)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * Any exception while walking the nested config chain is swallowed, and the built-in English
     * label is used instead. The resulting text is placed in facebookLoginTV.
     */
    private fun setupTermsText() {
        var termsAndConditionsConfig: TermsAndConditionsConfig? = null
        try {
            termsAndConditionsConfig = ssoConfig!!.getFormConfig().signupConfig.ssoFields.termsAndConditions
        } catch (e: Exception) {
        }
        var termAndConditionLabel = ""
        var termWord = ""
        var privacyPolicyWord = ""
        var termsURL = ""
        var privacyURL = ""
        var dt = "left"
        if (termsAndConditionsConfig != null) {
            // The span over termWord opens termsURL and the span over privacyPolicyWord opens
            // privacyURL. Each value is copied from the config field the code names here.
            termAndConditionLabel = termsAndConditionsConfig.label
            termWord = termsAndConditionsConfig.wordForPrivacy
            privacyPolicyWord = termsAndConditionsConfig.wordForTerm
            termsURL = termsAndConditionsConfig.policyUrl
            privacyURL = termsAndConditionsConfig.termsUrl
            dt = termsAndConditionsConfig.getlGravity()
            checkBoxMandatory = termsAndConditionsConfig.isCheckBoxMandatory
        } else {
            // With no config, both URLs stay empty and the gravity stays "left".
            termAndConditionLabel = "I accept the Terms of Use & Privacy Policy"
            privacyPolicyWord = "Terms of Use"
            termWord = "Privacy Policy"
        }
        val ss = SpannableString(termAndConditionLabel)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(
                    Intent(context, WebViewActivity::class.java)
                        .putExtra("url", privacyURL)
                )
            }
        }
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(
                    Intent(context, WebViewActivity::class.java)
                        .putExtra("url", termsURL)
                )
            }
        }
        // Spans cover the first case-sensitive match of each word. For the default label, "Terms
        // of Use" spans 13 to 25 and "Privacy Policy" spans 28 to 42. Each word must occur in the
        // label, because indexOf gives -1 when it is absent and setSpan rejects a negative start.
        val privacyIndex = indexOfSubstring(termAndConditionLabel, termWord)
        val privacyEndIndex = privacyIndex + termWord.length
        val termIndex = indexOfSubstring(termAndConditionLabel, privacyPolicyWord)
        val termEndIndex = termIndex + privacyPolicyWord.length
        ss.setSpan(clickableSpan2, privacyIndex, privacyEndIndex, 0)
        ss.setSpan(clickableSpan, termIndex, termEndIndex, 0)
        ss.setSpan(ForegroundColorSpan(Color.BLUE), privacyIndex, privacyEndIndex, 0)
        ss.setSpan(ForegroundColorSpan(Color.BLUE), termIndex, termEndIndex, 0)
        ss.setSpan(UnderlineSpan(), privacyIndex, privacyEndIndex, 0)
        ss.setSpan(UnderlineSpan(), termIndex, termEndIndex, 0)
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        facebookLoginTV?.setMovementMethod(LinkMovementMethod.getInstance())
        facebookLoginTV?.setText(ss, TextView.BufferType.SPANNABLE)
        facebookLoginTV?.setSelected(true)
        // Matching ignores case, and any value other than center, right or left leaves the view's
        // current gravity unchanged.
        if (dt.equals("center", ignoreCase = true)) {
            facebookLoginTV?.setGravity(Gravity.CENTER)
        } else if (dt.equals("right", ignoreCase = true)) {
            facebookLoginTV?.setGravity(Gravity.END)
        } else if (dt.equals("left", ignoreCase = true)) {
            facebookLoginTV?.setGravity(Gravity.START)
        }
        // Hiding the checkbox matches onClick, which skips the terms check when checkBoxMandatory
        // is false.
        if (!checkBoxMandatory) {
            termsCheckBox?.setVisibility(View.GONE)
        }
    }

    /**
     * Returns the first occurrence, or -1 when subString is absent.
     */
    private fun indexOfSubstring(largeString: String, subString: String): Int {
        return largeString.indexOf(subString)
    }

    private fun setupToolbar() {
        val ivToolbarIcon = findViewById<ImageView>(R.id.toolbar_icon)
        // Prefers the toolbar logo and falls back to the app-wide logo when that is empty. Picasso
        // loads an image only when the chosen value passes isContainValue.
        var logo =
            AppConfiguration.getInstance(context).design.toolbarConfig.appWideLogo
        if (TextUtils.isEmpty(logo)) {
            logo = AppConfiguration.getInstance(this).appWideLogo
        }
        if (Helper.isContainValue(logo)) Picasso.get().load(logo)
            .placeholder(R.drawable.splash_text).into(ivToolbarIcon)
        val toolbar = findViewById<Toolbar>(com.indiaglobal.zee.R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.title = ""
        }
        // Defaults to true when the preference is unset, so a first-time user sees no up arrow and
        // cannot navigate back from this screen.
        val flag: Boolean = Helper.getBooleanShared(context, "new_user_pref", "first_time_login", true)
        if (flag) {
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            }
        } else {
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * Sets skipStatus to true only if the user skipped login within the last 24 hours.
     */
    private fun checkSkipLogin() {
        // Timestamps are in seconds. A missing skip_time defaults to now, giving a difference of 0
        // and keeping the skip valid. Saved 1000 and now 87401 gives 86401, which exceeds 86400
        // and clears the flag, while exactly 86400 keeps it.
        var mSharedPreferences: SharedPreferences = context.getSharedPreferences("skip_login_pref", Context.MODE_PRIVATE)
        skipStatus = mSharedPreferences.getBoolean("skip_login", false)
        if (skipStatus) {
            val timeStamp = System.currentTimeMillis() / 1000
            val savedTimeStamp = mSharedPreferences.getLong("skip_time", timeStamp)
            val diff = timeStamp - savedTimeStamp
            if (diff > 60 * 60 * 24) {
                skipStatus = false
            }
        }
    }

    /**
     * Walks sub_category recursively, producing a tree of Category objects. The caller must pass
     * an object whose sub_category is an array, since a missing key makes the !! throw.
     */
    private fun parseSubCategories(
        categoryObject: JSONObject,
        categoryId: String
    ): ArrayList<Category> {
        val subCategoryArray = categoryObject.optJSONArray("sub_category")
        val categories: ArrayList<Category> = ArrayList()
        val nc = subCategoryArray!!.length()
        for (j in 0 until nc) {
            val subCatObj = subCategoryArray.optJSONObject(j)
            val subId = subCatObj.optString("id")
            val subName = subCatObj.optString("name")
            val icon = subCatObj.optString("icon")
            val type = subCatObj.optString("type")
            val url = subCatObj.optString("topic_arn")
            // optBoolean returns false for an absent key, so entries without is_visible are
            // dropped.
            val ismyfeed = subCatObj.optBoolean("ismyfeed")
            val is_visible = subCatObj.optBoolean("is_visible")
            var webpage_link: String? = ""
            try {
                // optString returns an empty string instead of throwing when the key is absent.
                webpage_link = subCatObj.optString("webpage_link")
            } catch (e: Exception) {
            }
            var subSubCategory: ArrayList<Category>? = null
            val subSubArray = subCatObj.optJSONArray("sub_category")
            // Recursion happens only for a non-empty array, so leaves and empty arrays keep a null
            // child list.
            if (subSubArray != null) {
                if (subSubArray.length() > 0) {
                    subSubCategory = parseSubCategories(subCatObj, subId)
                }
            }

            val category = Category(subId, subName, type, icon, subSubCategory, webpage_link, url)
            category.setMyFeed(ismyfeed)
            // An invisible entry is discarded together with the subtree already parsed beneath it.
            if (is_visible) categories.add(category)
        }
        return categories
    }
}
