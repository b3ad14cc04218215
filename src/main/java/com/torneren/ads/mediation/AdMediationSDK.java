/*
 * Static entry point that wires the mediation parts together on each initializeSDK call. Every
 * call builds a new MediationContext, published through getMediationContext. It sends the device
 * stat and credentials requests over one shared HttpClient and fills the context when the
 * credentials arrive or fail. The session logger and its lifecycle hooks are set up only on the
 * first call. Its log web service reads the current context's config each time a batch is sent.
 */
package com.torneren.ads.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkConfigProvider;
import com.torneren.ads.base.WebServiceCallback;
import com.torneren.ads.mediation.common.TypeConverter;
import com.torneren.ads.mediation.logger.AdsATALog;
import com.torneren.http.HttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Entry of the ad mediation SDK. initializeSDK takes the app's key and a mask of ad formats
 * (TypeConverter bits, e.g. 32 for banner): it sends the device stats, asks the server for the
 * formats' credentials (waterfalls) that the banner containers then use, and logs the app's
 * session time through the SDK log service.
 */
public final class AdMediationSDK {

    /**
     * One client shared by every service the SDK creates, across repeated initializations.
     */
    private static final HttpClient HTTP_CLIENT = new HttpClient();
    /**
     * Replaced on every initializeSDK call, and null before the first one.
     */
    @Nullable
    private static MediationContext mediationContext;
    /**
     * Set once, so a second initializeSDK does not register a second set of lifecycle hooks.
     */
    @Nullable
    private static SessionLoggerService sessionLoggerService;

    private AdMediationSDK() {
    }

    public static void setLogging(boolean logging) {
        AdsATALog.setEnabled(logging);
    }

    @Nullable
    public static MediationContext getMediationContext() {
        return mediationContext;
    }

    /**
     * Synchronized, so two concurrent calls cannot both see the session logger as unset and both
     * register it.
     */
    public static synchronized void initializeSDK(@NonNull Activity activity, @NonNull String key, int adTypesMask) {
        Context context = activity.getApplicationContext();
        final MediationSdkConfig sdkConfig = new MediationSdkConfig(context, key);
        // The config is already complete, so the provider answers at once with the same instance.
        SdkConfigProvider<MediationSdkConfig> provider = onSdkConfig -> onSdkConfig.onSdkConfig(sdkConfig);
        final MediationContext mc = new MediationContext(context, sdkConfig,
                TypeConverter.getAdTypeListFromMask(adTypesMask));
        // The context is published before the credentials request goes out, so callers can already
        // wait on it through getCredentials.
        mediationContext = mc;
        AdsATALog.i("AdMediationSDK initializing, formats " + adTypesMask);

        // The stat is sent without a callback, so its outcome is not observed here.
        new DeviceStatWebService(HTTP_CLIENT, provider).sendStat(new StatRequest(context, null, null));

        // The same mask selects the format names sent to the server. The click id is left null.
        CredentialsRequest request = new CredentialsRequest(TypeConverter.getTypesFromMask(adTypesMask),
                openDate(context), null);
        new DefaultMediationWebService(HTTP_CLIENT, provider).getCredentials(request,
                new WebServiceCallback<CredentialsResponse>() {
                    @Override
                    public void onSuccess(@NonNull CredentialsResponse result) {
                        AdsATALog.i("AdMediationSDK credentials: " + result);
                        // Fills the context and wakes every caller waiting in
                        // MediationContext.getCredentials.
                        mc.setCredentials(result, null);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        AdsATALog.e("AdMediationSDK credentials failed: " + error);
                        // A failure is stored too, so waiting callers get the error instead of
                        // waiting forever.
                        mc.setCredentials(null, error);
                    }
                });

        if (sessionLoggerService == null) {
            // The config lambda prefers the latest context's config, so logs follow a
            // re-initialization. It falls back to the first call's config only while no context is
            // set.
            final SessionLoggerService sessionLogger = new SessionLoggerService(new LogService(
                    new DefaultSdkLogDatabaseService(context),
                    new DefaultSdkLogWebService(HTTP_CLIENT, onSdkConfig -> onSdkConfig.onSdkConfig(
                            mediationContext != null ? mediationContext.getSdkConfig() : sdkConfig))));
            sessionLoggerService = sessionLogger;
            // A session starts right away, because registered lifecycle callbacks report only
            // events after registration.
            sessionLogger.resumeSession();
            // Registered on the application, so the hooks observe every activity of the app, not
            // just the one passed in.
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity a, @Nullable Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(@NonNull Activity a) {
                }

                @Override
                public void onActivityResumed(@NonNull Activity a) {
                    // Moving from one activity to another pauses the first and then resumes the
                    // second, so the session keeps running across the switch.
                    sessionLogger.resumeSession();
                }

                @Override
                public void onActivityPaused(@NonNull Activity a) {
                    sessionLogger.pauseSession();
                }

                @Override
                public void onActivityStopped(@NonNull Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity a) {
                }
            });
        }
    }

    /**
     * The day the app was installed, as yyyy-MM-dd.
     */
    private static String openDate(Context context) {
        long time;
        try {
            // firstInstallTime is in epoch milliseconds.
            time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info cannot be found, today's date is used instead.
            time = System.currentTimeMillis();
        }
        // Locale.US keeps the digits ASCII. The day is taken in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
