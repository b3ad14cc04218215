/*
 * Binds one row per shelf title in a RecyclerView, showing the title name, a subscription end
 * date, a strip of up to four issue covers and a view-all link. onBindViewHolder fills the text
 * parts and calls bindThumbnails, which rebuilds the cover strip from the title's volumes and
 * routes card clicks to the ShelfTitleOnItemClickListener. The view-all link starts
 * ShelfTitleIssuesActivity for that title when it has more than four issues. addMoreTitle,
 * addTitleList and remove change the list and refresh the RecyclerView.
 */
package com.ralvotor.whitelabel.EPaper.shelf.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.EPaper.shelf.ShelfTitleIssuesActivity;
import com.ralvotor.whitelabel.EPaper.shelf.model.ShelfTitles;
import com.ralvotor.whitelabel.EPaper.shelf.model.ShelfVolumes;
import com.ralvotor.whitelabel.R;

import java.util.ArrayList;

import org.json.JSONException;

public class ShelfTitleAdapter extends RecyclerView.Adapter<ShelfTitleAdapter.ViewHolder> {

    private final Context context;
    /**
     * Shared with the caller: addMoreTitle appends into this same list object, while addTitleList
     * and the constructor adopt the caller's list.
     */
    private ArrayList<ShelfTitles> titles;
    private ShelfTitleOnItemClickListener listener = null;

    public ShelfTitleAdapter(Context context, ArrayList<ShelfTitles> titles, boolean isDescriptionDownloaded) {
        this.context = context;
        this.titles = titles;
        ProgressDialog progressDialog = new ProgressDialog(this.context);
    }

    private void bindThumbnails(ViewHolder holder, int position) {
        // Cleared first because a recycled holder still carries the previous title's thumbnails.
        holder.llThumbsContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ArrayList<ShelfVolumes> volumes = titles.get(position).getTitleVolumes();
        // Caps the strip at four thumbnails: six volumes show four, two show two, and none leaves
        // the container empty.
        int totalVolumesToShow = volumes.size() > 4 ? 4 : volumes.size();

        AQuery aq = new AQuery(context);

        for (int i = 0; i < totalVolumesToShow; i++) {
            final ShelfVolumes volume = volumes.get(i);
            View convertView = inflater.inflate(R.layout.shelf_issue_item, null);

            ImageView thumbnail = (ImageView) convertView.findViewById(R.id.ivProduct);
            CardView cv = (CardView) convertView.findViewById(R.id.cv);
            TextView tvIssueName = (TextView) convertView.findViewById(R.id.tvIssueName);

            try {
                // Only the "300" cover is used here; a missing key throws JSONException and the
                // thumbnail gets no image, while its name and click handler are still set.
                String coverImageURL = volume.getCoverImage().getString("300");
                aq.id(thumbnail).image(coverImageURL, true, true, 0, 0, null, -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String vTitle = volume.getVolumeName();

            if (vTitle != null) {
                if (!vTitle.isEmpty()) {
                    if (!vTitle.equalsIgnoreCase("null")) {
                        tvIssueName.setText(vTitle);
                    }
                }
            }


            holder.llThumbsContainer.addView(convertView);

            // Each card's handler captures its own volume and reads listener at click time, so
            // clicks go to whichever listener is set then.
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(volume);
                    }
                }
            });
        }
    }

    public void addMoreTitle(ArrayList<ShelfTitles> titles) {
        // Appends in place, mutating the list last passed in, then redraws every row.
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    public void addTitleList(ArrayList<ShelfTitles> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public void remove(int position) {
        // An out-of-range position throws from ArrayList.remove before any notify call; the full
        // refresh after notifyItemRemoved rebinds the remaining rows so their bound positions
        // match their new places.
        titles.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setListener(ShelfTitleOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ShelfTitleAdapter.ViewHolder holder, int position) {
        final ShelfTitles titles = this.titles.get(position);
        String vTitle = titles.getTitleName();
        holder.tvTitleName.setText("");

        if (vTitle != null) {
            if (!vTitle.isEmpty()) {
                if (!vTitle.equalsIgnoreCase("null")) {
                    holder.tvTitleName.setText(vTitle);
                }
            }
        }

        holder.llSubscriptionInfo.setVisibility(View.GONE);
        // The subscription block is hidden by default and shown only when both dates exist, though
        // only the end date is displayed, with "Till" in bold via Html.fromHtml.
        if (titles.getSubStartDate() != null && titles.getSubEndDate() != null) {
            holder.llSubscriptionInfo.setVisibility(View.VISIBLE);
            holder.tvEndDate.setText(Html.fromHtml("<b>Till</b>    " + titles.getSubEndDate()));
        }

        int totalIssues = titles.getTotalIssues();
//        view all link is shown only when there are more than four issues
        bindThumbnails(holder, position);
        // The link depends on getTotalIssues, not on the loaded volumes: a title with ten total
        // issues but four loaded volumes shows four thumbnails and the link.
        if (titles.getTotalIssues() > 4) {
            holder.viewAllTV.setVisibility(View.VISIBLE);
            holder.viewAllTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler captures this row's titles object, so the extras describe the
                    // title that was bound when the click happens.
                    Intent intent = new Intent(context, ShelfTitleIssuesActivity.class);
                    intent.putExtra("title_id", titles.getTitleId());
                    intent.putExtra("title_name", titles.getTitleName());
                    intent.putExtra("title_type", titles.getTitleType());
                    context.startActivity(intent);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the link's space, so rows with and without the link
            // keep the same layout.
            holder.viewAllTV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.shelf_title_item, null);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder, so onBindViewHolder only fills them.
         */
        public TextView tvTitleName, tvEndDate, viewAllTV;
        public LinearLayout llThumbsContainer, llSubscriptionInfo;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitleName = (TextView) itemView.findViewById(R.id.tvTitleName);

            llThumbsContainer = (LinearLayout) itemView.findViewById(R.id.llThumbsContainer);
            llSubscriptionInfo = (LinearLayout) itemView.findViewById(R.id.llSubscriptionInfo);
            tvEndDate = (TextView) itemView.findViewById(R.id.tvEndDate);
            viewAllTV = (TextView) itemView.findViewById(R.id.viewAllTV);
        }
    }

    public interface ShelfTitleOnItemClickListener {
        void onItemClick(ShelfVolumes volume);
    }

}
