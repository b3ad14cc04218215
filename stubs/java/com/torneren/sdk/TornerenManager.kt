// Stand-in for the Torneren comments SDK's entry (com.torneren.sdk.TornerenManager), which no registry
// serves: load shows the widget page in its TornerenView once the keys are set, else reports an error.
package com.torneren.sdk

import android.content.Context
import com.torneren.sdk.constants.keys.TornerenKeys
import com.torneren.sdk.exeptions.TornerenException
import com.torneren.sdk.listeners.TornerenErrorListener
import com.torneren.sdk.listeners.TornerenEventListener
import com.torneren.sdk.widget.TornerenView

class TornerenManager private constructor(private val context: Context) {

    class Builder(private val context: Context) {
        fun build(): TornerenManager = TornerenManager(context)
    }

    private val errorListeners = mutableListOf<TornerenErrorListener>()
    private var eventListener: TornerenEventListener? = null

    fun addErrorListener(listener: TornerenErrorListener) {
        errorListeners.add(listener)
    }

    fun setEventListener(listener: TornerenEventListener) {
        eventListener = listener
    }

    fun load(view: TornerenView, url: String) {
        if (!initialized || TornerenKeys.publicKey.isNullOrEmpty() || TornerenKeys.privateKey.isNullOrEmpty()) {
            val exception = TornerenException("TornerenManager is not initialized with keys")
            errorListeners.forEach { it.onError(exception) }
            return
        }
        view.loadUrl(url)
    }

    companion object {
        private var initialized = false

        @JvmStatic
        fun init(context: Context) {
            initialized = true
        }
    }
}
