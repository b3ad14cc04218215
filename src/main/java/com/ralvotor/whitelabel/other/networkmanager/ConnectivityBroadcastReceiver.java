/*
 * Passes connectivity-change broadcasts on to the callback given in the constructor, telling it
 * whether Helper.isNetworkAvailable now reports a network. The sticky broadcast replayed when the
 * receiver is registered is skipped, so the callback hears only later changes. Any exception
 * thrown while handling a broadcast is caught and printed.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * This class enables the Activites/Fragments to get connection change information for Android .
 */

public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    public static final String NETWORK_AVAILABLE_ACTION =
            "android.net.conn.CONNECTIVITY_CHANGE";


    // Signals connectivity changed event to the subscribed activity
    public interface ConnectionDetect {
        void networkAvailable();
        void networkUnavailable();
    }

    private ConnectionDetect detector;

    public ConnectivityBroadcastReceiver(){

    }
    public ConnectivityBroadcastReceiver(ConnectionDetect detector){
        this.detector = detector;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // The sticky intent describes the state at registration time rather than a change, so
            // it is ignored here.
            if (!isInitialStickyBroadcast()) {
                String action = intent.getAction();
                switch (action) {
                    case NETWORK_AVAILABLE_ACTION:
                        if (Helper.isNetworkAvailable(context)) {
                            this.detector.networkAvailable();
                        } else {
                            this.detector.networkUnavailable();
                        }

                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();

        }

    }


}
