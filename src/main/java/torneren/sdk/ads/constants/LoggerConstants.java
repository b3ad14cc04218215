package torneren.sdk.ads.constants;

import org.jetbrains.annotations.NotNull;

/**
 * This class contains constants which are utilized for logging.
 */
public final class LoggerConstants {
    @NotNull
    public static final LoggerConstants INSTANCE = new LoggerConstants();

    @NotNull
    public static final String TORNEREN_ADS_LOG = "torneren_ads_log";

    /**
     * The private constructor leaves INSTANCE as the only instance; the constants are static and
     * need none.
     */
    private LoggerConstants() {
    }
}
