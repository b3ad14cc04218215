package com.jwplayer.provider;

import androidx.annotation.NonNull;

/**
 * Normalizes URLs: protocol-relative URLs get the scheme of the last absolute http(s) URL seen.
 */
public final class UrlNormalizer {
    @NonNull
    private String baseScheme = "https:";

    /**
     * <p>
     * Normalizes the source URL</p>
     *
     * @param url the source URL
     * @return the URL with a scheme prepended if it started with "//", otherwise the URL unchanged
     */
    public final String normalizeUrl(final String url) {
        if (url == null) {
                return null;
        } else if (url.startsWith("//")) {
            return baseScheme + url;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            baseScheme = url.substring(0, url.indexOf("://") + 1);
        }

        return url;
    }
}
