package com.elmelia.ads.lw.mraid;

/**
 * Base class for many helper classes. This class encapsulates an MRAIDView
 * instance that may be used by subclasses.
 */
class MraidViewHolder {

    /**
     * Final, so every helper stays bound to the view it was built with.
     */
    private final LVDOMraidView view;

    MraidViewHolder(LVDOMraidView view) {
        this.view = view;
    }
    
    public LVDOMraidView getView() {
    	return view;
    }
}
