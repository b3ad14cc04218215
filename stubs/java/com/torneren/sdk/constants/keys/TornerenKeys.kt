// Stand-in for the Torneren comments SDK (com.torneren.sdk.constants.keys.TornerenKeys), which no
// registry serves: the app's keys for the widget.
package com.torneren.sdk.constants.keys

object TornerenKeys {
    var privateKey: String? = null
    var publicKey: String? = null
}
