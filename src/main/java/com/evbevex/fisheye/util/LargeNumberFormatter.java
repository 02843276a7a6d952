package com.evbevex.fisheye.util;

/**
 * Large counts in short form: 950, 12.3k, 4.5M.
 */
public class LargeNumberFormatter {
    public static String formatNumber(long n) {
        final long abs = Math.abs(n);
        if (abs < 1000L) {
            return Long.toString(n);
        }
        if (abs < 1000000L) {
            return shorten(n / 1000.0) + "k";
        }
        if (abs < 1000000000L) {
            return shorten(n / 1000000.0) + "M";
        }
        return shorten(n / 1000000000.0) + "G";
    }

    /** One decimal below 100, none above; a trailing ".0" is dropped. */
    private static String shorten(double d) {
        final String s = Math.abs(d) < 100 ? String.format(java.util.Locale.US, "%.1f", d) : String.format(java.util.Locale.US, "%.0f", d);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
