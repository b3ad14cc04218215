/*
 * Posted by ClickDebounceListener after 2000 ms; makes the share image button of that listener's
 * row clickable again.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

class ReenableClickRunnable implements Runnable {
    final ClickDebounceListener listener;

    ReenableClickRunnable(ClickDebounceListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.holder.shareImageButton.setClickable(true);
    }
}
