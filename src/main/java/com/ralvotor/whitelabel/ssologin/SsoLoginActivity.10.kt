/*
 * Handles the register button of an SSO sign-up screen and picks one of two paths from the screen
 * state. When the continue button is showing, it checks the phone number, the typed OTP and the
 * terms box, then registers with the token and mobile number kept in otpResponse from an earlier
 * OTP reply. Otherwise it checks the name, the email or mobile, the password against a configured
 * or default pattern, the password confirmation, the network and the terms box, in that order. It
 * then sends a register or send-OTP request through ssoLoginHelper while a progress dialog shows.
 * Each check stops at its first failure.
 */
package com.ralvotor.whitelabel.ssologin

import android.app.ProgressDialog
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.other.helper.Helper
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * Implements SsoLoginHelper.OnMonitorApiResult, so it receives the helper's API results and also
 * sends the requests started from onRegisterClick.
 */
class SsoLoginActivity : BaseActivity(), View.OnClickListener, SsoLoginHelper.OnMonitorApiResult {
    private lateinit var context: SsoLoginActivity
    private var countDownTimer: CountDownTimer? = null

    private var loginType: String? = null
    private lateinit var userEmail: String
    private var password: String = ""
    private var referralCode: String? = ""
    private var autoHintEnabled: Boolean = true
    private var progressDialog: ProgressDialog? = null
    private var termsCheckBox: CheckBox? = null
    private var checkBoxMandatory: Boolean = true

    private var lastNameLayout: TextInputLayout? = null
    private var firstNameLayout: TextInputLayout? = null
    private var confirmPasswordEditText: EditText? = null
    private var continueButton: Button? = null
    private var userNameLayout: TextInputLayout? = null
    private var passwordLayout: TextInputLayout? = null
    private var confirmPasswordLayout: TextInputLayout? = null

    private var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var lastNameEditText: EditText? = null
    private var firstNameEditText: EditText? = null
    private var errorTV: TextView? = null
    private var headerTextView: TextView? = null
    private var emailLoginAllowed: Boolean = false
    private var isMobileMode: Boolean = false
    private var ssoLoginHelper: SsoLoginHelper? = null
    private var ssoConfig: SsoLogin? = null
    private var isNameRequired: Boolean = false
    private var isLastNameRequired: Boolean = false
    private var confirmPasswordEnabled: Boolean = false

    /**
     * Read only on the OTP path. Registration goes ahead only when it holds "status" true, and it
     * then supplies "token" and "mobile_number".
     */
    private var otpResponse: JSONObject? = null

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
                val sUserFirstName = lastNameEditText?.text.toString().trim()
                val sUserLastName = firstNameEditText?.text.toString().trim()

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
}
