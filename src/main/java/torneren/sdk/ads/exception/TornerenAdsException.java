/*
 * Checked exception that carries only a message, which callers must supply non-null.
 */
package torneren.sdk.ads.exception;

import org.jetbrains.annotations.NotNull;

/**
 * Failure handed to TornerenAdsErrorCallback.onError.
 */
public class TornerenAdsException extends Exception {
    public TornerenAdsException(@NotNull String message) {
        super(message);
    }
}
