/*
 * Groups display options: layout, text and image style ints, title position and two boolean
 * toggles.
 */
package com.velsalin.fireworklibrary.models

data class UiAttributes (
    val customLayout : Int,
    val showTitle : Boolean,
    val textStyle : Int,
    val imageStyle : Int,
    val titlePosition : Int,
    val enableShare : Boolean
)
