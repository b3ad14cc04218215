/*
 * Holds one mutable, non-null file_url string.
 */
package com.velsalin.fireworklibrary.models

data class VideoUrl(
    var file_url: String
)
