/*
 * String keys for reveal settings: two extend modes and two shift prefixes.
 */
package com.velsalin.frameless.util

object RevealConstants {
    const val KEY_EXTEND9V16 = "extend9v16"
    const val KEY_EXTEND16V9 = "extend16v9"
    const val KEY_LAND_SHIFT = "_ls="
    const val KEY_PORT_SHIFT = "_ps="
}
