/*
 * Sends the event name system:activate_app to FwSDK.prepareVisitorEvents, other arguments null.
 */
package com.velsalin.fireworklibrary

internal fun ActivateAppEventSender() {
    FwSDK.prepareVisitorEvents("system:activate_app", null, null)
}
