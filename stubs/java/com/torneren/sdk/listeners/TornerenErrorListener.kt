// Stand-in for the Torneren comments SDK (com.torneren.sdk.listeners.TornerenErrorListener), which no
// registry serves.
package com.torneren.sdk.listeners

import com.torneren.sdk.exeptions.TornerenException

interface TornerenErrorListener {
    fun onError(exception: TornerenException)
}
