/*
 * Supplies a title string for each page position.
 */
package com.ralvotor.whitelabel.other.viewpagerindicator;

public interface ViewPagerAdapter {
    String getTitle(int position);
}
