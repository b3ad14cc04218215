/*
 * Builds a user-agent string once per process and keeps it in the static userAgent field. The
 * string combines package name and version, OS name, Android release, locale, build id, brand,
 * model, screen size and manufacturer. The constructor builds it only while the field is null, so
 * orientation and locale are taken from whichever context creates the first instance.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

public class UserAgentProvider {

    Context context;
    public static String userAgent;

    public UserAgentProvider(Context context) {
        this.context = context.getApplicationContext();

        if (userAgent == null)
            userAgent = buildUserAgent();
    }

    private String buildUserAgent() {
        String packageName = "";
        String packageVersion = "";

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Configuration config = context.getResources().getConfiguration();

        // The two values swap with orientation. Portrait metrics of 1080x2340 give width 2340 and
        // height 1080, and landscape metrics of 2340x1080 give the same pair.
        int width = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? metrics.widthPixels : metrics.heightPixels;
        int height = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? metrics.heightPixels : metrics.widthPixels;

        // If the package lookup fails, name and version stay empty and the string starts with "/".
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            packageName = packageInfo.packageName;
            packageVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }

        // Index 12 (the model) appears twice, before "Build/" and at the end. Height is printed
        // before width, so the example above yields "1080X2340". Language and country are
        // lowercased.
        return String.format("%1$s/%2$s (%3$s; U; Android %4$s; %5$s-%6$s; %12$s Build/%7$s; %8$s) %9$dX%10$d %11$s %12$s",
                packageName,
                packageVersion,
                System.getProperty("os.name", "Linux"),
                Build.VERSION.RELEASE,
                config.locale.getLanguage().toLowerCase(),
                config.locale.getCountry().toLowerCase(),
                Build.ID,
                Build.BRAND,
                height,
                width,
                Build.MANUFACTURER,
                Build.MODEL);
    }
}
