/*
 * Stand-in for the Places SDK (not usable here): the autocomplete screen's intent and its result. Google's
 * place search can't be had, so the screen (AutocompleteActivity) takes the place name the user types.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    static final String EXTRA_NAME = "places.name";
    static final String EXTRA_STATUS = "places.status";

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class).putExtra("mode", mode.name());
        }
    }

    public static Place getPlaceFromIntent(Intent intent) {
        String name = intent.getStringExtra(EXTRA_NAME);
        return new Place(name, name);
    }

    public static Status getStatusFromIntent(Intent intent) {
        return new Status(intent.getIntExtra(EXTRA_STATUS, 13), intent.getStringExtra(EXTRA_STATUS + ".message"));
    }
}
