/* Stand-in for play-services-tagmanager (not served): Tag Manager's install-referrer receiver. */
package com.google.android.gms.tagmanager;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class InstallReferrerReceiver extends CampaignTrackingReceiver {
}
