/*
 * Shows story items as swipeable ViewPager pages, each with a title and a cover image. The page
 * count is capped at pageLimit. Each position sends one section-render analytics event the first
 * time it is built. Tapping a page opens VideoPlaylistActivity with a playlist that starts at that
 * item, or shows a toast when there is no network.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("all")
class FabricationPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<FabricationModel> items;
    private final int pageLimit;
    private final Category category;
    /**
     * Maps each position that has already sent its render event to true. Entries are never
     * removed, so a page that is destroyed and rebuilt does not send the event again.
     */
    HashMap<Integer, Boolean> trackedPositions = new HashMap<>();

    /**
     * The adapter keeps the caller's list itself rather than a copy. Later changes to that list
     * show up in getCount, the page bindings and the click playlists.
     */
    public FabricationPagerAdapter(Context context, ArrayList<FabricationModel> items, int mEpapersLimit, int pageLimit, Category category) {
        this.context = context;
        this.items = items;
        this.category = category;
        this.pageLimit = pageLimit;
    }

    @Override
    public int getCount() {//return limited pages count
        // For example, 25 items with pageLimit 10 give 10 pages, and 4 items give 4 pages. items
        // must be non-null here even though instantiateItem checks for null.
        return this.items.size() > pageLimit ? pageLimit : this.items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so plain identity is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imageLayout = inflater.inflate(R.layout.items_fabrication, container, false);
        // Tracking runs before any binding, so the event is sent even when the list is empty.
        trackSectionRender(position);
        TextView titleTV = (TextView) imageLayout.findViewById(com.indiaglobal.zee.R.id.titleTV);
        ImageView epaperIV = (ImageView) imageLayout.findViewById(R.id.epaperIV);
        epaperIV.requestLayout();

        // position is below getCount, which never exceeds items.size(), so the get below stays in
        // range.
        if (items != null && items.size() > 0) {
            FabricationModel model = items.get(position);
            titleTV.setText(model.getTitle());
            epaperIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String coverImage = model.getCoverImage();
            // Picasso rejects an empty path, so both null and empty are passed as null and the
            // placeholder is shown instead.
            Picasso.get().load(coverImage == null || coverImage.isEmpty() ? null : coverImage).placeholder(R.drawable.placeholder_default_image).into(epaperIV);
            bindVideoClick(imageLayout, items, model, position);
        }
        // PagerAdapter requires the page to be attached to the container before it is returned.
        container.addView(imageLayout);
        return imageLayout;
    }

    private void trackSectionRender(int index) {
        try {
            // The position is marked before the event is sent, so a failure below is not retried
            // on the next render.
            if (trackedPositions.get(index) == null || !trackedPositions.get(index)) {
                trackedPositions.put(index, true);
                String sectionName = null;
                // Uses designType as the section name when Helper.isContainValue rejects Name.
                if (!Helper.isContainValue(((Category) category).Name)) {
                    sectionName = ((Category) category).designType;
                } else {
                    sectionName = ((Category) category).Name;
                }
                AnalyticsHelper.getInstance(context).trackSectionRenderEvent("sub_section_track",
                        sectionName, index, "");
                WLLog.d("events_sub", "org position- " + index +
                        " sectionNumber- " + index + " nameSection- " +
                        ((Category) category).Name + "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    private void bindVideoClick(View view, ArrayList<FabricationModel> videos, FabricationModel video, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Helper.isNetworkAvailable(context)) {
                    ArrayList<FabricationModel> videosList = new ArrayList<>();

                    if (videos != null && videos.size() > 0) {
                        // playlist of up to 10 videos starting at the clicked page
                        for (int i = 0; i < 10; i++) {
                            int pos = position+i;
                            if (pos < videos.size()) {
                                if (videos.get(pos) != null) {
                                    videosList.add(videos.get(pos));
                                }
                            }
                        }
                        Intent videoPlayer = new Intent(context, VideoPlaylistActivity.class);
                        videoPlayer.putParcelableArrayListExtra("videos", videosList);
                        // The clicked item's URL is passed separately from the playlist, though it
                        // is also the playlist's first entry.
                        videoPlayer.putExtra("video_url", video.getVideoUrl());
                        videoPlayer.putExtra("video_url_type", "native");
                        videoPlayer.putExtra("PLAYLIST_NAME", "");
                        context.startActivity(videoPlayer);
                    }
                } else {
                    Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
