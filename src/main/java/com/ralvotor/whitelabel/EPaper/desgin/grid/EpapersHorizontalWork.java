/*
 * Fills a horizontal list of editions inside a view that is built elsewhere.
 * EpaperHorizontalFunctionality stores the volumes and then calls setupRecyclerView. That method
 * finds epaperRV in the given view, gives it a new horizontal LinearLayoutManager and a new
 * EpaperHorizontalScrollAdaptor over the same list, and hides it when the list is empty. Each call
 * replaces both the manager and the adapter, so binding the same view again starts a fresh list.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EpapersHorizontalWork {
    private RecyclerView recyclerView;
    private EpaperHorizontalScrollAdaptor adapter;
    private ArrayList<Volume> volumes;
    private FragmentActivity activity;

    public EpapersHorizontalWork(FragmentActivity activity){
        this.activity = activity;

    }
    /**
     * Reads the volumes field, so it must run after EpaperHorizontalFunctionality has set it to a
     * non-null list.
     */
    private void setupRecyclerView(View view){
        recyclerView = (RecyclerView)view.findViewById(R.id.epaperRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager((Context)activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EpaperHorizontalScrollAdaptor((Context) activity,volumes);
        recyclerView.setAdapter(adapter);
        // An empty list hides only the inner RecyclerView; the row that encloses it stays in
        // place.
        if(volumes.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.GONE);
        }
    }
    public void EpaperHorizontalFunctionality(View view, ArrayList<Volume> volumes){
        this.volumes  = volumes;
        setupRecyclerView(view);
    }

    /**
     * An inner class tied to its outer instance. It holds the list that was passed in, not a copy,
     * so later changes to that list change what it shows.
     */
    public class EpaperHorizontalScrollAdaptor extends RecyclerView.Adapter<EpaperHorizontalScrollAdaptor.ViewHolder> {
        private Context context;
        private ArrayList<Volume> volumes;



        public class ViewHolder extends RecyclerView.ViewHolder{

            public TitleTextView featuredCellTitle;
            public PercentageCropImageView featuredCellImageView;
            public CardView cardLayout;


            public ViewHolder(View v) {
                super(v);
                cardLayout = (CardView)v.findViewById(R.id.cardLayout);
                featuredCellTitle = (TitleTextView) v.findViewById(R.id.featuredCellTitle);
                featuredCellImageView = (PercentageCropImageView)v.findViewById(R.id.featuredCellImageView);
            }
        }



        public EpaperHorizontalScrollAdaptor(Context context, ArrayList<Volume> volumes){
            this.context = context;
            this.volumes = volumes;

        }
        /**
         * Picasso shows the e-paper placeholder until the thumbnail arrives. The click reads
         * volumes at tap time, using the position fixed at bind.
         */
        private void bindItem(final int position, final ViewHolder viewHolder){

            Helper.EnableRippleOnview(context,viewHolder.cardLayout);
            Picasso.get().load(volumes.get(position).getThumbnailUrl()).
                    placeholder(R.drawable.place_holder_epaper_listing).into(viewHolder.featuredCellImageView);
            viewHolder.featuredCellTitle.setText(volumes.get(position).getTitleName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
            bindItem(position, viewHolder);
        }


        @Override
        public EpaperHorizontalScrollAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.epaper_horizontal_items, parent, false);
            EpaperHorizontalScrollAdaptor.ViewHolder viewHolder = new EpaperHorizontalScrollAdaptor.ViewHolder(v);
            return viewHolder;
        }
        /**
         * Each position is its own view type, so holders are never moved between positions and
         * each one keeps the click set for its own position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
