/*
 * A GridView that, once expanded, measures itself tall enough for all of its rows and stores that
 * height in its layout parameters, so the surrounding container lays it out at full size instead
 * of leaving it a scrolling area; when not expanded it measures like a plain GridView.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

    /**
     * Read on each measure pass; setExpanded does not request a new layout, so a change takes
     * effect only at the next measure.
     */
    boolean expanded = false;


    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // MEASURED_SIZE_MASK is the largest size a measure spec can carry, so AT_MOST with it
            // lets the grid report the height of every row.
            int expandSpec = MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the measured height into the layout parameters makes the parent keep that
            // height in later layout passes.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
