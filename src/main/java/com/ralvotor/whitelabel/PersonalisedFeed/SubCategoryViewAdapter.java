/*
 * Shows each category name as a tappable row and keeps a running list of the ids the user has
 * switched on. onCreateViewHolder inflates a row holding one TextView, and onBindViewHolder sets
 * its text and attaches a click handler. Each click flips the view's selected flag and background,
 * adds or removes that category's id, and then hands the whole list to the
 * SelectedCategoryInterface listener. The TextView's selected flag decides which branch a click
 * takes, while selectedCategoryIds holds the ids.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;

import java.util.ArrayList;

public class SubCategoryViewAdapter extends RecyclerView.Adapter<SubCategoryViewAdapter.ViewHolder> {

    /**
     * Starts empty for every new adapter and fills in click order, holding only ids of rows
     * clicked while this adapter lives.
     */
    private ArrayList<String> selectedCategoryIds=new ArrayList<>();
    private ArrayList<Category> categories;
    private SelectedCategoryInterface selectionListener;

    public interface SelectedCategoryInterface{
        void setSelectedCategory(ArrayList<String> selectedCategoryIds);
    }

    public SubCategoryViewAdapter(Context context, ArrayList<Category> categories, SelectedCategoryInterface listener) {
        this.categories = categories;
        this.selectionListener = listener;
    }

    private void bindSelectionClick(final TextView textView, final int position) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's own selected flag decides whether this click deselects or selects, so
                // the flag and the id list have to change together.
                if(textView.isSelected()){
                    textView.setSelected(false);
                    textView.setBackgroundColor(Color.parseColor("#eaeaea"));
                    // ArrayList.remove(Object) drops only the first equal id, and leaves the list
                    // unchanged if the id is absent.
                    selectedCategoryIds.remove(categories.get(position).categoryId);
                }else {
                    textView.setSelected(true);
                    textView.setBackgroundColor(Color.parseColor("#7cefbf"));
                    selectedCategoryIds.add(categories.get(position).categoryId);
                }
                // After every click the listener gets this adapter's own list rather than a copy,
                // including when the list has just become empty.
                selectionListener.setSelectedCategory(selectedCategoryIds);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            categoryTextView = (TextView) itemView.findViewById(R.id.sectionName);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.categoryTextView.setText(categories.get(position).Name);
        boolean selected = selectedCategoryIds.contains(categories.get(position).categoryId);
        holder.categoryTextView.setSelected(selected);
        holder.categoryTextView.setBackgroundColor(Color.parseColor(selected ? "#7cefbf" : "#eaeaea"));
        // The handler is attached again on each bind, so it always captures the position being
        // shown now.
        bindSelectionClick(holder.categoryTextView, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View categoryView = inflater.inflate(R.layout.category_item, parent, false);

        // Return a new holder instance
        return new ViewHolder(categoryView);
    }
}
