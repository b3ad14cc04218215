/*
 * Locates the views of author_posts_activity in one pass and gives them to the abstract parent's
 * fields. sViewsWithIds maps each view id to a slot in the array that mapBindings fills, and the
 * private constructor casts the slots in the parent's parameter order. Two untagged containers,
 * the CoordinatorLayout root and a RelativeLayout, take slots 0 and 1 and stay private. With no
 * variables or observables, the dirty flag only records that a pass is pending.
 */
package com.ralvotor.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.textviews.DescriptionTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AuthorPostsActivityBindingImpl extends AuthorPostsActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at 2 because slots 0 and 1 hold the two bound containers that have no
        // id-based field.
        sViewsWithIds.put(R.id.cvAuthor, 2);
        sViewsWithIds.put(com.indiaglobal.zee.R.id.view, 3);
        sViewsWithIds.put(R.id.ivAuthor, 4);
        sViewsWithIds.put(R.id.byAndTime, 5);
        sViewsWithIds.put(R.id.tvDescription, 6);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 7);
        sViewsWithIds.put(R.id.itemsRecyclerView, 8);
        sViewsWithIds.put(com.indiaglobal.zee.R.id.inflatedLL, 9);
        sViewsWithIds.put(R.id.rlProgressBar, 10);
        sViewsWithIds.put(R.id.progressbar, 11);
        sViewsWithIds.put(R.id.rlNoData, 12);
        sViewsWithIds.put(com.indiaglobal.zee.R.id.nofile, 13);
        sViewsWithIds.put(R.id.notext, 14);
    }
    /**
     * All bits set so a pending pass is reported until the constructor's invalidateAll narrows it
     * to one bit.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;

    public AuthorPostsActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the two containers at 0 and 1 plus 13 id-bearing views at 2 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AuthorPostsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot that sViewsWithIds assigned, for example byAndTime from 5 and
        // the plain view from 3; a wrong slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (TitleTextView) bindings[5]
            , (CardView) bindings[2]
            , (LinearLayout) bindings[9]
            , (RecyclerView) bindings[8]
            , (CircleImageView) bindings[4]
            , (ImageView) bindings[13]
            , (TextView) bindings[14]
            , (ProgressBar) bindings[11]
            , (RelativeLayout) bindings[12]
            , (RelativeLayout) bindings[10]
            , (SwipeRefreshLayout) bindings[7]
            , (DescriptionTextView) bindings[6]
            , (View) bindings[3]
            );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the layout tag left on the root once mapBindings has used it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        // Same for the inner RelativeLayout at slot 1.
        this.mboundView1.setTag(null);
        // Ties this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a pass ending in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1L, means a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Nothing is stored; true is returned for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; no view is written.
            mDirtyFlags = 0;
        }
    }
}
