package com.ralvotor.whitelabel.entity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (in pixels) around every item of a grid.
 */
public class GridItemSpacing extends RecyclerView.ItemDecoration {
    private final int space;

    public GridItemSpacing(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
