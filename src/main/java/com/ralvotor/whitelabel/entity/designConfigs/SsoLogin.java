package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.FormLoginConfig;

import org.json.JSONObject;

/**
 * Sign-in settings ("sso"): "s" 1 switches sign-in on. "form" holds the login, sign-up and
 * password forms (see FormLoginConfig), "profile" the profile form, "google" and "facebook" the
 * social buttons. "source" names the app to the sign-in API (the package name when empty),
 * "auth_key" is sent as its Authorization header, "app_name" is shown in its mails, "tag_line"
 * above the form. "otp_login" 1 starts with the one-time-code login, "hit_api" 1 refreshes the
 * profile from the API, "no_logout_api" 1 logs out without calling the API, "track_volume" 1
 * tracks e-paper volumes read after login and "ralvotor_account" 1 offers the publisher's
 * account.
 */
public class SsoLogin {
    public FormLoginConfig formConfig;
    public FormProfileConfig formProfileConfig;
    public SocialConfig googleConfig;
    public SocialConfig facebookConfig;
    public String ssoSource;
    public String authLoginKey;
    public boolean removeLogoutApi;
    private boolean isSsoEnable;
    private boolean isLoginWithOtp;
    private boolean isShouldHitApi;
    private boolean isTrackVolumeReadAfterLogin;
    private boolean isRalvotorAccount;
    private String appNameValue;
    private String tagLine;

    public SsoLogin(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        isSsoEnable = jsonObject.optInt("s") == 1;
        formConfig = new FormLoginConfig(jsonObject.optJSONObject("form"));
        formProfileConfig = new FormProfileConfig(jsonObject.optJSONObject("profile"));
        googleConfig = new SocialConfig(jsonObject.optJSONObject("google"));
        facebookConfig = new SocialConfig(jsonObject.optJSONObject("facebook"));
        ssoSource = jsonObject.optString("source");
        if (ssoSource.isEmpty() && context != null) {
            ssoSource = context.getPackageName();
        }
        authLoginKey = jsonObject.optString("auth_key");
        appNameValue = jsonObject.optString("app_name");
        tagLine = jsonObject.optString("tag_line");
        isLoginWithOtp = jsonObject.optInt("otp_login") == 1;
        isShouldHitApi = jsonObject.optInt("hit_api") == 1;
        removeLogoutApi = jsonObject.optInt("no_logout_api") == 1;
        isTrackVolumeReadAfterLogin = jsonObject.optInt("track_volume") == 1;
        isRalvotorAccount = jsonObject.optInt("ralvotor_account") == 1;
    }

    public FormLoginConfig getFormConfig() {
        return formConfig;
    }

    public FormProfileConfig getFormProfileConfig() {
        return formProfileConfig;
    }

    public boolean isSsoEnable() {
        return isSsoEnable;
    }

    public boolean isLoginWithOtp() {
        return isLoginWithOtp;
    }

    public boolean isShouldHitApi() {
        return isShouldHitApi;
    }

    public boolean isTrackVolumeReadAfterLogin() {
        return isTrackVolumeReadAfterLogin;
    }

    public boolean isRalvotorAccount() {
        return isRalvotorAccount;
    }

    public String getAppNameValue() {
        return appNameValue;
    }

    public String getTagLine() {
        return tagLine;
    }

    /**
     * A social sign-in button: "s" 1 shows it with its "label"; Google's also carries the
     * "client_id", Facebook's the message shown when the account gives no e-mail ("email_msg").
     */
    public static class SocialConfig {
        private boolean isStatus;
        private String label;
        private String googleClientId;
        private String emailMandatoryMsg;

        public SocialConfig(JSONObject jsonObject) {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            isStatus = jsonObject.optInt("s") == 1;
            label = jsonObject.optString("label");
            googleClientId = jsonObject.optString("client_id");
            emailMandatoryMsg = jsonObject.optString("email_msg", "Email is mandatory to log in");
        }

        public boolean isStatus() {
            return isStatus;
        }

        public String getLabel() {
            return label;
        }

        public String getGoogleClientId() {
            return googleClientId;
        }

        public String getEmailMandatoryMsg() {
            return emailMandatoryMsg;
        }
    }
}
