/*
 * Maps the inflated video-fit views into fields, pushes the handler, detail-info interface and
 * video into those views, and routes four button clicks back to whichever event handler is
 * current. Setters and observable callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates just the views
 * whose mask matches. Bit 0x40 means everything, and every mask includes it. The included
 * detail-info binding gets the video and interface from here and is executed at the end of each
 * pass.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsalin.fireworklibrary.BR;

public class FwPlaybackItemVideoFitBindingImpl extends FwPlaybackItemVideoFitBinding implements com.velsalin.fireworklibrary.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // One include: at root slot 0 the fw_fragment_detailinfo layout is included, and its
        // binding lands in slot 8 of the 21-slot array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, 
            new String[] {"fw_fragment_detailinfo"},
            new int[] {8},
            new int[] {com.velsalin.fireworklibrary.R.layout.fw_fragment_detailinfo});
        // Views found by id get slots 9 to 20. With slot 0 for the root, slots 1 to 7 for the
        // views that carry bindings and slot 8 for the include, the array holds 21 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.player_view, 9);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.progress_bar, 10);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.description_container, 11);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.animated_container, 12);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.cta_container, 13);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.light, 14);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.colorful, 15);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.profile_back_container, 16);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.reveal_icon, 17);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.video_type, 18);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.overlay, 19);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.ad_parent_layout, 20);
    }
    // bit set of pending binding changes; all bits set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Built once in the constructor; each forwards to _internalCallbackOnClick with its own source
     * id and reads the handler at click time, so none needs replacing when the handler changes.
     */
    @Nullable
    private final android.view.View.OnClickListener moreMenuClickListener;
    @Nullable
    private final android.view.View.OnClickListener shareClickListener;
    @Nullable
    private final android.view.View.OnClickListener ctaClickListener;
    @Nullable
    private final android.view.View.OnClickListener backClickListener;

    public FwPlaybackItemVideoFitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills the 21-slot array using the include and id
        // tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FwPlaybackItemVideoFitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 covers field 0, the enableShare observable, and field 1, the
        // included binding. The casts follow the slot layout: for example, slot 0 is the root
        // RelativeLayout, slot 1 the share icon and slot 8 the detail-info binding.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding) bindings[8]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[19]
            , (com.velsalin.fireworklibrary.views.VideoView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            );
        // These views were located through their layout tags; the tags are cleared once the views
        // are mapped.
        this.back.setTag(null);
        this.caption.setTag(null);
        this.cta.setTag(null);
        this.moreMenu.setTag(null);
        this.outerParentLayout.setTag(null);
        this.revealContainer.setTag(null);
        this.share.setTag(null);
        this.sponsoredTag.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view can find it.
        setRootTag(root);
        // listeners
        moreMenuClickListener = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 3);
        shareClickListener = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 1);
        ctaClickListener = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 2);
        backClickListener = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 4);
        // Schedules the first pass with everything dirty, and that pass is what attaches these
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than OR-ing into them: 0x40 alone makes every mask in
                // executeBindings match, so older bits add nothing.
                mDirtyFlags = 0x40L;
        }
        // The included binding is invalidated too, so its views are refreshed in the same pass as
        // this binding's.
        detailInfoLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if any local bit is set or if the included binding still has
            // bindings to run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (detailInfoLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, telling the caller the
        // value was not applied.
        boolean variableSet = true;
        if (BR.eventHandler == variableId) {
            setEventHandler((com.velsalin.fireworklibrary.views.VideoViewFragment) variable);
        }
        else if (BR.detailInfoInterface == variableId) {
            setDetailInfoInterface((com.velsalin.fireworklibrary.views.DetailInfoInterface) variable);
        }
        else if (BR.video == variableId) {
            setVideo((com.velsalin.fireworklibrary.models.Video) variable);
        }
        else if (BR.pos == variableId) {
            setPos((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventHandler(@Nullable com.velsalin.fireworklibrary.views.VideoViewFragment EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized(this) {
            // Bit 0x4 feeds mask 0x45, so a new handler makes the next pass re-read enableShare
            // and reset the share icon's visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
    public void setDetailInfoInterface(@Nullable com.velsalin.fireworklibrary.views.DetailInfoInterface DetailInfoInterface) {
        this.mDetailInfoInterface = DetailInfoInterface;
        synchronized(this) {
            // Bit 0x8 feeds only mask 0x48, which passes the interface on to the included binding.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.detailInfoInterface);
        super.requestRebind();
    }
    public void setVideo(@Nullable com.velsalin.fireworklibrary.models.Video Video) {
        this.mVideo = Video;
        synchronized(this) {
            // Bit 0x10 feeds mask 0x50: the caption, the reveal and sponsored visibilities, and
            // the included binding's video.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }
    public void setPos(@Nullable java.lang.Integer Pos) {
        this.mPos = Pos;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is whichever enableShare observable updateRegistration last attached;
        // local field 1 is the included binding.
        switch (localFieldId) {
            case 0 :
                return onChangeEventHandlerEnableShare((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDetailInfoLayout((com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventHandlerEnableShare(androidx.databinding.ObservableBoolean EventHandlerEnableShare, int fieldId) {
        // Only a whole-object change notification (the _all id) marks work; any other field id
        // returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailInfoLayout(com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding DetailInfoLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding observes under the same lifecycle as this
        // one.
        detailInfoLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a setter that runs during the pass sets
        // fresh bits and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at defaults; only those whose mask matches below are computed and applied
        // to views.
        int eventHandlerEnableShareVisibility = 0;
        com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;
        com.velsalin.fireworklibrary.views.DetailInfoInterface detailInfoInterface = mDetailInfoInterface;
        java.lang.String videoGetVideo_type = null;
        int revealContainerVisibility = 0;
        java.lang.String videoGetCaption = null;
        java.lang.String videoGetBadge = null;
        androidx.databinding.ObservableBoolean eventHandlerEnableShare = null;
        int sponsoredTagVisibility = 0;
        boolean videoTypeIsFrameless = false;
        boolean javaLangStringVideoGetBadgeEqualsIgnoreCaseAd = false;
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        boolean eventHandlerEnableShareGet = false;

        if ((dirtyFlags & 0x45L) != 0) {



                // With no handler, enableShare stays null, updateRegistration drops any observable
                // watched before, and the value reads as false, so the share icon is hidden.
                if (eventHandler != null) {
                    // read eventHandler.enableShare
                    eventHandlerEnableShare = eventHandler.getEnableShare();
                }
                // Re-registers local field 0 on the current observable, so a later set on it
                // reaches onFieldChange and sets bit 0x1.
                updateRegistration(0, eventHandlerEnableShare);


                if (eventHandlerEnableShare != null) {
                    // read eventHandler.enableShare.get()
                    eventHandlerEnableShareGet = eventHandlerEnableShare.get();
                }
            // Bits 0x80 and 0x100 only record the branch taken on the local copy for this pass and
            // are never stored. INVISIBLE keeps the share icon's space in the layout, unlike the
            // GONE used for the views that depend on the video.
            if((dirtyFlags & 0x45L) != 0) {
                if(eventHandlerEnableShareGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read eventHandler.enableShare.get() ? View.VISIBLE : View.INVISIBLE
                eventHandlerEnableShareVisibility = ((eventHandlerEnableShareGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x50L) != 0) {



                // A null video leaves all three strings null, and equalsIgnoreCase on null returns
                // false, so both flags stay false and both views end up GONE.
                if (video != null) {
                    // read video.video_type
                    videoGetVideo_type = video.getVideo_type();
                    // read video.caption
                    videoGetCaption = video.getCaption();
                    // read video.badge
                    videoGetBadge = video.getBadge();
                }


                // read ("frameless").equalsIgnoreCase(video.video_type)
                videoTypeIsFrameless = ("frameless").equalsIgnoreCase(videoGetVideo_type);
                // read ("ad").equalsIgnoreCase(video.badge)
                javaLangStringVideoGetBadgeEqualsIgnoreCaseAd = ("ad").equalsIgnoreCase(videoGetBadge);
            // Example: a video_type of "FRAMELESS" matches regardless of case, sets 0x1000 and
            // makes revealContainer VISIBLE; any other value, null included, sets 0x800 and gives
            // GONE.
            if((dirtyFlags & 0x50L) != 0) {
                if(videoTypeIsFrameless) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // Example: a badge of "Ad" matches "ad", so sponsoredTag becomes VISIBLE; "ads" or
            // null leaves it GONE.
            if((dirtyFlags & 0x50L) != 0) {
                if(javaLangStringVideoGetBadgeEqualsIgnoreCaseAd) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                if (videoTypeIsFrameless) {
                    revealContainerVisibility = android.view.View.VISIBLE;
                }
                else {
                    revealContainerVisibility = android.view.View.GONE;
                }
                if (javaLangStringVideoGetBadgeEqualsIgnoreCaseAd) {
                    sponsoredTagVisibility = android.view.View.VISIBLE;
                }
                else {
                    sponsoredTagVisibility = android.view.View.GONE;
                }
        }

        if ((dirtyFlags & 0x40L) != 0) {

            // Attached only when 0x40 is set, that is on the first pass or after invalidateAll; a
            // change of handler alone needs no reattachment.
            this.back.setOnClickListener(backClickListener);
            this.cta.setOnClickListener(ctaClickListener);
            this.moreMenu.setOnClickListener(moreMenuClickListener);
            this.share.setOnClickListener(shareClickListener);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // Caption, included video and both visibilities are applied together, so they always
            // reflect the same Video snapshot.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.caption, videoGetCaption);
            this.detailInfoLayout.setVideo(video);
            this.revealContainer.setVisibility(revealContainerVisibility);
            this.sponsoredTag.setVisibility(sponsoredTagVisibility);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            // Only the included binding uses the interface; none of this layout's own views reads
            // it.
            this.detailInfoLayout.setDetailInfoInterface(detailInfoInterface);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.share.setVisibility(eventHandlerEnableShareVisibility);
        }
        // Runs the included binding's pending work after this binding's own, so the video and
        // interface just handed to it are applied in the same pass.
        executeBindingsOn(detailInfoLayout);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId selects the button. Each case copies the handler into a local first, so a
        // concurrent setEventHandler cannot null it between the check and the call. A null handler
        // makes the click a no-op.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerNotNull = false;



                eventHandlerNotNull = (eventHandler) != (null);
                if (eventHandlerNotNull) {


                    eventHandler.detailInfo(callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerNotNull = false;
                // video
                com.velsalin.fireworklibrary.models.Video video = mVideo;



                eventHandlerNotNull = (eventHandler) != (null);
                if (eventHandlerNotNull) {




                    // The video is read from mVideo at click time and is passed on even when it is
                    // null.
                    eventHandler.share(callbackArg_0, video);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerNotNull = false;



                eventHandlerNotNull = (eventHandler) != (null);
                if (eventHandlerNotNull) {


                    eventHandler.onBackPressed(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerNotNull = false;



                eventHandlerNotNull = (eventHandler) != (null);
                if (eventHandlerNotNull) {


                    eventHandler.onClickHandler(callbackArg_0);
                }
                break;
            }
        }
    }
}
