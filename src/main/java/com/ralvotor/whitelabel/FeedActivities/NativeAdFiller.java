/*
 * Adapts MainAdapter's native-ad callback to FragmentListingUI, as PersonalisedFeed's NativeAdFiller
 * does for UserFeedFragment: each fillAd call asks the stored fragment to load native ads again using
 * the stored activity.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;

import com.ralvotor.whitelabel.mvp.MainAdapter;

class NativeAdFiller implements MainAdapter.FillNativeAdInHome {

    final FragmentListingUI fragment;
    final Activity activity;

    NativeAdFiller(FragmentListingUI fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void fillAd() {
        fragment.initNativeAdLoader(activity);
    }
}
