/*
 * Binds a list of Category objects to a RecyclerView, either as selectable chips or as headed
 * groups that nest another instance of this adapter for their subcategories. getItemViewType picks
 * the layout, onCreateViewHolder inflates it, and onBindViewHolder either hands a group to
 * SubCategoryView or wires toggle listeners on a chip. Tapping a chip flips the Category's own
 * selected flag, restyles the row, records the choice in selectedCategories and reports it to the
 * optional SelectedSubCategoryInterface. A nested adapter built by SubCategoryView uses that
 * callback to write into the parent's map, so the outer adapter's getSelectedCategory gathers
 * choices made in every group. Colors come from the app-wide personalisation config when it sets a
 * background color, otherwise from fixed defaults.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Receives true for each category that is bound as selected or tapped to selected; within this
     * class entries are only ever set to true, so it never records a deselection.
     */
    HashMap<String, Boolean> checkedCategories = new HashMap<>();
    private Context context;
    private ArrayList<Category> categories;
    /**
     * Maps a category id to its last toggled state and is written only by updateSelection; a
     * deselected id stays in the map as false rather than being removed.
     */
    private HashMap<String, Boolean> selectedCategories = new HashMap<>();
    /**
     * Null when the three-argument constructor is used, in which case selections are kept only in
     * the maps.
     */
    private SelectedSubCategoryInterface subCategoryListener;
    /**
     * 0 lets categories with subcategories render as nested groups; any other value, such as the 1
     * that SubCategoryView passes, renders every item that is not of type "other" as a chip.
     */
    private int mode = 0;

    public CategoryAdapter(Context context, ArrayList<Category> categories, int mode) {
        this.context = context;
        this.categories = categories;
        this.mode = mode;
    }

    public CategoryAdapter(Context context, ArrayList<Category> categories, SelectedSubCategoryInterface subCategoryListener, int mode) {
        this.context = context;
        this.categories = categories;
        this.subCategoryListener = subCategoryListener;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return (categories != null) ? categories.size() : 0;
    }

    /**
     * Returns 0 for the group layout and 1 for the chip layout. In mode 0 a "news" item with two
     * subcategories gives 0 and the same item with none gives 1. An "other" item without
     * subcategories gives 0, so it gets the group layout with its nested list hidden.
     */
    @Override
    public int getItemViewType(int position) {
        Category categories = this.categories.get(position);
        // In mode 0, top categories with subcategories show them as a nested list
        if (mode == 0 &&
                (categories != null && categories.subCategories != null
                        && categories.subCategories.size() > 0)) {
            return 0;
        } else if (!categories.type.equalsIgnoreCase("other")) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns the adapter's own map, not a copy, so a reference held by the caller keeps showing
     * later taps.
     */
    public HashMap<String, Boolean> getSelectedCategory() {
        return this.selectedCategories;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        Category category = categories.get(position);
        holder.categoryTextView.setText(category.Name);
        int checked, unchecked;
        // The config is read again on every bind, so a changed config applies to rows as they
        // rebind.
        PersonalisationConfig personalisationConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.personalisationConfig;

        if (personalisationConfig != null && personalisationConfig.backgroundColor != null && !personalisationConfig.backgroundColor.isEmpty()) {
            checked = Color.parseColor(personalisationConfig.backgroundColor);;
            unchecked = Color.parseColor("#AAAAAA");

            // A state list uses the first entry that matches, and the empty default set matches
            // anything, so it must stay after state_checked or the box would always show the
            // unchecked color.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_checked },
                    new int[] { } // default state
            };

            int[] colors = new int[] {
                    checked,
                    unchecked
            };

            // A layout without a plusCB view leaves plusCheckBox null, and tinting is then
            // skipped.
            if (holder.plusCheckBox != null) {
                CompoundButtonCompat.setButtonTintList(holder.plusCheckBox, new ColorStateList(states, colors));
            }
        } else {
            // Without a configured background color the checked tint falls back to a fixed color;
            // the unchecked tint is the same in both branches.
            checked = Color.parseColor("#00DBAE");
            unchecked = Color.parseColor("#AAAAAA");

            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_checked },
                    new int[] { } // default state
            };

            int[] colors = new int[] {
                    checked,
                    unchecked
            };

            if (holder.plusCheckBox != null) {
                CompoundButtonCompat.setButtonTintList(holder.plusCheckBox, new ColorStateList(states, colors));
            }
        }

        if (viewType == 0) {
            // A group named "home", compared ignoring case, shows its subcategories without a
            // heading.
            if(Helper.isContainValue(category.Name) && "home".equalsIgnoreCase(category.Name)) {
                holder.categoryTextView.setVisibility(View.GONE);
            } else {
                holder.categoryTextView.setVisibility(View.VISIBLE);
            }

            if (category.subCategories != null && category.subCategories.size() > 0) {
                holder.itemsRecyclerView.setVisibility(View.VISIBLE);
                // A fresh SubCategoryView and nested adapter are made on each bind. Selection
                // survives because it lives on the Category objects and in selectedCategories,
                // which the nested adapter's callback fills.
                SubCategoryView categoryView = new SubCategoryView();
                categoryView.loadResources(holder, context, category, selectedCategories);
            } else {
                // Categories without subcategories hide the nested list
                holder.itemsRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // Chip rows restyle from the Category's stored flag without writing selectedCategories
            // or calling the listener, so a rebind after scrolling shows the state without
            // counting as a new choice.
            bindClickListeners(holder, position, categories.get(position));
            updateStyle(holder, position, category.isSelected());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View childView;
        // Any view type other than 1 gets the group layout, which matches the two values
        // getItemViewType returns.
        if (viewType == 1) {
            childView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_item, parent, false);
        } else {
            childView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_item_recylerview, parent, false);
        }
        return new ViewHolder(childView, viewType);
    }

    /**
     * Runs only from a tap. Selecting records the id as true in both maps; deselecting records
     * false in selectedCategories only. The listener then receives the id and state, which for a
     * nested adapter updates the parent's map.
     */
    private void updateSelection(ViewHolder holder, int position, boolean isSelected) {
        PersonalisationConfig personalisationConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.personalisationConfig;
        if (isSelected) {
            holder.categoryTextView.setSelected(true);
            checkedCategories.put(categories.get(position).categoryId, true);
            selectedCategories.put(categories.get(position).categoryId, true);
            holder.plusCheckBox.setChecked(true);
            // mutate() gives this row its own drawable state, so changing the stroke does not
            // alter other views that share the same background resource; the cast requires
            // categoryRL's background to be a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) holder.categoryRL.getBackground().mutate();
            // This check covers null for the config and backgroundColor; a null textColor here
            // would throw, unlike the fuller check in onBindViewHolder.
            if (personalisationConfig != null && personalisationConfig.backgroundColor != null && !personalisationConfig.backgroundColor.isEmpty()) {
                // Selected rows get a 4px stroke and unselected rows a 2px grey stroke.
                drawable.setStroke(4, Color.parseColor(personalisationConfig.backgroundColor));
            } else {
                drawable.setStroke(4, Color.parseColor("#00DBAE"));
            }
            holder.categoryRL.setBackground(drawable);
            // Change text color
            if (personalisationConfig != null && !personalisationConfig.textColor.isEmpty()) {
                holder.categoryTextView.setTextColor(Color.parseColor(personalisationConfig.textColor));
            } else {
                holder.categoryTextView.setTextColor(Color.parseColor("#00DBAE"));
            }
        } else {
            holder.categoryTextView.setSelected(false);
            selectedCategories.put(categories.get(position).categoryId, false);
            holder.plusCheckBox.setChecked(false);
            holder.categoryTextView.setTextColor(context.getResources().getColor(R.color.colorOnSurface));
            GradientDrawable drawable = (GradientDrawable) holder.categoryRL.getBackground().mutate();
            drawable.setStroke(2, Color.parseColor("#AAAAAA"));
            holder.categoryRL.setBackground(drawable);
        }

        if (subCategoryListener != null) {
            subCategoryListener.setSelectedSubCategory(categories.get(position).categoryId, isSelected);
        }
    }

    /**
     * Applies the selected or unselected look during a bind, using its own fallback colors when
     * the config sets none.
     */
    private void updateStyle(ViewHolder holder, int position, boolean isSelected) {
        PersonalisationConfig personalisationConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.personalisationConfig;
        if (isSelected) {
            holder.categoryTextView.setSelected(true);
            checkedCategories.put(categories.get(position).categoryId, true);
            holder.plusCheckBox.setChecked(true);
            GradientDrawable drawable = (GradientDrawable) holder.categoryRL.getBackground().mutate();
            if (personalisationConfig != null && personalisationConfig.backgroundColor != null && !personalisationConfig.backgroundColor.isEmpty()) {
                drawable.setStroke(4, Color.parseColor(personalisationConfig.backgroundColor));
            } else {
                drawable.setStroke(4, Color.parseColor("#00796B"));
            }
            holder.categoryRL.setBackground(drawable);
            // Change text color
            if (personalisationConfig != null && !personalisationConfig.textColor.isEmpty()) {
                holder.categoryTextView.setTextColor(Color.parseColor(personalisationConfig.textColor));
            } else {
                holder.categoryTextView.setTextColor(Color.parseColor("#00796B"));
            }
        } else {
            holder.categoryTextView.setSelected(false);
            holder.plusCheckBox.setChecked(false);
            holder.categoryTextView.setTextColor(context.getResources().getColor(R.color.colorOnSurface));
            GradientDrawable drawable = (GradientDrawable) holder.categoryRL.getBackground().mutate();
            drawable.setStroke(2, Color.parseColor("#AAAAAA"));
            holder.categoryRL.setBackground(drawable);
        }
    }

    /**
     * The checkbox and the whole row toggle the same Category. The CheckBox flips itself on click,
     * and updateSelection then sets it to the item's new flag so the box and the model agree.
     * Position and item are the ones captured at bind time, and each rebind replaces both
     * listeners.
     */
    private void bindClickListeners(ViewHolder holder, final int position, final Category item) {
        holder.plusCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setSelected(!item.isSelected());
                updateSelection(holder, position, item.isSelected());
            }
        });
        holder.categoryRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setSelected(!item.isSelected());
                updateSelection(holder, position, item.isSelected());
            }
        });
    }

    public interface SelectedSubCategoryInterface {
        void setSelectedSubCategory(String categoryId, boolean isSelected);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryTextView;
        public RecyclerView itemsRecyclerView;
        private CheckBox plusCheckBox;
        public LinearLayout categoryRL;

        /**
         * Only views present in the inflated layout are looked up: categoryRL for chips (type 1)
         * and itemsRecyclerView for groups (type 0), so the other field stays null and must not be
         * used for that type.
         */
        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                categoryRL = itemView.findViewById(R.id.categoryRL);
            }
            categoryTextView = itemView.findViewById(R.id.sectionName);
            plusCheckBox = itemView.findViewById(R.id.plusCB);
            if(viewType == 0) {
                itemsRecyclerView = itemView.findViewById(R.id.itemsRecyclerView);
            }
        }
    }
}
