/*
 * Fills a brief page with an advertisement: either a static banner image from the app's ad
 * configuration or a native ad from UnifiedNativeAdManager. onCreateView inflates the layout once
 * and reuses it on later calls, binds the native ad's asset views, and shows a spinner until
 * content is ready. In native mode it asks the manager for one ad only when the manager is neither
 * loading nor holding ads. renderAd draws the next ad once the fragment's own queue has one. A
 * page view is sent to analytics when the layout is built.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UnifiedNativeAdManager;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public class NativeAdFragment extends Fragment {


    public NewsStory story;
    /**
     * Ads waiting to be drawn. The load callback replaces it with the manager's queue, and
     * renderAd takes one ad from it per call.
     */
    Queue<NativeAd> nativeAds = new LinkedList<>();
    /**
     * Kept across onCreateView calls so the view and its ad are built only once per fragment
     * instance.
     */
    View rootView;
    private Activity activity;
    private UnifiedNativeAdManager adManager;

    /**
     * Neither argument is stored; it returns a new fragment with no arguments bundle.
     */
    public static NativeAdFragment newInstance(int id, NativeAdConfig nativeAdConfig) {
        NativeAdFragment myFragment = new NativeAdFragment();
        return  myFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // A new manager is created on every onCreateView call, including calls that only return
        // the kept rootView.
        adManager=new UnifiedNativeAdManager();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ads_brief, container, false);
            // initialize view


            activity = getActivity();

            NativeAdView adView =
                    (NativeAdView) rootView.findViewById(R.id.ad_view);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.ivImage);
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            ConstraintLayout rl=rootView.findViewById(R.id.rl);


            // Registering these children lets NativeAdView map the ad's media, headline, body,
            // icon, advertiser, rating and call-to-action assets onto them.
            adView.setMediaView((MediaView) adView.findViewById(R.id.contentad_image));
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));

            adView.setIconView(adView.findViewById(R.id.contentad_logo));
            adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

            // The ad container stays invisible with a spinner until there is an ad to show.
            rl.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            try {
                    AppAdsConfig adsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;


                    // A "static" type shows the configured banner image instead of a native ad and
                    // hides the spinner at once.
                    if (adsConfig.feedsAdsConfig.briefNativeAdConfig.getType().equalsIgnoreCase("static")) {
                        imageView.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        rl.setVisibility(View.VISIBLE);

                        Picasso.get().load(adsConfig.feedsAdsConfig.briefNativeAdConfig.getBannerUrl()).into(imageView);
                        String link = adsConfig.feedsAdsConfig.briefNativeAdConfig.getOpenLink();

                        // Only a non-empty link makes the banner clickable.
                        if (!TextUtils.isEmpty(link)) {
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url = link;
                                    Uri intentUri = Uri.parse(url);
                                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                                    boolean isIntentSafe = false;
                                    // Verify it resolves
                                    if (!TextUtils.isEmpty(adsConfig.feedsAdsConfig.briefNativeAdConfig.getOpenAppPackage())){
                                        mapIntent.setPackage(adsConfig.feedsAdsConfig.briefNativeAdConfig.getOpenAppPackage());
                                        isIntentSafe = Helper.isIntentAvailable(activity, mapIntent);
                                    }


                                    // Attempt to start an activity that can handle the Intent
                                    if (isIntentSafe) {
                                        startActivity(mapIntent);
                                    } else {
                                        Intent i = new Intent(getActivity(), WebViewActivity.class);

                                        i.putExtra("url", url);
                                        startActivity(i);
                                    }

                                }
                            });
                        }

                    } else {
                        imageView.setVisibility(View.GONE);
                        adView.setVisibility(View.VISIBLE);


                        //Native Ad
                        if (adManager.isLoading() ||
                                (adManager.getmNativeAds() != null && adManager.getmNativeAds().size() >= 1)) {
                            // wait for new loaded ad and then show it

                        } else {
                            // start fetch for ad as its last ad in cache
                            adManager.loadNativeAds(activity, 1, new UnifiedNativeAdManager.AppendAdsListner() {
                                @Override
                                public void addNativeAd(Queue<NativeAd> NativeAdList) {

                                    // The listener's queue replaces the fragment's own, and the
                                    // first ad is drawn right away.
                                    nativeAds = NativeAdList;
                                    renderAd(adView,progressBar,rl);
                                }

                            }, true,false);
                        }

                        // Also called straight away; it draws nothing while the fragment's queue
                        // is still empty.
                        renderAd(adView,progressBar,rl);

                    }
             }
                catch (Exception e){e.printStackTrace();}


            // Analytics errors are caught so they cannot stop the view from being returned.
            try {
                AnalyticsHelper.getInstance(activity).trackPageView("Brief Native Ad ", activity);
            }catch (Exception e){e.printStackTrace();}

        }
        else
        {
            // A repeated call only logs and returns the view built earlier.
            System.out.println("called NONO NO CreateView");
        }

        return rootView;
    }

    /**
     * Does nothing when the queue is null or empty. Otherwise it hides the spinner, shows the
     * container and hands the polled ad, now removed from the queue, to the manager with a fixed
     * card style.
     */
    private void renderAd(NativeAdView adView,ProgressBar progressBar,ConstraintLayout rl){
        if (nativeAds != null && !(nativeAds.isEmpty())) {
                // take the next ad from the queue and fill the view with it
                progressBar.setVisibility(View.GONE);
                CardConfig cardConfig=createCardConfig();
                rl.setVisibility(View.VISIBLE);
                adManager.renderAd(activity,adView,nativeAds.poll(),true, cardConfig,false);


             }

    }

    @NotNull
    private CardConfig createCardConfig() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        CardConfig cardConfig= new CardConfig();
        cardConfig.cardBgColor="#ffffff";
        cardConfig.titleFontColor="#000000";
        cardConfig.height=metrics.heightPixels;
        cardConfig.isExcerptEnable=true;
        cardConfig.isDateLabelEnable=true;
        cardConfig.excerptFontColor="#000000";
        cardConfig.margin[0]=10;
        cardConfig.margin[2]=10;
        cardConfig.excerptFontSizeiPhone=13;
        cardConfig.titleFontSizeiPhone=18;
        cardConfig.bylineFontSizeiPhone=12;
        cardConfig.cardTypeForiPhone = "imageThenTitle";
        return cardConfig;
    }

}
