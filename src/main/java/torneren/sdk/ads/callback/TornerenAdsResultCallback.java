package torneren.sdk.ads.callback;

import org.jetbrains.annotations.NotNull;

/** @suppress */
public interface TornerenAdsResultCallback {
    /**
     * This method is called when we get successful demand response from PreBid.
     * The demand is a json string which can be consumed with DFP.
     * @param demand - demand response json in string
     */
    void onDemandFetched(@NotNull String demand);
}
