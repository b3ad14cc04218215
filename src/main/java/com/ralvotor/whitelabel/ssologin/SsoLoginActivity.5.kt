/*
 * Builds the login and signup form of this activity from the SSO design configuration.
 * applyFormConfig2 reads ssoConfig and sets, in order, the title text and styling, the logo, the
 * HTML tag and brief description, button styling, error resets, and the hint and visibility of
 * each configured field. ssoConfig and the view fields must be assigned before it runs; most view
 * access uses safe calls, so an unassigned view is skipped rather than failing. The floatingHint
 * flag decides whether field labels go on the TextInputLayout floating hint or on the plain
 * EditText hint. When isFirstRun is true, a text watcher on the e-mail field switches the continue
 * button and hints between phone and e-mail modes while the user types.
 */
package com.ralvotor.whitelabel.ssologin

import android.os.Build
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.SsoFields
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.other.log.WLLog
import com.squareup.picasso.Picasso

class SsoLoginActivity : BaseActivity(), View.OnClickListener, SsoLoginHelper.OnMonitorApiResult {
    /**
     * Passed to AppConfiguration.getInstance when the logo URL is read, so it must be initialised
     * before applyFormConfig2 runs or the lateinit access throws.
     */
    private lateinit var context: SsoLoginActivity
    private var loginButton: Button? = null
    private var continueButton: Button? = null

    private var facebookLoginTV: TextView? = null
    private var countryCode = ""
    private var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var confirmPasswordEditText: EditText? = null
    private var lastNameEditText: EditText? = null
    private var firstNameEditText: EditText? = null
    private var messageText: TextView? = null
    private var briefDescriptionTV: TextView? = null

    private var ssoLoginHelper: SsoLoginHelper? = null

    private var confirmContainer: LinearLayout? = null
    private var firstNameLayout: TextInputLayout? = null
    private var lastNameLayout: TextInputLayout? = null
    private var userNameLayout: TextInputLayout? = null

    /**
     * Gates the e-mail field watcher: while false, typing leaves the hints and the continue button
     * unchanged. applyFormConfig2 only ever sets it to true.
     */
    private var autoHintEnabled = true
    /**
     * Starts false and is never changed here, so by default labels go to EditText hints and the
     * TextInputLayout hints are disabled.
     */
    private var floatingHint = false
    private var isAnimated = false
    private var passwordLayout: TextInputLayout? = null
    private var confirmPasswordLayout: TextInputLayout? = null
    private var errorTV: TextView? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Overwritten from the OTP-login setting in applyFormConfig2 and decides whether the typing
     * watcher is attached.
     */
    private var isFirstRun = true
    private var logoImage: ImageView? = null
    private var isNameRequired = false
    private var facebookConnected = false

    /**
     * Only used to show the terms checkbox; applyFormConfig2 never hides it when this is false.
     */
    private var checkBoxMandatory = true

    private var referralCode: String? = ""
    private var termsCheckBox: CheckBox? = null


    private var ssoConfig: SsoLogin? = null

    /**
     * Does nothing above the gravity step when ssoConfig is null. The later steps use safe calls,
     * so they are skipped as well, except the error resets.
     */
    private fun applyFormConfig2() {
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
                facebookConnected = ssoFields.lastName.isMandatory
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

}
