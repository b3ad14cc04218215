/*
 * Pairs a page number with its full key string.
 */
package com.android.viewerlib.core;

public class PdfHolder {
	private int pageNum;
	private String fullKey;

	public String getFullkey() {
		return fullKey;
	}

	public int getPageNum() {
		return pageNum;
	}

	/**
	 * Returns the first ten characters; a key shorter than ten throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getkey() {
		return fullKey.substring(0, 10);
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setkey(String key_id) {
		fullKey = key_id;
	}
}
