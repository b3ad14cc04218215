/*
 * Shows and edits the signed-in user's profile. It fetches the profile from the server, caches it
 * in UserPreferences, and binds the cached values into a form whose fields are shown, labelled and
 * coloured from FormProfileConfig. Picker dialogs fill gender, date of birth and country. The save
 * button uploads a pending avatar as Base64 when there is one, posts the text fields after that
 * succeeds, and then refetches the profile without rebinding. Choosing an avatar goes through a
 * permission request (code 112), a gallery chooser (request code 0) and ImageCompression, whose
 * callback stores the compressed file for the next save.
 */
package com.ralvotor.whitelabel.ssologin

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.facebook.login.LoginManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.joanzapata.android.iconify.IconDrawable
import com.joanzapata.android.iconify.Iconify
import com.kaopiz.kprogresshud.KProgressHUD
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.designConfigs.FormProfileConfig
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.log.WLLog
import com.ralvotor.whitelabel.other.network.NetworkUtil
import com.ralvotor.whitelabel.other.textviews.TitleTextView
import com.ralvotor.whitelabel.other.utilities.AvatarView
import com.ralvotor.whitelabel.other.utilities.BlurTransform
import com.ralvotor.whitelabel.other.utilities.FileUtil
import com.ralvotor.whitelabel.other.utilities.GrayscaleTransformation
import com.ralvotor.whitelabel.other.utilities.ImageCompression
import com.ralvotor.whitelabel.other.utilities.UserPreferences
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

class SsoProfileActivity : BaseActivity(), View.OnClickListener,
    ImageCompression.SampledImageAsyncResp {

    /**
     * File copied from the picked content URI by FileUtil; it is only used as the input path
     * handed to ImageCompression.
     */
    private var selectedFile: File? = null
    /**
     * Set by onSampledImageAsyncPostExecute. Together with selectedBitmap it decides whether
     * saving uploads an image first, and it is cleared after a successful upload.
     */
    private var compressedImageFile: File? = null
    /**
     * Set when the picker result carries inline bitmap data. uploadProfileImage uses it in
     * preference to compressedImageFile when both are set.
     */
    private var selectedBitmap: Bitmap? = null
    /**
     * Created in init, shown when save is clicked, and dismissed in the network callbacks. The
     * non-null assertions on it depend on init having run before any click.
     */
    private var progressHud: KProgressHUD? = null
    /**
     * Assigned in bindFormFields. buildProfileParams, uploadProfileImage and logout read the
     * session key through it with non-null assertions, so they depend on bindFormFields having run
     * first.
     */
    private var userPreferences: UserPreferences? = null
    private lateinit var firstNameEditText: TextInputEditText;
    private lateinit var lastNameEditText: TextInputEditText;
    private lateinit var emailEditText: TextInputEditText;
    private lateinit var phoneNumberEditText: TextInputEditText;
    private lateinit var genderEditText: TextInputEditText;
    private lateinit var dobEditText: TextInputEditText;
    private lateinit var countryEditText: TextInputEditText;
    private lateinit var firstNameLayout: TextInputLayout;
    private lateinit var lastNameLayout: TextInputLayout;
    private lateinit var emailLayout: TextInputLayout;
    private lateinit var genderLayout: TextInputLayout;
    private lateinit var dobLayout: TextInputLayout;
    private lateinit var countryLayout: TextInputLayout;
    private lateinit var aboutLayout: TextInputLayout;
    private lateinit var saveButton: AppCompatButton;
    private lateinit var backgroundImageView: AppCompatImageView
    private lateinit var phoneNumberLayout: TextInputLayout;
    private lateinit var profileAvatar: AvatarView
    /**
     * Read once in init. While it is null, every field keeps its layout defaults and only the data
     * binding in bindFormFields applies.
     */
    private var formProfileConfig: FormProfileConfig? = null;


    private lateinit var context: Context
    /**
     * Assigned by prepareImageUri to a timestamped .jpg path at the external storage root.
     */
    private lateinit var imageUri: Uri
    /**
     * Code sent as country_iso. It is filled from server data, the country picker or the device
     * locale; when it is empty the key is left out of the update request.
     */
    private var countryIso: String = "";

    /**
     * context must be assigned before init, because init casts it to Activity for the progress HUD
     * and passes it to network and preference helpers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        setContentView(R.layout.activity_sso_profile)
        init()

    }

    /**
     * Adds one always-visible logout action whose icon follows the theme: a fixed resource colour
     * in dark theme, otherwise the configured toolbar icon colour. Any failure, such as a
     * malformed colour string, is caught, so the menu is still returned.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        try {
            val parseColor =
                Color.parseColor(
                    AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor
                )
            val color: Int = if (Helper.getInstance()
                    .checkIfDarkThemeIsSelectedOrNot(this)
            ) this.resources.getColor(R.color.toolbar_icon_color) //dark selected
            else parseColor

            val mDrawable: Drawable =
                IconDrawable(this, Iconify.IconValue.fa_sign_out).color(color).actionBarSize()

            // Item id 2 is the value onOptionsItemSelected matches to open the logout
            // confirmation.
            val editIcon = menu.add(0, 2, 0, "Logout")
            editIcon.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            editIcon.setIcon(mDrawable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The home arrow goes back and item 2 asks for logout confirmation; super is still called in
     * every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            2 -> {
                showLogoutDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing unless the response has status true and contains data.userData. It copies the
     * profile fields into preferences, and email is not among them, so the cached email stays as
     * it was. The avatar URL and background image change only when the server sends a non-empty
     * image.
     */
    private fun populateUserData(response: JSONObject?, bindForm: Boolean) {
        if (response != null && response.optBoolean("status")) {
            val data = response.optJSONObject("data")
            if (data != null) {
                val userData = data.optJSONObject("userData")
                WLLog.d("get_user.volley.tag", data.toString())
                if (userData != null) {
                    if (!TextUtils.isEmpty(userData.optString("image"))) {
                        profileAvatar.setUserAvatarUrl(userData.optString("image"))
                        loadProfileImage(backgroundImageView, userData.optString("image"))
                    }
                    val mobile = userData.optString("mobile_number");
                    val firstName = userData.optString("first_name");
                    val lastName = userData.optString("last_name");
                    val image = userData.optString("image");
                    val gender = userData.optString("gender");
                    val country = userData.optString("country_name");
                    val dob = userData.optString("dob");
                    val about = userData.optString("about")
                    // A missing country_iso key yields an empty string, which removes the code
                    // from the next update unless bindFormFields fills it again from the locale.
                    countryIso = userData.optString("country_iso", "");
                    // Writes through its own UserPreferences instance; bindFormFields creates
                    // another instance and reads these values back.
                    val prefs = UserPreferences(context)
                    prefs.updateUserData(
                        firstName,
                        lastName,
                        mobile,
                        image,
                        gender,
                        country,
                        dob,
                        about
                    )

                    // True on first load so the form shows fresh server data. After a save it is
                    // false, which leaves the form as the user left it.
                    if(bindForm){
                        bindFormFields()
                    }

                }
            }
        }
    }

    /**
     * Steps run in this order: views are bound, the toolbar and its title colour are set up, the
     * form config is read and the HUD is built. Then getUserDetail(true) starts an asynchronous
     * fetch while bindFormFields immediately shows the cached preferences; when the response
     * arrives, the form is bound again with server data.
     */
    private fun init() {
        setSupportActionBar(findViewById(R.id.toolbar))
        firstNameEditText = findViewById(R.id.firstNameET);
        lastNameEditText = findViewById(R.id.lastNameET);
        emailEditText = findViewById(R.id.emailET);
        phoneNumberEditText = findViewById(R.id.phoneNumberET);
        profileAvatar = findViewById(R.id.ivProfilePic);
        firstNameLayout = findViewById(R.id.firstNameTIL);
        genderLayout = findViewById(R.id.genderTIL);
        dobLayout = findViewById(R.id.dobTIL);
        countryLayout = findViewById(R.id.countryTIL);
        aboutLayout = findViewById(R.id.aboutTIL);
        lastNameLayout = findViewById(R.id.lastNameTIL);
        saveButton = findViewById(R.id.btnSave);
        emailLayout = findViewById(R.id.emailTIL);
        phoneNumberLayout = findViewById(R.id.phoneNumberTIL);
        backgroundImageView = findViewById(R.id.ivImageBg);
        genderEditText = findViewById(R.id.genderET);
        dobEditText = findViewById(R.id.dobET);
        countryEditText = findViewById(R.id.countryET);
        dobEditText.setOnClickListener(this);
        genderEditText.setOnClickListener(this);
        countryEditText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        Helper.setToolbarColor(this);
        // The non-null assertions rely on setSupportActionBar having installed the toolbar a few
        // lines above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("My Profile")
        // The title is read back and wrapped in a Spannable so one ForegroundColorSpan can colour
        // its whole length.
        val s = supportActionBar!!.title
        val spannable: Spannable = SpannableString(s)
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(this)) {
            val color = this.resources.getColor(R.color.toolbar_title_text_color) //dark selected
            spannable.setSpan(
                ForegroundColorSpan(color),
                0,
                spannable.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } else {
            // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on anything else.
            val parseColor =
                Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)
            spannable.setSpan(
                ForegroundColorSpan(parseColor),
                0,
                spannable.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        supportActionBar!!.setTitle(spannable)

        formProfileConfig =
            AppConfiguration.getInstance().design.ssoLogin.formProfileConfig
        // Built once and reused for every save; being cancellable, the user can dismiss it before
        // a callback does.
        progressHud = KProgressHUD.create(context as Activity)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("Please wait...")
            .setDetailsLabel("")
            .setCancellable(true)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)

        // The fetch is asynchronous, so bindFormFields on the next line runs first with the cached
        // data.
        getUserDetail(true)
        bindFormFields()

    }

    /**
     * When the profile form is enabled, each field is shown or hidden, labelled and coloured by
     * styleField, and the save button gets the configured label (only if non-empty) and rounded
     * styling. After that, every field is filled from preferences regardless of config, so the
     * method also serves as a refresh after populateUserData.
     */
    private fun bindFormFields() {
        userPreferences = UserPreferences(this)
        if (formProfileConfig != null) {
            if (formProfileConfig!!.isProfileEnable) {
                styleField(
                    formProfileConfig!!.firstName.isStatus,
                    formProfileConfig!!.firstName.label,
                    firstNameLayout!!,
                    formProfileConfig!!.firstName.textColor,
                    firstNameEditText!!
                );
                styleField(
                    formProfileConfig!!.lastName.isStatus,
                    formProfileConfig!!.lastName.label,
                    lastNameLayout!!,
                    formProfileConfig!!.lastName.textColor,
                    lastNameEditText!!
                );
                styleField(
                    formProfileConfig!!.phoneNumber.isStatus,
                    formProfileConfig!!.phoneNumber.label,
                    phoneNumberLayout!!,
                    formProfileConfig!!.phoneNumber.textColor,
                    phoneNumberEditText!!
                );
                styleField(
                    formProfileConfig!!.gender.isStatus,
                    formProfileConfig!!.gender.label,
                    genderLayout!!,
                    formProfileConfig!!.gender.textColor,
                    genderEditText!!
                );
                styleField(
                    formProfileConfig!!.dob.isStatus,
                    formProfileConfig!!.dob.label,
                    dobLayout!!,
                    formProfileConfig!!.dob.textColor,
                    dobEditText!!
                );
                styleField(
                    formProfileConfig!!.country.isStatus,
                    formProfileConfig!!.country.label,
                    countryLayout!!,
                    formProfileConfig!!.country.textColor,
                    countryEditText!!
                );
                // The about field has no stored reference and is looked up by id each time it is
                // used.
                styleField(
                    formProfileConfig!!.about.isStatus,
                    formProfileConfig!!.about.label,
                    aboutLayout!!,
                    formProfileConfig!!.about.textColor,
                    findViewById(R.id.aboutET)
                );
                if (formProfileConfig!!.saveButton.isStatus) {
                    if (!TextUtils.isEmpty(formProfileConfig!!.saveButton.label)) {
                        saveButton!!.setText(formProfileConfig!!.saveButton.label)
                    }
                    Helper.getRoundedButton(
                        saveButton!!,
                        formProfileConfig!!.saveButton.backgroundColor,
                        formProfileConfig!!.saveButton.textColor,
                        formProfileConfig!!.saveButton.btnCornerRadius,
                        this
                    )
                }
            }
        }

        // Values come from preferences, so they reflect the last cached profile and overwrite
        // anything typed but not yet saved.
        firstNameEditText.setText(userPreferences?.firstName)
        lastNameEditText.setText(userPreferences?.lastName)
        emailEditText.setText(userPreferences?.emailId)
        phoneNumberEditText.setText(userPreferences?.mobileNumber)
        countryEditText.setText(userPreferences?.country)
        dobEditText.setText(userPreferences?.dob)
        findViewById<TextInputEditText>(R.id.aboutET).setText(userPreferences?.about)
        genderEditText.setText(userPreferences?.gender)
        // The header line shows the email when it has a value and is not the literal text "null";
        // otherwise it shows the mobile number.
        var email = userPreferences?.emailId
        email = if (Helper.isContainValue(email) && email != "null") {
            email!!
        } else {
            userPreferences!!.mobileNumber!!
        }
        findViewById<TitleTextView>(R.id.tvEmail).setText(email)
        // With no cached country, the device locale supplies both values; for example, a default
        // locale of en_US gives "United States" in the field and "US" as countryIso.
        if (TextUtils.isEmpty(userPreferences?.country)) {
            countryEditText.setText(Locale.getDefault().displayCountry)
            countryIso = Locale.getDefault().country
        } else {
            countryEditText.setText(userPreferences?.country)
        }

        // A tap on the avatar reaches onClick, which matches its id and starts the permission
        // flow.
        profileAvatar.setOnClickListener(this)
        profileAvatar.setTextSize(32f);
        profileAvatar.setContext(this)
        // Built by string templates, so a null part appears as the text "null" in the name.
        profileAvatar.setUserFullName("${userPreferences?.firstName} ${userPreferences?.lastName}")
        profileAvatar.setUserAvatarUrl(userPreferences?.profileImage)
        if (!TextUtils.isEmpty(userPreferences?.profileImage)) {
            loadProfileImage(backgroundImageView, userPreferences?.profileImage)
        }

    }

    /**
     * Opens a bottom-anchored dialog that back or outside taps cannot close; only the cross button
     * or choosing a row dismisses it. The adapter gets the ISO code list, and on selection the
     * first callback argument is shown in the field while the second becomes countryIso.
     */
    private fun showCountryPicker() {
        val bottomSheetDialog = Dialog(this, R.style.CustomDialog)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setContentView(R.layout.dialog_country)

        val crossIB = bottomSheetDialog.findViewById<AppCompatImageButton>(R.id.crossIB)
        crossIB!!.setOnClickListener { dismissCountryDialog(bottomSheetDialog, it) }
        val recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.recyCountries)
        val countryListAdapter = CountryListAdapter(getCountryCodes());
        recyclerView!!.adapter = countryListAdapter;
        countryListAdapter.setListener(object : CountryListAdapter.OptionsClickListener {
            override fun onItemClick(pos: String, countryCode: String) {
                countryEditText!!.setText(pos)
                countryIso = countryCode;
                bottomSheetDialog.dismiss()
            }

        })
        // The window is sized after setContentView so the sheet spans the full width, and its
        // transparent background leaves only the layout's own drawing visible.
        bottomSheetDialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialog.window?.setGravity(Gravity.BOTTOM)
        bottomSheetDialog.show()
    }

    private fun dismissCountryDialog(bottomSheetDialog: Dialog, v: View?) {
        bottomSheetDialog.dismiss()
    }

    /**
     * Locale.getISOCountries returns the two-letter ISO 3166 country codes.
     */
    private fun getCountryCodes(): Array<String> {
        return Locale.getISOCountries();
    }

    /**
     * The dialog starts on today's date unless the field holds a date in year-month-day form. The
     * month is reduced by one because DatePicker months are zero-based; for example, "1990-07-15"
     * opens at 1990, 6, 15. If parsing fails part-way, parts already read are kept and the rest
     * stay at today's values.
     */
    private fun showDatePicker() {
        val today = Calendar.getInstance()
        var year = today.get(Calendar.YEAR);
        var monthOfYear = today.get(Calendar.MONTH);
        var dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(dobEditText.text?.trim().toString())) {
            val dobDate: List<String> = dobEditText.text?.trim().toString().split("-")
            try {
                year = dobDate[0].toInt();
                monthOfYear = dobDate[1].toInt() - 1;
                dayOfMonth = dobDate[2].toInt();
            } catch (e: Exception) {
            }
        }
        val activity = this
        val datePickerDialog = DatePickerDialog(
            this,
            { view, year, month, day ->
                setDateFromPicker(
                    activity,
                    view,
                    year,
                    month,
                    day
                )
            }, year, monthOfYear, dayOfMonth
        )
        // Capping at the current time keeps a future date of birth from being picked.
        datePickerDialog.datePicker.maxDate = Date().time
        datePickerDialog.show()
    }

    /**
     * Gets the year, the zero-based month and the day, and writes them as year-month-day with zero
     * padding. For example, (1990, 6, 5) becomes "1990-07-05", the same format showDatePicker
     * parses back.
     */
    private fun setDateFromPicker(
        activity: SsoProfileActivity,
        view: DatePicker,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        var month = (monthOfYear + 1).toString()
        if (month.length == 1) {
            month = "0$month";
        }
        var day = dayOfMonth.toString();
        if (day.length == 1) {
            day = "0$day";
        }
        activity.dobEditText!!.setText("$year-$month-$day")

    }

    /**
     * Themed confirmation dialog: "Yes" goes through confirmLogout to logout, and "No" runs a
     * handler with no body, so the dialog just closes.
     */
    private fun showLogoutDialog() {

        val activity = this
        AlertDialog.Builder(ContextThemeWrapper(this, R.style.AppTheme_Base))
            .setTitle(AppConfiguration.getInstance(this).appName)
            .setMessage("Are you sure you want to logout?")
            .setPositiveButton("Yes") { dialog, which ->
                confirmLogout(
                    activity,
                    dialog,
                    which
                )
            }
            .setNegativeButton("No") { dialog, which ->
                cancelLogout(
                    dialog,
                    which
                )
            }
            .show()

    }

    private fun cancelLogout(dialog: DialogInterface?, which: Int) {

    }


    private fun confirmLogout(activity: SsoProfileActivity, dialog: DialogInterface?, which: Int) {
        activity.logout()
    }

    /**
     * Records a logout analytics event and then asks SsoLoginHelper to log out on the server. On
     * status true it ends the LoginManager session (any error there is only printed), clears every
     * stored user field, resets credits to zero and leaves the screen. Status false shows a toast,
     * and a network error produces no feedback.
     */
    private fun logout() {
        AnalyticsHelper.getInstance(context).trackGenericFcmEvent("logout")
        SsoLoginHelper(this, object : SsoLoginHelper.OnMonitorApiResult {
            override fun onSuccess(jsonObject: JSONObject, tag: String) {
                if (jsonObject.optBoolean("status")) {
                    try {
                        LoginManager.getInstance().logOut()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The null and false arguments overwrite each saved user field; the non-null
                    // assertion requires bindFormFields to have assigned userPreferences.
                    userPreferences!!.saveUserData(
                        null,
                        null, null, null, null, null,
                        null, null, false, null, null, null, null
                    )
                    userPreferences!!.saveCredits(0);
                    onBackPressed();
                } else {
                    Toast.makeText(
                        context,
                        "Unable to logout due to some issue, Please try again later",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onVolleyError(volleyError: VolleyError, tag: String) {
                Toast.makeText(
                    context,
                    "Unable to logout due to some issue, Please try again later",
                    Toast.LENGTH_LONG
                ).show()
            }

        }).doLogout()

    }

    /**
     * Views are matched by reference, except the avatar, which is matched by id. On save the HUD
     * is shown once; with no pending image only the text fields are posted, otherwise the image
     * upload runs first and chains into the field update.
     */
    override fun onClick(v: View?) {
        if (v == dobEditText) {
            showDatePicker()
        } else if (v == genderEditText) {
            showGenderDialog()
        } else if (v == countryEditText) {
            showCountryPicker()
        } else if (v == saveButton) {
            if ((!progressHud!!.isShowing())) {
                progressHud!!.show()
            }
            if (selectedBitmap == null && compressedImageFile == null) {
                updateUserDetail()
            } else {
                uploadProfileImage()
            }
        } else if (v?.id == R.id.ivProfilePic) {
            checkStoragePermission()
        }
    }

    /**
     * On API 33 and above it uses READ_MEDIA_IMAGES. When that permission is already held it is
     * still requested, and the system reports it granted at once, which continues in
     * onRequestPermissionsResult. Without it, a rationale dialog is shown when the system asks for
     * one; otherwise the permission is requested. On API 23 to 32 WRITE_EXTERNAL_STORAGE is
     * requested, and below API 23 nothing happens.
     */
    private fun checkStoragePermission() {
        val os_version = Build.VERSION.SDK_INT
        if (os_version >= Build.VERSION_CODES.TIRAMISU) {
            if (!com.android.viewerlib.helper.Helper.checkIfAlreadyhaveReadImagePermission(
                    this
                )) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                    Helper.showPermissionDialog(context);
                } else {
                    ActivityCompat.requestPermissions(this, Array(1) { Manifest.permission.READ_MEDIA_IMAGES }, 112);
                }
            } else {
                ActivityCompat.requestPermissions(this, Array(1) { Manifest.permission.READ_MEDIA_IMAGES }, 112);
            }
        } else if (os_version >= Build.VERSION_CODES.M) {
            requestPermissions(Array(1) { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 112)
        }
    }

    /**
     * Only request code 112 is handled: a grant in the first slot continues to prepareImageUri and
     * the gallery, and anything else shows the permission dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 112) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareImageUri()
            } else {
                Helper.showPermissionDialog(context)
            }
        }
    }

    /**
     * Posts buildProfileParams to the update endpoint, whose URL is the configured base with the
     * website key appended. On error the HUD is dismissed and a connectivity snackbar appears only
     * while the HUD was still showing. On success the HUD is dismissed, and a true status shows a
     * snackbar and refetches the profile to refresh the cache without rebinding the form. A false
     * status gives no message.
     */
    private fun updateUserDetail() {
        var url: String = AppConfiguration.UPDATE_USER_DETAIL_API;
        url = url + AppConfiguration.getInstance().websiteKey
        NetworkUtil.getInstance(context)
            .getPOSTJsonObjectWithTag(url, buildProfileParams(), "", object : NetworkUtil.IResultWithTag {
                override fun notifyErrorWithTag(error: VolleyError, tag: String) {
                    if (progressHud!!.isShowing){
                        progressHud!!.dismiss()
                        val snackbar = Snackbar.make(
                            emailEditText!!,
                            getString(R.string.please_check_your_internet_connection),
                            Snackbar.LENGTH_SHORT
                        )
                        snackbar.show()
                    }
                }

                override fun notifySuccessWithTag(response: JSONObject, tag: String) {
                    if (progressHud!!.isShowing){
                        progressHud!!.dismiss()
                    }
                    if (response.optBoolean("status")) {
                        val snackbar = Snackbar.make(
                            emailEditText,
                            getString(R.string.successfully_updated),
                            Snackbar.LENGTH_SHORT
                        )
                        snackbar.show()
                        getUserDetail(false);

                    }
                }
            })
    }

    /**
     * Text fields that are blank after trimming are left out instead of sent empty. Gender is
     * lower-cased with the default locale, so "Male" is sent as "male". The session key is always
     * included, and its non-null assertion throws if preferences or the key are missing.
     */
    private fun buildProfileParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        if (!TextUtils.isEmpty(firstNameEditText.text.toString().trim())) {
            params["fn"] = firstNameEditText.text.toString().trim()
        }
        if (!TextUtils.isEmpty(lastNameEditText.text.toString().trim())) {
            params["ln"] = lastNameEditText.text.toString().trim()
        }
        if (!TextUtils.isEmpty(genderEditText.text.toString().trim())) {
            val dobs = genderEditText.text.toString().trim().lowercase(Locale.getDefault());
            params["gender"] = dobs
        }
        if (!TextUtils.isEmpty(dobEditText.text.toString().trim())) {
            params["dob"] = dobEditText.text.toString().trim()
        }
        // The about field is looked up by id because no reference to it is stored.
        if (!TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.aboutET).text.toString().trim())) {
            params["about"] = findViewById<TextInputEditText>(R.id.aboutET).text.toString().trim()
        }

        if (!TextUtils.isEmpty(countryIso)) {
            params["country_iso"] = countryIso
        }

        if (!TextUtils.isEmpty(countryEditText.text.toString().trim())) {
            params["country_name"] = countryEditText.text.toString().trim()
        }
        params["sessionKey"] = userPreferences?.sessionKey!!
        return params
    }

    /**
     * Bottom sheet with three choices; each writes its localized string resource into the gender
     * field and closes the sheet, while the cross closes it without a change. Back and outside
     * taps do not close it.
     */
    private fun showGenderDialog() {
        val bottomSheetDialog: Dialog = Dialog(this, R.style.CustomDialog)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setContentView(R.layout.dialog_gender)

        val crossIB: AppCompatImageButton = bottomSheetDialog.findViewById(R.id.crossIB)!!
        val maleTV: AppCompatTextView = bottomSheetDialog.findViewById(R.id.maleTV)!!
        val femaleTV: AppCompatTextView = bottomSheetDialog.findViewById(R.id.femaleTV)!!
        val otherTV: AppCompatTextView = bottomSheetDialog.findViewById(R.id.otherTV)!!
        crossIB.setOnClickListener { v -> dismissGenderDialog(bottomSheetDialog, v) }
        val activity = this
        maleTV.setOnClickListener { v -> selectMale(activity, bottomSheetDialog, v) }
        femaleTV.setOnClickListener { v -> selectFemale(activity, bottomSheetDialog, v) }
        otherTV.setOnClickListener { v -> selectOther(activity, bottomSheetDialog, v) }
        bottomSheetDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialog.window?.setGravity(Gravity.BOTTOM)
        bottomSheetDialog.show()
    }

    private fun dismissGenderDialog(
        bottomSheetDialog: Dialog,
        v: View?
    ) {
        bottomSheetDialog.dismiss()
    }

    private fun selectMale(
        activity: SsoProfileActivity,
        bottomSheetDialog: Dialog,
        v: View?
    ) {
        activity.genderEditText.setText(activity.getString(R.string.male))
        bottomSheetDialog.dismiss()
    }

    private fun selectFemale(
        activity: SsoProfileActivity,
        bottomSheetDialog: Dialog,
        view: View?
    ) {
        activity.genderEditText.setText(activity.getString(R.string.female))
        bottomSheetDialog.dismiss()
    }

    private fun selectOther(
        activity: SsoProfileActivity,
        bottomSheetDialog: Dialog,
        view: View?
    ) {
        activity.genderEditText.setText(activity.getString(R.string.other))
        bottomSheetDialog.dismiss()
    }

    /**
     * PNG is lossless, so the quality value 70 has no effect. Base64.DEFAULT inserts line breaks
     * in the output. On failure the result stays empty and a toast explains why;
     * uploadProfileImage treats an empty string as a signal to stop.
     */
    private fun bitmapToBase64(bitmap: Bitmap): String {
        var base64 = ""
        try {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos)
            val imageBytes: ByteArray = baos.toByteArray()

            try {
                base64 = Base64.encodeToString(imageBytes, Base64.DEFAULT)
            } catch (e: OutOfMemoryError) {
                Helper.showToast(this, "Image is too large")
            }
        } catch (e: Exception) {
            Helper.showToast(this, "Invalid Image")
        }
        return base64
    }

    /**
     * A file that cannot be decoded gives null, which fails the non-null Bitmap assignment and
     * ends in the "Invalid Image" catch with an empty result. Otherwise it works like
     * bitmapToBase64, re-encoding the image as PNG.
     */
    private fun fileToBase64(file: File): String {
        var base64 = ""
        try {
            val baos = ByteArrayOutputStream()
            val bitmap: Bitmap = BitmapFactory.decodeFile(file.absolutePath)
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos)
            val imageBytes: ByteArray = baos.toByteArray()
            try {
                base64 = Base64.encodeToString(imageBytes, Base64.DEFAULT)
            } catch (e: OutOfMemoryError) {
                Helper.showToast(this, "Image is too large")
            }
        } catch (e: Exception) {
            Helper.showToast(this, "Invalid Image")
        }
        return base64
    }


    /**
     * Builds a path at the external storage root named by the current time in milliseconds, such
     * as 1700000000000.jpg, stores it in imageUri and opens the gallery chooser.
     */
    private fun prepareImageUri() {
        val path: File = Environment.getExternalStorageDirectory()
        var timeStamp = System.currentTimeMillis().toString()
        timeStamp = "$timeStamp.jpg"
        val pathOnly = path.absolutePath
        val filename = pathOnly + "/" + timeStamp
        imageUri = Uri.fromFile(File(pathOnly, timeStamp))
        selectImage()
    }

    /**
     * Only request code 0 with RESULT_OK is handled. Results whose action is "inline-data" are
     * decoded to selectedBitmap, from the data URI or the "data" extra, and uploaded at once. Any
     * other result is copied to a file and passed to ImageCompression, whose callback later stores
     * the compressed file. Exceptions are only printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            try {
                // Kotlin's equals on a nullable String returns false for a null action, so a
                // result without an action takes the file path.
                if (data?.action.equals("inline-data")) {
                    try {
                        if (data?.data != null) {
                            val contentResolver = this.contentResolver

                            selectedBitmap =
                                contentResolver.openInputStream(data.data!!)?.use { BitmapFactory.decodeStream(it) }
                        } else {
                            selectedBitmap = data!!.extras?.get("data") as Bitmap?
                            selectedBitmap = data.extras?.get("data") as Bitmap?
                        }
                        // This upload starts right away rather than waiting for save; its success
                        // still chains into updateUserDetail.
                        if (selectedBitmap != null || compressedImageFile != null) {
                            uploadProfileImage()
                        }

                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    if (selectedBitmap == null) {
                        Helper.showToast(context, "Invalid Image")
                    }
                } else {

                    selectedFile = FileUtil.from(this, data!!.data)
                    // Output goes to the app's external files directory on API 29 and above, and
                    // to the external storage root below that.
                    val filePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        context.getExternalFilesDir(null).toString()
                    } else {
                        Environment.getExternalStorageDirectory().toString()
                    }

                    ImageCompression(this@SsoProfileActivity).execute(
                        selectedFile?.absolutePath,
                        "$filePath/",
                        "true",
                        "512"
                    )

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The bitmap takes precedence over the compressed file, and an empty encoding posts only the
     * fields. On status true both pending images are cleared, so the next save posts
     * only the fields, and updateUserDetail then runs and dismisses the HUD. A false status only
     * dismisses the HUD.
     */
    private fun uploadProfileImage() {
        val params = HashMap<String, String>()

        // This endpoint takes the session as session_key, while the profile endpoints use
        // sessionKey.
        params["session_key"] = userPreferences?.sessionKey!!
        val imageString: String = if (selectedBitmap != null) {
            bitmapToBase64(selectedBitmap!!)
        } else {
            fileToBase64(compressedImageFile!!)
        }
        if (TextUtils.isEmpty(imageString)) {
            updateUserDetail()
            return
        }
        params["user_image"] = imageString
        NetworkUtil.getInstance(context)
            .getPOSTJsonObjectWithTag("https://api.publisher.example/v1/user/profile/updateuserimage", params, "",
                object : NetworkUtil.IResultWithTag {
                    override fun notifyErrorWithTag(error: VolleyError, tag: String) {
                        if (progressHud!!.isShowing){
                            progressHud!!.dismiss()
                            val snackbar = Snackbar.make(
                                emailEditText!!,
                                getString(R.string.please_check_your_internet_connection),
                                Snackbar.LENGTH_SHORT
                            )
                            snackbar.show()
                        }
                    }

                    override fun notifySuccessWithTag(response: JSONObject, tag: String) {
                        if (response.optBoolean("status")) {
                            selectedBitmap = null
                            compressedImageFile = null
                            updateUserDetail();
                        } else {
                            if (progressHud!!.isShowing){
                                progressHud!!.dismiss()
                            }
                        }
                    }
                })

    }

    /**
     * A null result is ignored. A file is previewed in the avatar and the blurred background, and
     * kept for the next save to upload.
     */
    override fun onSampledImageAsyncPostExecute(file: File?) {
        if (file != null) {
            profileAvatar.setUserAvatarUrl(file.absolutePath);
            loadProfileImage(backgroundImageView, file.absolutePath)
            compressedImageFile = file;
        }
    }

// Trigger gallery selection for a photo


    fun selectImage() {
        // The list of extra initial intents stays empty, so the chooser offers only the gallery
        // pick of MediaStore images; request code 0 is the value onActivityResult checks.
        val chooserIntents: MutableList<Intent?> = ArrayList()

        val galleryIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )

        val chooserIntent = Intent.createChooser(galleryIntent, "Select Way")
        chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            chooserIntents.toTypedArray()
        )
        startActivityForResult(chooserIntent, 0)
    }


    /**
     * Posts the session key to the user-detail endpoint with the tag "get_user.volley.tag". If
     * reading the key throws, the error is printed and the request goes out without it. Success
     * hands the response to populateUserData with the bindForm flag, and errors are ignored.
     */
    fun getUserDetail(bindForm : Boolean) {
        var url: String = AppConfiguration.GET_USER_DETAIL_API;
        url = url + AppConfiguration.getInstance().websiteKey
        val userPreferences = UserPreferences(context)
        var params = HashMap<String, String>()
        try {
            params["sessionKey"] = userPreferences.sessionKey!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        NetworkUtil.getInstance(context)
            .getPOSTJsonObjectWithTag(url, params, "get_user.volley.tag",
                object : NetworkUtil.IResultWithTag {
                    override fun notifySuccessWithTag(response: JSONObject, tag: String) {

                        populateUserData(response, bindForm)
                    }

                    override fun notifyErrorWithTag(error: VolleyError, tag: String) {

                    }
                })
    }

    /**
     * For a non-empty value it applies a grayscale transformation and then a blur of radius 25.
     * The email header is turned white, except for "default" in light theme. A value containing
     * "http" loads as a URL and anything else as a local file, such as the compressed avatar. A
     * blank string or any exception shows the shadow drawable, and null or empty input goes to
     * Picasso without transformations.
     */
    private fun loadProfileImage(view: ImageView, imageUrl: String?) {
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
            try {
                val transformations: MutableList<Transformation> =
                    ArrayList()
                transformations.add(
                    GrayscaleTransformation(
                        Picasso.get(),
                        R.drawable.placeholder_default_image
                    )
                )
                transformations.add(BlurTransform(context, 25))
                if (imageUrl == "default") {
                    val helper =
                        Helper.getInstance()
                    //dark selected
                    if (helper.checkIfDarkThemeIsSelectedOrNot(context)) {
                        findViewById<TitleTextView>(R.id.tvEmail).setTextColor(Color.WHITE)
                    }
                } else {
                    //white color
                    findViewById<TitleTextView>(R.id.tvEmail).setTextColor(Color.WHITE)
                }
                if ((!TextUtils.isEmpty(imageUrl.trim()))) {
                    if (imageUrl.contains("http")) {
                        Picasso.get().load(imageUrl)
                            .transform(transformations)
                            .into(view)
                    } else {
                        Picasso.get().load(File(imageUrl))
                            .transform(transformations)
                            .into(view)
                    }

                } else {
                    view.setImageResource(R.drawable.bg_shadow_s)
                }


            } catch (e: Exception) {
                e.printStackTrace()
                view.setImageResource(R.drawable.bg_shadow_s)
            }
        } else {
            Picasso.get()
                .load(imageUrl)
                .into(view)
        }

    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted.
     */
    fun writeExternalStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * When status is false the layout is set to GONE and takes no space. Otherwise it is shown
     * with the label as hint, and the parsed colour is used for both the hint and the input text;
     * a malformed colour string makes Color.parseColor throw IllegalArgumentException.
     */
    private fun styleField(
        status: Boolean,
        label: String,
        layout: TextInputLayout,
        textColor: String,
        edittext: TextInputEditText
    ) {
        if (status) {
            layout.setVisibility(View.VISIBLE)
            layout.setHint(label)
            layout
                .setHintTextColor(ColorStateList.valueOf(android.graphics.Color.parseColor(textColor)))
            edittext
                .setTextColor(android.graphics.Color.parseColor(textColor))
        } else {
            layout.setVisibility(View.GONE)
        }
    }

}
