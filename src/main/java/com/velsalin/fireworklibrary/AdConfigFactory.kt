package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object AdConfigFactory {

    /**
     * One cache is shared by app, channel and playlist lookups, so an id that matches across kinds
     * returns whichever config was stored first. Null results are cached too, so a failed lookup
     * is never retried.
     */
    private val adConfigCache: HashMap<String, AdConfig?> = hashMapOf()

    suspend fun getAdConfigForApp(id: String): AdConfig? = coroutineScope {
        async(Dispatchers.IO) {
            // The check and the store are not atomic and the map is unsynchronized, so concurrent
            // calls on the IO pool can both fetch and both write the same id.
            if (adConfigCache.containsKey(id)) {
                adConfigCache[id]
            } else {
                val adConfig = AdConfigRepositoryImpl.getAdConfigForApp(id)
                adConfigCache[id] = adConfig
                adConfig
            }
        }.await()
    }

    suspend fun getAdConfigForChannel(id: String): AdConfig? = coroutineScope {
        async(Dispatchers.IO) {
            if (adConfigCache.containsKey(id)) {
                adConfigCache[id]
            } else {
                val adConfig = AdConfigRepositoryImpl.getAdConfigForChannel(id)
                adConfigCache[id] = adConfig
                adConfig
            }
        }.await()
    }

    suspend fun getAdConfigForPlaylist(id: String): AdConfig? = coroutineScope {
        async(Dispatchers.IO) {
            if (adConfigCache.containsKey(id)) {
                adConfigCache[id]
            } else {
                val adConfig = AdConfigRepositoryImpl.getAdConfigForPlaylist(id)
                adConfigCache[id] = adConfig
                adConfig
            }
        }.await()
    }
}
