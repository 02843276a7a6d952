package com.evbevex.fisheye.util;

import com.evbevex.fisheye.logging.Logs;

/**
 * Interval settings read as milliseconds.
 */
public class IntervalUtils {
    /**
     * The interval's length in milliseconds, or the default when the text is empty or no interval.
     */
    public static long convertStringToLong(String text, long defaultMillis) {
        if (text == null || text.trim().length() == 0) {
            return defaultMillis;
        }
        try {
            return new Interval(text).getValueInMillis();
        } catch (NumberFormatException e) {
            Logs.APP_LOG.warn("Invalid interval '" + text + "', using " + defaultMillis + "ms");
            return defaultMillis;
        }
    }

    /**
     * The interval's length in milliseconds as text, or the default interval's when the setting
     * is empty or invalid (a warning names the setting).
     */
    public static String toMsStringWithDefault(String settingName, String text, String defaultInterval) {
        if (text != null && text.trim().length() > 0) {
            try {
                return Long.toString(new Interval(text).getValueInMillis());
            } catch (NumberFormatException e) {
                Logs.APP_LOG.warn("Invalid " + settingName + " '" + text + "', using " + defaultInterval);
            }
        }
        return Long.toString(new Interval(defaultInterval).getValueInMillis());
    }
}
