/*
 * Holds a row whose horizontal RecyclerView is found once in the constructor and returned by
 * getAdView; runnable and handler are public fields left null here for other code to set.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;

public class UnifiedNativeCrousalAdViewHolder extends RecyclerView.ViewHolder {
    
    private RecyclerView recyclerView;
    public Runnable runnable;
    public Handler handler;

    public UnifiedNativeCrousalAdViewHolder(View view) {
        super(view);

        this.recyclerView =  view.findViewById(R.id.horizontalPostRV);
    }

    public RecyclerView getAdView() {
        return this.recyclerView;
    }
}
