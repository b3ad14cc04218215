package com.velsalin.fireworklibrary

/**
 * Interface to receive status of Firework initialization
 */
interface FireworkInitStatusListener {
    /**
     * Called while Firework is initializing
     */
    fun onInitializing()

    /**
     * Firework is initialized and ready for use
     */
    fun onInitCompleted()

    /**
     * Optional overload; does nothing by default
     */
    fun onInitCompleted(token: String) {
    }

    /**
     * Could not initialize firework
     */
    fun onInitFailed(error: String)

}
