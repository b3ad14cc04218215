/*
 * Feeds a list or grid with one card per issue volume, showing its name, how long ago it was
 * published and a cover image loaded through AQuery. getView reuses a recycled row through the
 * Holder stored in its tag and fills it from the volumes list at the given position. It also wires
 * the card so that a click hands that volume to the ShelfIssuesOnItemClickListener set through
 * setListener. The cover URL is read from the volume's cover-image JSON object.
 */
package com.ralvotor.whitelabel.EPaper.shelf.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.EPaper.shelf.model.ShelfVolumes;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONException;

public class ShelfIssueAdapter extends BaseAdapter {

    /**
     * Read directly by getCount and getView; setList replaces the reference and calls no notify
     * method, so the displayed rows change once the list next asks for them.
     */
    private ArrayList<ShelfVolumes> volumes;
    private Context context;
    /**
     * Optional; the click handler checks it for null at click time, so a listener set after rows
     * are bound still receives clicks.
     */
    private ShelfIssuesOnItemClickListener listener;

    public ShelfIssueAdapter(Context context, ArrayList<ShelfVolumes> volumes, String titleID, String currentSelectedTitleID, String titleName) {
        this.volumes = volumes;
        this.context = context;
        ProgressDialog progressDialog = new ProgressDialog(this.context);
    }

    @Override
    public int getCount() {
        return volumes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ShelfVolumes entry, so callers look volumes
        // up by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.issue_item, null);
        // The freshly inflated itemView is used, and its holder built, only when no recycled row
        // is supplied; otherwise the holder comes from the recycled view's tag.
        if (view == null) {
            holder = new Holder();
            holder.thumbnail = (ImageView) itemView.findViewById(R.id.ivProduct);
            holder.cv = (CardView) itemView.findViewById(R.id.cv);
            holder.title = (TextView) itemView.findViewById(R.id.tvTitle);
            holder.volume = (TextView) itemView.findViewById(R.id.tvVolume);
            holder.toolbar = itemView.findViewById(com.indiaglobal.zee.R.id.toolbar);
            itemView.setTag(holder);
            view = itemView;
        }
        holder = (Holder) view.getTag();
        final ShelfVolumes volume = volumes.get(i);
        String vTitle = volume.getVolumeName();
        // Cleared first so a recycled row does not keep the previous volume's title when this one
        // has none.
        holder.title.setText("");
        if (vTitle != null) {
            if (!vTitle.isEmpty()) {
                // A volume name of "null" in any case is treated as absent, and the title
                // stays blank.
                if (!vTitle.equalsIgnoreCase("null")) {
                    holder.title.setText(vTitle);
                }
            }
        }
        // The date line is set only when Helper.isContainValue accepts the published date, and is
        // shown as a relative time through Helper.getTimeAgoString.
        if (Helper.isContainValue(volume.getPublishedDate())) {

            holder.volume.setText(Helper.getTimeAgoString(volume.getPublishedDate()));
        }

        try {
            // The "300" cover is preferred and "150" is the fallback; a missing "150" key throws
            // JSONException, which leaves the thumbnail showing whatever it loaded before.
            String coverImageURL = volume.getCoverImage().optString("300");
            if (!Helper.isContainValue(coverImageURL)) {
                coverImageURL = volume.getCoverImage().getString("150");
            }
            AQuery imageQuery = new AQuery(holder.thumbnail);
            imageQuery.id(holder.thumbnail).image(coverImageURL, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new handler is attached on each bind, capturing this row's volume so the click reports
        // the item currently shown.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(volume);
                }
            }
        });
        return view;
    }

    public void setList(ArrayList<ShelfVolumes> volumes) {
        this.volumes = volumes;
    }

    public class Holder {
        public CardView cv;
        private ImageView thumbnail;
        private TextView title, volume;
        public Toolbar toolbar;
    }

    public void setListener(ShelfIssuesOnItemClickListener listener) {
        this.listener = listener;
    }

    public interface ShelfIssuesOnItemClickListener {
        void onItemClick(ShelfVolumes volume);
    }

}
