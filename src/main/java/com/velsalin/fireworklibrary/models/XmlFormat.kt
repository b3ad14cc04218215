/*
 * Marker strings that getXmlType searches for in raw lines.
 */
package com.velsalin.fireworklibrary.models

enum class XmlFormat(val value: String) {
    VAST("VAST"),
    VMAP("VMAP"),
    GOOGLE_CUSTOM("Playlist"),
    UNKNOW("unknow")
}
