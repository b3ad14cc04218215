/*
 * Refreshes the last-read widget data. Each start posts updateRunnable to a handler made in
 * onCreate on the main thread's looper; the runnable tells the widget manager that the collection
 * changed, then stops the service.
 */
package com.android.viewerlib.lastreads;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class LastReadWidgetUpdateService extends Service {


    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.post(updateRunnable);
        return START_REDELIVER_INTENT;
    }

    Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
            LastReadWidgetProvider.updateWidget(getApplicationContext());
            // Stops the service whatever start id is pending.
            stopSelf();
        }
    };


}
