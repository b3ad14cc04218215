package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

/**
 * CallbackManager dispatches the results delivered to an overridden `onActivityResult` method
 * to the callbacks registered with it. Use the factory method, [CallbackManager.Factory.create]
 * to create an instance of [CallbackManager].
 *
 *
 * From `Activity.onActivityResult`, you can get the requestCode, resultCode and data parameters,
 * and create a [CallbackManager.ActivityResultParameters] from them.
 */
interface CallbackManager {

    /**
     * Method to be called from an Activity or Fragment `onActivityResult` method.
     *
     * @return `true` if the result was handled. `false` if no callback was
     * found to handle this result request.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    /**
     * Data class to hold the parameters for onActivityResult request.
     */
    data class ActivityResultParameters(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?,
    )

    /** Provides a factory method for creating instances of [CallbackManager]. */
    object Factory {

        /**
         * A static factory method to create an instance of CallbackManager.
         *
         * @return An instance of CallbackManager
         */
        @JvmStatic
        fun create(): CallbackManager = CallbackManagerImpl()
    }
}
