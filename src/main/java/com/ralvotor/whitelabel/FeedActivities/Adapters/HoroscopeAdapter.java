/*
 * Shows a horoscope list whose first position is a header with a rotating image and whose other
 * positions are sign rows. Each row shows the sign name, the period and an icon loaded with
 * Picasso. Tapping a row sends its HoroscopeData to the SelectedOrNor listener and moves the
 * highlight: selectedPosition remembers the chosen row, and both the old and the new positions are
 * redrawn. onBindViewHolder then paints the selected background from that field.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.Horoscope.HoroscopeData;
import com.ralvotor.whitelabel.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HoroscopeAdapter extends RecyclerView.Adapter<HoroscopeAdapter.ViewHolder> {

    /**
     * Index 0 belongs to the header position. It is never bound as a row, so data at that index is
     * not displayed.
     */
    private ArrayList<HoroscopeData> horoscopeData;
    private Activity activity;
    private SelectedOrNor selectedOrNorListener;

    // Track view changes
    private int selectedPosition = RecyclerView.NO_POSITION;



    public HoroscopeAdapter(ArrayList<HoroscopeData> horoscopeData, Activity activity, SelectedOrNor selectedOrNorListener) {
        this.horoscopeData = horoscopeData;
        this.activity = activity;
        this.selectedOrNorListener = selectedOrNorListener;
    }

    /**
     * Only the views of the holder's own type are looked up. The header holder has only
     * horoscopeIV and the row holder has no horoscopeIV, so binding must match the view type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconIV, horoscopeIV;
        public TextView title;
        private TextView period;
        private Activity activity;

        public ViewHolder(View v, Activity activity, int viewType) {
            super(v);
            this.activity = activity;
            if(viewType == 2) {
                title = v.findViewById(R.id.featuredCellTitle);
                iconIV = v.findViewById(R.id.featuredCellImageView);
                period = v.findViewById(R.id.periodTV);
            }
            else {
                horoscopeIV = v.findViewById(R.id.horoscopeIV);
            }

        }
    }

    /**
     * Sets the click listener to the item of the adapter
     * @param itemView the view of the itemview
     * @param position  position of the item
     * @param holder  the viewholder
     */
    private void setItemClickListener(View itemView, final int position, ViewHolder holder) {

        // The data is taken by the position captured at bind time. The highlight uses the holder's
        // current layout position.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View itemView) {
                selectedOrNorListener.setSelected(true, horoscopeData.get(position));
                // Redraw the old selection and the new
                notifyItemChanged(selectedPosition);
                // Between the two notifications the field moves, so the first call redraws the
                // previous row without the highlight and the second redraws the tapped row with
                // it.
                selectedPosition = holder.getLayoutPosition();
                notifyItemChanged(selectedPosition);
            }
        });
    }



    @Override
    public int getItemCount() {
        // The count includes the header, so 13 entries give one header and 12 sign rows.
        return horoscopeData.size();
    }

    // Called by the layout manager when it wants new views to represent an item
    @Override
    public HoroscopeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View viewitem;
        // View type 1 (position 0) inflates the header layout. Every other type inflates the sign
        // row.
        if(viewType == 1) {
            viewitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_horoscope_header, parent, false);
        }
        else {
            viewitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_horoscope, parent, false);
        }
        return new HoroscopeAdapter.ViewHolder(viewitem, activity, viewType);
    }


    // Binds the data from array to your view holder
    @Override
    public void onBindViewHolder(HoroscopeAdapter.ViewHolder holder, final int position) {
        // Rows compare their position with selectedPosition on each bind, so the background
        // follows the selection as holders are recycled.
        if(getItemViewType(position) == 2) {
            HoroscopeData currentModel = horoscopeData.get(position);
            // Change the background color if selected
            holder.itemView.setSelected(selectedPosition == position);
            if (holder.itemView.isSelected())
            {
                holder.itemView.setBackgroundResource(R.drawable.round_white_alpha_corner);

            } else {
                holder.itemView.setBackgroundResource(R.color.horoscope_item_color);

            }
            holder.title.setText(currentModel.sun_sign);
            holder.period.setText(currentModel.period);
            String iconfetch = currentModel.icon;
            // Without an icon url nothing is loaded, so any pending request is cancelled and the icon cleared.
            if (iconfetch != null && !TextUtils.isEmpty(iconfetch)) {
                Picasso.get().load(iconfetch).into(holder.iconIV);
            } else {
                Picasso.get().cancelRequest(holder.iconIV);
                holder.iconIV.setImageDrawable(null);
            }
            setItemClickListener(holder.itemView, position, holder);
        }
        else {
            // The rotation is loaded and restarted each time the header is bound.
            Animation startRotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
            holder.horoscopeIV.startAnimation(startRotateAnimation);

        }
    }

    /**
     * Example: position 0 gives 1 (header), and positions 1, 2 and onward give 2 (sign row).
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return 1;
        else
            return 2;
    }

    /**
     * Called with true and the tapped row's data on every row click.
     */
    public interface SelectedOrNor {
        void setSelected(boolean selected, HoroscopeData item);
    }

}
