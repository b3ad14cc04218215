/*
 * Holds one feedback choice: its id, title, selected and unselected icon ids, and a selection
 * flag.
 */
package com.ralvotor.whitelabel.entity

data class FeedbackOptions(
    var feedbackOptionId: Int?,
    var feedbackOptionTitle: String?,
    var feedbackOptionSelectedIcon: Int,
    var feedbackOptionNotSelectedIcon: Int,
    var isSelected: Boolean = false
)
