/*
 * Binds a list of categories to bordered text labels and shows at most the first four. Each label
 * is styled once from the theme when its holder is created, using the adapter's context and theme.
 * Binding sets the upper-cased name. Tapping a label notifies the optional listener and then opens
 * CustomCategoryActivity for that category.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class CategoryLabelAdapter extends RecyclerView.Adapter<CategoryLabelAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Category> categories;
    OnItemClickInterface itemClickListener;
    /**
     * Read by the inner ViewHolder constructor, so it must be set before the RecyclerView asks for
     * its first holder.
     */
    private StoryDetailTheme theme;

    public CategoryLabelAdapter(Context context, ArrayList<Category> categories, StoryDetailTheme theme, OnItemClickInterface listener) {
        this.context = context;
        this.categories = categories;
        this.theme = theme;
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Caps the row count, so with seven categories only positions 0 to 3 are ever bound and
        // the rest never show.
        if(categories.size()>4)
            return 4;
        return categories.size();
    }

    @NonNull
    @Override
    public CategoryLabelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_label, parent, false);

        return (new CategoryLabelAdapter.ViewHolder(view));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryLabelAdapter.ViewHolder holder, int position) {


        try {
            // A category with a null Name throws here; the catch clears the label so the recycled
            // holder does not keep its previous text.
            holder.categoryLabelTV.setText(categories.get(position).Name.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
            holder.categoryLabelTV.setText("");
        }

        // A new listener is set on every bind, so a recycled holder always opens the category at
        // its current position.
        holder.categoryLabelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClickInterface();
                // The category object itself goes into the Intent as a Parcelable extra under
                // "custom_cat_object", the key the opened activity reads it back by.
                context.startActivity(new Intent(context, CustomCategoryActivity.class).putExtra("custom_cat_object", (Parcelable) categories.get(position)));
            }
        });
    }

    /**
     * Non-static so it can reach the adapter's theme and context; colour, size and border are
     * applied once per holder, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryLabelTV;
        LinearLayout categoryLayout;

        public ViewHolder(View view) {
            super(view);
            categoryLayout = (LinearLayout) view.findViewById(R.id.categoryLabelLL);
            categoryLabelTV = (TextView) view.findViewById(R.id.categoryLabelTV);
            categoryLabelTV.setTextColor(Color.parseColor(theme.categoryHeaderFontColor));
            categoryLabelTV.setTextSize(theme.categoryHeaderFontSize);
            //To change the color by code of the border
            GradientDrawable drawable = (GradientDrawable) categoryLayout.getBackground();
            drawable.setStroke((int) Helper.pxFromDp(context, 1), Color.parseColor(theme.categoryHeaderFontColor)); // set stroke width and stroke color

        }
    }

        /**
         * Called before the activity starts, and only when a listener was given.
         */
        public interface OnItemClickInterface {
        public void onItemClickInterface();
    }
        }
