/*
 * Caches ad configuration lookups for apps, channels and playlists. Each getter moves to the IO
 * dispatcher, takes the one shared mutex, and returns the cached entry or fetches from the
 * repository object and stores the answer. All three getters share one map and one lock, so
 * lookups run one at a time, and each id is fetched once no matter which getter stores it.
 */
package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AdConfigFactory {

    /**
     * Keys are bare ids with no kind prefix, and null results are stored too. containsKey, not a
     * null check, tells a cached null from a missing id, so a null fetch is never retried.
     */
    private val adConfigCache: HashMap<String, AdConfig?> = hashMapOf()
    private val adConfigCacheMutex = Mutex()

    suspend fun getAdConfigForApp(id: String): AdConfig? = coroutineScope {
        async(Dispatchers.IO) {
            // The check and the store run under one lock, so concurrent calls on the IO pool
            // fetch and write each id only once.
            adConfigCacheMutex.withLock {
                if (adConfigCache.containsKey(id)) {
                    adConfigCache[id]
                } else {
                    val adConfig = AdConfigRepositoryImpl.getAdConfigForApp(id)
                    adConfigCache[id] = adConfig
                    adConfig
                }
            }
        }.await()
    }

    /**
     * An id first cached by another getter returns that entry without calling the channel lookup.
     */
    suspend fun getAdConfigForChannel(id: String): AdConfig? = coroutineScope {
        async(Dispatchers.IO) {
            adConfigCacheMutex.withLock {
                if (adConfigCache.containsKey(id)) {
                    adConfigCache[id]
                } else {
                    val adConfig = AdConfigRepositoryImpl.getAdConfigForChannel(id)
                    adConfigCache[id] = adConfig
                    adConfig
                }
            }
        }.await()
    }

    suspend fun getAdConfigForPlaylist(id: String): AdConfig? = coroutineScope {
        async(Dispatchers.IO) {
            adConfigCacheMutex.withLock {
                if (adConfigCache.containsKey(id)) {
                    adConfigCache[id]
                } else {
                    val adConfig = AdConfigRepositoryImpl.getAdConfigForPlaylist(id)
                    adConfigCache[id] = adConfig
                    adConfig
                }
            }
        }.await()
    }
}
