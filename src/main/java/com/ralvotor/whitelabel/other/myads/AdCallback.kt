/*
 * Callback for a banner load: success, or failure with an error label.
 */
package com.ralvotor.whitelabel.other.myads

interface AdCallback {
    fun onSuccess();
    fun onFailed(errorMsg:String?);
}
