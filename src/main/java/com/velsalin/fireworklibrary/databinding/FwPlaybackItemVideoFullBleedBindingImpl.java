/*
 * Binds a Video model, an event handler and a detail-info interface onto a full-bleed video item
 * layout, which includes a nested detail-info layout. Each setter stores its value, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later snapshots and clears those bits under
 * the lock, derives text and visibilities, and updates only the views whose inputs changed. Four
 * click listeners each carry a source id and route back through _internalCallbackOnClick to the
 * event handler. The nested detail-info binding follows this binding's invalidation, pending
 * state, lifecycle owner and execution pass.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsalin.fireworklibrary.BR;
import com.velsalin.fireworklibrary.R;

public class FwPlaybackItemVideoFullBleedBindingImpl extends FwPlaybackItemVideoFullBleedBinding implements com.velsalin.fireworklibrary.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 21 matches the view slots used below. Slot 0, the root, includes
        // fw_fragment_detailinfo, whose binding lands in slot 8.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, 
            new String[] {"fw_fragment_detailinfo"},
            new int[] {8},
            new int[] {R.layout.fw_fragment_detailinfo});
        // Views that have ids but no binding expressions take slots 9 to 20, after the bound views
        // in slots 0 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.player_view, 9);
        sViewsWithIds.put(R.id.progress_bar, 10);
        sViewsWithIds.put(R.id.profile_back_container, 11);
        sViewsWithIds.put(R.id.reveal_icon, 12);
        sViewsWithIds.put(R.id.video_type, 13);
        sViewsWithIds.put(R.id.overlay, 14);
        sViewsWithIds.put(R.id.ad_parent_layout, 15);
        sViewsWithIds.put(R.id.description_container, 16);
        sViewsWithIds.put(R.id.animated_container, 17);
        sViewsWithIds.put(R.id.cta_container, 18);
        sViewsWithIds.put(R.id.light, 19);
        sViewsWithIds.put(R.id.colorful, 20);
    }
    /**
     * Each listener forwards a fixed source id (mCallback7 is 1, mCallback8 is 2, mCallback9 is 3,
     * mCallback10 is 4) to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public FwPlaybackItemVideoFullBleedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 21-entry array indexed by the slot numbers
        // declared above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FwPlaybackItemVideoFullBleedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: id 0 for enableShare and id 1 for the
        // detail-info layout, which match the cases in onFieldChange. Each cast picks a slot by
        // index, so bindings[15] is the ad_parent_layout view.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding) bindings[8]
            , (android.view.View) bindings[19]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[14]
            , (com.velsalin.fireworklibrary.views.VideoView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            );
        // mapBindings found these bound views through their tags, so the tags are reset once each
        // view sits in its slot.
        this.back.setTag(null);
        this.caption.setTag(null);
        this.cta.setTag(null);
        this.moreMenu.setTag(null);
        this.outerParentLayout.setTag(null);
        this.revealContainer.setTag(null);
        this.share.setTag(null);
        this.sponsoredTag.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 2);
        mCallback10 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 4);
        mCallback9 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings pass sets every view and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the "all" flag. Every mask tested in executeBindings contains it, so the
                // next pass refreshes all blocks. Plain assignment replaces any bits that were
                // pending, including the all-ones starting value.
                mDirtyFlags = 0x40L;
        }
        // The nested layout is invalidated as well, so its own views are also fully rebound.
        detailInfoLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work counts if this binding has dirty bits or if the nested layout reports
            // pending bindings.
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
        // Unknown ids leave variableSet false, which tells callers that this layout does not use
        // the variable.
        boolean variableSet = true;
        if (BR.eventHandler == variableId) {
            // The cast throws ClassCastException if the variable has the wrong type.
            setEventHandler((com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment) variable);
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

    @Override
    public void setEventHandler(@Nullable com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment EventHandler) {
        // Bit 0x4 falls inside mask 0x45, so the next pass re-reads enableShare from the new
        // handler and recomputes the share button's visibility.
        this.mEventHandler = EventHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
    @Override
    public void setDetailInfoInterface(@Nullable com.velsalin.fireworklibrary.views.DetailInfoInterface DetailInfoInterface) {
        // Bit 0x8 lies only in mask 0x48, so the only effect is that the interface is pushed to
        // the nested layout.
        this.mDetailInfoInterface = DetailInfoInterface;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.detailInfoInterface);
        super.requestRebind();
    }
    @Override
    public void setVideo(@Nullable com.velsalin.fireworklibrary.models.Video Video) {
        // Bit 0x10 lies in mask 0x50, which refreshes the caption, the nested layout's video, and
        // the reveal and sponsored visibilities.
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }
    @Override
    public void setPos(@Nullable java.lang.Integer Pos) {
        // Only the value is stored. No dirty bit is set (flag 0x20 is never raised) and no rebind
        // is requested, so changing pos alters no view.
        this.mPos = Pos;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same lifecycle owner, so its observers follow the same
        // lifecycle.
        detailInfoLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration: 0 for enableShare, 1 for the nested
        // layout. A true result marks the binding as needing a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEnableShare((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDetailInfo((com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnableShare(androidx.databinding.ObservableBoolean EnableShare, int fieldId) {
        // Only BR._all notifications count. Any other field id returns false and sets no bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 is inside mask 0x45, so a toggle of the ObservableBoolean recomputes
                    // the share button's visibility.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailInfo(com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding DetailInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 appears in none of the masks tested in executeBindings. Its only
                    // effect is the rebind, during which executeBindingsOn still runs the nested
                    // layout.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock. A setter called during the pass then
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, so the whole pass uses one consistent set of
        // values.
        com.velsalin.fireworklibrary.views.BaseVideoViewFragment eventHandler = mEventHandler;
        com.velsalin.fireworklibrary.views.DetailInfoInterface detailInfoInterface = mDetailInfoInterface;
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        androidx.databinding.ObservableBoolean enableShare = null;
        boolean enableShareGet = false;
        int shareVisibility = 0;
        java.lang.String videoType = null;
        java.lang.String videoCaption = null;
        java.lang.String videoBadge = null;
        boolean videoTypeIsFrameless = false;
        boolean videoBadgeIsAd = false;
        int revealContainerVisibility = 0;
        int sponsoredTagVisibility = 0;

        // Mask 0x45 combines all (0x40), eventHandler (0x4) and enableShare (0x1).
        if ((dirtyFlags & 0x45L) != 0) {

                if (eventHandler != null) {
                    // read eventHandler.enableShare
                    enableShare = eventHandler.getEnableShare();
                }
                // Observation slot 0 is re-pointed at the current ObservableBoolean, or dropped
                // when it is null, so later changes to its value arrive through
                // onChangeEnableShare.
                updateRegistration(0, enableShare);

                if (enableShare != null) {
                    // read eventHandler.enableShare.get()
                    enableShareGet = enableShare.get();
                }
            // With a null handler, enableShare stays null and enableShareGet stays false, so share
            // becomes INVISIBLE. The 0x100 and 0x80 bits are set only on the local copy, and
            // nothing later reads them.
            if((dirtyFlags & 0x45L) != 0) {
                if(enableShareGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // read eventHandler.enableShare.get() ? View.VISIBLE : View.INVISIBLE
                shareVisibility = ((enableShareGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Mask 0x50 combines all (0x40) and video (0x10).
        if ((dirtyFlags & 0x50L) != 0) {

                if (video != null) {
                    // read video.videoType
                    videoType = video.getVideo_type();
                    // read video.caption
                    videoCaption = video.getCaption();
                    // read video.badge
                    videoBadge = video.getBadge();
                }

                // The match ignores case, so "Frameless" counts. A null video or null type leaves
                // the flag false and the reveal container GONE.
                if (videoType != null) {
                    // read video.videoType.equalsIgnoreCase("frameless")
                    videoTypeIsFrameless = videoType.equalsIgnoreCase("frameless");
                }
            if((dirtyFlags & 0x50L) != 0) {
                if(videoTypeIsFrameless) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                // For example, a badge of "AD" gives true and shows the sponsored tag. A null
                // badge or a null video gives false, which means GONE.
                if (videoBadge != null) {
                    // read video.badge.equalsIgnoreCase("ad")
                    videoBadgeIsAd = videoBadge.equalsIgnoreCase("ad");
                } else {
                    videoBadgeIsAd = false;
                }
            if((dirtyFlags & 0x50L) != 0) {
                if(videoBadgeIsAd) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // read video.videoType.equalsIgnoreCase("frameless") ? View.VISIBLE : View.GONE
                revealContainerVisibility = ((videoTypeIsFrameless) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read video.badge.equalsIgnoreCase("ad") ? View.VISIBLE : View.GONE
                sponsoredTagVisibility = ((videoBadgeIsAd) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Listeners are attached only on passes that follow invalidateAll. The listener objects
        // are final, so there is never a new one to set.
        if ((dirtyFlags & 0x40L) != 0) {

            this.back.setOnClickListener(mCallback8);
            this.cta.setOnClickListener(mCallback10);
            this.moreMenu.setOnClickListener(mCallback7);
            this.share.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // With a null video, videoCaption stays null and is passed through as the caption
            // text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.caption, videoCaption);
            // The nested layout receives the same video reference, which may be null.
            this.detailInfoLayout.setVideo(video);
            this.revealContainer.setVisibility(revealContainerVisibility);
            this.sponsoredTag.setVisibility(sponsoredTagVisibility);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.detailInfoLayout.setDetailInfoInterface(detailInfoInterface);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // INVISIBLE rather than GONE keeps the share button's space in the layout when sharing
            // is disabled.
            this.share.setVisibility(shareVisibility);
        }
        // The nested layout's pending bindings run on every pass, even when none of this binding's
        // blocks ran.
        executeBindingsOn(detailInfoLayout);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // eventHandler
        com.velsalin.fireworklibrary.views.BaseVideoViewFragment eventHandler = mEventHandler;
        // eventHandler != null
        boolean eventHandler_ = false;
        // video
        com.velsalin.fireworklibrary.models.Video video = mVideo;

        // Ids map views to actions: 1 is moreMenu to detailInfo, 2 is back to onBackPressed, 3 is
        // share to share, and 4 is cta to onClickHandler. The handler and video are read at click
        // time, so a click made while the handler is null does nothing, and share receives the
        // current video.
        switch(sourceId) {
            case 2: {
                // eventHandler != null
                eventHandler_ = (eventHandler) != (null);
                if (eventHandler_) {

                    eventHandler.onBackPressed(callbackArg_0);
                }
                break;
            }
            case 4: {
                // eventHandler != null
                eventHandler_ = (eventHandler) != (null);
                if (eventHandler_) {

                    eventHandler.onClickHandler(callbackArg_0);
                }
                break;
            }
            case 3: {
                // eventHandler != null
                eventHandler_ = (eventHandler) != (null);
                if (eventHandler_) {

                    eventHandler.share(callbackArg_0, video);
                }
                break;
            }
            case 1: {
                // eventHandler != null
                eventHandler_ = (eventHandler) != (null);
                if (eventHandler_) {

                    eventHandler.detailInfo(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): eventHandler.enableShare
        flag 1 (0x2L): detailInfoLayout
        flag 2 (0x4L): eventHandler
        flag 3 (0x8L): detailInfoInterface
        flag 4 (0x10L): video
        flag 5 (0x20L): pos
        flag 6 (0x40L): all
        flag 7 (0x80L): eventHandler.enableShare.get() is false
        flag 8 (0x100L): eventHandler.enableShare.get() is true
        flag 9 (0x200L): video.badge is not "ad"
        flag 10 (0x400L): video.badge is "ad"
        flag 11 (0x800L): video.videoType is not "frameless"
        flag 12 (0x1000L): video.videoType is "frameless"
    flag mapping end*/
}
