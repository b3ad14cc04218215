/*
 * Keeps one process-wide record of the host app's name, platform, package, version, SDK version,
 * debug flag and publisher key, and joins it into a CSV row. getInstance creates the record with
 * defaults, and init stores a context and calls refresh, which reads the values from
 * PackageManager. getCSV then writes them. refresh and getCSV share the instance's monitor, so a
 * row is not written halfway through a refresh.
 */
package com.fennerix.lib.info.baseinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fennerix.lib.constants.ApplicationInfoConstants;
import com.fennerix.lib.constants.SdkConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host application's identity, written as the application columns of every ping, in the
 * order of {@link ApplicationInfoConstants}.
 */
public final class ApplicationInfo {

    private static final String SDK_VERSION = "1.0.0";
    private static volatile ApplicationInfo sInstance;
    private static final Object lock = new Object();

    private Context context;
    /**
     * A LinkedHashMap keeps the order in which the constructor inserts the keys, and a later put
     * on an existing key keeps its place, so the seven columns stay in the constructor's order.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    private ApplicationInfo() {
        values.put(ApplicationInfoConstants.APPLICATION_NAME, "");
        values.put(ApplicationInfoConstants.APPLICATION_PLATFORM, SdkConstants.OS_TYPE);
        values.put(ApplicationInfoConstants.APPLICATION_PACKAGE_NAME, "");
        values.put(ApplicationInfoConstants.APPLICATION_VERSION, "");
        values.put(ApplicationInfoConstants.BARC_SDK_VERSION, SDK_VERSION);
        values.put(ApplicationInfoConstants.APPLICATION_DEBUG_MODE, "");
        values.put(ApplicationInfoConstants.BARC_PUBLISHER_SECRET_KEY, "");
    }

    public static ApplicationInfo getInstance() {
        // Double-checked locking: the volatile field lets later callers skip the lock once the
        // instance exists.
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new ApplicationInfo();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        refresh();
    }

    /**
     * Reads the name, package, version, debug flag and the publisher key (application meta-data
     * "secret_key") again.
     */
    public synchronized void refresh() {
        // Before init there is no context, so the row keeps its defaults: an empty name, package,
        // version, debug flag and key.
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        values.put(ApplicationInfoConstants.APPLICATION_PACKAGE_NAME, packageName);
        try {
            PackageManager pm = context.getPackageManager();
            android.content.pm.ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            values.put(ApplicationInfoConstants.APPLICATION_NAME, String.valueOf(pm.getApplicationLabel(appInfo)));
            // Written as "true" or "false" from the FLAG_DEBUGGABLE bit.
            values.put(ApplicationInfoConstants.APPLICATION_DEBUG_MODE,
                    String.valueOf((appInfo.flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0));
            Bundle metaData = appInfo.metaData;
            // The key is replaced only when the meta-data entry exists; otherwise the previous
            // value, empty at first, stays.
            if (metaData != null && metaData.get(ApplicationInfoConstants.BARC_PUBLISHER_SECRET_KEY) != null) {
                values.put(ApplicationInfoConstants.BARC_PUBLISHER_SECRET_KEY,
                        String.valueOf(metaData.get(ApplicationInfoConstants.BARC_PUBLISHER_SECRET_KEY)));
            }
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            values.put(ApplicationInfoConstants.APPLICATION_VERSION, packageInfo.versionName == null ? "" : packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the package name set above is kept and the other values
            // keep whatever they held before.
            e.printStackTrace();
        }
    }

    public String getPackageName() {
        return values.get(ApplicationInfoConstants.APPLICATION_PACKAGE_NAME);
    }

    /**
     * One column per key; commas inside a value become '|' so the column count stays fixed.
     */
    public synchronized String getCSV() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String value : values.values()) {
            if (!first) {
                sb.append(",");
            }
            first = false;
            sb.append(value == null ? "" : value.replace(",", "|"));
        }
        return sb.toString();
    }
}
