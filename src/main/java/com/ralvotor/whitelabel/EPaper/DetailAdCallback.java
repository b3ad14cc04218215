/*
 * Chains ad loading: whether the detail ad succeeds or fails, the activity goes on to request the
 * recent-clips ad.
 */
package com.ralvotor.whitelabel.EPaper;

import com.ralvotor.whitelabel.other.myads.AdCallback;

class DetailAdCallback implements AdCallback {
    final TitleDescriptionActivity activity;

    DetailAdCallback(TitleDescriptionActivity titleDescriptionActivity) {
        this.activity = titleDescriptionActivity;
    }

    @Override
    public void onSuccess() {
        activity.loadRecentClipsAd();
    }

    @Override
    public void onFailed(String code) {
        activity.loadRecentClipsAd();
    }
}
