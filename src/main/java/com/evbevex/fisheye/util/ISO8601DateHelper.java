package com.evbevex.fisheye.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads and writes ISO 8601 dates, such as Subversion's svn:date values.
 */
public class ISO8601DateHelper {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * Forms with more detail come first. X accepts "Z" or "+01", XX accepts "+0100", and XXX
     * accepts "+01:00".
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ssXX",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd",
    };

    /** A date that has no ISO 8601 form. */
    public static class InvalidDateException extends Exception {
        public InvalidDateException(String message) {
            super(message);
        }
    }

    /**
     * Parses an ISO 8601 date; one without a zone is read as UTC. Fractions of a second beyond
     * milliseconds (svn writes microseconds) are dropped.
     */
    public static Date parseAsUTC(String value) throws InvalidDateException {
        return parse(value, UTC);
    }

    static Date parse(String value, TimeZone tz) throws InvalidDateException {
        if (value == null) {
            throw new InvalidDateException("No date given");
        }
        // e.g. "2008-05-01T13:10:00.123456Z" becomes "2008-05-01T13:10:00.123Z", leaving the three
        // digits that SSS reads as milliseconds.
        final String s = value.trim().replaceFirst("(\\.\\d{3})\\d+", "$1");
        for (String pattern : PATTERNS) {
            final SimpleDateFormat f = new SimpleDateFormat(pattern);
            // Non-lenient, so "2008-02-30" is rejected rather than rolled into March.
            f.setLenient(false);
            // tz applies only to text that carries no zone of its own.
            f.setTimeZone(tz);
            try {
                final ParsePosition pos = new ParsePosition(0);
                final Date d = f.parse(s, pos);
                // The whole text must be consumed, or a short form such as "yyyy-MM-dd" would
                // accept a date followed by anything.
                if (d != null && pos.getIndex() == s.length()) {
                    return d;
                }
            } catch (IllegalArgumentException e) {
                // try the next form
            }
        }
        throw new InvalidDateException("Not an ISO 8601 date: " + value);
    }

    /**
     * The date as UTC, e.g. 2008-05-01T13:10:00Z.
     */
    public static String toIsoDate(long date) {
        // Milliseconds are dropped.
        final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(UTC);
        return f.format(new Date(date));
    }

    public static String toIsoDate(Date date) {
        return toIsoDate(date.getTime());
    }
}
