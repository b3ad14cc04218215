/*
 * Handles the "Remove" button of the swipe confirmation dialog. It deletes the story from the
 * saved-articles database, then removes the row from the adapter's list. It finishes by reloading
 * the whole fragment list from the database.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.DialogInterface;
import android.view.View;

import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;

class RemoveBookmarkListener implements DialogInterface.OnClickListener {
    final SwipeCallback swipeCallback;
    final NewsStory story;
    final int position;

    RemoveBookmarkListener(SwipeCallback swipeCallback, NewsStory newsStory, int i) {
        this.swipeCallback = swipeCallback;
        this.story = newsStory;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.swipeCallback.fragment.dbHelper.removeFromBookmarked(this.story.postId);
        dialogInterface.cancel();
        // Removes the row only when the swiped position is still within the list. Out of range,
        // only the database row is deleted.
        if (((DataModel) this.swipeCallback.dataModels.get(0)).getNewStories().size() > this.position) {
            ((DataModel) this.swipeCallback.dataModels.get(0)).getNewStories().remove(this.position);
            this.swipeCallback.fragment.adapter.notifyItemRemoved(this.position);
            SwipeCallback swipeCallback = this.swipeCallback;
            swipeCallback.fragment.adapter.notifyItemRangeChanged(this.position, ((DataModel) swipeCallback.dataModels.get(0)).getNewStories().size());
            this.swipeCallback.fragment.adapter.notifyDataSetChanged();
            // Rebuilds the adapter from the database, so the list on screen matches what is stored
            // even after the item-level notifications above.
            this.swipeCallback.fragment.loadBookmarked(false);
            if (this.swipeCallback.fragment.stories.size() == 0) {
                this.swipeCallback.fragment.noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
