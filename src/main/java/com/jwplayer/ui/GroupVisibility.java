package com.jwplayer.ui;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.UiGroup;

/**
 * Interface for controllers that can determine whether their view should be shown
 * based on conditions abstracted away by the controller.
 */
public interface GroupVisibility {
    /**
     * The {@link LiveData} used by this controller to determine whether its group should be shown
     * @return a {@link LiveData} object that controls whether this controller's view is shown or not
     */
    LiveData<Boolean> getVisibility();

    /**
     * The {@link UiGroup} this controller controls the visibility of.
     * @return the {@link UiGroup} controlled by this controller.
     */
    UiGroup getGroup();
}
