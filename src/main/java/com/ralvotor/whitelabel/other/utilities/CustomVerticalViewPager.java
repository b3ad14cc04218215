package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the brief layouts: a VerticalViewPager (it pages up and down and reports taps on its page that no
 * view of the page takes) whose callers set their own page transformer, which it applies over the vertical slide.
 */
public class CustomVerticalViewPager extends VerticalViewPager {

    public CustomVerticalViewPager(Context context) {
        this(context, null);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
