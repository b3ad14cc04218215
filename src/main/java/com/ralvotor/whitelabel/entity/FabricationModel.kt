/*
 * Video record used both by Room, as columns embedded in playlist rows, and by Parcel transfer.
 * The six constructor strings are required on both paths and alone decide data-class equality,
 * while the body strings default to empty. Ad state lives only in memory.
 */
package com.ralvotor.whitelabel.entity

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.room.ColumnInfo
import androidx.room.Ignore
import kotlin.jvm.JvmField

data class FabricationModel(


    @ColumnInfo(name="video_id") val videoId:String,
    @ColumnInfo(name="cover_image")val coverImage:String,
    @ColumnInfo(name="title")val title:String,
    @ColumnInfo(name="video_url")val videoUrl:String,
    @ColumnInfo(name="created_on")var createdOn:String,
    @ColumnInfo(name="share_url")var shareUrl:String,

    ): Parcelable{
    /**
     * These body properties are not in the constructor, so Room only fills them through their
     * setters; apart from isPlaying, they are written to a Parcel after the constructor strings.
     */
    @ColumnInfo(name="updated_on")var updatedOn:String=""
    @ColumnInfo(name="m3u8_url")var m3u8Url:String=""
    /**
     * JvmField exposes postType as a public field with no getter or setter.
     */
    @JvmField
    var postType:String=""
    @ColumnInfo(name="post_id")var postId:String=""
    var isPlaying:Boolean=false
    /**
     * Ignored by Room and never parceled, so ad state resets to null and 0 on any copy read back.
     */
    @Ignore
    var adView:View?=null
    @Ignore
    var isAdLoaded=0
    /**
     * A function with the same name that sets the isAdLoaded property.
     */
    fun isAdLoaded(adLoaded: Int){
        isAdLoaded=adLoaded
    }

    /**
     * The six required strings use !!, so a null one throws, while the four optional ones fall
     * back to empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
        updatedOn = parcel.readString() ?: ""
        m3u8Url = parcel.readString() ?: ""
        postType = parcel.readString() ?: ""
        postId = parcel.readString() ?: ""
    }

    /**
     * The write order must match the Parcel constructor's read order exactly, or values land in
     * the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
        parcel.writeString(coverImage)
        parcel.writeString(title)
        parcel.writeString(videoUrl)
        parcel.writeString(createdOn)
        parcel.writeString(shareUrl)
        parcel.writeString(updatedOn)
        parcel.writeString(m3u8Url)
        parcel.writeString(postType)
        parcel.writeString(postId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FabricationModel> {
        override fun createFromParcel(parcel: Parcel): FabricationModel {
            return FabricationModel(parcel)
        }

        override fun newArray(size: Int): Array<FabricationModel?> {
            return arrayOfNulls(size)
        }
    }
}
