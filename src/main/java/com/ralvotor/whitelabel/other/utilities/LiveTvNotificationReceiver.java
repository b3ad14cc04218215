package com.ralvotor.whitelabel.other.utilities;

public class LiveTvNotificationReceiver extends android.content.BroadcastReceiver {
}
