/*
 * Holds one process-wide pair of Volley queues, each built and started on first use. requestQueue
 * sends over a TLS socket factory whose trust manager is PubKeyManager, and simpleRequestQueue
 * uses a plain HurlStack. Both queues use a 50 MB disk cache in the same app cache directory.
 * addToRequestQueue tags each request and picks a queue from the shared shouldPinSsl flag, so
 * callers set that flag with setShouldPinnedOrNot right before adding.
 */
package com.ralvotor.whitelabel.other.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.networkmanager.PubKeyManager;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class MyRequestQueue {
    static MyRequestQueue instance;
    protected final static String TAG = "AllRequest";
    /**
     * Always the application context, so the singleton does not hold on to an Activity.
     */
    Context context;
    private RequestQueue requestQueue;
    private RequestQueue simpleRequestQueue;

    /**
     * Defaults to true, which routes requests to simpleRequestQueue until the flag is set false.
     */
    private boolean shouldPinSsl = true;

    private MyRequestQueue(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore the
     * context passed in.
     */
    public static synchronized MyRequestQueue Instance(Context context) {
        if (instance == null)
            instance = new MyRequestQueue(context.getApplicationContext());
        return instance;
    }

    /**
     * If TLS setup throws, the exception is swallowed and null is returned, and HurlStack then
     * leaves HTTPS connections on their default socket factory.
     */
    private SSLSocketFactory createPinnedSocketFactory() {
        // PubKeyManager checks the server certificate
        TrustManager[] trustManagers = {new PubKeyManager(context)};
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);

            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {

        } catch (KeyManagementException e) {

        }
        return sslSocketFactory;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so such requests can be cancelled with
        // cancelAll("AllRequest").
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // True sends the request to the plain stack, and false sends it to the stack built with
        // createPinnedSocketFactory.
        if (shouldPinSsl) {
            getSimpleRequestQueue().add(req);
        } else {
            getRequestQueue().add(req);
        }
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {

            // Instantiate the cache
            Cache cache = new DiskBasedCache(context.getApplicationContext().getCacheDir(), 50 * 1024 * 1024); //Cache size here is 50MB

            WLLog.e("api ", "in security pinning");
            // A null URL rewriter leaves request URLs unchanged; only the socket factory differs
            // from the simple queue.
            Network network = new BasicNetwork(new HurlStack(null, createPinnedSocketFactory()));

            // The queue is started at creation, so requests added later are dispatched without
            // another call.
            requestQueue = new RequestQueue(cache, network);

            // Start the queue
            requestQueue.start();
        }
        return requestQueue;
    }

    public RequestQueue getSimpleRequestQueue() {
        if (simpleRequestQueue == null) {
            Cache cache = new DiskBasedCache(context.getApplicationContext().getCacheDir(), 50 * 1024 * 1024); //Cache size here is 50MB
            // Set up the network to use HttpURLConnection as the HTTP client.
            WLLog.e("api ", "in basic");
            Network network = new BasicNetwork(new HurlStack());
            // Instantiate the RequestQueue with the cache and network.
            simpleRequestQueue = new RequestQueue(cache, network);
            // Start the queue
            simpleRequestQueue.start();
        }
        return simpleRequestQueue;
    }

    /**
     * The flag is shared by all callers and read at add time, so it affects only requests added
     * after this call.
     */
    public void setShouldPinnedOrNot(boolean shouldPinSsl) {
        this.shouldPinSsl = shouldPinSsl;
        WLLog.e("api ", shouldPinSsl ? "will not pin simple work " : "will pin ssl");
    }
}
