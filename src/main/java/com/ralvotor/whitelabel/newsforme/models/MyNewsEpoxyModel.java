/*
 * Describes one feed row that shows a carousel of posts for a category. bind passes the model's
 * sectionConfig and category to the holder's carousel view, which
 * MyNewsEpoxyModel$MyNewsHolder_ViewBinding fills in.
 */
package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselMyFeedLayout;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

@EpoxyModelClass(layout = R.layout.section_carousal_layout_my_feed)
public abstract class MyNewsEpoxyModel extends EpoxyModelWithHolder<MyNewsEpoxyModel.MyNewsHolder> {

    @EpoxyAttribute public SectionConfig sectionConfig;

    @EpoxyAttribute public Category category;

    @Override
    public void bind(@NonNull MyNewsHolder holder) {
        super.bind(holder);
        try {
            // Without both attributes, loadPosts is not called. Any exception it throws is printed
            // and not rethrown, so bind still returns normally.
            if(sectionConfig!=null&&category!=null) {
                holder.carouselMyFeedLayout.loadPosts(sectionConfig, true, category, null, 0, true, true, true);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    static class MyNewsHolder extends BaseEpoxyHolder {
        @BindView(R.id.carousel)
        SectionCarouselMyFeedLayout carouselMyFeedLayout;
    }

}
