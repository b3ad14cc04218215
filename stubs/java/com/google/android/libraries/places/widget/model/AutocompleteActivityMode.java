/* Stand-in for the Places SDK (not usable here): how the autocomplete screen shows. */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY, FULLSCREEN
}
