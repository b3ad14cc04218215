/*
 * Parcelable holder for one section's data: an optional category, its news stories, a section type
 * string and an optional design config. Three constructors fill it in different ways.
 * writeToParcel and the Parcel constructor must handle the same three fields in the same order.
 */
package com.ralvotor.whitelabel.entity

import android.os.Parcel
import android.os.Parcelable
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig

class DataModel() : Parcelable {
    var currentCat: Category? = null
    /**
     * The bare constructor leaves both lateinit fields unset, and reading them then throws.
     */
    lateinit var newStories: ArrayList<NewsStory>
    lateinit var sectionType: String
    /**
     * Not written to the Parcel, so a DataModel rebuilt from one has this null.
     */
    var sectionConfig: SectionConfig? = null

    constructor(parcel: Parcel) : this() {
        currentCat = parcel.readParcelable(Category::class.java.classLoader)
        // The list must exist before readTypedList can fill it
        newStories = ArrayList()
        parcel.readTypedList(newStories, NewsStory.CREATOR)
        sectionType = parcel.readString()!!
    }

    /**
     * currentPagingIndex and nextAdIndex are accepted but not stored; the section type is the
     * category's design type, as the callers of the constructor below pass it.
     */
    constructor(
        currentCat: Category,
        currentPagingIndex: Int,
        nextAdIndex: Int,
        newStories: ArrayList<NewsStory>
    ) : this() {
        this.currentCat = currentCat
        this.newStories = newStories
        this.sectionType = currentCat.designType
    }

    /**
     * Unlike the constructor above, this takes a possibly null category and an explicit section
     * type.
     */
    constructor(
        currentCat: Category?,
        newStories: ArrayList<NewsStory>,
        sectionType: String,
        sectionConfig: SectionConfig?
    ) : this() {
        this.currentCat = currentCat
        this.newStories = newStories
        this.sectionType = sectionType
        this.sectionConfig = sectionConfig
    }


    /**
     * The order is category, stories, then type, and a change here must match the Parcel
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(currentCat, flags)
        dest.writeTypedList(newStories)
        dest.writeString(sectionType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataModel> {
        override fun createFromParcel(parcel: Parcel): DataModel {
            return DataModel(parcel)
        }

        override fun newArray(size: Int): Array<DataModel?> {
            return arrayOfNulls(size)
        }
    }
}
