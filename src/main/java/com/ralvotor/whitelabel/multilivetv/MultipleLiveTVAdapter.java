/*
 * Feeds a horizontal row of live-TV channel tiles, one ImageView per ChannelEntry. On each bind it
 * sends a render analytics event once per position and loads the banner with Picasso. It also sets
 * the tile's margins and its width from the entry's ratio, and wires a click that opens
 * NativeVideoPlayActivity for that channel. The trackedPositions map persists across binds, so
 * scrolling back to a tile does not resend its event.
 */
package com.ralvotor.whitelabel.multilivetv;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MultipleLiveTVAdapter extends RecyclerView.Adapter<MultipleLiveTVAdapter.ViewHolder> {
    private ArrayList<ChannelEntry> subSections;
    private Activity activity;
    /**
     * Maps an adapter position to whether its render event was sent. It lives as long as the
     * adapter, so each position is reported at most once per adapter instance.
     */
    HashMap<Integer, Boolean> trackedPositions = new HashMap<>();
    /**
     * Row height in dp, used as the base for each tile's width.
     */
    private int sectionHeight;

    public MultipleLiveTVAdapter(Activity activity, ArrayList<ChannelEntry> subSections, int sectionHeight) {
        this.activity = activity;
        this.subSections = subSections;
        this.sectionHeight = sectionHeight;
    }

    private void trackSubSectionRender(int position, String sectionName){
        try {

            // A missing or false entry means this is the first render of the position. It is
            // marked true before the analytics call, so an exception there still prevents a retry.
            if (trackedPositions.get(position)==null || !trackedPositions.get(position).booleanValue()){

                trackedPositions.put(position, true);

                AnalyticsHelper.getInstance(activity).
                        trackSectionRenderEvent("sub_section_track", "Multiple Live TV: "+sectionName, position, "");

                WLLog.d("events_sub", "org position- " + position + " sectionNumber- " + position+" nameSection- "+ sectionName);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    //Setting margins and calculating width of image view
    private void applyMarginsAndWidth(ImageView catImageView, ArrayList<ChannelEntry> subSections, int position) {
        double ir, ar;
        double contentWidth;

        // The item's parent in custom_misc_view must be a FrameLayout for this cast to succeed.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) catImageView.getLayoutParams();
        // On the first bind of a view, the layout's own width is saved in a tag. Recycled views
        // keep that tag, so an entry without a ratio can restore the width that an earlier ratio
        // entry changed.
        if (catImageView.getTag(R.id.catImageView) == null) {
            catImageView.setTag(R.id.catImageView, param.width);
        }

        param.setMargins((int) subSections.get(position).margins[0], (int) subSections.get(position).margins[1], (int) subSections.get(position).margins[2], (int) subSections.get(position).margins[3]);

        WLLog.d("LOG_TAG", "margin: " + subSections.get(position).margins[0]);
        WLLog.d("LOG_TAG", "margin: " + subSections.get(position).margins[1]);
        WLLog.d("LOG_TAG", "margin: " + subSections.get(position).margins[2]);
        WLLog.d("LOG_TAG", "margin: " + subSections.get(position).margins[3]);

        // The width comes from the ratio as sectionHeight × first ÷ second. For example, with
        // height 200 and "16,9", the width is 200 × 16/9 ≈ 355.6dp, then converted to pixels. The
        // value needs at least two numeric parts.
        if (Helper.isContainValue(subSections.get(position).extraInfo)) {
            String[] ratio = subSections.get(position).extraInfo.split(",");
            ir = Float.parseFloat(ratio[1]);
            ar = Float.parseFloat(ratio[0]);
            contentWidth = sectionHeight * (ar / ir);

            param.width = (int) Helper.pxFromDp(activity, (float) contentWidth);
        } else {
            // With no ratio the width set by the layout is restored.
            param.width = (Integer) catImageView.getTag(R.id.catImageView);
        }
    }

    //Opens the native live TV player for the clicked channel
    private void setChannelClickListener(ImageView catImageView, ArrayList<ChannelEntry> subSections, int position) {
        catImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The player receives the channel code and the "native" URL type as extras.
                Intent intent = new Intent(activity, NativeVideoPlayActivity.class);

                // The entry is looked up by the position captured at bind time. The listener is
                // replaced on every bind, so a recycled view opens its current channel.
                intent.putExtra("CHANNEL_CODE", subSections.get(position).getChannelCode());
                intent.putExtra("video_url_type", "native");

                activity.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no tiles.
        if (subSections != null && subSections.size() > 0) {

            return subSections.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (subSections != null && subSections.size() > 0) {

            trackSubSectionRender(position, subSections.get(position).getChannelName());

            // Picasso loads the banner asynchronously; the margins and width below are set without
            // waiting for it.
            Picasso.get().load(subSections.get(position).bannerUrl).into(holder.catImageView);

            applyMarginsAndWidth(holder.catImageView,subSections,position);

            setChannelClickListener(holder.catImageView,subSections,position);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_misc_view, viewGroup, false);

        return new ViewHolder(itemView);
    }


    /**
     * Holds only the tile image found in custom_misc_view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView catImageView;

        public ViewHolder(View view) {
            super(view);
            catImageView=  view.findViewById(R.id.catImageView);
        }
    }
}
