/*
 * Prints whole doubles without a fraction: 2.0 gives "2", while 2.5 stays "2.5".
 */
package com.jwplayer.ui.util;

public final class NumberFormatter {
    public static String format(double value) {
        int valueInt = (int) value;
        if (value == valueInt) {
            return String.format("%d", valueInt);
        } else {
            return String.format("%s", value);
        }
    }
}
