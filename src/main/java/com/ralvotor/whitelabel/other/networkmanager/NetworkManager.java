/*
 * Tracks whether the device is on Wi-Fi, mobile data or offline, and publishes changes through
 * java.util.Observable. Subclasses supply doWhenDisconnected. Callers register the inner
 * NetworkSwitcher with registerNetworkSwitchReciever and unregister it with the matching method on
 * the same context. The status starts as NO_CONNECTION and changes only when a connectivity
 * broadcast arrives. Observers are notified when a connection is found, while losing the
 * connection calls doWhenDisconnected instead of notifying them.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.Observable;

public abstract class NetworkManager extends Observable {
    private Context context;
    public String TAG = com.ralvotor.whitelabel.other.networkmanager.NetworkManager.class.getSimpleName();
    private NetworkManager.NetworkSwitcher networkSwitcher;

    public NetworkManager(Context applicationContext) {
        this.connectionStatus = ConnectionStatus.NO_CONNECTION;
        this.context = applicationContext;
        this.networkSwitcher = new NetworkManager.NetworkSwitcher();
    }

    /**
     * Written only by NetworkSwitcher.onReceive and read through getConnectionStatus.
     */
    private NetworkManager.ConnectionStatus connectionStatus;

    public abstract void doWhenDisconnected();

    public enum ConnectionStatus{
        WIFI, MOBILE, NO_CONNECTION;
    }



    public com.ralvotor.whitelabel.other.networkmanager.NetworkManager.ConnectionStatus getConnectionStatus() {
        return this.connectionStatus;
    }

    public void registerNetworkSwitchReciever() {
        this.context.registerReceiver(this.networkSwitcher, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public void unRegisterNetworkSwitchReciever() {
        // The platform throws IllegalArgumentException when asked to unregister a receiver that is
        // not registered, so each call must pair with an earlier registerNetworkSwitchReciever.
        this.context.unregisterReceiver(this.networkSwitcher);
    }

    public class NetworkSwitcher extends BroadcastReceiver {
        public NetworkSwitcher() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WLLog.d(TAG + " :NetworkSwitcher :  onReceive action" + action);
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // The extra can describe a network that just went down while another one is up,
                // and in that case the active network is used. For example, if Wi-Fi drops while
                // mobile data stays connected, the status becomes MOBILE rather than
                // NO_CONNECTION.
                NetworkInfo infoConnectionStatus = (NetworkInfo)intent.getParcelableExtra("networkInfo");
                NetworkInfo activeInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (!infoConnectionStatus.isConnected() && activeInfo != null && activeInfo.isConnected()) {
                    infoConnectionStatus = activeInfo;
                }
                if (infoConnectionStatus.isConnected()) {
                    // Type 1 is ConnectivityManager.TYPE_WIFI, and every other connected type is
                    // counted as MOBILE.
                    if (infoConnectionStatus.getType() == 1) {
                        WLLog.d(TAG + " :NetworkSwitcher : TYPE_WIFI");
                        com.ralvotor.whitelabel.other.networkmanager.NetworkManager.this.connectionStatus = ConnectionStatus.WIFI;
                        // Observable delivers notifyObservers only after setChanged, so without
                        // this call observers would hear nothing.
                        com.ralvotor.whitelabel.other.networkmanager.NetworkManager.this.setChanged();
                        com.ralvotor.whitelabel.other.networkmanager.NetworkManager.this.notifyObservers();
                    } else {
                        WLLog.d(TAG + " :NetworkSwitcher : MOBILE");
                        com.ralvotor.whitelabel.other.networkmanager.NetworkManager.this.connectionStatus = ConnectionStatus.MOBILE;
                        com.ralvotor.whitelabel.other.networkmanager.NetworkManager.this.setChanged();
                        com.ralvotor.whitelabel.other.networkmanager.NetworkManager.this.notifyObservers();
                    }
                } else {
                    WLLog.d(TAG + " :NetworkSwitcher : NO_CONNECTION");
                    NetworkManager.this.connectionStatus = ConnectionStatus.NO_CONNECTION;
                    NetworkManager.this.doWhenDisconnected();
                }
            } else {
                WLLog.d(TAG + " :NetworkSwitcher :  if return");
            }

        }
    }
}
