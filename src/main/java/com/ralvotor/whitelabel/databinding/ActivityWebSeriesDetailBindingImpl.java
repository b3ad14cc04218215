/*
 * Locates the views of activity_web_series_detail in a single tree pass and hands them to the
 * abstract parent's fields. The static sViewsWithIds table maps each view id to a slot in the
 * array that mapBindings fills, and the private constructor casts each slot in the parent's
 * parameter order. The binding has no variables or observable fields, so the dirty-flag cycle of
 * invalidateAll, requestRebind and executeBindings only sets and clears one bit without writing to
 * any view.
 */
package com.ralvotor.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;
import com.jwplayer.pub.view.JWPlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.textviews.DateTextView;
import com.ralvotor.whitelabel.other.textviews.ExpandableTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;

public class ActivityWebSeriesDetailBindingImpl extends ActivityWebSeriesDetailBinding  {

    /**
     * Null because the layout has no included layouts that carry their own binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 29 go to views with ids; slot 0 is the root, which mapBindings fills from its
        // tag, giving 30 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinatorLayout, 1);
        sViewsWithIds.put(com.indiaglobal.zee.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.rlMainView, 3);
        sViewsWithIds.put(R.id.rlCategoryDetails, 4);
        sViewsWithIds.put(R.id.rlLoader, 5);
        sViewsWithIds.put(R.id.ivCategory, 6);
        sViewsWithIds.put(R.id.JwVideoPlayer, 7);
        sViewsWithIds.put(R.id.JWplayerRL, 8);
        sViewsWithIds.put(R.id.playerView, 9);
        sViewsWithIds.put(R.id.nativeVideoPlayer, 10);
        sViewsWithIds.put(R.id.playerRL, 11);
        sViewsWithIds.put(R.id.exoPlayerView, 12);
        sViewsWithIds.put(R.id.youtubeView, 13);
        sViewsWithIds.put(R.id.rlLoginView, 14);
        sViewsWithIds.put(R.id.tvTitleError, 15);
        sViewsWithIds.put(R.id.btnLogin, 16);
        sViewsWithIds.put(R.id.rlEpisodeDetails, 17);
        sViewsWithIds.put(R.id.tvTitle, 18);
        sViewsWithIds.put(R.id.tvCatTitle, 19);
        sViewsWithIds.put(R.id.tvTime, 20);
        sViewsWithIds.put(R.id.imgBtnShare, 21);
        sViewsWithIds.put(R.id.imgBtnBookmark, 22);
        sViewsWithIds.put(R.id.rlDescription, 23);
        sViewsWithIds.put(R.id.tvDesTitle, 24);
        sViewsWithIds.put(R.id.tvDescription, 25);
        sViewsWithIds.put(R.id.tvAllEpisodes, 26);
        sViewsWithIds.put(R.id.recyEpisodes, 27);
        sViewsWithIds.put(com.indiaglobal.zee.R.id.inflatedLL, 28);
        sViewsWithIds.put(R.id.progressBar, 29);
    }
    /**
     * Starts with every bit set so hasPendingBindings reports true before the constructor's
     * invalidateAll narrows it to a single bit.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityWebSeriesDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the slot count: 29 id-bearing views plus the root, and it must exceed the largest
        // slot number in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityWebSeriesDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot that sViewsWithIds gave that id, for example JWplayerRL from
        // slot 8 and progressBar from slot 29; a wrong slot would throw ClassCastException or hand
        // the wrong view to a field.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[8]
            , (FrameLayout) bindings[7]
            , (MaterialButton) bindings[16]
            , (CoordinatorLayout) bindings[1]
            , (PlayerView) bindings[12]
            , (ImageButton) bindings[22]
            , (ImageButton) bindings[21]
            , (LinearLayout) bindings[28]
            , (ImageView) bindings[6]
            , (FrameLayout) bindings[10]
            , (ConstraintLayout) bindings[11]
            , (JWPlayerView) bindings[9]
            , (ProgressBar) bindings[29]
            , (RecyclerView) bindings[27]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[23]
            , (RelativeLayout) bindings[17]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[3]
            , (Toolbar) bindings[2]
            , (TitleTextView) bindings[26]
            , (TitleTextView) bindings[19]
            , (TitleTextView) bindings[24]
            , (ExpandableTextView) bindings[25]
            , (DateTextView) bindings[20]
            , (TitleTextView) bindings[18]
            , (TitleTextView) bindings[15]
            , (YouTubePlayerView) bindings[13]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag on the root after mapBindings has used it to find the root.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that looking up the binding from that view later
        // returns this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there is nothing to track separately.
                mDirtyFlags = 0x1L;
        }
        // Schedules a pass that later calls executeBindings, which clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, so the initial -1L also reports pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Stores nothing; the result is true for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, as no view holds a bound expression.
            mDirtyFlags = 0;
        }
    }
}
