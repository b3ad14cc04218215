/*
 * Holds one clipbook's fields as ClipBookLoader parses them. Every field is text except the
 * already-added flag. The fields are filled through setters and read through getters, and neither
 * side checks the values.
 */
package com.android.viewerlib.clips;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClipBook implements Serializable, Parcelable {
	/**
	 * A fixed serialVersionUID keeps the serialized form compatible while the field layout stays
	 * the same.
	 */
	private static final long serialVersionUID = 1L;
	private String latestClipThumburl;
	private String description;
	private String slug;
	private String clipbookId;
	private String categoryName;
	/**
	 * The count is kept as the text read from "total_clips", not as a number.
	 */
	private String totalClips;
	private String categoryId;
	private String name;
	/**
	 * This is a boxed Boolean, so it stays null until setAlreadyAdded is called. Unboxing it
	 * before then throws a NullPointerException.
	 */
	private Boolean alreadyAdded;

	public Boolean getAlreadyAdded() {
		return alreadyAdded;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getClipbookId() {
		return clipbookId;
	}

	public String getDescription() {
		return description;
	}

	public String getLatestClipThumburl() {
		return latestClipThumburl;
	}

	public String getName() {
		return name;
	}

	public String getSlug() {
		return slug;
	}

	public String getTotalClips() {
		return totalClips;
	}

	public void setAlreadyAdded(Boolean alreadyAdded) {
		this.alreadyAdded = alreadyAdded;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setClipbookId(String clipbookId) {
		this.clipbookId = clipbookId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLatestClipThumburl(String latestClipThumburl) {
		this.latestClipThumburl = latestClipThumburl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public void setTotalClips(String totalClips) {
		this.totalClips = totalClips;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
