/*
 * Drives a sign-in screen that offers a form login, Facebook and Google sign-in, an OTP
 * confirmation step and a skip option, and reports results through
 * SsoLoginHelper.OnMonitorApiResult. Taps arrive in onClick, which checks the network and then
 * either starts a social sign-in or reacts to the description text. Facebook goes through
 * LoginManager and a Graph "me" request before calling ssoLoginHelper.doSocialLogin. Google goes
 * through startActivityForResult, and onActivityResult routes each returned result to the right
 * handler. Several members are force-unwrapped or lateinit, so context, ssoConfig, progressHud and
 * et_confirmation_code must all be set before the handlers that read them run.
 */
package com.ralvotor.whitelabel.ssologin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.kaopiz.kprogresshud.KProgressHUD
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.commonActivites.WebViewActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.SkipLoginConfig
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import java.util.Arrays
import java.util.regex.Pattern
import org.json.JSONObject

class SsoLoginActivity : BaseActivity(), View.OnClickListener, SsoLoginHelper.OnMonitorApiResult {

    private val logTag = "EPaperLogTAG"
    private var callbackManager: CallbackManager? = null
    private var loginButton: Button? = null
    private var facebookLoginTV: TextView? = null
    private var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var confirmPasswordEditText: EditText? = null
    private var lastNameEditText: EditText? = null
    private var firstNameEditText: EditText? = null
    /**
     * Lateinit, so showLoginView and clearOtpError throw if they run before this field is
     * assigned.
     */
    private lateinit var et_confirmation_code: EditText
    private var briefDescriptionTV: TextView? = null
    private var progressHud: KProgressHUD? = null
    private var ssoLoginHelper: SsoLoginHelper? = null
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Request code 0 marks Google sign-in results in onActivityResult; every other code goes to
     * the Facebook callback manager.
     */
    private val RC_SIGN_IN = 0
    private var googleIdToken: String? = null
    private var mainLayout: LinearLayout? = null
    private var confirmContainer: LinearLayout? = null
    private var textInputFirstName: TextInputLayout? = null
    private var textInputLastName: TextInputLayout? = null
    private var textInputPassword: TextInputLayout? = null
    private var textInputConfirmPassword: TextInputLayout? = null
    private var errorTV: TextView? = null
    /**
     * Lateinit and used as the Context for toasts, network checks and Facebook login, so it must
     * be assigned before any click is handled.
     */
    private lateinit var context: SsoLoginActivity

    private var otpResponse: JSONObject? = null
    private var containerLayout: LinearLayout? = null
    /**
     * Anyone can read this value, but only this class can set it; onSkipClick force-unwraps its
     * isStatus when countryCode is "epaper".
     */
    var skipLoginConfig: SkipLoginConfig? = null
        private set
    private var skipStatusFlag = false
    private var forgotView: TextView? = null
    private var logoImage: ImageView? = null
    private var loginType: String? = null
    private var emailLoginAllowed = false
    private var isMobileMode = false
    private var isNameRequired = false
    private var facebookConnected = false
    private var confirmPasswordEnabled = false

    private var checkBoxMandatory = true
    /**
     * Passed unchanged as the last argument of doSocialLogin on Facebook sign-in.
     */
    private var referralCode: String? = ""
    private var password = ""

    private var isAnimated: Boolean = false
    private var userEmail: String = ""
    private var floatingHint: Boolean = false
    private var termsCheckBox: CheckBox? = null
    private var ssoConfig: SsoLogin? = null
    private var countryCode = ""
    private var autoHintEnabled = true
    private var isFirstRun = true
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
        et_confirmation_code.visibility = View.GONE

        findViewById<LinearLayout>(R.id.redeemCoinsLL).visibility = View.VISIBLE
        // The social sign-in row appears only when both Google and Facebook configs exist and are
        // enabled; if either is missing or off, the whole row is hidden.
        if (ssoConfig!!.googleConfig != null && ssoConfig!!.googleConfig.isStatus && ssoConfig!!.facebookConfig != null && ssoConfig!!.facebookConfig.isStatus) {
            findViewById<LinearLayout>(R.id.socialSignIn).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.socialSignIn).visibility = View.GONE
        }

        textInputFirstName?.visibility = View.VISIBLE
        textInputLastName?.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.loginIdTIL)?.visibility = View.VISIBLE
        textInputPassword?.visibility = View.VISIBLE
        textInputConfirmPassword?.visibility = View.VISIBLE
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
        activity.et_confirmation_code.error = null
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
        googleIdToken = getGoogleClientId2()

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
        return this.skipStatusFlag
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

    override fun onClick(v: View?) {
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
                                // An empty description link falls back to applyFormConfig2 instead
                                // of opening anything.
                                applyFormConfig2()
                            }
                        }
                    }
                }

            }
        }
    }

    // Skipping is allowed only for "epaper" when the skip config is enabled; otherwise the skip prompt is shown.
    private fun onSkipClick(activity: SsoLoginActivity, view: View?) {
        // The !! throws when countryCode is "epaper" and skipLoginConfig is null; for any other
        // country code, the && stops before evaluating it.
        if (activity.countryCode == "epaper" && activity.skipLoginConfig?.isStatus!!) {
            // markSkipLogin runs only while skipStatusFlag is still false, so repeated skips do
            // not mark it again.
            if (!activity.skipStatusFlag) activity.markSkipLogin()
            // The "from" key here is the same string as FROM in the companion object, so callers
            // can read the skip result under that constant.
            activity.setResult(RESULT_OK, Intent().putExtra("from", "skip"))
            activity.finish()
        } else {
            activity.showSkipDialog()
        }
    }

    companion object {

        /**
         * Holds "OnActionForSsoLogin", exposed for other classes to use; nothing in this class
         * reads it.
         */
        val ACTION_ON_LOGIN: String = "OnActionForSsoLogin"
        val FROM: String = "from"
    }
}
