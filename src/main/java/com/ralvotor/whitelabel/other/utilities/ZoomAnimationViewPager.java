package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager whose side pages shrink and fade as they move away from the centre, so the page in focus
 * stands out (zoom-in carousels).
 */
public class ZoomAnimationViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    public ZoomAnimationViewPager(Context context) {
        this(context, null);
    }

    public ZoomAnimationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float distance = Math.min(1f, Math.abs(position));
                float scale = 1f - (1f - MIN_SCALE) * distance;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
            }
        });
    }
}
