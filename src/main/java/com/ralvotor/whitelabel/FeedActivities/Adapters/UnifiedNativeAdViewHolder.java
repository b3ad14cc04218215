/*
 * Holds a native ad row and registers each asset view with the NativeAdView once, when the holder
 * is created: media, headline, body, icon, advertiser and call to action. This lets the ad SDK
 * know which view shows each asset. getAdView returns that NativeAdView so an ad can be bound to
 * it later.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralvotor.whitelabel.R;

public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
    private NativeAdView adView;

    public UnifiedNativeAdViewHolder(View view) {
        super(view);

        this.adView = (NativeAdView) view.findViewById(R.id.ad_view);
        adView.setMediaView((MediaView) adView.findViewById(R.id.contentad_image));

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
    }

    public NativeAdView getAdView() {
        return this.adView;
    }
}
