// Stand-in for the Torneren comments SDK (com.torneren.sdk.exeptions.TornerenException), which no
// registry serves.
package com.torneren.sdk.exeptions

class TornerenException(message: String) : Exception(message)
