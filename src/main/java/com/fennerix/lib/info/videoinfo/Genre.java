package com.fennerix.lib.info.videoinfo;

/**
 * Content genre written in the content columns of a video ping.
 */
public enum Genre {

    NEWS_N_POLITICS("News & Politics");

    private String genre;

    Genre(String genre) {
        this.genre = genre;
    }

    public String getGenre() {
        return genre;
    }
}
