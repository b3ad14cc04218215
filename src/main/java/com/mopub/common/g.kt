package com.mopub.common

/** Default Kotlin implementations for the [CacheService.DiskLruCacheListener]. */
object g {

    /** @see [CacheService.DiskLruCacheListener.onPutComplete] */
    fun CacheService.DiskLruCacheListener.onPutComplete(success: Boolean) {}

    /** @see [CacheService.DiskLruCacheListener.onGetComplete] */
    fun CacheService.DiskLruCacheListener.onGetComplete(key: String, content: ByteArray?) {}
}
