package com.ralvotor.whitelabel.ssologin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.kaopiz.kprogresshud.KProgressHUD
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.SsoFields
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.utilities.UserPreferences
import org.json.JSONObject

class SsoLoginActivity : BaseActivity(), View.OnClickListener, SsoLoginHelper.OnMonitorApiResult {

    private lateinit var context: SsoLoginActivity
    private lateinit var logTag: String

    private lateinit var userEmail: String
    private var ssoLoginHelper: SsoLoginHelper? = null
    private var isMobileMode = false
    private var emailLoginAllowed = false
    private var googleSignInClient: GoogleSignInClient? = null
    private var firstNameLayout: TextInputLayout? = null
    private var lastNameLayout: TextInputLayout? = null
    private var userNameLayout: TextInputLayout? = null
    private var passwordLayout: TextInputLayout? = null
    private var otpButton: Button? = null
    private var resendButton: Button? = null
    private var confirmPasswordLayout: TextInputLayout? = null
    private var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var lastNameEditText: EditText? = null
    private var loginType: String? = null
    private var headerTextView: TextView? = null
    private var forgotView: TextView? = null
    private var googleIdToken: String? = null
    private var countryCode = ""
    private var referralCode: String? = ""
    private var confirmPasswordEnabled = false
    private var progressHud: KProgressHUD? = null
    private var errorTV: TextView? = null
    private var ssoConfig: SsoLogin? = null
    private var floatingHint = false
    private var autoHintEnabled = true
    private var isAnimated = false

    /**
     * Handle login response
     * @param jsonObject json object
     */
    private fun handleLoginResponse(jsonObject: JSONObject) {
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
            googleBtnLabel = ssoConfig?.googleConfig?.label.toString()
        } catch (e: Exception) {

        }
        forgotView?.text = googleBtnLabel

        try {
            val faceBookBtnLabel = ssoConfig?.facebookConfig?.label.toString()
            headerTextView?.text = faceBookBtnLabel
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
}
