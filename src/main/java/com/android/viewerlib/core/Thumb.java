/*
 * Serializable value holder pairing a key with a thumbnail URL; the accessors read and write the
 * two fields directly, with no validation.
 */
package com.android.viewerlib.core;

import java.io.Serializable;

public class Thumb implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String key, thumbUrl;

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getThumburl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

}
