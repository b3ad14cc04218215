package com.android.viewerlib.epubviewer;

/**
 * One row of the book's Epub_toc table: the chapter name and the file the chapter is in.
 */
public class Epub_toc {
	public String name;
	public String filename;

	public Epub_toc(String name, String filename) {
		this.name = name;
		this.filename = filename;
	}

	public String getName() {
		return name;
	}
}
