/*
 * Builds the single-sign-on login screen from the design config and turns JSON category entries
 * into a list of visible categories. applyFormConfig reads ssoConfig.formConfig.loginConfig to set
 * the title, logo, tag text, field hints and button styles, and hides the sign-up-only views. It
 * then attaches a text watcher that swaps hints and the continue button as the login id changes.
 * The views, context, ssoConfig and ssoLoginHelper must be assigned before applyFormConfig runs.
 * The flags autoHintEnabled, floatingHint and isFirstRun control how hints are applied and whether
 * the watcher is attached.
 */
package com.ralvotor.whitelabel.ssologin

import android.graphics.Color
import android.os.Build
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
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.squareup.picasso.Picasso
import org.json.JSONObject

/**
 * Screen that lays out and styles the SSO login form and receives SsoLoginHelper API results
 * through OnMonitorApiResult.
 */
class SsoLoginActivity : BaseActivity(), View.OnClickListener, SsoLoginHelper.OnMonitorApiResult {
    private var isFormReady: Boolean = false
    /**
     * Passed to AppConfiguration.getInstance for the logo lookup; if it is still unassigned there,
     * the exception is caught and the logo is hidden.
     */
    private lateinit var context: SsoLoginActivity
    /**
     * Holds only the categories whose JSON has is_visible set to true, in the order parseCategory
     * was called.
     */
    private var categories: ArrayList<Category> = ArrayList()
    private var loginButton: Button? = null
    private var continueButton: Button? = null
    private var facebookLoginTV: TextView? = null
    private var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var messageText: TextView? = null
    private var ssoLoginHelper: SsoLoginHelper? = null
    private var confirmContainer: LinearLayout? = null
    private var firstNameLayout: TextInputLayout? = null
    private var lastNameLayout: TextInputLayout? = null
    private var userNameLayout: TextInputLayout? = null
    private var passwordLayout: TextInputLayout? = null
    private var confirmPasswordLayout: TextInputLayout? = null
    /**
     * When this is null, every config-driven block is skipped, but the sign-up-only views are
     * still hidden.
     */
    private var ssoConfig: SsoLogin? = null

    private var briefDescriptionTV: TextView? = null
    private var termsCheckBox: CheckBox? = null
    private var referralCode: String? = ""
    private var errorTV: TextView? = null

    /**
     * While true, the login id watcher returns without touching hints; applyFormConfig sets it to
     * false once loginFields are present.
     */
    private var autoHintEnabled: Boolean = true
    /**
     * The text watcher is attached only while this is true, so each call to applyFormConfig made
     * while it is true adds another watcher.
     */
    private var isFirstRun: Boolean = true
    /**
     * True puts labels into the TextInputLayout floating hint; false turns that hint off and puts
     * the label on the EditText instead.
     */
    private var floatingHint: Boolean = false
    private var logoImage: ImageView? = null

    /**
     * Applies the login section of the config first, then hides the registration views and
     * attaches the hint watcher. It reads ssoConfig and the view fields, so those must be set
     * before it is called.
     */
    private fun applyFormConfig() {

        if (ssoConfig?.formConfig?.loginConfig != null) {
            // Read before the title handling so the logo block below can use it.
            val logoEnabledCheck = ssoConfig!!.formConfig.loginConfig.isLogoEnable
            // A missing or empty title falls back to the lets_get_started string resource.
            if (ssoConfig!!.formConfig.loginConfig.title != null && ssoConfig!!.formConfig.loginConfig.title.length > 0) {
                findViewById<TextView>(R.id.letsStartedTV).text =
                    ssoConfig!!.formConfig.loginConfig.title
                // The match ignores case: "left" gives START, "right" gives END, and any other
                // non-empty value, such as "middle", gives CENTER. An empty value leaves the
                // layout's gravity unchanged.
                if (!TextUtils.isEmpty(ssoConfig!!.formConfig.loginConfig.titleGravity)) {
                    if (ssoConfig!!.formConfig.loginConfig.titleGravity.equals("left", true)) {
                        findViewById<TextView>(R.id.letsStartedTV).gravity = Gravity.START
                    } else if (ssoConfig!!.formConfig.loginConfig.titleGravity.equals(
                            "right",
                            true
                        )
                    ) {
                        findViewById<TextView>(R.id.letsStartedTV).gravity = Gravity.END
                    } else {
                        findViewById<TextView>(R.id.letsStartedTV).gravity = Gravity.CENTER
                    }
                }
                if (!TextUtils.isEmpty(ssoConfig!!.formConfig.loginConfig.titleTextSize.toString())) {
                    // TextView.setTextSize(float) takes scaled pixels, so a config value of 18
                    // shows the title at 18sp.
                    findViewById<TextView>(R.id.letsStartedTV).textSize =
                        ssoConfig!!.formConfig.loginConfig.titleTextSize.toFloat()
                }
            } else {
                findViewById<TextView>(R.id.letsStartedTV).text = getString(R.string.lets_get_started)
            }

            // Any failure while reading the toolbar config or starting the image load hides the
            // logo instead of crashing the screen.
            try {
                val appWideLogo =
                    AppConfiguration.getInstance(context).design.toolbarConfig.appWideLogo

                // The app-wide logo is shown only when the login config enables it

                if (logoEnabledCheck && !TextUtils.isEmpty(appWideLogo)) {
                    logoImage?.visibility = View.VISIBLE
                    // The splash_text drawable is shown until Picasso finishes loading the remote
                    // logo.
                    Picasso.get().load(appWideLogo)
                        .placeholder(R.drawable.splash_text).into(logoImage)
                } else {
                    logoImage?.visibility = View.GONE
                }
            } catch (e: Exception) {
                logoImage?.visibility = View.GONE
            }
        }

        // The tag is shown as HTML. The compact flag is used on API 24 and above, and the legacy
        // single-argument call is used below that.
        if (ssoConfig?.formConfig?.loginConfig?.tag != null) {
            val tag = ssoConfig?.formConfig?.loginConfig?.tag
            if (!TextUtils.isEmpty(tag)) messageText?.visibility = View.VISIBLE
            else messageText?.visibility = View.GONE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                messageText?.text = Html.fromHtml(tag, Html.FROM_HTML_MODE_COMPACT)
            } else messageText?.text = Html.fromHtml(tag)
        }

        if (ssoConfig?.formConfig?.loginConfig?.loginFields != null) {
            val loginFields = ssoConfig!!.formConfig.loginConfig.loginFields
            // The brief description is shown only when its entry exists and its status is on;
            // otherwise the view is removed from the layout.
            if (loginFields?.briefDescription != null && loginFields.briefDescription.isStatus) {
                briefDescriptionTV?.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    briefDescriptionTV?.text = Html.fromHtml(loginFields.briefDescription.label, Html.FROM_HTML_MODE_COMPACT)
                } else briefDescriptionTV?.text = Html.fromHtml(loginFields.briefDescription.label)
                if (!TextUtils.isEmpty(loginFields.briefDescription.textSize.toString())) {
                    briefDescriptionTV?.textSize = loginFields.briefDescription.textSize.toFloat()
                }
            } else {
                briefDescriptionTV?.visibility = View.GONE
            }

            // Turns on the login id watcher's hint switching, because labels now come from the
            // config.
            autoHintEnabled = false

            // The !! means userName must be present in loginFields; otherwise this line throws.
            if (loginFields?.userName?.isStatus!!) {
                if (floatingHint) {
                    findViewById<TextInputLayout>(R.id.loginIdTIL)?.hint = loginFields.userName.label
                } else {
                    findViewById<TextInputLayout>(R.id.loginIdTIL)?.isHintEnabled = false
                    emailEditText?.hint = loginFields.userName.label
                }
                findViewById<TextInputLayout>(R.id.loginIdTIL)?.visibility = View.VISIBLE
            } else {
                findViewById<TextInputLayout>(R.id.loginIdTIL)?.visibility = View.GONE
            }

            if (loginFields.password.isStatus) {

                if (floatingHint) {
                    passwordLayout?.hint = loginFields.password.label
                } else {
                    passwordLayout?.isHintEnabled = false
                    passwordEditText?.hint = loginFields.password.label
                }
                passwordLayout?.visibility = View.VISIBLE
            } else {
                passwordLayout?.visibility = View.GONE
            }

            // The signupButton entry decides whether loginButton is visible.
            if (loginFields.signupButton.isStatus) loginButton?.visibility = View.VISIBLE
            else loginButton?.visibility = View.GONE

            // The forgotPassword entry drives errorTV: its status sets visibility, and its label
            // and color are applied below.
            if (loginFields.forgotPassword.isStatus) errorTV?.visibility = View.VISIBLE
            else errorTV?.visibility = View.GONE

            // button background color
            if (ssoLoginHelper != null) {
                // Both buttons get the signupButton background, text color and corner radius, so
                // they always look the same.
                ssoLoginHelper!!.getRoundedButton(
                    loginButton,
                    loginFields.signupButton.backgroundColor,
                    loginFields.signupButton.textColor,
                    loginFields.signupButton.btnCornerRadius
                )
            }
            if (ssoLoginHelper != null) {
                ssoLoginHelper!!.getRoundedButton(
                    continueButton,
                    loginFields.signupButton.backgroundColor,
                    loginFields.signupButton.textColor,
                    loginFields.signupButton.btnCornerRadius
                )
            }

            // Color.parseColor throws on a malformed value such as "#12"; the catch keeps the
            // default color, and a label set just before stays in place.
            try {
                if (!TextUtils.isEmpty(loginFields.forgotPassword.label)) {
                    errorTV?.text = loginFields.forgotPassword.label
                }
                if (!TextUtils.isEmpty(loginFields.forgotPassword.textColor)) {
                    errorTV?.setTextColor(
                        Color.parseColor(
                            loginFields.forgotPassword.textColor
                        )
                    )
                }
            } catch (_: Exception) {
            }

        }

        // Clears old validation errors and hides the confirm-password, name, terms and Facebook
        // views, so only the login fields remain.
        passwordLayout?.error = null
        userNameLayout?.error = null

        confirmPasswordLayout?.visibility = View.GONE
        firstNameLayout?.visibility = View.GONE
        lastNameLayout?.visibility = View.GONE
        confirmContainer?.visibility = View.GONE

        termsCheckBox?.visibility = View.GONE
        facebookLoginTV?.visibility = View.GONE

        // Re-reads the same loginFields; a missing config chain gives null and skips the rest of
        // the method.
        val ssoFields = try {
            ssoConfig?.formConfig?.loginConfig?.loginFields
        } catch (_: Exception) {
            null
        }

        if (ssoFields != null) {
            // Because this runs after the earlier field block, these labels and hint modes are
            // what the user finally sees.
            loginButton?.text = ssoFields.signupButton.label
            if (floatingHint) {
                userNameLayout?.hint = ssoFields.userName.label
                passwordLayout?.hint = ssoFields.password.label
            } else {
                userNameLayout?.isHintEnabled = false
                passwordLayout?.isHintEnabled = false
                emailEditText?.hint = ssoFields.userName.label
                passwordEditText?.hint = ssoFields.password.label
            }
            if (isFirstRun) {
                // Switch hints and the continue button depending on whether a phone or an email is typed
                emailEditText!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Text is read through "$s", so a null sequence is checked as the string
                        // "null".
                        if (autoHintEnabled) return
                        // Text that isPhone accepts shows the continue button and uses part 1 of
                        // each label. Text that isEmail accepts hides the button and uses part 0.
                        // Any other text hides the button and restores the full labels.
                        if (isPhone("$s")) {
                            continueButton!!.visibility = View.VISIBLE
                            // The !! calls require continueButton, userNameLayout and
                            // passwordLayout to be set before the user types.
                            userNameLayout!!.hint =
                                splitHint(ssoFields.userName.label, 1)
                            passwordLayout!!.hint = splitHint(
                                ssoFields.password.label,
                                1
                            )
                        } else if (isEmail("$s")) {
                            continueButton!!.visibility = View.GONE
                            userNameLayout!!.hint = splitHint(
                                ssoFields.userName.label,
                                0
                            )
                            passwordLayout!!.hint = splitHint(
                                ssoFields.password.label,
                                0
                            )
                        } else {
                            continueButton!!.visibility = View.GONE
                            userNameLayout!!.hint = ssoFields.userName.label
                            passwordLayout!!.hint = ssoFields.password.label
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }

                })
            }

            // The redeem coins row and its label come from the redeemCoins entry and are hidden
            // when its status is off.
            if (ssoFields.redeemCoins.isStatus) {
                findViewById<LinearLayout>(R.id.redeemCoinsLL).visibility = View.VISIBLE
                findViewById<TextView>(R.id.redeemCoinsTV).text = ssoFields.redeemCoins.label
            } else {
                findViewById<LinearLayout>(R.id.redeemCoinsLL).visibility = View.GONE
            }
        }
    }


    /**
     * optString returns an empty string for missing keys, and optBoolean returns false. An entry
     * without is_visible is therefore never added.
     */
    private fun parseCategory(json: JSONObject, position: Int) {
        val notificationStringId = json.optString("id")
        val notificationStringName = json.optString("name")
        val notificationStringImage = json.optString("icon")
        val notificationStringType = json.optString("type")
        val notifcationSringTopicArn = json.optString("topic_arn")
        val notificationBooleanIsMyFeed = json.optBoolean("ismyfeed")
        val notificationBooleanIsVisible = json.optBoolean("is_visible")
        // Subcategories are parsed from the same object and keyed by this category's id.
        val subCategories = parseSubCategories(json, notificationStringId)
        var webPageLink = ""
        try {
            webPageLink = json.optString("webpage_link")
        } catch (_: Exception) {
        }
        val category = Category(
            notificationStringId, notificationStringName,
            notificationStringType, notificationStringImage,
            subCategories, webPageLink, notifcationSringTopicArn
        )
        // The my-feed flag is set after construction because the constructor takes no such
        // argument.
        category.setMyFeed(notificationBooleanIsMyFeed)
        // Hidden categories are dropped here; visible ones are appended to the shared list.
        if (notificationBooleanIsVisible) {
            categories.add(category)
        }
    }


}
