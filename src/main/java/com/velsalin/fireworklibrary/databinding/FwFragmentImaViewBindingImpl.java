/*
 * Concrete binding for the IMA fragment layout. It takes the root ConstraintLayout and the
 * ImaVideoView out of the inflated tree and tracks pending work in a dirty-flag word. No view
 * reads any variable here: the setters only store their argument, and executeBindings only clears
 * the flags, so a rebind changes nothing on screen.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsalin.fireworklibrary.BR;
import com.velsalin.fireworklibrary.R;

public class FwFragmentImaViewBindingImpl extends FwFragmentImaViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The ImaVideoView has an id and goes to slot 1 of the bindings array. Slot 0 holds the
        // tagged root, which is why mapBindings below is asked for 2 slots.
        sViewsWithIds.put(R.id.imaVideoView, 1);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FwFragmentImaViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills the array that the private constructor unpacks
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FwFragmentImaViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.velsalin.fireworklibrary.views.ImaVideoView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view. setRootTag then marks the root
        // as owned by this binding, so a later bind() on it finds this instance.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the only bit this class ever sets. Any non-zero value makes
                // hasPendingBindings report true until executeBindings zeroes it.
                mDirtyFlags = 0x8L;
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
        // Returns true only for the three variable ids this layout declares. An unknown id returns
        // false and the value is dropped, and a value of the wrong type for a known id throws at
        // the cast.
        if (BR.pos == variableId) {
            setPos((Integer) variable);
        }
        else if (BR.eventHandler == variableId) {
            setEventHandler((com.velsalin.fireworklibrary.views.VideoViewFragment) variable);
        }
        else if (BR.video == variableId) {
            setVideo((com.velsalin.fireworklibrary.models.Video) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEventHandler(@Nullable com.velsalin.fireworklibrary.views.VideoViewFragment EventHandler) {
        // Stores the value only. No dirty bit is set and no rebind is requested, in line with
        // executeBindings writing no views.
        this.mEventHandler = EventHandler;
    }

    @Override
    public void setPos(@Nullable Integer Pos) {
        this.mPos = Pos;
    }

    @Override
    public void setVideo(@Nullable com.velsalin.fireworklibrary.models.Video Video) {
        this.mVideo = Video;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
