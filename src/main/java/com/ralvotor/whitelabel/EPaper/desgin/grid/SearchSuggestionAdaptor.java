/*
 * Lists search suggestions, one text row per entry. Header rows use larger text and a darker
 * background. Tapping an Epaper row opens the volume at the row position minus one, tapping a Feed
 * row starts a search in the host activity, and other rows do nothing on click.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.EpaperSearchActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class SearchSuggestionAdaptor extends RecyclerView.Adapter<SearchSuggestionAdaptor.ViewHolder> {
    private ArrayList<EpaperSearchActivity.SearchData> searchData;
    private Context context;
    private ArrayList<Volume> volumes;
    public SearchSuggestionAdaptor(Context context, ArrayList<EpaperSearchActivity.SearchData> searchData, ArrayList<Volume> volumes) {
        this.searchData = searchData;
        this.context = context;
        this.volumes = volumes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * Returning the position gives every row its own view type, so a row view is never reused for
     * another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    private void setItemClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The volume index is position - 1, so volumes is expected to line up with
                // searchData shifted by one leading row.
                if(searchData.get(position).getType().equalsIgnoreCase("Epaper")){
                    Helper.loadTitle(volumes.get(position-1),context);
                }
                else if(searchData.get(position).getType().equalsIgnoreCase("Feed")){
                    ((EpaperSearchActivity)context).getAndSetSearchResult(searchData.get(position).getTitle(),null,false,false,false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchData.size();
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(searchData.get(position).getType().equalsIgnoreCase("Header")){
            holder.tv.setTextSize(18);
            holder.tv.setBackgroundColor(context.getResources().getColor(R.color.littleDarkWhite));
        }
        else{
            holder.tv.setTextSize(16);
            holder.tv.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.tv.setText(searchData.get(position).getTitle());
        // The click listener is set again on every bind, so it always uses the position it was
        // last bound to.
        setItemClick(holder.itemView, position);
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.searchResultItem);
        }
    }
}
