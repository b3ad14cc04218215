package com.jwplayer.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Scheme-relative media URLs take the scheme of the last full URL seen, https before any. */
public class UrlNormalizerTest {
    @Test
    public void schemeRelativeUrlsTakeTheLastSchemeSeen() {
        UrlNormalizer normalizer = new UrlNormalizer();
        assertEquals("https://cdn.example/a.mp4", normalizer.normalizeUrl("//cdn.example/a.mp4"));
        assertEquals("http://host.example/b.m3u8", normalizer.normalizeUrl("http://host.example/b.m3u8"));
        assertEquals("http://cdn.example/c.vtt", normalizer.normalizeUrl("//cdn.example/c.vtt"));
        assertEquals("file.mp4", normalizer.normalizeUrl("file.mp4"));
        assertNull(normalizer.normalizeUrl(null));
    }
}
