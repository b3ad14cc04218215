/*
 * Room table row storing, for each section under a unique integer id, whether it is shown.
 */
package com.ralvotor.whitelabel.newsforme.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "NewsForMeSettingTabel")
data class NewsForMeSettingModel(
    val sectionName: String,

    @PrimaryKey
    val id: Int,

    val shouldDisplay: Boolean,
)
