package com.evvolin.networkcheck;

/**
 * Watches connectivity between {@link #onStart()} and {@link #onStop()} and tells its listener.
 */
public interface Monitor {

    void onStart();

    void onStop();

    interface ConnectivityListener {
        /**
         * @param connectionType the active network's ConnectivityManager type, or -1 without one
         * @param isConnected    whether the watched network is connected
         * @param isMetered      whether the active network is metered
         */
        void onConnectivityChanged(int connectionType, boolean isConnected, boolean isMetered);
    }
}
