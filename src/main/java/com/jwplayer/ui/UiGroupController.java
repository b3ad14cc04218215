/*
 * Keeps the bound state of each UI group's view in step with ShelfParams.enabledGroups.
 * requestUpdate posts an update pass to the handler. That pass binds the view of every enabled
 * group that is not yet bound and unbinds the view of every group that is not enabled.
 */
package com.jwplayer.ui;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.ui.images.DefaultImageLoader;
import com.jwplayer.ui.views.ControlsContainerView;

public final class UiGroupController
{
    public ShelfParams groups;
    public UiController config;
    private Handler handler;

    public UiGroupController(@NonNull ControlsContainerView view,
                             @NonNull Handler handler,
                             @NonNull UiController config,
                             @NonNull LifecycleOwner lifecycleOwner) {
        this.config = config;
        this.handler = handler;
        this.groups = new ShelfParams(view, config.uiGroups, new DefaultImageLoader(), lifecycleOwner);
    }

    public final void requestUpdate() {
        UpdateRequest state = new UpdateRequest();
        // Posting instead of running inline makes the pass run on the handler's thread, after the
        // caller has returned.
        handler.post(() -> updateGroups(state));
    }

    private void updateGroups(UpdateRequest state) {
        for (UiGroup thisGroup : UiGroup.values()) {

            ShelfParams shelf = groups;
            boolean enabled = shelf.enabledGroups.contains(thisGroup);
            BindableView view = shelf.viewsByGroup.get(thisGroup);

            // An enabled view that is already bound is left alone, so repeated requests don't
            // rebind it; a disabled view is unbound on every pass, whether or not it was bound.
            if (enabled && ! view.isBound()) {
                // bind the view of an enabled group that isn't bound yet
                view.bind(shelf);
            } else if (! enabled) {
                view.unbind();
            }
        }
    }
}
