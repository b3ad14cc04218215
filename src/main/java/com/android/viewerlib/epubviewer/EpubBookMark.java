/*
 * Serializable value object for one Epub bookmark: a name, a location label, a position and a
 * length as doubles, and the time it was made. Lists of it are saved to disk with Java
 * serialization and passed between activities as intent extras. Its fields and serialVersionUID
 * must therefore stay compatible with files already saved.
 */
package com.android.viewerlib.epubviewer;

import java.io.Serializable;
import java.util.Date;

public class EpubBookMark implements Serializable {

	private String name,locationName;

	public String getLocationName() {
		return locationName;
	}

	private double bookmarkPosition;

	private double bookmarkLength;

	private Date date;

	public double getBookmarkLength() {
		return bookmarkLength;
	}

	public double getBookmarkPosition() {
		return bookmarkPosition;
	}

	public EpubBookMark(String name, String locationName, double bookmarkPos,
			double bookmarkLen, Date date) {
		this.name = name;
		this.locationName=locationName;
		bookmarkPosition = bookmarkPos;
		bookmarkLength = bookmarkLen;
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLength(double length) {
		this.bookmarkLength = length;
	}

	public void setPosition(double position) {
		this.bookmarkPosition = position;
	}

	/**
	 * Kept fixed so that bookmark files written earlier still deserialize after the class changes.
	 */
	private static final long serialVersionUID = 1L;

}
