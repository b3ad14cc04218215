/*
 * Receives the results of the network calls that SsoLoginHelper makes for the single sign-on login
 * flow and drives the screen from them. Each success is routed by its request tag to a matching
 * handler, and any error falls back to a generic error display. Both callbacks dismiss the shared
 * progress dialog first, so a request that returns either way ends the wait. The screen also moves
 * focus through a four-box one-time-code entry, opens the forgot-password screen only when online,
 * and splits slash-separated hint text.
 */
package com.ralvotor.whitelabel.ssologin

import android.app.ProgressDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.android.volley.VolleyError
import com.google.android.material.textfield.TextInputEditText
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.SkipLoginConfig
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import org.json.JSONObject

/**
 * Serves as the OnMonitorApiResult callback, so onSuccess and onVolleyError are its entry points
 * for request results.
 */
class SsoLoginActivity : BaseActivity(),
    SsoLoginHelper.OnMonitorApiResult, View.OnClickListener {
    private var progressDialog: ProgressDialog? = null
    private var passwordEditText: EditText? = null
    private lateinit var confirmationCodeEditText: EditText
    private var messageText: TextView? = null
    private var briefDescriptionTV: TextView? = null
    private var ssoLoginHelper: SsoLoginHelper? = null
    var isReadAfterLogin = false
    var otpJsonObject: JSONObject? = null
    var skipLoginConfig: SkipLoginConfig? = null
    private var headerTextView: TextView? = null
    var skipStatus = false
    /**
     * This is lateinit, so it must be assigned before showForgotPwdDialog or updatePassword run,
     * because both read it.
     */
    private lateinit var context: SsoLoginActivity
    private var countryCode: String = ""
    private var referralCode: String? = ""
    private val logTag: String = SsoLoginActivity::class.java.simpleName
    lateinit var user_email: String
    private var floatingHint = false
    var isShowRWSignup = false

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
        val FROM: String = ""
        val ACTION_ON_LOGIN: String = ""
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
     * Every failure ends the same way whatever its tag: the dialog is closed and showError gets
     * null.
     */
    override fun onVolleyError(volleyError: VolleyError?, tag: String?) {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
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
