package com.evbevex.fisheye.util;

import java.util.Date;
import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtil {

    public static String toLower(String s) {
        return s == null ? null : s.toLowerCase(Locale.US);
    }

    /**
     * Trims white space from both ends; null stays null.
     */
    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /**
     * Reads a date written as milliseconds since the epoch; text that is missing or not a number
     * gives the current time.
     */
    public static Date strToDate(String s) {
        if (s != null) {
            try {
                return new Date(Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                // falls through to now
            }
        }
        return new Date();
    }

    /** Appends the string the given number of times; none when the count is 0 or less. */
    public static void append(StringBuilder sb, String s, int times) {
        for (int i = 0; i < times; i++) {
            sb.append(s);
        }
    }
}
