/*
 * Tag-name constants; those XmlParser reads are matched exactly and case-sensitively against
 * parser.name, and JvmName sets the Java facade class name.
 */
@file:JvmName("XmlParserKt")

package com.velsalin.fireworklibrary.models

const val VAST_START_TAG = "VAST"
const val REDIRECT_TAG = "VASTAdTagURI"
const val AD_INLINE = "InLine"
const val GOOGLE_START_TAG = "Playlist"
const val AD_TAG = "Ad"
const val VMAP_START_TAG = "VMAP"
const val VMAP_AD_TAG = "AdTagURI"
const val VAST_TAG_ERROR = "VAST:error"
