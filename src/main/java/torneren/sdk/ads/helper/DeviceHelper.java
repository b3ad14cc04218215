package torneren.sdk.ads.helper;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Device and app facts used by the SDK.
 */
public final class DeviceHelper {
    private DeviceHelper() {
    }

    @NotNull
    public static String getPackageName(@NotNull Context context) {
        return context.getPackageName();
    }
}
