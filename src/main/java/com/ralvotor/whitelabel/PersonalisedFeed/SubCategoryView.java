/*
 * Fills a group row's nested RecyclerView with the group's subcategories marked for My Feed, using
 * a second CategoryAdapter in chip mode whose selection callback writes into the map the parent
 * passes in.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.Category;

import java.util.ArrayList;
import java.util.HashMap;

public class SubCategoryView {
    public SubCategoryView(){}

    /**
     * Requires a group-type holder, whose itemsRecyclerView is set, and a non-null subcategory
     * list; onBindViewHolder calls it only when that list is non-empty.
     */
    public void loadResources(CategoryAdapter.ViewHolder objholder, Context context, Category category, HashMap<String, Boolean> checkedCategories) {
        RecyclerView itemsRecyclerView = objholder.itemsRecyclerView;
        // One span in a vertical grid gives a single column, and auto-measure with
        // setHasFixedSize(false) lets the nested list take its content's height.
        RecyclerView.LayoutManager twoColumnManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        twoColumnManager.setAutoMeasureEnabled(true);

        itemsRecyclerView.setHasFixedSize(false);
        itemsRecyclerView.setLayoutManager(twoColumnManager);
        ArrayList<Category> subCategories = category.subCategories;
        ArrayList<Category> myFeedCategories = new ArrayList<>();
        for(int itr = 0; itr < subCategories.size(); itr++) {
            if(subCategories.get(itr).isMyFeed()) {
                myFeedCategories.add(subCategories.get(itr));
            }
        }
        CategoryAdapter objAdapter = new CategoryAdapter(context, myFeedCategories, new CategoryAdapter.SelectedSubCategoryInterface() {
            @Override
            public void setSelectedSubCategory(String categoryId, boolean isSelected) {
                checkedCategories.put(categoryId, isSelected);
            }
        }, 1);
        itemsRecyclerView.setAdapter(objAdapter);
    }
}
