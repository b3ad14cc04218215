/*
 * Room entity for the playlist_videos table that ties one video's metadata to a playlist row, and
 * is also Parcelable so it can be passed between Android components. The FabricationModel columns
 * are embedded into the same table. Because id is declared outside the constructor, it is left out
 * of equality and is the last value in the Parcel.
 */
package com.ralvotor.whitelabel.dao

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.VideoPlaylists

/**
 * The unique index on video_id lets each video appear in at most one row across all playlists, and
 * deleting a playlist cascades to its rows.
 */
@Entity(
    tableName = "playlist_videos",
    foreignKeys = [ForeignKey(
        entity = VideoPlaylists::class,
        parentColumns = ["id"],
        childColumns = ["playlist_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["video_id"], unique = true)]
)
data class PlaylistVideos(
    @ColumnInfo(name="playlist_id") val playlistId:Int,
    @ColumnInfo(name="all_other_video_meta") val allOtherVideoMeta:String,
    @Embedded val fabricate: FabricationModel
):Parcelable {
    /**
     * Declared outside the constructor, so data-class equals and hashCode ignore it.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(FabricationModel::class.java.classLoader)!!)
    {
        // The id is read last because writeToParcel writes it last.
        this.id = parcel.readInt()
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(playlistId)
        parcel.writeString(allOtherVideoMeta)
        parcel.writeParcelable(fabricate, flags)
        parcel.writeInt(id)
    }
    override fun describeContents(): Int {
        TODO("Not yet implemented")
    }
    companion object CREATOR : Parcelable.Creator<PlaylistVideos> {
        override fun createFromParcel(parcel: Parcel): PlaylistVideos {
            return PlaylistVideos(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistVideos?> {
            return arrayOfNulls(size)
        }
    }
}
