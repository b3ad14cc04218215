/*
 * Wires a feed section card to its banner behaviour. loadData stores the card and image views and
 * attaches a click handler that picks a destination from the category's designType. For
 * banner-type categories it also sizes the card and loads its image. The constructor's Context is
 * reused for every navigation, and the live TV and horoscope branches cast it to Activity.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.CustomCategoryBanner;
import com.ralvotor.whitelabel.entity.designConfigs.E_PaperCategory;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvCategory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

public class SectionBannerWork {

    private CardView cardView;
    private ImageView imageView;
    private Context context;
    private Category category;

    public SectionBannerWork() {
    }

    public SectionBannerWork(Context context, Category category) {
        this.context = context;
        this.category = category;
    }

    private void openEpaperModule() {
        Helper.openEpaperModule(context);

    }


    public void loadData(CardView cardView, ImageView imageView) {
        this.cardView = cardView;
        this.imageView = imageView;

        BannerCategory bannerCategory = null;

        // Only these three subclasses become a BannerCategory. For any other category
        // bannerCategory stays null, so the web-link branch does nothing and the sizing block
        // below is skipped.
        if (category instanceof E_PaperCategory || category instanceof CustomCategoryBanner || category instanceof LiveTvCategory)
            bannerCategory = ((BannerCategory) category);

        BannerCategory finalBannerCategory = bannerCategory;

        cardView.setOnClickListener(v -> {

            // designType is compared case-insensitively and the first match wins. A value that
            // matches no branch makes the click do nothing.
            if (category.designType.equalsIgnoreCase("epaper")) {
                openEpaperModule();
            } else if (category.designType.equalsIgnoreCase("livetv")) {
                // Needs context to be an Activity; a plain Context here throws ClassCastException.
                Helper.openLiveTv((Activity) context);
            } else if (category.designType.equalsIgnoreCase("notification_hub")) {
                context.startActivity(new Intent(context, NotificationHubActivity.class));
            } else if (category.designType.equalsIgnoreCase("horoscope_banner")) {
                ((Activity) context).startActivityForResult(new Intent(context, HoroscopeDetailsActivity.class), 103);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.bottom_up);
            } else if (category.designType.equalsIgnoreCase("popularPost")) {
                context.startActivity(new Intent(context, PopularNewsActivity.class));
            } else if (category.designType.equalsIgnoreCase("web_link_banner")) {
                if (finalBannerCategory != null) {
                    // YouTube links, and links with openNative 0, go to whatever app handles
                    // ACTION_VIEW for the URL. Any other link opens in WebViewActivity, with the
                    // URL passed as the "url" extra.
                    if (Helper.isYouTubeUrl(finalBannerCategory.tvUrl) || finalBannerCategory.openNative == 0) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(finalBannerCategory.tvUrl)));
                    } else {
                        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", ((BannerCategory) finalBannerCategory).tvUrl));
                    }
                }

            } else if (category.designType.equalsIgnoreCase("custom_cat")) {
                // CustomCategoryActivity opens only for a CustomCategoryBanner that holds a
                // non-null customCatObj. Such a banner without the object shows an error toast,
                // and any other category type does nothing.
                CustomCategoryBanner customCategoryBanner = null;
                final Category customCatObj;
                if (category instanceof CustomCategoryBanner)
                    customCategoryBanner = ((CustomCategoryBanner) category);
                if (customCategoryBanner != null) {
                    if ((customCatObj = customCategoryBanner.customCatObj) != null)
                        context.startActivity(new Intent(context, CustomCategoryActivity.class).
                                putExtra("custom_cat_object", customCatObj));
                    else {
                        try {
                            Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        if (bannerCategory != null) {
            int screenWidth = Helper.getScreenDisplay(context).widthPixels;

            // imageRatio is a "width,height" string and defaults to 16,9 when
            // Helper.isContainValue rejects it.
            String imgRatio = Helper.isContainValue(bannerCategory.imageRatio) ? bannerCategory.imageRatio : "16,9";
            String[] ratioArray = imgRatio.split(",");
            double referenceHeightPixels = Helper.pxFromDp(context, Float.parseFloat(ratioArray[1]));
            double referenceWidthPixels = Helper.pxFromDp(context, Float.parseFloat(ratioArray[0]));
            // The height spans the screen width minus the left and right margins at the ratio. For
            // example, 16,9 on a 1080 px screen with 16 px side margins gives (1080 - 32) * (9/16)
            // = 589.5.
            double measuredHeightPixels = (screenWidth - (bannerCategory.margin[0] + bannerCategory.margin[2])) * (referenceHeightPixels / referenceWidthPixels);

            RelativeLayout.LayoutParams cardViewLP = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            // margin is read as left, top, right, bottom, matching setMargins; indices 0 and 2 are
            // also the side margins subtracted above.
            cardViewLP.setMargins((int) bannerCategory.margin[0], (int) bannerCategory.margin[1],
                    (int) bannerCategory.margin[2], (int) bannerCategory.margin[3]);
            int minHeight = cardView.getMinimumHeight();
            // The measured height is truncated to an int and never set below the card's minimum
            // height, so 589.5 becomes 589.
            cardViewLP.height = measuredHeightPixels > minHeight ?
                    (int) measuredHeightPixels : minHeight;
            String image = bannerCategory.banner;
            // The banner is loaded only when a URL is present; otherwise the image view keeps what
            // it already shows.
            if (image != null && !TextUtils.isEmpty(image)) {
                Picasso.get().load(bannerCategory.banner).into(imageView);
            }
        }


    }


}
