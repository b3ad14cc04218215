/*
 * Gets the signed-in user's email address and caches it in a static field shared by all instances.
 * load_profileobj fetches only when nothing is cached and a session token exists. It builds the
 * profile URL from the API base and the token, then passes the response to handleJson, which
 * stores the email when the status is true. clear_email resets the cache so the next load fetches
 * again.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.coredownloader.Download;
import com.android.viewerlib.helper.APIURLHelper;
import com.android.viewerlib.utility.RWViewerLog;

import org.json.JSONObject;

public class UserProfileLoader {

    /**
     * Static cache: set by handleJson, reset by clear_email, read by get_email_adress.
     */
    private static String emailAddress;
    private final Context context;
    private static String logTag = "arl: UserProfileLoader";

    public UserProfileLoader(Context context) {
        this.context = context;
    }

    public static void clear_email() {
        if (emailAddress != null) {
            emailAddress = null;
        }
    }

    public static String get_email_adress() {
        return emailAddress;
    }

    /**
     * Returns false only when parsing fails. A well-formed response with status false returns true
     * and leaves the cached email unchanged.
     */
    public Boolean handleJson(String jsonString) {
        boolean result = true;
        RWViewerLog.i(logTag, " handleJson json " + jsonString);
        try {
            JSONObject object = new JSONObject(jsonString);

            boolean status = object.getBoolean("status");

            if (status) {
                JSONObject profileDataObj = object.getJSONObject("data");
                emailAddress = profileDataObj.getString("email");
            }

        } catch (Exception e) {
            RWViewerLog.i(logTag, "user parsing exception :: " + e);
            result = false;

        }
        RWViewerLog.i(logTag, " handleJson finish ");
        return result;
    }


    public void load_profileobj() {
        RWViewerLog.i(logTag, " load_profileobj ");
        RWViewerLog.i(logTag, " load_profileobj email_address " + emailAddress);
        // A cached email skips the request entirely; call clear_email first to force a new fetch.
        if (emailAddress == null) {
            String userToken = Viewerlib.getInstance().getRWToken(this.context);
            RWViewerLog.i(logTag, " load_profileobj rwToken " + (userToken != null ? "present" : "null"));
            if (userToken != null) {
                RWViewerLog.i(logTag, " load_profileobj userToken !=null");
                String api = APIURLHelper.getAPIBaseURLForGetReq(context)
                        + "v1/user/profile/get/session_key/"
                        + userToken;
                // The logged URL leaves out the token, which the request URL itself includes.
                RWViewerLog.i(logTag, " load_profileobj api " + APIURLHelper.getAPIBaseURLForGetReq(context)
                        + "v1/user/profile/get/session_key/");
                // The response is fetched synchronously on the calling thread before handleJson
                // runs.
                String jsonStr = Download.getHttpResponse(api);
                handleJson(jsonStr);


            }
        }
    }

}
