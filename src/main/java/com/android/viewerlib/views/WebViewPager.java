/*
 * Lets a ReaderView child claim horizontal drags: canScroll returns its canScrollHor(dx) answer,
 * and a true result keeps the pager from changing pages.
 */
package com.android.viewerlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.general.ReaderView;

public class WebViewPager extends ViewPager {
    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        if (v instanceof ReaderView) {
            return (((ReaderView) v).canScrollHor(dx));
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
