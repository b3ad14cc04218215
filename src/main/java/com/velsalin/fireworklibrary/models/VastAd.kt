/*
 * Describes one ad entry as Gson builds it from JSON. Each @SerializedName maps a snake_case JSON
 * key to its camelCase property, and properties without the annotation match keys of the same
 * name. The nested creator and video_posters objects become Creator and Poster values.
 */
package com.velsalin.fireworklibrary.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and has a default, so Kotlin also creates a no-argument constructor.
 * A key missing from the JSON keeps its default (empty string, 0, false or null), but an explicit
 * JSON null still yields null.
 */
data class VastAd(
        val id:String? = "",
        val badge:String? = "",
        @SerializedName("file_url")
        val fileUrl:String? = "",
        @SerializedName("vast_tag")
        val vastTag:String? = "",
        @SerializedName("engagements_url")
        val engagementsUrl:String? = null,
        val url:String? = null,
        @SerializedName("encoded_id")
        val encodedId:String? = null,
        @SerializedName("video_type")
        val videoType:String? = "",
        val caption:String? = "",
        val variant:String? = "",
        @SerializedName("thumbnail_url")
        val thumbnailUrl:String? = "",
        @SerializedName("action_type")
        val actionType:String? = "",
        @SerializedName("action_type_translation")
        val actionTypeTranslation:String? = "",
        @SerializedName("action_url")
        val actionUrl:String? = "",
        @SerializedName("track_url")
        val trackUrl:String? = "",
        @SerializedName("shares_count")
        val sharesCount:Int? = 0,
        @SerializedName("is_liked")
        val isLiked:Boolean? = false,
        val creator:Creator? = null,
        @SerializedName("video_posters")
        val posters:List<Poster>? = null
)
