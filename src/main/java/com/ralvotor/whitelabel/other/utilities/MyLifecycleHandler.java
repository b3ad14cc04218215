/*
 * Counts activity lifecycle callbacks across the whole application and, whenever no activity
 * remains resumed or none remains started, copies the stored "breaking_sent_on" value into
 * "breaking_time_to_be_saved", both kept under the messaging service's class name. The counters
 * only grow, so the checks depend on every activity reporting matched pairs of calls.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    // Separate counters for resumed/paused and started/stopped activities.
    private int resumed;
    private int paused;

    private int started;
    private int stopped;

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;

        // Pauses catching up with resumes means no activity is resumed any more, so the last sent time is
        // copied over.
        if (resumed <= paused) {

            String breaking_sent_on = Helper.getStringShared(activity, MyFirebaseMessagingService.class.getName(), "breaking_sent_on");
            // Activities pause before the next one resumes, so a switch from A to B briefly gives
            // resumed 1, paused 1, and this copy also runs on each in-app switch.
            Helper.saveStringShared(activity, MyFirebaseMessagingService.class.getName(), "breaking_time_to_be_saved", breaking_sent_on);
        }

        Log.w("test", "application is in foreground: " + (resumed > paused));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++started;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;

        Log.w("test", "application is visible: " + (started > stopped)); //isVisible


        // Unlike the pause check, this does not fire on a switch: B starts before A stops, giving
        // started 2, stopped 1.
        if (started <= stopped) {

            String breaking_sent_on = Helper.getStringShared(activity, MyFirebaseMessagingService.class.getName(), "breaking_sent_on");
            Helper.saveStringShared(activity, MyFirebaseMessagingService.class.getName(), "breaking_time_to_be_saved", breaking_sent_on);

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
