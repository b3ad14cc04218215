/*
 * Turns activity and memory callbacks into two app-level events for an AppCallbacks receiver. A
 * single inBackground flag switches to false on an activity resume and back to true when the
 * system trims memory with TRIM_MEMORY_UI_HIDDEN, so each event fires once per transition. The
 * remaining lifecycle and component callbacks are left empty.
 */
package com.fennerix.lib.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Tells the tracker when the app comes to the foreground (an activity resumes while the app was in
 * the background) and when it goes to the background (the system reports its UI as hidden).
 */
public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private final AppCallbacks callbacks;
    /**
     * Starts true, so the first activity resumed after launch reports cameIntoForeground.
     */
    private boolean inBackground = true;

    public ApplicationLifecycleHandler(AppCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (inBackground) {
            inBackground = false;
            callbacks.cameIntoForeground();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Other trim levels are ignored, and a UI-hidden report while already in the background
        // does not repeat wentIntoBackground.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && !inBackground) {
            inBackground = true;
            callbacks.wentIntoBackground();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
