package com.velsalin.fireworklibrary.views

/**
 * The way the device last turned, as the player pages track it to fade their overlays.
 */
enum class Direction {
    CLOCKWISE,
    ANTICLOCKWISE,
    NONE
}
