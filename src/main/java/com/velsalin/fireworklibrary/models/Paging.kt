/*
 * Data holder for one required string named next, with data class equality and copy.
 */
package com.velsalin.fireworklibrary.models

data class Paging(
    val next: String
)
