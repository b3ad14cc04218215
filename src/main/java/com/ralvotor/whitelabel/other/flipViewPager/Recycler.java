/*
 * Pools views detached from a FlipView for reuse, with one SparseArray per view type keyed by the
 * position each view last showed. getScrapView returns the view stored for the same position when
 * there is one, and otherwise any pooled view of that type. setViewTypeCount must run before views
 * are added or taken, because it creates the pools.
 */
package com.ralvotor.whitelabel.other.flipViewPager;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class Recycler {
	private int viewTypeCount;

	private SparseArray<ScrappedView> mainScrap;
	private SparseArray<ScrappedView>[] scrapArrays;

	static class ScrappedView {
		View view;
		boolean scrapped;
		public ScrappedView(View view, boolean scrapped) {
			this.view = view;
			this.scrapped = scrapped;
		}
	}

	/**
	 * An exact position hit keeps its scrapped flag. Otherwise the entry with the largest position
	 * key is taken and marked unscrapped. Returns null when the pool is empty.
	 */
	static ScrappedView takeScrap(SparseArray<ScrappedView> scrapViews, int position) {
		int size = scrapViews.size();
	    if (size > 0){
	    	ScrappedView srappedView = scrapViews.get(position, null);
	    	if (srappedView != null) {
	    		scrapViews.remove(position);
	    		return srappedView ;
	    	}
	        final ScrappedView scrap = scrapViews.valueAt(size - 1);
	        scrapViews.removeAt(size - 1);
	        scrap.scrapped = false;
	    	return scrap;
	    }
	    return null;
	}

	@TargetApi(14)
	void addScrapView(View view, int position, int type) {
		ScrappedView sv = new ScrappedView(view, true);
		if (viewTypeCount == 1) {
			mainScrap.put(position, sv);
		} else {
			// A second view for the same position and type replaces the first one in the pool.
			scrapArrays[type].put(position, sv);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			view.setAccessibilityDelegate(null);
		}
	}

	ScrappedView getScrapView(int position, int type) {
		if (viewTypeCount == 1) {
			return takeScrap(mainScrap, position);
		} else {
			if (type < 0 || type >= scrapArrays.length)
				return null;
			return takeScrap(scrapArrays[type], position);
		}
	}

	void markAllUnused () {
		for (SparseArray<ScrappedView> scrapArray : scrapArrays) {
			for (int i = 0; i < scrapArray.size(); i++) {
				scrapArray.valueAt(i).scrapped = false;
			}
		}
	}

	void setViewTypeCount (int viewTypeCount) {
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
		}
		// The same count keeps the existing pools; any other count discards every pooled view.
		if (mainScrap != null && viewTypeCount == scrapArrays.length) {
			return;
		}
		@SuppressWarnings("unchecked")
		SparseArray<ScrappedView>[] scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new SparseArray<ScrappedView>();
		}
		this.viewTypeCount = viewTypeCount;
		mainScrap = scrapViews[0];
		scrapArrays = scrapViews;
	}
}
