// Stand-in for Prebid Mobile (org.prebid.mobile.Signals), which no registry serves.
package org.prebid.mobile;

public class Signals {
    public static class Api {
        private final int value;

        public Api(int value) {
            this.value = value;
        }
    }
}
