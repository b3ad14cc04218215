/*
 * Static helpers for player view sizing, display metrics, app version lookup and two connectivity
 * checks. None of them keeps state. Two of the helpers touch the network or system services and
 * depend on the caller's thread and API level.
 */
package com.evvolin.livemidroll;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evvolin.livemidroll.evvolinPlayerManager.PlayerManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Util {

    private static final String LOG_TAG = PlayerManager.class.getSimpleName() + "PD--";

    /**
     * On API 17 and above, getRealMetrics includes the area used by system decorations. Older
     * devices fall back to getMetrics, which excludes it.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * Sizes the view to 16:9 using the screen width from its resources, not its parent's width, so
     * it assumes the view already has layout params.
     */
    public static void setPlayerHeightWidth169Ratio(View view) {
        if (view == null) {
            return;
        }
        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        Log.d(LOG_TAG, "displayMetrics.widthPixels: " + displayMetrics.widthPixels);

        double widthPixels = displayMetrics.widthPixels;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // The value is computed in double and then truncated, e.g. a width of 1080 gives 9720 / 16
        // = 607.5, stored as 607.
        layoutParams.height = (int) (widthPixels * 9 / 16);
        layoutParams.width = (int) widthPixels;

        view.setLayoutParams(layoutParams);
    }

    /**
     * Both dimensions are set to MATCH_PARENT, so the view fills its parent whatever that parent's
     * ratio is.
     */
    public static void setPlayerHeightWidth169RatioFullWidth(View view) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns null when the package lookup fails, because every exception is swallowed.
     */
    public static String getAppVersionName(Context context) {
        String appVersionName = null;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (Exception e) {
        }

        return appVersionName;
    }

    /**
     * Does a blocking DNS lookup, so on Android it must run off the main thread or the platform
     * throws NetworkOnMainThreadException.
     */
    public static boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("www.google.com");
            // An InetAddress never equals a String, so any resolved host makes this return true.
            return !ipAddr.equals("");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false below API 21, when there are no networks, or when the first network is neither
     * Wi-Fi nor mobile.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            // only the first known network is checked
            if (networks.length > 0) {
                networkInfo = connectivityManager.getNetworkInfo(networks[0]);
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // Wi-Fi must be fully connected, while a mobile network that is still
                    // connecting is already accepted.
                    return networkInfo.isConnected();
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return networkInfo.isConnectedOrConnecting();
                }
            }
        }
        return false;
    }

}
