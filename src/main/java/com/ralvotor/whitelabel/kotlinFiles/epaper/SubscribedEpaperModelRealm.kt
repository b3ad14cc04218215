/*
 * Stores an e-paper volume's subscription state in Realm, keyed by volumeId, and also passes it
 * between components as a Parcelable.
 */
package com.ralvotor.whitelabel.kotlinFiles.epaper

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * Realm needs the class to be open, and defaults on every parameter give it the no-argument
 * constructor Realm instantiates.
 */
@RealmClass
open class SubscribedEpaperModelRealm(
        var volumeName: String = "",
        @PrimaryKey
        var volumeId: Int = 0,
        var subscribed: Boolean = false,
        var thumb: String = "",
        var subscribedAdapter: Boolean = false
) : RealmObject(), Parcelable {

    companion object CREATOR : Parcelable.Creator<SubscribedEpaperModelRealm> {
        override fun createFromParcel(parcel: Parcel): SubscribedEpaperModelRealm {
            return SubscribedEpaperModelRealm(parcel)
        }

        override fun newArray(size: Int): Array<SubscribedEpaperModelRealm?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Must read in writeToParcel's order. subscribedAdapter is not in the parcel, so a rebuilt
     * copy has it false.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(volumeName)
        parcel.writeInt(volumeId)
        // The Boolean travels as a byte, 1 or 0, and reading treats any nonzero byte as true.
        parcel.writeByte(if (subscribed) 1 else 0)
        parcel.writeString(thumb)
    }

    override fun describeContents(): Int {
        return 0
    }


}
