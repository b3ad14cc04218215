/*
 * Immutable ad definition: an optional id, three integer interval settings and its ad tags.
 */
package com.velsalin.fireworklibrary

data class Ad(val id: String?, val videoInterval: Int, val inititalOffset: Int, val refreshInterval: Int,val adTags: ArrayList<AdTag>)
