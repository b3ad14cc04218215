package com.android.viewerlib.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and app details for the viewer: the secure id keys the local file cipher, and the JSON
 * goes with viewer feedback.
 */
public class MobileInfo {
    private Context context;
    private String secureId;

    public MobileInfo(Context context) {
        this.context = context;
        this.secureId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getSecureID() {
        return secureId;
    }

    /**
     * Returns null if the JSON cannot be built; a missing app version is left out.
     */
    public String getDeviceInfoJSON() {
        JSONObject object = new JSONObject();
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            String appVersion = null;
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = null;
            }
            object.put("model", Build.MODEL);
            object.put("manufacturer", Build.MANUFACTURER);
            object.put("firmware", Build.VERSION.RELEASE);
            object.put("display", metrics.widthPixels + "x" + metrics.heightPixels);
            object.put("app_version", appVersion);
            object.put("app_package", context.getPackageName());
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
