package com.evbevex.fisheye.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A length of time as a count of one unit, written "2 hours", "30 mins" or "120s".
 */
public class Interval implements Comparable<Interval> {
    public static final int SECONDS = 0;
    public static final int MINUTES = 1;
    public static final int HOURS = 2;
    public static final int DAYS = 3;
    public static final int WEEKS = 4;

    /**
     * Indexed by the unit constants, so their order must match SECONDS to WEEKS and UNIT_NAMES.
     */
    private static final long[] UNIT_MILLIS = {1000L, 60000L, 3600000L, 86400000L, 7L * 86400000L};
    private static final String[] UNIT_NAMES = {"second", "minute", "hour", "day", "week"};
    /**
     * Only non-negative whole numbers: "1.5h" does not match and throws NumberFormatException.
     */
    private static final Pattern FORM = Pattern.compile("\\s*(\\d+)\\s*([a-zA-Z]*)\\s*");

    private final long value;
    private final int unit;

    /**
     * @param unit one of {@link #SECONDS} to {@link #WEEKS}
     */
    public Interval(long value, int unit) {
        if (unit < SECONDS || unit > WEEKS) {
            throw new IllegalArgumentException("No such unit: " + unit);
        }
        this.value = value;
        this.unit = unit;
    }

    /**
     * Reads an interval: a number and a unit (s, sec, second, m, min, minute, h, hour, d, day, w,
     * week, each also plural); a number alone is seconds.
     *
     * @throws NumberFormatException when the text is no interval
     */
    public Interval(String text) {
        if (text == null) {
            throw new NumberFormatException("No interval given");
        }
        final Matcher m = FORM.matcher(text);
        if (!m.matches()) {
            throw new NumberFormatException("Not an interval: " + text);
        }
        value = Long.parseLong(m.group(1));
        unit = parseUnit(m.group(2).toLowerCase(Locale.US), text);
    }

    private static int parseUnit(String u, String text) {
        // Prefix checks admit plurals and long forms such as "secs", "minutes", "hours", "days"
        // and "weeks". Any word starting with sec, min, hour, day or week passes.
        if (u.length() == 0 || u.equals("s") || u.startsWith("sec")) {
            return SECONDS;
        }
        if (u.equals("m") || u.startsWith("min")) {
            return MINUTES;
        }
        if (u.equals("h") || u.startsWith("hour") || u.equals("hr") || u.equals("hrs")) {
            return HOURS;
        }
        if (u.equals("d") || u.startsWith("day")) {
            return DAYS;
        }
        if (u.equals("w") || u.startsWith("week")) {
            return WEEKS;
        }
        throw new NumberFormatException("Unknown unit '" + u + "' in interval: " + text);
    }

    public long getValueInMillis() {
        return value * UNIT_MILLIS[unit];
    }

    /**
     * Compared by length in millis, so "60 seconds" equals "1 minute". hashCode also uses millis,
     * which keeps it consistent with equals.
     */
    public int compareTo(Interval o) {
        final long a = getValueInMillis();
        final long b = o.getValueInMillis();
        return a < b ? -1 : a == b ? 0 : 1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Interval && compareTo((Interval) o) == 0;
    }

    @Override
    public int hashCode() {
        return (int) (getValueInMillis() ^ (getValueInMillis() >>> 32));
    }

    @Override
    public String toString() {
        // Keeps the unit as given: "60 seconds" prints as such, not as "1 minute".
        return value + " " + UNIT_NAMES[unit] + (value == 1 ? "" : "s");
    }
}
