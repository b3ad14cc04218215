/*
 * Connects the Cast session lifecycle to the web player's casting plugin. A session manager
 * listener turns session start, resume, end and failures into JavaScript calls, warnings and the
 * sessionActive flag. A media-route callback ends the session when the remote-playback route is
 * unselected. WebView invokes the @JavascriptInterface methods on its own thread, so blocking
 * reads go through MainThreadRunner with the handler, and listener changes are posted to it.
 * Activity lifecycle events arrive through PrivateLifecycleObserverNcp and become onBackgrounded
 * calls.
 */
package com.longtailvideo.jwplayer.cast;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.lifecycle.Lifecycle;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.jwplayer.eventbus.PlayerEventListeners.ActionEventListener;
import com.jwplayer.pub.api.events.WarningEvent;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventSink;
import com.longtailvideo.jwplayer.core.events.types.LifecycleEventType;
import com.longtailvideo.jwplayer.core.events.types.WarningLevel;
import com.longtailvideo.jwplayer.webutil.MainThreadRunner;

public final class CastSessionController implements ActionEventListener {
    private final MediaRouter mediaRouter;
    /**
     * Added to a session when it starts and removed when it ends; each volume change is reposted
     * to the handler before being pushed to JavaScript.
     */
    private Cast.Listener castListener;
    private CastContext castContext;
    private final SessionManagerListener<CastSession> sessionListener;
    private JavaScriptBridge javaScriptBridge;
    /**
     * Set when a session starts or resumes, and cleared when it ends or fails. Read by
     * onAction.
     */
    private boolean sessionActive = false;
    /**
     * Route-callback changes, volume pushes, backgrounded notices and lifecycle registration are
     * all posted to this handler, and the blocking reads run through it.
     */
    private Handler handler;
    /**
     * Unselecting the route calls endCurrentSession(true), which ends the session and also stops
     * casting on the receiver.
     */
    private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
        @Override
        public final void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
            CastSessionController.this.castContext.getSessionManager().endCurrentSession(true);
        }
    };

    public CastSessionController(CastContext cast, MediaRouter router, JavaScriptBridge bridge, Handler handler, Lifecycle activityLifecycle, EventSink<LifecycleEventType> lifecycleEvents, EventSink<WarningLevel> warningSink) {
        this.castContext = cast;
        this.mediaRouter = router;
        this.javaScriptBridge = bridge;
        this.handler = handler;
        this.castListener = new Cast.Listener() {
            @Override
            public final void onVolumeChanged() {
                CastSessionController.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        CastSessionController.this.notifyVolumeChanged();
                    }
                });
            }
        };
        // When the player sends SETUP, onAction re-sends startCasting if a session was already
        // active.
        lifecycleEvents.addListener(LifecycleEventType.SETUP, this);
        SessionManagerListener<CastSession> sessionManagerListener = new SessionManagerListener<CastSession>() {
            @Override
            public final void onSessionEnded(CastSession session, int error) {
                // Ending a session tells the plugin first, then removes the route callback on the
                // handler, clears the flag and detaches the volume listener.
                CastSessionController.this.javaScriptBridge.evaluate("stopCasting();");
                CastSessionController.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        CastSessionController.this.removeRouteCallback();
                    }
                });
                CastSessionController.this.sessionActive = false;
                session.removeCastListener(CastSessionController.this.castListener);
                // Codes 2104 and 2003 get the could-not-cast-media warning, 0 and 8 get no
                // warning, and any other code gets the generic playback warning.
                if (error == 2104 || error == 2003) {
                    warningSink.dispatchEvent(WarningLevel.WARNING, new WarningEvent(null, "Could not cast the chosen media file Chromecast error: " + error, error));
                } else if (error != 0 && error != 8) {
                    warningSink.dispatchEvent(WarningLevel.WARNING, new WarningEvent(null, "Encountered error with cast playback Chromecast error: " + error, error));
                }
            }

            @Override
            public final void onSessionEnding(CastSession session) {
            }

            @Override
            public final void onSessionResumeFailed(CastSession session, int error) {
                CastSessionController.this.sessionActive = false;
                warningSink.dispatchEvent(WarningLevel.WARNING, new WarningEvent(null, "Failed to resume cast session", error));
            }

            @Override
            public final void onSessionResumed(CastSession session, boolean wasSuspended) {
                CastSessionController.this.javaScriptBridge.evaluate("resumeCasting();");
                CastSessionController.this.sessionActive = true;
            }

            @Override
            public final void onSessionResuming(CastSession session, String s) {
            }

            @Override
            public final void onSessionStartFailed(CastSession session, int error) {
                // A failed start may still hold the route callback that onSessionStarting
                // registered, so it is removed here on the handler.
                CastSessionController.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        CastSessionController.this.removeRouteCallback();
                    }
                });
                CastSessionController.this.sessionActive = false;
                warningSink.dispatchEvent(WarningLevel.WARNING, new WarningEvent(null, "Failed to start cast session", error));
            }

            @Override
            public final void onSessionStarted(CastSession session, String sessionId) {
                CastSessionController.this.javaScriptBridge.evaluate("startCasting();");
                CastSessionController.this.sessionActive = true;
                session.addCastListener(CastSessionController.this.castListener);
            }

            @Override
            public final void onSessionStarting(CastSession castSession) {
                // The route callback is registered as soon as a session begins starting, so
                // unselecting the route during or after startup ends the session.
                CastSessionController.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        CastSessionController.this.registerRouteCallback();
                    }
                });
            }

            @Override
            public final void onSessionSuspended(CastSession castSession, int i) {
            }
        };
        // The listener is only stored here; it is attached when JavaScript calls
        // addSessionManagerListener.
        this.sessionListener = sessionManagerListener;
        // If a session already exists when the controller is built, the plugin is told to resume
        // casting right away.
        if (hasActiveSession()) {
            this.javaScriptBridge.evaluate("resumeCasting();");
        }
        // The lifecycle observer is attached later on the handler; until that runs, lifecycle
        // changes produce no onBackgrounded calls.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                CastSessionController.this.observeLifecycle(activityLifecycle);
            }
        });
    }

    private void removeRouteCallback() {
        this.mediaRouter.removeCallback(this.routeCallback);
    }

    private void registerRouteCallback() {
        // Removing before adding keeps a single registration when sessions start repeatedly; the
        // selector limits callbacks to remote-playback routes.
        this.mediaRouter.removeCallback(this.routeCallback);
        this.mediaRouter.addCallback(new MediaRouteSelector.Builder().addControlCategory("android.media.intent.category.REMOTE_PLAYBACK").build(), this.routeCallback);
    }

    private void notifyVolumeChanged() {
        // The volume is sent as a double, for example triggerVolumeChanged(0.5);.
        double volume = currentCastSession().getVolume();
        StringBuilder sb = new StringBuilder();
        sb.append("triggerVolumeChanged(");
        sb.append(volume);
        sb.append(");");
        this.javaScriptBridge.evaluate(sb.toString());
    }

    private void observeLifecycle(Lifecycle activityLifecycle) {
        new PrivateLifecycleObserverNcp(activityLifecycle, this);
    }

    private void postBackgroundedState(final boolean backgrounded) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                CastSessionController.this.notifyBackgrounded(backgrounded);
            }
        });
    }

    /**
     * The boolean is wrapped in quotes, so JavaScript receives the string 'true' or 'false', as in
     * onBackgrounded('true');.
     */
    private void notifyBackgrounded(boolean backgrounded) {
        StringBuilder sb = new StringBuilder();
        sb.append("onBackgrounded('");
        sb.append(backgrounded);
        sb.append("');");
        this.javaScriptBridge.evaluate(sb.toString());
    }

    private CastSession currentCastSession() {
        return this.castContext.getSessionManager().getCurrentCastSession();
    }

    @JavascriptInterface
    public final String getMediaClientCurrentItemJsonString() {
        // The read is handed to MainThreadRunner with the handler, and this call returns whatever
        // runBlocking yields.
        return new MainThreadRunner<>(this.handler, () -> CastSessionController.this.currentItemJson()).runBlocking();
    }

    private String currentItemJson() {
        CastSession session = currentCastSession();
        // Without a session, a media client or a current item this returns null to JavaScript;
        // otherwise it returns the current item's JSON as a string.
        if (session == null || session.getRemoteMediaClient() == null || session.getRemoteMediaClient().getCurrentItem() == null) {
            return null;
        }
        return session.getRemoteMediaClient().getCurrentItem().toJson().toString();
    }

    @JavascriptInterface
    public final boolean isActive() {
        // Unlike the sessionActive flag, this checks the live session: it must be present and not
        // disconnected.
        return new MainThreadRunner<>(this.handler, () -> CastSessionController.this.readSessionActive()).runBlocking().booleanValue();
    }

    private Boolean readSessionActive() {
        CastSession session = currentCastSession();
        return Boolean.valueOf(session != null && !session.isDisconnected());
    }

    @JavascriptInterface
    public final boolean isAvailable() {
        return new MainThreadRunner<>(this.handler, () -> CastSessionController.this.readCastAvailable()).runBlocking().booleanValue();
    }

    private Boolean readCastAvailable() {
        // Any cast state other than NO_DEVICES_AVAILABLE counts as available.
        return Boolean.valueOf(this.castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE);
    }

    private void detachSessionListener() {
        this.castContext.getSessionManager().removeSessionManagerListener(this.sessionListener, CastSession.class);
    }

    private void attachSessionListener() {
        // Removing first means that repeated addSessionManagerListener calls leave exactly one
        // registration.
        this.castContext.getSessionManager().removeSessionManagerListener(this.sessionListener, CastSession.class);
        this.castContext.getSessionManager().addSessionManagerListener(this.sessionListener, CastSession.class);
    }

    @JavascriptInterface
    public final void addSessionManagerListener() {
        // The change is posted to the handler and this call returns before it takes effect.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                CastSessionController.this.attachSessionListener();
            }
        });
    }

    @JavascriptInterface
    public final void removeSessionManagerListener() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                CastSessionController.this.detachSessionListener();
            }
        });
    }

    @JavascriptInterface
    public final String getDeviceName() {
        return new MainThreadRunner<>(this.handler, () -> CastSessionController.this.readDeviceName()).runBlocking();
    }

    private String readDeviceName() {
        CastDevice device;
        CastSession session = this.castContext.getSessionManager().getCurrentCastSession();
        if (session == null || (device = session.getCastDevice()) == null) {
            // With no session or no device, the name is an empty string rather than null.
            return "";
        }
        return device.getFriendlyName();
    }

    @Override
    public final void onAction() {
        // Depends on the flag set by session callbacks, so it is only true once the session
        // manager listener is attached and a session has started or resumed.
        if (this.sessionActive) {
            this.javaScriptBridge.evaluate("startCasting();");
        }
    }

    /**
     * Same check as readSessionActive, but run directly on the caller's thread; the constructor
     * uses it.
     */
    public final boolean hasActiveSession() {
        CastSession session = currentCastSession();
        return session != null && !session.isDisconnected();
    }

    public final void onResumed() {
        // Resume reports foreground, while pause and stop both report backgrounded; each is posted
        // to the handler.
        postBackgroundedState(false);
    }

    public final void onPaused() {
        postBackgroundedState(true);
    }

    public final void onStopped() {
        postBackgroundedState(true);
    }
}
