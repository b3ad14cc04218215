/*
 * Keeps track of which media provider in a fixed list is active, starting with the first one. The
 * web page selects the provider through a JavaScript interface named "activeProviderTracker",
 * which is registered through the handler. Each selection posts a notification to every registered
 * listener.
 */
package com.jwplayer.provider;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.providers.MediaProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ActiveProviderTracker implements ActiveProviderSource {
    /**
     * A copy-on-write set lets listeners be added or removed while a notification is iterating,
     * and ignores duplicate registrations.
     */
    private final CopyOnWriteArraySet<ActiveProviderListener> listeners = new CopyOnWriteArraySet<>();
    private final List<MediaProvider> providers;
    private final Handler handler;
    private MediaProvider activeProvider;

    public ActiveProviderTracker(final List<MediaProvider> providers,
                                 final Handler handler,
                                 final WebView webView) {
        this.providers = providers;
        this.handler = handler;
        // The provider list must not be empty, or get(0) throws.
        activeProvider = providers.get(0);
        handler.post(() -> registerJsBridge(webView));
    }

    private void registerJsBridge(final WebView webView) {
        webView.addJavascriptInterface(this, "activeProviderTracker");
    }

    private void notifyListeners() {
        for (ActiveProviderListener listener : listeners) {
            listener.onActiveProviderChanged(activeProvider);
        }
    }

    @Override
    public void addListener(ActiveProviderListener listener) {
        listeners.add(listener);
    }

    @JavascriptInterface
    public void setActiveProvider(String webId) {
        for (MediaProvider provider : providers) {
            String pid = provider.getProviderId();
            // A provider whose id is null never matches. If no id matches, the active provider
            // stays unchanged but listeners are still notified. If several match, the last one
            // wins.
            if (pid != null && pid.equals(webId)) {
                activeProvider = provider;
            }
        }

        // WebView calls JavascriptInterface methods on a background thread, so the notification is
        // moved onto the handler's thread.
        handler.post(this::notifyListeners);
    }

    @Override
    public MediaProvider getActiveProvider() {
        return activeProvider;
    }

    @Override
    public void removeListener(ActiveProviderListener listener) {
        listeners.remove(listener);
    }
}
