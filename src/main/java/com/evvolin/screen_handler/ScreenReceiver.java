package com.evvolin.screen_handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the screen turning off and on and hands the state to {@link UpdateServices} as the
 * "screen_state" extra (true when the screen went off), which sets {@link #wasScreenOn}.
 */
public class ScreenReceiver extends BroadcastReceiver {

    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean screenOff;
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            screenOff = true;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            screenOff = false;
        } else {
            return;
        }
        Intent update = new Intent(context, UpdateServices.class);
        update.putExtra("screen_state", screenOff);
        context.startService(update);
    }
}
