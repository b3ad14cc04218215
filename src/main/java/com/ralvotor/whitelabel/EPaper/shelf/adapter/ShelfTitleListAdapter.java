/*
 * Supplies a ListView with one row per shelf title, holding the title name and up to four
 * equal-width cover thumbnails. getView reuses row views through a Holder kept in the view tag. It
 * then rebuilds the thumbnail strip by creating plain ImageViews in code and loading each cover
 * through AQuery. The data list is fixed at construction.
 */
package com.ralvotor.whitelabel.EPaper.shelf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.EPaper.shelf.model.ShelfTitles;
import com.ralvotor.whitelabel.EPaper.shelf.model.ShelfVolumes;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONException;

public class ShelfTitleListAdapter extends BaseAdapter {

    private ArrayList<ShelfTitles> titles;
    private final Context context;
    private final LayoutInflater inflater;

    public ShelfTitleListAdapter(Context context, ArrayList<ShelfTitles> titles) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, not the ShelfTitles entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public static class Holder {
        private TextView titleView;
        private LinearLayout thumbsContainer;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;

        ShelfTitles title = this.titles.get(i);
        // A new row is inflated and its views cached in a Holder tag only when no recycled view is
        // given; otherwise the tag supplies them.
        if (view == null) {

            holder = new Holder();
            view = this.inflater.inflate(R.layout.shelf_title_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.tvTitleName);
            holder.thumbsContainer = (LinearLayout) view.findViewById(R.id.llThumbsContainer);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.titleView.setText(title.getTitleName());
        ArrayList<ShelfVolumes> volumes = title.getTitleVolumes();

        // Width 0 with weight 1 splits the row equally among the thumbnails, so three thumbnails
        // each take a third; height comes from Helper.getThumbHeight, and the 8 right margin is in
        // pixels.
        LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(0, Helper.getThumbHeight(context));
        imgViewParams.weight = 1;
        imgViewParams.setMargins(0, 0, 8, 0);
        // At most four thumbnails per title, fewer if the title has fewer volumes.
        int totalIssues = volumes.size() < 4 ? volumes.size() : 4;
        // Recycled rows still hold the previous title's image views, so they are removed before
        // new ones are added.
        holder.thumbsContainer.removeAllViews();
        for (int ti = 0; ti < totalIssues; ti++) {
            ImageView thumbnail = new ImageView(this.context);
            AQuery aq = new AQuery(thumbnail);

            try {
                // Uses the "150" cover; a missing key throws JSONException and skips the load, but
                // the empty ImageView is still added so its slot stays.
                String coverImageURL = volumes.get(ti).getCoverImage().getString("150");
                aq.id(thumbnail).image(coverImageURL, true, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            thumbnail.setLayoutParams(imgViewParams);
            holder.thumbsContainer.addView(thumbnail);
        }

        return view;
    }
}
