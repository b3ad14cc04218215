package com.ralvotor.whitelabel;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.SessionProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's cast module (Google Play services, which this host lacks; the served cast framework
 * loads its implementation from it): the app's shared cast context, with a session manager that has no session
 * and no device to cast to, so the app's own cast code runs and finds nothing to cast. Every test and AppRunner
 * get it (robolectric.properties, shadows=).
 */
@Implements(CastContext.class)
public class ShadowCastContext {
    private static CastContext shared;
    private Context app;
    private SessionManager sessions;

    @Implementation
    protected void __constructor__(Context context, CastOptions options, List<SessionProvider> providers) {
        app = context.getApplicationContext();
        sessions = new SessionManager(null, app);
    }

    /** One per app (each test has its own application). */
    @Implementation
    protected static CastContext getSharedInstance(Context context) {
        if (shared == null || ((ShadowCastContext) Shadow.extract(shared)).app != context.getApplicationContext()) {
            shared = ReflectionHelpers.callConstructor(CastContext.class, ClassParameter.from(Context.class, context),
                    ClassParameter.from(CastOptions.class, null), ClassParameter.from(List.class, new ArrayList<SessionProvider>()));
        }
        return shared;
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return sessions;
    }

    @Implementation
    protected int getCastState() {
        return CastState.NO_DEVICES_AVAILABLE;
    }

    /** The routes a cast button looks for: the default receiver's; none is ever found here. */
    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        return new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
                .build();
    }

    /** With no device the cast state never changes. */
    @Implementation
    protected void addCastStateListener(CastStateListener listener) {
    }

    @Implementation
    protected void removeCastStateListener(CastStateListener listener) {
    }

    /** No session to restart with another receiver. */
    @Implementation
    protected void setReceiverApplicationId(String applicationId) {
    }

    /** The session manager of the cast context: no session starts, so its listeners never hear one. */
    @Implements(SessionManager.class)
    public static class NoSessions {
        @Implementation
        protected Session getCurrentSession() {
            return null;
        }

        @Implementation
        protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        }

        @Implementation
        protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class type) {
        }

        @Implementation
        protected void endCurrentSession(boolean stopCasting) {
        }
    }
}
