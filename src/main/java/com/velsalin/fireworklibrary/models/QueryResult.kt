/*
 * Bundles a query outcome: a boolean code, optional message, feed id, cursor and video list.
 */
package com.velsalin.fireworklibrary.models

data class QueryResult (
    val message: String?,
    val code: Boolean,
    val feedId: String?,
    val nextCursor: String?,
    val videos: ArrayList<Video>?
)
