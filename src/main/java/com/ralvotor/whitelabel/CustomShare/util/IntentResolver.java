/*
 * Wraps the context's PackageManager to list the activities that match an intent, querying afresh
 * with no flags on each findActivities call.
 */
package com.ralvotor.whitelabel.CustomShare.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finds the activities that can handle a given intent
 */
public class IntentResolver {

    private Context context;

    public IntentResolver(Context context) {
        this.context = context;
    }

    public List<ResolveInfo> findActivities(final Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

}
