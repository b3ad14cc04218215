/*
 * Creates Monitor instances that watch Android connectivity broadcasts. create wraps the
 * application context, when there is one, together with the network type and listener. onStart
 * registers a receiver and reports at once, each broadcast reports again, and onStop unregisters.
 * The registered flag is the only state, so a repeated start or stop call does nothing.
 */
package com.evvolin.networkcheck.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvolin.networkcheck.Monitor;

/**
 * Makes the connectivity monitors of {@link com.evvolin.networkcheck.EvvolinNetworkManager}.
 */
public class DefaultMonitorFactory {

    /**
     * @param networkType the ConnectivityManager network type to watch, or -1 for whichever network
     *                    is active
     */
    public Monitor create(Context context, int networkType, Monitor.ConnectivityListener listener) {
        // Using the application context, when there is one, ties the receiver registration to the
        // application rather than to the calling component.
        return new ConnectivityMonitor(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                networkType, listener);
    }

    /**
     * Listens for connectivity broadcasts while started; the current state is reported when it
     * starts, and every change after that.
     */
    private static final class ConnectivityMonitor implements Monitor {
        private final Context context;
        private final int networkType;
        private final ConnectivityListener listener;
        private boolean registered;
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                report();
            }
        };

        ConnectivityMonitor(Context context, int networkType, ConnectivityListener listener) {
            this.context = context;
            this.networkType = networkType;
            this.listener = listener;
        }

        @Override
        public void onStart() {
            if (registered) {
                return;
            }
            registered = true;
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            report();
        }

        @Override
        public void onStop() {
            if (!registered) {
                return;
            }
            registered = false;
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is logged so onStop does not throw.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        private void report() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            int type = info == null ? -1 : info.getType();
            // With a specific networkType, connected is true only when the active network is of
            // that type. For example, watching Wi-Fi while mobile data is active reports mobile's
            // type with connected false. The metered flag always describes the active network.
            boolean connected = info != null && info.isConnected() && (networkType == -1 || networkType == type);
            listener.onConnectivityChanged(type, connected, cm != null && cm.isActiveNetworkMetered());
        }
    }
}
