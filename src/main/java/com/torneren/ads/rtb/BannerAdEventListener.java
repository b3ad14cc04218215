/*
 * Callbacks for an RTB ad's click, load failure and successful load.
 */
package com.torneren.ads.rtb;

public interface BannerAdEventListener {
    void onAdClicked();

    void onAdFailedToLoad(String descr);

    void onAdLoad(int price, Ad.Ext ext);
}
