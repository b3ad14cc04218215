/*
 * Epoxy model for the top ad row: each bind hands the holder's adLayout view to the TopAdWork
 * attribute, which loads the banner into it.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.R;

@EpoxyModelClass(layout = R.layout.item_top_ad_view)
public abstract class TopAdsEpoxyModel extends EpoxyModelWithHolder<TopAdsEpoxyModel.TopAdsHolder> {

    @EpoxyAttribute
    public TopAdWork topAdWork;

    @Override
    public void bind(@NonNull TopAdsHolder holder) {
        super.bind(holder);

        // With no TopAdWork the row binds empty; each bind with one set calls loadAds again.
        if (topAdWork != null) {
            topAdWork.loadAds(holder.adView);
        }

    }

    static class TopAdsHolder extends BaseEpoxyHolder {

        @BindView(R.id.adLayout)
        LinearLayout adView;
    }
}
