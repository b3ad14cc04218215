/*
 * Gson-mapped Parcelable model whose aspect_ratio and video_poster_type JSON keys fill ratio and
 * posterType; every field is nullable.
 */
package com.velsalin.fireworklibrary.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Poster(
    @SerializedName("aspect_ratio")
    val ratio: String?,
    val format: String?,
    val id: String?,
    val url: String?,
    @SerializedName("video_poster_type")
    val posterType: String?
) : Parcelable
