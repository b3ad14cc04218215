/*
 * Backs the shelf's RecyclerView with one poster row per playlist item, each inflated from a
 * single item layout. Each bind loads the item's image, or shows an opaque black poster when the
 * image is null or empty, sets an accessibility label and adds a click that asks ShelfViewModel to
 * play that position. The public items list is replaced by RelatedShelfView, which then calls
 * notifyDataSetChanged.
 */
package com.jwplayer.ui.views.shelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.ui.controls.ShelfViewModel;
import com.jwplayer.ui.util.ImageLoader;
import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.webutil.ValueUtils;

import java.util.List;

public final class ShelfPosterAdapter extends RecyclerView.Adapter {
    private Context context;
    public List<PlaylistItem> items;
    private ImageLoader imageLoader;
    private ShelfViewModel viewModel;

    public final class PosterHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the inflated item layout and reused on every bind.
         */
        private ImageView poster;

        public PosterHolder(View view) {
            super(view);
            this.poster = (ImageView) view.findViewById(R.id.shelf_poster_img);
        }
    }

    public ShelfPosterAdapter(Context context, List<PlaylistItem> list, ImageLoader imageLoader, ShelfViewModel shelfViewModel) {
        this.context = context;
        this.items = list;
        this.imageLoader = imageLoader;
        this.viewModel = shelfViewModel;
    }

    private void onItemClick(int i, View view) {
        this.viewModel.playItem(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // A null list gives no rows.
        List<PlaylistItem> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        PosterHolder posterHolder = (PosterHolder) viewHolder;
        PlaylistItem playlistItem = this.items.get(i);
        // Clearing the drawable keeps a recycled row from still showing an earlier item's image;
        // -16777216 is the ARGB value 0xFF000000, opaque black.
        if (playlistItem.getImage() == null || playlistItem.getImage().isEmpty()) {
            posterHolder.poster.setImageDrawable(null);
            posterHolder.poster.setBackgroundColor(-16777216);
        } else {
            this.imageLoader.loadImage(posterHolder.poster, playlistItem.getImage());
        }
        // The click plays the item at the position captured when this row was bound.
        posterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ShelfPosterAdapter.this.onItemClick(i, view);
            }
        });
        // The accessibility label puts the title, made displayable by ValueUtils.toDisplayString,
        // after the prefix.
        posterHolder.itemView.setContentDescription("Play Video " + ValueUtils.toDisplayString(playlistItem.getTitle()));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the item layout's layout params apply.
        return new PosterHolder(LayoutInflater.from(this.context).inflate(R.layout.components_shelf_adapter_item_view, viewGroup, false));
    }
}
