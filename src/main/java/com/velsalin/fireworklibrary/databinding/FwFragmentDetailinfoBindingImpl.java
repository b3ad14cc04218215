/*
 * Pending work is held in mDirtyFlags. Each setter ORs in its bit and schedules a rebind, and
 * executeBindings takes and clears the flags under the lock before touching views. Clicks on close
 * and shareBtn reach _internalCallbackOnClick through two listener objects built in the
 * constructor. Those listeners read the current interface and video at click time, not at bind
 * time.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsalin.fireworklibrary.BR;
import com.velsalin.fireworklibrary.R;

/**
 * Binds the caption of video and sends close and share clicks to detailInfoInterface through
 * source ids 1 and 2. Dirty bits: 0x1 video, 0x2 detailInfoInterface, 0x4 full rebind.
 */
public class FwFragmentDetailinfoBindingImpl extends FwFragmentDetailinfoBinding implements com.velsalin.fireworklibrary.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The values are slots in the array that mapBindings fills, with five slots in all
        // counting the root.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root; the other views are found by id.
        sViewsWithIds.put(R.id.caption, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.logoLayout, 3);
        sViewsWithIds.put(R.id.shareBtn, 4);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener closeClickListener;
    @Nullable
    private final android.view.View.OnClickListener shareClickListener;

    public FwFragmentDetailinfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and places each view from sViewsWithIds into its
        // slot, with the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FwFragmentDetailinfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Button) bindings[4]
            );
        ((android.view.View) bindings[0]).setTag(null);
        // The root's layout tag was cleared just above, and this stores the binding on the root so
        // it can be found from the view later.
        setRootTag(root);
        // listeners
        closeClickListener = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 1);
        shareClickListener = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 2);
        // Schedules a full rebind, so the first executeBindings sets the caption and both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x4 alone already triggers the caption through
                // the 0x5 mask as well as the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller learns this layout has no such variable; BR.pos
        // and BR.eventHandler both give false.
        if (BR.video == variableId) {
            setVideo((com.velsalin.fireworklibrary.models.Video) variable);
        }
        else if (BR.detailInfoInterface == variableId) {
            setDetailInfoInterface((com.velsalin.fireworklibrary.views.DetailInfoInterface) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideo(@Nullable com.velsalin.fireworklibrary.models.Video Video) {
        this.mVideo = Video;
        // The flag change is locked because executeBindings reads and clears the flags in one
        // locked step.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }

    @Override
    public void setDetailInfoInterface(@Nullable com.velsalin.fireworklibrary.views.DetailInfoInterface DetailInfoInterface) {
        this.mDetailInfoInterface = DetailInfoInterface;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.detailInfoInterface);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields tracked, there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing together means a setter called while binding runs leaves a new flag
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        // 0x5 covers a video change or a full rebind. Setting only detailInfoInterface (0x2)
        // updates no view, and a null video clears the caption.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.caption, video != null ? video.getCaption() : null);
        }
        // Listeners are attached only on a full rebind, because the two listener objects never
        // change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.close.setOnClickListener(closeClickListener);
            this.shareBtn.setOnClickListener(shareClickListener);
        }
    }

    // Source 1 closes the overlay, 2 shares the bound video; both need the interface set, and
    // sharing also needs a video.
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both values are read when the click happens, so sharing uses the video bound at that
        // moment.
        com.velsalin.fireworklibrary.views.DetailInfoInterface detailInfoInterface = mDetailInfoInterface;
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        switch(sourceId) {
            case 1: {
                if (detailInfoInterface != null) {
                    detailInfoInterface.performDismiss();
                }
                break;
            }
            case 2: {
                if (detailInfoInterface != null && video != null) {
                    detailInfoInterface.performShare(callbackArg_0, video);
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
