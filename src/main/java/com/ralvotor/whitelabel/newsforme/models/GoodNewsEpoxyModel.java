package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.FeedActivities.SectionZoomInCarousalPostLayout;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

/**
 * The good-news carousel of the news-for-me page: the zoom-in story carousel filled with the good
 * news posts (fetch type 43), the stories the user marked as bad news left out.
 */
@EpoxyModelClass(layout = R.layout.section_zoom_in_carousal)
public abstract class GoodNewsEpoxyModel extends EpoxyModelWithHolder<GoodNewsEpoxyModel.Holder> {

    @EpoxyAttribute
    public Category category;

    @EpoxyAttribute
    public SectionConfig sectionConfig;

    /**
     * Loads from the server on every bind; without a category nothing is loaded. A failure while
     * loading is printed and dropped, so it can't break the list.
     */
    @Override
    public void bind(@NonNull Holder holder) {
        super.bind(holder);
        try {
            if (category != null) {
                holder.zoomInCarousal.loadPosts(true, category, null, 0, true, true, sectionConfig, 43);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The carousel field is filled by the view binding from R.id.zoomInCarousal.
     */
    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.zoomInCarousal)
        SectionZoomInCarousalPostLayout zoomInCarousal;
    }
}
