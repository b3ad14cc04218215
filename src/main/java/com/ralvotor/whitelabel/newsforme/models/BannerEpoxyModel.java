/*
 * Epoxy list item for a section banner in the item_banner layout. On bind it passes the holder's
 * card and image views to the model's SectionBannerWork, which fills them with the banner. The
 * holder fields are filled by the matching _ViewBinding class.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.SectionBannerWork;

@EpoxyModelClass(layout = R.layout.item_banner)
public abstract class BannerEpoxyModel extends EpoxyModelWithHolder<BannerEpoxyModel.BannerHolder> {

    @EpoxyAttribute
    public SectionBannerWork sectionBannerWork;

    @EpoxyAttribute
    public Category category;

    @Override
    public void bind(@NonNull BannerHolder holder) {
        // Any exception from loadData is caught and printed, so a failing banner leaves the row
        // unfilled instead of breaking the bind.
        try {
            // With no SectionBannerWork set, the card and image are left as the layout defines
            // them.
            if(sectionBannerWork !=  null)
                sectionBannerWork.loadData(holder.cardLayout, holder.imageView);
        }catch (Exception exp){
            exp.printStackTrace();
        }

    }

    /**
     * The holder's two views come from R.id.cardLayout and R.id.featuredCellImageView; both must
     * be present in item_banner.
     */
    static class BannerHolder extends BaseEpoxyHolder {
        @BindView(R.id.cardLayout)
        CardView cardLayout;

        @BindView(R.id.featuredCellImageView)
        ImageView imageView;

    }

}
