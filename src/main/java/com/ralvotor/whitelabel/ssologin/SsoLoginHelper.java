/*
 * Builds and sends the single sign-on requests for the login screens (form, mobile OTP, social
 * login, registration, account confirmation, password reset, logout and user lookup) as POST
 * parameter maps through the shared NetworkUtil, and hands every raw JSON reply or Volley error to
 * one OnMonitorApiResult listener together with the request's tag. Endpoint URLs are fixed when
 * the helper is built, from the AppConfiguration singleton. The only state kept between calls is
 * the uuid made by an email registration, which a later account confirmation sends back. Only the
 * user-detail call also stores the returned profile in UserPreferences before reaching the
 * listener. Two view helpers paint a two-color gradient background and a rounded, colored button.
 */
package com.ralvotor.whitelabel.ssologin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class SsoLoginHelper {

    /**
     * Each request is queued under one of these tags, and the same tag is handed back to the
     * listener, so one listener can tell which call a reply or error belongs to.
     */
    protected static final String DO_CONFIRM_ACCOUNT_VOLLEY_TAG = "do.confirm.volley.tag";
    protected static final String DO_LOGIN_OTP_VOLLEY_TAG = "do.login_otp.volley.tag";
    protected static final String DO_SIGNUP_OTP_VOLLEY_TAG = "do.signup_otp.volley.tag";
    protected static final String UPDATE_PASSWORD_VOLLEY_TAG = "update.password.volley.tag";
    protected static final String REQUEST_PASSWORD_VOLLEY_TAG = "request.password.volley.tag";
    protected static final String DO_LOGIN_VOLLEY_TAG = "do.login.volley.tag";
    protected static final String DO_REGISTER_VOLLEY_TAG = "do.register.volley.tag";
    protected static final String SEND_VARIFICATION_EMAIL_VOLLEY_TAG = "send.verification.mail.volley.tag";
    protected static final String DO_SOCIAL_LOGIN_VOLLEY_TAG = "do.social.login.volley.tag";
    protected static final String START_SESSION_VOLLEY_TAG = "start.session.volley.tag";
    protected static final String DO_LOGOUT_VOLLEY_TAG = "do.logout.volley.tag";
    protected static final String GET_USER_DETAIL_VOLLEY_TAG = "get_user.volley.tag";


    /**
     * Used to create UserPreferences and to reach the NetworkUtil instance on every call.
     */
    private final Context context;
    /**
     * Receives the outcome of every network call made here; it is never null-checked, so a null
     * listener fails on the first reply.
     */
    private final OnMonitorApiResult resultListener;
    /**
     * These initializers run when the helper is constructed, so websiteKey must already be loaded
     * into AppConfiguration by then; a later change of key is not picked up by an existing helper.
     */
    private final String registerUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/registeruser/token/" + AppConfiguration.getInstance().websiteKey;
    private final String generateOtpUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/generateotp/token/" + AppConfiguration.getInstance().websiteKey;
    private final String generateSignupOtpUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/generatesignupotp/token/" + AppConfiguration.getInstance().websiteKey;
    private final String verifyRegisterUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/verifyregisteruser/token/" + AppConfiguration.getInstance().websiteKey;
    private final String socialLoginUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/sociallogin/token/" + AppConfiguration.getInstance().websiteKey;
    private final String formLoginUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/formlogin/token/" + AppConfiguration.getInstance().websiteKey;
    private final String forgotPasswordUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/forgotpassword/token/" + AppConfiguration.getInstance().websiteKey;
    private final String verifyForgotPasswordUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/verifyforgotpassword/token/" + AppConfiguration.getInstance().websiteKey;
    private final String logoutUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/logout/token/" + AppConfiguration.getInstance().websiteKey;
    private final String getUserUrl = AppConfiguration.API_BASE_STAGING + "v3/sso/getuser/token/" + AppConfiguration.getInstance().websiteKey;

    /**
     * Set only when an email registration succeeds, and sent by doConfirmAccount; until then it is
     * the empty string.
     */
    private String uuid = "";

    /**
     * The "action" extra SsoLoginActivity was started with; null when it came without extras.
     */
    private Integer action;

    public SsoLoginHelper(Context context, OnMonitorApiResult resultListener) {

        this.context = context;
        this.resultListener = resultListener;
    }

    /**
     * Keeps the screen's "action" extra as given.
     */
    public void initActions(Integer action) {
        this.action = action;
    }

    /**
     * Saves the profile only when "status" is true and both "data" and "data.userData" are
     * objects; in any other case nothing is stored and the app is not refreshed. Missing string
     * keys come back from optString as "", and a missing user_id as 0, so saveUserData can receive
     * "0" as the user id.
     */
    private void handleUserDetails(JSONObject json) {

        if (null != json && json.optBoolean("status")) {

            JSONObject jData = json.optJSONObject("data");

            if (jData != null) {
                String userToken = jData.optString("userToken");
                JSONObject jUserData = jData.optJSONObject("userData");
                String sessionKey = jData.optString("sessionKey");
                WLLog.d(GET_USER_DETAIL_VOLLEY_TAG, "keys: " + jData.names());
                boolean isSubscribe = false;
                if (jUserData != null) {

                    int userId = jUserData.optInt("user_id");
                    String email = jUserData.optString("email");
                    String mobile = jUserData.optString("mobile");
                    String firstName = jUserData.optString("first_name");
                    String lastName = jUserData.optString("last_name");
                    String username = jUserData.optString("username");
                    String profileImage = jUserData.optString("profile_image");
                    String gender = jUserData.optString("gender");
                    String countryName = jUserData.optString("country_name");
                    String dob = jUserData.optString("dob");
                    String about = jUserData.optString("about");

                    // Only the first subscription entry counts: isSubscribe is its "is_active"
                    // flag, and stays false when the array is absent, empty or its first item is
                    // not an object.
                    JSONArray jsonSubscribe = jUserData.optJSONArray("mcms_app_subscriptions");
                    if (jsonSubscribe != null && jsonSubscribe.length() > 0) {
                        JSONObject jAMSdata = jsonSubscribe.optJSONObject(0);
                        if (jAMSdata != null)
                            isSubscribe = jAMSdata.optBoolean("is_active");

                    }

                    UserPreferences userPreferences = new UserPreferences(context);
                    userPreferences.saveUserData(sessionKey, String.valueOf(userId), userToken, firstName, lastName, email, mobile, profileImage, isSubscribe, gender, countryName, dob, about);

                    // Runs after the preferences are written, so the refresh sees the new session
                    // and profile.
                    Helper.getInstance().refreshApp(context);


                }
            }
        }
    }

    /**
     * The first argument is sent as "otp", and the second is sent as "email" only when it matches
     * the email pattern; otherwise no email key is sent. The uuid from the last successful email
     * registration goes along, or "" if there was none.
     */
    public void doConfirmAccount(@NotNull String emailOrMobile, String password, String src) {

        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("otp", emailOrMobile);
            if (validEmail(password)) {
                params.put("email", password);
            }
            params.put("os", "linux");
            params.put("client", "android");
            params.put("src", src);
            params.put("uuid", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance(context)
                .getPOSTJsonObjectWithTag(verifyRegisterUrl, params, DO_CONFIRM_ACCOUNT_VOLLEY_TAG, new NetworkUtil.IResultWithTag() {
                    @Override
                    public void notifyErrorWithTag(VolleyError volleyError, String TAG) {

                        resultListener.onVolleyError(volleyError, TAG);
                    }

                    @Override
                    public void notifySuccessWithTag(JSONObject jsonObject, String TAG) {

                        resultListener.onSuccess(jsonObject, TAG);
                    }
                });
    }

    /**
     * Two request shapes share the formlogin endpoint: with mobileLogin the number, the password
     * value as "userToken" and the OTP are sent with login_type "mobile"; otherwise only username
     * and pwd are sent and otp is ignored.
     */
    public void doLogin(@NotNull String emailOrMobile, @NotNull String password, String src, String otp, boolean mobileLogin) {

        HashMap<String, String> params = new HashMap<>();
        try {
            if (mobileLogin) {
                params.put("mobile", emailOrMobile);
                params.put("userToken", password);
                params.put("otp", otp);
                params.put("login_type", "mobile");
            } else {
                params.put("username", emailOrMobile);
                params.put("pwd", password);
            }
            params.put("src", src);
            params.put("os", "linux");

            // The configured login key is added as an "Authorization" form parameter (not a
            // header), and only when it is non-empty.
            if (!TextUtils.isEmpty(AppConfiguration.getInstance().design.getSsoLogin().authLoginKey)) {
                params.put("Authorization", AppConfiguration.getInstance().design.getSsoLogin().authLoginKey);
            }
            params.put("client", "android");


        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkUtil.getInstance(context)
                .getPOSTJsonObjectWithTag(formLoginUrl, params, DO_LOGIN_VOLLEY_TAG, new NetworkUtil.IResultWithTag() {
                    @Override
                    public void notifyErrorWithTag(VolleyError volleyError, String TAG) {

                        resultListener.onVolleyError(volleyError, TAG);
                    }

                    @Override
                    public void notifySuccessWithTag(JSONObject jsonObject, String TAG) {

                        resultListener.onSuccess(jsonObject, TAG);
                    }
                });

    }

    /**
     * Identifies the session with the session key and access token already stored in
     * UserPreferences; local preferences are left as they are here, whatever the server answers.
     */
    public void doLogout() {

        UserPreferences preferences = new UserPreferences(context);
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("sessionKey", preferences.getSessionKey());
            params.put("userToken", preferences.getAccessToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkUtil.getInstance(context)
                .getPOSTJsonObjectWithTag(logoutUrl, params, DO_LOGOUT_VOLLEY_TAG, new NetworkUtil.IResultWithTag() {
                    @Override
                    public void notifyErrorWithTag(VolleyError volleyError, String TAG) {

                        resultListener.onVolleyError(volleyError, TAG);
                    }

                    @Override
                    public void notifySuccessWithTag(JSONObject jsonObject, String TAG) {

                        resultListener.onSuccess(jsonObject, TAG);
                    }
                });

    }


    public void doRegister(String emailOrMobile, String password, String firstName, String lastName, String src, boolean isMobileSignup) {

        HashMap<String, String> params = new HashMap<>();
        try {
            String uuidStr = "";

            if (isMobileSignup) {

                params.put("mobile", emailOrMobile);
                params.put("userToken", password);
                params.put("otp", firstName);
                params.put("src", src);
                params.put("signup_type", "mobile");
            } else {
                uuidStr = emailOrMobile + System.currentTimeMillis();
                // The input is checked against both patterns separately; a value matching neither
                // is sent with no email and no mobile key, and the server decides.
                if (validEmail(emailOrMobile)) {
                    params.put("email", emailOrMobile);
                }
                if (isValidMobile(emailOrMobile)) {
                    params.put("mobile", emailOrMobile);
                }

                params.put("pwd", password);
                // re_pwd repeats pwd, so the confirmation field always agrees with the password.
                params.put("re_pwd", password);
                params.put("fn", firstName);
                params.put("ln", lastName);
                params.put("src", src);
                params.put("social_provider", "ralvotor");
                params.put("uuid", uuidStr);
            }

            WLLog.d("LOG_TAG", "params: " + params.keySet());
            // The anonymous callback can only capture an effectively final local, so the uuid is
            // copied here.
            String finalUuidStr = uuidStr;
            NetworkUtil.getInstance(context)
                    .getPOSTJsonObjectWithTag(registerUrl, params, DO_REGISTER_VOLLEY_TAG, new NetworkUtil.IResultWithTag() {
                        @Override
                        public void notifyErrorWithTag(VolleyError volleyError, String TAG) {

                            resultListener.onVolleyError(volleyError, TAG);
                        }

                        @Override
                        public void notifySuccessWithTag(JSONObject jsonObject, String TAG) {

                            // The listener runs before uuid is updated, so a confirmation started
                            // synchronously inside onSuccess would still send the previous uuid. A
                            // successful mobile signup stores "" because uuidStr was never set in
                            // that branch.
                            resultListener.onSuccess(jsonObject, TAG);
                            uuid = finalUuidStr;
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * All values are sent as given; a null argument is simply put into the map, and no field is
     * validated here.
     */
    public void doSocialLogin(String email, String firstName, String lastName, String mobile, String socialId, String socialAccessToken, String socialThumbImage, String socialProvider, String src) {

        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("email", email);
            params.put("fn", firstName);
            params.put("ln", lastName);
            params.put("mobile", mobile);
            params.put("social_id", socialId);
            params.put("social_access_token", socialAccessToken);
            params.put("social_thumb_image", socialThumbImage);
            params.put("social_provider", socialProvider);
            params.put("src", src);
            params.put("os", "linux");
            params.put("client", "android");
        } catch (Exception e) {
            e.printStackTrace();
        }

        WLLog.d("LOG_TAG", "params: " + params.keySet());
        NetworkUtil.getInstance(context)
                .getPOSTJsonObjectWithTag(socialLoginUrl, params, DO_SOCIAL_LOGIN_VOLLEY_TAG, new NetworkUtil.IResultWithTag() {
                    @Override
                    public void notifyErrorWithTag(VolleyError volleyError, String TAG) {

                        resultListener.onVolleyError(volleyError, TAG);
                    }

                    @Override
                    public void notifySuccessWithTag(JSONObject jsonObject, String TAG) {

                        resultListener.onSuccess(jsonObject, TAG);
                    }
                });

    }

    /**
     * Asks the generateotp endpoint for a login code; the reply goes to the listener under
     * DO_LOGIN_OTP_VOLLEY_TAG, and the code itself is later passed to doLogin.
     */
    public void generateLoginOtp(String mobile, String src) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("src", src);
            params.put("login_type", "mobile");


            NetworkUtil.getInstance(context)
                    .getPOSTJsonObjectWithTag(generateOtpUrl, params, DO_LOGIN_OTP_VOLLEY_TAG, new NetworkUtil.IResultWithTag() {
                        @Override
                        public void notifyErrorWithTag(VolleyError volleyError, String TAG) {

                            resultListener.onVolleyError(volleyError, TAG);
                        }

                        @Override
                        public void notifySuccessWithTag(JSONObject jsonObject, String TAG) {

                            resultListener.onSuccess(jsonObject, TAG);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same body as generateLoginOtp, including login_type "mobile", but aimed at the signup OTP
     * endpoint and tagged DO_SIGNUP_OTP_VOLLEY_TAG; the code is later passed to doRegister as its
     * firstName argument.
     */
    public void generateSignUpnOtp(String mobile, String src) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("src", src);
            params.put("login_type", "mobile");


            NetworkUtil.getInstance(context)
                    .getPOSTJsonObjectWithTag(generateSignupOtpUrl, params, DO_SIGNUP_OTP_VOLLEY_TAG, new NetworkUtil.IResultWithTag() {
                        @Override
                        public void notifyErrorWithTag(VolleyError volleyError, String TAG) {

                            resultListener.onVolleyError(volleyError, TAG);
                        }

                        @Override
                        public void notifySuccessWithTag(JSONObject jsonObject, String TAG) {

                            resultListener.onSuccess(jsonObject, TAG);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs at least two colors: only the first two are used and extra entries are ignored; fewer
     * leaves the background untouched. Arrays.asList never returns null, and a null array throws
     * before the check. Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse, such as a missing '#'.
     */
    public void getGradientView(View view, String[] colors) {

        List<String> details = Arrays.asList(colors);
        if (details != null && details.size() > 1) {
            int topColor = Color.parseColor(details.get(0));
            int bottomColor = Color.parseColor(details.get(1));

            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // The gradient height is taken from the view itself rather than the size
                    // passed in. The positions {0, 0.5} blend from top to bottom color over the
                    // upper half and leave the lower half in the bottom color: for a 200 px view,
                    // rows 0–100 blend and 100–200 are solid.
                    height = view.getHeight();
                    LinearGradient linearGradient = new LinearGradient(0, 0, 0, height,
                            new int[]{topColor, bottomColor},
                            new float[]{0, 0.5f},
                            Shader.TileMode.REPEAT);
                    return linearGradient;
                }
            };

            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            view.setBackground(paint);
        }
    }

    /**
     * Both colors must contain a value or the button is left as it is; curve is the corner radius
     * in pixels, and the 4 px transparent stroke gives the drawable an invisible border.
     */
    public void getRoundedButton(Button button, String bgColor, String textColor, int curve) {
        WLLog.d("SSoLoginHelper", " " + bgColor + " " + textColor);
        if (Helper.isContainValue(bgColor) && Helper.isContainValue(textColor)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            button.setTextColor(Color.parseColor(textColor));
            gradientDrawable.setColor(Color.parseColor(bgColor)); // Changes this drawbale to use a single color instead of a gradient
            gradientDrawable.setCornerRadius(curve);
            gradientDrawable.setStroke(4, Color.TRANSPARENT);
            button.setBackground(gradientDrawable);
        }
    }

    /**
     * Unlike the other requests, a successful reply is first stored by handleUserDetails and only
     * then passed to the listener, so the listener can read the saved profile from
     * UserPreferences.
     */
    public void getUserDetail() {

        UserPreferences preferences = new UserPreferences(context);
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("sessionKey", preferences.getSessionKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkUtil.getInstance(context)
                .getPOSTJsonObjectWithTag(getUserUrl, params, GET_USER_DETAIL_VOLLEY_TAG, new NetworkUtil.IResultWithTag() {
                    @Override
                    public void notifyErrorWithTag(VolleyError volleyError, String TAG) {

                        resultListener.onVolleyError(volleyError, TAG);
                    }

                    @Override
                    public void notifySuccessWithTag(JSONObject jsonObject, String TAG) {

                        handleUserDetails(jsonObject);
                        resultListener.onSuccess(jsonObject, TAG);
                    }
                });

    }

    /**
     * Accepts only 10-character strings that also match Android's phone pattern: "9876543210"
     * passes, while "+919876543210" fails on length alone.
     */
    public boolean isValidMobile(String phone) {

        return Helper.isContainValue(phone) && Patterns.PHONE.matcher(phone).matches() && phone.length()==10;

    }

    /**
     * Starts a password reset for the given username; the OTP it triggers is later passed to
     * updatePassword along with the same username.
     */
    public void requestPassword(@NotNull String username, String src) {

        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("username", username);
            params.put("src", src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance(context)
                .getPOSTJsonObjectWithTag(forgotPasswordUrl, params, REQUEST_PASSWORD_VOLLEY_TAG, new NetworkUtil.IResultWithTag() {
                    @Override
                    public void notifyErrorWithTag(VolleyError volleyError, String TAG) {

                        resultListener.onVolleyError(volleyError, TAG);
                    }

                    @Override
                    public void notifySuccessWithTag(JSONObject jsonObject, String TAG) {

                        resultListener.onSuccess(jsonObject, TAG);
                    }
                });
    }

    /**
     * Sends the reset OTP together with the new password in one request; no check on the password
     * is made here.
     */
    public void updatePassword(@NotNull String username, @NotNull String otp, @NotNull String pass, @NotNull String src) {

        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("username", username);
            params.put("src", src);
            params.put("otp", otp);
            params.put("pwd", pass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the parameter names are logged, never their values.
        WLLog.d("LOG_TAG", "params: " + params.keySet());
        NetworkUtil.getInstance(context)
                .getPOSTJsonObjectWithTag(verifyForgotPasswordUrl, params, UPDATE_PASSWORD_VOLLEY_TAG, new NetworkUtil.IResultWithTag() {
                    @Override
                    public void notifyErrorWithTag(VolleyError volleyError, String TAG) {

                        resultListener.onVolleyError(volleyError, TAG);
                    }

                    @Override
                    public void notifySuccessWithTag(JSONObject jsonObject, String TAG) {

                        resultListener.onSuccess(jsonObject, TAG);
                    }
                });
    }


    /**
     * Null and "" return false before the pattern is tried, so the matcher never sees a null.
     */
    public boolean validEmail(String target) {
        return (target != null &&
                !target.isEmpty() &&
                Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }


    /**
     * Implemented by the calling screen; the TAG argument is one of the tag constants above,
     * naming the request that finished.
     */
    public interface OnMonitorApiResult {

        void onSuccess(JSONObject jsonObject, String TAG);

        void onVolleyError(VolleyError volleyError, String TAG);
    }
}
