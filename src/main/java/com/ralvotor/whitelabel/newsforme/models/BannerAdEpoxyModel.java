/*
 * Epoxy list item that shows a banner ad in the item_banner_ad layout. On bind it hands the
 * holder's adView container to the model's BannerAdWork, which loads the ad. The holder's adView
 * is filled by its matching _ViewBinding class.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.R;

@EpoxyModelClass(layout = R.layout.item_banner_ad)
public abstract class BannerAdEpoxyModel extends EpoxyModelWithHolder<BannerAdEpoxyModel.BannerAdHolder> {

    @EpoxyAttribute
    public BannerAdWork bannerAdWork;

    @Override
    public void bind(@NonNull BannerAdEpoxyModel.BannerAdHolder holder) {
        super.bind(holder);
        // With no BannerAdWork set, the row binds with an empty ad container.
        if (bannerAdWork !=  null)
            bannerAdWork.loadAds(holder.adView);
    }

    static class BannerAdHolder extends BaseEpoxyHolder {

        @BindView(R.id.adLayout)
        LinearLayout adView;

    }

}
