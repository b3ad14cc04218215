package com.ralvotor.whitelabel.newsforme.models;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.FragmentListingUiInsideAdapter;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A category's posts on the news-for-me page ("category_detail" sections): the section listing
 * the home feed uses, fetched from the server for the section's category and drawn with its
 * section design. "View all" opens the category through the news-for-me screen.
 */
@EpoxyModelClass(layout = R.layout.feedfragmentview_for_adapter)
public abstract class FeedPostsEpoxyModel extends EpoxyModelWithHolder<FeedPostsEpoxyModel.Holder> {

    @EpoxyAttribute
    public Category category;

    @EpoxyAttribute
    public SectionConfig sectionConfig;

    /**
     * A section without a category, or whose category id is "-1" (no category left for it), stays
     * empty. A failure while loading is printed and dropped, so it can't break the list.
     */
    @Override
    public void bind(@NonNull Holder holder) {
        super.bind(holder);
        if (category == null || "-1".equals(category.categoryId)) {
            return;
        }
        try {
            final Activity activity = (Activity) holder.itemView.getContext();
            FragmentListingUiInsideAdapter listing = new FragmentListingUiInsideAdapter(activity) {
                @Override
                public void setOnViewAllClick(Category category) {
                    if (activity instanceof NewsForMeActivity) {
                        ((NewsForMeActivity) activity).onViewAllClick(category, false, 0);
                    }
                }
            };
            listing.loadResources(holder.itemView, category, sectionConfig, new HashMap<Integer, ArrayList<NewsStory>>(),
                    0, true, false, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the section's root view, in which the listing finds its own views.
     */
    static class Holder extends BaseEpoxyHolder {
        View itemView;

        @Override
        protected void bindView(View itemView) {
            super.bindView(itemView);
            this.itemView = itemView;
        }
    }
}
