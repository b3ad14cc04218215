/* Stand-in for Anko (org.jetbrains.anko, not served): the TextView text-colour property the app sets. */
package org.jetbrains.anko

import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
