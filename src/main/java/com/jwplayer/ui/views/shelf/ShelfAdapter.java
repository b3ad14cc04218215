/*
 * Fills a RecyclerView from a playlist using three row types: 0 for a poster with title, image and
 * duration, 1 for a footer after the last item, and 2 for a next-up tile. setItems replaces the
 * list and sets currentIndex, and nextUpPosition turns that index into the position of the
 * upcoming item. That position decides which row may become the next-up tile and whose image is
 * loaded into the separate posterImage view. Clicks on posters and on the next-up tile play or
 * remove the item through ShelfActions depending on removeMode, and a footer click runs the
 * onMoreClick callback.
 */
package com.jwplayer.ui.views.shelf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.ui.controls.ShelfActions;
import com.jwplayer.ui.util.ImageLoader;
import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaylistPosterView;
import com.jwplayer.ui.views.ShelfItemView;
import com.longtailvideo.jwplayer.webutil.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public final class ShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position of the current item; setItems sets 0, or -1 when next-up is shown so that the
     * upcoming item is position 0.
     */
    public int currentIndex;
    private ImageLoader imageLoader;
    private LifecycleOwner lifecycleOwner;
    private Runnable onMoreClick;
    private ImageView posterImage;
    /**
     * When true, poster and next-up clicks remove the item instead of playing it.
     */
    private boolean removeMode;
    public boolean showNextUp;
    public boolean enabled;
    public boolean viewHolderCreated = false;
    /**
     * Adds one row after the items for the footer; while it is true, no row gets the next-up type.
     */
    public boolean hasFooter = false;
    private List<PlaylistItem> items = new ArrayList<>();
    private ShelfActions viewModel;

    public ShelfAdapter(@NonNull ShelfActions shelfActions, @NonNull ImageLoader imageLoader, @NonNull LifecycleOwner lifecycleOwner, Runnable runnable, ImageView imageView, boolean z) {
        this.imageLoader = imageLoader;
        this.viewModel = shelfActions;
        this.lifecycleOwner = lifecycleOwner;
        this.removeMode = z;
        this.onMoreClick = runnable;
        this.posterImage = imageView;
    }

    private void onPosterClicked(int i, View view) {
        if (this.removeMode) {
            this.viewModel.removeItem(i);
        } else {
            this.viewModel.playItem(i);
        }
    }

    private void onFooterClicked(View view) {
        Runnable runnable = this.onMoreClick;
        if (runnable != null) {
            runnable.run();
        }
    }

    private void onCountdownChanged(NextUpView nextUpView, Boolean bool) {
        if (bool.booleanValue()) {
            // Starts the tile's countdown from the view model's nextUpCountdown while
            // countdownActive is true, and stops it otherwise.
            nextUpView.startCountdown(this.viewModel.nextUpCountdown);
        } else {
            nextUpView.stopCountdown();
        }
    }

    private void onNextUpClicked(int i, View view) {
        if (this.removeMode) {
            this.viewModel.removeItem(i);
        } else {
            this.viewModel.playItem(i);
        }
    }

    public final void setItems(List<PlaylistItem> list, boolean z) {
        // A null list is replaced by an empty one, so getItemViewType and nextUpPosition can read
        // its size.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.items = list;
        this.showNextUp = z;
        this.currentIndex = 0;
        // With next-up, -1 makes nextUpPosition return 0; e.g. with 5 items, size - 1 is 4, not
        // -1, so the result is -1 + 1 = 0.
        if (z) {
            this.currentIndex = -1;
        }
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        List<PlaylistItem> list = this.items;
        if (list == null) {
            return 0;
        }
        // With a footer the count is one more than the items, e.g. 4 items give 5 rows and row 4
        // is the footer.
        boolean z = this.hasFooter;
        int size = list.size();
        if (z) {
            size++;
        }
        return size;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        // The next-up test runs first; otherwise a position equal to the item count is the footer
        // and any other position is a poster.
        if (this.showNextUp && i == nextUpPosition() && !this.hasFooter) {
            return 2;
        }
        return i == this.items.size() ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        PlaylistItem playlistItem;
        int itemViewType = getItemViewType(i);
        if (itemViewType != 1) {
            playlistItem = this.items.get(i);
        } else {
            playlistItem = null;
        }
        boolean z = true;
        // Whichever row matches nextUpPosition also supplies the image for posterImage, whatever
        // its row type.
        if (i != nextUpPosition()) {
            z = false;
        }
        if (z && playlistItem != null) {
            // Skipped for the footer position, which has no playlist item.
            this.imageLoader.loadImage(this.posterImage, playlistItem.getImage());
        }
        if (itemViewType != 0) {
            if (itemViewType != 1) {
                if (itemViewType == 2) {
                    final NextUpView nextUpView = (NextUpView) viewHolder.itemView;
                    nextUpView.setTitle(playlistItem.getTitle());
                    // Observers already tied to this lifecycle owner are removed first, so binding
                    // a tile again leaves earlier tiles no longer reacting to countdownActive or
                    // nextUpText.
                    this.viewModel.countdownActive.removeObservers(this.lifecycleOwner);
                    this.viewModel.countdownActive.observe(this.lifecycleOwner, bool -> onCountdownChanged(nextUpView, bool));
                    this.viewModel.nextUpText.removeObservers(this.lifecycleOwner);
                    this.viewModel.nextUpText.observe(this.lifecycleOwner, nextUpView::setNextUpText);
                    // The listener captures the bound position i and later plays or removes that
                    // item.
                    nextUpView.setOnClickListener(view -> onNextUpClicked(i, view));
                    return;
                }
            } else {
                ((ShelfItemView) viewHolder.itemView).setOnClickListener(view -> onFooterClicked(view));
                return;
            }
            return;
        }
        // For a type 0 row, the poster shows title, image and formatted duration, with its own
        // next-up label and play icon hidden.
        PlaylistPosterView playlistPosterView = (PlaylistPosterView) viewHolder.itemView;
        playlistPosterView.setNextUpVisibility(false);
        String title = ValueUtils.toDisplayString(playlistItem.getTitle());
        playlistPosterView.titleText.setText(title);
        playlistPosterView.setPlayIconVisibility(false);
        this.imageLoader.loadImage(playlistPosterView.poster, playlistItem.getImage());
        playlistPosterView.setDuration(ValueUtils.formatDuration(playlistItem.getDuration()));
        playlistPosterView.setOnClickListener(view -> onPosterClicked(i, view));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 makes a poster, 2 a next-up tile and any other type the footer's ShelfItemView;
        // all use the plain ItemHolder.
        if (i != 0) {
            if (i != 2) {
                viewHolder = new ItemHolder(new ShelfItemView(viewGroup.getContext()));
            } else {
                viewHolder = new ItemHolder(new NextUpView(viewGroup.getContext()));
            }
        } else {
            viewHolder = new ItemHolder(new PlaylistPosterView(viewGroup.getContext()));
        }
        // Set on every creation and never cleared in this class.
        this.viewHolderCreated = true;
        return viewHolder;
    }

    public final int nextUpPosition() {
        // Wraps around: when the current item is the last one, the next one is position 0; e.g. 3
        // items with currentIndex 2 give 0, and currentIndex 1 gives 2.
        if (this.items.size() - 1 == this.currentIndex) {
            return 0;
        }
        return this.currentIndex + 1;
    }

    /**
     * Plain holder; binding reads the row view back from itemView.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View view) {
            super(view);
        }
    }
}
