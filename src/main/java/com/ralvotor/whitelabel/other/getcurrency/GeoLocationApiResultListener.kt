/*
 * Callback telling a caller the currency lookup has finished, with no data.
 */
package com.ralvotor.whitelabel.other.getcurrency

interface GeoLocationApiResultListener {
    fun onResult()
}
