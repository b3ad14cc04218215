/*
 * Android service that, while it exists, receives screen-on and screen-off broadcasts through a
 * ScreenReceiver it registers in onCreate and unregisters in onDestroy. Each start command can
 * also set ScreenReceiver's shared static wasScreenOn flag from the intent's "screen_state" extra,
 * and onBind returns null so binding is not supported.
 */
package com.evvolin.screen_handler;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class UpdateServices extends Service {
    private static final String TAG = UpdateServices.class.getSimpleName() + "PD--";
    private BroadcastReceiver screenReceiver;

    public UpdateServices() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver();
        // Register receiver that handles screen on and screen off logic
        registerReceiver(screenReceiver, intentFilter);
        Log.d("UpdateServices", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent leaves the flag unchanged.
            if (intent != null) {
                // A missing extra reads as false, so wasScreenOn becomes true; the flag is always
                // the inverse of the extra, e.g. screen_state=true gives wasScreenOn=false.
                boolean screenOn = intent.getBooleanExtra("screen_state", false);
                if (!screenOn) {
                    ScreenReceiver.wasScreenOn = true;
                } else {
                    ScreenReceiver.wasScreenOn = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
