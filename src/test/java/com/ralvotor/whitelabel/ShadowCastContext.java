package com.ralvotor.whitelabel;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device side of the Cast framework: the framework loads its module from Google Play services, which this
 * host doesn't have, so the device reports no cast context (as a phone with no cast session leaves the screens
 * nothing to cast to). Tests of screens that look for a cast session name it in @Config(shadows).
 */
@Implements(CastContext.class)
public class ShadowCastContext {
    @Implementation
    protected static CastContext getSharedInstance(Context context) {
        return null;
    }
}
