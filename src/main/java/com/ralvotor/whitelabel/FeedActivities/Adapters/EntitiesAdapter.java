/*
 * Shows the named entities of a news story as tappable labels with an icon picked from each
 * entity's type. Three parallel lists are read at the same position, and entityNames alone sets
 * the row count. When originalNames is non-null and non-empty it supplies the shown label and an
 * extra value. A tap with network available fires the optional callback, logs an analytics event
 * and opens StoryListFromTagsActivity for that tag. Without network it shows a "No Internet
 * Connection" message instead.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.Iconify;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.ralvotor.whitelabel.FeedActivities.StoryListFromTagsActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.apache.commons.lang3.text.WordUtils;

public class EntitiesAdapter extends RecyclerView.Adapter<EntitiesAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> entityNames;
    /**
     * Indexed by the same position as entityNames, so it needs at least as many entries or binding
     * throws.
     */
    private ArrayList<String> entityTypes;
    /**
     * Optional; when non-empty it is read at every position, so it must then be as long as
     * entityNames.
     */
    private ArrayList<String> originalNames;
    private NewsStory newsStory;
    OnItemClickInterface itemClickListener;

    public EntitiesAdapter(Activity context, ArrayList<String> entityNames, ArrayList<String> entityTypes, ArrayList<String> originalNames, NewsStory newsStory, OnItemClickInterface listener) {
        this.context = context;
        this.entityNames = entityNames;
        this.entityTypes = entityTypes;
        this.originalNames = originalNames;
        this.newsStory = newsStory;
        this.itemClickListener = listener;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView entityTextView;
        public LinearLayout entityLinearLayout;
        public ImageView entityIV;
        public ViewHolder(View v) {
            super(v);
            entityIV = (ImageView) v.findViewById(R.id.entityIV);
            entityTextView = (TextView) v.findViewById(R.id.entityTextView);
            entityLinearLayout = (LinearLayout) v.findViewById(R.id.entityLinearLayout);

        }
    }

    /**
     * Called from every bind, so the listener captures the holder's current position instead of
     * the one it was created for.
     */
    private void bindClickListener(final int position , View entityLinearLayout) {
        entityLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Helper.isNetworkAvailable(context)) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClickInterface();

                    // Stays empty when there are no original names, so the analytics call always
                    // gets a non-null third argument.
                    String recomm="";
                    if(originalNames != null && originalNames.size()>0)
                        recomm=originalNames.get(position);

                    // The event is logged before navigation and only on the online path.
                    AnalyticsHelper.getInstance(context).trackEntityTapFcmEvent(newsStory,entityNames.get(position),recomm);

                    Intent i = new Intent(context, StoryListFromTagsActivity.class);
                    // The normalised entity name is always sent as "tag", while "originalName" is
                    // added only when that list has entries.
                    i.putExtra("tag", entityNames.get(position));
                    if(originalNames != null && originalNames.size()>0)
                        i.putExtra("originalName", originalNames.get(position));

                    //tells the opened activity where it was started from
                    i.putExtra("from","entities");

                    context.startActivity(i);
                } else {
                    // If the Snackbar cannot be built from the tapped view, the same message falls
                    // back to a Toast.
                    try {
                        Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only entityNames sets the count; the other lists are assumed to line up with it.
        return entityNames.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The original name is shown as given, otherwise the entity name is word-capitalised, so
        // "new york" shows as "New York".
        if(originalNames != null && originalNames.size()>0)
            holder.entityTextView.setText(originalNames.get(position));
        else
            holder.entityTextView.setText(WordUtils.capitalize(entityNames.get(position)));
        // Types other than the four matched here show no icon, and a null type throws.
        if (entityTypes.get(position).equalsIgnoreCase("PERSON")) {
            IconDrawable drawable = new IconDrawable(context, MaterialIcons.md_person)
                    .color(Color.parseColor("#6e6e6e"));
            holder.entityIV.setImageDrawable(drawable);
        } else if (entityTypes.get(position).equalsIgnoreCase("LOCATION")) {
            // Uses the IconDrawable class from the other Iconify package, whose icon set provides
            // the map-marker glyph.
            com.joanzapata.android.iconify.IconDrawable drawable = new com.joanzapata.android.iconify.IconDrawable(context, Iconify.IconValue.fa_map_marker)
                    .color(Color.parseColor("#6e6e6e"));
            holder.entityIV.setImageDrawable(drawable);
        } else if (entityTypes.get(position).equalsIgnoreCase("EVENT")) {
            IconDrawable drawable = new IconDrawable(context, MaterialIcons.md_event)
                    .color(Color.parseColor("#6e6e6e"));
            holder.entityIV.setImageDrawable(drawable);
        } else if (entityTypes.get(position).equalsIgnoreCase("ORGANIZATION")) {
            IconDrawable drawable = new IconDrawable(context, MaterialIcons.md_group)
                    .color(Color.parseColor("#6e6e6e"));
            holder.entityIV.setImageDrawable(drawable);
        } else {
            // Clears the image so a recycled holder does not keep the previous row's icon.
            holder.entityIV.setImageDrawable(null);
        }

        bindClickListener(position, holder.entityLinearLayout);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entities_layout, parent, false);

        return (new ViewHolder(v));
    }

    /**
     * Invoked on tap before analytics and navigation, only when the network is available and a
     * listener was given.
     */
    public interface OnItemClickInterface {
        public void onItemClickInterface();
    }
}
