/*
 * Looks up a news source by id and returns its icon or slug. It returns an empty string when the
 * source map is null or empty, the id is absent, or the field is null. Each call builds a new
 * NewsSourceDataParser and reads its mapNewsSourceModel, so nothing is cached between calls.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context

import com.ralvotor.whitelabel.entity.NewsSourceDataParser
import com.ralvotor.whitelabel.entity.NewsSourceModel

object SourceFromSourceId {
    fun getSourceImageFromSourceId(context: Context, sourceId: String): String {
        var sourceIcon = ""
        val mapNewsSourceModel: HashMap<String, NewsSourceModel>? =
            NewsSourceDataParser(context).mapNewsSourceModel
        // The isEmpty check only short-circuits, since an empty map would also yield null from the
        // lookup.
        val model = if (mapNewsSourceModel != null && !mapNewsSourceModel.isEmpty()) mapNewsSourceModel[sourceId] else null
        if (model != null) {
            val icon = model.icon
            if (icon != null) {
                sourceIcon = icon
            }
        }
        return sourceIcon
    }

    fun getSourceSlugFromSourceId(context: Context, sourceId: String): String {
        var sourceSlug = ""
        val mapNewsSourceModel: HashMap<String, NewsSourceModel>? =
            NewsSourceDataParser(context).mapNewsSourceModel
        val model = if (mapNewsSourceModel != null && !mapNewsSourceModel.isEmpty()) mapNewsSourceModel[sourceId] else null
        if (model != null) {
            val slug = model.slug
            if (slug != null) {
                sourceSlug = slug
            }
        }
        return sourceSlug
    }
}
