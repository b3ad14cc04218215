/*
 * Room DAO for playlist_videos: it observes one playlist's videos, inserts a video and deletes
 * one.
 */
package com.ralvotor.whitelabel.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PlaylistVideosDao {
    @Query("SELECT * FROM playlist_videos WHERE playlist_id = :playlistId")
    fun getAllVideosInPlaylist(playlistId: Int): LiveData<List<PlaylistVideos>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(playlistVideo: PlaylistVideos)

    /**
     * Room deletes by the id primary key, so pass an entity carrying its generated id.
     */
    @Delete
    suspend fun deleteVideo(videos: PlaylistVideos)

}
