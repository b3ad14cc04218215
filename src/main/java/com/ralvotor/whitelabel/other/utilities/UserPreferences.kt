/*
 * Reads and writes the signed-in user's profile and session fields in a private SharedPreferences
 * file named after the app_name string plus "-pref". Each getter reads one key with an
 * empty-string, false or 0 default, and each save method opens its own editor and applies one
 * value. saveUserData writes all profile fields, then derives the logged-in flag from the account
 * type in AppConfiguration, stores it and returns it. updateUserData rewrites only the editable
 * profile fields and leaves session, token and login state as they are.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.other.log.WLLog

class UserPreferences(val context: Context) {

    /**
     * Opened once per instance; every instance built with the same app_name reads and writes the
     * same file.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name) + "-pref", Context.MODE_PRIVATE)

    companion object {

        // Key strings in the file; renaming one leaves values saved under the old key unread.
        private const val PREF_KEY_USER_SESSION_KEY = "PREF_KEY_USER_SESSION_KEY"
        private const val PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID"
        private const val PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN"

        private const val PREF_KEY_CURRENT_USER_EMAIL = "PREF_KEY_CURRENT_USER_EMAIL"
        private const val PREF_KEY_CURRENT_USER_MOBILE = "PREF_KEY_CURRENT_USER_MOBILE"
        private const val PREF_KEY_CURRENT_USER_FIRST_NAME = "PREF_KEY_CURRENT_USER_FIRST_NAME"
        private const val PREF_KEY_CURRENT_USER_LAST_NAME = "PREF_KEY_CURRENT_USER_LAST_NAME"
        private const val PREF_KEY_USER_LOGGED_IN_MODE = "PREF_KEY_USER_LOGGED_IN_MODE"
        private const val PREF_KEY_CURRENT_USER_PROFILE_IMAGE = "PREF_KEY_CURRENT_USER_PROFILE_IMAGE"
        private const val PREF_KEY_USER_ACTIVE_SUBSCRIBER = "PREF_KEY_USER_ACTIVE_SUBSCRIBER"
        private const val PREF_KEY_CURRENT_USER_GENDER = "PREF_KEY_CURRENT_USER_GENDER"
        private const val PREF_KEY_CURRENT_USER_DOB = "PREF_KEY_CURRENT_USER_DOB"
        private const val PREF_KEY_CURRENT_USER_COUNTRY = "PREF_KEY_CURRENT_USER_COUNTRY"
        private const val PREF_KEY_CURRENT_USER_ABOUT = "PREF_KEY_CURRENT_USER_ABOUT"
        private const val PREF_KEY_USER_CREDITS = "PREF_KEY_USER_CREDITS"

    }

    /**
     * String getters return "" when the key is absent, and saving null through putString removes
     * the key, so they also return "" after a null save.
     */
    val sessionKey: String?
        get() = preferences.getString(PREF_KEY_USER_SESSION_KEY, "")

    val userId: String?
        get() = preferences.getString(PREF_KEY_CURRENT_USER_ID, "")

    val accessToken: String?
        get() = preferences.getString(PREF_KEY_ACCESS_TOKEN, "")

    val emailId: String?
        get() = preferences.getString(PREF_KEY_CURRENT_USER_EMAIL, "")

    val mobileNumber: String?
        get() = preferences.getString(PREF_KEY_CURRENT_USER_MOBILE, "")

    val firstName: String?
        get() = preferences.getString(PREF_KEY_CURRENT_USER_FIRST_NAME, "")

    val lastName: String?
        get() = preferences.getString(PREF_KEY_CURRENT_USER_LAST_NAME, "")

    val loggedInMode: Boolean
        get() = preferences.getBoolean(PREF_KEY_USER_LOGGED_IN_MODE, false)

    val profileImage: String?
        get() = preferences.getString(PREF_KEY_CURRENT_USER_PROFILE_IMAGE, "")

    val activeSubscriberStatus: Boolean
        get() = preferences.getBoolean(PREF_KEY_USER_ACTIVE_SUBSCRIBER, false)

    val gender: String?
        get() = preferences.getString(PREF_KEY_CURRENT_USER_GENDER, "")

    /**
     * Exposed to Java as getDOB rather than getDob.
     */
    @get:JvmName("getDOB")
    val dob: String?
        get() = preferences.getString(PREF_KEY_CURRENT_USER_DOB, "")

    val about: String?
        get() = preferences.getString(PREF_KEY_CURRENT_USER_ABOUT, "")

    val country: String?
        get() = preferences.getString(PREF_KEY_CURRENT_USER_COUNTRY, "")

    /**
     * Defaults to 0 when unset; only saveCredits writes it, and saveUserData does not.
     */
    val credits: Int
        get() = preferences.getInt(PREF_KEY_USER_CREDITS, 0)

    /**
     * Always joined with one space: with both names unset the result is " ", and with first name
     * "X" and no last name it is "X ".
     */
    val userFullName: String?
        get() = firstName + " " + lastName

    /**
     * Each save uses apply, which updates the in-memory values at once and writes to disk in the
     * background.
     */
    fun saveSessionKey(sessionKey: String?) {
        preferences.edit().putString(PREF_KEY_USER_SESSION_KEY, sessionKey).apply()
    }

    fun saveUserId(userId: String?) {
        preferences.edit().putString(PREF_KEY_CURRENT_USER_ID, userId).apply()
    }

    fun saveAccessToken(accessToken: String?) {
        preferences.edit().putString(PREF_KEY_ACCESS_TOKEN, accessToken).apply()
    }

    fun saveEmailId(email: String?) {
        preferences.edit().putString(PREF_KEY_CURRENT_USER_EMAIL, email).apply()
    }

    fun saveMobileNumber(mobile: String?) {
        preferences.edit().putString(PREF_KEY_CURRENT_USER_MOBILE, mobile).apply()
    }

    fun saveFirstName(firstName: String?) {
        preferences.edit().putString(PREF_KEY_CURRENT_USER_FIRST_NAME, firstName).apply()
    }

    fun saveLastName(lastName: String?) {
        preferences.edit().putString(PREF_KEY_CURRENT_USER_LAST_NAME, lastName).apply()
    }

    fun saveLoggedInMode(status: Boolean) {
        preferences.edit().putBoolean(PREF_KEY_USER_LOGGED_IN_MODE, status).apply()
    }

    fun saveProfileImage(profileImageUrl: String?) {
        preferences.edit().putString(PREF_KEY_CURRENT_USER_PROFILE_IMAGE, profileImageUrl).apply()
    }

    fun saveActiveSubscriberStatus(status: Boolean) {
        preferences.edit().putBoolean(PREF_KEY_USER_ACTIVE_SUBSCRIBER, status).apply()
    }

    /**
     * Capitalises the first character and lowercases the rest, so "mALE" is stored as "Male";
     * blank input skips this step and is stored unchanged. Any exception during the
     * capitalisation, such as from a null value, is ignored and the value is stored as passed.
     */
    fun saveGender(gender: String?) {
        var gender = gender
        try {
            if (!TextUtils.isEmpty(gender.toString().trim())) {
                gender = gender!!.substring(0, 1).toUpperCase() + gender.substring(1).toLowerCase()
            }
        } catch (e: Exception) {
        }
        preferences.edit().putString(PREF_KEY_CURRENT_USER_GENDER, gender).apply()
    }

    fun saveDOB(dob: String?) {
        preferences.edit().putString(PREF_KEY_CURRENT_USER_DOB, dob).apply()
    }

    fun saveAbout(about: String?) {
        preferences.edit().putString(PREF_KEY_CURRENT_USER_ABOUT, about).apply()
    }

    fun saveCountry(country: String?) {
        preferences.edit().putString(PREF_KEY_CURRENT_USER_COUNTRY, country).apply()
    }

    fun saveCredits(credits: Int) {
        preferences.edit().putInt(PREF_KEY_USER_CREDITS, credits).apply()
    }

    /**
     * Writes each field through its own save method, one apply each, then sets the logged-in flag;
     * credits are not part of this write.
     */
    fun saveUserData(
        sessionKey: String?,
        userId: String?,
        accessToken: String?,
        firstName: String?,
        lastName : String?,
        email: String?,
        mobile: String?,
        profileImageUrl: String?,
        activeSubscriptionStatus: Boolean,
        gender: String?,
        country: String?,
        dob: String?,
        about: String?
    ): Boolean {

        saveSessionKey(sessionKey)
        saveUserId(userId)
        saveAccessToken(accessToken)
        saveEmailId(email)
        saveFirstName(firstName)
        saveLastName(lastName)
        saveMobileNumber(mobile)
        saveProfileImage(profileImageUrl)
        saveActiveSubscriberStatus(activeSubscriptionStatus)
        saveGender(gender)
        saveDOB(dob)
        saveAbout(about)
        saveCountry(country)

        WLLog.d("SsoLoginActivity", "userId : $userId")

        // Read from the design section of AppConfiguration; if ssoLogin is null this is null and
        // the !! below throws a NullPointerException.
        val ralvotorAccount = AppConfiguration.getInstance(context).design.ssoLogin?.isRalvotorAccount

        // For a Ralvotor account, a non-empty session key alone counts as logged in. Otherwise
        // both the user id and the access token must be non-empty.
        if (ralvotorAccount!!) {

            if (sessionKey != null && sessionKey.isNotEmpty()) {

                saveLoggedInMode(true)
            } else {

                saveLoggedInMode(false)
            }
        } else {

            // For example, a non-Ralvotor account with userId "42" and an empty access token is
            // stored as logged out.
            if (userId != null && userId.isNotEmpty() && accessToken != null && accessToken.isNotEmpty()) {

                saveLoggedInMode(true)

            } else {

                saveLoggedInMode(false)
            }
        }

        // Reads back the flag just applied; apply has already updated the in-memory value, so this
        // returns what was stored above.
        return loggedInMode
    }

    /**
     * Only profile fields are rewritten; session key, user id, access token, email, subscriber
     * status and login flag keep their stored values. Each parameter overwrites even when null,
     * which removes that key.
     */
    fun updateUserData(
        firstName: String?,
        lastName : String?,
        mobile: String?,
        profileImageUrl: String?,
        gender: String?,
        country: String?,
        dob: String?,
        about: String?
    ){
        saveFirstName(firstName)
        saveLastName(lastName)
        saveMobileNumber(mobile)
        saveProfileImage(profileImageUrl)
        saveGender(gender)
        saveDOB(dob)
        saveAbout(about)
        saveCountry(country)
    }
}
