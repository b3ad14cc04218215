/*
 * Concrete binding for the playback item layout that turns the bound Video and VideoViewFragment
 * into view state. Setting the video or the event handler ORs a bit into mDirtyFlags and requests
 * a rebind. executeBindings then snapshots and clears the flags, recomputes only the values whose
 * bits are set, and writes them to the caption, title, ad label, profile picture, reveal
 * container, progress bar and share button. The handler's enableShare ObservableBoolean is
 * registered as local field 0, so its changes arrive through onFieldChange and set bit 0x1. Clicks
 * on back, cta and share are routed by source id through _internalCallbackOnClick to methods on
 * the current event handler.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsalin.fireworklibrary.BR;
import com.velsalin.fireworklibrary.R;

public class FwPlaybackItemBindingImpl extends FwPlaybackItemBinding implements com.velsalin.fireworklibrary.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id land in slots 10 to 19 of the bindings array. Slots 0 to 9 hold the
        // tagged views, with the root at 0, which is why mapBindings is asked for 20 slots.
        sViewsWithIds.put(R.id.player_view, 10);
        sViewsWithIds.put(R.id.reveal_icon, 11);
        sViewsWithIds.put(R.id.video_type, 12);
        sViewsWithIds.put(R.id.overlay, 13);
        sViewsWithIds.put(R.id.animated_container, 14);
        sViewsWithIds.put(R.id.description_container, 15);
        sViewsWithIds.put(R.id.cta_container, 16);
        sViewsWithIds.put(R.id.light, 17);
        sViewsWithIds.put(R.id.colorful, 18);
        sViewsWithIds.put(R.id.ad_parent_layout, 19);
    }
    // views
    @NonNull
    private final android.widget.TextView adLabel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener ctaClickListener;
    /**
     * Each listener is built once with a fixed source id (back 1, cta 2, share 3), which
     * _internalCallbackOnClick switches on.
     */
    @Nullable
    private final android.view.View.OnClickListener backClickListener;
    @Nullable
    private final android.view.View.OnClickListener shareClickListener;

    public FwPlaybackItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FwPlaybackItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0, which executeBindings fills with the handler's
        // enableShare ObservableBoolean through updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.view.View) bindings[17]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[13]
            , (com.velsalin.fireworklibrary.views.VideoView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.SeekBar) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the binding tags that mapBindings used to locate the tagged views. setRootTag
        // then marks the root so a later bind() on it returns this binding.
        this.back.setTag(null);
        this.caption.setTag(null);
        this.cta.setTag(null);
        this.adLabel = (android.widget.TextView) bindings[2];
        this.adLabel.setTag(null);
        this.outerParentLayout.setTag(null);
        this.profilePicture.setTag(null);
        this.progressBar.setTag(null);
        this.revealContainer.setTag(null);
        this.share.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        ctaClickListener = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 2);
        backClickListener = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 1);
        shareClickListener = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 3);
        // Sets bit 0x10 so the first executeBindings runs every block, including attaching the
        // click listeners, which happens only under that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 means everything is stale. Every mask tested in executeBindings (0x12,
                // 0x18, 0x19, 0x1b and 0x10 itself) contains it, so a full pass rewrites every
                // bound view.
                mDirtyFlags = 0x10L;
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
        // Only video, pos and eventHandler are accepted. Any other id returns false without
        // storing anything, and a value of the wrong type for a known id throws at the cast.
        if (BR.video == variableId) {
            setVideo((com.velsalin.fireworklibrary.models.Video) variable);
        }
        else if (BR.pos == variableId) {
            setPos((Integer) variable);
        }
        else if (BR.eventHandler == variableId) {
            setEventHandler((com.velsalin.fireworklibrary.views.VideoViewFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEventHandler(@Nullable com.velsalin.fireworklibrary.views.VideoViewFragment EventHandler) {
        // Bit 0x8 drives both the enableShare and autoPlayOnComplete blocks. notifyPropertyChanged
        // also tells any callback observing this binding that the eventHandler property changed.
        this.mEventHandler = EventHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }

    @Override
    public void setPos(@Nullable Integer Pos) {
        // Stores the position without setting a dirty bit or requesting a rebind, so a new value
        // alone causes no view update.
        this.mPos = Pos;
    }

    @Override
    public void setVideo(@Nullable com.velsalin.fireworklibrary.models.Video Video) {
        // Bit 0x2 selects the video block. With only 0x2 set, 0x2 & 0x12 is non-zero while 0x2 &
        // 0x19 and 0x2 & 0x18 are zero, so the share button and progress bar keep their current
        // visibility.
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other local field id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeEventHandlerEnableShare((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventHandlerEnableShare(androidx.databinding.ObservableBoolean EventHandlerEnableShare, int fieldId) {
        // Only a BR._all notification marks 0x1, and that is what ObservableBoolean.set sends.
        // Returning true tells the base class that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter running during this pass sets
        // fresh bits for the next pass instead of having them wiped afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoVideoType = null;
        java.lang.String videoCaption = null;
        java.lang.String videoCreatorAvatarUrl = null;
        // The fields are read once into locals, so the whole pass uses the same video and handler
        // even if a setter runs meanwhile.
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        boolean eventHandlerAutoPlayOnComplete = false;
        boolean eventHandlerEnableShare = false;
        int videoTypeOpenAuctionAdGoneVideoTypeVISIBLE = 0;
        int videoTypeOpenAuctionAdVISIBLEVideoTypeGONE = 0;
        com.velsalin.fireworklibrary.models.Creator videoCreator = null;
        boolean videoTypeFrameless = false;
        java.lang.String videoCreatorUsernameFirst = null;
        java.lang.String videoCreatorUsernameFirstUpperCase = null;
        java.lang.String videoCreatorUsernameCapitalized = null;
        androidx.databinding.ObservableBoolean eventHandlerEnableShareObj = null;
        int videoTypeFramelessVideoTypeVISIBLEVideoTypeGONE = 0;
        java.lang.String videoCreatorUsername = null;
        boolean videoTypeOpenAuctionAd = false;
        com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;
        int eventHandlerAutoPlayOnCompleteVISIBLEEventHandlerAutoPlayOnCompleteGONE = 0;
        int eventHandlerEnableShareVISIBLEEventHandlerEnableShareGONE = 0;
        java.lang.String videoCreatorUsernameRest = null;

        // Runs when the video changed (0x2) or everything is stale (0x10).
        if ((dirtyFlags & 0x12L) != 0) {



                // A null video leaves type, caption and creator null and both type checks false.
                // In that case the ad label and reveal container are hidden, while the profile
                // picture and title stay visible.
                if (video != null) {
                    // read video.video_type
                    videoVideoType = video.getVideo_type();
                    // read video.caption
                    videoCaption = video.getCaption();
                    // read video.creator
                    videoCreator = video.getCreator();
                }


                // Matching ignores case, so "Open_Auction_Ad" counts as an ad; any other value,
                // including a null type, matches neither check.
                if (videoVideoType != null) {
                    // read video.video_type.equalsIgnoreCase("open_auction_ad")
                    videoTypeOpenAuctionAd = videoVideoType.equalsIgnoreCase("open_auction_ad");
                    // read video.video_type.equalsIgnoreCase("frameless")
                    videoTypeFrameless = videoVideoType.equalsIgnoreCase("frameless");
                }
            if ((dirtyFlags & 0x12L) != 0) {
                if(videoTypeOpenAuctionAd) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x12L) != 0) {
                if(videoTypeFrameless) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // A missing creator leaves the username and avatar URL null, and the null URL is
                // still passed to the image adapter below.
                if (videoCreator != null) {
                    // read video.creator.username
                    videoCreatorUsername = videoCreator.getUsername();
                    // read video.creator.avatar_url
                    videoCreatorAvatarUrl = videoCreator.getAvatar_url();
                }


                // read videoTypeOpenAuctionAd ? View.GONE : View.VISIBLE
                videoTypeOpenAuctionAdGoneVideoTypeVISIBLE = ((videoTypeOpenAuctionAd) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read videoTypeOpenAuctionAd ? View.VISIBLE : View.GONE
                videoTypeOpenAuctionAdVISIBLEVideoTypeGONE = ((videoTypeOpenAuctionAd) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read videoTypeFrameless ? View.VISIBLE : View.GONE
                videoTypeFramelessVideoTypeVISIBLEVideoTypeGONE = ((videoTypeFrameless) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // The first letter is upper-cased: "sam" gives "Sam". An empty username gives an
                // empty title.
                if((videoCreatorUsername) != null) {
                    // read video.creator.username.substring(1)
                    videoCreatorUsernameRest = videoCreatorUsername.substring(java.lang.Math.min(1, videoCreatorUsername.length()));
                    // read video.creator.username.substring(0,1)
                    videoCreatorUsernameFirst = videoCreatorUsername.substring(0, java.lang.Math.min(1, videoCreatorUsername.length()));
                }


                // toUpperCase without a locale uses the device's default locale, so the case
                // mapping of the first letter can vary by locale.
                if((videoCreatorUsernameFirst) != null) {
                    // read String.valueOf(video.creator.username.substring(0,1)).toUpperCase()
                    videoCreatorUsernameFirstUpperCase = java.lang.String.valueOf(videoCreatorUsernameFirst).toUpperCase();
                }


                // read (String.valueOf(video.creator.username.substring(0,1)).toUpperCase()) + (video.creator.username.substring(1))
                videoCreatorUsernameCapitalized = (videoCreatorUsernameFirstUpperCase) + (videoCreatorUsernameRest);
        }
        // Entered for enableShare (0x1), video (0x2), handler (0x8) or full (0x10) changes, but
        // the video bit alone matches neither inner mask, so nothing is computed in that case.
        if ((dirtyFlags & 0x1bL) != 0) {


            // Entered when the handler or its enableShare value changed, or on a full pass.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (eventHandler != null) {
                        // read EventHandler.enableShare
                        eventHandlerEnableShareObj = eventHandler.getEnableShare();
                    }
                // Called even with null, so a listener on an earlier handler's enableShare is
                // dropped and slot 0 always follows the current handler's object.
                updateRegistration(0, eventHandlerEnableShareObj);


                // A null handler or null observable leaves enableShare false, which hides the
                // share button.
                if (eventHandlerEnableShareObj != null) {
                    // read EventHandler.enableShare.get()
                    eventHandlerEnableShare = eventHandlerEnableShareObj.get();
                }
            if ((dirtyFlags & 0x19L) != 0) {
                if(eventHandlerEnableShare) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read EventHandler.enableShare ? View.VISIBLE : View.GONE
                eventHandlerEnableShareVISIBLEEventHandlerEnableShareGONE = ((eventHandlerEnableShare) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // autoPlayOnComplete is read as a plain value with no registration, so the progress
            // bar updates only when the handler is set again or everything is invalidated.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (eventHandler != null) {
                        // read EventHandler.autoPlayOnComplete
                        eventHandlerAutoPlayOnComplete = eventHandler.getAutoPlayOnComplete();
                    }
                if ((dirtyFlags & 0x18L) != 0) {
                    if(eventHandlerAutoPlayOnComplete) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                // read EventHandler.autoPlayOnComplete ? View.VISIBLE : View.GONE
                eventHandlerAutoPlayOnCompleteVISIBLEEventHandlerAutoPlayOnCompleteGONE = ((eventHandlerAutoPlayOnComplete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The listeners read mEventHandler at click time, so replacing the handler later needs no
        // reattachment.
        if ((dirtyFlags & 0x10L) != 0) {

            this.back.setOnClickListener(backClickListener);
            this.cta.setOnClickListener(ctaClickListener);
            this.share.setOnClickListener(shareClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The title and profile picture take the inverse of the ad label's visibility. An
            // open_auction_ad shows only the label; any other type shows the picture and title
            // instead.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.caption, videoCaption);
            this.adLabel.setVisibility(videoTypeOpenAuctionAdVISIBLEVideoTypeGONE);
            this.profilePicture.setVisibility(videoTypeOpenAuctionAdGoneVideoTypeVISIBLE);
            com.velsalin.fireworklibrary.adapters.ImageAdapter.displayCircularImage(this.profilePicture, videoCreatorAvatarUrl, null);
            this.revealContainer.setVisibility(videoTypeFramelessVideoTypeVISIBLEVideoTypeGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, videoCreatorUsernameCapitalized);
            this.title.setVisibility(videoTypeOpenAuctionAdGoneVideoTypeVISIBLE);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // A true autoPlayOnComplete shows the progress bar; a false value or a null handler
            // hides it.
            this.progressBar.setVisibility(eventHandlerAutoPlayOnCompleteVISIBLEEventHandlerAutoPlayOnCompleteGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.share.setVisibility(eventHandlerEnableShareVISIBLEEventHandlerEnableShareGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackView) {
        // sourceId comes from the listener that fired; an id outside 1 to 3 falls through and does
        // nothing.
        switch (sourceId) {
            case 1:
                onBackClick(sourceId, callbackView);
                break;
            case 2:
                onCtaClick(sourceId, callbackView);
                break;
            case 3:
                onShareClick(sourceId, callbackView);
                break;
        }
    }
    /**
     * A click is ignored while no handler is set; otherwise the clicked view goes to the handler's
     * onClickHandler.
     */
    private void onCtaClick(int sourceId , android.view.View callbackView) {
        // localize variables for thread safety
        // EventHandler
        com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;
        // EventHandler != null
        boolean eventHandlerJavaLangObjectNull = false;



        eventHandlerJavaLangObjectNull = (eventHandler) != (null);
        if (eventHandlerJavaLangObjectNull) {


            eventHandler.onClickHandler(callbackView);
        }
    }
    /**
     * A back click with no handler does nothing; otherwise onBackPressed receives the clicked
     * view.
     */
    private void onBackClick(int sourceId , android.view.View callbackView) {
        // localize variables for thread safety
        // EventHandler != null
        boolean eventHandlerJavaLangObjectNull = false;
        // EventHandler
        com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;



        eventHandlerJavaLangObjectNull = (eventHandler) != (null);
        if (eventHandlerJavaLangObjectNull) {


            eventHandler.onBackPressed(callbackView);
        }
    }
    /**
     * Passes the video bound at click time, which is null if none was set, together with the
     * clicked view to the handler's share method.
     */
    private void onShareClick(int sourceId , android.view.View callbackView) {
        // localize variables for thread safety
        // EventHandler != null
        boolean eventHandlerJavaLangObjectNull = false;
        // video
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        // EventHandler
        com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;



        eventHandlerJavaLangObjectNull = (eventHandler) != (null);
        if (eventHandlerJavaLangObjectNull) {




            eventHandler.share(callbackView, video);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
