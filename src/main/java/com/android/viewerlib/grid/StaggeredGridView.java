/*
 * Places adapter items into vertical columns inside a horizontal row, which is the scroll view's
 * single child. populate rebuilds everything, with a new view for every item, whenever the
 * adapter, the data or a column count changes. Item views are kept in adapter order, whatever
 * their column, so that scroll changes can report the first item on screen and how many are
 * visible.
 */
package com.android.viewerlib.grid;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling grid whose items keep their own heights: each item goes into the column that is
 * shortest so far. The column count follows the orientation.
 */
public class StaggeredGridView extends ScrollView {
    private final LinearLayout columnsLayout;
    private int columnCountPortrait = 2;
    private int columnCountLandscape = 2;
    private ListAdapter adapter;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Used only for scroll reports; cleared and refilled by each populate.
     */
    private final List<View> items = new ArrayList<View>();
    /**
     * A change and an invalidation are handled alike: the whole grid is rebuilt.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        columnsLayout = new LinearLayout(context);
        columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(columnsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setColumnCountPortrait(int count) {
        if (count != columnCountPortrait) {
            columnCountPortrait = count;
            populate();
        }
    }

    public void setColumnCountLandscape(int count) {
        if (count != columnCountLandscape) {
            columnCountLandscape = count;
            populate();
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setAdapter(ListAdapter newAdapter) {
        // Unregistering first stops the old adapter's data changes from rebuilding this grid.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    private int columnCount() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // A count of zero or less is treated as one column, so the arrays below are never empty.
        return Math.max(1, landscape ? columnCountLandscape : columnCountPortrait);
    }

    /** Builds the columns again from the adapter, placing each item in the shortest column. */
    private void populate() {
        columnsLayout.removeAllViews();
        items.clear();
        int count = columnCount();
        LinearLayout[] columns = new LinearLayout[count];
        int[] heights = new int[count];
        for (int i = 0; i < count; i++) {
            columns[i] = new LinearLayout(getContext());
            columns[i].setOrientation(LinearLayout.VERTICAL);
            columnsLayout.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (adapter == null) {
            return;
        }
        // Example: a width of 1080 with 3 columns gives items 360 wide. Before the first layout
        // the width is 0, so items are measured with no width limit.
        int width = getWidth() > 0 ? getWidth() / count : 0;
        for (int position = 0; position < adapter.getCount(); position++) {
            int shortest = 0;
            // A tie goes to the lowest column: heights [300, 200, 200] choose column 1.
            for (int c = 1; c < count; c++) {
                if (heights[c] < heights[shortest]) {
                    shortest = c;
                }
            }
            View item = adapter.getView(position, null, columns[shortest]);
            item.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Column heights add up measured heights, not laid-out ones.
            heights[shortest] += item.getMeasuredHeight();
            columns[shortest].addView(item);
            items.add(item);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        // the first item (in adapter order) on screen and how many are on screen
        int first = -1;
        int visible = 0;
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            // An item counts as visible if any part lies between the scroll offset t and t plus
            // the view's height; for example, with t at 1000 and a height of 1920, an item from
            // 900 to 1200 counts.
            if (item.getBottom() > t && item.getTop() < t + getHeight()) {
                if (first < 0) {
                    first = i;
                }
                visible++;
            }
        }
        // No AbsListView exists, so the view argument is null, and the first index is reported as
        // 0 when nothing is on screen.
        scrollListener.onScroll(null, Math.max(first, 0), visible, items.size());
    }
}
