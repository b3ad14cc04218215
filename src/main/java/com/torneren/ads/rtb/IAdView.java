package com.torneren.ads.rtb;

/**
 * An ad view that follows its activity's pause and resume.
 */
public interface IAdView {
    void onPause();

    void onResume();
}
