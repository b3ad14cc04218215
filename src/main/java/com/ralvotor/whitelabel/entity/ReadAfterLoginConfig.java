package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * Reading e-paper only after logging in ("read_beh_login"): "s" 1 asks for a login before an
 * issue opens; the titles listed in "titles" (comma-separated ids) may not skip it, the others
 * may when "skip".s is 1. "nick" names the publisher to the login API, "login_label" is the
 * prompt and "signup" 1 offers the publisher's sign-up.
 */
public class ReadAfterLoginConfig {
    private boolean status;
    private String titlesCanNotSkip = "";
    private String nick = "";
    private String loginLabel = "";
    private boolean isShowRalvoTorSignupStatus;
    public SkipLoginConfig skipLoginConfig;

    public ReadAfterLoginConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        status = jsonObject.optInt("s") == 1;
        titlesCanNotSkip = jsonObject.optString("titles");
        nick = jsonObject.optString("nick");
        loginLabel = jsonObject.optString("login_label", "Login to continue reading");
        isShowRalvoTorSignupStatus = jsonObject.optInt("signup") == 1;
        skipLoginConfig = new SkipLoginConfig(jsonObject.optJSONObject("skip"));
    }

    public boolean isStatus() {
        return status;
    }

    public String getTitlesCanNotSkip() {
        return titlesCanNotSkip;
    }

    public String getNick() {
        return nick;
    }

    public String getLoginLabel() {
        return loginLabel;
    }

    public boolean isShowRalvoTorSignupStatus() {
        return isShowRalvoTorSignupStatus;
    }
}
