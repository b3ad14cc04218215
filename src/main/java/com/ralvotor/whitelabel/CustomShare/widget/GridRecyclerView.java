/*
 * A RecyclerView that accepts only a GridLayoutManager and gives each child grid layout-animation
 * parameters, so a grid layout animation controller can stagger item animations by row and column.
 * setLayoutManager rejects any other manager, and attachLayoutAnimationParameters fills the
 * parameters from the manager's span count whenever an adapter is set.
 */
package com.ralvotor.whitelabel.CustomShare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Special RecyclerView that works like
 * a GridView. <br/>
 * You can use with with a {@link GridLayoutManager} effortlessly; it takes automatically the spans
 * count.
 *
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This method controls how the RecyclerView reacts to new children.
     * {@link ViewGroup#attachLayoutAnimationParameters(View, LayoutParams, int, int)}
     */
    @Override
    protected void attachLayoutAnimationParameters(View child, @NonNull ViewGroup.LayoutParams params, int index, int count) {

        // Without an adapter or a grid manager, the default non-grid parameters from ViewGroup are
        // used.
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                // The parameters object is created once per child's layout params and reused on
                // later layout passes.
                params.layoutAnimationParameters = animationParams;
            }

            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // For 7 children in 3 columns this gives 7 / 3 + 1 = 3 rows; column is the index
            // modulo the column count, so index 4 lands in column 1.
            animationParams.rowsCount = count / columns + 1;
            animationParams.column = index % animationParams.columnsCount;
            animationParams.row = index / columns + animationParams.column;

        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            super.setLayoutManager(layout);
        } else {
            // Null is rejected too, since instanceof is false for null.
            throw new ClassCastException("You should only use a GridLayoutManager with GridRecyclerView.");
        }
    }


}
