/*
 * Decides when to show a rate-the-app dialog and records the user's answer in a private
 * preferences file. onStart counts launches and stamps the first launch time. showIfNeeded either
 * defers to a caller-supplied ConditionTrigger or applies the built-in rule in shouldShowRating,
 * then builds and shows the dialog. The "now" button opens the store page and, only if that works,
 * sets the rated flag; "later" resets the count and timestamp so the waiting period starts over.
 * Once the rated or never flag is set, onStart stops counting and the built-in rule returns false.
 */
package com.android.viewerlib.utility;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.viewerlib.R;
import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.helper.Helper;

import java.util.Date;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class EasyRatingDialog {

    ConditionTrigger conditionTrigger;
    // Null until showDialog first runs; isShowing and setCanceable read it.
    AlertDialog dialog;
    Context context;
    // Every key used below lives in the "erd_rating" file, so counts and flags persist across app
    // restarts.
    SharedPreferences preferences;

    public EasyRatingDialog(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("erd_rating", Context.MODE_PRIVATE);
    }

    // Builds a fresh dialog on each call; both buttons dismiss it after recording their choice.
    private AlertDialog createDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customLayout = layoutInflater.inflate(R.layout.rateus, null);
        builder.setView(customLayout);

        Button btnRateStars = customLayout.findViewById(R.id.tv_rate);
        TextView tvRateHeading = customLayout.findViewById(R.id.tvRateHeading);

        String app_name = Viewerlib.getInstance().getAppName();
        // With no app name the heading keeps whatever text the layout gives it.
        if (app_name != null && !app_name.isEmpty()) {
            String heading = "Love Using " + app_name + "?";
            tvRateHeading.setText(heading);
        }

        btnRateStars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.AnalyticsEvent(EasyRatingDialog.this.context,"rate-app", "now", "RateScreen", 0);
                rateNow();
                // dialog is the field assigned in showDialog; a click can only happen after show,
                // so it refers to this same dialog.
                dialog.dismiss();
            }
        });

        final TextView tv_maybe = customLayout.findViewById(R.id.tv_later);
        tv_maybe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.AnalyticsEvent(EasyRatingDialog.this.context,"rate-app", "later", "RateScreen", 0);
                remindMeLater();
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    // Whole days from date1 to date2 in milliseconds, truncated: 1.9 days (164160000 ms) gives 1.
    private long daysBetween(long date1, long date2) {
        return (date2 - date1) / 86400000L;
    }

    private void saveFirstHitDate() {
        Date firstHitDate = new Date();
        preferences.edit().putLong("KEY_FIRST_HIT_DATE", firstHitDate.getTime()).commit();
    }

    private void saveLaunchTimes(int launchTimes) {
        preferences.edit().putInt("KEY_LAUNCH_TIMES", Math.min(launchTimes, Integer.MAX_VALUE)).commit();
    }

    private boolean shouldShowRating() {

        if(!Viewerlib.getInstance().getRatingEnabled())
            return false;

        if (didNeverReminder()) {
            return false;
        } else if (didRate()) {
            return false;
        } else {
            int launchTimes;
            launchTimes = preferences.getInt("KEY_LAUNCH_TIMES", 0);
            // If onStart never ran, the stored time is 0, so the day count runs from the epoch.
            long firstHitDate = preferences.getLong("KEY_FIRST_HIT_DATE", 0L);

            int maxDaysAfter = context.getResources().getInteger(R.integer.erd_max_days_after);
            int launchTimesLimit = context.getResources().getInteger(R.integer.erd_launch_times);

            Date dt = new Date();
            // Either condition is enough and both are strict: with a launch limit of 5, the sixth
            // counted launch is the first that qualifies.
            return daysBetween(firstHitDate, dt.getTime()) > maxDaysAfter || launchTimes > launchTimesLimit;
        }
    }

    // Does nothing while a dialog is already up, so repeated calls don't stack dialogs; a failure
    // while building or showing is only logged.
    private void showDialog(Context context) {
        if (!isShowing()) {
            try {
                dialog = null;
                dialog = createDialog(context);
                dialog.show();
            } catch (Exception e) {
                Log.e(EasyRatingDialog.class.getSimpleName(), e.getMessage());
            }
        }
    }

    public boolean didNeverReminder() {
        return preferences.getBoolean("KEY_NEVER_REMINDER", false);
    }

    public boolean didRate() {
        return preferences.getBoolean("KEY_WAS_RATED", false);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void neverReminder() {
        preferences.edit().putBoolean("KEY_NEVER_REMINDER", true).commit();
    }

    public void onStart() {
        if (didRate() || didNeverReminder()) {
            return;
        }

        int launchTimes = preferences.getInt("KEY_LAUNCH_TIMES", 0);

        // -1 marks "never saved", so the first hit date is written once and later launches keep
        // it.
        long firstHitDate = preferences.getLong("KEY_FIRST_HIT_DATE", -1L);
        if (firstHitDate == -1L) {
            saveFirstHitDate();
        }
        launchTimes++;
        saveLaunchTimes(launchTimes);
    }

    public void rateNow() {
        final String app_package_name = context.getPackageName();
        // Needs a market-scheme handler; without one nothing opens and the rated flag is not
        // saved.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
        } catch (ActivityNotFoundException e) {
            Log.e(EasyRatingDialog.class.getSimpleName(), "No app store to open", e);
            return;
        }
        preferences.edit().putBoolean("KEY_WAS_RATED", true).commit();
    }

    public void remindMeLater() {
        // Restarts both clocks: the count goes to 0 and the first hit date becomes now, so the
        // wait begins again from this moment.
        saveLaunchTimes(0);
        saveFirstHitDate();
    }

    // Acts on the dialog built by the last showDialog; before any dialog has been built the field
    // is null.
    public void setCanceable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setConditionTrigger(ConditionTrigger conditionTrigger) {
        this.conditionTrigger = conditionTrigger;
    }

    // A set trigger replaces the built-in rule entirely, including the enabled, rated and never
    // checks.
    public void showIfNeeded() {
        if (conditionTrigger != null) {
            if (conditionTrigger.shouldShow()) {
                showDialog(context);
            }
        } else {
            if (shouldShowRating()) {
                showDialog(context);
            }
        }
    }

    public interface ConditionTrigger {
        boolean shouldShow();
    }
}
