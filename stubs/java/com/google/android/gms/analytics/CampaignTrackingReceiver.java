/*
 * Stand-in for play-services-analytics (its -impl is not served): the install-campaign receiver. Analytics
 * services are not rebuilt here: it keeps the last referrer it was given, and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    static volatile String lastReferrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra("referrer")) lastReferrer = intent.getStringExtra("referrer");
    }
}
