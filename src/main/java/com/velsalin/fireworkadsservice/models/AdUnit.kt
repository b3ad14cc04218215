/*
 * Immutable record pairing an ad unit's identifiers and context with an integer frequency.
 */
package com.velsalin.fireworkadsservice.models

data class AdUnit(
    val context: String,
    val presentationType: String,
    val adConfigId: String,
    val adUnitId: String,
    val frequency: Int
)
