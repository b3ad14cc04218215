/*
 * Holds the descriptive fields of a clip book, all as strings, plus a boxed added flag, with plain
 * getters and setters. It is Serializable for Java serialization and also declares Parcelable.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClipBook implements Serializable, Parcelable {

	/**
	 * An explicit serialVersionUID, so deserialization checks this value instead of one computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * totalClips is stored as text, so callers must parse it to use it as a count.
	 */
	private String categoryName, clipbookId, description, categoryId, totalClips, slug, name, latestClipThumburl;
	/**
	 * A boxed Boolean that stays null until setAlreadyAdded is called, so unboxing getAlreadyAdded
	 * before then throws.
	 */
	private Boolean alreadyAdded ;

	public Boolean getAlreadyAdded() {
		return alreadyAdded;
	}

	public void setAlreadyAdded(Boolean alreadyAdded) {
		this.alreadyAdded = alreadyAdded;
	}

	public ClipBook() {
		
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getClipbookId() {
		return clipbookId;
	}

	public void setClipbookId(String clipbookId) {
		this.clipbookId = clipbookId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}


	public String getName() {
		return name;
	}

	public String getLatestClipThumburl() {
		return latestClipThumburl;
	}

	public void setLatestClipThumburl(String latestClipThumburl) {
		this.latestClipThumburl = latestClipThumburl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTotalClips() {
		return totalClips;
	}

	public void setTotalClips(String totalClips) {
		this.totalClips = totalClips;
	}
	
	/**
	 * 0 means the parcel holds no special objects such as file descriptors.
	 */
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel out, int flags) {


	}	
}
