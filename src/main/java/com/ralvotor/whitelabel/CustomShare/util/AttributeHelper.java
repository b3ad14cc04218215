package com.ralvotor.whitelabel.CustomShare.util;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.AttrRes;

/**
 * Helper class to simplify usage of TypedArray
 */
public final class AttributeHelper {

    private AttributeHelper() {
        // private constructor for utility class
    }

    public static int getIntegerFromAttribute(final Context context, @AttrRes int attributeId, int defaultValue) {
        // Resolves the single attribute against the context's current theme; index 0 below is that
        // attribute.
        final TypedArray array = context.obtainStyledAttributes(new int[]{attributeId});
        int value = array.getInteger(0, defaultValue);
        // Recycled before returning so the shared TypedArray is handed back once its value has
        // been read.
        array.recycle();
        return value;
    }

}
