package com.torneren.ads.mediation.common;

/**
 * Plain holder for cache size and thread counts. No values are checked, so zero or negative values
 * pass through unchanged.
 */
public class CacheSettings {
    private int cacheSize = 0;
    private int nthreads0 = 0; // number of threads for whole cached system
    private int nthreads = 0; // number of threads per service

    public CacheSettings(int cacheSize, int nthreads0, int nthreads) {
        this.cacheSize = cacheSize;
        this.nthreads0 = nthreads0;
        this.nthreads = nthreads;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getNthreads() {
        return nthreads;
    }

    public int getNthreads0() {
        return nthreads0;
    }
}
