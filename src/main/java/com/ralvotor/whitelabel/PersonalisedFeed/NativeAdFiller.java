/*
 * Adapts MainAdapter's native-ad callback to UserFeedFragment: each fillAd call asks the stored
 * fragment to load native ads using the stored activity.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.app.Activity;

import com.ralvotor.whitelabel.mvp.MainAdapter;

class NativeAdFiller implements MainAdapter.FillNativeAdInHome{

    final UserFeedFragment fragment;
    final Activity activity;

    NativeAdFiller(UserFeedFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void fillAd() {
        fragment.loadNativeAds(activity);
    }
}
