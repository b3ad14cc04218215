/*
 * Builds the login-flow configuration tree from one JSON object: top-level button settings plus
 * six nested sections (signup, skip, signup verification, forgot password, forgot-password OTP and
 * login), each parsed from its own sub-object. The nested sections are inner classes with private
 * constructors, so only the JSON constructor here creates them. It passes in whatever
 * optJSONObject returns, which is null when a key is absent or not an object. Each nested
 * constructor shown tolerates null, but only SignupConfig then fills in defaults; the others keep
 * null fields, so their getters can return null. The no-argument constructor leaves every section
 * null.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormLoginConfig {
    private boolean status;
    private String label;
    private String icon;
    private String backgroundColor;

    public SignupConfig getSignupConfig() {
        return signupConfig;
    }

    private SignupConfig signupConfig;

    public SkipConfig getSkipConfig() {
        return skipConfig;
    }

    private SkipConfig skipConfig;

    public SignupVerificationConfig getSignupVerificationConfig() {
        return signupVerificationConfig;
    }

    private SignupVerificationConfig signupVerificationConfig;
    private ForgotPasswordConfig forgotPasswordConfig;

    public ForgotPasswordOtpConfig getForgotPasswordOtpConfig() {
        return forgotPasswordOtpConfig;
    }

    private ForgotPasswordOtpConfig forgotPasswordOtpConfig;
    private LoginConfig loginConfig;

    public boolean isStatus() {
        return status;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public ForgotPasswordConfig getForgotPasswordConfig() {
        return forgotPasswordConfig;
    }

    public LoginConfig getLoginConfig() {
        return loginConfig;
    }


    public FormLoginConfig() {
    }


    /**
     * With a null argument nothing is set, so status is false and all six section getters return
     * null, the same as with the no-argument constructor.
     */
    public FormLoginConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            setStatus(jsonObject.optInt("s") == 1);
            // The label comes from "b_label", not "label"; optString yields "" when it is missing.
            setLabel(jsonObject.optString("b_label"));
            setIcon(jsonObject.optString("icon"));
            setBackgroundColor(jsonObject.optString("b_color"));
            // Sub-object keys differ from the getter names: "v_signup", "f_pwd" and "f_pwd_otp"
            // feed the verification, forgot-password and OTP sections.
            signupConfig = new SignupConfig(jsonObject.optJSONObject("signup"));
            skipConfig = new SkipConfig(jsonObject.optJSONObject("skip"));
            signupVerificationConfig = new SignupVerificationConfig(jsonObject.optJSONObject("v_signup"));
            forgotPasswordConfig = new ForgotPasswordConfig(jsonObject.optJSONObject("f_pwd"));
            forgotPasswordOtpConfig = new ForgotPasswordOtpConfig(jsonObject.optJSONObject("f_pwd_otp"));
            loginConfig = new LoginConfig(jsonObject.optJSONObject("login"));
        }
    }


    /**
     * Non-static inner class, so each instance is tied to the FormLoginConfig that built it.
     */
    public class SignupConfig {

        private SsoFields ssoFields;
        private String tag;

        public SsoFields getSsoFields() {
            return ssoFields;
        }

        public String getTag() {
            return tag;
        }

        public boolean isLogoEnable() {
            return isLogoEnable;
        }

        private boolean isLogoEnable;

        public void setLogoEnable(boolean logoEnable) {
            isLogoEnable = logoEnable;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Both branches assign ssoFields and tag, so getSsoFields and getTag never return null.
         * When "signup" is absent, an SsoFields built from null and a built-in tag are used
         * instead.
         */
        private SignupConfig(JSONObject jsonObject) {
            if (jsonObject != null) {
                ssoFields = new SsoFields(jsonObject.optJSONObject("fields"));
                setTag(jsonObject.optString("tag"));
                // The logo is enabled only for a value of 1; a missing key gives 0, so false.
                setLogoEnable(jsonObject.optInt("logo",0)==1);
            } else {
                ssoFields = new SsoFields(null);
                // The default tag keeps its inline markup inside a CDATA section as a verbatim
                // string.
                setTag("Enter your information below <![CDATA[<b>or signup</b>]]> with the social account");
            }
        }
    }

    /**
     * The status flag here has only private accessors, so it is readable only inside this class;
     * callers see the fields and msg.
     */
    public class ForgotPasswordConfig {

        @SuppressWarnings("unused")
        private boolean status;
        @SuppressWarnings("unused")
        private String msg;

        public SsoFields getForgotPasswordFields() {
            return forgotPasswordFields;
        }

        /**
         * Package-private, so other classes in this package can read or replace it directly as
         * well as through the getter.
         */
        SsoFields forgotPasswordFields;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * With a null sub-object, forgotPasswordFields and msg both stay null; msg becomes "" only
         * when the object exists without a "msg" key.
         */
        private ForgotPasswordConfig(JSONObject jsonObject) {
            if (jsonObject != null) {
                setStatus(jsonObject.optInt("s") == 1);
                forgotPasswordFields = new SsoFields(jsonObject.optJSONObject("fields"));
                setMsg(jsonObject.optString("msg", ""));
            }
        }
    }

    public class ForgotPasswordOtpConfig {

        public SsoFields getForgotPasswordOtpFields() {
            return forgotPasswordOtpFields;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private boolean status;
        SsoFields forgotPasswordOtpFields;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        private String title;
        private String message;

        /**
         * The title comes from key "t" and the message from "msg". With a null sub-object, the
         * fields, title and message all stay null.
         */
        private ForgotPasswordOtpConfig(JSONObject jsonObject) {
            if (jsonObject != null) {
                setStatus(jsonObject.optInt("s") == 1);
                forgotPasswordOtpFields = new SsoFields(jsonObject.optJSONObject("fields"));
                setTitle(jsonObject.optString("t"));
                setMessage(jsonObject.optString("msg"));
            }
        }
    }


    public class SignupVerificationConfig {

        private String title;
        private String message;
        private boolean status;

        public String getMessage() {
            return message;
        }

        public SsoFields getSignupVerificationFields() {
            return signupVerificationFields;
        }

        private SsoFields signupVerificationFields;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setMessage(String msg) {
            this.message = msg;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Same shape as the OTP section: "t" gives the title and "msg" the message, and a null
         * sub-object leaves every field null.
         */
        private SignupVerificationConfig(JSONObject jsonObject) {
            if (jsonObject != null) {
                setStatus(jsonObject.optInt("s") == 1);
                signupVerificationFields = new SsoFields(jsonObject.optJSONObject("fields"));
                setTitle(jsonObject.optString("t"));
                setMessage(jsonObject.optString("msg"));
            }
        }
    }


    public class LoginConfig {
        /**
         * Kept as the raw JSON array from "msg". It is null when the key is missing or not an
         * array, so callers must check before iterating.
         */
        private JSONArray msgDetailsList;

        public boolean isLogoEnable() {
            return isLogoEnable;
        }

        public void setLogoEnable(boolean logoEnable) {
            isLogoEnable = logoEnable;
        }

        private boolean isLogoEnable;

        SsoFields loginFields;
        private boolean status;
        private String tag;

        public boolean isFloatingHint() {
            return isFloatingHint;
        }

        public void setFloatingHint(boolean floatingHint) {
            isFloatingHint = floatingHint;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleGravity() {
            return titleGravity;
        }

        public void setTitleGravity(String titleGravity) {
            this.titleGravity = titleGravity;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public void setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
        }

        private String title;
        private String titleGravity;
        private int titleTextSize;


        private boolean isFloatingHint;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        public SsoFields getLoginFields() {
            return loginFields;
        }

        public JSONArray getMsgDetailsList() {
            return msgDetailsList;
        }

        public void setMsgDetailsList(JSONArray msgDetailsList) {
            this.msgDetailsList = msgDetailsList;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        private LoginConfig(JSONObject jsonObject) {
            if (jsonObject != null) {
                setStatus(jsonObject.optInt("s") == 1);
                setLogoEnable(jsonObject.optInt("logo", 0) == 1);
                // Floating hints default to on: a missing "f_hint" reads as 1, and only an
                // explicit value other than 1 turns them off.
                setFloatingHint(jsonObject.optInt("f_hint", 1) == 1);
                loginFields = new SsoFields(jsonObject.optJSONObject("fields"));
                setTag(jsonObject.optString("tag"));
                setTitle(jsonObject.optString("t"));
                setTitleGravity(jsonObject.optString("tg"));
                // Title size defaults to 22 when "ts" is missing, while the alignment string "tg"
                // defaults to "".
                setTitleTextSize(jsonObject.optInt("ts", 22));
                setMsgDetailsList(jsonObject.optJSONArray("msg"));
            }
        }
    }

    private class MsgDetails {
    }
}
