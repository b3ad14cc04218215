/*
 * Builds one User-Agent string from the package name and version, OS name, Android release,
 * locale, build ID, brand, screen size, manufacturer and model, and keeps it in a static field.
 * Only the first constructor call while userAgent is null does the build; later instances reuse
 * the stored string, so a locale or orientation change after that point does not alter it.
 */
package com.android.viewerlib.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Provides the User-agent string for the reader. The User-agent is built
 * once from the package, device, locale and screen data and then kept
 * statically.
 */

public class UserAgentProvider {

    private static final String logTag = UserAgentProvider.class.getName();
    public static String userAgent;
    Context context;

    public UserAgentProvider(Context context) {
        // The application context is kept, so an instance never holds on to an Activity passed in.
        this.context = context.getApplicationContext();
        if (userAgent == null)
            userAgent = buildUserAgent();
        RWViewerLog.i(logTag, "UserAgentProvider header_string " + userAgent);
    }

    private String buildUserAgent() {
        String version = "";

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Configuration conf = context.getResources().getConfiguration();
        int x = dm.widthPixels;
        int y = dm.heightPixels;

        // Both branches end with y as the width in landscape and the width in portrait as well;
        // for example 1920x1080 landscape gives x=1920, y=1080, and 1080x1920 portrait gives
        // x=1920, y=1080 after the swap, so %9$dX%10$d prints 1080X1920 either way.
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            x = dm.widthPixels;
            y = dm.heightPixels;
        } else {
            x = dm.widthPixels;
            y = dm.heightPixels;
            int t = x;
            x = y;
            y = t;
        }

        String dev_pkg = "";

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            dev_pkg = info.packageName;
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        // Positional indices reorder the arguments: MODEL (%12$s) is printed twice, and the size
        // prints y before x.
        return String
                .format("%1$s/%2$s (%3$s; U; Android %4$s; %5$s-%6$s; %12$s Build/%7$s; %8$s) %9$dX%10$d %11$s %12$s",
                        dev_pkg, version, System.getProperty("os.name", "Linux"),
                        Build.VERSION.RELEASE, conf.locale.getLanguage()
                                .toLowerCase(), conf.locale.getCountry()
                                .toLowerCase(), Build.ID, Build.BRAND, y, x,
                        Build.MANUFACTURER, Build.MODEL);
    }

}
