/*
 * Formats a byte count as a human-readable size in the largest unit that keeps the number under
 * 512.
 */
package com.ralvotor.whitelabel.awsPush.util;

public final class StringFormatUtils {
    private StringFormatUtils() {
    }

    public static String getBytesString(long bytes, boolean showFullSize) {
        final String[] quantifiers = new String[] {
                "KB", "MB", "GB", "TB"
        };
        double size = bytes;
        // Divides by 1024 once per unit. For example, 1048576 gives 1024 KB, which is too large,
        // then 1.00 MB (or "1 MB" rounded). Sizes still at or above 512 TB return "∞".
        for (int i = 0;; i++) {
            size /= 1024;
            if (size < 512) {
                if (showFullSize) {
                    return String.format("%.2f %s", size, quantifiers[i]);
                } else {
                    return String.format("%d %s", Math.round(size), quantifiers[i]);
                }
            } else if (i == quantifiers.length - 1) {
                return "∞";
            }
        }
    }
}
