// Stand-in for the Torneren comments SDK (com.torneren.sdk.listeners.TornerenEventListener), which no
// registry serves.
package com.torneren.sdk.listeners

import com.torneren.sdk.model.TornerenEvent

interface TornerenEventListener {
    fun onNewEvent(event: TornerenEvent)
}
