package com.ralvotor.whitelabel.ssologin

import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.kaopiz.kprogresshud.KProgressHUD
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import org.json.JSONObject
import org.jetbrains.anko.textColor

/**
 * Activity that drives the single sign-on screens. It handles view clicks and receives API results
 * from SsoLoginHelper. setupOtpView switches the same layout between the sign-in form and the OTP
 * entry view.
 */
class SsoLoginActivity : BaseActivity(), View.OnClickListener, SsoLoginHelper.OnMonitorApiResult {
    private var loginButton: Button? = null
    private var continueButton: Button? = null
    private var facebookLoginTV: TextView? = null
    private var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    /**
     * Must be bound before setupOtpView runs. That method sets its hint, filters and visibility
     * directly, so an unassigned value throws UninitializedPropertyAccessException.
     */
    private lateinit var confirmationCodeEditText: EditText
    private var messageText: TextView? = null
    private var briefDescriptionTV: TextView? = null
    private var ssoLoginHelper: SsoLoginHelper? = null
    private var firstNameLayout: TextInputLayout? = null
    private var lastNameLayout: TextInputLayout? = null
    private var passwordLayout: TextInputLayout? = null
    private var confirmPasswordLayout: TextInputLayout? = null
    private var errorTV: TextView? = null
    private var countDownTimer: CountDownTimer? = null
    private var progressHud: KProgressHUD? = null
    private var isSignupFlow = false
    private var otpResponse: JSONObject? = null
    private var headerImageView: ImageView? = null
    private var isAnimated = false
    private var termsCheckBox: CheckBox? = null
    private var ssoConfig: SsoLogin? = null
    /**
     * Used inside the timer's onTick to read a colour resource. It must be assigned before the OTP
     * countdown starts.
     */
    private lateinit var context: SsoLoginActivity
    private var loginSource: String? = ""
    /**
     * setupOtpView treats a digits-only value as a mobile number and anything else as an email.
     * TextUtils.isDigitsOnly returns true for an empty string, so an empty value picks the mobile
     * texts.
     */
    private var userEmail: String = ""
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
                    // config through applyFormConfig2, in that order.
                    findViewById<TextView>(R.id.changeLoginIdTV).setOnClickListener {
                        showLoginView()
                        applyFormConfig2()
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
}
