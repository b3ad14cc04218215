package com.android.viewerlib.epubviewer;

import android.webkit.JavascriptInterface;

/**
 * Bridge named "javascript_jsinterface" in the book page: the page's script reports the reading
 * position through the setters and the viewer reads it back through the getters. Until the
 * script has reported, the current page is -1 (none).
 */
public class JSInterface {
	private EpubViewerActivity activity;
	private int currentPage = -1;
	private double scrollPercent = 0;
	private String chapterScroll = "";
	private double bookmarkLength = 0;
	private String bookmarkTitle = "";

	public JSInterface(EpubViewerActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public synchronized int get_current_page() {
		return currentPage;
	}

	@JavascriptInterface
	public synchronized void set_current_page(int page) {
		currentPage = page;
	}

	@JavascriptInterface
	public synchronized double get_scroll_percent() {
		return scrollPercent;
	}

	@JavascriptInterface
	public synchronized void set_scroll_percent(double percent) {
		scrollPercent = percent;
	}

	@JavascriptInterface
	public synchronized String getchapterscroll() {
		return chapterScroll;
	}

	@JavascriptInterface
	public synchronized void setchapterscroll(String location) {
		chapterScroll = location == null ? "" : location;
	}

	@JavascriptInterface
	public synchronized double getbookmarkLength() {
		return bookmarkLength;
	}

	@JavascriptInterface
	public synchronized void setbookmarkLength(double length) {
		bookmarkLength = length;
	}

	@JavascriptInterface
	public synchronized String get_bookmarktitle() {
		return bookmarkTitle;
	}

	@JavascriptInterface
	public synchronized void set_bookmarktitle(String title) {
		bookmarkTitle = title == null ? "" : title;
	}
}
