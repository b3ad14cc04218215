/*
 * Requests native ads through the Google Mobile Ads AdLoader on an IO thread, then binds each ad
 * into a NativeAdView card sized from a CardConfig. loadNativeAds chooses a NativeAdConfig by mode
 * and builds a loader whose loaded and failure listeners receive this manager and the caller's
 * AppendAdsListner. renderAd records useCardWidth and calls populateAdView. populateAdView fills
 * the text, icon, rating and separator views, derives layout metrics, and sizes the media view
 * from either the video aspect ratio or the first image's bitmap. The layout values live in
 * instance fields shared by all rendered cards, so each render overwrites them.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;

public class UnifiedNativeAdManager {

    /**
     * Media height in pixels, set by updateLayoutMetrics. adjustMediaLayout uses it when it cannot
     * use a height derived from the aspect ratio.
     */
    private double mediaHeight;
    /**
     * Media width for banner card types, set by updateLayoutMetrics. A value of 0 leaves the
     * view's width untouched.
     */
    private double bannerWidth;

    /**
     * Available width in pixels: the screen width, or the card width minus two margins when
     * useCardWidth is set.
     */
    private int contentWidth;
    /**
     * A value of 0 means not computed yet. Once it is non-zero it is never recomputed, so every
     * later card gets the first card's height.
     */
    private int cachedCardHeight = 0;
    /**
     * Set by each renderAd call. adjustMediaLayout reads it, possibly later from an image
     * callback.
     */
    private boolean useCardWidth;
    Queue<NativeAd> nativeAds = new LinkedList<>();
    AdLoader adLoader;
    /**
     * Carousel mode and its unit id, set together by isCarousalAd. They are only used on the
     * listing path of loadNativeAds.
     */
    private boolean isCarousalAd = false;
    private String carousalAdUnitId = "";

    public UnifiedNativeAdManager() {
        this.isCarousalAd = false;
    }

    /**
     * Returns the larger of the layout's minimum height and config.height truncated to int. For
     * example, a minimum of 200 and a config height of 180.7 give 200. If both are 0, nothing is
     * cached and the value is computed again on the next call.
     */
    private int computeCardHeight(FrameLayout adLayout, CardConfig config) {
        if (cachedCardHeight == 0) {
            int adLayoutHeight = 0;

            // View.getMinimumHeight only exists from API 16 onward, so older devices start from 0.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                adLayoutHeight = adLayout.getMinimumHeight();
            }

            int configHeight = (int) config.height;
            if (configHeight > adLayoutHeight) adLayoutHeight = configHeight;

            cachedCardHeight = adLayoutHeight;
        }
        return cachedCardHeight;
    }

    /**
     * imageRatio is read as "a,b" and converted from dp to pixels. Because both parts use the same
     * density, the density cancels in the ratios. With the default "45,15" and contentWidth 1080,
     * mediaHeight = 1080 * 15/45 = 360. A card height of 100 gives bannerWidth = 100 * 45/15 =
     * 300. A value without a comma or with a non-numeric part throws here.
     */
    private void updateLayoutMetrics(CardConfig config, Context context) {
        DisplayMetrics metrics = Helper.getScreenDisplay(context);
        int phoneHeight = metrics.heightPixels;
        contentWidth = metrics.widthPixels;

        if (useCardWidth) {
            // Subtracts the first and third margin entries from the configured card width.
            contentWidth = (int) (config.width - config.margin[0] - config.margin[2]);
        }

        String ratio = Helper.isContainValue(config.imageRatio) ? config.imageRatio : "45,15";
        String[] imgRatio = ratio.split(",");
        double mWidth = Helper.pxFromDp(context, Float.parseFloat(imgRatio[1]));
        double mHeight = Helper.pxFromDp(context, Float.parseFloat(imgRatio[0]));

        mediaHeight = contentWidth * (mWidth / mHeight);
        bannerWidth = config.height * (mHeight / mWidth);
    }

    /**
     * Only the first image is used. Glide loads it as a bitmap asynchronously, and the bitmap's
     * width and width/height ratio are passed to adjustMediaLayout when it arrives. That call uses
     * the layout fields as they stand at that moment. An empty list throws
     * IndexOutOfBoundsException, which is caught and printed.
     */
    private void loadImageAspect(MediaView mediaView, List<NativeAd.Image> imageList, Context context, CardConfig config) {
        try {

            NativeAd.Image image = imageList.get(0);
            Glide.with(context)
                    .asBitmap()
                    .load(image.getUri())
                    .placeholder(R.drawable.placeholder_default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            double imageHeight = resource.getHeight();
                            double imageWidth = resource.getWidth();
                            double aspectRatio = imageWidth / imageHeight;
                            adjustMediaLayout(imageWidth, aspectRatio, config, mediaView);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void populateAdView(NativeAd nativeAd, NativeAdView adView, Activity activity, boolean isVertical, CardConfig config) {
        MediaView mediaView = adView.findViewById(R.id.contentad_image);
        ImageView iconView = adView.findViewById(R.id.contentad_logo);
        TextView advertiserView = adView.findViewById(R.id.contentad_advertiser);
        TextView headlineView = adView.findViewById(R.id.contentad_headline);
        TextView bodyView = adView.findViewById(R.id.contentad_body);
        RatingBar starRateView = adView.findViewById(R.id.ad_stars);
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);

        RelativeLayout separatorLayout = adView.findViewById(R.id.separator_rl);
        LinearLayout separatorView = adView.findViewById(R.id.separator);

        adView.findViewById(R.id.rl).setBackgroundColor(Color.parseColor("#ffffff"));
        List<NativeAd.Image> images = nativeAd.getImages();

        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }

        // Title text is forced to black at the configured size. Gravity is applied only for
        // horizontal cards, while the body below gets gravity in both orientations.
        if (nativeAd.getHeadline() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getHeadlineView()).setTextColor(Color.parseColor("#000000"));
            ((TextView) adView.getHeadlineView()).setTextSize(config.titleFontSizeiPhone);

            if (!isVertical) {
                applyGravity((TextView) adView.getHeadlineView(), config.titleGravity);
            }
        }

        if (nativeAd.getBody() != null) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setTextColor(Color.parseColor("#000000"));
            ((TextView) adView.getBodyView()).setTextSize(config.excerptFontSizeiPhone);

            applyGravity((TextView) adView.getBodyView(), config.excerptGravity);
        }


        if (nativeAd.getCallToAction() != null) {
            ((TextView) adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } else
            ((TextView) adView.getCallToActionView()).setVisibility(View.GONE);

        // This must run before any media sizing, because adjustMediaLayout reads contentWidth,
        // mediaHeight and bannerWidth.
        updateLayoutMetrics(config, activity);

        // update layout for horizontal listing
        if (!isVertical) {
            adView.getAdvertiserView().setVisibility(View.GONE);

            if (config.cardTypeForiPhone.equalsIgnoreCase("banner")
                    || config.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")
                    || config.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {

                // Only banner-style card types get a fixed height. The cast requires the adView's
                // layout params to be FrameLayout.LayoutParams.
                int h = computeCardHeight(adView, config);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
                params.height = h;
                adView.setLayoutParams(params);
            }


        } else {
            if (nativeAd.getAdvertiser() != null) {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            } else adView.getAdvertiserView().setVisibility(View.GONE);

            if (nativeAd.getStarRating() != null) {
                adView.getStarRatingView().setVisibility(View.VISIBLE);
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            } else {
                adView.getStarRatingView().setVisibility(View.GONE);
            }
        }

        if (!isVertical) {
            // The separator is shown only for horizontal cards whose separator config exists and
            // has status set. Otherwise it is hidden.
            if (config.separatorConfig != null && config.separatorConfig.status && !isVertical) {
                separatorLayout.setVisibility(View.VISIBLE);
                separatorView.setBackgroundColor(Color.parseColor(config.separatorConfig.separatorColor));
            } else separatorLayout.setVisibility(View.GONE);
        }


        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Video ads are sized immediately from the media content's aspect ratio, with contentWidth
        // standing in as the image width. Image ads are sized later, from the loaded bitmap.
        if (vc != null && vc.hasVideoContent()) {
            float aspectRatio = nativeAd.getMediaContent().getAspectRatio();
            adjustMediaLayout(contentWidth, aspectRatio, config, adView.getMediaView());
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        } else if (images.size() > 0 && !activity.isDestroyed()) {
            loadImageAspect(adView.getMediaView(), images, activity, config);
        }

        if (!isVertical) {
            // When the separator is shown, its margins come from the separator config and its
            // height is fixed at 1dp converted to pixels.
            if (config.separatorConfig != null && config.separatorConfig.status && !isVertical) {
                separatorLayout.setVisibility(View.VISIBLE);
                separatorView.setBackgroundColor(Color.parseColor(config.separatorConfig.separatorColor));

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) separatorView.getLayoutParams();
                params.setMargins((int) config.separatorConfig.margin[0], (int) config.separatorConfig.margin[1], (int) config.separatorConfig.margin[2], (int) config.separatorConfig.margin[3]);
                params.height = (int) Helper.pxFromDp(activity, 1f);
                separatorView.setLayoutParams(params);
            }
        }

        // Links the ad to the view after all assets are filled in.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Accepts "l", "c" or "r" in either case. Any other value, or an empty one, leaves the view's
     * current gravity unchanged.
     */
    private void applyGravity(TextView textView, String gravity) {
        if (Helper.isContainValue(gravity)) {
            if (gravity.equalsIgnoreCase("l")) {
                textView.setGravity(Gravity.LEFT);
            } else if (gravity.equalsIgnoreCase("c")) {
                textView.setGravity(Gravity.CENTER);
            } else if (gravity.equalsIgnoreCase("r")) {
                textView.setGravity(Gravity.RIGHT);
            }
        }
    }

    /**
     * Banner types take bannerWidth and fill the parent's height. Other types compute height from
     * aspect ratio: with contentWidth 1080 and ratio 1.5, height is 720 and width fills the
     * parent. A ratio below 1 (including 0), such as a 600x800 bitmap at 0.75, gives width 600 and
     * height 600 * 0.75 = 450. When useCardWidth is set or the height came out 0, mediaHeight is
     * used instead.
     */
    private void adjustMediaLayout(double imageWidth, double aspectRatio, CardConfig config, MediaView mediaView) {
        if (config.cardTypeForiPhone.equalsIgnoreCase("banner") || config.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || config.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {

            if (bannerWidth != 0) {
                mediaView.getLayoutParams().width = (int) bannerWidth;
            }

            mediaView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        } else {
            double imageHeight = 0;

            if (aspectRatio != 0) imageHeight = (int) (contentWidth / aspectRatio);

            if (aspectRatio < 1) {
                imageHeight = imageWidth * 0.75;
                mediaView.getLayoutParams().width = (int) imageWidth;
            } else {
                mediaView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (imageHeight != 0 && !useCardWidth)
                mediaView.getLayoutParams().height = (int) imageHeight;
            else if (mediaHeight != 0) {
                mediaView.getLayoutParams().height = (int) mediaHeight;
            }
        }
        // Makes the new width and height take effect, including when this runs from the
        // asynchronous image callback.
        mediaView.requestLayout();
    }

    /**
     * The queue is only stored and exposed here. Nothing in this class adds to it.
     */
    public Queue<NativeAd> getmNativeAds() {
        return nativeAds;
    }

    public void setmNativeAds(Queue<NativeAd> mNativeAds) {
        this.nativeAds = mNativeAds;
    }

    public void isCarousalAd(boolean isCarousalAd, String carousalAdUnitId) {
        this.carousalAdUnitId = carousalAdUnitId;
        this.isCarousalAd = isCarousalAd;
    }

    /**
     * Callback handed to the loaded and failure listeners, which deliver a queue of ads to the
     * caller.
     */
    public interface AppendAdsListner {
        void addNativeAd(Queue<NativeAd> nativeAds);
    }


    /**
     * Reports false before the first loader is built. After that it reflects the loader from the
     * most recent loadNativeAds call.
     */
    public boolean isLoading() {
        return adLoader != null ? adLoader.isLoading() : false;
    }

    /**
     * Config priority is epaper, then brief, then carousel (when an id is set), then the feed
     * listing config. If no config is found, nothing is requested. Only the application context
     * reaches the background callable, the loader and the listeners. Errors thrown inside the
     * callable are printed by the subscriber.
     */
    public void loadNativeAds(Context context, int numOfCardsPerAd, AppendAdsListner adsListner, boolean isBrief, boolean isEpaper) {


        try {
            Context mContext = context.getApplicationContext();
            Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {

                    String adUnitId = "";
                    NativeAdConfig nativeAdConfig = null;
                    if (isEpaper) {
                        if (AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig != null)
                            nativeAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig;
                    } else if (isBrief) {
                        if (AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.briefNativeAdConfig != null)
                            nativeAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.briefNativeAdConfig;
                    } else {
                        if (isCarousalAd && !TextUtils.isEmpty(carousalAdUnitId)) {
                            nativeAdConfig = new NativeAdConfig(carousalAdUnitId);
                        } else if (AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.listingNativeAdConfig != null)
                            nativeAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.listingNativeAdConfig;
                    }

                    if (nativeAdConfig != null && mContext != null) {
                        AdLoader.Builder builder;
                        adUnitId = nativeAdConfig.getNativeAdUnitID();
                        WLLog.d("loadNativeAds", "ad unit: " + adUnitId);
                        WLLog.d("loadNativeAds", "ad mob: " + nativeAdConfig.getNativeAdsEnabled());
                        builder = new AdLoader.Builder(mContext, adUnitId);
                        builder.forNativeAd(new UnifiedNativeAdLoadedListener(UnifiedNativeAdManager.this, mContext, adUnitId, adsListner))
                                .withAdListener(new UnifiedNativeAdFailureListener(UnifiedNativeAdManager.this, adsListner, mContext, adUnitId));


                        VideoOptions videoOptions = new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build();

                        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions)
                                .build();

                        // The muted-video options are applied to the builder before build(), so
                        // they reach adLoader.
                        adLoader = builder.withNativeAdOptions(adOptions).build();


                        // An ad type of "ad_manager" (any case) sends an AdManagerAdRequest, and
                        // anything else sends a plain AdRequest. numOfCardsPerAd is passed as the
                        // maximum number of ads to load.
                        if (!TextUtils.isEmpty(nativeAdConfig.getAdType()) && nativeAdConfig.getAdType().equalsIgnoreCase("ad_manager"))
                            adLoader.loadAds(new AdManagerAdRequest.Builder().build(), numOfCardsPerAd);
                        else
                            adLoader.loadAds(new AdRequest.Builder().build(), numOfCardsPerAd);

                    }


                    return true;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {

                    }, throwable -> throwable.printStackTrace());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void renderAd(Activity activity, NativeAdView adView,
                         NativeAd nativeAd,
                         boolean isVertical,
                         CardConfig config, boolean useCardWidth) {
        // Must be set before populating, because adjustMediaLayout reads it, possibly later from
        // the image callback.
        this.useCardWidth = useCardWidth;
        populateAdView(nativeAd, adView, activity, isVertical, config);
    }

}
