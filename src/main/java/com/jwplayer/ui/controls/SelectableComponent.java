package com.jwplayer.ui.controls;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.ui.ComponentHost;
import com.jwplayer.ui.GroupVisibility;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlayerContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link ViewComponent} with a list of selectable items.
 *
 * @param <T> The type of the list item queried.
 */
public abstract class SelectableComponent<T> extends ViewComponent implements GroupVisibility {

  /**
   * These values are shared with subclasses. A subclass may set levels or selected to null, so
   * readers must allow for it.
   */
  protected MutableLiveData<List<T>> levels = new MutableLiveData<>();
  protected MutableLiveData<T> selected = new MutableLiveData<>();
  protected MutableLiveData<Boolean> enabled = new MutableLiveData<>();

  /**
   * Set once in the constructor and reported through getGroup.
   */
  private UiGroup group;

  public SelectableComponent(@NonNull PlayerContext playerContext, @NonNull UiGroup uiGroup,
                             @NonNull ComponentHost componentHost) {
    super(playerContext, componentHost);

    this.group = uiGroup;
  }

  @Override
  public void start(PlayerConfig config) {
    super.start(config);
    // Each start publishes a fresh empty list, so observers see no items until a subclass fills in
    // data.
    levels.setValue(new ArrayList<>());
  }

  @Override
  public final UiGroup getGroup() {
    return group;
  }

  /**
   * Returns a {@link LiveData} holding the currently selected item.
   *
   * @return {@link LiveData} of the selected item
   */
  @Nullable
  public final LiveData<T> getSelectedLevel() {
    return selected;
  }

  /**
   * Returns a {@link LiveData} list of {@link T} objects associated with this instance.
   *
   * @return {@link LiveData} of the available items
   */
  @Nullable
  public final LiveData<List<T>> getLevels() {
    return levels;
  }

  /**
   * Called when an item is selected.
   *
   * @param t The selected item.
   */
  @CallSuper
  public void onSelected(T t) {
    show();
  }
}
