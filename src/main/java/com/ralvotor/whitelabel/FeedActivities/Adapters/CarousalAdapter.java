/*
 * Backs a carousel of JSON items, showing each one as a native ad card, a fixed-size ad banner or
 * a tappable static image, chosen by the item's "type". Native cards ask the shared
 * UnifiedNativeAdManager for one ad on every bind and render the first ad returned. Banner cards
 * show a placeholder, then load a custom-size Google Ad Manager banner and drop the item if
 * loading fails. Static images load through Picasso and open an app section on tap. Sizes come
 * from a "width,height" string that defaults to "320,100". The context must be an Activity,
 * because several paths cast it.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.myads.AdCallback;
import com.ralvotor.whitelabel.other.myads.AdClass;
import com.ralvotor.whitelabel.other.utilities.AdPlaceholder;
import com.ralvotor.whitelabel.other.utilities.AppAdsType;
import com.ralvotor.whitelabel.other.utilities.UnifiedNativeAdManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class CarousalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this list with the caller's own reference, so a row removed after a
     * failed banner load also disappears from the caller's list.
     */
    private ArrayList<JSONObject> items = new ArrayList<>();
    private Context context;
    private CardConfig cardConfig;
    private int designType;
    /**
     * Overwritten by every native ad callback; only element 0 of the latest batch is rendered.
     */
    private ArrayList<NativeAd> nativeAds;
    /**
     * A single manager serves all native rows, so the ad unit set through isCarousalAd just before
     * a load is the one that load uses.
     */
    private UnifiedNativeAdManager adManager;

    public CarousalAdapter(Context context, int designType, CardConfig cardConfig, ArrayList<JSONObject> items) {
        this.context = context;
        this.cardConfig = cardConfig;
        this.designType = designType;
        this.items = items;
        adManager = new UnifiedNativeAdManager();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * "native" maps to 1 and "banner" to 2, ignoring case. Any other value, or a missing "type",
     * gives 3, the static image. For example "Banner" yields 2 and "" yields 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).optString("type", "").equalsIgnoreCase("native")) {
            return 1;
        } else if (items.get(position).optString("type", "").equalsIgnoreCase("banner")) {
            return 2;
        } else
            return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final JSONObject item = items.get(position);

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // The card is 200 px narrower than the screen; a 1080 px wide screen gives an 880 px
            // card.
            int screenWidth = Helper.getScreenDisplay(context).widthPixels;
            ViewGroup.LayoutParams layoutParams = viewHolder.cardView.getLayoutParams();
            layoutParams.width = screenWidth - 200;
            viewHolder.cardView.setLayoutParams(layoutParams);
            adManager.isCarousalAd(true, item.optString("adunit", ""));
            // Requests one ad each time the row is bound. The callback renders the first ad of the
            // returned queue into this holder's NativeAdView.
            adManager.loadNativeAds(context, 1, new UnifiedNativeAdManager.AppendAdsListner() {
                @Override
                public void addNativeAd(Queue<NativeAd> ads) {
                    nativeAds = new ArrayList<>(ads);
                    adManager.renderAd((Activity) context, (NativeAdView) ((ViewHolder) holder).nativeAdView, nativeAds.get(0), false, cardConfig, true);

                }
            }, false, false);

        } else if (holder instanceof CarousalAdapter.StaticBannerViewHolder) {

            // Element 1 is read below, so the value must contain a comma. Both parts are parsed as
            // floats.
            List<String> size = Arrays.asList(item.optString("size", "320,100").split(","));

            final CarousalAdapter.StaticBannerViewHolder viewHolder = (CarousalAdapter.StaticBannerViewHolder) holder;
            String imageUrl = item.optString("url", "");
            Picasso.get().load(imageUrl).placeholder(R.drawable.splash_text).into(viewHolder.imageView);
            ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.cardView.getLayoutParams();
            layoutParams.width = (int) Helper.pxFromDp(context, Float.parseFloat(size.get(0)));
            layoutParams.height = (int) Helper.pxFromDp(context, Float.parseFloat(size.get(1)));
            // Side margins of 30 are set on the card's own layout params, separately from the
            // image size.
            marginLayoutParams.setMarginStart(30);
            marginLayoutParams.setMarginEnd(30);
            viewHolder.imageView.setLayoutParams(layoutParams);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are dispatched on section_type, ignoring case; an unrecognised value
                    // does nothing.
                    String section_type = item.optString("section_type", "");
                    if (section_type.equalsIgnoreCase("epaper")) {
                        Helper.openEpaperModule(context);
                    } else if (section_type.equalsIgnoreCase("unread_articles")) {
                        Helper.openUnreadArticle((Activity) context);
                    } else if (section_type.equalsIgnoreCase("location_news")) {
                        Helper.openLocationNewsScreen((Activity) context, null);

                    } else if (section_type.equalsIgnoreCase("livetv")) {
                        Helper.openLiveTv((Activity) context);
                    } else if (section_type.equalsIgnoreCase("notification_hub")) {
                        context.startActivity(new Intent(context, NotificationHubActivity.class));
                    } else if (section_type.equalsIgnoreCase("web_link")) {
                        String link = item.optString("link", "");
                        int isNative = item.optInt("native", 1);
                        boolean isYoutubeLink = Helper.isYouTubeUrl(link);
                        // "native" defaults to 1, so a link without that key opens in
                        // WebViewActivity unless it is a YouTube URL. YouTube links and native = 0
                        // go to an external ACTION_VIEW handler.
                        if (isYoutubeLink || isNative == 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            context.startActivity(intent);
                        } else {
                            Intent grabInfoIntent = new Intent(context, WebViewActivity.class).putExtra("url", link);
                            context.startActivity(grabInfoIntent);
                        }
                    }
                }
            });
        } else {
            final CarousalAdapter.BannerViewHolder viewHolder = (CarousalAdapter.BannerViewHolder) holder;
            // Integer.parseInt is used for the AdSize, so a value such as "320.5" throws here,
            // although the float parsing further down would accept it.
            List<String> size = Arrays.asList(item.optString("size", "320,100").split(","));
            AdSize adSize = new AdSize(Integer.parseInt(size.get(0)), Integer.parseInt(size.get(1)));
            // Clears the ad left behind by a recycled holder before the placeholder is added.
            viewHolder.adContainer.removeAllViews();
            viewHolder.adContainer.addView(AdPlaceholder.INSTANCE.getAdPlaceholderImage(adSize, context));
            AdClass adClass = new AdClass(viewHolder.adContainer, (Activity) context, false, false);
            adClass.loadCustomSizeBanner(adSize, item.optString("adunit", ""), "", null, false, true, "location", viewHolder.adContainer, new AdCallback() {
                @Override
                public void onFailed(@Nullable String errorMessage) {
                    // Looks up the row's current position, removes the element from the list
                    // and then notifies the adapter.
                    int currentIndex = items.indexOf(item);
                    if (currentIndex >= 0) {
                        items.remove(currentIndex);
                        notifyItemRemoved(currentIndex);
                    }
                    WLLog.d("Stories", "after date adId: " + "fallback ");
                }

                @Override
                public void onSuccess() {

                }
            }, AppAdsType.GOOGLE_AD_MANAGER);

            int screenWidth = Helper.getScreenDisplay(context).widthPixels;
            ViewGroup.LayoutParams layoutParams = viewHolder.adContainer.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.cardView.getLayoutParams();
            layoutParams.width = (int) Helper.pxFromDp(context, Float.parseFloat(size.get(0)));
            layoutParams.height = (int) Helper.pxFromDp(context, Float.parseFloat(size.get(1)));
            marginLayoutParams.setMarginStart(30);
            marginLayoutParams.setMarginEnd(30);
            viewHolder.adContainer.setLayoutParams(layoutParams);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 picks a native ad layout by designType: 40, 39 and 41 each have their own
        // layout, and any other value uses the image-then-title card.
        if (viewType == 1) {
            // Inflate the custom layout
            View contactView;
            if (designType == 40) {
                contactView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ads_rightimage_banner_card, parent, false);
            } else if (designType == 39) {
                contactView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ads_banner_card, parent, false);
            } else if (designType == 41) {
                contactView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ads_title_then_image, parent, false);
            } else {
                contactView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ads_image_then_title_card_item, parent, false);
            }
            return new ViewHolder(contactView);
        } else if (viewType == 2) {
            // Inflate the custom layout
            View contactView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ads_banner_direct, parent, false);
            return new BannerViewHolder(contactView);
        } else {
            View contactView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ads_static_image, parent, false);
            return new StaticBannerViewHolder(contactView);
        }

    }

    /**
     * Holder for static image items; the image is sized per item and the card receives the
     * margins.
     */
    public static class StaticBannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CardView cardView;

        public StaticBannerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            cardView = (CardView) itemView.findViewById(R.id.cView);

        }
    }

    /**
     * Holder for banner items; adContainer receives first the placeholder and then the loaded
     * banner.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout adContainer;
        private CardView cardView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            adContainer = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            cardView = (CardView) itemView.findViewById(R.id.cView);

        }
    }

    /**
     * Registers each asset view with the NativeAdView when the holder is created, so a later
     * render can fill them and the ad SDK can attribute clicks to them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private NativeAdView nativeAdView;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(R.id.ad_view);
            cardView = itemView.findViewById(R.id.cvMain);
            nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.contentad_image));
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.contentad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.contentad_body));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.contentad_logo));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.contentad_advertiser));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.contentad_call_to_action));

        }
    }

}
