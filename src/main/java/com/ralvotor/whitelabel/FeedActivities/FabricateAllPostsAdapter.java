/*
 * Feeds a RecyclerView from a list of FabricationModel rows. A row whose postType equals
 * "bannerAds" (ignoring case) becomes an ad container, and every other row becomes a post card
 * with a cover image, a title and a play button. getItemViewType picks the row kind,
 * onCreateViewHolder inflates one layout per kind, and onBindViewHolder fills the row, passing ad
 * rows to bindAdView. Tapping play gathers up to ten post rows, starting at the tapped row, and
 * opens VideoPlaylistActivity with them.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;

public class FabricateAllPostsAdapter extends RecyclerView.Adapter<FabricateAllPostsAdapter.FabricatePostViewHolder> {

    /**
     * Backing list, stored by reference from the constructor and read by index in every callback,
     * so it must stay in step with the count reported by getItemCount.
     */
    private ArrayList<FabricationModel> items;
    private Context context;

    /**
     * Required before an ad row at any position other than 0 is bound.
     */
    private BannerAdConfig bannerAdConfig;
    /**
     * Required before an ad row at position 0 is bound.
     */
    private AdConfig adConfig;

    public FabricateAllPostsAdapter(Context context, BannerAdConfig bannerAdConfig, AdConfig adConfig, ArrayList<FabricationModel> items) {
        this.context = context;
        this.items = items;
        this.bannerAdConfig = bannerAdConfig;
        this.adConfig = adConfig;
    }


    /**
     * Moves the model's ready-made ad view into this row's container. The container is first set
     * to a height of 1 pixel, so an ad that has not loaded stays almost invisible, and it wraps
     * its content only when isAdLoaded() is non-zero. Any exception is printed and swallowed,
     * which leaves the row collapsed.
     */
    private void bindAdView(int position, LinearLayout linearLayout) {
        try {
            linearLayout.getLayoutParams().height = 1;
            WLLog.d("MyBannerAd-fabric", "in on bind - position- " + position);

            FabricationModel model = items.get(position);
            if (model != null && model.getAdView() != null) {

                if (model.isAdLoaded() == 0) {
                    linearLayout.getLayoutParams().height = 1;
                } else {
                    linearLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                View view = model.getAdView();
                // A view can have only one parent, and the same ad view may still sit in another
                // recycled row, so it is detached first; otherwise addView would throw.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Clears any ad left in this recycled holder by an earlier binding.
                linearLayout.removeAllViews();
                linearLayout.addView(view);
            } else {
                WLLog.d("MyBannerAd-fabric", "in on bind error - position- " + position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for ad rows and 0 for everything else, including a postType that
        // Helper.isContainValue rejects. For example, "BannerAds" gives 1 and "video" gives 0.
        String type = items.get(position).postType;
        if (Helper.isContainValue(type)) {
            if (type.equalsIgnoreCase("bannerAds")) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FabricatePostViewHolder fabricatePostViewHolder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 0) {

            FabricationModel model = items.get(position);

            // The image is center-cropped, and the same placeholder is shown while loading and
            // after a failure.
            Glide.with(fabricatePostViewHolder.epaperImage.getContext())
                    .asBitmap()
                    .load(model.getCoverImage())
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_default_image)
                    .error(R.drawable.placeholder_default_image)
                    .into(fabricatePostViewHolder.epaperImage);


            fabricatePostViewHolder.titleText.setText(model.getTitle());

            fabricatePostViewHolder.playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a network connection, only a toast is shown and no activity starts.
                    boolean isNetVal = Helper.isNetworkAvailable(context);

                    if (isNetVal) {

                        ArrayList<FabricationModel> newItems = new ArrayList<>();

                        Intent playlistIntent = new Intent(context, VideoPlaylistActivity.class);

                        // Playlist holds up to ten items starting at the tapped one
                        for (int j = 0; j < 10; j++) {

                            // Example: tapping position 5 in a list of 12 checks positions 5 to
                            // 11, and the bound check drops 12 to 14, so the playlist holds at
                            // most 7 rows.
                            int currPos = position + j;

                            if (currPos < items.size()) {

                                if (items.get(currPos) != null && getItemViewType(currPos) == 0) {
                                    // Banner ad rows in that range are skipped, so only post
                                    // rows are copied.
                                    newItems.add(items.get(currPos));
                                }
                            }
                        }

                        playlistIntent.putParcelableArrayListExtra("videos", newItems);
                        // The tapped row is a non-null post row, so it is also the first entry in
                        // "videos".
                        playlistIntent.putExtra("video_url", model.getVideoUrl());
                        playlistIntent.putExtra("video_url_type", "native");
                        playlistIntent.putExtra("PLAYLIST_NAME", "");
                        context.startActivity(playlistIntent);

                    } else {

                        Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
                    }


                }
            });

        } else if (viewType == 1) {

            // If the matching config is null, the ad row is left unbound and keeps its inflated
            // layout.
            if (position == 0) {
                if (adConfig != null) {
                    bindAdView(position, fabricatePostViewHolder.linearLayout);
                }
            } else {
                if (bannerAdConfig != null) {
                    bindAdView(position, fabricatePostViewHolder.linearLayout);
                }
            }

        }


    }

    @NonNull
    @Override
    public FabricatePostViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // getItemViewType only returns 0 or 1, so both kinds are covered here: 0 uses the post
        // card layout and 1 uses the footer layout that holds an ad.
        if (viewType == 0) {

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fabricate_all_posts_view, viewGroup, false);
        } else if (viewType == 1) {

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer, viewGroup, false);
        } else {
            view = null;
        }

        return new FabricatePostViewHolder(view);
    }

    /**
     * Serves both row kinds. findViewById returns null for any id that the inflated layout lacks,
     * so each kind relies only on the fields its own layout provides.
     */
    class FabricatePostViewHolder extends RecyclerView.ViewHolder {

        ImageView epaperImage, playImage;

        TextView titleText;

        LinearLayout linearLayout;

        public FabricatePostViewHolder(@NonNull View itemView) {
            super(itemView);

            epaperImage = itemView.findViewById(R.id.epaperIV);

            playImage = itemView.findViewById(R.id.playImage);

            titleText = itemView.findViewById(com.indiaglobal.zee.R.id.titleTV);

            linearLayout = itemView.findViewById(R.id.linearLayout);


        }
    }
}
