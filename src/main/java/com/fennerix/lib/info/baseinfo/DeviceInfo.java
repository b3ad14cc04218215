/*
 * Keeps one process-wide set of device values and writes them as a seven-column CSV row. init
 * reads the Android ID, starts an AppLocationManager and calls refresh. refresh updates the
 * connection type and asks for a location, and setLatLong stores the coordinates when they arrive.
 * Writes to the shared connection and location fields, and getCSV, synchronize on the instance.
 */
package com.fennerix.lib.info.baseinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.fennerix.lib.info.user.AppLocationManager;

/**
 * The device columns of every ping: device id, maker, model, OS version, connection type and the
 * last known latitude and longitude (kept up to date by {@link AppLocationManager}).
 */
public final class DeviceInfo {

    private static volatile DeviceInfo sInstance;
    private static final Object lock = new Object();

    private Context context;
    private AppLocationManager locationManager;
    /**
     * Every value starts empty, so a row written before init or before a location fix still has
     * seven columns.
     */
    private String deviceId = "";
    private String connectionType = "";
    private String latitude = "";
    private String longitude = "";

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new DeviceInfo();
                }
            }
        }
        return sInstance;
    }

    @SuppressLint("HardwareIds")
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String id = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = id == null ? "" : id;
        locationManager = new AppLocationManager();
        // If the location manager fails to start it is dropped, so refresh skips location and the
        // latitude and longitude stay empty while the rest of the row still works.
        try {
            locationManager.init(this.context);
        } catch (Exception e) {
            e.printStackTrace();
            locationManager = null;
        }
        refresh();
    }

    /**
     * Reads the connection type again and asks the location manager for a fresh location.
     */
    public void refresh() {
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        synchronized (this) {
            // A connected network gives its type name, such as WIFI or MOBILE; no network, or one
            // that is not connected, gives an empty column.
            connectionType = info == null || !info.isConnected() ? "" : info.getTypeName();
        }
        if (locationManager != null) {
            locationManager.fetchLocation(context);
        }
    }

    public synchronized void setLatLong(double latitude, double longitude) {
        // Stored as Java's decimal text; for example, 12.5 becomes "12.5".
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
    }

    /**
     * Seven columns; commas inside a value become '|' so the column count stays fixed.
     */
    public synchronized String getCSV() {
        // The maker, model and OS version are read from Build on each call rather than cached.
        String[] values = {deviceId, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, connectionType, latitude, longitude};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(values[i] == null ? "" : values[i].replace(",", "|"));
        }
        return sb.toString();
    }
}
