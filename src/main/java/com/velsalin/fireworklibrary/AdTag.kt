/*
 * Ad tag data record; only id and adInsertion are nullable.
 */
package com.velsalin.fireworklibrary

data class AdTag(
    val id:String?,
    val tag: String,
    val sdk: String,
    val adFormat:String,
    val adInsertion: String? = ""
)
