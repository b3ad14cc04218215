/*
 * Room DAO for the video_playlists table, exposing all playlist rows as observable LiveData.
 */
package com.ralvotor.whitelabel.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ralvotor.whitelabel.entity.VideoPlaylists

@Dao
interface PlaylistDao {
    @Query("SELECT * FROM video_playlists")
    fun getAllPlaylists(): LiveData<List<VideoPlaylists>>

    /**
     * Conflicting inserts are dropped, leaving the existing row unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(videoPlaylist: VideoPlaylists)
}
