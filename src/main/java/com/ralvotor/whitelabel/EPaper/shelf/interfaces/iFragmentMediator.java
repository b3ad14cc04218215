package com.ralvotor.whitelabel.EPaper.shelf.interfaces;

/**
 * Implemented by whatever hosts the paged shelf fragments, so it hears which page became visible.
 */
public interface iFragmentMediator {
    /**
     * Called when the page at the given position is shown
     *
     * @param position The position of the page
     */
    void onShowedFragment(int position);
}
