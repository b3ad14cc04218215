/*
 * Connects the player UI to Google Cast. It tracks discovered cast routes, the connected device's
 * name, the connection state and whether playback is active, and exposes each one as LiveData for
 * views to observe. Session events from the SessionManager drive the connection state and attach a
 * status callback to the session's RemoteMediaClient. MediaRouter callbacks refresh the route list
 * only while the cast menu is enabled. setCastEnabled shows or hides that menu, starting or
 * stopping route discovery, locking the cast controls and pausing or resuming local playback,
 * while start, detach and release manage listener lifetimes.
 */
package com.jwplayer.ui.controls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.IdleEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.ui.PlayerControl;
import com.jwplayer.ui.PlayerControls;
import com.jwplayer.ui.UiStateFlags;
import com.jwplayer.ui.states.CastConnectionState;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.PlayerStateSource;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.types.WarningLevel;
import com.longtailvideo.jwplayer.webutil.BooleanUtil;
import com.longtailvideo.jwplayer.webutil.ExternalLibrary;

import java.util.ArrayList;
import java.util.List;

public final class ChromecastController extends BaseViewModel implements VideoPlayerEvents.OnIdleListener, VideoPlayerEvents.OnPlayListener {
    /**
     * Set to true on PLAY events. On IDLE events it is set to whether the cast connection is
     * CONNECTED. It is only written when cast is available.
     */
    public final MutableLiveData<Boolean> isPlaying;
    /**
     * Stays null until the first route callback fires. After that it holds a full, de-duplicated
     * snapshot of the routes that carry a CastDevice.
     */
    public final MutableLiveData<List<MediaRouter.RouteInfo>> routes;
    public final MutableLiveData<String> castDeviceName;
    /**
     * Has no value until the first session event, so syncPlaybackWithCast treats a null value as
     * not connected.
     */
    public final MutableLiveData<CastConnectionState> connectionState;
    @Nullable
    public MediaRouter mediaRouter;
    @Nullable
    private SessionManager sessionManager;
    private MediaRouteSelector routeSelector;
    @Nullable
    private RemoteMediaClient remoteMediaClient;
    private MediaRouter.Callback routerCallback;
    private RemoteMediaClient.Callback remoteClientCallback;
    private SessionManagerListener<CastSession> sessionListener;
    private PlayerCore playbackController;
    private PlayerStateSource playerStateSource;
    private EventDispatcher eventDispatcher;
    private List<PlayerControl> controls;
    /**
     * Holds PLAYING only when opening the cast menu paused local playback, and is cleared again
     * when the menu closes and playback resumes.
     */
    private PlayerState pausedState;
    private UiStateFlags castControls;

    public ChromecastController(@NonNull PlayerContext playerContext,
                         @NonNull PlayerCore playbackController,
                         @NonNull PlayerStateSource playerStateSource,
                         @NonNull List<PlayerControl> controls,
                         @NonNull UiStateFlags castControls,
                         @Nullable MediaRouter mediaRouter,
                         @Nullable SessionManager sessionManager,
                         @NonNull EventDispatcher eventDispatcher) {
        super(playerContext);
        this.playbackController = playbackController;
        this.playerStateSource = playerStateSource;
        this.controls = controls;
        this.castControls = castControls;
        this.mediaRouter = mediaRouter;
        this.sessionManager = sessionManager;
        this.eventDispatcher = eventDispatcher;

        // The callbacks and the selector are built only when the Cast library is present;
        // otherwise they stay null. The listener registration further down is guarded by the same
        // check.
        if (ExternalLibrary.CHROMECAST.isAvailable()) {
            this.remoteClientCallback = new RemoteMediaClient.Callback() {
                @Override
                public final void onStatusUpdated() {
                    super.onStatusUpdated();
                    if (ChromecastController.this.remoteMediaClient != null) {
                        MediaStatus mediaStatus = ChromecastController.this.remoteMediaClient.getMediaStatus();
                        // This is the only place that moves the state to CONNECTED. A session that
                        // has started, but whose receiver has not yet reported PLAYING, therefore
                        // stays CONNECTING.
                        if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                            ChromecastController.this.connectionState.setValue(CastConnectionState.CONNECTED);
                        }

                    }
                }
            };
            // Each callback casts Session to CastSession, which holds because the listener is
            // registered for CastSession.class only.
            this.sessionListener = new SessionManagerListener() {
                private void updateDeviceName(@Nullable CastDevice device) {
                    String deviceName = device != null ? device.getFriendlyName() : null;
                    ChromecastController.this.castDeviceName.setValue(deviceName);
                }

                private void onConnecting(@NonNull CastSession session) {
                    updateDeviceName(session.getCastDevice());
                    ChromecastController.this.connectionState.setValue(CastConnectionState.CONNECTING);
                    // Marks cast as active as soon as connecting begins, before the receiver
                    // confirms playback.
                    ChromecastController.this.castControls.setCastActive(true);
                }

                private void onConnected(@NonNull CastSession session) {
                    updateDeviceName(session.getCastDevice());
                    // Registering the status callback on this client is what later lets
                    // onStatusUpdated switch the state to CONNECTED.
                    ChromecastController.this.remoteMediaClient = session.getRemoteMediaClient();
                    if (ChromecastController.this.remoteMediaClient != null) {
                        ChromecastController.this.remoteMediaClient.registerCallback(ChromecastController.this.remoteClientCallback);
                    }

                }

                private void onDisconnected(@NonNull CastSession session) {
                    ChromecastController.this.castDeviceName.setValue(null);
                    ChromecastController.this.castControls.setCastActive(false);
                    // Reads the media client from the ending session so the status callback can be
                    // unregistered from that session's client.
                    ChromecastController.this.remoteMediaClient = session.getRemoteMediaClient();
                    if (ChromecastController.this.remoteMediaClient != null) {
                        ChromecastController.this.remoteMediaClient.unregisterCallback(ChromecastController.this.remoteClientCallback);
                    }

                }

                @Override
                public final void onSessionEnded(@NonNull Session session, int error) {
                    CastSession castSession = (CastSession)session;
                    // A normal end yields DISCONNECTED, while start and resume failures yield
                    // ERROR. All three paths then run the same disconnect cleanup.
                    ChromecastController.this.connectionState.setValue(CastConnectionState.DISCONNECTED);
                    onDisconnected(castSession);
                }

                // Ending and suspension leave the connection state, device name and callbacks
                // unchanged until the session actually ends.
                @Override
                public final void onSessionEnding(@NonNull Session session) {
                }

                @Override
                public final void onSessionResumeFailed(@NonNull Session session, int error) {
                    CastSession castSession = (CastSession)session;
                    ChromecastController.this.connectionState.setValue(CastConnectionState.ERROR);
                    onDisconnected(castSession);
                }

                @Override
                public final void onSessionResumed(@NonNull Session session, boolean wasSuspended) {
                    CastSession castSession = (CastSession)session;
                    onConnected(castSession);
                }

                @Override
                public final void onSessionResuming(@NonNull Session session, @NonNull String sessionId) {
                    CastSession castSession = (CastSession)session;
                    onConnecting(castSession);
                }

                @Override
                public final void onSessionStartFailed(@NonNull Session session, int error) {
                    CastSession castSession = (CastSession)session;
                    ChromecastController.this.connectionState.setValue(CastConnectionState.ERROR);
                    onDisconnected(castSession);
                }

                @Override
                public final void onSessionStarted(@NonNull Session session, @NonNull String sessionId) {
                    CastSession castSession = (CastSession)session;
                    onConnected(castSession);
                }

                @Override
                public final void onSessionStarting(@NonNull Session session) {
                    CastSession castSession = (CastSession)session;
                    onConnecting(castSession);
                }

                @Override
                public final void onSessionSuspended(@NonNull Session session, int reason) {
                }
            };
            // All three route events rebuild the list from mediaRouter.getRoutes() instead of
            // applying only the changed route, so observers always receive a complete snapshot.
            this.routerCallback = new MediaRouter.Callback() {
                @Override
                public final void onRouteAdded(@NonNull MediaRouter router, @NonNull MediaRouter.RouteInfo route) {
                    super.onRouteAdded(router, route);
                    if (ChromecastController.this.isCastAvailable()) {
                        List<MediaRouter.RouteInfo> routes = ChromecastController.this.mediaRouter.getRoutes();
                        List<MediaRouter.RouteInfo> routesCopy = new ArrayList<>();

                        for (MediaRouter.RouteInfo routeInfo : routes) {
                            // Keeps only routes whose extras decode to a CastDevice and skips
                            // repeated entries. For example, routes [speaker, TV, TV] where only
                            // TV carries a CastDevice yield [TV].
                            if (CastDevice.getFromBundle(routeInfo.getExtras()) != null && !routesCopy.contains(routeInfo)) {
                                routesCopy.add(routeInfo);
                            }
                        }
                        ChromecastController.this.routes.setValue(routesCopy);
                    }

                }

                @Override
                public final void onRouteChanged(@NonNull MediaRouter router, @NonNull MediaRouter.RouteInfo route) {
                    super.onRouteChanged(router, route);
                    if (ChromecastController.this.isCastAvailable()) {
                        List<MediaRouter.RouteInfo> routes = ChromecastController.this.mediaRouter.getRoutes();
                        List<MediaRouter.RouteInfo> routesCopy = new ArrayList<>();

                        for (MediaRouter.RouteInfo routeInfo : routes) {
                            if (CastDevice.getFromBundle(routeInfo.getExtras()) != null && !routesCopy.contains(routeInfo)) {
                                routesCopy.add(routeInfo);
                            }
                        }
                        ChromecastController.this.routes.setValue(routesCopy);
                    }

                }

                @Override
                public final void onRouteRemoved(@NonNull MediaRouter router, @NonNull MediaRouter.RouteInfo route) {
                    super.onRouteRemoved(router, route);
                    if (ChromecastController.this.isCastAvailable()) {
                        List<MediaRouter.RouteInfo> routes = ChromecastController.this.mediaRouter.getRoutes();
                        List<MediaRouter.RouteInfo> routesCopy = new ArrayList<>();

                        for (MediaRouter.RouteInfo routeInfo : routes) {
                            if (CastDevice.getFromBundle(routeInfo.getExtras()) != null && !routesCopy.contains(routeInfo)) {
                                routesCopy.add(routeInfo);
                            }
                        }
                        ChromecastController.this.routes.setValue(routesCopy);
                    }

                }
            };
            // Limits discovery to routes that offer remote playback.
            this.routeSelector = new MediaRouteSelector.Builder().addControlCategory("android.media.intent.category.REMOTE_PLAYBACK").build();
        }

        // The LiveData objects are created before the session check below, because replaying
        // onSessionStarted writes castDeviceName.
        this.isPlaying = new MutableLiveData<>();
        this.routes = new MutableLiveData<>();
        this.castDeviceName = new MutableLiveData<>();
        this.connectionState = new MutableLiveData<>();
        this.routes.setValue(null);
        this.castDeviceName.setValue(null);
        // isCastAvailable ensures that sessionManager is non-null, and the library check ensures
        // that sessionListener was built.
        if (this.isCastAvailable() && ExternalLibrary.CHROMECAST.isAvailable()) {
            this.sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
            Session currentCastSession = this.sessionManager.getCurrentCastSession();
            // If a session is already connected when this controller is built, replaying
            // onSessionStarted picks up its device name and media client as if the session had
            // just started.
            if (currentCastSession != null && currentCastSession.isConnected()) {
                ((SessionManagerListener) sessionListener).onSessionStarted(currentCastSession, currentCastSession.getSessionId());
            }
        }

    }

    /**
     * Pauses only when the menu opens while local playback is PLAYING and no cast connection is
     * CONNECTED, and it remembers that pause. Closing the menu resumes playback only if that pause
     * happened. For example, opening the menu while playing pauses the player and sets pausedState
     * to PLAYING; closing it then calls play and clears pausedState. If the player was already
     * paused, closing the menu does nothing.
     */
    private void syncPlaybackWithCast(Boolean castEnabled) {
        CastConnectionState state = this.connectionState.getValue();
        if (castEnabled && this.playerStateSource.getState() == PlayerState.PLAYING && state != CastConnectionState.CONNECTED) {
            this.pausedState = this.playerStateSource.getState();
            this.playbackController.pause();
        }

        if (!castEnabled && this.pausedState == PlayerState.PLAYING) {
            this.pausedState = null;
            this.playbackController.play();
        }

    }

    @Override
    public final void start(PlayerConfig config) {
        super.start(config);
        // Subscribes to idle and play events so that isPlaying follows the player state; detach
        // removes the same two listeners.
        this.eventDispatcher.addListener(WarningLevel.IDLE, this);
        this.eventDispatcher.addListener(WarningLevel.PLAY, this);
    }

    @Override
    public final void detach() {
        super.detach();
        this.eventDispatcher.removeListener(WarningLevel.IDLE, this);
        this.eventDispatcher.removeListener(WarningLevel.PLAY, this);
    }

    @Override
    public final void release() {
        super.release();
        // Drops references to the player collaborators, and empties the shared controls list
        // before releasing it.
        this.playbackController = null;
        this.playerStateSource = null;
        this.eventDispatcher = null;
        this.castControls = null;
        this.controls.clear();
        this.controls = null;
        // The callbacks are removed before mediaRouter and sessionManager are nulled below,
        // because isCastAvailable reads those two fields.
        if (this.isCastAvailable()) {
            this.mediaRouter.removeCallback(this.routerCallback);
            this.sessionManager.removeSessionManagerListener(this.sessionListener, CastSession.class);
            if (this.remoteMediaClient != null) {
                this.remoteMediaClient.unregisterCallback(this.remoteClientCallback);
            }
            this.remoteMediaClient = null;
        }

        this.mediaRouter = null;
        this.sessionManager = null;
        this.routeSelector = null;
        this.routerCallback = null;
        this.remoteClientCallback = null;
        this.sessionListener = null;
    }

    @Override
    public final void onIdle(IdleEvent event) {
        if (this.isCastAvailable()) {
            CastConnectionState castConnectionState = this.connectionState.getValue();
            // When the player goes idle, isPlaying stays true only while the cast connection is
            // CONNECTED.
            boolean isPlaying = castConnectionState == CastConnectionState.CONNECTED;
            this.isPlaying.setValue(isPlaying);
        }

    }

    @Override
    public final void onPlay(PlayEvent event) {
        if (this.isCastAvailable()) {
            this.isPlaying.setValue(true);
        }

    }

    /**
     * Route callbacks are registered only here, from setCastEnabled(true), and removed when the
     * menu is disabled, so the route list updates only while the menu is open.
     */
    private void startRouteDiscovery() {
        if (this.isCastAvailable()) {
            // 1 requests an active scan for routes
            this.mediaRouter.addCallback(this.routeSelector, this.routerCallback, 1);
        }

    }

    public final boolean isCastAvailable() {
        // Both the router and the session manager can be null, for example after release, and each
        // cast operation in this class is gated on this check.
        return this.mediaRouter != null && this.sessionManager != null;
    }

    public final void selectRoute(@NonNull MediaRouter.RouteInfo route) {
        if (this.isCastAvailable()) {
            this.mediaRouter.selectRoute(route);
            // Closes the menu after a route is picked. This removes the route callback and may
            // resume local playback that the menu had paused.
            this.setCastEnabled(false);
        }

    }

    public final void setCastEnabled(Boolean castEnabled) {
        if (this.isCastAvailable()) {
            // A null argument counts as false.
            boolean enabled = BooleanUtil.getOrDefault(castEnabled, false);
            if (enabled) {
                this.startRouteDiscovery();
            } else {
                this.mediaRouter.removeCallback(this.routerCallback);
            }

            // The order matters here: visibility and the controls' cast flag change first, then
            // playback is synced, and the cast controls are locked while the menu is open.
            super.setVisible(enabled);
            PlayerControls.setCastEnabled(this.controls, enabled);
            this.syncPlaybackWithCast(enabled);
            this.castControls.setLocked(enabled);
        } else {
            // Without cast support, the menu is always hidden and unlocked, and route discovery
            // and playback are left untouched.
            super.setVisible(false);
            PlayerControls.setCastEnabled(this.controls, false);
            this.castControls.setLocked(false);
        }

    }
}
