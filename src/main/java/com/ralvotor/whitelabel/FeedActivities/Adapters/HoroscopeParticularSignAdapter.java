/*
 * Lists the details of one horoscope sign, one row per model, with a title, a description text and
 * an icon taken from a drawable resource id. Rows are inflated from a single layout and filled by
 * position.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.Horoscope.HoroscopeParticularSignModel;
import com.ralvotor.whitelabel.R;

import java.util.ArrayList;

public class HoroscopeParticularSignAdapter extends RecyclerView.Adapter<HoroscopeParticularSignAdapter.ViewHolder> {

    private ArrayList<HoroscopeParticularSignModel> models;
    private Activity activity;

    /**
     * Each holder registers itself as its view's click listener, but onClick has an empty body, so
     * taps have no effect.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView description;
        public ImageView iconIV;
        private TextView title;
        private Activity activity;

        public ViewHolder(View v, Activity activity) {
            super(v);
            v.setOnClickListener(this);
            this.activity = activity;
            description = v.findViewById(R.id.text);
            title = v.findViewById(R.id.titleTV);
            iconIV = v.findViewById(R.id.iconIV );
        }

        @Override
        public void onClick(View view) {

        }
    }



    public HoroscopeParticularSignAdapter(ArrayList<HoroscopeParticularSignModel> models, Activity activity) {
        this.models = models;
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        // One row per model, with no header or footer offset, so positions map directly to list
        // indices.
        return models.size();
    }

    // Called by the layout manager when it wants new views to represent an item
    @Override
    public HoroscopeParticularSignAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View viewitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_horoscope_particular, parent, false);
        return new HoroscopeParticularSignAdapter.ViewHolder(viewitem,activity);
    }


    // Binds the data from array to your view holder
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // getIconId must be a drawable resource id, because it is passed to setImageResource.
        holder.description.setText(models.get(position).getDescription());
        holder.title.setText(models.get(position).getTitle());
        holder.iconIV.setImageResource(models.get(position).getIconId());
    }

}
