/*
 * Hands ViewModelProvider a new view model for each of three known classes. Each is built with the
 * application taken from the activity and, for the video playlist, the video list given to the
 * constructor. Any other class is refused with IllegalArgumentException.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.mvvm.playlist.PlaylistViewModel;
import com.ralvotor.whitelabel.mvvm.subscription.AppSubscriptionRepository;
import com.ralvotor.whitelabel.mvvm.subscription.AppSubscriptionViewModel;
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistViewModel;

import java.util.ArrayList;

/**
 * Builds the view models of the playlist, video-playlist and subscription screens with what they
 * need: the application, and for the video playlist the videos it starts with.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Only the application is kept, so the factory holds no reference to the activity itself.
     */
    private final Application application;
    /**
     * Passed as given to every VideoPlaylistViewModel this factory builds.
     */
    private final ArrayList<FabricationModel> videos;

    public ViewModelFactory(Activity activity, ArrayList<FabricationModel> videos) {
        this.application = activity.getApplication();
        this.videos = videos;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The checks run in this order and also accept a requested supertype, so asking for
        // ViewModel itself returns a PlaylistViewModel.
        if (modelClass.isAssignableFrom(PlaylistViewModel.class)) {
            return (T) new PlaylistViewModel(application);
        } else if (modelClass.isAssignableFrom(VideoPlaylistViewModel.class)) {
            return (T) new VideoPlaylistViewModel(application, videos);
        } else if (modelClass.isAssignableFrom(AppSubscriptionViewModel.class)) {
            // Each subscription view model gets its own new repository.
            return (T) new AppSubscriptionViewModel(application, new AppSubscriptionRepository());
        }
        throw new IllegalArgumentException("Unknown view model " + modelClass.getName());
    }
}
