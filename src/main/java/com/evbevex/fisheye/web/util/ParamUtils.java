package com.evbevex.fisheye.web.util;

/**
 * Reads request parameter values.
 */
public final class ParamUtils {

    private ParamUtils() {
    }

    /** @return the value as an int, or the default when it is missing or no number */
    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding blanks are allowed, so " 42 " gives 42. A value out of int range gives
            // the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
