/*
 * Captures device facts once, at construction: display metrics from the given context's resources,
 * the secure Android id, and the build's manufacturer and model. The getters only return these
 * captured values and never query the device again.
 */
package com.torneren.ads.mediation;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The device facts sent to the stat endpoint: screen size in pixels and density, the Android id,
 * maker and model; latitude and longitude only when a location was given.
 */
public class StatRequest {
    private final int height, width;
    private final float density;
    @Nullable
    private final String androidId, manufacturer, model;
    @Nullable
    private final Double lat, lon;

    /**
     * Latitude and longitude are stored exactly as given, each independently of the other.
     */
    public StatRequest(@NonNull Context context, @Nullable Double lat, @Nullable Double lon) {
        // Width and height are in physical pixels, and density is the scale from dp to pixels; for
        // example, a density of 2.0 means a 360 dp wide screen reports 720 pixels.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.height = dm.heightPixels;
        this.width = dm.widthPixels;
        this.density = dm.density;
        // Settings.Secure.getString may return null, which the nullable field keeps as is.
        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.lat = lat;
        this.lon = lon;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public float getDensity() {
        return density;
    }

    @Nullable
    public String getAndroidId() {
        return androidId;
    }

    @Nullable
    public String getManufacturer() {
        return manufacturer;
    }

    @Nullable
    public String getModel() {
        return model;
    }

    @Nullable
    public Double getLat() {
        return lat;
    }

    @Nullable
    public Double getLon() {
        return lon;
    }
}
