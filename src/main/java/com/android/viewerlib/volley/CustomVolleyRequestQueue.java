/*
 * Lazily builds one process-wide Volley RequestQueue, backed by a disk cache in the app cache
 * directory and a HurlStack network, and starts it as soon as it is created. getInstance creates
 * the object under a class lock. The constructor must store the application context before calling
 * getRequestQueue, because the cache directory comes from that context. Requests are tagged as
 * they are enqueued so that cancelPendingRequests can drop them as a group, and getCache reads a
 * stored response body straight from the disk cache by key.
 */
package com.android.viewerlib.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.UnsupportedEncodingException;

public class CustomVolleyRequestQueue {
    private static CustomVolleyRequestQueue sInstance;
    private RequestQueue requestQueue;
    /**
     * Static, so it is set from whichever Context first builds the singleton; later calls to
     * getInstance ignore their context.
     */
    private static Context sAppContext;

    private CustomVolleyRequestQueue(Context context) {
        // Stores the application context rather than the passed one, so a static field never holds
        // an Activity.
        sAppContext = context.getApplicationContext();
        // The constructor fills requestQueue here, so later calls to getRequestQueue return this
        // same started queue.
        requestQueue = getRequestQueue();
    }

    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CustomVolleyRequestQueue(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Cache cache = new DiskBasedCache(sAppContext.getCacheDir(), 50 * 1024 *1024);// 50MB cap
            Network network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // A fixed default tag lets callers that pass no tag still cancel all such requests
        // together, by passing the same string to cancelPendingRequests.
        req.setTag("com.ralvotor.app.core.CustomVolleyRequestQueue");
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to the same default as the single-argument overload.
        req.setTag(TextUtils.isEmpty(tag) ? "com.ralvotor.app.core.CustomVolleyRequestQueue" : tag);
        getRequestQueue().add(req);
    }


    public void cancelPendingRequests(Object tag) {
        // Does nothing if no queue exists; cancelAll matches requests by their tag.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public String getCache(String key, Context context, int mVolleySequence) {
        String msgValue = null;
        try {
            CustomVolleyRequestQueue instance = CustomVolleyRequestQueue.getInstance(context);
            RequestQueue rq = instance.getRequestQueue();
            Cache cache = rq.getCache();
            Cache.Entry entry = cache.get(mVolleySequence + ":" + key);
            if (entry != null) {
                msgValue = new String(entry.data, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgValue;
    }
}
