// Stand-in for the InMobi SDK 9.x class of the same name (no registry serves 9.x; 7.2.7 has another API).
package com.inmobi.ads;

public class AdMetaInfo {
    private final double bid;

    public AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}
