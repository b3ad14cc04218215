/*
 * Gives each UI view model two LiveData flags: visible, set by the model, and controlsVisible,
 * which starts from the UI config and then follows the player's controls events. start must come
 * first, since it registers the controls listener. detach unregisters it, and release also drops
 * the dispatcher, after which start cannot be called again.
 */
package com.jwplayer.ui.controls;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.ControlsEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.ui.viewmodels.IBaseViewModel;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;
import com.longtailvideo.jwplayer.core.events.types.ControlsEventType;

/**
 * Base class which provides the structure for handling visibility managed on the view.
 */
public abstract class BaseViewModel implements VideoPlayerEvents.OnControlsListener, IBaseViewModel {
    protected PlayerContext eventDispatcher;
    protected MutableLiveData<Boolean> controlsVisible;
    public MutableLiveData<Boolean> visible;
    protected boolean attached;

    public BaseViewModel(@NonNull PlayerContext eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
        this.visible = new MutableLiveData<>();
        controlsVisible = new MutableLiveData<>();
    }

    @CallSuper
    public void start(PlayerConfig config) {
        // A repeated start detaches first, so it does not add this listener a second time.
        if (attached) {
            detach();
        }
        // Every start hides the view until a subclass or caller shows it.
        visible.setValue(Boolean.FALSE);
        eventDispatcher.addListener(ControlsEventType.CONTROLS, this);
        controlsVisible.setValue(config.getUiConfig().isPlayerControlsContainerDisplayed());
        attached = true;
    }

    @CallSuper
    public void detach() {
        eventDispatcher.removeListener(ControlsEventType.CONTROLS, this);
        attached = false;
    }

    @CallSuper
    public void release() {
        // Detach runs before the dispatcher is nulled, because it needs the dispatcher to remove
        // the listener.
        detach();
        eventDispatcher = null;
    }

    @NonNull
    public final LiveData<Boolean> getControlsVisible() {
        return controlsVisible;
    }

    @Override
    public void onControls(ControlsEvent event) {
        controlsVisible.setValue(event.getControls());
    }

    public void setVisible(Boolean visible) {
        this.visible.setValue(visible);
    }
}
