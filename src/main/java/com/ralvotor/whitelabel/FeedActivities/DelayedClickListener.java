/*
 * Forwards a click on an image to a layout's own click handler. It locks the image for two seconds
 * first, and a ReenableClickRunnable posted on a Handler makes it clickable again.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class DelayedClickListener implements View.OnClickListener {

    final ImageView imageView;
    final LinearLayout linearLayout               ;

    /**
     * The fragment argument is not stored; only the image to lock and the layout to click are
     * kept.
     */
    DelayedClickListener(VerticalPagerFragment verticalPagerFragment, ImageView imageView, LinearLayout linearLayout) {
this.imageView=imageView;
        this.linearLayout=linearLayout;
    }


    @Override
    public void onClick(View v) {
        imageView.setClickable(false);
        Handler handler = new Handler();
        handler.postDelayed(new ReenableClickRunnable(DelayedClickListener.this), 2000); // re-enable the click after 2 seconds
        linearLayout.performClick(); // forward the click to the share layout
    }
}
