/*
 * Holds a scheme and host pair, and picks once per process the first entry of CONFIGS whose URL
 * passes a reachability check. Callers receive the pick through OnConfig: at once on the calling
 * thread when one is cached, otherwise later on a background thread. If no entry is reached, the
 * callback is not invoked and nothing is cached.
 */
package com.torneren.ads.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.http.HostReachability;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebServiceConfig {
    @NonNull
    private final String host;
    @NonNull
    private final String scheme;
    @Nullable
    private static WebServiceConfig PREFERRED_CONFIG = null;

    private static final WebServiceConfig[] CONFIGS = {
            new WebServiceConfig("https", "rtb.first.example"),
            new WebServiceConfig("https", "rtb.second.example"),
    };

    public static void getPreferredConfig(@NonNull OnConfig onConfig) {
        if(PREFERRED_CONFIG != null) {
            onConfig.onConfig(PREFERRED_CONFIG);
        } else {
            // Each uncached call makes its own single-thread executor; shutdown() still lets the
            // queued probe run to the end and then releases the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                for(WebServiceConfig config : CONFIGS) {
                    if(HostReachability.hostIsReached(config.getScheme() + "://" + config.getHost())) {
                        PREFERRED_CONFIG = config;
                        onConfig.onConfig(config);
                        return;
                    }
                }
            });
            executor.shutdown();
        }
    }

    public WebServiceConfig(@NonNull String scheme, @NonNull String host) {
        this.scheme = scheme;
        this.host = host;
    }

    public interface OnConfig {
        void onConfig(@NonNull WebServiceConfig config);
    }

    @NonNull
    public String getHost() {
        return host;
    }
    @NonNull
    public String getScheme() {
        return scheme;
    }

}
