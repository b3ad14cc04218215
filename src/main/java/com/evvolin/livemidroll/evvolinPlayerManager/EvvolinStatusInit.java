package com.evvolin.livemidroll.evvolinPlayerManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evvolin.constants.EvvolinConstants;
import com.evvolin.model.ChannelModel;
import com.evvolin.model.ListChannelsModel;
import com.fennerix.lib.base.BARCAppTracker;
import com.google.android.gms.cast.framework.CastContext;
import com.google.gson.Gson;

/**
 * The SDK's bootstrap: starts BARC audience measurement, reads the channel config from
 * {@link EvvolinConstants#CONFIG_URL} into {@link EvvolinConstants#newChannelMap}, marks it read and
 * tells the load listener. It also answers the network type, the BARC opt-out URL and ends
 * casting for the host app.
 */
public class EvvolinStatusInit {

    private static final String TAG = EvvolinStatusInit.class.getSimpleName() + "PD--";

    /**
     * Told on the main thread once the channel config has been read.
     */
    public interface EvvolinLoadListener {
        void onEvvolinLoaded();
    }

    private static EvvolinLoadListener evvolinLoadListener;
    private static Context appContext;
    private static RequestQueue requestQueue;
    private static boolean configRequestRunning;

    /**
     * Only one listener is kept; the last one set is told when the running read ends.
     */
    public static void setEvvolinLoadListener(EvvolinLoadListener listener) {
        evvolinLoadListener = listener;
    }

    /**
     * Entry of the live player and the VOD screen.
     */
    public static void callingConfig(Context context, String channelName) {
        initialize(context, channelName);
    }

    /**
     * Entry of the audio player.
     */
    public static void loadConfig(Context context, String channelName) {
        initialize(context, channelName);
    }

    /**
     * Keeps the application context for the later static calls, starts BARC, then reads the config.
     * The players call this from their screen's creation, so BARC sees the screen come to the
     * foreground; the channel's enable_barc_integration decides whether video is reported.
     */
    public static void initialize(Context context, String channelName) {
        keepContext(context);
        BARCAppTracker.instance().initSDK(appContext);
        fetchConfig(context, channelName);
    }

    /**
     * Reads the config unless a read is already running; a failed read leaves the config unread,
     * so the players try again when the network comes back.
     */
    public static void fetchConfig(Context context, String channelName) {
        keepContext(context);
        if (configRequestRunning) {
            return;
        }
        configRequestRunning = true;
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        StringRequest request = new StringRequest(Request.Method.GET, EvvolinConstants.CONFIG_URL,
                response -> {
                    configRequestRunning = false;
                    onConfigRead(response);
                },
                error -> {
                    configRequestRunning = false;
                    Log.e(TAG, "Error while reading the config: " + error);
                });
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    private static void onConfigRead(String response) {
        ListChannelsModel config;
        try {
            config = new Gson().fromJson(response, ListChannelsModel.class);
        } catch (Exception e) {
            Log.e(TAG, "Config is not valid: " + e);
            return;
        }
        if (config == null || config.getChannels() == null) {
            Log.e(TAG, "Config has no channels");
            return;
        }
        for (ChannelModel channel : config.getChannels()) {
            if (channel != null && channel.getChannelName() != null) {
                EvvolinConstants.newChannelMap.put(channel.getChannelName(), channel);
            }
        }
        EvvolinConstants.isConfigReadingCompleted = true;
        if (evvolinLoadListener != null) {
            evvolinLoadListener.onEvvolinLoaded();
        }
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for another mobile type, or "NONE" when offline.
     */
    public static String getNetworkType() {
        if (appContext == null) {
            return "NONE";
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * The BARC opt-out page from the BARC config; the tracker is started first so a config cached
     * by an earlier run is available.
     */
    public static String barcOptOut(Context context) {
        keepContext(context);
        BARCAppTracker.instance().initSDK(appContext);
        return BARCAppTracker.instance().getOptUrl();
    }

    /**
     * Ends the current cast session, if the SDK has run in this process.
     */
    public static void stopCasting() {
        if (appContext == null) {
            return;
        }
        try {
            CastContext.getSharedInstance(appContext).getSessionManager().endCurrentSession(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void keepContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
