package com.evvolin.livemidroll.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the audio notification's actions (play/pause, remove) and passes each on to the audio
 * player as a "LiveTV_Audio" broadcast whose "action_name" extra is the action.
 */
public class NotificationActionServices extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("LiveTV_Audio")
                .setPackage(context.getPackageName())
                .putExtra("action_name", intent.getAction()));
    }
}
