/*
 * Holds the list of playable videos for the playlist screen. It also sets up the playlist store.
 * On creation it keeps only the items whose videoUrl differs from "", publishes them through grid
 * and gridArray, and builds a PlaylistRepository from the room database's two DAOs. It then starts
 * an insert of a default "Watch Later" playlist with id 1. insertIntoPlaylist adds single videos
 * later, on the same scope.
 */
package com.ralvotor.whitelabel.mvvm.videoplaylist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvotor.whitelabel.dao.PlaylistVideos
import com.ralvotor.whitelabel.database.AppRoomDb
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.VideoPlaylists
import com.ralvotor.whitelabel.mvvm.playlist.PlaylistRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/*
* The Video Playlist View Model
* */
class VideoPlaylistViewModel(application: Application, newsItems: ArrayList<FabricationModel>) :
    AndroidViewModel(application) {

    //The repository instance
    private val repository: PlaylistRepository

    //Full videos list
    private val allVideos = newsItems

    //Mutable live data
    val grid = MutableLiveData<ArrayList<FabricationModel>>()

    //The live data
    val gridArray: LiveData<ArrayList<FabricationModel>> = grid

    init {
        val gridList = ArrayList<FabricationModel>()
        try {
            for (newsItem in allVideos) {
                // A null videoUrl also differs from "", so items with no URL pass this filter.
                if (newsItem.videoUrl != "") {
                    gridList.add(newsItem)
                }
            }
            // The list is set in init so observers receive it as soon as they subscribe. Setting
            // value directly means the ViewModel must be created on the main thread.
            grid.value = gridList
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val videoPlaylistDao = AppRoomDb.getDatabase(application, viewModelScope).videoPlaylistDao()
        val playlistVideosDao = AppRoomDb.getDatabase(application, viewModelScope).playlistVideosDao()
        repository = PlaylistRepository(playlistVideosDao, videoPlaylistDao)

        //Add the default watch later list
        val videoPlayList = VideoPlaylists(
            1,
            "Watch Later",
            "fabricate",
            java.lang.System.currentTimeMillis().toString() + ""
        )
        // The insert runs asynchronously every time this ViewModel is created, always with id 1.
        // It is cancelled if the ViewModel is cleared before it finishes.
        viewModelScope.launch {
            repository.insertPlaylist(videoPlayList)
        }
    }


    /*
    * Insert the video into playlist
    * */
    fun insertIntoPlaylist(playlist: PlaylistVideos): Job {
        // Returns the Job so callers can wait for or cancel the insert. The viewModelScope also
        // cancels it when the ViewModel is cleared.
        return viewModelScope.launch {
            repository.insertVideoInPlaylist(playlist)
        }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
