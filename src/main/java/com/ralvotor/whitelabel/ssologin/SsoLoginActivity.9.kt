/*
 * Runs the SSO login screen, which handles mobile login or sign up with a one-time password, login
 * with email and password, and account confirmation with a code. init builds an SsoLoginHelper
 * that gets this activity as its result listener and passes it the "action" extra from the intent.
 * onGetOTPClick asks the helper for an OTP, for sign up or login depending on isSignUp, and the
 * reply is kept in otpResponse. onLoginClick then uses the token and mobile number from
 * otpResponse. The on...Success and on...Failure methods take the helper's replies, and a
 * successful confirmation logs in with the stored userEmail and password.
 */
package com.ralvotor.whitelabel.ssologin

import android.app.ProgressDialog
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SsoLoginActivity : BaseActivity(), View.OnClickListener,
    SsoLoginHelper.OnMonitorApiResult {

    /**
     * Its visibility decides the login mode in onLoginClick, and it is force-unwrapped there, so
     * it must be set before the login button can be pressed.
     */
    private var getOtpButton: Button? = null
    private var progressDialog: ProgressDialog? = null
    private var usernameEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var secondaryEditText: EditText? = null


    /**
     * Read by the confirmation path and onDoConfirmFailure, so it must be assigned before either
     * runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var confirmationCodeEditText: EditText
    private var textInputLayout: TextInputLayout? = null
    private var infoTextView: TextView? = null
    private var countDownTimer: CountDownTimer? = null

    // Response of the last OTP request: holds "status", "token" and "mobile_number"
    private var otpResponse: JSONObject? = null
    private var titleTextView: TextView? = null
    private var isOtpSent = false
    private var ssoConfig: SsoLogin? = null


    private lateinit var context: SsoLoginActivity
    private var loginMode: String = ""

    // true: OTP is requested for sign up, false: for login
    private var isSignUp = true
    private var ssoLoginHelper: SsoLoginHelper? = null
    /**
     * userEmail and password feed the confirmation step: a code is only sent when userEmail has a
     * value, and a successful confirmation logs in with both.
     */
    private var userEmail: String = ""
    private var password: String = ""
    private var loginType: String? = null
    /**
     * Passed with every OTP, login and confirmation request. It starts as an empty string, not
     * null.
     */
    private var referralCode: String? = ""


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

    private fun init() {
        context = this
        // The activity is passed both as the context and as the listener that receives the API
        // results.
        ssoLoginHelper = SsoLoginHelper(context, this)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        progressDialog = Helper.getProgressDialog(context)
        progressDialog?.setCancelable(false)

        val bundle = intent.extras
        // With no extras, bundle is null and initActions gets null. With extras but no "action"
        // key, getInt gives 0.
        ssoLoginHelper!!.initActions(bundle?.getInt("action"))
    }





    override fun onClick(view: View) {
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

    private val logTag: String = "LOG_TAG"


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
            usernameEditText?.error = Html.fromHtml("<font color='red'>" + msg + "</font>")
            usernameEditText?.requestFocus()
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
        val phone = usernameEditText!!.text.toString().trim()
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
        if (getOtpButton!!.visibility == View.VISIBLE) {
            val otp = passwordEditText!!.text.toString().trim()
            if (TextUtils.isEmpty(usernameEditText?.text.toString().trim { it <= ' ' })) {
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
        loginWithEmail(usernameEditText?.text.toString().trim { it <= ' ' }, passwordEditText?.text.toString().trim { it <= ' ' })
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

}
