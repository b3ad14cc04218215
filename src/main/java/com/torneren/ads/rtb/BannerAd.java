/*
 * Loads one RTB ad. load builds an RtbAdRequest from the current format, size, consent, location
 * and key, plus a placement query when a placement was given. It sends the request through a new
 * DefaultAdWebService fed an SdkConfig for the app id. The result is parsed with Ad.fromJson:
 * blank or unparsable results and service errors become onAdFailedToLoad, while a parsed ad is
 * stored and announced through onAdLoad. Setters must be called before load, which reads them at
 * that moment.
 */
package com.torneren.ads.rtb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkConfig;
import com.torneren.ads.base.SdkPlugin;
import com.torneren.ads.base.WebServiceCallback;
import com.torneren.http.HttpClient;

import org.json.JSONException;

/**
 * Requests one HTML ad from the RTB server for a slot. The app id is the key of the SDK config;
 * the key given to load goes as the "request" parameter. An empty answer is no fill. Events reach
 * the listener on the main thread.
 */
public class BannerAd {

    static final String FORMAT_BANNER = "banner";

    /**
     * One client shared by every instance of this class.
     */
    private static final HttpClient HTTP_CLIENT = new HttpClient();

    @NonNull
    private final Context context;
    @NonNull
    private final String appId;
    @Nullable
    private final String placement;
    @NonNull
    private final SdkPlugin plugin;
    @NonNull
    private String format = FORMAT_BANNER;
    /**
     * The default size is 320 by 50; InterstitialAd replaces it with the screen size in dp.
     */
    private BannerAdView.BannerSize size = new BannerAdView.BannerSize(320, 50);
    private Location location;
    private boolean gdprConsent = true;
    private BannerAdEventListener listener;
    private Ad ad;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BannerAd(@NonNull Context context, @NonNull String appId, @Nullable String placement, @NonNull SdkPlugin plugin) {
        this.context = context;
        this.appId = appId;
        this.placement = placement;
        this.plugin = plugin;
    }

    void setFormat(@NonNull String format) {
        this.format = format;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setSize(BannerAdView.BannerSize size) {
        this.size = size;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setGdprConsent(boolean gdprConsent) {
        this.gdprConsent = gdprConsent;
    }

    @Nullable
    public Ad getAd() {
        return ad;
    }

    public void load(@Nullable String key) {
        // Clears any earlier ad first, so getAd returns null until this load succeeds and stays
        // null after a failure.
        ad = null;
        // The placement is URL-encoded; for example, "home top" becomes "placement=home%20top".
        String extraQuery = placement == null ? null : "placement=" + Uri.encode(placement);
        RtbAdRequest request = new RtbAdRequest(context, format, size.width, size.height,
                gdprConsent, location, key, extraQuery);
        SdkConfig sdkConfig = new SdkConfig(context, appId);
        new DefaultAdWebService(HTTP_CLIENT, onSdkConfig -> onSdkConfig.onSdkConfig(sdkConfig))
                .getRtbAd(request, new WebServiceCallback<String>() {
                    @Override
                    public void onSuccess(@NonNull String result) {
                        // A body of only whitespace also counts as no fill.
                        if (result.trim().isEmpty()) {
                            fail("No fill");
                            return;
                        }
                        Ad loaded;
                        try {
                            loaded = Ad.fromJson(result);
                        } catch (JSONException e) {
                            fail("Invalid Ad response");
                            return;
                        }
                        // The ad is stored on the main thread in the same task as the callback, so
                        // main-thread code sees getAd change together with the event.
                        mainHandler.post(() -> {
                            ad = loaded;
                            if (listener != null) listener.onAdLoad(loaded.getPrice(), loaded.getExt());
                        });
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        fail(error);
                    }
                });
    }

    private void fail(String descr) {
        mainHandler.post(() -> {
            if (listener != null) listener.onAdFailedToLoad(descr);
        });
    }

    public void openClickUrl(String clickUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can open the link, the exception is swallowed and the click is still reported.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
        if (listener != null) listener.onAdClicked();
    }
}
