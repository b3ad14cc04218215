/*
 * Exposes playlists and their videos to the UI as LiveData read through a repository built from
 * two Room DAOs, and runs writes on the view model's coroutine scope. On creation it queues the
 * default playlist insert, then wires both LiveData fields.
 */
package com.ralvotor.whitelabel.mvvm.playlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.ralvotor.whitelabel.dao.PlaylistVideos
import com.ralvotor.whitelabel.database.AppRoomDb
import com.ralvotor.whitelabel.entity.VideoPlaylists
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaylistViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: PlaylistRepository
    val allPlaylists: LiveData<List<VideoPlaylists>>
    val playlistVideos: LiveData<List<PlaylistVideos>>

    init {
        val playlistsDao =
            AppRoomDb.getDatabase(application, viewModelScope).videoPlaylistDao()
        val playlstVideoDao =
            AppRoomDb.getDatabase(application, viewModelScope).playlistVideosDao()
        repository = PlaylistRepository(playlstVideoDao, playlistsDao)
        // Default playlist, stored on every start
        val playlist =
            VideoPlaylists(1, "Watch Later", "fabricate", System.currentTimeMillis().toString())
        // The insert runs asynchronously, so the LiveData assigned below may emit before the
        // default playlist is stored.
        viewModelScope.launch {
            repository.insertPlaylist(playlist)
        }
        allPlaylists = repository.getAllPlaylists()
        playlistVideos = repository.getAllVideosInPlaylist()
    }

    /**
     * Returns the launched Job so callers can join or cancel it; clearing the view model cancels
     * it.
     */
    fun insertPlaylist(playlist: VideoPlaylists) = viewModelScope.launch {
        repository.insertPlaylist(playlist)
    }

    fun deleteVideo(video: PlaylistVideos) = viewModelScope.launch {
        repository.deleteVideo(video)
    }
}
