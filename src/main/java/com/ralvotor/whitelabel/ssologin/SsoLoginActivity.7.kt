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
package com.ralvotor.whitelabel.ssologin

import android.app.ProgressDialog
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputLayout
import com.kaopiz.kprogresshud.KProgressHUD
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.SkipLoginConfig
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog

/**
 * Serves as the click listener for its own views and as the result listener handed to
 * SsoLoginHelper in init.
 */
class SsoLoginActivity : BaseActivity(), View.OnClickListener, SsoLoginHelper.OnMonitorApiResult {

    private var loginButton: Button? = null
    private var continueButton: Button? = null
    private var otpButton: Button? = null
    private var resendButton: Button? = null
    private var facebookLoginTV: TextView? = null
    private var progressDialog: ProgressDialog? = null

    private var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var confirmPasswordEditText: EditText? = null
    private var lastNameEditText: EditText? = null
    private var firstNameEditText: EditText? = null
    private lateinit var confirmationCodeEditText: EditText
    private var messageText: TextView? = null
    private var errorTV: TextView? = null
    private var briefDescriptionTV: TextView? = null
    private var ssoLoginHelper: SsoLoginHelper? = null
    private var mainLayout: LinearLayout? = null
    private var confirmContainer: LinearLayout? = null

    private var firstNameLayout: TextInputLayout? = null
    private var lastNameLayout: TextInputLayout? = null
    private var userNameLayout: TextInputLayout? = null
    private var passwordLayout: TextInputLayout? = null
    private var confirmPasswordLayout: TextInputLayout? = null

    private var progressHud: KProgressHUD? = null
    /**
     * Copied from the read-after-login config's status flag, and stays false when that config is
     * absent.
     */
    private var isFormReady: Boolean = false
    private var isAnimated: Boolean = false

    private var containerLayout: LinearLayout? = null
    private var buttonLayout: LinearLayout? = null
    private var headerTextView: TextView? = null
    private var forgotView: TextView? = null
    private var logoImage: ImageView? = null
    private var termsCheckBox: CheckBox? = null

    private var skipLoginConfig: SkipLoginConfig? = null
    private var ssoConfig: SsoLogin? = null

    /**
     * Starts empty and becomes ssoSource only when SSO is enabled; otherwise init falls back to
     * the package name.
     */
    private var referralCode: String? = ""
    /**
     * Assigned to this at the top of init, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: SsoLoginActivity
    /**
     * Actually holds the "from" intent extra, which defaults to "feed"; init compares it against
     * "epaper" when deciding whether to hide the skip button.
     */
    private var countryCode: String = ""
    private var autoHintEnabled: Boolean = true
    private val requestCode: Int
    private val logTag: String
    /**
     * Stays false unless every link of the login config chain is non-null and the flag is set.
     */
    private var floatingHint: Boolean = false
    /**
     * Set to "google" just before the Google social login request is sent.
     */
    private var loginType: String? = null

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


        // An extra "screen_open" equal to "signUp" selects applyFormConfig2; any other value, or
        // no extras at all, selects applyFormConfig.
        if (intent!=null && intent.extras != null){
            // getString returns "feed" when the "from" key is missing.
            countryCode = intent.extras?.getString("from", "feed")!!

            if (intent.getStringExtra("screen_open") == "signUp")
                applyFormConfig2()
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

        termsCheckBox?.setOnClickListener { view -> clearCheckBoxError(view) }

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
                    onSkipClick(view)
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
        emailEditText?.setOnClickListener { view -> clearLoginIdError(view) }
        passwordEditText?.setOnClickListener { view -> clearPasswordError(view) }
        confirmPasswordEditText?.setOnClickListener { view -> clearConfirmPasswordError(view) }
        firstNameEditText?.setOnClickListener { view -> clearNameError(view) }
        lastNameEditText?.setOnClickListener { view -> clearMobileError(view) }
        confirmationCodeEditText.setOnClickListener { view -> clearOtpError(view) }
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
                // Evaluates to account.photoUrl either way. When there is no photo,
                // photoUri.toString() later passes the text "null", because Kotlin's toString on a
                // null reference returns that string.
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
                            id, idToken, photoUri.toString(), "Google", referralCode)
                }
            }
        } catch (e: Exception) {
            // Only the localized message and the stack trace are logged; the screen gets no
            // feedback for a failed sign-in.
            Log.d(logTag, e.localizedMessage)
            e.printStackTrace()
        }

    }

}
