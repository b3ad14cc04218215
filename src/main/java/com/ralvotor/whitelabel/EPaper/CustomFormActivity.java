/*
 * Collects a name, e-mail, mobile number and city, prefilled from the stored user where possible,
 * and registers them as the user's custom profile. A tap on submit trims and validates the fields,
 * requires a stored session key, and then posts the form. While the request runs, the progress bar
 * shows and the button stays disabled. Success stores a USER_CUSTOM_PROFILE flag and finishes with
 * a result. Any failure shows a message in errorText and re-enables the button so the user can try
 * again.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The custom profile a publisher asks for before its e-papers can be read (read-after-login with a
 * profile "nick"). The e-paper screens open it, for a result, when the registration check (E36,
 * {@code v1/customuserprofile/checkregistration}) says the signed-in user has no such profile. The
 * form is filled from the user's account where it can be, and is sent with the session key and
 * the nick to {@code v1/customuserprofile/register}; once the server accepts it the profile is
 * remembered and the caller gets RESULT_OK with "status" true, which opens the issue.
 */
public class CustomFormActivity extends BaseActivity {

    private EditText nameField, emailField, mobileField, cityField;
    private TextView errorText;
    private ProgressBar progressBar;
    private Button submitButton;
    /**
     * Created in onCreate and used twice: to prefill the fields and to read the session key at
     * submit time.
     */
    private UserPreferences userPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_profile_form);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.custom_form_title);
        }
        nameField = findViewById(R.id.customFormNameET);
        emailField = findViewById(R.id.customFormEmailET);
        mobileField = findViewById(R.id.customFormMobileET);
        cityField = findViewById(R.id.customFormCityET);
        errorText = findViewById(R.id.customFormErrorTV);
        progressBar = findViewById(R.id.customFormPB);
        submitButton = findViewById(R.id.customFormSubmitBT);

        userPreferences = new UserPreferences(this);
        // Only name, e-mail and mobile are prefilled; the city always starts blank.
        nameField.setText(emptyIfNull(userPreferences.getUserFullName()));
        emailField.setText(emptyIfNull(userPreferences.getEmailId()));
        mobileField.setText(emptyIfNull(userPreferences.getMobileNumber()));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Gives "" for null and trims anything else, so " Ann " becomes "Ann".
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Every field is needed, and the e-mail must look like one.
     */
    private String validate(String name, String email, String mobile, String city) {
        // Returns null when the form is valid, otherwise the message to show; the caller has
        // already trimmed the values, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(city)) {
            return getString(R.string.custom_form_fill_all);
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return getString(R.string.custom_form_bad_email);
        }
        return null;
    }

    private void submit() {
        String name = nameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String mobile = mobileField.getText().toString().trim();
        String city = cityField.getText().toString().trim();
        String error = validate(name, email, mobile, city);
        if (error != null) {
            showError(error);
            return;
        }
        // Checked after validation, so an incomplete form reports the missing fields before it
        // reports a missing sign-in.
        String sessionKey = userPreferences.getSessionKey();
        if (TextUtils.isEmpty(sessionKey)) {
            // Only a signed-in user can have a profile; the caller asks for the sign-in first.
            showError(getString(R.string.custom_form_sign_in));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("session_key", sessionKey);
        // The nick comes from the read-after-login feature config and names the publisher profile
        // being registered.
        params.put("nick", AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getNick());
        params.put("name", name);
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("city", city);

        // Clears any earlier error and disables the button so a second tap cannot send a second
        // request; both callbacks hide the progress bar and enable the button again.
        errorText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);
        String url = AppConfiguration.BUILD_BASED_BASE_API + "v1/customuserprofile/register";
        NetworkUtil.getInstance(this).getPOSTJsonObject(url, params, new NetworkUtil.IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                // Only a JSON "status" of true counts as success; optBoolean gives false when the
                // key is absent, so a response without it goes to the error branch.
                if (response != null && response.optBoolean("status")) {
                    // Stored in the "USER_DATA" preferences so later checks can see that a profile
                    // exists.
                    Helper.saveBooleanShared(CustomFormActivity.this, "USER_DATA", "USER_CUSTOM_PROFILE", true);
                    setResult(RESULT_OK, new Intent().putExtra("status", true));
                    finish();
                } else {
                    JSONObject errorObject = response == null ? null : response.optJSONObject("error");
                    // optString returns "" when "message" is missing, and isEmpty then falls back
                    // to the generic failure text, as it also does when there is no "error" object
                    // or no response.
                    String message = errorObject == null ? null : errorObject.optString("message");
                    showError(TextUtils.isEmpty(message) ? getString(R.string.custom_form_failed) : message);
                }
            }

            @Override
            public void notifyError(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                // A failure while offline shows the no-network text; any other failure shows the
                // generic one.
                showError(getString(Helper.isNetworkAvailable(CustomFormActivity.this) ? R.string.custom_form_failed : R.string.notification_hub_no_network));
            }
        });
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back, so the caller receives no RESULT_OK.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
