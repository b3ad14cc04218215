package com.ralvotor.whitelabel.other.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WebViewPager extends ViewPager {
    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /* Always let an ExtendedWebView handle the swipe. Otherwise
    defer to the default ViewPager check*/
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Every ExtendedWebView claims the drag whatever dx is or whether its content can scroll,
        // so the pager does not page on a swipe over one.
        return v instanceof ExtendedWebView || super.canScroll(v, checkV, dx, x, y);
    }

}
