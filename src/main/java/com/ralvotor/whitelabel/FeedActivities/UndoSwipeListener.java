/*
 * Undoes a swipe when the user cancels the removal dialog. It puts the same story back at its
 * position in the adapter, and the database is left unchanged.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.DialogInterface;

import com.ralvotor.whitelabel.entity.NewsStory;

class UndoSwipeListener implements DialogInterface.OnClickListener {
    final SwipeCallback swipeCallback;
    final int position;
    final NewsStory story;

    UndoSwipeListener(SwipeCallback swipeCallback, int i, NewsStory newsStory) {
        this.swipeCallback = swipeCallback;
        this.position = i;
        this.story = newsStory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Removing and re-inserting the same story at the same index makes the adapter draw that
        // row again in place of the swiped-away view.
        this.swipeCallback.fragment.adapter.removeItem(this.position);
        this.swipeCallback.fragment.adapter.insertItem(this.story, this.position);
        this.swipeCallback.fragment.adapter.notifyDataSetChanged();
        dialogInterface.cancel();
    }
}
