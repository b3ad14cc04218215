package com.ralvotor.whitelabel.other.utilities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Scroll behaviour of the story page's bottom layout: it slides out of view while the story is
 * scrolled down and back in as it is scrolled up.
 */
public class MyBehavior extends CoordinatorLayout.Behavior<View> {

    private FrameLayout layout;

    public void setLayout(FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        View view = layout != null ? layout : child;
        float translation = view.getTranslationY() + dy;
        view.setTranslationY(Math.max(0, Math.min(view.getHeight(), translation)));
    }
}
