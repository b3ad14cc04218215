/*
 * Holds one stream format of a video and supports three ways of moving it. Gson maps it by the
 * @SerializedName keys, the JSONObject constructor reads the same keys, and the Parcelable members
 * flatten it into a Parcel and rebuild it. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.ralvotor.whitelabel.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class YouTubeVideoModel(
        @Expose
        @SerializedName("url")
        var url: String,

        @Expose
        @SerializedName("itag")
        var itag: Int,

        @Expose
        @SerializedName("format")
        var format: String,

        @Expose
        @SerializedName("qualityLabel")
        var qualityLabel: String,

        @Expose
        @SerializedName("height")
        var height: Int,

        @Expose
        @SerializedName("mimeType")
        var mimeType: String,

        @Expose
        @SerializedName("audioQuality")
        var audioQuality: String
) : Parcelable {

    /**
     * Android calls this creator to rebuild instances and typed arrays when the object is
     * unparcelled.
     */
    companion object CREATOR : Parcelable.Creator<YouTubeVideoModel> {
        override fun createFromParcel(parcel: Parcel): YouTubeVideoModel {
            return YouTubeVideoModel(parcel)
        }

        override fun newArray(size: Int): Array<YouTubeVideoModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in exactly writeToParcel's order: string, int, string, string, int, string, string.
     * The !! holds because every string property is non-null when written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!
    )

    /**
     * optString and optInt fall back to "" and 0 for missing keys, so a sparse object still builds
     * an instance; for example, JSON without "height" gives height 0.
     */
    constructor(jsonObject: JSONObject) : this(
            url = jsonObject.optString("url"),
            itag = jsonObject.optInt("itag"),
            format = jsonObject.optString("format"),
            qualityLabel = jsonObject.optString("qualityLabel"),
            height = jsonObject.optInt("height"),
            mimeType = jsonObject.optString("mimeType"),
            audioQuality = jsonObject.optString("audioQuality")
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(itag)
        parcel.writeString(format)
        parcel.writeString(qualityLabel)
        parcel.writeInt(height)
        parcel.writeString(mimeType)
        parcel.writeString(audioQuality)
    }


}
