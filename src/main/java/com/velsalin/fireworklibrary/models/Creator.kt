/*
 * Parcelable holder for a creator's profile fields, any of which may be null.
 */
package com.velsalin.fireworklibrary.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Creator(
    val avatar_url: String?,
    val name: String?,
    val url: String?,
    val username: String?,
    val id: String?
) : Parcelable
