package torneren.sdk.ads.constants;

import org.jetbrains.annotations.NotNull;

/**
 * This class contains constants which are used in SDK.
 */
public final class SdkConstants {
    @NotNull
    public static final SdkConstants INSTANCE = new SdkConstants();

    /**
     * Full URL including the OpenRTB 2 auction path, not just a host.
     */
    @NotNull
    public static final String HOST_URL = "https://pb.adserver.example/openrtb2/auction";

    @NotNull
    public static final String PREBID_SERVER_ACCOUNT_ID = "YOUR_PREBID_ACCOUNT_ID";
    /**
     * The private constructor keeps INSTANCE as the sole instance.
     */
    private SdkConstants() {
    }
}
