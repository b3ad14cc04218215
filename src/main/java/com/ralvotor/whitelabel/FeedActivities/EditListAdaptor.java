/*
 * Binds a two-level category picker in an expandable list: each group is a top-level category from
 * groupItem, and its children are that category's subCategories. Checkbox states are derived by
 * matching categoryId against selectedCategories, case-insensitively. A group with no
 * subcategories shows its own checkbox. A group with subcategories shows an expand caret instead.
 * Child rows are inflated fresh on each bind, while group rows reuse convertView and so reset
 * every visible property they set.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EditListAdaptor extends BaseExpandableListAdapter {

    /**
     * Top-level categories in display order, one group each; a group's child count and child rows
     * both read its subCategories list.
     */
    public ArrayList<Category> groupItem;
    /**
     * Categories shown as checked. They are compared only by categoryId, so they need not be the
     * same objects as those in groupItem.
     */
    ArrayList<Category> selectedCategories;
    Context context;

    public EditListAdaptor(Context context, ArrayList<Category> items, ArrayList<Category> selectedCats) {
        this.groupItem = items;
        this.selectedCategories = selectedCats;
        this.context = context;
    }

    /**
     * Linear scan that returns the first index whose categoryId equals the given one ignoring
     * case, or -1. An empty selection always gives -1, and the given category's categoryId must be
     * non-null.
     */
    private int indexOfCategory(Category category) {
        for (int i = 0; i < selectedCategories.size(); i++) {
            if (category.categoryId.equalsIgnoreCase(selectedCategories.get(i).categoryId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return 0L;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The row's data is looked up through the parent group, so childPosition must be within
        // that group's subCategories.
        Category category = groupItem.get(groupPosition).subCategories.get(childPosition);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is ignored, so nothing from a
        // recycled row carries over. Passing parent with attachToRoot false lets the layout's root
        // params apply.
        convertView = inflater.inflate(R.layout.edit_child_list_item, parent,false);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_childcontent);
        ImageView imageView = convertView.findViewById(R.id.childContentImage);
        CheckBox checkBox = convertView.findViewById(R.id.catergoryCheck);

        tv.setText(category.Name);
        // An empty icon URL hides the image. Otherwise Picasso shows the placeholder while loading
        // and the same drawable if the load fails. The icon must be non-null for this check.
        if (category.icon.equalsIgnoreCase("")) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(category.icon).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(imageView);
        }

        // The checkbox only mirrors the selection. This adapter sets no listener on it, so
        // toggling it here does not change selectedCategories.
        if (indexOfCategory(category) != -1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return groupItem.get(groupPosition).subCategories.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groupItem.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Category category = groupItem.get(groupPosition);

        TextView tv = null;
        ImageView iconImageView;
        ImageView categoryIcon = null;
        CheckBox checkBox = null;
        // Both branches look up the same four views. The only difference is that a new group view
        // is inflated with a null parent when none can be reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.edit_group_list_item, null);
            tv = (TextView) convertView.findViewById(R.id.tv_groupcontent);
            iconImageView = convertView.findViewById(R.id.iconExpandCollapse);
            categoryIcon = convertView.findViewById(R.id.categoryIcon);
            checkBox = convertView.findViewById(R.id.groupCatergoryCheck);
        } else {
            tv = (TextView) convertView.findViewById(R.id.tv_groupcontent);
            iconImageView = convertView.findViewById(R.id.iconExpandCollapse);
            categoryIcon = convertView.findViewById(R.id.categoryIcon);
            checkBox = convertView.findViewById(R.id.groupCatergoryCheck);
        }
        tv.setText(category.Name);
        System.out.println("icon" + category.icon);
        // Same icon rule as the child rows. Because this view may be recycled, visibility is set
        // in both branches.
        if (category.icon.equalsIgnoreCase("")) {
            categoryIcon.setVisibility(View.GONE);
        } else {
            categoryIcon.setVisibility(View.VISIBLE);
            Picasso.get().load(category.icon).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(categoryIcon);

        }
        // Only group 0 gets its checkbox disabled, and only when the home screen is editable.
        // Every other bind enables it, so a recycled view that was group 0 does not keep a
        // disabled checkbox.
        checkBox.setEnabled(true);
        if (groupPosition == 0) {
            if (AppConfiguration.getInstance().design.isHomeScreenEditable) {
                checkBox.setEnabled(false);
            }
        }
        // A group with no subcategories is a leaf that carries its own checkbox, and INVISIBLE
        // keeps the caret's space in the layout. A group with subcategories hides the checkbox and
        // shows a caret.
        int count = getChildrenCount(groupPosition);
        if (count == 0) {
            checkBox.setVisibility(View.VISIBLE);
            iconImageView.setVisibility(View.INVISIBLE);
            if (indexOfCategory(category) != -1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            iconImageView.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            // The list passes the group's expanded state in this argument, so an expanded group
            // gets a down caret and a collapsed one a right caret.
            if (isLastChild) {
                iconImageView.setImageDrawable(new IconDrawable(context, Iconify.IconValue.fa_caret_down).color(Color.BLACK).actionBarSize());
            } else {
                iconImageView.setImageDrawable(new IconDrawable(context, Iconify.IconValue.fa_caret_right).color(Color.BLACK).actionBarSize());
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // All ids are reported as 0, so ids are declared unstable.
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }
}
