/*
 * Wraps the two DAOs for the playlist view model. Deletes and inserts are suspend calls passed
 * straight to the DAO, and reads are LiveData queries made once when the repository is built.
 */
package com.ralvotor.whitelabel.mvvm.playlist

import androidx.lifecycle.LiveData
import com.ralvotor.whitelabel.dao.PlaylistDao
import com.ralvotor.whitelabel.dao.PlaylistVideos
import com.ralvotor.whitelabel.dao.PlaylistVideosDao
import com.ralvotor.whitelabel.entity.VideoPlaylists

/**
 * Both DAOs are dereferenced with !! while the fields are initialized, so passing null for either
 * throws at construction.
 */
class PlaylistRepository(private val playlistVideosDao: PlaylistVideosDao?, private val playlistDao: PlaylistDao?) {
    private val playlists: LiveData<List<VideoPlaylists>> = playlistDao!!.getAllPlaylists()
    /**
     * The videos query is fixed to argument 1, and getAllVideosInPlaylist returns this same
     * instance on every call.
     */
    private val playlistVideos: LiveData<List<PlaylistVideos>> = playlistVideosDao!!.getAllVideosInPlaylist(1)

    suspend fun deleteVideo(video: PlaylistVideos) {
        playlistVideosDao!!.deleteVideo(video)
    }

    suspend fun insertVideoInPlaylist(video: PlaylistVideos) {
        playlistVideosDao!!.insert(video)
    }

    suspend fun insertPlaylist(playlist: VideoPlaylists) {
        playlistDao!!.insert(playlist)
    }

    fun getAllPlaylists(): LiveData<List<VideoPlaylists>> {
        return playlists
    }

    fun getAllVideosInPlaylist(): LiveData<List<PlaylistVideos>> {
        return playlistVideos
    }
}
