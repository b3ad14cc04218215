package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeSection;
import com.ralvotor.whitelabel.newsforme.db.NewsForMeSettingModel;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists News For Me sections with a checkbox each and writes every toggle to the settings table in
 * the background.
 */
class NewsForMeSectionSelectionAdapter extends RecyclerView.Adapter<NewsForMeSectionSelectionAdapter.ViewHolder> {

    private final ArrayList<NewsForMeSection> sections;
    private final Context context;
    /**
     * Only selected section types are ever put here, and nothing is removed when one is
     * deselected.
     */
    private HashMap<String, Boolean> selectionState = new HashMap<>();

    /**
     * showInGrids is accepted but never stored.
     */
    public NewsForMeSectionSelectionAdapter(Context context, ArrayList<NewsForMeSection> sections, int showInGrids) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.news_for_me_item, parent, false);

        // Return a new holder instance
        return new ViewHolder(contactView, viewType);
    }

    private void removeSectionSetting(NewsForMeSection item) {
        // The database delete runs off the main thread, so it may finish after the click handler
        // returns.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The model is built with the same three values as in addSectionSetting, so a
                // delete matches a row stored by an insert.
                final NewsForMeSettingModel productModel = new NewsForMeSettingModel(item.sectionType, item.sectionId, true);
                AppDatabase.getDatabase(context).newsForMeSettingDao().deleteAstory(productModel);
            }
        });
    }

    private void addSectionSetting(NewsForMeSection item) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final NewsForMeSettingModel productModel = new NewsForMeSettingModel(item.sectionType, item.sectionId, true);
                AppDatabase.getDatabase(context).newsForMeSettingDao().insertSectionFromSetting(productModel);
            }
        });
    }

    /**
     * The holder views are always reset, because a recycled row can still show the state of its
     * previous section.
     */
    private void updateItemState(ViewHolder holder, int position, boolean selected) {
        NewsForMeSection item = sections.get(position);
        if (selected) {
            holder.categoryTextView.setSelected(true);
            selectionState.put(item.sectionType, true);
            holder.plusCB.setChecked(true);
        } else {
            holder.categoryTextView.setSelected(false);
            holder.plusCB.setChecked(false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Get the data model based on position
        final NewsForMeSection sectionItem = sections.get(position);

        // Set item views based on the data model
        holder.categoryTextView.setText(sectionItem.sectionDisplayNameAtSettings);
        updateItemState(holder, position, sectionItem.isSectionSelected());
        holder.plusCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped before it is tested, so a section that is now unselected
                // gets a stored row and the "hide" event.
                sectionItem.setSectionSelected(!sectionItem.isSectionSelected());
                // A stored setting row marks a hidden section, and LoadSectionsTask reads it that
                // way when it clears the flag.
                if (!sectionItem.isSectionSelected()) {
                    addSectionSetting(sectionItem);
                    AnalyticsHelper.getInstance(context).trackNewsForMeSectionSettingsFcmEvent("news_for_me_section_marked_hide", sectionItem.sectionId, sectionItem.sectionType);
                } else {
                    removeSectionSetting(sectionItem);
                    AnalyticsHelper.getInstance(context).trackNewsForMeSectionSettingsFcmEvent("news_for_me_section_marked_show", sectionItem.sectionId, sectionItem.sectionType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (sections != null && sections.size() > 0) {
            return sections.size();
        } else
            return 0;
    }

    // Provide a direct reference to each of the views within a data section
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout categoryRL;
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView categoryTextView;
        public CheckBox plusCB;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView, int showInGrids) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            categoryRL = itemView.findViewById(R.id.categoryRL);
            categoryTextView = itemView.findViewById(R.id.sectionName);
            plusCB = itemView.findViewById(R.id.plusCB);

        }
    }
}
