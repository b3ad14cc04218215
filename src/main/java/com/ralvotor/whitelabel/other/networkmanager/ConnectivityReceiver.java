/*
 * Passes connectivity-change broadcasts to a ConnectionDetector callback, calling networkAvailable
 * or networkUnavailable according to Helper.isNetworkAvailable. It does not check
 * isInitialStickyBroadcast, so the callback can also fire for the broadcast delivered at
 * registration. Exceptions are caught and printed.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.other.helper.Helper;

public class ConnectivityReceiver extends BroadcastReceiver {
    public ConnectivityReceiver(){
    }
    public static final String NETWORK_AVAILABLE_ACTION =
            "android.net.conn.CONNECTIVITY_CHANGE";
    public interface ConnectionDetector {
        void networkAvailable();
        void networkUnavailable();
    }

    private ConnectionDetector detector;

    public ConnectivityReceiver(ConnectionDetector detector){
        this.detector = detector;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A null action makes the string switch throw, and the catch below absorbs it.
            switch (action) {
                case NETWORK_AVAILABLE_ACTION:
                    if (Helper.isNetworkAvailable(context)) {
                        this.detector.networkAvailable();
                    } else {
                        this.detector.networkUnavailable();
                    }

                    break;
            }
        }catch (Exception e){
            e.printStackTrace();

        }

    }
}
