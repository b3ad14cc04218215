/*
 * A serializable pair of a key and a PDF URL, with plain getters and setters.
 */
package com.android.viewerlib.core;

import java.io.Serializable;

public class Pdf implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String pdfUrl;

	public String getKey() {
		return key;
	}

	public String getPdfurl() {
		return pdfUrl;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setPdfUrl(String url) {
		pdfUrl = url;
	}
}
