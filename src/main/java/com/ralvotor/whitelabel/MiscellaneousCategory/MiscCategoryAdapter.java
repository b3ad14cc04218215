/*
 * Adapts a custom miscellaneous category's sub-sections into a horizontal row of banner images.
 * Each bind loads the banner with Picasso, sets the image's margins and width from that
 * sub-section's config, and attaches a click handler. The handler routes by section type to the
 * e-paper module, live TV, a web view or a category screen. A render analytics event is sent once
 * per position. containerWidth is the section height in dp that MiscellaneousWork passes in, and
 * it drives the width calculation.
 */
package com.ralvotor.whitelabel.MiscellaneousCategory;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.WebSeriesDetailActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.CustomMiscCategory;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MiscCategoryAdapter extends RecyclerView.Adapter<MiscCategoryAdapter.ViewHolder> {

    private ArrayList<CustomMiscCategory.SubSection> subSections;
    private Activity activity;
    private int containerWidth;
    /**
     * Positions already reported, keyed by adapter position and kept for the adapter's lifetime,
     * so scrolling back to an item does not resend its event.
     */
    HashMap<Integer, Boolean> trackedPositions = new HashMap<>();
    public MiscCategoryAdapter(Activity activity, ArrayList<CustomMiscCategory.SubSection> subSections, int containerWidth){
        this.activity = activity;
        this.subSections=subSections;
        this.containerWidth = containerWidth;


    }
    /**
     * A missing entry and false both count as untracked. Exceptions are caught so an analytics
     * failure cannot break binding.
     */
    private void trackSectionRender(int position, String nameSection){
        try {
            Boolean isTrackedThisPosition = trackedPositions.get(position);
            if (isTrackedThisPosition == null || isTrackedThisPosition == false) {
                trackedPositions.put(position, true);
                AnalyticsHelper.getInstance(activity).trackSectionRenderEvent("sub_section_track", nameSection, position, "");
                WLLog.d("events_sub", "org position- " + position + " sectionNumber- " + position + " nameSection- " + nameSection);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Margins come from the sub-section's four-entry margin array as left, top, right, bottom.
     * Width is containerWidth times the first ratio number divided by the second, then converted
     * from dp to px. For example, "16,9" with containerWidth 200 gives about 355.6 dp. Height is
     * left as the layout sets it, and without imageRatio the width is untouched.
     */
    private void applyImageSize(ImageView catImageView, final ArrayList<CustomMiscCategory.SubSection> subSectionList, int position) {
        FrameLayout.LayoutParams  layoutParam = (FrameLayout.LayoutParams ) catImageView.getLayoutParams();
        layoutParam.setMargins((int)subSectionList.get(position).margin[0], (int)subSectionList.get(position).margin[1], (int)subSectionList.get(position).margin[2], (int)subSectionList.get(position).margin[3]);
        if(Helper.isContainValue(subSectionList.get(position).imageRatio)){
            String[] imageRatioValue = subSectionList.get(position).imageRatio.split(",");
            double width = Float.parseFloat(imageRatioValue[1]);
            double height = Float.parseFloat(imageRatioValue[0]);
            double ratio1 = height / width;
            // new containerWidth -> new layoutparam width
            double ratio2 = containerWidth * ratio1;
            // Both the cast here and the one below truncate, so the final pixel width rounds down.
            double ratio = (int) Helper.pxFromDp(activity, (float) ratio2);
            layoutParam.width = (int) ratio;

        }

    }

    /**
     * Logs misc_category on every tap, then routes on section type case-insensitively. A null or
     * unmatched type opens nothing.
     */
    private void setItemClickAction(ImageView imageView, final ArrayList<CustomMiscCategory.SubSection> subSectionList, int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance(activity).trackHomeScreenWork("misc_category");
                String sectionType = subSectionList.get(position).getSectionType();
                if (sectionType != null && sectionType.equalsIgnoreCase("epaper"))
                    Helper.openEpaperModule(activity);
                else if (sectionType != null && sectionType.equalsIgnoreCase("livetv"))
                    Helper.openLiveTv(activity);
                else if (sectionType != null && sectionType.equalsIgnoreCase("weblink")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    //noinspection UnnecessaryLocalVariable
                    String url = subSectionList.get(position).getUrl();
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                } else if (sectionType != null && sectionType.equalsIgnoreCase("custom_cat")) {
                    // For custom_cat, the category is read as a Category. A web_series type opens
                    // the series screen with the banner path; any other type opens the custom
                    // category screen.
                    Category thisCategory = (Category) subSectionList.get(position).category;
                    if (thisCategory.type.equalsIgnoreCase("web_series"))
                        activity.startActivity(new Intent(activity, WebSeriesDetailActivity.class)
                                .putExtra("catData", subSectionList.get(position).category)
                                .putExtra("showBanner", true)
                                .putExtra("path", subSectionList.get(position).getBanner()));
                    else {
                        activity.startActivity(new Intent(activity, CustomCategoryActivity.class)
                                .putExtra("custom_cat_object", subSectionList.get(position).category));
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return subSections.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binding is skipped for a null or empty list; getItemCount would also fail on null.
        if(subSections!=null && subSections.size()>0) {
            // Category.Name of the sub-section is the name sent with the render event.
            this.trackSectionRender(position, subSections.get(position).category.Name);
            Picasso.get().load(subSections.get(position).getBanner()).into(holder.catImageView);
            applyImageSize(holder.catImageView, subSections, position);
            // The listener is replaced on every bind because holders are recycled; each listener
            // keeps the position it was bound with.
            setItemClickAction(holder.catImageView, subSections, position);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_misc_view, viewGroup, false);
        ViewHolder holder=new ViewHolder(v);
        return holder;

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView catImageView;


        public ViewHolder(View itemView) {
            super(itemView);
            catImageView=itemView.findViewById(R.id.catImageView);

        }
    }
}
