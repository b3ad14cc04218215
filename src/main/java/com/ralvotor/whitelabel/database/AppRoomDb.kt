/*
 * Room database holding the playlist and playlist-video tables, built at most once and cached in a
 * static field handed out through getDatabase. Callers reach the two DAOs through the abstract
 * accessors, which Room implements.
 */
package com.ralvotor.whitelabel.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.dao.PlaylistDao
import com.ralvotor.whitelabel.dao.PlaylistVideos
import com.ralvotor.whitelabel.dao.PlaylistVideosDao
import com.ralvotor.whitelabel.entity.VideoPlaylists
import com.ralvotor.whitelabel.other.log.WLLog
import kotlinx.coroutines.CoroutineScope

/**
 * Both entity classes must be listed here for Room to create their tables.
 */
@Database(entities = [VideoPlaylists::class,PlaylistVideos::class], version = 1, exportSchema = false)
abstract class AppRoomDb : RoomDatabase() {

    abstract fun playlistVideosDao(): PlaylistVideosDao

    abstract fun videoPlaylistDao(): PlaylistDao

    companion object {
        /**
         * Volatile makes a newly built instance visible to threads doing the first, unlocked null
         * check.
         */
        @Volatile
        private var instance: AppRoomDb? = null

        fun getDatabase(context: Context, scope: CoroutineScope): AppRoomDb {
                WLLog.d("AppRoom","getDatabase")
            // The null check runs again inside the lock, so two threads entering together build
            // only one database.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppRoomDb::class.java,
                    context.getString(R.string.app_name) + "-db"
                ).build().also {
                    instance = it
                    WLLog.d("AppRoom",instance.toString())
                }
            }


        }
    }
}
