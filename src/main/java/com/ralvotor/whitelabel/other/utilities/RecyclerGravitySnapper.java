/*
 * Decides which RecyclerView child to snap to and how far to scroll so that the child lines up
 * with the chosen edge (start, end, top or bottom). findSnapView picks the view and raises the
 * snapping flag; calculateDistanceToFinalSnap turns that view into x and y pixel offsets. The
 * scroll listener reads the flag when scrolling goes idle and reports the snapped adapter
 * position. attachToRecyclerView must run first, since it fixes the RTL flag that every distance
 * and fraction calculation reads. Only LinearLayoutManager and its subclasses are handled; any
 * other layout manager yields no snap view and no position.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

class RecyclerGravitySnapper {

    private static final int GRAVITY_START = Gravity.START;
    private static final int GRAVITY_END = Gravity.END;
    private static final int GRAVITY_TOP = Gravity.TOP;
    private static final int GRAVITY_BOTTOM = Gravity.BOTTOM;

    /**
     * Set by findSnapView, cleared when the list starts settling or after a report, so onSnap
     * fires only if a snap view was found after the last settling transition.
     */
    private boolean snapping = false;
    private int gravity;
    /**
     * Stays false unless attachToRecyclerView runs with START or END gravity, so TOP and BOTTOM
     * always measure in plain order.
     */
    private boolean rtl;
    /**
     * When true, an item at the list boundary snaps to the edge itself instead of the snap being
     * dropped.
     */
    private boolean nearestSnap;
    //helpers
    private OrientationHelper verticalHelper;
    /**
     * Created lazily from the first layout manager passed in and reused afterwards.
     */
    private OrientationHelper horizontalHelper;
    private GravitySnapHelper.SnapListener snapListener;

    //scroll listener
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                snapping = false;
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE && snapping && snapListener != null) {
                //done snapping
                int pos = getSnapPosition(recyclerView);
                // getSnapPosition can return NO_POSITION when no item is fully visible or the
                // layout manager is not linear; no callback is made then.
                if (pos != RecyclerView.NO_POSITION) {
                    snapListener.onSnap(pos);
                }

                snapping = false;
            }
        }
    };

    /**
     * Create a snap helper to snap a RecyclerView on a specified Gravity.
     * END and START take in count RTL layout direction on API 17 and above.
     *
     * @param gravity Gravity.START, Gravity.END, Gravity.TOP or Gravity.BOTTOM
     * @param snapLastItem set to true if you want the last item to fully snap on the grid.
     *                     If it's set to false, the last item will snap only
     *                     if more than the half of it is visible.
     */
    public RecyclerGravitySnapper(int gravity, boolean snapLastItem,
                                  @Nullable GravitySnapHelper.SnapListener snapListener) {

        // Gravity.START and END carry the relative-direction flag, so plain LEFT or RIGHT values
        // fail this check and throw.
        if (gravity != GRAVITY_START && gravity != GRAVITY_END
                && gravity != GRAVITY_BOTTOM && gravity != GRAVITY_TOP) {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        }

        this.nearestSnap = snapLastItem;
        this.gravity = gravity;

        this.snapListener = snapListener;
    }

    /**
     * @return the distance to the nearest end edge
     */
    private int distanceToEnd(View targetView, @NonNull OrientationHelper helper, boolean oposite) {
        // In RTL the logical end is the physical start, so the call swaps sides; passing true
        // stops the two methods from calling each other endlessly.
        if (rtl && !oposite) {
            return distanceToStart(targetView, helper, true);
        }
        // A positive result means the view's end lies past the padded end, e.g. decorated end 500
        // and padded end 480 gives a 20 px scroll forward.
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    /**
     * @return the distance to the nearest start edge
     */
    private int distanceToStart(View targetView, @NonNull OrientationHelper helper, boolean opposite) {
        if (rtl && !opposite) {
            return distanceToEnd(targetView, helper, true);
        }
        // Negative when the view starts before the padded start, e.g. start 10 with padding 30
        // gives -20, scrolling back 20 px.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * @return the view to snap to the end edge, or null
     */
    @Nullable
    private View findSnapViewForEnd(RecyclerView.LayoutManager layoutManager,
                                    @NonNull OrientationHelper helper) {

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // With reverse layout the end edge holds the earliest positions, so the candidate is
            // the first visible item rather than the last.
            boolean snapFullFirst = linearLayoutManager.getReverseLayout();

            int firstVisiblePos;
            if (snapFullFirst) {
                firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
            } else {
                firstVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
            }

            // In a grid, stepping one row means moving spanCount positions; a plain list steps by
            // one.
            int spanCount = layoutManager instanceof GridLayoutManager
                    ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;

            if (firstVisiblePos == RecyclerView.NO_POSITION) {
                return null;
            }

            View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePos);
            float percent;
            if (rtl) {
                percent = 1f * helper.getDecoratedEnd(firstVisibleView) / helper.getDecoratedMeasurement(firstVisibleView);
            } else {
                // Fraction of the candidate inside the viewport, e.g. total space 1000, start 800,
                // size 300 gives 200/300 ≈ 0.67, so more than half shows and it is snapped.
                percent = 1f * (helper.getTotalSpace() - helper.getDecoratedStart(firstVisibleView)) / helper.getDecoratedMeasurement(firstVisibleView);
            }

            // True when, with reverse layout, the last adapter item is the last fully visible one,
            // or without it, item 0 is the first fully visible one.
            boolean isLastItem = snapFullFirst
                    ? linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                    : linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;

            if (percent > 0.5f && !isLastItem) {
                return firstVisibleView;
            }

            if (nearestSnap && isLastItem) {
                return firstVisibleView;
            } else if (isLastItem) {
                return null;
            } else {
                // Less than half visible, so the neighbour one row inward is chosen;
                // findViewByPosition gives null if that view is not laid out, and no snap happens.
                return snapFullFirst ? layoutManager.findViewByPosition(firstVisiblePos + spanCount)
                        : layoutManager.findViewByPosition(firstVisiblePos - spanCount);
            }

        }

        return null;
    }

    /**
     * @return the view to snap to the start edge, or null
     */
    @Nullable
    private View findSnapViewForStart(RecyclerView.LayoutManager layoutManager,
                                      @NonNull OrientationHelper helper) {

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // With reverse layout the start edge holds the last items
            boolean snapFullLast = linearLayoutManager.getReverseLayout();

            int firstVisiblePos;
            if (snapFullLast) {
                firstVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
            } else {
                firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
            }

            int spanCount = layoutManager instanceof GridLayoutManager
                    ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;

            if (firstVisiblePos == RecyclerView.NO_POSITION) {
                return null;
            }

            View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePos);
            float percentFilled;
            if (rtl) {
                percentFilled = 1f * (helper.getTotalSpace() - helper.getDecoratedStart(firstVisibleView))
                        / helper.getDecoratedMeasurement(firstVisibleView);
            } else {
                // Fraction of the first item still showing, e.g. end at 200 with size 300 gives
                // about 0.67 and it snaps; end at 100 gives 0.33 and the next row is used.
                percentFilled = 1f * helper.getDecoratedEnd(firstVisibleView)
                        / helper.getDecoratedMeasurement(firstVisibleView);
            }

            // Detects that the list sits at the boundary it is scrolling toward, where stepping
            // further would run out of items.
            boolean isLastItem = snapFullLast
                    ? linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0
                    : linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            if (percentFilled > 0.5f && !isLastItem) {
                return firstVisibleView;
            }

            // At the last item snap it only if nearestSnap is enabled, otherwise move to the next view
            if (nearestSnap && isLastItem) {
                return firstVisibleView;
            } else if (isLastItem) {
                return null;

            } else {
                // Reverse layout counts positions downward toward the start edge, so the next row
                // is spanCount lower instead of higher.
                return snapFullLast ? layoutManager.findViewByPosition(firstVisiblePos - spanCount)
                        : layoutManager.findViewByPosition(firstVisiblePos + spanCount);
            }
        }

        return null;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * The item fully visible at the snapped edge is reported: first for START or TOP, last for END
     * or BOTTOM.
     */
    private int getSnapPosition(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            if (gravity == GRAVITY_START || gravity == GRAVITY_TOP) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (gravity == GRAVITY_END || gravity == GRAVITY_BOTTOM) {
                return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private boolean isRtl() {
        // Layout direction before API 17 cannot be queried, so left-to-right is assumed; later the
        // default locale decides, not the view's own direction.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) return false;
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Calling it with null does nothing, so rtl keeps its previous value.
     */
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) return;

        // Clears any fling listener already on the list, such as another snap helper's.
        recyclerView.setOnFlingListener(null);

        if (gravity == GRAVITY_START || gravity == GRAVITY_END) {
            rtl = isRtl();
        }

        if (snapListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @NonNull
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {

        int[] out = new int[2];
        // Index 0 holds the x distance and index 1 the y distance; an axis that cannot scroll gets
        // 0. On a horizontal list every gravity except START uses the end distance.
        if (layoutManager.canScrollHorizontally()) {
            if (gravity == GRAVITY_START) {
                out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager), false);
            } else {
                out[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            // On a vertical list every gravity except TOP measures to the end edge.
            if (gravity == GRAVITY_TOP) {
                out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager), false);
            } else {
                out[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager), false);
            }

        } else {
            out[1] = 0;
        }

        return out;
    }

    /**
     * Takes effect on the next findSnapView call, changing how a boundary item is treated.
     */
    public void setNearestSnap(boolean nearestSnap) {
        this.nearestSnap = nearestSnap;
    }

    @Nullable
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View snapView = null;

        if (layoutManager instanceof LinearLayoutManager) {

            if (gravity == GRAVITY_TOP) {
                snapView = findSnapViewForStart(layoutManager, getVerticalHelper(layoutManager));
            } else if (gravity == GRAVITY_BOTTOM) {
                snapView = findSnapViewForEnd(layoutManager, getVerticalHelper(layoutManager));
            } else if (gravity == GRAVITY_START) {
                snapView = findSnapViewForStart(layoutManager, getHorizontalHelper(layoutManager));
            } else if (gravity == GRAVITY_END) {
                snapView = findSnapViewForEnd(layoutManager, getHorizontalHelper(layoutManager));
            }
        }

        // Records whether a snap is under way so the idle scroll state can report it; a null
        // result clears the flag.
        snapping = snapView != null;
        return snapView;
    }
}
