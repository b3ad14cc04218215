/*
 * Builds, once per instance, a map from each UiGroup to the view that displays it, taken from a
 * ControlsContainerView. It carries that map together with the controllers map, an image loader
 * and a lifecycle owner. UiGroupController creates one and reads viewsByGroup and enabledGroups on
 * every update pass, handing the whole object to each view's bind call.
 */
package com.jwplayer.ui;

import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.ui.controls.BaseViewModel;
import com.jwplayer.ui.util.ImageLoader;
import com.jwplayer.ui.views.ControlsContainerView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the view of each UI group, the controllers, the listener and the lifecycle owner
 * used when binding the views of the enabled groups.
 */
public final class ShelfParams {
    /**
     * Filled once by createViewMap in the constructor; package-private so UiGroupController can
     * read it directly.
     */
    final Map<UiGroup, BindableView> viewsByGroup;
    private final Map<UiGroup, BaseViewModel> controllers;
    /**
     * Not set by the constructor, so it must be assigned before UiGroupController.updateGroups
     * runs, since that method calls contains on it.
     */
    public Set<UiGroup> enabledGroups;
    public final ImageLoader groupListener;
    public final LifecycleOwner lifecycleOwner;

    public ShelfParams(ControlsContainerView rootView, Map<UiGroup, BaseViewModel> controllers, ImageLoader listener, LifecycleOwner lifecycleOwner) {
        this.viewsByGroup = createViewMap(rootView); 
        this.controllers = controllers;
        this.groupListener = listener;
        this.lifecycleOwner = lifecycleOwner;
    }

    private static Map<UiGroup, BindableView> createViewMap(ControlsContainerView view) {
        Map<UiGroup, BindableView> viewMap = new HashMap<>();

        // The four settings submenu groups are not fetched from the root directly but from the
        // menu view, so they all depend on getMenuView; PLAYER_CONTROLS_CONTAINER maps to the root
        // view itself.
        for (UiGroup thisGroup : UiGroup.values()) {
            switch (thisGroup) {
                case CENTER_CONTROLS:
                    viewMap.put(thisGroup, view.getCenterControlsView());
                    break;

                case CONTROLBAR:
                    viewMap.put(thisGroup, view.getControlbarView());
                    break;

                case SETTINGS_MENU:
                    viewMap.put(thisGroup, view.getMenuView());
                    break;

                case SETTINGS_QUALITY_SUBMENU:
                    viewMap.put(thisGroup, view.getMenuView().getQualitySubmenuView());
                    break;

                case SETTINGS_PLAYBACK_SUBMENU:
                    viewMap.put(thisGroup, view.getMenuView().getPlaybackRatesSubmenuView());
                    break;

                case SETTINGS_CAPTIONS_SUBMENU:
                    viewMap.put(thisGroup, view.getMenuView().getCaptionsSubmenuView());
                    break;

                case SETTINGS_AUDIOTRACKS_SUBMENU:
                    viewMap.put(thisGroup, view.getMenuView().getAudiotracksSubmenuView());
                    break;

                case PLAYER_CONTROLS_CONTAINER:
                    viewMap.put(thisGroup, view);
                    break;

                case OVERLAY:
                    viewMap.put(thisGroup, view.getOverlayView());
                    break;

                case NEXT_UP:
                    viewMap.put(thisGroup, view.getNextUpView());
                    break;

                case PLAYLIST:
                    viewMap.put(thisGroup, view.getPlaylistView());
                    break;

                case ERROR:
                    viewMap.put(thisGroup, view.getErrorView());
                    break;

                case CASTING_MENU:
                    viewMap.put(thisGroup, view.getCastingMenuView());
                    break;

                // A group with no case here gets no entry, so viewsByGroup.get returns null for
                // it.
                default:
            }
        }
        return viewMap;
    }

    /**
     * Returns null for a group that has no entry in the controllers map passed to the constructor.
     */
    public BaseViewModel getController(UiGroup group) {
        return controllers.get(group);
    }
}
