/*
 * Holds the icon and label views of one inflated item_activity row so an adapter can bind them
 * without looking them up again. newInstance inflates the row using the parent's context and wraps
 * it in a holder.
 */
package com.ralvotor.whitelabel.CustomShare.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;

/**
 * Simple view holder for chooser own activity
 */
public class ActivityViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView labelView;

    public ActivityViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.mac_item_activity_icon);
        labelView = (TextView) itemView.findViewById(R.id.mac_item_activity_label);
    }

    public static ActivityViewHolder newInstance(ViewGroup parent) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds item views itself; the parent is
        // passed so the row's layout params resolve against it.
        View view = layoutInflater.inflate(R.layout.item_activity, parent, false);
        return new ActivityViewHolder(view);
    }

}
