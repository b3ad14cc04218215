/*
 * Shared state of one initialization. Readers register through getCredentials and are called back
 * once setCredentials stores the server's answer or error. The waiting list's monitor guards both
 * that list and the credentials fields. GDPR consent is held separately and defaults to UNKNOWN.
 */
package com.torneren.ads.mediation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.mediation.common.GDPRUserConsent;

/**
 * State of the initialized mediation SDK: the app context, its config, the formats it runs and,
 * once the server answered, the credentials (waterfalls and flags).
 */
public class MediationContext {

    /**
     * Exactly one of the two arguments is expected to be non-null, following what setCredentials
     * was given.
     */
    public interface OnCredentials {
        void onCredentials(@Nullable CredentialsResponse credentials, @Nullable String error);
    }

    @NonNull
    private final Context context;
    @NonNull
    private final MediationSdkConfig sdkConfig;
    @NonNull
    private final AdFormat[] adFormats;
    @NonNull
    private GDPRUserConsent gdprUserConsent = GDPRUserConsent.UNKNOWN;
    @Nullable
    private CredentialsResponse credentials;
    @Nullable
    private String credentialsError;
    /**
     * Its monitor also guards credentials and credentialsError, so a reader cannot slip in between
     * the check and the registration.
     */
    private final java.util.List<OnCredentials> waiting = new java.util.ArrayList<>();

    MediationContext(@NonNull Context context, @NonNull MediationSdkConfig sdkConfig, @NonNull AdFormat[] adFormats) {
        this.context = context;
        this.sdkConfig = sdkConfig;
        this.adFormats = adFormats;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public MediationSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    @NonNull
    public AdFormat[] getAdFormats() {
        return adFormats;
    }

    /**
     * This is false until the credentials arrive, and also when they failed.
     */
    public boolean isGDPRApplicable() {
        return credentials != null && credentials.isGDPRApplicable();
    }

    @NonNull
    public GDPRUserConsent getGdprUserConsent() {
        return gdprUserConsent;
    }

    public void setGdprUserConsent(@NonNull GDPRUserConsent gdprUserConsent) {
        this.gdprUserConsent = gdprUserConsent;
    }

    /**
     * Calls back at once when the server has answered, else when it does.
     */
    public void getCredentials(@NonNull OnCredentials onCredentials) {
        synchronized (waiting) {
            // The context counts as answered once either field is set. Before that, the callback
            // is queued.
            if (credentials == null && credentialsError == null) {
                waiting.add(onCredentials);
                return;
            }
        }
        // Called outside the lock, so a slow callback does not block other threads.
        onCredentials.onCredentials(credentials, credentialsError);
    }

    void setCredentials(@Nullable CredentialsResponse credentials, @Nullable String error) {
        java.util.List<OnCredentials> callbacks;
        synchronized (waiting) {
            this.credentials = credentials;
            this.credentialsError = error;
            // The queue is copied and cleared under the lock. For example, a reader queued before
            // a failure with "HTTP 500" is called once with (null, "HTTP 500").
            callbacks = new java.util.ArrayList<>(waiting);
            waiting.clear();
        }
        // Each callback runs once, after the lock is released.
        for (OnCredentials callback : callbacks) callback.onCredentials(credentials, error);
    }
}
