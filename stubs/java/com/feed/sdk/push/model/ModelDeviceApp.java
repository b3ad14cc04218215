/*
 * Stand-in for the Feedify push SDK (com.feed.sdk, not served): the device's id for Feedify, a random UUID
 * made once and kept in the app's preferences.
 */
package com.feed.sdk.push.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ModelDeviceApp {
    private static ModelDeviceApp instance;
    private final String deviceUuid;

    private ModelDeviceApp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("feed_sdk_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_uuid", id).apply();
        }
        deviceUuid = id;
    }

    public static synchronized ModelDeviceApp getInstance(Context context) {
        if (instance == null) instance = new ModelDeviceApp(context.getApplicationContext());
        return instance;
    }

    public String getDevice_uuid() {
        return deviceUuid;
    }
}
