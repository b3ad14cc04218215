/*
 * Checks ImaConfigConverter.convert, which swaps a public IMA VMAP advertising config for the
 * core's CoreImaVmapAdvertisingConfig with the same tag and the same playlist instance, and
 * returns a config that has no ads unchanged. It also checks AdPositionResolver, which maps an ad
 * break's offset text to PRE, POST, MID or UNKNOWN.
 */
package com.longtailvideo.jwplayer.ima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jwplayer.api.core.ads.ima.CoreImaVmapAdvertisingConfig;
import com.jwplayer.ima.AdPositionResolver;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.ima.ImaVmapAdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.ads.AdPosition;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/** The ad config a screen sets up, as the core reads it, and where each ad break plays. */
public class AdConfigTest {
    /**
     * The tag is only compared as a string and is never fetched.
     */
    private static final String TAG = "http://127.0.0.1/ads/vmap.xml?unit=live";

    @Test
    public void vmapConfigIsHandedToTheCoreWithItsTag() {
        List<PlaylistItem> playlist = Collections.singletonList(new PlaylistItem.Builder().file("http://127.0.0.1/live.m3u8").build());
        PlayerConfig config = new PlayerConfig.Builder().playlist(playlist)
                .advertisingConfig(new ImaVmapAdvertisingConfig.Builder().tag(TAG).build()).build();

        PlayerConfig converted = ImaConfigConverter.convert(config);

        assertTrue(converted.getAdvertisingConfig() instanceof CoreImaVmapAdvertisingConfig);
        assertEquals(TAG, ((CoreImaVmapAdvertisingConfig) converted.getAdvertisingConfig()).tag);
        // assertSame requires the very same list object to be carried over, not a copy.
        assertSame(playlist, converted.getPlaylist());
        PlayerConfig withoutAds = new PlayerConfig.Builder().playlist(playlist).build();
        // Without an advertising config, convert hands back the same config object.
        assertSame(withoutAds, ImaConfigConverter.convert(withoutAds));
    }

    @Test
    public void offsetPlacesTheBreak() {
        assertEquals(AdPosition.PRE, AdPositionResolver.resolvePosition(new AdBreak.Builder().tag(TAG).offset("pre").build()));
        assertEquals(AdPosition.POST, AdPositionResolver.resolvePosition(new AdBreak.Builder().tag(TAG).offset("post").build()));
        // A timecode offset places the break in the middle of the content.
        assertEquals(AdPosition.MID, AdPositionResolver.resolvePosition(new AdBreak.Builder().tag(TAG).offset("00:00:30").build()));
        // An empty offset and an offset that was never set both resolve to UNKNOWN.
        assertEquals(AdPosition.UNKNOWN, AdPositionResolver.resolvePosition(new AdBreak.Builder().tag(TAG).offset("").build()));
        assertEquals(AdPosition.UNKNOWN, AdPositionResolver.resolvePosition(new AdBreak.Builder().tag(TAG).build()));
    }
}
