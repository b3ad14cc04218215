/*
 * Rewrites a player config whose advertising config is a public IMA or IMA VMAP config into the
 * equivalent core config, copying the schedule or tag and converting the IMA SDK settings. Any
 * other advertising config, including none, leaves the player config returned unchanged.
 */
package com.longtailvideo.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.api.core.ads.ima.CoreImaAdvertisingConfig;
import com.jwplayer.api.core.ads.ima.CoreImaSdkSettings;
import com.jwplayer.api.core.ads.ima.CoreImaVmapAdvertisingConfig;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.ima.ImaAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.ima.ImaVmapAdvertisingConfig;

public final class ImaConfigConverter {

    public static PlayerConfig convert(PlayerConfig playerConfig) {
        // The IMA check comes first; a config matching neither type falls through untouched.
        if (playerConfig.getAdvertisingConfig() instanceof ImaAdvertisingConfig) {
            ImaAdvertisingConfig imaAdvertisingConfig = (ImaAdvertisingConfig) playerConfig.getAdvertisingConfig();

            CoreImaAdvertisingConfig.Builder builder = new CoreImaAdvertisingConfig.Builder();
            builder.schedule = imaAdvertisingConfig.getSchedule();
            CoreImaAdvertisingConfig adConfig = builder.imaSdkSettings(toCoreSettings(imaAdvertisingConfig.getImaSdkSettings())).build();

            // A new player config is built from the old one, changing only its advertising config.
            playerConfig = new PlayerConfig.Builder(playerConfig).advertisingConfig(adConfig).build();
        } else if (playerConfig.getAdvertisingConfig() instanceof ImaVmapAdvertisingConfig) {
            ImaVmapAdvertisingConfig imaVmapAdvertisingConfig = (ImaVmapAdvertisingConfig) playerConfig.getAdvertisingConfig();

            CoreImaVmapAdvertisingConfig.Builder builder = new CoreImaVmapAdvertisingConfig.Builder();
            builder.tag = imaVmapAdvertisingConfig.getTag();
            CoreImaVmapAdvertisingConfig adConfig = builder.imaSdkSettings(toCoreSettings(imaVmapAdvertisingConfig.getImaSdkSettings())).build();

            playerConfig = new PlayerConfig.Builder(playerConfig).advertisingConfig(adConfig).build();

        }

        return playerConfig;
    }

    private static CoreImaSdkSettings toCoreSettings(ImaSdkSettings settings) {
        // Missing SDK settings stay null in the core config rather than being filled with
        // defaults.
        if (settings == null) {
            return null;
        }

        // Field-for-field copy of the eight settings in the order the core constructor takes them.
        return new CoreImaSdkSettings(
                settings.getPpid(),
                settings.getMaxRedirects(),
                settings.getLanguage(),
                settings.doesRestrictToCustomPlayer(),
                settings.getPlayerType(),
                settings.getPlayerVersion(),
                settings.getAutoPlayAdBreaks(),
                settings.isDebugMode()
        );
    }
}
