// Stand-in for the Torneren comments SDK (com.torneren.sdk.model.TornerenEvent), which no registry
// serves: the widget's click events.
package com.torneren.sdk.model

sealed class TornerenEvent {
    object TownTalkClickEvent : TornerenEvent()
    object YouMindLikeClickEvent : TornerenEvent()
}
