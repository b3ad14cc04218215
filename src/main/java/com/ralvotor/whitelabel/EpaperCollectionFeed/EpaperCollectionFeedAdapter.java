/*
 * Shows one card for each entry of titleIds in a RecyclerView. Each id is looked up across a list
 * of Sections and their subsections to find its name, thumbnail and click target. Binding first
 * resets the recycled view, then scans every section. A matching title sets the text, loads the
 * thumbnail with Picasso and attaches a click listener that opens TitleDescriptionActivity for
 * that title. Each bound position is also reported once to analytics under the category's name.
 */
package com.ralvotor.whitelabel.EpaperCollectionFeed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperCollectionCategory;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class EpaperCollectionFeedAdapter extends RecyclerView.Adapter<EpaperCollectionFeedAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Section> sections = new ArrayList<>();
    private ArrayList<String> titleIds;
    /**
     * Width applied to every card's image and title in ViewHolder, so all cards share one width.
     */
    private int imageWidth;
    private EpaperCollectionCategory category;

    public EpaperCollectionFeedAdapter(Context context, ArrayList<Volume> volumes, ArrayList<String> titleIds, int imageWidth) {
    }

    public EpaperCollectionFeedAdapter(Context context, ArrayList<Section> sections, ArrayList<String> titleIds, int imageWidth, EpaperCollectionCategory category) {
        this.context = context;
        this.sections = sections;
        this.titleIds = titleIds;
        this.imageWidth = imageWidth;
        this.category = category;
    }


    /**
     * Records which positions have already sent the sub-section analytics event. It lives as long
     * as the adapter, so scrolling back to a position does not send the event again.
     */
    HashMap<Integer, Boolean> trackedPositions = new HashMap<>();

    /**
     * Sends at most one event per position. When Helper.isContainValue rejects the category name,
     * the category's designType is used instead. Any exception, including one from a null
     * category, is printed and ignored so binding continues.
     */
    private void trackSubSectionEvent(int position) {
        try {
            if (trackedPositions.get(position) == null || !trackedPositions.get(position)) {
                trackedPositions.put(position, true);
                String nameSection = category.Name;
                if (!Helper.isContainValue(nameSection)) {
                    nameSection = ((Category) category).designType;
                }
                AnalyticsHelper.getInstance(context).trackSectionRenderEvent("sub_section_track", nameSection, position, "");
                WLLog.d("events_sub", "org position- " + position + " sectionNumber- " + position + " nameSection- " + category.Name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list and index are captured, so a click reads the title id from that list at click time.
     * The id is both logged and passed as the "title_id" extra.
     */
    private void setItemClickListener(ImageView epaperIV, ArrayList<Volume> gettitles, int finalI) {
        epaperIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance(context).trackSectionRenderEvent("epaper_on_home_click", "E-Paper", finalI, gettitles.get(finalI).getTitleID());
                Intent intent = new Intent(context, TitleDescriptionActivity.class);
                intent.putExtra("title_id", gettitles.get(finalI).getTitleID());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows titleIds, not the sections, so an id with no matching title still gets
        // a card.
        return titleIds.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //track the sub sections which are in view
        trackSubSectionEvent(position);

        int i, j;

        // The holder may be recycled from another row, so a pending image load, the old text, the
        // image and the click listener are cleared before the lookup. Without this, an unmatched
        // id would show the previous row's title.
        Picasso.get().cancelRequest(holder.epaperIV);
        holder.titleTV.setText("");
        holder.epaperIV.setImageResource(R.drawable.place_holder_epaper_listing);
        holder.epaperIV.setOnClickListener(null);

        for (i = 0; i < sections.size(); i++) {

            // Matching ignores case. A row whose id matches nothing shows an empty name, the
            // placeholder image and no click listener.
            if (sections.get(i).gettitles() != null)
                for (j = 0; j < sections.get(i).gettitles().size(); j++) {
                    if (titleIds.get(position)
                            .equalsIgnoreCase(sections.get(i).gettitles().get(j).getTitleID())) {

                        holder.titleTV.setText(sections.get(i).gettitles().get(j).getTitleName());

                        Picasso.get().load(sections.get(i).gettitles().get(j).getThumbnailUrl()).placeholder(R.drawable.place_holder_epaper_listing).into(holder.epaperIV);

                        int finalI = j;
                        setItemClickListener(holder.epaperIV, sections.get(i).gettitles(), finalI);
                        // This break leaves only the title loop. Later sections and subsections
                        // are still searched, and a later match overwrites the text, image and
                        // listener, so the last match wins.
                        break;
                    }
                }

            if (sections.get(i).getsub_sectionlists() != null)
                for (int k = 0; k < sections.get(i).getsub_sectionlists().size(); k++) {

                    // Like top-level titles, a subsection with no title list is skipped.
                    if (sections.get(i).getsub_sectionlists().get(k).gettitles() != null)
                    for (j = 0; j < sections.get(i). getsub_sectionlists().get(k).gettitles().size(); j++) {

                        if (titleIds.get(position)
                                .equalsIgnoreCase(sections.get(i).getsub_sectionlists().get(k).gettitles().get(j).getTitleID())) {

                            holder.titleTV.setText(sections.get(i).getsub_sectionlists().get(k).gettitles().get(j).getTitleName());

                            Picasso.get().load(sections.get(i).getsub_sectionlists().get(k).gettitles().get(j).getThumbnailUrl()).placeholder(R.drawable.place_holder_epaper_listing).into(holder.epaperIV);

                            int finalI = j;
                            setItemClickListener(holder.epaperIV, sections.get(i).getsub_sectionlists().get(k).gettitles(), finalI);
                            break;
                        }
                    }
                }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.epaper_collection_feed, parent, false);

        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView epaperIV;

        public TextView titleTV;

        public ViewHolder(View view) {
            super(view);
            epaperIV = view.findViewById(R.id.epaperIV);
            titleTV = view.findViewById(com.indiaglobal.zee.R.id.titleTV);
            // The fixed width is set once per created view, so it applies to every row later bound
            // to that view.
            epaperIV.getLayoutParams().width = imageWidth;
            epaperIV.requestLayout();
            titleTV.setWidth(imageWidth);
        }
    }
}
