/*
 * Shows one text row per Volume, with its title name, and a tap hands that Volume and the stored
 * context to Helper.loadTitle.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class EPaperSuggestionAdaptor extends RecyclerView.Adapter<EPaperSuggestionAdaptor.ViewHolder> {


   private ArrayList<Volume> volumes;
   private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;


        public ViewHolder(View v) {
            super(v);
            tv = (TextView) v.findViewById(R.id.searchResultItem);
        }
    }


    public EPaperSuggestionAdaptor(Context context, ArrayList<Volume>volumes)
    {

        this.volumes=volumes;
        this.context=context;

    }



    /**
     * The position is fixed when the row is bound. Because every position has its own view type, a
     * holder is only ever rebound at that same position.
     */
    private void setItemClick(View itemView, final int position) {

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.loadTitle(volumes.get(position),context);
            }
        });

    }




    @Override
    public int getItemCount() {
        return volumes.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.tv.setText(volumes.get(position).getTitleName());
        setItemClick(viewHolder.itemView,position);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);


        return viewHolder;
    }
    /**
     * Returning the position gives every row its own view type, so RecyclerView keeps a separate
     * pool for each position and never reuses a holder across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
