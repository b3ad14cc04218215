/*
 * Turns a left or right swipe on a saved-article row into a confirmation dialog. The dialog's
 * buttons hand the story and its position to RemoveBookmarkListener, which deletes it, or to
 * UndoSwipeListener, which restores the row.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.AlertDialog;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    final BookmarkedPostsFragment fragment;
    /**
     * The DataModel list passed in by BookmarkedPostsFragment; the listeners read the stories of
     * its first entry.
     */
    final ArrayList dataModels;

    SwipeCallback(BookmarkedPostsFragment fragment, int dragDirs, int swipeDirs, ArrayList dataModels) {
        super(dragDirs, swipeDirs);
        this.fragment = fragment;
        this.dataModels = dataModels;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        // Dragging to reorder is never accepted.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getPosition();
        // Rows with view type 20 show no dialog. Their swiped row gets neither listener to restore
        // it.
        if (viewHolder.getItemViewType() != 20) {
            NewsStory newsStory = this.fragment.stories.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.context);
            builder.setTitle("Remove From Saved Article");
            // The dialog cannot be dismissed by tapping outside it, so every swipe ends in either
            // Remove or Cancel.
            builder.setMessage("Are you sure you want to remove this post from saved article?").setCancelable(false).setPositiveButton("Remove", new RemoveBookmarkListener(this, newsStory, position)).setNegativeButton("Cancel", new UndoSwipeListener(this, position, newsStory));
            builder.create().show();
        }
    }
}
