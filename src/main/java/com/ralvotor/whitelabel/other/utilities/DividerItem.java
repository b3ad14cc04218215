package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Thin line between the rows of a list, across its orientation.
 */
public class DividerItem extends DividerItemDecoration {

    public DividerItem(Context context, int orientation) {
        super(context, orientation);
    }
}
