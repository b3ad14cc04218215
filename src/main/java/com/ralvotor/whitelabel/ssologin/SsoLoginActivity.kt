/*
 * Runs the single-sign-on login screen. It checks an email or mobile identifier and a password,
 * passes them to SsoLoginHelper, and reads the JSON replies by their "status" flag, sending them
 * either to success handlers or to toasts built from the "error" object. After login,
 * loadCategoryMenu can fetch categories and show a feed-selection dialog before the home screen
 * opens. The handlers share context, progressDialog, progressHud and ssoLoginHelper, so these must
 * be set before any of them runs.
 */
package com.ralvotor.whitelabel.ssologin

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.kaopiz.kprogresshud.KProgressHUD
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
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.network.NetworkUtil
import com.ralvotor.whitelabel.other.utilities.SelectUserFeedClass
import com.ralvotor.whitelabel.other.utilities.UserPreferences
import com.squareup.picasso.Picasso

import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.regex.Pattern
import org.jetbrains.anko.textColor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Also implements SsoLoginHelper.OnMonitorApiResult, so the helper can report its results to this
 * screen.
 */
class SsoLoginActivity : BaseActivity(), View.OnClickListener, SsoLoginHelper.OnMonitorApiResult {
    private var googleSignInClient: GoogleSignInClient? = null
    private var ssoLoginHelper: SsoLoginHelper? = null

    /**
     * Gates the e-mail field watcher: while false, typing leaves the hints and the continue button
     * unchanged. applySignUpFormConfig only ever sets it to true.
     */
    private var autoHintEnabled = true

    private var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var confirmPasswordEditText: EditText? = null
    private var lastNameEditText: EditText? = null
    private var firstNameEditText: EditText? = null
    private var resendButton: Button? = null
    /**
     * Actually holds the "from" intent extra, which defaults to "feed"; init compares it against
     * "epaper" when deciding whether to hide the skip button.
     */
    private var countryCode: String = ""
    private var loginButton: Button? = null
    /**
     * Must be bound before setupOtpView runs. That method sets its hint, filters and visibility
     * directly, so an unassigned value throws UninitializedPropertyAccessException.
     */
    private lateinit var confirmationCodeEditText: EditText
    private var continueButton: Button? = null
    private var otpButton: Button? = null
    private var progressDialog: ProgressDialog? = null
    private var forgotView: TextView? = null
    private var facebookLoginTV: TextView? = null
    private var briefDescriptionTV: TextView? = null
    private var headerTextView: TextView? = null
    private var containerLayout: LinearLayout? = null
    private var buttonLayout: LinearLayout? = null
    private var mainLayout: LinearLayout? = null
    private var confirmContainer: LinearLayout? = null
    private var messageText: TextView? = null
    private var errorTV: TextView? = null
    /**
     * emailLoginAllowed and isMobileMode together decide which identifier format loginWithEmail
     * accepts; when both are false, no format check is made.
     */
    private var emailLoginAllowed:Boolean = false
    private var isMobileMode: Boolean = false
    private var isNameRequired: Boolean = false

    private var callbackManager: CallbackManager? = null
    private var countDownTimer: CountDownTimer? = null
    private var progressHud: KProgressHUD? = null
    private var fromActivity: String = ""
    /**
     * Copied from the read-after-login config's status flag, and stays false when that config is
     * absent.
     */
    private var isFormReady: Boolean = false
    private var isAnimated: Boolean = false
    private var logoImage: ImageView? = null

    /**
     * Read only on the OTP path. Registration goes ahead only when it holds "status" true, and it
     * then supplies "token" and "mobile_number".
     */
    private var otpResponse: JSONObject? = null
    /**
     * Anyone can read this value, but only this class can set it; onSkipClick reads its isStatus
     * when countryCode is "epaper", a null config counting as disabled.
     */
    var skipLoginConfig: SkipLoginConfig? = null
        private set
    private var firstNameLayout: TextInputLayout? = null
    private var lastNameLayout: TextInputLayout? = null
    private var passwordLayout: TextInputLayout? = null
    private var userNameLayout: TextInputLayout? = null
    private var facebookConnected:Boolean = false;
    private var confirmPasswordEnabled: Boolean = false
    /**
     * Defaults to true, so the terms checkbox gates both login and sign-up. setupTermsText may
     * overwrite it from config and hide the checkbox when it is false.
     */
    private var checkBoxMandatory = true
    private var confirmPasswordLayout: TextInputLayout? = null
    /**
     * The text watcher is attached only while this is true, so each call to applyFormConfig made
     * while it is true adds another watcher.
     */
    private var isFirstRun: Boolean = true
    /**
     * Assigned by checkSkipLogin and true only while an earlier skip is still within its one-day
     * window.
     */
    private var skipStatus = false
    private var termsCheckBox: CheckBox? = null

    /**
     * Starts empty and becomes ssoSource only when SSO is enabled; otherwise init falls back to
     * the package name.
     */
    private var referralCode: String? = ""
    /**
     * When this is null, every config-driven block is skipped, but the sign-up-only views are
     * still hidden.
     */
    private var ssoConfig: SsoLogin? = null
    /**
     * True puts labels into the TextInputLayout floating hint; false turns that hint off and puts
     * the label on the EditText instead.
     */
    private var floatingHint: Boolean = false
    private val signInRequestCode = 1001
    /**
     * Passed to AppConfiguration.getInstance when the logo URL is read, so it must be initialised
     * before applySignUpFormConfig runs or the lateinit access throws.
     */
    private lateinit var context: SsoLoginActivity
    private val logTag: String = SsoLoginActivity::class.java.simpleName
    /**
     * Set to "google" just before the Google social login request is sent.
     */
    private var loginType: String? = null
    private var loginInfo: String? = ""
    /**
     * setupOtpView treats a digits-only value as a mobile number and anything else as an email.
     * TextUtils.isDigitsOnly returns true for an empty string, so an empty value picks the mobile
     * texts.
     */
    private var userEmail: String = ""
    /**
     * Filled through parseCategory in loadCategoryMenu and handed to SelectUserFeedClass for the
     * feed dialog.
     */
    private var categories: ArrayList<Category> = ArrayList()

    /**
     * The *_VOLLEY_REQ_TAG values are what onSuccess compares the incoming tag against to pick a
     * handler.
     */
    companion object {
        const val INVALID_DATA: String = "-1"
        const val DO_REGISTER: String = "do.register"
        const val DO_CONFIRM: String = "do.confirm"
        const val DO_LOGIN: String = "do.login"
        const val DO_FORGOT_PASSWORD: String = "do.forgot.password"
        const val DO_LOGIN_WITH_OTP: String = "do.login_otp"
        const val DO_LOGIN_SIGNUP_WITH_OTP: String = "do.signup_otp"
        const val SUGGEST_CARD_REQ_TAG: String = "suggest.card.volley.tag"
        const val REGISTER_VOLLEY_REQ_TAG: String = "do.register.volley.tag"
        private const val CONFIRM_VOLLEY_REQ_TAG: String = "do.confirm.volley.tag"
        const val LOGIN_VOLLEY_REQ_TAG: String = "do.login.volley.tag"
        const val OTP_LOGIN_VOLLEY_REQ_TAG: String = "do.login_otp.volley.tag"
        const val SOCIAL_LOGIN_VOLLEY_REQ_TAG: String = "do.social.login.volley.tag"
        const val OTP_SIGNUP_VOLLEY_REQ_TAG: String = "do.signup_otp.volley.tag"
        const val LOGIN_SIGNUP: String = "login_signup"
        const val LOGIN: String = "login"
        const val SIGNUP: String = "signup"
        // Keys used to pass extras to this activity.
        val ACTION_ON_LOGIN = "action_on_login"
        val FROM = "from"
        const val SUCCESS: String = "success"
        const val UNPUBLISH: String = "unpublished"
        const val INVALID_KEY: String = "invalid_key"
        const val TevalidateCARD: String = "validateCard"
        const val FAIL: String = "fail"
        const val OTP: String = "suggested_otp"
        const val ALLOWED_ATTEMPTS: String = "allowedAttempts"
        const val SHOULD_THROTTLE: String = "shouldThrottle"
        const val TOTAL_ATTEMPTS: String = "totalAttempts"
        const val ALLOWED_ATTEMPTS_REACHED: String = "allowedAttemptsReached"
        const val TOO_MANY_ATTEMPTS: String = "tooManyAttempts"
    }

    /**
     * Only a true "status" counts as success; a missing or false status shows the "error" object's
     * message. Any exception is printed and otherwise ignored.
     */
    private fun handleOtpResponse(response: JSONObject) {
        try {
            if (response.optBoolean("status")) {
                showMessage("Otp Successfully Sent.")
                otpResponse = response
            }else{
                val error = response.optJSONObject("error")
                showError(error)
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks run in order: identifier format, then non-empty password, then network, and the first
     * failure returns early. For example, with both modes on, "abc" fails both the email and the
     * mobile check and gets "Invalid email/mobile". With email only, a valid mobile number is
     * still rejected.
     */
    private fun loginWithEmail(email: String, password: String) {

        if(emailLoginAllowed  && isMobileMode){
            if (!ssoLoginHelper!!.validEmail(email) &&  !ssoLoginHelper!!.isValidMobile(email)) {
                this.userNameLayout?.error  = Html.fromHtml("<font color='red'>Invalid email/mobile </font>")
                this.userNameLayout?.requestFocus()
                return
            }
        }
        else if(emailLoginAllowed){
            if (!ssoLoginHelper!!.validEmail(email)) {
                this.userNameLayout?.error  = Html.fromHtml("<font color='red'>Invalid email </font>")
                this.userNameLayout?.requestFocus()
                return
            }
        }
        else if(isMobileMode){
            if (!ssoLoginHelper!!.isValidMobile(email)) {
                this.userNameLayout?.error  = Html.fromHtml("<font color='red'>Invalid mobile </font>")
                this.userNameLayout?.requestFocus()
                return
            }
        }
        // Clears an earlier identifier error only after the current value has passed, so a stale
        // message does not stay under a now-valid field.
        userNameLayout?.error = null
        if (password.isEmpty()) {
            passwordLayout?.error = Html.fromHtml("<font color='red'>Enter password</font>")
            passwordLayout?.requestFocus()
            return
        }
        passwordLayout?.error = null

        // Checked after validation, so field errors show even when offline.
        if (!Helper.isNetworkAvailable(context)) {
            val centEmail = findViewById<View>(android.R.id.content)
            Snackbar.make(centEmail, "No Internet Connection", Snackbar.LENGTH_LONG).show()
            return
        }

        // Any dialog already on screen is dismissed first, then reused with the new message.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }

        userEmail = email
        progressDialog?.setMessage("Logging in...")
        progressDialog?.show()
        // Marks this attempt as an email login; the last two arguments to doLogin are passed as
        // fixed values for this path.
        loginType = "email"
        ssoLoginHelper?.doLogin(email, password, referralCode,"",false)

    }

    /**
     * Every path ends by opening the home activity: when offline, when "status" is false, on an
     * exception, on a network error, or after the user confirms categories. progressHud must be
     * non-null, because it is dereferenced with !!.
     */
    private fun loadCategoryMenu(){
        val url = Helper.getMenuUrl(context)
        if(AppConfiguration.getInstance(context).isNetworkAvailable){
            if(!progressHud!!.isShowing){
                progressHud?.show()
            }
            NetworkUtil.getInstance(context).ObjectRequest(url, Response.Listener<JSONObject> { response ->
                if(progressHud!!.isShowing){
                    progressHud!!.dismiss()
                }
                try{
                    // A null response counts as status false and goes straight to the home screen.
                    val status = response?.optBoolean("status") ?: false
                    if(!status){
                        Helper.openHomeActivity(this@SsoLoginActivity)
                    }else{
                        val data = response?.getJSONArray("data")
                        if(data != null){
                            // Each category object is passed to parseCategory together with its
                            // position in the array.
                            for (i in 0 until data.length()) {
                                val json = data.getJSONObject(i)
                                parseCategory(json, i)
                            }
                        }
                        val toolbarConfig: ToolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig
                        val sufc = SelectUserFeedClass(context, categories, toolbarConfig)
                        sufc.setInterface(object : SelectUserFeedClass.DoneClick {
                            override fun onDoneButtonClicked() {
                                Helper.openHomeActivity(this@SsoLoginActivity)
                                Toast.makeText(context, "Category Updated Successfully", Toast.LENGTH_SHORT).show()
                            }
                        })
                        // On this path the home screen opens only from onDoneButtonClicked, so it
                        // waits until the feed dialog reports back.
                        sufc.showUserFeedDialog(false, false)

                    }
                } catch (e: Exception) {
                    Helper.openHomeActivity(this@SsoLoginActivity)
                }
            }, Response.ErrorListener { er ->
                if(progressHud!!.isShowing){
                    progressHud!!.dismiss()
                }
                Helper.openHomeActivity(this@SsoLoginActivity)
            }, true, false)
        }else{
            Helper.openHomeActivity(this@SsoLoginActivity)
        }
    }

    /**
     * A null reply shows the generic error. Otherwise "status" must be present and true for the
     * "data" object to go to onDoConfirmationSuccess; anything else goes to onDoConfirmFailure,
     * with the "error" object if there is one.
     */
    private fun handleConfirmationResponse(confirmationData: JSONObject?) {
        if(confirmationData == null){
            showError(null)
        }else{
            WLLog.e(logTag, "response- $confirmationData")
            if (confirmationData.has("status") && confirmationData.getBoolean("status")) {
                val json = confirmationData.optJSONObject("data")
                onDoConfirmationSuccess(json)

            } else {
                onDoConfirmFailure(if(confirmationData.has("error")) confirmationData.optJSONObject("error") else null)
            }

        }

    }

    /**
     * A null error gives a fixed generic toast; otherwise the toast shows the error's "msg" field.
     */
    private fun showError(error: JSONObject?) {
        if(error == null){
            Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show()

        }else{
            WLLog.e(logTag, "error- $error")
            val msg = error.optString("msg")
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }
    }

    /** A check of the typed input failed: the toast shows its message. */
    private fun showError(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Shares handleLoginSuccess with the social login path, so both treat a successful reply the
     * same way. Failures go to onDoLoginFailure, with null when no "error" key exists.
     */
    private fun handleLoginResponse(response: JSONObject?) {
        if(response == null){
            showError(null)
        }else {
            WLLog.e(logTag, "response- $response")
            if (response.has("status") && response.getBoolean("status")) {
                handleLoginSuccess(response)
            } else {
                onDoLoginFailure(if(response.has("error")) response.optJSONObject("error") else null)
            }
        }
    }

    /**
     * On success, shows the "data" message and rebuilds the OTP view; on failure, only a toast is
     * shown.
     */
    private fun handleResendResponse(response: JSONObject?) {
        if(response == null){
            showError(null)
        }else {
            WLLog.e(SsoLoginActivity::class.java.simpleName, "response- $response")
            if (response.has("status") && response.getBoolean("status")) {
                val json = response.optJSONObject("data")
                showMessageAndReset(json)
            } else {

                showError(if(response.has("error")) response.optJSONObject("error") else null)
            }
        }
    }

    /**
     * Calls setupOtpView after the toast, so the OTP entry view is rebuilt each time a resend
     * succeeds.
     */
    private fun showMessageAndReset(json: JSONObject) {
        val msg = json.optString("msg")
        WLLog.e(SsoLoginActivity::class.java.simpleName, "msg- $msg")
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        setupOtpView()
    }

    /**
     * The HUD is dismissed before anything else, so it closes whatever the outcome.
     */
    private fun handleSocialLoginResponse(response: JSONObject?) {
        if(progressHud!!.isShowing){
            progressHud!!.dismiss()
        }

        // Unlike handleLoginResponse, a null reply here shows no message; only the HUD is
        // dismissed.
        if(response != null){
            if(response.has("status") && response.optBoolean("status")){
                handleLoginSuccess(response)
            }else{
                onDoLoginFailure(if(response.has("error")) response.optJSONObject("error") else null)
            }
        }

    }

    private var googleIdToken: String? = null

    /**
     * Handle login response
     * @param jsonObject json object
     */
    private fun handleLoginSuccess(jsonObject: JSONObject) {
        val data = jsonObject.optJSONObject("data")
        if (data != null) {
            val userToken = data.optString("userToken")
            val userData = data.optJSONObject("userData")
            val sessionKey = data.optString("sessionKey")
            WLLog.d(logTag, "data $data")
            if (userData != null) {
                val userId = userData.optInt("user_id")
                val firstName = userData.optString("first_name")
                val lastName = userData.optString("last_name")
                val userName = userData.optString("username")
                val imageUrl = userData.optString("profile_image")
                val email = userData.optString("email")
                val mobile = userData.optString("mobile")
                val gender = userData.optString("gender")
                val countryName = userData.optString("country_name")
                val dob = userData.optString("dob")
                val about = userData.optString("about")
                val icons = userData.optJSONArray("mcms_app_subscriptions")
                var personalisation = false

                val icon = if (icons != null && icons.length() > 0) {
                    icons.optJSONObject(0)
                } else {
                    null
                }
                val subscriptionStatus = icon?.optBoolean("is_active") ?: false
                try {
                    val platFormConfig = AppConfiguration.getInstance().platFormConfig
                    personalisation = platFormConfig.featuresConfig.personalisationConfig.isEnable
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                WLLog.d(logTag, "subscription_status: $subscriptionStatus")
                // Log login success event
                AnalyticsHelper.getInstance(context)
                    .trackLoginDataEvent("login", loginType)
                val isLoggedIn = UserPreferences(context)
                    .saveUserData(
                        sessionKey,
                        userId.toString(),
                        userToken,
                        firstName,
                        lastName,
                        email,
                        mobile,
                        imageUrl,
                        subscriptionStatus,
                        gender,
                        countryName,
                        dob,
                        about
                    )

                WLLog.d(logTag, "isLoggedIn: $isLoggedIn")
                if (isLoggedIn) {
                    Toast.makeText(context, "You are successfully logged in", Toast.LENGTH_LONG)
                        .show()
                    //Check whether user is new user or not.
                    val isNewUser =
                        Helper.getBooleanShared(context, "new_user_pref", "first_time_login", true)
                    if (isNewUser && !countryCode.equals("epaper") && personalisation) {
                        Helper.saveBooleanShared(
                            context,
                            "new_user_pref",
                            "first_time_login",
                            false
                        )
                        loadCategoryMenu()
                        WLLog.d(logTag, "Open My Feed")
                    } else {
                        if (countryCode == "epaper") {
                            val intent = Intent()
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else
                            Helper.openHomeActivity(context)
                    }
                }
            } else {
                if (progressHud!!.isShowing) {
                    progressHud!!.dismiss()
                }
            }
        } else {
            if (progressHud!!.isShowing) {
                progressHud!!.dismiss()
            }
        }
    }

    /**
     * Alert dialog to confirm skipping of SignUp/SignIn
     */
    private fun showSkipDialog() {
        val skipConfig = ssoConfig?.formConfig?.skipConfig
        var dialogTitle = "Skip Signup/SignIn"
        var dialogMessage = "Are You Sure?"
        if (skipConfig != null) {
            dialogTitle = skipConfig.dialogTitle
            dialogMessage = skipConfig.dialogMessage
        }
        val builder = AlertDialog.Builder(context)

        val inflater = context.layoutInflater
        val view = inflater.inflate(R.layout.dialog_skip, null)
        builder.setView(view)

        val dialogTitleTextView = view.findViewById<TextView>(R.id.dialogTitleTextView)
        val dialogMessageTextView = view.findViewById<TextView>(R.id.dialogMessageTextView)
        val negativeButton = view.findViewById<TextView>(R.id.negativeButton)
        val positiveButton = view.findViewById<TextView>(R.id.positiveButton)

        val alertDialog = builder.create()
        if (Build.VERSION.SDK_INT >= 21) {
            alertDialog.window?.setBackgroundDrawable(context.getDrawable(R.drawable.dialog_bg))
        }

        dialogTitleTextView.text = dialogTitle
        dialogMessageTextView.text = dialogMessage
        negativeButton.setOnClickListener {
            val isNewUser =
                Helper.getBooleanShared(context, "new_user_pref", "first_time_login", true)
            if (isNewUser) {
                Helper.saveBooleanShared(context, "new_user_pref", "first_time_login", false)
                WLLog.d(logTag, "Open My Feed")
                loadCategoryMenu()
            } else {
                Helper.openHomeActivity(this)
            }
            alertDialog.dismiss()
        }

        positiveButton.setOnClickListener {
            applyFormConfig()
            alertDialog.dismiss()
        }
        //Show the dialog
        alertDialog.show()
    }

    /**
     * Apply style to login form fields from config
     */
    private fun applyLoginFormFields() {
        var loginFields: SsoFields? = null
        try {
            loginFields = ssoConfig?.formConfig?.loginConfig?.loginFields
        } catch (e: Exception) {

        }
        if (loginFields != null) {
            if (floatingHint) {
                userNameLayout?.hint = loginFields.userName.label
                passwordLayout?.hint = loginFields.password.label
            } else {
                userNameLayout?.isHintEnabled = false
                passwordLayout?.isHintEnabled = false
                emailEditText?.setHint(loginFields.userName.label)
                passwordEditText?.setHint(loginFields.password.label)
            }
            emailLoginAllowed = loginFields.userName.shouldValidateEmail()
            isMobileMode = loginFields.userName.shouldValidateMobile()
        }
    }

    /**
     * Apply style to signup form fields from config
     */
    private fun applySignupFormFields() {
        var formConfig: SsoFields? = null
        try {
            formConfig = ssoConfig?.formConfig?.signupConfig?.ssoFields
        } catch (e: Exception) {

        }
        if (formConfig != null) {
            if (floatingHint) {
                userNameLayout?.hint = formConfig.userName.label
            } else {
                userNameLayout?.isHintEnabled = false
                emailEditText?.setHint(formConfig.userName.label)
            }
            val passwordLength = formConfig.password.minCharacterPwd
            confirmPasswordEnabled = formConfig.confirmPassword.isStatus
        }
    }

    /**
     * Manage and mark setSkip login preference
     */
    private fun markSkipLogin() {
        /*Firebase skip login event*/
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(context).logEvent("login_skip", bundle)

        val editor = context.getSharedPreferences("skip_login_pref", Context.MODE_PRIVATE).edit()
        editor.putBoolean("skip_login", true)
        editor.putLong("skip_time", System.currentTimeMillis() / 1000)
        editor.apply()
    }

    /**
     * Apply button styles (BackgroundColor, TextColor, CornerRadius, Label) from config
     */
    private fun applyButtonStyles() {
        applySignupFormFields()
        applyLoginFormFields()
        var otp: SsoFields? = null
        try {
            otp = ssoConfig?.formConfig?.signupVerificationConfig?.signupVerificationFields
        } catch (e: Exception) {

        }
        val signupButton = otp?.signupButton
        ssoLoginHelper?.getRoundedButton(
            otpButton,
            signupButton?.backgroundColor,
            signupButton?.textColor,
            signupButton?.btnCornerRadius!!
        )
        ssoLoginHelper?.getRoundedButton(
            resendButton,
            signupButton?.backgroundColor,
            signupButton?.textColor,
            signupButton?.btnCornerRadius!!
        )
        otpButton?.text = signupButton?.label
        resendButton?.text = otp?.resendOtp?.label

        var googleBtnLabel = "Log in with Google"
        try {
            googleBtnLabel = ssoConfig?.googleConfig?.label.takeUnless { it.isNullOrEmpty() } ?: googleBtnLabel
        } catch (e: Exception) {

        }
        forgotView?.text = googleBtnLabel

        try {
            val faceBookBtnLabel = ssoConfig?.facebookConfig?.label
            if (!faceBookBtnLabel.isNullOrEmpty()) headerTextView?.text = faceBookBtnLabel
        } catch (e: Exception) {

        }
    }

    /**
     * Show message as a snackbar
     * @param message message to show
     */
    private fun showMessage(message: String) {
        try {
            val rootView: View = context.findViewById(R.id.view)
            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    private var isSignupFlow = false
    private var headerImageView: ImageView? = null
    private var loginSource: String? = ""
    private var disableContinueRecall = false

    private fun setupOtpView() {
        // The visibility of continueButton serves as the mode flag. When it is visible, this call
        // resets the form instead of opening the OTP view: both inputs are cleared, the stored OTP
        // response is dropped, and the form config is applied again. continueButton, emailEditText
        // and passwordEditText must already be bound, because they are dereferenced with !!.
        if (continueButton!!.visibility == View.VISIBLE) {
            emailEditText!!.setText("")
            passwordEditText!!.setText("")

            otpResponse = null
            continueButton!!.visibility = View.GONE
            applyFormConfig()
        } else {
            if (TextUtils.isDigitsOnly(userEmail)) {
                // The two-argument Html.fromHtml exists only from API 24. Older devices fall back
                // to the single-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    findViewById<TextView>(R.id.letsStartedTV)?.setText(Html.fromHtml(getString(R.string.verify_mobile_title), Html.FROM_HTML_MODE_COMPACT))
                    messageText?.setText(Html.fromHtml(getString(R.string.verify_mobile_message), Html.FROM_HTML_MODE_COMPACT))
                } else {
                    findViewById<TextView>(R.id.letsStartedTV)?.setText(Html.fromHtml(getString(R.string.verify_mobile_title)))
                    messageText?.setText(Html.fromHtml(getString(R.string.verify_mobile_message)))
                }
            } else {
                if (Build.VERSION.SDK_INT >= 24) {
                    findViewById<TextView>(R.id.letsStartedTV)?.setText(Html.fromHtml(getString(R.string.verify_email_title), Html.FROM_HTML_MODE_COMPACT))
                    messageText?.setText(Html.fromHtml(getString(R.string.verify_email_message), Html.FROM_HTML_MODE_COMPACT))
                } else {
                    findViewById<TextView>(R.id.letsStartedTV)?.setText(Html.fromHtml(getString(R.string.verify_email_title)))
                    messageText?.setText(Html.fromHtml(getString(R.string.verify_email_message)))
                }
            }

            // These views are looked up without a safe call, so each id must exist in the layout,
            // or setting visibility throws. The form, social sign-in, skip and description views
            // are hidden so that only the OTP widgets remain.
            findViewById<LinearLayout>(R.id.redeemCoinsLL).visibility = View.GONE
            findViewById<LinearLayout>(R.id.socialSignIn).visibility = View.GONE
            firstNameLayout?.visibility = View.GONE
            lastNameLayout?.visibility = View.GONE
            findViewById<TextInputLayout>(R.id.loginIdTIL)?.visibility = View.GONE
            passwordLayout?.visibility = View.GONE
            confirmPasswordLayout?.visibility = View.GONE
            errorTV?.visibility = View.GONE
            termsCheckBox?.visibility = View.GONE
            facebookLoginTV?.visibility = View.GONE
            loginButton?.visibility = View.GONE
            findViewById<TextView>(R.id.skipButton).visibility = View.GONE
            briefDescriptionTV?.visibility = View.GONE
            findViewById<ImageView>(R.id.otpVerificationIV).visibility = View.VISIBLE

            confirmationCodeEditText.hint = ssoConfig?.formConfig?.signupVerificationConfig?.signupVerificationFields?.otp?.label
            // Everything in this block runs only when the config gives an OTP length. With a null
            // length, neither the single field nor the four digit boxes have their visibility
            // changed.
            ssoConfig?.formConfig?.signupVerificationConfig?.signupVerificationFields?.otp?.length?.let {
                val filterArray = arrayOfNulls<InputFilter>(1)
                // The filter caps the field at the configured length. For example, a length of 6
                // gives LengthFilter(6), and a seventh typed character is rejected.
                filterArray[0] = ssoConfig?.formConfig?.signupVerificationConfig?.signupVerificationFields?.otp?.length?.let { length ->
                    InputFilter.LengthFilter(length)
                }
                // The !! is safe here because the enclosing let runs only for a non-null length. A
                // length of 0 or less leaves the field's filters untouched.
                if (ssoConfig?.formConfig?.signupVerificationConfig?.signupVerificationFields?.otp?.length!! > 0)
                    confirmationCodeEditText.filters = filterArray

                // An input type of "char" uses one free-text field. Any other value uses four
                // separate boxes, with focus placed on the first. In the box case,
                // confirmationCodeEditText keeps its existing inputType.
                if (ssoConfig?.formConfig?.signupVerificationConfig?.signupVerificationFields?.otp?.inputType == "char") {
                    confirmationCodeEditText.inputType = InputType.TYPE_CLASS_TEXT
                    confirmationCodeEditText.visibility = View.VISIBLE
                    findViewById<TextInputLayout>(R.id.otpPosOneTIL).visibility = View.GONE
                    findViewById<TextInputLayout>(R.id.otpPosTwoTIL).visibility = View.GONE
                    findViewById<TextInputLayout>(R.id.otpPosThreeTIL).visibility = View.GONE
                    findViewById<TextInputLayout>(R.id.otpPosFourTIL).visibility = View.GONE
                } else {
                    confirmationCodeEditText.visibility = View.GONE
                    findViewById<TextInputLayout>(R.id.otpPosOneTIL).visibility = View.VISIBLE
                    findViewById<TextInputLayout>(R.id.otpPosOneTIL).requestFocus()
                    findViewById<TextInputLayout>(R.id.otpPosTwoTIL).visibility = View.VISIBLE
                    findViewById<TextInputLayout>(R.id.otpPosThreeTIL).visibility = View.VISIBLE
                    findViewById<TextInputLayout>(R.id.otpPosFourTIL).visibility = View.VISIBLE
                }
            }

            findViewById<Button>(R.id.btn_submit_code).visibility = View.VISIBLE
            // btnCornerRadius is forced with !!. A null anywhere in the signupButton config chain
            // throws here, after the submit button has already been made visible.
            ssoLoginHelper?.getRoundedButton(
                findViewById(R.id.btn_submit_code),
                ssoConfig?.formConfig?.signupVerificationConfig?.signupVerificationFields?.signupButton?.backgroundColor,
                ssoConfig?.formConfig?.signupVerificationConfig?.signupVerificationFields?.signupButton?.textColor,
                ssoConfig?.formConfig?.signupVerificationConfig?.signupVerificationFields?.signupButton?.btnCornerRadius!!
            )

            // Each digit box gets a GenericTextWatcher built around that same box.
            findViewById<TextInputEditText>(R.id.otpPosOneET).addTextChangedListener(
                GenericTextWatcher(findViewById(R.id.otpPosOneET))
            )
            findViewById<TextInputEditText>(R.id.otpPosTwoET).addTextChangedListener(GenericTextWatcher(findViewById(R.id.otpPosTwoET)))
            findViewById<TextInputEditText>(R.id.otpPosThreeET).addTextChangedListener(GenericTextWatcher(findViewById(R.id.otpPosThreeET)))
            findViewById<TextInputEditText>(R.id.otpPosFourET).addTextChangedListener(GenericTextWatcher(findViewById(R.id.otpPosFourET)))

            // Inside apply, isChangeId, didNotReceiveOtp and resendOtp are read from the signup
            // verification fields object.
            ssoConfig?.formConfig?.signupVerificationConfig?.signupVerificationFields?.apply {
                if (this.isChangeId) {
                    findViewById<TextView>(R.id.changeLoginIdTV).visibility = View.VISIBLE
                    // The label is chosen from the current text of emailEditText, not from
                    // userEmail. An empty field counts as digits-only and shows the change-mobile
                    // text.
                    emailEditText?.text?.let {
                        if (TextUtils.isDigitsOnly(it)) {
                            findViewById<TextView>(R.id.changeLoginIdTV).text =
                                getString(R.string.change_mobile_number)
                        } else {
                            findViewById<TextView>(R.id.changeLoginIdTV).text =
                                getString(R.string.change_email)
                        }
                    }
                    // Tapping the label goes back to the login view and then reapplies the form
                    // config through applySignUpFormConfig, in that order.
                    findViewById<TextView>(R.id.changeLoginIdTV).setOnClickListener {
                        showLoginView()
                        applySignUpFormConfig()
                    }
                } else {
                    findViewById<TextView>(R.id.changeLoginIdTV).visibility = View.GONE
                }

                if (didNotReceiveOtp != null && didNotReceiveOtp.isStatus) {
                    findViewById<TextView>(R.id.timerTV).visibility = View.VISIBLE
                    // The countdown runs for 120000 ms (2 × 60 × 1000) and ticks once per second.
                    // The reference is kept in countDownTimer, and each call that reaches here
                    // replaces it with a new timer.
                    countDownTimer = object : CountDownTimer(2 * 60 * 1000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {

                            // Integer division splits the remaining time. For example, 95000 ms
                            // gives 95 s, which is 1 minute and 35 seconds, and is shown as "
                            // 01:35".
                            val seconds = millisUntilFinished / 1000 % 60
                            val minutes = millisUntilFinished / 1000 / 60
                            val initialPart = didNotReceiveOtp.label
                            val remainingTimePart =
                                " ${String.format("%02d", minutes)}:${
                                    String.format("%02d", seconds)
                                }"

                            val styledInitial = SpannableString(initialPart)
                            val styledRemaining = SpannableString(remainingTimePart)

                            // Resources.getColor with a single argument reads the colour through
                            // the context field.
                            val timerColor =
                                context.resources.getColor(R.color.timer_counter_color)
                            // Only the time part is coloured. The label keeps the TextView's own
                            // colour.
                            styledRemaining.setSpan(
                                ForegroundColorSpan(timerColor),
                                0,
                                styledRemaining.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            // TextUtils.concat keeps the spans of both parts, so the colour
                            // survives the join.
                            findViewById<TextView>(R.id.timerTV).setText(
                                TextUtils.concat(
                                    styledInitial,
                                    styledRemaining
                                )
                            )

                        }

                        // When the countdown ends, the label is shown without any time.
                        override fun onFinish() {
                            findViewById<TextView>(R.id.timerTV).text = didNotReceiveOtp.label
                        }
                    }.start()
                } else {
                    findViewById<TextView>(R.id.timerTV).visibility = View.GONE
                }

                // Color.parseColor throws IllegalArgumentException when the configured textColor
                // cannot be parsed.
                if (resendOtp != null && resendOtp.isStatus) {
                    findViewById<TextView>(R.id.resentOtpTV).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.resentOtpTV).text = resendOtp.label
                    findViewById<TextView>(R.id.resentOtpTV).textColor = Color.parseColor(resendOtp.textColor)
                } else {
                    findViewById<TextView>(R.id.resentOtpTV).visibility = View.GONE
                }
            }
        }
    }

    /*
     * Builds the single-sign-on login screen from the design config and turns JSON category entries
     * into a list of visible categories. applyFormConfig reads ssoConfig.formConfig.loginConfig to set
     * the title, logo, tag text, field hints and button styles, and hides the sign-up-only views. It
     * then attaches a text watcher that swaps hints and the continue button as the login id changes.
     * The views, context, ssoConfig and ssoLoginHelper must be assigned before applyFormConfig runs.
     * The flags autoHintEnabled, floatingHint and isFirstRun control how hints are applied and whether
     * the watcher is attached.
     */
    /**
     * Applies the login section of the config first, then hides the registration views and
     * attaches the hint watcher. It reads ssoConfig and the view fields, so those must be set
     * before it is called.
     */
    private fun applyFormConfig() {
        isSignUp = false

        if (ssoConfig?.formConfig?.loginConfig != null) {
            // Read before the title handling so the logo block below can use it.
            val logoEnabledCheck = ssoConfig!!.formConfig.loginConfig.isLogoEnable
            // A missing or empty title falls back to the lets_get_started string resource.
            if (ssoConfig!!.formConfig.loginConfig.title != null && ssoConfig!!.formConfig.loginConfig.title.length > 0) {
                findViewById<TextView>(R.id.letsStartedTV).text =
                    ssoConfig!!.formConfig.loginConfig.title
                // The match ignores case: "left" gives START, "right" gives END, and any other
                // non-empty value, such as "middle", gives CENTER. An empty value leaves the
                // layout's gravity unchanged.
                if (!TextUtils.isEmpty(ssoConfig!!.formConfig.loginConfig.titleGravity)) {
                    if (ssoConfig!!.formConfig.loginConfig.titleGravity.equals("left", true)) {
                        findViewById<TextView>(R.id.letsStartedTV).gravity = Gravity.START
                    } else if (ssoConfig!!.formConfig.loginConfig.titleGravity.equals(
                            "right",
                            true
                        )
                    ) {
                        findViewById<TextView>(R.id.letsStartedTV).gravity = Gravity.END
                    } else {
                        findViewById<TextView>(R.id.letsStartedTV).gravity = Gravity.CENTER
                    }
                }
                if (!TextUtils.isEmpty(ssoConfig!!.formConfig.loginConfig.titleTextSize.toString())) {
                    // TextView.setTextSize(float) takes scaled pixels, so a config value of 18
                    // shows the title at 18sp.
                    findViewById<TextView>(R.id.letsStartedTV).textSize =
                        ssoConfig!!.formConfig.loginConfig.titleTextSize.toFloat()
                }
            } else {
                findViewById<TextView>(R.id.letsStartedTV).text = getString(R.string.lets_get_started)
            }

            // Any failure while reading the toolbar config or starting the image load hides the
            // logo instead of crashing the screen.
            try {
                val appWideLogo =
                    AppConfiguration.getInstance(context).design.toolbarConfig.appWideLogo

                // The app-wide logo is shown only when the login config enables it

                if (logoEnabledCheck && !TextUtils.isEmpty(appWideLogo)) {
                    logoImage?.visibility = View.VISIBLE
                    // The splash_text drawable is shown until Picasso finishes loading the remote
                    // logo.
                    Picasso.get().load(appWideLogo)
                        .placeholder(R.drawable.splash_text).into(logoImage)
                } else {
                    logoImage?.visibility = View.GONE
                }
            } catch (e: Exception) {
                logoImage?.visibility = View.GONE
            }
        }

        // The tag is shown as HTML. The compact flag is used on API 24 and above, and the legacy
        // single-argument call is used below that.
        if (ssoConfig?.formConfig?.loginConfig?.tag != null) {
            val tag = ssoConfig?.formConfig?.loginConfig?.tag
            if (!TextUtils.isEmpty(tag)) messageText?.visibility = View.VISIBLE
            else messageText?.visibility = View.GONE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                messageText?.text = Html.fromHtml(tag, Html.FROM_HTML_MODE_COMPACT)
            } else messageText?.text = Html.fromHtml(tag)
        }

        if (ssoConfig?.formConfig?.loginConfig?.loginFields != null) {
            val loginFields = ssoConfig!!.formConfig.loginConfig.loginFields
            // The brief description is shown only when its entry exists and its status is on;
            // otherwise the view is removed from the layout.
            if (loginFields?.briefDescription != null && loginFields.briefDescription.isStatus) {
                briefDescriptionTV?.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    briefDescriptionTV?.text = Html.fromHtml(loginFields.briefDescription.label, Html.FROM_HTML_MODE_COMPACT)
                } else briefDescriptionTV?.text = Html.fromHtml(loginFields.briefDescription.label)
                if (!TextUtils.isEmpty(loginFields.briefDescription.textSize.toString())) {
                    briefDescriptionTV?.textSize = loginFields.briefDescription.textSize.toFloat()
                }
            } else {
                briefDescriptionTV?.visibility = View.GONE
            }

            // Turns on the login id watcher's hint switching, because labels now come from the
            // config.
            autoHintEnabled = false

            // The !! means userName must be present in loginFields; otherwise this line throws.
            if (loginFields?.userName?.isStatus!!) {
                if (floatingHint) {
                    findViewById<TextInputLayout>(R.id.loginIdTIL)?.hint = loginFields.userName.label
                } else {
                    findViewById<TextInputLayout>(R.id.loginIdTIL)?.isHintEnabled = false
                    emailEditText?.hint = loginFields.userName.label
                }
                findViewById<TextInputLayout>(R.id.loginIdTIL)?.visibility = View.VISIBLE
            } else {
                findViewById<TextInputLayout>(R.id.loginIdTIL)?.visibility = View.GONE
            }

            if (loginFields.password.isStatus) {

                if (floatingHint) {
                    passwordLayout?.hint = loginFields.password.label
                } else {
                    passwordLayout?.isHintEnabled = false
                    passwordEditText?.hint = loginFields.password.label
                }
                passwordLayout?.visibility = View.VISIBLE
            } else {
                passwordLayout?.visibility = View.GONE
            }

            // The signupButton entry decides whether loginButton is visible.
            if (loginFields.signupButton.isStatus) loginButton?.visibility = View.VISIBLE
            else loginButton?.visibility = View.GONE

            // The forgotPassword entry drives errorTV: its status sets visibility, and its label
            // and color are applied below.
            if (loginFields.forgotPassword.isStatus) errorTV?.visibility = View.VISIBLE
            else errorTV?.visibility = View.GONE

            // button background color
            if (ssoLoginHelper != null) {
                // Both buttons get the signupButton background, text color and corner radius, so
                // they always look the same.
                ssoLoginHelper!!.getRoundedButton(
                    loginButton,
                    loginFields.signupButton.backgroundColor,
                    loginFields.signupButton.textColor,
                    loginFields.signupButton.btnCornerRadius
                )
            }
            if (ssoLoginHelper != null) {
                ssoLoginHelper!!.getRoundedButton(
                    continueButton,
                    loginFields.signupButton.backgroundColor,
                    loginFields.signupButton.textColor,
                    loginFields.signupButton.btnCornerRadius
                )
            }

            // Color.parseColor throws on a malformed value such as "#12"; the catch keeps the
            // default color, and a label set just before stays in place.
            try {
                if (!TextUtils.isEmpty(loginFields.forgotPassword.label)) {
                    errorTV?.text = loginFields.forgotPassword.label
                }
                if (!TextUtils.isEmpty(loginFields.forgotPassword.textColor)) {
                    errorTV?.setTextColor(
                        Color.parseColor(
                            loginFields.forgotPassword.textColor
                        )
                    )
                }
            } catch (_: Exception) {
            }

        }

        // Clears old validation errors and hides the confirm-password, name, terms and Facebook
        // views, so only the login fields remain.
        passwordLayout?.error = null
        userNameLayout?.error = null

        confirmPasswordLayout?.visibility = View.GONE
        firstNameLayout?.visibility = View.GONE
        lastNameLayout?.visibility = View.GONE
        confirmContainer?.visibility = View.GONE

        termsCheckBox?.visibility = View.GONE
        facebookLoginTV?.visibility = View.GONE

        // Re-reads the same loginFields; a missing config chain gives null and skips the rest of
        // the method.
        val ssoFields = try {
            ssoConfig?.formConfig?.loginConfig?.loginFields
        } catch (_: Exception) {
            null
        }

        if (ssoFields != null) {
            // Because this runs after the earlier field block, these labels and hint modes are
            // what the user finally sees.
            loginButton?.text = ssoFields.signupButton.label
            if (floatingHint) {
                userNameLayout?.hint = ssoFields.userName.label
                passwordLayout?.hint = ssoFields.password.label
            } else {
                userNameLayout?.isHintEnabled = false
                passwordLayout?.isHintEnabled = false
                emailEditText?.hint = ssoFields.userName.label
                passwordEditText?.hint = ssoFields.password.label
            }
            if (isFirstRun) {
                // Switch hints and the continue button depending on whether a phone or an email is typed
                emailEditText!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Text is read through "$s", so a null sequence is checked as the string
                        // "null".
                        if (autoHintEnabled) return
                        // Text that isPhone accepts shows the continue button and uses part 1 of
                        // each label. Text that isEmail accepts hides the button and uses part 0.
                        // Any other text hides the button and restores the full labels.
                        if (isPhone("$s")) {
                            continueButton!!.visibility = View.VISIBLE
                            // The !! calls require continueButton, userNameLayout and
                            // passwordLayout to be set before the user types.
                            userNameLayout!!.hint =
                                splitHint(ssoFields.userName.label, 1)
                            passwordLayout!!.hint = splitHint(
                                ssoFields.password.label,
                                1
                            )
                        } else if (isEmail("$s")) {
                            continueButton!!.visibility = View.GONE
                            userNameLayout!!.hint = splitHint(
                                ssoFields.userName.label,
                                0
                            )
                            passwordLayout!!.hint = splitHint(
                                ssoFields.password.label,
                                0
                            )
                        } else {
                            continueButton!!.visibility = View.GONE
                            userNameLayout!!.hint = ssoFields.userName.label
                            passwordLayout!!.hint = ssoFields.password.label
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }

                })
            }

            // The redeem coins row and its label come from the redeemCoins entry and are hidden
            // when its status is off.
            if (ssoFields.redeemCoins.isStatus) {
                findViewById<LinearLayout>(R.id.redeemCoinsLL).visibility = View.VISIBLE
                findViewById<TextView>(R.id.redeemCoinsTV).text = ssoFields.redeemCoins.label
            } else {
                findViewById<LinearLayout>(R.id.redeemCoinsLL).visibility = View.GONE
            }
        }
    }


    /**
     * optString returns an empty string for missing keys, and optBoolean returns false. An entry
     * without is_visible is therefore never added.
     */
    private fun parseCategory(json: JSONObject, position: Int) {
        val notificationStringId = json.optString("id")
        val notificationStringName = json.optString("name")
        val notificationStringImage = json.optString("icon")
        val notificationStringType = json.optString("type")
        val notifcationSringTopicArn = json.optString("topic_arn")
        val notificationBooleanIsMyFeed = json.optBoolean("ismyfeed")
        val notificationBooleanIsVisible = json.optBoolean("is_visible")
        // Subcategories are parsed from the same object and keyed by this category's id.
        val subCategories = parseSubCategories(json, notificationStringId)
        var webPageLink = ""
        try {
            webPageLink = json.optString("webpage_link")
        } catch (_: Exception) {
        }
        val category = Category(
            notificationStringId, notificationStringName,
            notificationStringType, notificationStringImage,
            subCategories, webPageLink, notifcationSringTopicArn
        )
        // The my-feed flag is set after construction because the constructor takes no such
        // argument.
        category.setMyFeed(notificationBooleanIsMyFeed)
        // Hidden categories are dropped here; visible ones are appended to the shared list.
        if (notificationBooleanIsVisible) {
            categories.add(category)
        }
    }

    /*
     * Builds the login and signup form of this activity from the SSO design configuration.
     * applySignUpFormConfig reads ssoConfig and sets, in order, the title text and styling, the logo, the
     * HTML tag and brief description, button styling, error resets, and the hint and visibility of
     * each configured field. ssoConfig and the view fields must be assigned before it runs; most view
     * access uses safe calls, so an unassigned view is skipped rather than failing. The floatingHint
     * flag decides whether field labels go on the TextInputLayout floating hint or on the plain
     * EditText hint. When isFirstRun is true, a text watcher on the e-mail field switches the continue
     * button and hints between phone and e-mail modes while the user types.
     */
    /**
     * Does nothing above the gravity step when ssoConfig is null. The later steps use safe calls,
     * so they are skipped as well, except the error resets.
     */
    private fun applySignUpFormConfig() {
        isSignUp = true
        if (ssoConfig != null) {
            // A null or empty tagline both fall back to the lets_get_started string, so the title
            // is never left blank.
            if (ssoConfig!!.getTagLine() != null) {
                if (ssoConfig!!.getTagLine()!!.isNotEmpty()) {
                    (findViewById<View>(R.id.letsStartedTV) as TextView).text = ssoConfig!!.getTagLine()
                } else {
                    (findViewById<View>(R.id.letsStartedTV) as TextView).text = getString(R.string.lets_get_started)
                }
            } else {
                (findViewById<View>(R.id.letsStartedTV) as TextView).text = getString(R.string.lets_get_started)
            }
            isFirstRun = ssoConfig!!.isLoginWithOtp
            // Any exception while reading the logo URL or the logo flag, such as a missing nested
            // config, hides the logo instead of crashing.
            try {
                val logoStr = AppConfiguration.getInstance(context).design.toolbarConfig.appWideLogo
                val loginSignupConfig = ssoConfig!!.formConfig
                val showLogo: Boolean = loginSignupConfig.signupConfig.isLogoEnable

                // The logo appears only if the signup config enables it and the app-wide logo URL
                // is non-empty. Otherwise the ImageView is removed from layout with GONE.
                if (showLogo && !TextUtils.isEmpty(logoStr)) {

                    logoImage?.visibility = View.VISIBLE
                    // The splash_text drawable shows while Picasso loads the URL. Picasso uses the
                    // same drawable if the load fails without a separate error image.
                    Picasso.get().load(logoStr).placeholder(R.drawable.splash_text).into(logoImage)


                } else {
                    logoImage?.visibility = View.GONE
                }
            } catch (e: Exception) {
                logoImage?.visibility = View.GONE
            }
        }
        // The check ignores case: "LEFT" maps to START, "right" maps to END, and any other
        // non-empty value, such as "middle", maps to CENTER. A null or empty value leaves the
        // layout's own gravity.
        if (!TextUtils.isEmpty(ssoConfig?.formConfig?.loginConfig?.titleGravity)) {
            if (ssoConfig?.formConfig?.loginConfig?.titleGravity.equals("left", ignoreCase = true)) {
                (findViewById<View>(R.id.letsStartedTV) as TextView).gravity = Gravity.START
            } else if (ssoConfig?.formConfig?.loginConfig?.titleGravity.equals("right", ignoreCase = true)) {
                (findViewById<View>(R.id.letsStartedTV) as TextView).gravity = Gravity.END
            } else {
                (findViewById<View>(R.id.letsStartedTV) as TextView).gravity = Gravity.CENTER
            }
        }

        // The title text size is applied only when a login config exists. The value is taken as
        // scaled-pixel units by TextView.textSize.
        if (ssoConfig?.formConfig?.loginConfig != null) {
            if (!TextUtils.isEmpty(ssoConfig?.formConfig?.loginConfig?.titleTextSize.toString())) {
                val view: TextView = findViewById<View>(R.id.letsStartedTV) as TextView
                view.textSize = ssoConfig?.formConfig?.loginConfig?.titleTextSize!!.toFloat()
            }
        }
        WLLog.d("LOG_TAG", ssoConfig?.formConfig?.signupConfig?.tag)

        // A non-null but empty tag hides messageText, yet its text is still set from the empty
        // string. A null tag leaves the view as it was.
        if (ssoConfig?.formConfig?.signupConfig?.tag != null) {
            if (!TextUtils.isEmpty(ssoConfig!!.formConfig.signupConfig.tag)) {
                messageText?.visibility = View.VISIBLE
            } else {
                messageText?.visibility = View.GONE
            }
            // On API 24 and above, the flags overload of Html.fromHtml is used with compact mode.
            // Older devices get the single-argument overload, so spacing between HTML blocks can
            // differ by version.
            if (Build.VERSION.SDK_INT >= 24) {
                messageText?.text = (Html.fromHtml(ssoConfig?.formConfig?.signupConfig?.tag, Html.FROM_HTML_MODE_COMPACT))

            } else {
                messageText?.text = (Html.fromHtml(ssoConfig?.formConfig?.signupConfig?.tag))
            }
        }
        val ssoFields: SsoFields? = ssoConfig?.formConfig?.signupConfig?.ssoFields
        if (ssoFields != null) {
            // The description shows only when it is present and its status is on, so a present
            // description with status off is hidden.
            if (ssoFields.briefDescription != null && ssoFields.briefDescription.isStatus) {
                briefDescriptionTV?.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= 24) {
                    briefDescriptionTV?.text = (Html.fromHtml(ssoFields.briefDescription.label, Html.FROM_HTML_MODE_COMPACT))

                } else {
                    briefDescriptionTV?.text = (Html.fromHtml(ssoFields.briefDescription.label))
                }
                if (!TextUtils.isEmpty(ssoFields.briefDescription.textSize.toString())) {
                    briefDescriptionTV?.textSize = ssoFields.briefDescription.textSize.toFloat()
                }
                // Re-enables the automatic phone or e-mail hint switching whenever a brief
                // description is shown.
                autoHintEnabled = true
            } else {
                briefDescriptionTV?.visibility = View.GONE
            }
            // The login and continue buttons both take the signup button's colours and corner
            // radius. The helper is called only if ssoLoginHelper is set.
            ssoLoginHelper?.getRoundedButton(loginButton, ssoFields.signupButton.backgroundColor, ssoFields.signupButton.textColor, ssoFields.signupButton.btnCornerRadius)
            ssoLoginHelper?.getRoundedButton(continueButton, ssoFields.signupButton.backgroundColor, ssoFields.signupButton.textColor, ssoFields.signupButton.btnCornerRadius)
        }

        // Clears validation errors left from a previous attempt, so reapplying the config starts
        // the form clean.
        passwordLayout?.error = null
        firstNameLayout?.error = null
        lastNameLayout?.error = null
        userNameLayout?.error = null
        errorTV?.visibility = View.GONE

        if (ssoFields != null) {
            // The redeem coins row and its label are found by id on every call, and their
            // visibility follows the redeemCoins status.
            if (ssoFields.redeemCoins.isStatus) {
                findViewById<View>(R.id.redeemCoinsLL).visibility = View.VISIBLE
                (findViewById<View>(R.id.redeemCoinsTV) as TextView).text = ssoFields.redeemCoins.label
            } else {
                findViewById<View>(R.id.redeemCoinsLL).visibility = View.GONE
            }
            ssoFields.signupButton.backgroundColor
            ssoLoginHelper?.getRoundedButton(loginButton, ssoFields.signupButton.backgroundColor, ssoFields.signupButton.textColor, ssoFields.signupButton.btnCornerRadius)
            loginButton?.text = ssoFields.signupButton.label

            // The first label pass for the user name and password fields. The per-field blocks
            // below set the same labels again and also set visibility.
            if (floatingHint) {
                passwordLayout?.hint = (ssoFields.password.label)
                userNameLayout?.hint = (ssoFields.userName.label)
            } else {
                userNameLayout?.isHintEnabled = false
                passwordLayout?.isHintEnabled = false
                passwordEditText?.hint = (ssoFields.password.label)
                emailEditText?.hint = (ssoFields.userName.label)
            }

            if (ssoFields.confirmPassword.isStatus) {
                if (floatingHint) {
                    confirmPasswordLayout?.hint = (ssoFields.confirmPassword.label)
                } else {
                    confirmPasswordLayout?.isHintEnabled = false
                    confirmPasswordEditText?.hint = (ssoFields.confirmPassword.label)
                }
                confirmPasswordLayout?.visibility = View.VISIBLE
            } else {
                confirmPasswordLayout?.visibility = View.GONE
            }
            // isNameRequired follows the first name's mandatory flag only when the field is shown.
            // A hidden field leaves the previous value.
            if (ssoFields.firstName.isStatus) {
                isNameRequired = ssoFields.firstName.isMandatory
                if (floatingHint) {
                    firstNameLayout?.hint = (ssoFields.firstName.label)
                } else {
                    firstNameLayout?.isHintEnabled = false
                    firstNameEditText?.hint = (ssoFields.firstName.label)
                }
                firstNameLayout?.visibility = View.VISIBLE
            } else {
                firstNameLayout?.visibility = View.GONE
            }
            if (ssoFields.lastName.isStatus) {
                isLastNameRequired = ssoFields.lastName.isMandatory
                if (floatingHint) {
                    lastNameLayout?.hint = (ssoFields.lastName.label)
                } else {
                    lastNameLayout?.isHintEnabled = false
                    lastNameEditText?.hint = (ssoFields.lastName.label)
                }
                lastNameLayout?.visibility = View.VISIBLE
            } else {
                lastNameLayout?.visibility = View.GONE
            }
            // The login id layout is looked up by id here rather than through userNameLayout. The
            // nullable cast lets a layout without that view skip the hint and visibility changes.
            if (ssoFields.userName.isStatus) {
                val loginIdLayout: TextInputLayout? = findViewById<View>(R.id.loginIdTIL) as TextInputLayout?
                if (floatingHint) {
                    loginIdLayout?.hint = (ssoFields.userName.label)
                } else {
                    loginIdLayout?.isHintEnabled = false
                    emailEditText?.hint = (ssoFields.userName.label)
                }
                loginIdLayout?.visibility = View.VISIBLE
            } else {
                (findViewById<View>(R.id.loginIdTIL) as TextInputLayout?)?.visibility = View.GONE
            }

            if (ssoFields.password.isStatus) {
                if (floatingHint) {
                    passwordLayout?.hint = (ssoFields.password.label)
                } else {
                    passwordLayout?.isHintEnabled = false
                    passwordEditText?.hint = (ssoFields.password.label)
                }
                passwordLayout?.visibility = View.VISIBLE
            } else {
                passwordLayout?.visibility = View.GONE
            }
            // Applied a second time with the same values, so the confirm-password result matches
            // the earlier block.
            if (ssoFields.confirmPassword.isStatus) {
                if (floatingHint) {
                    confirmPasswordLayout?.hint = (ssoFields.confirmPassword.label)
                } else {
                    confirmPasswordLayout?.isHintEnabled = false
                    confirmPasswordEditText?.hint = (ssoFields.confirmPassword.label)
                }
                confirmPasswordLayout?.visibility = View.VISIBLE
            } else {
                confirmPasswordLayout?.visibility = View.GONE
            }


            if (ssoFields.signupButton.isStatus) {
                loginButton?.visibility = View.VISIBLE
            } else {
                loginButton?.visibility = View.GONE
            }

            // Empties and clears errors on the confirm-password field and hides confirmContainer,
            // whatever the config says about that field.
            confirmPasswordEditText?.setText("")
            confirmPasswordEditText?.error = null
            confirmContainer?.visibility = View.GONE

            if (checkBoxMandatory) {
                termsCheckBox?.visibility = View.VISIBLE
            }
            facebookLoginTV?.visibility = View.VISIBLE

            // Unchecks the terms box and stops any running countdown, so the form is reset before
            // hints are attached.
            termsCheckBox?.isChecked = false
            countDownTimer?.cancel()

            // Each call with isFirstRun true adds one more watcher to emailEditText. Earlier
            // watchers stay attached and all of them run on every change.
            if (isFirstRun) {


                // Switches the hints and the continue button between phone and e-mail input as the user types
                emailEditText!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

                    // Uses !! on continueButton, userNameLayout and passwordLayout, so all three
                    // must be assigned before the user types or this throws.
                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                        if (!autoHintEnabled) {
                            return
                        }
                        // The phone test runs first, so text that passes both isPhone and isEmail
                        // takes the phone branch. In that case splitHint is called with 1 for both
                        // labels, while the e-mail branch uses 0.
                        if (isPhone(charSequence.toString())) {
                            continueButton!!.visibility = View.VISIBLE
                            userNameLayout!!.hint = splitHint(ssoFields.userName.label, 1)
                            passwordLayout!!.hint = splitHint(ssoFields.password.label, 1)
                        } else if (isEmail(charSequence.toString())) {
                            continueButton!!.visibility = View.GONE
                            userNameLayout!!.hint = splitHint(ssoFields.userName.label, 0)
                            passwordLayout!!.hint = splitHint(ssoFields.password.label, 0)
                        } else {
                            continueButton!!.visibility = View.GONE
                            // Text that is neither a phone number nor an e-mail, including an
                            // empty field, restores the full configured labels and hides the
                            // continue button.
                            userNameLayout!!.hint = ssoFields.userName.label
                            passwordLayout!!.hint = ssoFields.password.label
                        }
                    }

                    override fun afterTextChanged(editable: Editable?) {}
                })
            }
        }

    }

    /*
     * Builds and drives a combined sign-in and sign-up screen. A single action button checks the form
     * fields against the current mode and passes valid input to shared login or sign-up calls.
     * Separate helpers set up the toolbar, build a tappable terms-and-privacy line, and read a
     * skip-login flag that expires after one day. The view fields are nullable but are dereferenced
     * with !!, so they and the lateinit context must be assigned before any click arrives. The class
     * can also read form metadata from an asset and recursively parse nested category JSON into
     * Category lists.
     */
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
    private var facebookCardView: CardView? = null
    private var googleCardView: CardView? = null
    private var googleLoginTV: TextView? = null
    private var mainContainerLayout: LinearLayout? = null
    private var actionButtonContainer: FrameLayout? = null
    private var registerButton: Button? = null
    private var otpPublic = false
    private var notAMemberTextView: TextView? = null
    private var btSkip: Button? = null
    private var etMobileNumber: EditText? = null
    private var tvMobileNumberError: TextView? = null
    private var etUserName: EditText? = null
    private var tvUserNameError: TextView? = null
    private var isPasswordVisible = false
    private var isSkipVisible = false
    private var emailSideTitle: String? = null
    private var mobileSideTitle: String? = null
    private var mobileLoginAllowed = false
    private var selectedSsoType: String? = null
    private var tvTermsAndConditionError: TextView? = null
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
    private var title: TextView? = null
    private var description: TextView? = null
    private var imgMail: ImageView? = null
    private var txtMail: TextView? = null

    override fun onClick(v: View) {
        // The two if-chains are separate, so after the first chain finishes without returning, the
        // click is still tested against the Google and description branches below.
        if (v == containerLayout) {
            if (!Helper.isNetworkAvailable(context)) {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
                return
            }
            startFacebookLogin()
        } else if (v == facebookLoginTV) {
            if (!Helper.isNetworkAvailable(context)) {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (v?.id == R.id.googleLoginLL) {
            if (!Helper.isNetworkAvailable(context)) {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
                return
            }
            // The client is null when setupGoogleSignIn found no client id or has not run yet.
            if (googleSignInClient != null) {
                startActivityForResult(
                    googleSignInClient!!.signInIntent,
                    RC_SIGN_IN
                )
            } else {
                Toast.makeText(
                    context,
                    "Google client id not found",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (v == briefDescriptionTV && autoHintEnabled) {
            // With autoHintEnabled, a tap on the description always applies the form config and
            // never opens the link.
            applyFormConfig()

        } else  if (v == briefDescriptionTV) {
            // Each config level is checked for null in turn; if any level is missing, the tap does
            // nothing.
            if(ssoConfig!=null){
                if(ssoConfig!!.formConfig!=null){
                    if(ssoConfig!!.formConfig!!.loginConfig!=null){
                        if(ssoConfig!!.formConfig!!.loginConfig!!.loginFields!=null){
                            if (!TextUtils.isEmpty(ssoConfig!!.formConfig!!.loginConfig!!.loginFields!!.briefDescription.link)) {
                                // An openNative value of 1 opens the link in WebViewActivity under
                                // the "url" extra; any other value hands it to an external viewer
                                // through ACTION_VIEW.
                                if (ssoConfig!!.formConfig!!.loginConfig!!.loginFields!!.briefDescription.openNative != 1) {
                                    val url = Uri.parse(ssoConfig!!.formConfig!!.loginConfig!!.loginFields!!.briefDescription.link)
                                    context.startActivity(Intent(Intent.ACTION_VIEW, url))

                                } else {
                                    context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", ssoConfig!!.formConfig!!.loginConfig!!.loginFields!!.briefDescription.link))

                                }
                            } else {
                                // An empty description link falls back to applySignUpFormConfig instead
                                // of opening anything.
                                applySignUpFormConfig()
                            }
                        }
                    }
                }

            }
        }

        // The sign-in/sign-up form with radio buttons routes its views by id.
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
                hideKeyboard()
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
                        if (name.isEmpty() || !isEmail(email)) {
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
                    } else if (!isPhone(mobileNumber)) {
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
                    if (name.isEmpty() || !isEmail(email)) {
                        tvEmailError!!.setVisibility(View.VISIBLE)
                    } else if (!TextUtils.isEmpty(mobileNumber) && !isPhone(mobileNumber)) {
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

            com.indiaglobal.zee.R.id.button_skip_login -> onSkipClick(this, v)
        }
    }

    /**
     * Returns an empty string when either the ssoLogin or googleConfig level of the configuration
     * is null.
     */
    private fun getGoogleClientId(): String {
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
        var labelGravity = "left"
        if (termsAndConditionsConfig != null) {
            // The span over termWord opens termsURL and the span over privacyPolicyWord opens
            // privacyURL. Each value is copied from the config field the code names here.
            termAndConditionLabel = termsAndConditionsConfig.label
            termWord = termsAndConditionsConfig.wordForPrivacy
            privacyPolicyWord = termsAndConditionsConfig.wordForTerm
            termsURL = termsAndConditionsConfig.policyUrl
            privacyURL = termsAndConditionsConfig.termsUrl
            labelGravity = termsAndConditionsConfig.getlGravity()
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
        if (labelGravity.equals("center", ignoreCase = true)) {
            facebookLoginTV?.setGravity(Gravity.CENTER)
        } else if (labelGravity.equals("right", ignoreCase = true)) {
            facebookLoginTV?.setGravity(Gravity.END)
        } else if (labelGravity.equals("left", ignoreCase = true)) {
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
        val subCategoryArray = categoryObject.optJSONArray("sub_category") ?: JSONArray()
        val categories: ArrayList<Category> = ArrayList()
        val nc = subCategoryArray.length()
        for (j in 0 until nc) {
            val subCatObj = subCategoryArray.optJSONObject(j)
            val subId = subCatObj.optString("id")
            val subName = subCatObj.optString("name")
            val icon = subCatObj.optString("icon")
            val type = subCatObj.optString("type")
            val topicArn = subCatObj.optString("topic_arn")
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

            val category = Category(subId, subName, type, icon, subSubCategory, webpage_link, topicArn)
            category.setMyFeed(ismyfeed)
            // An invisible entry is discarded together with the subtree already parsed beneath it.
            if (is_visible) categories.add(category)
        }
        return categories
    }

    /**
     * Shows the shared progress dialog while a login from the form runs, or hides it; onSuccess
     * and onVolleyError dismiss it too.
     */
    private fun loading(show: Boolean) {
        if (show) progressDialog?.show() else progressDialog?.dismiss()
    }

    /**
     * Logs in from the radio-button form through loginWithEmail, which checks the identifier and
     * password and sends the request under the shared progress dialog.
     */
    private fun loginWithCommonProgressDialog(emailOrMobile: String, password: String, skipButton: Button?) {
        loginWithEmail(emailOrMobile, password)
    }

    /**
     * Signs up from the radio-button form with the same form registration onRegisterClick sends:
     * the name goes in as first name and the user name as last name.
     */
    private fun signupWithCommonProgressDialog(email: String, password: String, name: String, userName: String, mobileNumber: String) {
        progressDialog?.setMessage("Registering...")
        progressDialog?.show()
        userEmail = email
        this.password = password
        loginType = "email"
        ssoLoginHelper?.doRegister(email, password, name, userName, referralCode, false)
    }

    /**
     * The login radio button: the action button then takes the login branch of onClick, and the
     * form is laid out for login.
     */
    private fun selectLoginType() {
        isLoginSelected = true
        applyFormConfig()
    }

    /**
     * The sign-up radio button: the action button then takes the sign-up branch of onClick, and
     * the form is laid out for sign-up.
     */
    private fun selectSignUpType() {
        isLoginSelected = false
        applySignUpFormConfig()
    }

    /*
     * Builds a single-sign-on login and sign-up screen. init reads the app's SSO design config and the
     * read-after-login feature config, binds the form views, and picks a form configuration from the
     * intent extras. It then decides whether the social sign-in row and the skip control are visible,
     * prepares the progress indicators and the per-field error-clearing listeners, and sets up Google
     * sign-in and the terms text. handleGoogleSignInTask turns a finished Google sign-in into a social
     * login request on SsoLoginHelper, and the results come back through the OnMonitorApiResult
     * callback this class implements. init must run first, because the handler uses the progress HUD
     * and helper that init creates.
     */
    /**
     * Order matters here: context and ssoConfig must be set before the views and helpers that read
     * them.
     */
    private fun init() {
        context = this
        ssoConfig = AppConfiguration.getInstance(context).design.ssoLogin
        if (ssoConfig != null)
            if (ssoConfig!!.isSsoEnable)
                referralCode = ssoConfig!!.ssoSource

        // Covers both a disabled SSO config and an enabled one with no ssoSource.
        if (!Helper.isContainValue(referralCode)) referralCode = context.packageName

        setupToolbar()

        try {
            // If any link in the chain is null, the !! throws; the catch swallows it and
            // floatingHint keeps its false default.
            floatingHint = ssoConfig?.formConfig?.loginConfig?.isFloatingHint!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This activity is passed as both the Android context and the API result listener.
        ssoLoginHelper = SsoLoginHelper(context, this)
        headerTextView = findViewById<View>(R.id.fbLoginButton) as TextView
        containerLayout = findViewById<View>(R.id.fbLoginLL) as LinearLayout
        containerLayout?.setOnClickListener(this)

        forgotView = findViewById<View>(R.id.googleLoginBT) as TextView
        logoImage = findViewById<View>(R.id.ivLogo) as ImageView
        buttonLayout?.setOnClickListener(this)
        emailEditText = findViewById<View>(com.indiaglobal.zee.R.id.et_email) as EditText
        passwordEditText = findViewById<View>(R.id.et_password) as EditText
        confirmPasswordEditText = findViewById<View>(R.id.et_repassword) as EditText
        firstNameEditText = findViewById<View>(com.indiaglobal.zee.R.id.firstNameET) as EditText
        lastNameEditText = findViewById<View>(R.id.lastNameET) as EditText
        firstNameLayout = findViewById(com.indiaglobal.zee.R.id.firstNameTIL)
        lastNameLayout = findViewById(R.id.lastNameTIL)
        userNameLayout = findViewById(com.indiaglobal.zee.R.id.loginIdTIL)
        passwordLayout = findViewById(R.id.passwordTIL)
        confirmPasswordLayout = findViewById(com.indiaglobal.zee.R.id.confirmPasswordTIL)
        errorTV = findViewById(R.id.forgotPasswordTV)
        loginButton = findViewById<View>(R.id.btn_register) as Button
        continueButton = findViewById<View>(R.id.btn_getOTP) as Button
        messageText = findViewById<View>(com.indiaglobal.zee.R.id.tagLineTV) as TextView
        briefDescriptionTV = findViewById<View>(R.id.signupTV) as TextView

        mainLayout = findViewById<View>(R.id.ll_signin_container) as LinearLayout
        confirmContainer = findViewById<View>(R.id.ll_confirm_container) as LinearLayout
        confirmationCodeEditText = findViewById<View>(R.id.et_confirmation_code) as EditText
        otpButton = findViewById<View>(R.id.btn_submit_confirm_code) as Button
        resendButton = findViewById<View>(R.id.btn_resend_confirm_code) as Button
        facebookLoginTV = findViewById<View>(R.id.tv_terms_conditions) as TextView
        termsCheckBox = findViewById<View>(R.id.termConditionCB) as CheckBox


        // An extra "screen_open" equal to "signUp" selects applySignUpFormConfig; any other value, or
        // no extras at all, selects applyFormConfig.
        if (intent!=null && intent.extras != null){
            // getString returns "feed" when the "from" key is missing.
            countryCode = intent.extras?.getString("from", "feed")!!

            if (intent.getStringExtra("screen_open") == "signUp")
                applySignUpFormConfig()
            else
                applyFormConfig()

        }else{
            applyFormConfig()
        }

        // The social row is shown only when Google and Facebook are both configured and enabled;
        // if either is off, the whole row is hidden.
        if (ssoConfig!!.googleConfig != null && ssoConfig!!.googleConfig.isStatus
                &&ssoConfig!!.facebookConfig != null && ssoConfig!!.facebookConfig.isStatus ) {
            findViewById<LinearLayout>(R.id.socialSignIn).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.socialSignIn).visibility = View.GONE
        }

        termsCheckBox?.setOnClickListener { view -> clearCheckBoxError(this, view) }

        val readAfterLoginConfig = AppConfiguration.getInstance(context)
                .platFormConfig.featuresConfig.readAfterLoginConfig

        // Without this config, both flags keep their false defaults and skipLoginConfig stays
        // null, which later keeps checkSkipLogin from running.
        if (readAfterLoginConfig != null) {
            isFormReady = readAfterLoginConfig.isStatus
            isAnimated = readAfterLoginConfig.isShowRalvoTorSignupStatus
            skipLoginConfig = readAfterLoginConfig.skipLoginConfig
        }


        if(skipLoginConfig?.isStatus==true){
            checkSkipLogin()
        }

        // The skip button is offered when either the form's own skipConfig or the read-after-login
        // skip config is enabled.
        if (ssoConfig != null && ssoConfig!!.formConfig != null) {
            if (ssoConfig!!.formConfig.skipConfig != null && ssoConfig!!.formConfig.skipConfig!!.isStatus
                    || skipLoginConfig != null && skipLoginConfig!!.isStatus) {

                // Opened from "epaper" with skipStatus and the skip config both true, the skip
                // button is hidden even though skipping is configured.
                if (countryCode == "epaper" && skipStatus && skipLoginConfig!!.isStatus)
                    findViewById<TextView>(R.id.skipButton).visibility = View.GONE
                else {
                    findViewById<TextView>(R.id.skipButton).visibility = View.VISIBLE

                    // Titles listed in the config may not be skipped
                    if (intent.getStringExtra("title_id") != null && skipLoginConfig != null && skipLoginConfig!!.isStatus && readAfterLoginConfig != null)
                        // The list is stringified and split on commas, and each piece is compared
                        // exactly with title_id. For example, "12,34" with title_id "34" hides the
                        // button, but "12, 34" yields " 34", which does not match.
                        if (readAfterLoginConfig.titlesCanNotSkip != null && readAfterLoginConfig.titlesCanNotSkip!!.isNotEmpty()) {
                            val titlesCanNotSkip = readAfterLoginConfig.titlesCanNotSkip!!.toString()
                            val titleIds = titlesCanNotSkip.split(",")
                            for (title in titleIds) {
                                if (title == intent.getStringExtra("title_id"))
                                    findViewById<TextView>(R.id.skipButton).visibility = View.GONE
                            }

                        } else {
                            findViewById<TextView>(R.id.skipButton).visibility = View.VISIBLE

                        }
                    else
                        findViewById<TextView>(R.id.skipButton).visibility = View.VISIBLE
                }

                // The listener is attached whenever this branch runs, including when the button
                // was just hidden above.
                findViewById<TextView>(R.id.skipButton).setOnClickListener { view ->
                    onSkipClick(this, view)
                }
            } else {
                findViewById<TextView>(R.id.skipButton).visibility = View.GONE
            }
        }

        // Built here, separately from the HUD below; the user can dismiss it.
        progressDialog = ProgressDialog(context)
        progressDialog!!.setCancelable(true)
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)

        // Tapping a field clears the error tied to it, so a stale message disappears once the user
        // returns to correct the input.
        emailEditText?.setOnClickListener { view -> clearLoginIdError(this, view) }
        passwordEditText?.setOnClickListener { view -> clearPasswordError(this, view) }
        confirmPasswordEditText?.setOnClickListener { view -> clearConfirmPasswordError(this, view) }
        firstNameEditText?.setOnClickListener { view -> clearMobileError(this, view) }
        lastNameEditText?.setOnClickListener { view -> clearNameError(this, view) }
        confirmationCodeEditText.setOnClickListener { view -> clearOtpError(this, view) }
        // The HUD shown while the Google social login request is in flight; the user can cancel
        // it.
        progressHud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)

        setupGoogleSignIn()
        setupTermsText()

        val bundle = intent.extras
        // With no extras, bundle is null and initActions gets null. With extras but no "action"
        // key, getInt gives 0.
        ssoLoginHelper!!.initActions(bundle?.getInt("action"))
    }

    /**
     * getResult throws ApiException when Google sign-in failed; the catch below logs it and
     * nothing else happens. A null task gives a null account and also does nothing.
     */
    private fun handleGoogleSignInTask(completedTask: Task<GoogleSignInAccount>?) {
        try {
            val account = completedTask?.getResult(ApiException::class.java)
            if (account != null) {
                val firstName = account.givenName
                val lastName = account.familyName
                val email = account.email
                // Evaluates to account.photoUrl either way. When there is no photo, an empty
                // string is sent in its place.
                val photoUri = if (account.photoUrl != null) account.photoUrl else null
                val id = account.id
                val idToken = account.idToken

                WLLog.d(logTag, firstName)
                WLLog.d(logTag, lastName)
                WLLog.d(logTag, email)
                WLLog.d(logTag, photoUri?.toString())
                WLLog.d(logTag, id)

                // Login proceeds only with a non-empty ID token; without one the method returns
                // silently. The isShowing check avoids showing the HUD twice.
                if (!idToken.isNullOrEmpty()) {
                    if (!progressHud!!.isShowing)
                        progressHud!!.show()

                    loginType = "google"
                    // The fourth argument is always empty, the provider label is "Google", and
                    // referralCode is the value settled in init.
                    ssoLoginHelper?.doSocialLogin(email, firstName, lastName, "",
                            id, idToken, photoUri?.toString() ?: "", "Google", referralCode)
                }
            }
        } catch (e: Exception) {
            // Only the localized message and the stack trace are logged; the screen gets no
            // feedback for a failed sign-in.
            Log.d(logTag, e.localizedMessage)
            e.printStackTrace()
        }

    }

    /*
     * Drives a sign-in screen that offers a form login, Facebook and Google sign-in, an OTP
     * confirmation step and a skip option, and reports results through
     * SsoLoginHelper.OnMonitorApiResult. Taps arrive in onClick, which checks the network and then
     * either starts a social sign-in or reacts to the description text. Facebook goes through
     * LoginManager and a Graph "me" request before calling ssoLoginHelper.doSocialLogin. Google goes
     * through startActivityForResult, and onActivityResult routes each returned result to the right
     * handler. Several members are force-unwrapped or lateinit, so context, ssoConfig, progressHud and
     * confirmationCodeEditText must all be set before the handlers that read them run.
     */
    /**
     * The same view as confirmationCodeEditText, which init binds and showLoginView and
     * clearOtpError read.
     */
    private lateinit var et_confirmation_code: EditText
    /**
     * Request code 0 marks Google sign-in results in onActivityResult; every other code goes to
     * the Facebook callback manager.
     */
    private val RC_SIGN_IN = 0
    private var textInputFirstName: TextInputLayout? = null
    private var textInputLastName: TextInputLayout? = null
    private var textInputPassword: TextInputLayout? = null
    private var textInputConfirmPassword: TextInputLayout? = null
    private var skipStatusFlag = false
    private var password: String = ""
    private var isSkipLoginHidden: Boolean = false

    /**
     * Returns the floatingHint flag, not a separate read-after-login value.
     */
    fun getReadAfterLogin(): Boolean {
        return floatingHint
    }

    /**
     * Returns the isAnimated flag.
     */
    fun getShowRWSignup(): Boolean {
        return isAnimated
    }

    fun getUser_email(): String {
        return userEmail
    }

    /**
     * Switches from the OTP step back to the form by hiding every OTP view and showing the input
     * fields, error text and login button; ssoConfig must be non-null here.
     */
    private fun showLoginView() {
        mainLayout?.visibility = View.VISIBLE
        confirmContainer?.visibility = View.GONE
        findViewById<ImageView>(R.id.otpVerificationIV).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.otpPosOneTIL).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.otpPosTwoTIL).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.otpPosThreeTIL).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.otpPosFourTIL).visibility = View.GONE
        findViewById<TextView>(R.id.timerTV).visibility = View.GONE
        findViewById<TextView>(R.id.resentOtpTV).visibility = View.GONE
        findViewById<Button>(R.id.btn_submit_code).visibility = View.GONE
        findViewById<TextView>(R.id.changeLoginIdTV).visibility = View.GONE
        confirmationCodeEditText.visibility = View.GONE

        findViewById<LinearLayout>(R.id.redeemCoinsLL).visibility = View.VISIBLE
        // The social sign-in row appears only when both Google and Facebook configs exist and are
        // enabled; if either is missing or off, the whole row is hidden.
        if (ssoConfig!!.googleConfig != null && ssoConfig!!.googleConfig.isStatus && ssoConfig!!.facebookConfig != null && ssoConfig!!.facebookConfig.isStatus) {
            findViewById<LinearLayout>(R.id.socialSignIn).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.socialSignIn).visibility = View.GONE
        }

        firstNameLayout?.visibility = View.VISIBLE
        lastNameLayout?.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.loginIdTIL)?.visibility = View.VISIBLE
        passwordLayout?.visibility = View.VISIBLE
        confirmPasswordLayout?.visibility = View.VISIBLE
        errorTV?.visibility = View.VISIBLE
        // The terms checkbox is shown only when checkBoxMandatory is set; otherwise its visibility
        // is left as it was.
        if (checkBoxMandatory) termsCheckBox?.visibility = View.VISIBLE
        facebookLoginTV?.visibility = View.VISIBLE
        loginButton?.visibility = View.VISIBLE

    }

    /**
     * Any exception is caught and printed, including the one from currentFocus!! when no view has
     * focus, so calling this without a focused view does nothing; flag 2 is
     * InputMethodManager.HIDE_NOT_ALWAYS.
     */
    private fun hideKeyboard() {
        try {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(currentFocus!!.windowToken, 2)
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun clearLoginIdError(activity: SsoLoginActivity, view: View?) {
        activity.emailEditText?.error = null
    }

    private fun clearPasswordError(activity: SsoLoginActivity, view: View?) {
        activity.passwordEditText?.error = null
    }

    private fun clearConfirmPasswordError(activity: SsoLoginActivity, view: View?) {
        activity.confirmPasswordEditText?.error = null
    }

    /**
     * Despite its name, this clears the error on firstNameEditText.
     */
    private fun clearMobileError(activity: SsoLoginActivity, view: View?) {
        activity.firstNameEditText?.error = null
    }

    /**
     * Despite its name, this clears the error on lastNameEditText.
     */
    private fun clearNameError(activity: SsoLoginActivity, view: View?) {
        activity.lastNameEditText?.error = null
    }

    private fun clearCheckBoxError(activity: SsoLoginActivity, view: View?) {
        activity.termsCheckBox?.error = null
    }

    private fun clearOtpError(activity: SsoLoginActivity, view: View?) {
        activity.confirmationCodeEditText.error = null
    }

    // ── Auth ──────────────────────────────────────────────────────────────────

    private fun startFacebookLogin() {
        // Login starts first, but its result only comes back later through onActivityResult, so
        // registering the callback on the next lines is in time to receive it.
        LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("email", "public_profile"))
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()?.registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onCancel() { WLLog.d(logTag, "onCancel()") }
                override fun onError(exception: FacebookException) {
                    // printStackTrace returns Unit, so the logged text ends in "kotlin.Unit"; the
                    // stack trace itself goes to standard error.
                    WLLog.d(logTag, "onError() ${exception.printStackTrace()}")
                }
                override fun onSuccess(result: LoginResult) {
                    WLLog.d(logTag, "onSuccess()")
                    val token = result.accessToken
                    val userId = token.userId
                    WLLog.d(logTag, userId)

                    // Fetches the signed-in profile with the fields requested below; the Graph
                    // callback only acts while a current access token still exists.
                    GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken()) { user, _ ->
                        if (AccessToken.getCurrentAccessToken() != null) {
                            // Without an email, no login request is sent; the configured message
                            // is shown only when Facebook login is enabled and the message is not
                            // empty.
                            if (TextUtils.isEmpty(user?.optString("email"))) {
                                val msg = AppConfiguration.getInstance().design.ssoLogin.facebookConfig.emailMandatoryMsg
                                if (AppConfiguration.getInstance().design.ssoLogin.facebookConfig.isStatus) {
                                    if (!TextUtils.isEmpty(msg)) Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show()
                                }

                            } else {
                                if (!progressHud!!.isShowing) progressHud!!.show()
                                loginType = "facebook"
                                // Sends email, first and last name, an empty fourth argument, the
                                // Facebook id, the access token, a picture URL built from the id
                                // at height 500, and the "facebook" provider tag; the progress HUD
                                // shown above stays up until the API result arrives.
                                ssoLoginHelper?.doSocialLogin(
                                    user?.optString("email"), user?.optString("first_name"),
                                    user?.optString("last_name"), "", user?.optString("id"),
                                    token.token, "https://graph.facebook.com/" +
                                            user?.optString("id") + "/picture?height=500",
                                    "facebook", referralCode)
                            }
                        }
                    }.apply {
                        parameters = Bundle().apply {
                            putString("fields", "id,name,link,email,gender,first_name,last_name")
                        }
                    }.executeAsync()
                }
            })
    }

    private fun setupGoogleSignIn() {
        // When the client id comes back empty, googleSignInClient stays null, and a tap on the
        // Google button then shows the "client id not found" toast.
        googleIdToken = getGoogleClientId()

        WLLog.d(logTag, googleIdToken)
        if (!TextUtils.isEmpty(googleIdToken)) {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleIdToken!!)
                .requestEmail().build()
            googleSignInClient = GoogleSignIn.getClient(this, gso)
        }
    }

    // ── Utility ───────────────────────────────────────────────────────────────

    fun isEmail(text: String?): Boolean {
        return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", 2).matcher(text).matches()
    }

    fun isPhone(text: String?): Boolean {
        // The length check uses the trimmed text, but the digit check uses the original text, so "
        // 9876543210" fails on its space; "9876543210" passes, and "98765-4321" fails because of
        // the dash.
        if (!TextUtils.isEmpty(text)
            && text!!.trim().length == 10) {
            return TextUtils.isDigitsOnly(text)
        }
        return false
    }

    fun getSkipStatus(): Boolean {
        return this.skipStatus
    }

    fun getOtpJsonObject(): JSONObject? {
        return otpResponse
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            // Any Google result with code 0, success or failure, goes to handleGoogleSignInTask,
            // which receives the task built from the returned data.
            handleGoogleSignInTask(GoogleSignIn.getSignedInAccountFromIntent(data))
        } else {
            callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Skipping is allowed only for "epaper" when the skip config is enabled; otherwise the skip prompt is shown.
    private fun onSkipClick(activity: SsoLoginActivity, view: View?) {
        // A null skipLoginConfig counts as disabled and shows the skip prompt; for any other
        // country code, the && stops before evaluating it.
        if (activity.countryCode == "epaper" && activity.skipLoginConfig?.isStatus == true) {
            // markSkipLogin runs only while skipStatus is still false, so repeated skips do
            // not mark it again.
            if (!activity.skipStatus) activity.markSkipLogin()
            // The "from" key here is the same string as FROM in the companion object, so callers
            // can read the skip result under that constant.
            activity.setResult(RESULT_OK, Intent().putExtra("from", "skip"))
            activity.finish()
        } else {
            activity.showSkipDialog()
        }
    }

    /*
     * Runs the SSO login screen, which handles mobile login or sign up with a one-time password, login
     * with email and password, and account confirmation with a code. init builds an SsoLoginHelper
     * that gets this activity as its result listener and passes it the "action" extra from the intent.
     * onGetOTPClick asks the helper for an OTP, for sign up or login depending on isSignUp, and the
     * reply is kept in otpResponse. onLoginClick then uses the token and mobile number from
     * otpResponse. The on...Success and on...Failure methods take the helper's replies, and a
     * successful confirmation logs in with the stored userEmail and password.
     */
    /**
     * The same views as continueButton (btn_getOTP) and emailEditText, which init binds and
     * onLoginClick, onGetOTPClick and onDoLoginFailure read.
     */
    private var getOtpButton: Button? = null
    private var usernameEditText: EditText? = null
    private var secondaryEditText: EditText? = null
    private var textInputLayout: TextInputLayout? = null
    private var infoTextView: TextView? = null
    private var titleTextView: TextView? = null
    private var isOtpSent = false
    private var loginMode: String = ""

    // true: OTP is requested for sign up, false: for login
    private var isSignUp = true


    /**
     * init must run before the button styles are applied. Any exception from the styling is
     * swallowed, so the screen still opens with default looks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sso_login)
        init()
        try {
            applyButtonStyles()

        } catch (e: Exception) {

        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_sso_login, menu)
        return true
    }

    override fun onDestroy() {
        // Stops the timer so it cannot tick against a destroyed activity.
        countDownTimer?.cancel()
        super.onDestroy()
    }




    /**
     * The OTP is read from one field when the configured inputType is "char", and otherwise from
     * four single-character fields. With no network, the Snackbar is only a notice, because the
     * checks and the request still go ahead.
     */
    fun onConfirmCodeSubmit(v: View?) {
        if (!Helper.isNetworkAvailable(context)) {
            Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_LONG).show()
        }

        if (ssoConfig?.formConfig?.signupVerificationConfig?.signupVerificationFields?.otp?.inputType == "char") {
            if (confirmationCodeEditText.text.toString().length == 0) {
                Toast.makeText(context, "Please enter valid OTP", Toast.LENGTH_SHORT).show()
                return
            }
            val code = confirmationCodeEditText.text.toString()
            // If Helper.isContainValue rejects userEmail, nothing is sent and no message is shown.
            if (Helper.isContainValue(userEmail)) {
                progressDialog?.setMessage("Confirming account...")
                progressDialog?.show()
                ssoLoginHelper?.doConfirmAccount(code, userEmail, referralCode)
            }
        } else {
            if (findViewById<TextInputEditText>(R.id.otpPosOneET).text.toString().isEmpty() || findViewById<TextInputEditText>(R.id.otpPosTwoET).text.toString().isEmpty() || findViewById<TextInputEditText>(R.id.otpPosThreeET).text.toString().isEmpty() || findViewById<TextInputEditText>(R.id.otpPosFourET).text.toString().isEmpty()) {
                Toast.makeText(context, "Please enter valid OTP", Toast.LENGTH_SHORT).show()
                return
            }
            // The four fields are joined in order, so "1", "2", "3", "4" become the code "1234".
            val code =
                findViewById<TextInputEditText>(R.id.otpPosOneET).text.toString() + findViewById<TextInputEditText>(R.id.otpPosTwoET).text.toString() + findViewById<TextInputEditText>(R.id.otpPosThreeET).text.toString() + findViewById<TextInputEditText>(R.id.otpPosFourET).text.toString()
            if (Helper.isContainValue(userEmail)) {
                progressDialog?.setMessage("Confirming account...")
                progressDialog?.show()
                ssoLoginHelper?.doConfirmAccount(code, userEmail, referralCode)
            }
        }

    }


    //ssoLoginHelper callbacks

    fun onDoConfirmationSuccess(json: JSONObject) {
        var msg: String?
        msg = json.optString("msg")
        WLLog.e(logTag, "msg- " + msg)
        AnalyticsHelper.getInstance(context).trackLoginDataEvent("sign_up", loginType)

        loginWithEmail(userEmail, password)
    }

    fun onDoConfirmFailure(_loginRegisterObj: JSONObject?) {
        // The defaults 1202 and "Error in confirming account" hold only when the object is null.
        // optInt gives 0 for a missing "code" and optString gives "" for a missing "msg".
        var msg = "Error in confirming account"
        var status = 1202
        if (null != _loginRegisterObj) {
            try {
                status = _loginRegisterObj.optInt("code")
                msg = _loginRegisterObj.optString("msg")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        // Status 1507 puts the message in red on the confirmation field and focuses it. Every
        // other status shows it in a Snackbar.
        if (status == 1507) {
            confirmationCodeEditText.error = Html.fromHtml("<font color='red'>" + msg + "</font>")
            confirmationCodeEditText.requestFocus()
        } else {
            Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show()
        }
    }

    fun onDoLoginFailure(_loginRegisterObj: JSONObject?) {
        var msg = "Error in Logging"
        var status = 1202
        if (null != _loginRegisterObj) {
            try {
                status = _loginRegisterObj.optInt("code")
                msg = _loginRegisterObj.optString("msg")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        // A configured message for the returned status replaces the server message
        if (ssoConfig?.formConfig?.loginConfig?.msgDetailsList != null) {
            val msgDetails: JSONArray = ssoConfig?.formConfig?.loginConfig?.msgDetailsList!!
            // The first entry whose status matches wins. For example, a returned code 1507 with an
            // entry {"status":1507,"msg":"X"} shows "X" in red on the username field.
            for (count in 0 until msgDetails.length()) {
                if (msgDetails.getJSONObject(count).optInt("status") == status) {
                    msg = msgDetails.getJSONObject(count).optString("msg")
                    break
                }
            }
        }
        if (status == 1507) {
            emailEditText?.error = Html.fromHtml("<font color='red'>" + msg + "</font>")
            emailEditText?.requestFocus()
        } else {
            Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Checks run in order: empty input, then isPhone, then a length of exactly 10 characters after
     * trimming the ends.
     */
    fun onGetOTPClick(view: View?) {
        hideKeyboard()
        val phone = emailEditText!!.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            showError(getString(R.string.please_enter_your_phone_number))
            return
        }
        if (isPhone(phone)) {
            if (phone.length == 10) {
                // The previous response is cleared before the request, so a stale token cannot be
                // used for login while a new OTP is pending.
                otpResponse = null
                progressDialog?.setMessage("Sending OTP")
                progressDialog?.show()
                if (isSignUp) {
                    ssoLoginHelper?.generateSignUpnOtp(phone, referralCode)
                } else {
                    ssoLoginHelper?.generateLoginOtp(phone, referralCode)
                }
            } else {
                showError(getString(R.string.please_enter_your_valid_number))
            }
        } else {
            showError(getString(R.string.please_enter_your_valid_number))
        }
    }

    fun onLoginClick(view: View?) {
        hideKeyboard()
        // A visible OTP button means mobile login with OTP, otherwise login with email and password
        if (continueButton!!.visibility == View.VISIBLE) {
            val otp = passwordEditText!!.text.toString().trim()
            if (TextUtils.isEmpty(emailEditText?.text.toString().trim { it <= ' ' })) {
                showError(getString(R.string.please_enter_your_phone_number))
                return
            }
            if (TextUtils.isEmpty(otp)) {
                showError(getString(R.string.please_enter_otp))
                return
            }
            // Login needs a stored OTP response whose "status" is true. The token and mobile
            // number sent come from that response, not from the input field, and the typed OTP
            // goes with them. Without such a response, an invalid-OTP Snackbar is shown.
            if (otpResponse != null && otpResponse!!.optBoolean("status")) {
                val token = otpResponse!!.optString("token")
                val mobileNumber = otpResponse!!.optString("mobile_number")
                progressDialog?.setMessage("Logging in...")
                progressDialog?.show()
                // Set before the request, so a later sign-up analytics event is tagged "mobile".
                loginType = "mobile"
                ssoLoginHelper?.doLogin(mobileNumber, token, referralCode, passwordEditText!!.text.toString().trim(), true)
                return
            }
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_your_valid_otp), Snackbar.LENGTH_LONG).show()
            return
        }
        // Email login trims every character up to and including space from both ends of the
        // username and password.
        loginWithEmail(emailEditText?.text.toString().trim { it <= ' ' }, passwordEditText?.text.toString().trim { it <= ' ' })
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow acts the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /*
     * Handles the register button of an SSO sign-up screen and picks one of two paths from the screen
     * state. When the continue button is showing, it checks the phone number, the typed OTP and the
     * terms box, then registers with the token and mobile number kept in otpResponse from an earlier
     * OTP reply. Otherwise it checks the name, the email or mobile, the password against a configured
     * or default pattern, the password confirmation, the network and the terms box, in that order. It
     * then sends a register or send-OTP request through ssoLoginHelper while a progress dialog shows.
     * Each check stops at its first failure.
     */
    private var isLastNameRequired: Boolean = false

    /**
     * Returns early after the first failed check. That field gets a red error and focus, and
     * fields that passed have their error cleared.
     */
    fun onRegisterClick(view: View?) {

        hideKeyboard()
        // When autoHintEnabled is false, none of the checks below run and the click is handed to
        // onLoginClick.
        if (autoHintEnabled) {
            // A visible continue button means an OTP has been requested, so the fields now hold a
            // phone number and an OTP instead of an email and a password.
            if (continueButton!!.visibility == View.VISIBLE) {
                val OTPStr = passwordEditText!!.text.toString().trim()
                val email = emailEditText?.text.toString().trim()

                if (TextUtils.isEmpty(email)) {
                    showMessage(getString(R.string.please_enter_your_phone_number))
                    return
                } else if (TextUtils.isEmpty(OTPStr)) {
                    showMessage(getString(R.string.please_enter_otp))
                    return
                } else if (checkBoxMandatory) {
                    if (!termsCheckBox?.isChecked!!) {
                        termsCheckBox?.error = Html.fromHtml("<font color='red'>" + "$" + "</font>")
                        termsCheckBox?.requestFocus()
                        Snackbar.make(
                            findViewById(android.R.id.content),
                            "Please accept the terms and conditions.",
                            Snackbar.LENGTH_LONG
                        ).show()
                        return
                    }
                }
                // optBoolean gives false for a missing "status" key, and a null otpResponse fails
                // the first test. Both cases show the invalid-OTP snackbar instead of registering.
                if (otpResponse != null && otpResponse!!.optBoolean("status")) {
                    val otpStr = otpResponse!!.optString("token")
                    val userName = otpResponse!!.optString("mobile_number")

                    progressDialog?.setMessage("Registering...")
                    progressDialog?.show()
                    loginType = "mobile"

                    // Passes the server's mobile number and token plus the typed OTP, with empty
                    // last-name text. The final true marks this as the OTP path, while the email
                    // path below passes false.
                    ssoLoginHelper?.doRegister(userName, otpStr, OTPStr, "", referralCode, true)
                } else {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        getString(R.string.please_enter_your_valid_otp),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            } else { //sendOtp
                // Send-OTP path. The checks run name, username, password, confirmation, network,
                // then terms, so the earliest bad field is the one reported.
                val email = emailEditText?.text.toString().trim()
                val password = passwordEditText?.text.toString().trim()

                val confirmPassword = confirmPasswordEditText?.text.toString().trim()
                val sUserFirstName = firstNameEditText?.text.toString().trim()
                val sUserLastName = lastNameEditText?.text.toString().trim()

                // Name checks apply only when the config flags ask for them. An empty required
                // value sets the layout error and stops here.
                if (isNameRequired && sUserFirstName.isEmpty()) {

                    firstNameLayout?.error =
                        Html.fromHtml("<font color='red'>" + "Enter first Name" + "</font>")
                    firstNameLayout?.requestFocus()
                    return
                } else firstNameLayout?.error = null
                if (isLastNameRequired && sUserLastName.isEmpty()) {
                    lastNameLayout?.error =
                        Html.fromHtml("<font color='red'>" + "Enter Last Name" + "</font>")
                    lastNameLayout?.requestFocus()
                    return
                } else lastNameLayout?.error = null
                // When both modes are allowed, the value passes if it is either a valid email or a
                // valid mobile number. When only one mode is on, only that kind passes. When
                // neither is on, no format check runs.
                if (emailLoginAllowed && isMobileMode) {
                    if (!ssoLoginHelper?.validEmail(email)!! && !ssoLoginHelper?.isValidMobile(email)!!) {
                        userNameLayout?.error =
                            Html.fromHtml("<font color='red'>" + "Invalid email/mobile " + "</font>")
                        userNameLayout?.requestFocus()
                        return
                    }
                } else if (emailLoginAllowed) {
                    if (!ssoLoginHelper?.validEmail(email)!!) {
                        userNameLayout?.error =
                            Html.fromHtml("<font color='red'>" + "Invalid email " + "</font>")
                        userNameLayout?.requestFocus()
                        return
                    }
                } else if (isMobileMode) {
                    if (!ssoLoginHelper?.isValidMobile(email)!!) {
                        userNameLayout?.error =
                            Html.fromHtml("<font color='red'>" + "Invalid mobile " + "</font>")
                        userNameLayout?.requestFocus()
                        return
                    }
                }
                userNameLayout?.error = null
                // Uses the configured password regex if it is non-null and non-empty. The default
                // needs 8 to 16 characters with no whitespace and at least one digit, lowercase
                // letter, uppercase letter and listed symbol. For example, "Abcdef1@" passes,
                // while "abcdef1@" fails because it has no uppercase letter.
                val regex = if (ssoConfig!!.formConfig!!.signupConfig.ssoFields.password.regex != null && (ssoConfig!!.formConfig!!.signupConfig.ssoFields.password.regex.isNotEmpty())) {
                    ssoConfig!!.formConfig!!.signupConfig.ssoFields.password.regex
                } else "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$*%^&\\-+=()])(?=\\S+\$).{8,16}\$"
                // The error text falls back the same way as the regex, so a configured regex
                // without a configured message still shows the default wording.
                val errorMessage =
                    if (ssoConfig!!.formConfig!!.signupConfig.ssoFields.password.errorMessage != null
                        && ssoConfig!!.formConfig!!.signupConfig.ssoFields.password.errorMessage.isNotEmpty()
                    ) ssoConfig!!.formConfig!!.signupConfig.ssoFields.password.errorMessage
                    else "Use 8-16 characters with a mix of letters, one uppercase, numbers & special characters."
                val pattern: Pattern =
                    Pattern.compile(regex, Pattern.MULTILINE)
                // matches() must cover the whole input, not just a substring. MULTILINE only
                // changes how ^ and $ behave at line breaks.
                val matches = pattern.matcher(password).matches()
                if (!matches) {
                    passwordLayout?.error =
                        Html.fromHtml("<font color='red'>" + errorMessage + "</font>")
                    passwordLayout?.requestFocus()
                    return
                } else {
                    passwordLayout?.error = null
                }

                if (confirmPasswordEnabled) {
                    // A confirmation that differs from the password gives "Passwords must match",
                    // even when it is empty. "Confirm password" appears only when both values are
                    // empty.
                    if (confirmPassword.isEmpty() || confirmPassword != password) {
                        val error =
                            if (confirmPassword != password) "Passwords must match" else "Confirm password"
                        confirmPasswordLayout?.error =
                            Html.fromHtml("<font color='red'>$error</font>")
                        confirmPasswordLayout?.requestFocus()
                        return
                    }
                }
                // Cleared on every pass that gets here, so an error left from an earlier attempt
                // goes away even when confirmation is disabled.
                confirmPasswordLayout?.error = null

                // The network check comes before the terms check, so offline users see only the
                // connection snackbar.
                if (!Helper.isNetworkAvailable(context)) {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "No Internet Connection",
                        Snackbar.LENGTH_LONG
                    ).show()
                    return
                } else if (checkBoxMandatory) {
                    if (!termsCheckBox?.isChecked!!) {
                        termsCheckBox?.error = Html.fromHtml("<font color='red'>" + "$" + "</font>")
                        termsCheckBox?.requestFocus()
                        Snackbar.make(
                            findViewById(android.R.id.content),
                            "Please accept the terms and conditions.",
                            Snackbar.LENGTH_LONG
                        ).show()
                        return
                    }
                }

                // The shared dialog is dismissed before it gets a new message and is shown again,
                // so a dialog from a previous request is not left stacked under this one.
                progressDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }

                // Copies the checked values into the activity's fields, apart from the local
                // values passed to the request below.
                userEmail = email
                this.password = password

                // The clicked view's id decides the label. btn_register shows "Registering...".
                // Any other view is treated as a send or resend: a running countdown is cancelled
                // and its timer text cleared before "Sending OTP" shows.
                if (view!!.id == R.id.btn_register) progressDialog?.setMessage("Registering...") else {
                    if (countDownTimer != null) {
                        val timerTextView: TextView = findViewById(R.id.timerTV)
                        timerTextView.text = ""
                        countDownTimer!!.cancel()
                    }
                    progressDialog?.setMessage("Sending OTP")
                }
                progressDialog?.show()
                // Set to "email" on this path even when the username is a mobile number. The OTP
                // path sets "mobile" instead.
                loginType = "email"
                // The false flag marks the email path, and the two name values go in the third and
                // fourth places.
                ssoLoginHelper?.doRegister(email, password, sUserFirstName, sUserLastName, referralCode, false)
            }
        } else onLoginClick(view)
    }

    /*
     * Receives the results of the network calls that SsoLoginHelper makes for the single sign-on login
     * flow and drives the screen from them. Each success is routed by its request tag to a matching
     * handler, and any error falls back to a generic error display. Both callbacks dismiss the shared
     * progress dialog first, so a request that returns either way ends the wait. The screen also moves
     * focus through a four-box one-time-code entry, opens the forgot-password screen only when online,
     * and splits slash-separated hint text.
     */
    var isReadAfterLogin = false
    var isShowRWSignup = false

    /**
     * Dismisses the dialog before dispatching, so a handler that opens a new dialog does not have
     * it closed right away.
     */
    override fun onSuccess(jsonObject: JSONObject?, tag: String?) {
        // The dialog is dismissed only when it exists and is still showing, so a request that
        // returns with no dialog up does nothing here.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
        // A tag not listed below, such as SUGGEST_CARD_REQ_TAG, gets only the dialog dismissal and
        // no handler.
        when (tag) {
            // OTP login and OTP signup share one handler, and the response is non-null asserted
            // before it is passed on.
            OTP_LOGIN_VOLLEY_REQ_TAG, OTP_SIGNUP_VOLLEY_REQ_TAG -> {
                handleOtpResponse(jsonObject!!)
            }

            LOGIN_VOLLEY_REQ_TAG -> {
                handleLoginResponse(jsonObject)
            }

            CONFIRM_VOLLEY_REQ_TAG -> {
                handleConfirmationResponse(jsonObject)
            }

            SOCIAL_LOGIN_VOLLEY_REQ_TAG -> {
                handleSocialLoginResponse(jsonObject)
                WLLog.d(logTag, jsonObject.toString())
            }

            // The register tag is routed to the resend handler.
            REGISTER_VOLLEY_REQ_TAG -> {
                handleResendResponse(jsonObject)

            }
        }
    }

    /**
     * Every failure ends the same way whatever its tag: the dialog and the HUD are closed and
     * showError gets null.
     */
    override fun onVolleyError(volleyError: VolleyError?, tag: String?) {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
        if (progressHud?.isShowing == true) {
            progressHud?.dismiss()
        }
        showError(null)
    }

    /**
     * Checks connectivity before navigating, so the forgot-password screen opens only when a
     * network is available.
     */
    fun showForgotPwdDialog(view: View?) {
        if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
        } else {
            startActivity(Intent(this, SsoForgotPasswordActivity::class.java))
        }
    }

    fun onResendCode(view: View?) {
    }



    /**
     * For "Email/Phone", returnPos 0 gives "Email" and any other value gives "Phone". For "Email"
     * with returnPos 1, there is no second part, so the index error is caught and the whole text
     * comes back.
     */
    fun splitHint(text: String, returnPos:Int):String{
        return try {
            val parts = text.split("/")
            if (returnPos==0) parts[0] else parts[1]
        }catch (ex:Exception){
            text
        }
    }

    /**
     * Chains the four one-character code boxes. Filling a box moves focus forward, and clearing
     * one moves it back. The first box never moves back and the fourth never moves forward.
     */
    inner class GenericTextWatcher(private val view: View) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            val text = editable.toString()
            when (view.id) {
                // The check is for length exactly 1, so pasting several characters into a box does
                // not advance focus.
                R.id.otpPosOneET -> if (text.length == 1) findViewById<TextInputEditText>(R.id.otpPosTwoET).requestFocus()
                R.id.otpPosTwoET -> if (text.length == 1) findViewById<TextInputEditText>(R.id.otpPosThreeET).requestFocus() else if (text.isEmpty()) findViewById<TextInputEditText>(
                    R.id.otpPosOneET
                ).requestFocus()

                R.id.otpPosThreeET -> if (text.length == 1) findViewById<TextInputEditText>(R.id.otpPosFourET).requestFocus() else if (text.isEmpty()) findViewById<TextInputEditText>(
                    R.id.otpPosTwoET
                ).requestFocus()

                R.id.otpPosFourET -> if (text.isEmpty()) findViewById<TextInputEditText>(R.id.otpPosThreeET).requestFocus()
            }
        }
    }

    /**
     * Checks only that all four code boxes are non-empty. When they are, it logs; otherwise it
     * shows a toast asking for a valid code.
     */
    fun updatePassword(view: View) {
        if(findViewById<TextInputEditText>(R.id.otpPosOneET).text.toString().isNotEmpty() && findViewById<TextInputEditText>(R.id.otpPosTwoET).text.toString().isNotEmpty() && findViewById<TextInputEditText>(R.id.otpPosThreeET).text.toString().isNotEmpty()&& findViewById<TextInputEditText>(R.id.otpPosFourET).text.toString().isNotEmpty())
            WLLog.d("LOG_TAG","OTP entered")
        else Toast.makeText(context,"Please enter valid OTP",Toast.LENGTH_SHORT).show()
    }
}
