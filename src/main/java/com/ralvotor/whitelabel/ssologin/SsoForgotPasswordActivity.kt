/*
 * Runs a two-step password reset. First the user enters a login id, which is checked against email
 * and/or mobile rules from the app configuration and sent through SsoLoginHelper. Then an OTP and
 * a new password are collected and submitted for the update. Replies come back through the
 * OnMonitorApiResult callbacks, which route by request tag to handlers that either move to the
 * next step or show an error. Steps are switched only by changing the visibility of views in one
 * layout. loginId is shared state: requestPassword sets it and updatePassword reuses it, so a
 * first step must run before the second can send anything.
 */
package com.ralvotor.whitelabel.ssologin

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.android.volley.VolleyError
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.indiaglobal.zee.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.SsoFields
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog

import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity passes itself as the listener to SsoLoginHelper, so every network result returns
 * through onSuccess or onVolleyError on this instance.
 */
class SsoForgotPasswordActivity : BaseActivity(),SsoLoginHelper.OnMonitorApiResult {
    private lateinit var emailView: TextView
    private lateinit var codeInput: EditText
    private lateinit var repasswordView: TextView
    private lateinit var passwordView: TextView

    /**
     * Set on every requestPassword attempt before validation, so it holds the last value typed.
     * updatePassword only checks that it is not empty.
     */
    private  var loginId: String = ""

    /**
     * Both config sections stay null when the configuration chain has no such section, or when
     * reading it throws inside initViews.
     */
    private var forgotPasswordFields: SsoFields? = null
    private var otpFields: SsoFields? = null
    private var ssoLogin: SsoLogin? = null
    /**
     * Sent with both requests. It comes from the SSO config when SSO is enabled, otherwise it
     * falls back to the app package name.
     */
    private var ssoSource=""
    private lateinit var ssoLoginHelper:SsoLoginHelper
     /**
      * requestPassword overwrites these from the userName config, when there is one, on every
      * call. Together they choose which format checks the login id must pass.
      */
     var shouldValidateEmail = true
     var shouldValidateMobile = false

    private lateinit var submitButton: Button
    private lateinit var submitCodeButton: Button
    private lateinit var resendOtpButton: Button
    private lateinit var codeMessageView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var context: Context

    private val logTag: String = SsoForgotPasswordActivity::class.java.simpleName



    /**
     * Must run after setContentView, because it looks up the views, and before any step method,
     * which relies on the lateinit views and the helper created here.
     */
    private fun initViews() {
        context = this
        ssoLoginHelper= SsoLoginHelper(this,this)

        val mAppConfiguration = AppConfiguration.getInstance(this)
        ssoLogin = mAppConfiguration.design.ssoLogin
        ssoLogin?.let {
            if (it.isSsoEnable) {
                ssoSource = it.ssoSource!!
            }
        }

        // Reached when SSO is disabled, or when the source is empty by Helper.isContainValue's
        // test. The package name then identifies the caller.
        if (!Helper.isContainValue(ssoSource))
            ssoSource = context.packageName

        // Any exception while walking the config is swallowed, leaving the field null.
        try {
            forgotPasswordFields =ssoLogin?.formConfig?.forgotPasswordConfig?.forgotPasswordFields
        } catch (e: Exception) { }
        try {
            otpFields =ssoLogin?.formConfig?.forgotPasswordOtpConfig?.forgotPasswordOtpFields
        } catch (e: Exception) { }

        setupToolbar()
        emailView =  findViewById(R.id.et_email)
        codeInput = findViewById(R.id.et_code)
        passwordView = findViewById(R.id.et_password)
        repasswordView = findViewById(R.id.et_repassword)
        progressBar = findViewById(R.id.pbProgressFull)
        submitButton = findViewById(R.id.btn_submit)
        submitCodeButton = findViewById(R.id.btn_submit_code)
        codeMessageView = findViewById(R.id.tv_code_message)
        resendOtpButton = findViewById(R.id.btn_resend_otp)

        // The OTP length from config caps the typed characters. For example, a length of 6
        // installs LengthFilter(6), while a length of 0 skips the filter and leaves input
        // unlimited.
        if (otpFields!=null) {
            val length: Int = otpFields?.otp?.length ?: 0
            val FilterArray = arrayOfNulls<InputFilter>(1)
            FilterArray[0] = InputFilter.LengthFilter(length)
            if (length > 0)
            codeInput?.filters=FilterArray
            // Only the exact value "char" gives a text keyboard. Any other value, including null,
            // gives a numeric one.
            if ( otpFields?.otp?.inputType=="char"){
                codeInput?.inputType=InputType.TYPE_CLASS_TEXT
            }else{
                codeInput?.inputType=InputType.TYPE_CLASS_NUMBER
            }

            if (otpFields?.resendOtp?.label != null) resendOtpButton.text = otpFields?.resendOtp?.label


        }

        // Styles the resend button with colours and a corner radius from the OTP config, through
        // the helper's rounded-button builder.
        val signUpbtnColor=otpFields?.resendOtp?.backgroundColor
        val signUptxtColor=otpFields?.resendOtp?.textColor
        val sighUpcornerRadius =otpFields?.resendOtp?.btnCornerRadius ?: return
        ssoLoginHelper.getRoundedButton(resendOtpButton,signUpbtnColor, signUptxtColor,sighUpcornerRadius)
    }

    /**
     * A null error gives a fixed generic snackbar. Otherwise the "msg" field is shown, which
     * optString turns into an empty string when the key is absent.
     */
    private fun showError(json: JSONObject?) {
        if (json == null) {
            Snackbar.make(findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_LONG).show()
            return
        }

        WLLog.e(logTag, "error- $json")
        val message =json.optString("msg")
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()

    }

    /**
     * Called with the response's "data" object. It shows its "msg", if any, then replaces the form
     * with the success screen.
     */
    private fun handleUpdatePasswordSuccess(json: JSONObject?) {
        val msg = json?.optString("msg")
        WLLog.e(SsoLoginActivity::class.java.simpleName, "msg- $msg")
        if (msg != null) Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show()
        showResetSuccessScreen()
    }

    /**
     * Success needs all three: a "status" key, that value being true, and a "data" object. For
     * example, {"status":true,"data":{"msg":"sent"}} shows "sent" and opens the OTP step, while
     * {"status":false,"error":{"msg":"x"}} shows "x" and stays on the email step.
     */
    private fun handleRequestPasswordResponse(json: JSONObject?) {
        if (json == null) {
            showError(null)
            return
        }

        WLLog.e(SsoLoginActivity::class.java.simpleName, "response- $json")
        if (json.has("status") && json.getBoolean("status") && json.optJSONObject("data") != null) {
            handleRequestPasswordSuccess(json.optJSONObject("data"))
        } else {
            showError(if (json.has("error")) json.optJSONObject("error") else null)
            // requestPassword hid the submit button before sending, so a failed reply has to show
            // it again for a retry.
            emailView.visibility = View.VISIBLE
            submitButton.visibility = View.VISIBLE
        }
    }

    private fun handleRequestPasswordSuccess(json: JSONObject?) {
        val msg =json?.optString("msg")
        WLLog.e(SsoLoginActivity::class.java.simpleName, "msg- $msg")
        if (msg != null) Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show()
        showOtpStep()
    }

    /**
     * Same success test as the request reply. On failure it shows again the code and resend
     * buttons that updatePassword hid before sending.
     */
    private fun handleUpdatePasswordResponse(json: JSONObject?) {
        if (json == null) {
            showError(null)
            return
        }

        WLLog.e(SsoLoginActivity::class.java.simpleName, "response- $json")
        if (json.has("status") && json.getBoolean("status") && json.optJSONObject("data") != null) {
            handleUpdatePasswordSuccess(json.optJSONObject("data"))
        } else {
            showError(if (json.has("error")) json.optJSONObject("error") else null)
            submitCodeButton.visibility = View.VISIBLE
            resendOtpButton.visibility = View.VISIBLE
        }
    }

    /**
     * Hides every form part and shows the success views. The login button starts SsoLoginActivity
     * and finishes this one, so going back does not return to the reset form.
     */
    private fun showResetSuccessScreen() {
        findViewById<TextView>(R.id.letsStartedTV).visibility = View.GONE
        findViewById<TextView>(R.id.tagLineTV).visibility = View.GONE
        findViewById<ImageView>(R.id.otpVerificationIV).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.loginIdTIL).visibility = View.GONE
        submitButton.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.otpTIL).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.newPasswordTIL).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.confirmPasswordTIL).visibility = View.GONE
        submitCodeButton.visibility = View.GONE
        findViewById<TextView>(R.id.resentOtpTV).visibility = View.GONE
        findViewById<ImageView>(R.id.nofile).visibility = View.VISIBLE
        findViewById<TextView>(R.id.resetpasswordSuccessTitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.resetpasswordSuccessMessage).visibility = View.VISIBLE
        findViewById<Button>(R.id.loginButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.loginButton).setOnClickListener {
            startActivity(Intent(this, SsoLoginActivity::class.java))
            finish()
        }
    }

    /**
     * Initial state: only the login id field and submit button are visible. The field is
     * re-enabled in case the OTP step had locked it.
     */
    private fun showEmailStep() {
        progressBar.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.loginIdTIL).visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.loginIdTIL).isEnabled = true
        submitButton.visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.otpTIL).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.newPasswordTIL).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.confirmPasswordTIL).visibility = View.GONE
        codeMessageView.visibility = View.GONE
        submitCodeButton.visibility = View.GONE
        resendOtpButton.visibility = View.GONE
        // Hint and submit-button styling come from the forgot-password config.
        findViewById<TextInputLayout>(R.id.loginIdTIL).hint = forgotPasswordFields?.userName?.label
        val signUpbtnColor=forgotPasswordFields?.signupButton?.backgroundColor
        val signUptxtColor=forgotPasswordFields?.signupButton?.textColor
        val sighUpcornerRadius =forgotPasswordFields?.signupButton?.btnCornerRadius ?: return
        ssoLoginHelper.getRoundedButton(submitButton,signUpbtnColor, signUptxtColor,sighUpcornerRadius)

    }

    /**
     * Disables the login id field so the id already sent with the request cannot be edited, then
     * shows the OTP and new-password fields.
     */
    private fun showOtpStep() {
        findViewById<TextInputLayout>(R.id.loginIdTIL).isEnabled = false
        findViewById<TextInputLayout>(R.id.otpTIL).visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        submitButton.visibility = View.GONE
        findViewById<TextView>(R.id.resentOtpTV).visibility = View.VISIBLE
        submitCodeButton.visibility = View.VISIBLE
         findViewById<TextInputLayout>(R.id.newPasswordTIL).visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.confirmPasswordTIL).visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.otpTIL).hint = otpFields?.otp?.label
        // The tagline is set only when the OTP config section exists. A non-empty config message
        // wins, otherwise the tagline falls back to a string resource.
        val msgValue = ssoLogin?.formConfig?.forgotPasswordOtpConfig
         if (msgValue != null) {
         if (msgValue.message!=null&&msgValue.message.length>0) {

             findViewById<TextView>(R.id.tagLineTV).text = msgValue.message
         } else {
             findViewById<TextView>(R.id.tagLineTV).text =
                 getString(R.string.reset_password_enter_details_tagline)

         }
         }
        if (otpFields != null) {
            // The "didn't receive OTP" text stays only when that config entry exists with status
            // true. Its label is treated as HTML, using compact mode on API 24 and later and the
            // older single-argument fromHtml below that. When otpFields is null, the visibility
            // set a few lines up is left as it is.
            if (otpFields?.didNotReceiveOtp == null || !otpFields?.didNotReceiveOtp!!.isStatus) {
                findViewById<TextView>(R.id.resentOtpTV).visibility = View.GONE
            }else{

               val  bottom_text =otpFields?.didNotReceiveOtp!!.label
                if ( bottom_text!=null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        findViewById<TextView>(R.id.resentOtpTV)?.text =  Html.fromHtml(bottom_text, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        findViewById<TextView>(R.id.resentOtpTV)?.text = Html.fromHtml(bottom_text)
                    }
                }
                findViewById<TextView>(R.id.resentOtpTV).visibility = View.VISIBLE
            }
        }

       val signUpbtnColor=otpFields?.signupButton?.backgroundColor
       val signUptxtColor=otpFields?.signupButton?.textColor
       val sighUpcornerRadius =otpFields?.signupButton?.btnCornerRadius ?: return
       ssoLoginHelper.getRoundedButton(submitCodeButton,signUpbtnColor, signUptxtColor,sighUpcornerRadius)
    }

    /**
     * Blank title with an up arrow. The arrow is handled in onOptionsItemSelected.
     */
    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Closes the screen without sending anything.
     */
    fun cancel(v:View?) {
        finish()
    }

    /**
     * The layout must be set before initViews looks up its views. showEmailStep then sets the
     * first step's visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sso_forgot_password)
        initViews()
        showEmailStep()

    }

    /**
     * The toolbar up arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
     /**
      * Returns to the email step and shows the error object's "message" key, or "Please try later"
      * when the object is null or has no such key.
      */
     fun onRequestPasswordFailure(requestpwd_error_obj: JSONObject?) {
        // request password failure
        progressBar.visibility=View.GONE
        showEmailStep()
        // requestpwd_error_obj contains the error message
        if (requestpwd_error_obj == null) {
            // set Toast message "Please try later"
            val toastMessage = "Please try later"
            Toast.makeText(context,toastMessage, Toast.LENGTH_SHORT).show()
        } else {
            var errorMessage = "Please try later"
            try {
               // getString throws JSONException when the key is missing, which keeps the default
               // text.
               errorMessage = requestpwd_error_obj.getString("message")
            } catch (e: JSONException) {
               e.printStackTrace()
            }
            Toast.makeText(context,errorMessage, Toast.LENGTH_SHORT).show()

         }
     }

     /**
      * Hides the progress bar and moves to the OTP step.
      */
     fun onRequestPasswordSuccess() {
        // request password success
       progressBar.visibility=View.GONE
        showOtpStep()
     }

    /**
     * The tag strings must match the ones the helper attaches to each request. A reply with any
     * other tag only hides the progress bar.
     */
    override fun onSuccess(jsonObject: JSONObject?, tag: String?) {
         progressBar.visibility=View.GONE
        if ("request.password.volley.tag"==tag) {
           handleRequestPasswordResponse(jsonObject)
        } else if ("update.password.volley.tag"==tag) {
            handleUpdatePasswordResponse(jsonObject)
        }
    }

     /**
      * Returns to the OTP form so the user can retry, and shows "message" from the error object,
      * or the fallback text.
      */
     fun onUpdatePasswordFailure(error_obj: JSONObject?) {
        // update password failure
        progressBar.visibility=View.GONE
        showOtpStep()
        // error_obj contains the error message
        if (error_obj == null) {
            // set Toast message "Please try later"
            val toastMessage = "Please try later"
            Toast.makeText(context,toastMessage, Toast.LENGTH_SHORT).show()
        } else {
            var errorMessage = "Please try later"
            try {
                errorMessage = error_obj.getString("message")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            Toast.makeText(context,errorMessage, Toast.LENGTH_SHORT).show()

        }
    }

     /**
      * Shows a toast, resets the views to the first step, then closes the activity.
      */
     fun onUpdatePasswordSuccess() {
        // update password success
      progressBar.visibility=View.GONE
      Toast.makeText(context,R.string.password_updated_text, Toast.LENGTH_LONG).show()
      showEmailStep();
      finish()
    }

    /**
     * Every network error gets the same generic snackbar; the buttons that the tagged request hid
     * show again for a retry.
     */
    override fun onVolleyError(volleyError: VolleyError?, tag: String?) {
       progressBar.visibility=View.GONE
      showError(null)
      if ("request.password.volley.tag"==tag) {
          submitButton.visibility = View.VISIBLE
      } else if ("update.password.volley.tag"==tag) {
          submitCodeButton.visibility = View.VISIBLE
          resendOtpButton.visibility = View.VISIBLE
      }
    }

    /**
     * Runs validation in order: connectivity, non-empty id, then format. Each failure marks the
     * field and returns before anything is sent.
     */
    fun requestPassword(v:View?) {
         if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
          return
         }
        // The trim predicate drops leading and trailing characters up to and including space,
        // control characters among them. The subSequence over the full length yields the same
        // text.
        val tempLoginID = emailView.text.toString().trim { it <= ' ' }
         loginId = tempLoginID.subSequence(0, tempLoginID.length).toString()

        if (TextUtils.isEmpty(loginId)) {
            findViewById<TextInputLayout>(R.id.loginIdTIL).error = Html.fromHtml("<font color='red'>Enter email</font>")
            findViewById<TextInputLayout>(R.id.loginIdTIL).requestFocus()
            return
        }

         shouldValidateMobile = forgotPasswordFields?.userName?.shouldValidateMobile() ?: shouldValidateMobile
         shouldValidateEmail = forgotPasswordFields?.userName?.shouldValidateEmail() ?: shouldValidateEmail

         // With both flags set, an error appears only when the id is neither a valid email nor a
         // valid mobile. With neither flag set, any non-empty id passes.
         if (shouldValidateEmail && shouldValidateMobile){
             if (!ssoLoginHelper.validEmail(loginId) &&
                 !ssoLoginHelper.isValidMobile(loginId)) {
                 findViewById<TextInputLayout>(R.id.loginIdTIL).error = Html.fromHtml("<font color='red'>Invalid email/mobile </font>")
                 findViewById<TextInputLayout>(R.id.loginIdTIL).requestFocus()
                 return
             }
         }else if (shouldValidateEmail) {

            if (!ssoLoginHelper.validEmail(loginId)) {
                findViewById<TextInputLayout>(R.id.loginIdTIL).error = Html.fromHtml("<font color='red'>Invalid email </font>")
                findViewById<TextInputLayout>(R.id.loginIdTIL).requestFocus()
                return
            }
        }else if (shouldValidateMobile){
             if (!ssoLoginHelper.isValidMobile(loginId)) {
                 findViewById<TextInputLayout>(R.id.loginIdTIL).error = Html.fromHtml("<font color='red'>Invalid mobile </font>")
                 findViewById<TextInputLayout>(R.id.loginIdTIL).requestFocus()
                 return
             }
         }
        // Clears any earlier error, swaps the submit button for the progress bar and starts the
        // request. Its result arrives later through onSuccess or onVolleyError.
        findViewById<TextInputLayout>(R.id.loginIdTIL).error = null
        submitButton.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
         ssoLoginHelper.requestPassword(loginId, ssoSource)

    }

    /**
     * Checks connectivity, the stored loginId, the code, the password rule and the confirmation in
     * that order. The first failure marks its field and stops.
     */
    fun updatePassword(v:View?) {

        if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
            return
        }

        // An empty loginId means no first step has been sent, so there is nothing to pair the code
        // with.
        if (loginId.isNullOrEmpty()) {
            Toast.makeText(context, "Please try later", Toast.LENGTH_SHORT).show()
            return
        }

        var tempCode = codeInput.text.toString().trim { it <= ' ' }
        val code = tempCode.subSequence(0, tempCode.length).toString()

        var tempPassword = passwordView.text.toString().trim { it <= ' ' }
        val password = tempPassword.subSequence(0, tempPassword.length).toString();

        var tempConfirmPassword = repasswordView.text.toString().trim { it <= ' ' };
        val confirmPassword = tempConfirmPassword.subSequence(0, tempConfirmPassword.length).toString()

        val min_char_pwd = otpFields?.password?.minCharacterPwd ?: 0
        if (TextUtils.isEmpty(code)) {
            findViewById<TextInputLayout>(R.id.otpTIL).error = Html.fromHtml("<font color='red'>Enter code</font>")
            findViewById<TextInputLayout>(R.id.otpTIL).requestFocus()
            return
        } else
            findViewById<TextInputLayout>(R.id.otpTIL).error = null


        val validationError: String
        val restrictionRegex: String

        // The password rule is taken from the signup config. The default regex needs 8 to 16
        // characters with a digit, a lowercase letter, an uppercase letter, one of the listed
        // specials and no whitespace. For example, "Abcdef1@" passes, while "abcdef12" fails for
        // lacking uppercase and a special character.
        val signupRegex = ssoLogin!!.formConfig!!.signupConfig.ssoFields.password.regex

        restrictionRegex = if (signupRegex == null || signupRegex.isNullOrEmpty()) {
            "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$*%^&\\-+=()])(?=\\S+$).{8,16}$"
        } else {
            signupRegex
        }

        val signupValidationError = ssoLogin!!.formConfig!!.signupConfig.ssoFields.password.errorMessage

        // The error text shown falls back the same way when the signup config gives none.
        validationError = if (signupValidationError == null || signupValidationError.isNullOrEmpty()) {
                "Use 8-16 characters with a mix of letters, one uppercase, numbers & special characters."
        } else {
            signupValidationError
        }


        // matches() tests the whole password, so the MULTILINE flag does not change the result.
        val pattern = Pattern.compile(restrictionRegex, Pattern.MULTILINE)
        val matcher = pattern.matcher(password)
        if (!matcher.matches()) {
            findViewById<TextInputLayout>(R.id.newPasswordTIL).error = Html.fromHtml("<font color='red'>" + validationError + "</font>")
            findViewById<TextInputLayout>(R.id.newPasswordTIL).requestFocus()
            return
        } else
            findViewById<TextInputLayout>(R.id.newPasswordTIL).error = null
        // With password "Abcdef1@" and an empty confirmation, the two differ, so "Passwords must
        // match" is shown. "Enter password again" appears only when both are empty.
        if (TextUtils.isEmpty(confirmPassword) || confirmPassword != password) {
            val errorHtml = "<font color='red'>" + (if (confirmPassword != password)
                "Passwords must match"
            else
                "Enter password again") + "</font>"
            findViewById<TextInputLayout>(R.id.confirmPasswordTIL).error = Html.fromHtml(errorHtml)
            findViewById<TextInputLayout>(R.id.confirmPasswordTIL).requestFocus();
            return
        } else {
            findViewById<TextInputLayout>(R.id.confirmPasswordTIL).error = null
        }
        // Hides both buttons while the update is in flight. handleUpdatePasswordResponse shows
        // them again on failure.
        submitCodeButton.visibility = View.GONE
        resendOtpButton.visibility = View.GONE
        progressBar.visibility = View.VISIBLE;
         ssoLoginHelper.updatePassword(loginId,code,password, ssoSource)

    }

}
