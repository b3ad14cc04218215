/*
 * Captures, once at construction, everything one RTB ad request sends: the slot's format and size,
 * screen metrics, consent, system and device facts, the network operator name, and an optional
 * location, key and extra query. The getters only return captured values, several of which may be
 * null.
 */
package com.torneren.ads.rtb;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * What one RTB ad request tells the server: format and size of the slot, the device's screen,
 * system and language, consent and, when known, the location.
 */
public class RtbAdRequest {
    @NonNull
    private final String format;
    private final int linearity;
    private final int deviceWidth, deviceHeight, ppi;
    private final float pixelRatio;
    private final boolean gdprConsent;
    private final int adWidth, adHeight;
    @Nullable
    private final String androidId, osVersion, model, language, carrier;
    @Nullable
    private final Double lat, lon;
    @Nullable
    private final String request, extraUrlQuery;

    /**
     * Package-private, so only classes in this package, such as BannerAd, create requests.
     */
    RtbAdRequest(@NonNull Context context, @NonNull String format, int adWidth, int adHeight,
                 boolean gdprConsent, @Nullable Location location, @Nullable String request,
                 @Nullable String extraUrlQuery) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.format = format;
        // Fixed at 0 for every request this constructor builds.
        this.linearity = 0;
        // The device sizes are in pixels, while adWidth and adHeight are taken as given;
        // InterstitialAd passes the screen in dp, so those differ from the pixel sizes by
        // pixelRatio.
        this.deviceWidth = dm.widthPixels;
        this.deviceHeight = dm.heightPixels;
        // densityDpi is the screen density in dots per inch as the system reports it; for example,
        // 320 goes with a density of 2.0.
        this.ppi = dm.densityDpi;
        this.pixelRatio = dm.density;
        this.gdprConsent = gdprConsent;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        // getString may return null, which is kept as is.
        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.osVersion = Build.VERSION.RELEASE;
        this.model = Build.MODEL;
        // The default locale's language code at construction time, for example "en".
        this.language = Locale.getDefault().getLanguage();
        // The service lookup is null-checked, and an empty operator name is stored as null, so
        // carrier is either a non-empty name or null.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperatorName();
        this.carrier = operator == null || operator.isEmpty() ? null : operator;
        // Latitude and longitude are both set or both null, depending on whether a Location was
        // given.
        this.lat = location == null ? null : location.getLatitude();
        this.lon = location == null ? null : location.getLongitude();
        // The key given to BannerAd.load, which may be null.
        this.request = request;
        this.extraUrlQuery = extraUrlQuery;
    }

    @NonNull
    public String getFormat() {
        return format;
    }

    public int getLinearity() {
        return linearity;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public int getPpi() {
        return ppi;
    }

    public float getPixelRatio() {
        return pixelRatio;
    }

    public boolean isGdprConsent() {
        return gdprConsent;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    @Nullable
    public String getAndroidId() {
        return androidId;
    }

    @Nullable
    public String getOsVersion() {
        return osVersion;
    }

    @Nullable
    public String getModel() {
        return model;
    }

    @Nullable
    public String getLanguage() {
        return language;
    }

    @Nullable
    public String getCarrier() {
        return carrier;
    }

    @Nullable
    public String getConnectionType() {
        return null;
    }

    @Nullable
    public Double getLat() {
        return lat;
    }

    @Nullable
    public Double getLon() {
        return lon;
    }

    @Nullable
    public String getApi() {
        return null;
    }

    @Nullable
    public String getVer() {
        return null;
    }

    @Nullable
    public String getRequest() {
        return request;
    }

    @Nullable
    public String getExtraUrlQuery() {
        return extraUrlQuery;
    }
}
