/*
 * Handles a tap on a row's share image: disables that button, re-enables it two seconds later
 * through ReenableClickRunnable, and forwards the tap to the row's share layout.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.os.Handler;
import android.view.View;

class ClickDebounceListener implements View.OnClickListener {
    final FlipAdapter.ViewHolder holder;

    ClickDebounceListener(FlipAdapter adapter, FlipAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        holder.shareImageButton.setClickable(false);
        new Handler().postDelayed(new ReenableClickRunnable(this), 2000);
        holder.shareLayout.performClick();
    }
}
