/*
 * Mutable metadata record; only thumbnail_url and reveal lack defaults, so every constructor call
 * must supply them, and equality compares all twelve fields.
 */
package com.velsalin.fireworklibrary.models

data class VideoMetaData(
    var encoded_id: String = "",
    var caption: String? = null,
    var creator: Creator? = null,
    var web_share_url: String? = null,
    var likes_count: Int = 0,
    var views_count: Int = 0,
    var thumbnail_url: String?,
    var reveal : Boolean,
    var action_type : String? = null,
    var badge : String? = null,
    var variant : String? = null,
    var vast_tag : String? = null,
)
