/*
 * Keeps one process-wide manager that holds network monitors and starts or stops them as a group.
 * The first from() call creates it with a weakly held Context, and later calls return that same
 * object and ignore their argument. Each monitor() call builds a Monitor through
 * DefaultMonitorFactory, adds it to a set, then calls onStart on every monitor in the set,
 * including ones added earlier.
 */
package com.evvolin.networkcheck;

import android.content.Context;
import android.util.Log;

import com.evvolin.networkcheck.internal.DefaultMonitorFactory;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class EvvolinNetworkManager {
    private static final Object lock = new Object();
    private static volatile EvvolinNetworkManager instance;
    private WeakReference<Context> contextRef;
    private Set<Monitor> monitors = new HashSet<>();

    private EvvolinNetworkManager(final Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * The volatile field is read once without the lock and, only when null, read again under the
     * lock, so two threads arriving together still end up with one instance.
     */
    public static EvvolinNetworkManager from(final Context context) {
        EvvolinNetworkManager result = instance;

        if (result == null) {
            synchronized (lock) {
                result = instance;
                if (result == null) {
                    instance = new EvvolinNetworkManager(context);
                    result = instance;
                }
            }
        }

        return result;
    }

    /**
     * If the Context has been collected no monitor is added, yet start() still runs for the
     * existing set.
     */
    public EvvolinNetworkManager monitor(int networkType, Monitor.ConnectivityListener listener) {
        Context context = contextRef.get();
        if (context != null) {
            monitors.add(new DefaultMonitorFactory().create(context, networkType, listener));
        }
        start();
        return instance;
    }

    public EvvolinNetworkManager monitor(Monitor.ConnectivityListener listener) {
        return monitor(-1, listener);
    }

    public void start() {
        for (Monitor monitor : monitors) {
            monitor.onStart();
        }
        if (monitors.size() > 0) {
            Log.i("EvvolinNetworkManager", "started evvolinNetworkManager");
        }
    }

    public void stop() {
        for (Monitor monitor : monitors) {
            monitor.onStop();
        }
    }

}
