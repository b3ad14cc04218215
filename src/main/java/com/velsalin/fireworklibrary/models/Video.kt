package com.velsalin.fireworklibrary.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One feed video as the API returns it (snake_case keys). The constructor order is the one the
 * ad loaders and the IMA interstitial pass positionally. autoPlay, played, reported and playerUrl are local
 * state set while the feed is shown; the ad loaders leave the counts, sizes and those at their defaults.
 */
@Parcelize
data class Video(
    val id: String,
    val badge: String?,
    val file_url: String?,
    val vast_tag: String?,
    val engagements_url: String?,
    val url: String?,
    var encoded_id: String,
    var video_type: String?,
    val caption: String?,
    val variant: String?,
    val creator: Creator?,
    val web_share_url: String? = null,
    val likes_count: Int = 0,
    val views_count: Int = 0,
    val height: Int = 0,
    val width: Int = 0,
    val thumbnail_url: String?,
    val shares_count: Int = 0,
    val reveal_type: String? = null,
    @SerializedName("player_url")
    var playerUrl: String? = null,
    val action_type: String?,
    val action_type_translation: String?,
    val action_url: String?,
    @SerializedName("track_url")
    val trackUrl: String?,
    var autoPlay: Boolean = false,
    @SerializedName("video_posters")
    val videoPosters: List<Poster>?,
    val hashtags: List<String>? = null
) : Parcelable {
    var duration: Double = 0.0
    var played: Boolean = false
    var reported: Boolean = false
}
