/*
 * Runs the single-sign-on login screen. It checks an email or mobile identifier and a password,
 * passes them to SsoLoginHelper, and reads the JSON replies by their "status" flag, sending them
 * either to success handlers or to toasts built from the "error" object. After login,
 * loadCategoryMenu can fetch categories and show a feed-selection dialog before the home screen
 * opens. The handlers share context, progressDialog, progressHud and ssoLoginHelper, so these must
 * be set before any of them runs.
 */
package com.ralvotor.whitelabel.ssologin

import android.app.ProgressDialog
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Response
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.kaopiz.kprogresshud.KProgressHUD
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.SkipLoginConfig
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.network.NetworkUtil
import com.ralvotor.whitelabel.other.utilities.SelectUserFeedClass

import java.util.ArrayList

import org.json.JSONObject

/**
 * Also implements SsoLoginHelper.OnMonitorApiResult, so the helper can report its results to this
 * screen.
 */
class SsoLoginActivity : BaseActivity(), View.OnClickListener, SsoLoginHelper.OnMonitorApiResult {
    private var googleSignInClient: GoogleSignInClient? = null
    private var ssoLoginHelper: SsoLoginHelper? = null
    private var autoHintEnabled: Boolean = true

    private var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var confirmPasswordEditText: EditText? = null
    private var lastNameEditText: EditText? = null
    private var firstNameEditText: EditText? = null
    private var resendButton: Button? = null
    private var countryCode = ""
    private var loginButton: Button? = null
    private lateinit var confirmationCodeEditText: EditText
    private var continueButton: Button? = null
    private var otpButton: Button? = null
    private var progressDialog: ProgressDialog? = null
    private var forgotView: TextView? = null
    private var facebookLoginTV:TextView?=null
    private var briefDescriptionTV:TextView?=null
    private var headerTextView:TextView?=null
    private var containerLayout: LinearLayout? = null
    private var buttonLayout: LinearLayout? = null
    private var mainLayout: LinearLayout? = null
    private var confirmContainer:LinearLayout?= null
    private var messageText: TextView? = null
    private var errorTV: TextView? = null
    /**
     * emailLoginAllowed and isMobileMode together decide which identifier format loginWithEmail
     * accepts; when both are false, no format check is made.
     */
    private var emailLoginAllowed:Boolean = false
    private var isMobileMode:Boolean = false
    private var isNameRequired:Boolean = false

    private var callbackManager: CallbackManager? = null
    private var countDownTimer: CountDownTimer? = null
    private var progressHud: KProgressHUD? = null
    private var fromActivity: String = ""
    private var isFormReady: Boolean = false
    private var isAnimated: Boolean = true
    private var logoImage: ImageView? = null

    /**
     * Holds the last successful OTP reply, set only by handleOtpResponse.
     */
    private var otpResponse: JSONObject? = null
    private var skipLoginConfig: SkipLoginConfig? = null
    private var firstNameLayout:TextInputLayout? = null
    private var lastNameLayout:TextInputLayout?=null
    private var passwordLayout:TextInputLayout?=null
    private var userNameLayout:TextInputLayout?=null
    private var facebookConnected:Boolean = false;
    private var confirmPasswordEnabled:Boolean = false
    private var checkBoxMandatory:Boolean = true
    private var confirmPasswordLayout:TextInputLayout?=null
    private var isFirstRun:Boolean= true
    private var skipStatus:Boolean = false
    private var termsCheckBox:CheckBox?=null
    private var referralCode:String? =""
    private var ssoConfig: SsoLogin? = null
    private var floatingHint = true
    private val signInRequestCode = 1001
    /**
     * Assigned after construction; every handler that shows a toast or checks the network reads
     * it, so touching it before assignment throws.
     */
    private lateinit var context: SsoLoginActivity
    private val logTag: String = SsoLoginActivity::class.java.simpleName
    private var loginType: String? = ""
    private var loginInfo: String? = ""
    /**
     * Stores the identifier from the most recent email login attempt, written just before the
     * request is sent.
     */
    private var userEmail: String = ""
    /**
     * Filled through parseCategory in loadCategoryMenu and handed to SelectUserFeedClass for the
     * feed dialog.
     */
    private var categories: ArrayList<Category> = ArrayList()
    companion object {

        // Keys used to pass extras to this activity.
        val ACTION_ON_LOGIN = "action_on_login"
        val FROM = "from"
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
                        sufc.setInterface(object : SelectUserFeedClass.OnCategoryListener {
                            override fun onCategoryResponse() {
                                Helper.openHomeActivity(this@SsoLoginActivity)
                                Toast.makeText(context, "Category Updated Successfully", Toast.LENGTH_SHORT).show()
                            }
                        })
                        // On this path the home screen opens only from onCategoryResponse, so it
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

    /**
     * Shares handleLoginResponse2 with the social login path, so both treat a successful reply the
     * same way. Failures go to onDoLoginFailure, with null when no "error" key exists.
     */
    private fun handleLoginResponse(response: JSONObject?) {
        if(response == null){
            showError(null)
        }else {
            WLLog.e(logTag, "response- $response")
            if (response.has("status") && response.getBoolean("status")) {
                handleLoginResponse2(response)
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
                handleLoginResponse2(response)
            }else{
                onDoLoginFailure(if(response.has("error")) response.optJSONObject("error") else null)
            }
        }

    }
}
