/*
 * Shows a horizontal strip of playlist posters and keeps it in step with a ShelfViewModel. bind
 * sets up the RecyclerView, a ShelfPosterAdapter and the button listeners, and observes four
 * LiveData values: UI visibility, shelf visibility, expanded state and playlist. Those observers
 * set this view's visibility, show or hide the container and minimize button, and replace the
 * adapter's items, while the previous and next buttons scroll by one poster width. After each page
 * move or idle scroll, updatePagination reads the visible range from the layout manager and
 * reports a newly shown page to the view model's event tracker. unbind removes every observer and
 * listener that bind adds, then hides the view.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.ui.Bindable;
import com.jwplayer.ui.ShelfParams;
import com.jwplayer.ui.controls.ShelfViewModel;
import com.jwplayer.ui.views.shelf.ShelfPosterAdapter;
import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.webutil.ValueUtils;

import java.util.List;

/**
 * A Bindable view: isBound is true exactly while a view model reference is held, and unbind clears
 * that reference.
 */
public class RelatedShelfView extends RelativeLayout implements Bindable {
    private ShelfPosterAdapter adapter;
    private View container;
    private LifecycleOwner lifecycleOwner;
    private LinearLayoutManager layoutManager;
    private View minimizeButton;
    private View moreVideosButton;
    private ImageView nextButton;
    private ImageView previousButton;
    private RecyclerView recyclerView;
    private ShelfViewModel viewModel;
    private List<PlaylistItem> items;
    /**
     * Pixel distance that one next or previous press scrolls, read from the shelf_poster_width
     * dimension in the constructor.
     */
    private int posterWidth = 0;
    /**
     * Adapter positions of the first and last visible posters, written by updatePagination; -1
     * while the layout has no visible items.
     */
    private int firstVisible = -1;
    private int lastVisible = -1;
    /**
     * First position most recently reported as a paged event, so the same page is not reported
     * twice in a row; -1 means nothing has been reported yet.
     */
    private int lastPagedStart = -1;
    /**
     * Delayed retries used by updatePagination while the layout has no visible items; reset to 0
     * after a successful read or after giving up.
     */
    private int retryCount = 0;

    public RelatedShelfView(Context context) {
        this(context, null);
    }

    public RelatedShelfView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RelatedShelfView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Inflates the layout into this view itself, so the findViewById lookups that follow
        // resolve against it; every child view used later is looked up here.
        RelativeLayout.inflate(context, R.layout.ui_related_shelf_view, this);
        this.nextButton = (ImageView) findViewById(R.id.shelf_next_page_btn);
        this.previousButton = (ImageView) findViewById(R.id.shelf_previous_page_btn);
        this.minimizeButton = findViewById(R.id.shelf_minimize_btn);
        this.container = findViewById(R.id.shelf_container);
        this.moreVideosButton = findViewById(R.id.shelf_more_videos_btn);
        this.recyclerView = (RecyclerView) findViewById(R.id.shelf_recyclerview);
        this.posterWidth = getResources().getDimensionPixelOffset(R.dimen.shelf_poster_width);
    }

    private void onMinimizeClicked(View view) {
        ShelfViewModel shelfViewModel = this.viewModel;
        if (shelfViewModel != null) {
            shelfViewModel.minimize("interaction_more");
        }
    }

    private void onMoreVideosClicked(View view) {
        ShelfViewModel shelfViewModel = this.viewModel;
        if (shelfViewModel != null) {
            // Acts as a toggle: when expanded is true the shelf is minimized, otherwise more
            // videos are opened; a null expanded value counts as false.
            if (ValueUtils.orDefault(shelfViewModel.expanded.getValue(), false)) {
                shelfViewModel.minimize("interaction_more");
            } else {
                shelfViewModel.openMoreVideos("interaction_more", "interaction_more");
            }
        }
    }

    private void onNextClicked(View view) {
        // Moves toward later items by one poster width, then recomputes the visible range and may
        // report a new page.
        this.recyclerView.scrollBy(this.posterWidth, 0);
        updatePagination();
    }

    private void onPreviousClicked(View view) {
        this.recyclerView.scrollBy(-this.posterWidth, 0);
        updatePagination();
    }

    private void updateItems(List<PlaylistItem> list) {
        this.items = list;
        ShelfPosterAdapter shelfPosterAdapter = this.adapter;
        // The view keeps the same list as the adapter, because updatePagination takes its subList
        // from this.items and the scroll listener compares lastVisible against its size.
        shelfPosterAdapter.items = list;
        shelfPosterAdapter.notifyDataSetChanged();
    }

    private void updateMinimized(Boolean bool) {
        int i;
        int i2 = 8;
        View view = this.container;
        // Expanded true shows the container and minimize button (0 is View.VISIBLE), false hides
        // both (8 is View.GONE); pagination is recomputed only in the expanded case.
        if (bool.booleanValue()) {
            i = 0;
        } else {
            i = 8;
        }
        view.setVisibility(i);
        View view2 = this.minimizeButton;
        if (bool.booleanValue()) {
            i2 = 0;
        }
        view2.setVisibility(i2);
        if (bool.booleanValue()) {
            updatePagination();
        }
    }

    private void updateNavigationVisibility(Boolean bool) {
        // Null shelf visibility counts as false and null UI visibility as true; the view is shown
        // only when both are true, e.g. UI true and shelf false gives GONE.
        boolean shelfVisible = ValueUtils.orDefault(bool, false);
        boolean uiVisible = ValueUtils.orDefault(this.viewModel.getUiVisible().getValue(), true);
        int i = 8;
        setVisibility((!uiVisible || !shelfVisible) ? 8 : 0);
        int i2 = (uiVisible && shelfVisible) ? 1 : 0;
        if (i2 != 0) {
            i = 0;
        }
        setVisibility(i);
    }

    private void updatePagination() {
        this.firstVisible = this.layoutManager.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
        this.lastVisible = findLastVisibleItemPosition;
        int i = this.firstVisible;
        // Either position is -1 when the layout has no visible items, e.g. before the first layout
        // pass or with an empty list.
        if (i == -1 || findLastVisibleItemPosition == -1) {
            // The layout has no visible items yet; retry a few times while the view is shown.
            if (this.retryCount < 5 && getVisibility() == 0) {
                // Five retries 100 ms apart add up to the 500 ms named in the log below; each
                // retry repeats the whole check, including this limit.
                this.retryCount++;
                Log.w("RelatedShelfView", "Shelf not ready trying again in 100ms");
                postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        RelatedShelfView.this.updatePagination();
                    }
                }, 100L);
                return;
            }
            Log.w("RelatedShelfView", "Shelf was not ready after 500ms.");
            // Resetting here lets a later call start a fresh round of retries instead of giving up
            // at once.
            this.retryCount = 0;
            return;
        }
        int i3 = this.lastVisible;
        // Skips reporting when the start equals the last reported one.
        if (this.firstVisible != this.lastPagedStart) {
            this.lastPagedStart = i;
            ShelfViewModel shelfViewModel = this.viewModel;
            // subList end is exclusive, so lastVisible + 1 keeps the last visible item; e.g. first
            // 2, last 5 gives items 2, 3, 4 and 5.
            List<PlaylistItem> subList = this.items.subList(i, i3 + 1);
            // The view model's page state is updated together with the tracked event: the start
            // index and the visible sublist, which is also sent with the shelf's tracking data.
            shelfViewModel.pageStartIndex = i;
            shelfViewModel.pageItems = subList;
            shelfViewModel.eventTracker.track("paged", "shelf", i, subList, shelfViewModel.trackingData, -1);
        }
        // Reached only after a successful read, clearing any retries used on the way.
        this.retryCount = 0;
    }

    private void updateShelfVisibility(Boolean bool) {
        // Called from the UI visibility observer: null counts as visible, and while the UI is
        // visible this view follows shelfVisible (null meaning hidden); a hidden UI always hides
        // the shelf.
        if (ValueUtils.orDefault(bool, true)) {
            setVisibility(ValueUtils.orDefault(this.viewModel.shelfVisible.getValue(), false) ? 0 : 8);
        } else {
            setVisibility(8);
        }
    }

    @Override // com.jwplayer.ui.Bindable
    public final void bind(ShelfParams shelfParams) {
        // Unbinding first keeps observers and listeners from an earlier bind from running
        // alongside the new ones.
        if (isBound()) {
            unbind();
        }
        // Stored because unbind needs this same owner to remove the observers added below.
        this.lifecycleOwner = shelfParams.lifecycleOwner;
        this.adapter = new ShelfPosterAdapter(getContext(), this.viewModel.playlist.getValue(), shelfParams.imageLoader, this.viewModel);
        this.recyclerView.setAdapter(this.adapter);
        // Horizontal orientation (0), not reversed, so a positive x in onNextClicked's scrollBy
        // moves toward later items.
        this.layoutManager = new LinearLayoutManager(getContext(), 0, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // State 0 is SCROLL_STATE_IDLE: once a scroll settles, the visible range is
                // recomputed and the arrows are activated, previous when the first visible item is
                // not position 0 and next when the last visible item is not the final one; e.g. 10
                // items with positions 6 to 9 visible deactivates next.
                if (i == 0) {
                    RelatedShelfView.this.updatePagination();
                    RelatedShelfView.this.previousButton.setActivated(RelatedShelfView.this.firstVisible != 0);
                    RelatedShelfView.this.nextButton.setActivated(RelatedShelfView.this.lastVisible != RelatedShelfView.this.items.size() - 1);
                }
            }
        });
        // UI visibility goes to updateShelfVisibility and shelf visibility to
        // updateNavigationVisibility; both set this view's visibility.
        this.viewModel.getUiVisible().observe(this.lifecycleOwner, new Observer() {
            @Override // androidx.lifecycle.Observer
            public final void onChanged(Object obj) {
                RelatedShelfView.this.updateShelfVisibility((Boolean) obj);
            }
        });
        this.viewModel.shelfVisible.observe(this.lifecycleOwner, new Observer() {
            @Override // androidx.lifecycle.Observer
            public final void onChanged(Object obj) {
                RelatedShelfView.this.updateNavigationVisibility((Boolean) obj);
            }
        });
        this.viewModel.expanded.observe(this.lifecycleOwner, new Observer() {
            @Override // androidx.lifecycle.Observer
            public final void onChanged(Object obj) {
                RelatedShelfView.this.updateMinimized((Boolean) obj);
            }
        });
        // Each playlist change replaces the lists held by the view and the adapter and redraws
        // every poster.
        this.viewModel.playlist.observe(this.lifecycleOwner, new Observer() {
            @Override // androidx.lifecycle.Observer
            public final void onChanged(Object obj) {
                RelatedShelfView.this.updateItems((List) obj);
            }
        });
        this.minimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                RelatedShelfView.this.onMinimizeClicked(view);
            }
        });
        this.moreVideosButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                RelatedShelfView.this.onMoreVideosClicked(view);
            }
        });
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                RelatedShelfView.this.onPreviousClicked(view);
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                RelatedShelfView.this.onNextClicked(view);
            }
        });
    }

    @Override // com.jwplayer.ui.Bindable
    public final boolean isBound() {
        return this.viewModel != null;
    }

    @Override // com.jwplayer.ui.Bindable
    public final void unbind() {
        if (isBound()) {
            // LiveData.removeObservers works per lifecycle owner, so it needs the owner stored by
            // bind, and it also drops any other observer of these values tied to that owner.
            this.viewModel.getUiVisible().removeObservers(this.lifecycleOwner);
            this.viewModel.shelfVisible.removeObservers(this.lifecycleOwner);
            this.viewModel.expanded.removeObservers(this.lifecycleOwner);
            this.viewModel.playlist.removeObservers(this.lifecycleOwner);
            // A null adapter and layout manager detach the posters from the RecyclerView.
            this.adapter = null;
            this.recyclerView.setAdapter(this.adapter);
            this.layoutManager = null;
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.clearOnScrollListeners();
            this.minimizeButton.setOnClickListener(null);
            this.moreVideosButton.setOnClickListener(null);
            this.previousButton.setOnClickListener(null);
            this.nextButton.setOnClickListener(null);
            // Cleared last, so isBound stays true until the cleanup above is done.
            this.viewModel = null;
        }
        // Runs whether or not the view was bound, so unbind always hides the shelf.
        setVisibility(8);
    }
}
