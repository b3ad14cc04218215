package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * The fields and buttons of one login form ("fields"), each read as a Fields entry: "user_name",
 * "password", "confirm_password", "first_name", "last_name", "otp", "brief_desc",
 * "signup_button", "forgot_password", "resend_otp", "not_received_otp", "redeem_coins", plus the
 * terms line "terms" (null when absent), and "change_id" 1 for the verification form's link back to
 * change the login id. A null object gives every field its defaults.
 */
public class SsoFields {
    public Fields userName;
    public Fields password;
    public Fields confirmPassword;
    public Fields firstName;
    public Fields lastName;
    public Fields otp;
    public Fields briefDescription;
    public Fields signupButton;
    public Fields forgotPassword;
    public Fields resendOtp;
    public Fields didNotReceiveOtp;
    public Fields redeemCoins;
    public TermsAndConditionsConfig termsAndConditions;
    private boolean changeId;

    public SsoFields(JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        userName = new Fields(jsonObject.optJSONObject("user_name"));
        password = new Fields(jsonObject.optJSONObject("password"));
        confirmPassword = new Fields(jsonObject.optJSONObject("confirm_password"));
        firstName = new Fields(jsonObject.optJSONObject("first_name"));
        lastName = new Fields(jsonObject.optJSONObject("last_name"));
        otp = new Fields(jsonObject.optJSONObject("otp"));
        briefDescription = new Fields(jsonObject.optJSONObject("brief_desc"));
        signupButton = new Fields(jsonObject.optJSONObject("signup_button"));
        forgotPassword = new Fields(jsonObject.optJSONObject("forgot_password"));
        resendOtp = new Fields(jsonObject.optJSONObject("resend_otp"));
        didNotReceiveOtp = new Fields(jsonObject.optJSONObject("not_received_otp"));
        redeemCoins = new Fields(jsonObject.optJSONObject("redeem_coins"));
        changeId = jsonObject.optInt("change_id") == 1;
        if (jsonObject.optJSONObject("terms") != null) {
            termsAndConditions = new TermsAndConditionsConfig(jsonObject.optJSONObject("terms"));
        }
    }

    public boolean isChangeId() {
        return changeId;
    }
}
