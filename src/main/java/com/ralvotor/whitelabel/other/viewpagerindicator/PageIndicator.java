package com.ralvotor.whitelabel.other.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);
    /**
     * Bind the indicator to a ViewPager.
     * @param view
     */
    void setViewPager(ViewPager view);
    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * @param item
     */
    void setCurrentItem(int item);
    /**
     * Set a page change listener which will receive forwarded events.
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    /**
     * Call when the bound ViewPager's pages change, so the indicator can refresh its count and
     * current mark.
     */
    void notifyDataSetChanged();
}
