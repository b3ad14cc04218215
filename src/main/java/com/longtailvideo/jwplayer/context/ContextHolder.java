/*
 * Keeps a Context only weakly, so get() may return null once the context has been
 * garbage-collected.
 */
package com.longtailvideo.jwplayer.context;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContextHolder {
    public final WeakReference<Context> context;

    public ContextHolder(Context context) {
        this.context = new WeakReference<>(context);
    }
}
