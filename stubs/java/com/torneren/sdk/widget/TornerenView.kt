// Stand-in for the Torneren comments SDK (com.torneren.sdk.widget.TornerenView), which no registry
// serves: a WebView that shows the widget page TornerenManager.load gives it.
package com.torneren.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class TornerenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
    }
}
