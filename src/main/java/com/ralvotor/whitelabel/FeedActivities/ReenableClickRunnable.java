/*
 * Makes the listener's image clickable again; DelayedClickListener posts it two seconds after
 * locking the image.
 */
package com.ralvotor.whitelabel.FeedActivities;

class ReenableClickRunnable implements Runnable {


    final DelayedClickListener delayedClickListener;
    ReenableClickRunnable(DelayedClickListener delayedClickListener) {
this. delayedClickListener=delayedClickListener;
    }
    @Override
    public void run() {
    delayedClickListener.imageView.setClickable(true);
}
    }
