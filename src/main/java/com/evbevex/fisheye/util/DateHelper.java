package com.evbevex.fisheye.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and duration helpers for messages and user input.
 * <p>
 * Durations are written as in the issue tracker's work log: "1w 2d 3h 45m", where a day is 8 hours
 * and a week 5 days.
 */
public class DateHelper {
    /**
     * Clock units, used for ages. Durations use the work-day and work-week minutes below instead.
     */
    private static final long MINUTE = 60L * 1000L;
    private static final long HOUR = 60L * MINUTE;
    private static final long DAY = 24L * HOUR;

    private static final long WORK_DAY_MINUTES = 8L * 60L;
    private static final long WORK_WEEK_MINUTES = 5L * WORK_DAY_MINUTES;

    /**
     * Each part is a number followed by a unit letter, with spaces allowed before and between. "m"
     * is minutes, never months.
     */
    private static final Pattern DURATION_PART = Pattern.compile("\\s*(\\d+)\\s*([wdhm])", Pattern.CASE_INSENSITIVE);
    private static final Pattern RELATIVE_DATE = Pattern.compile("\\s*(\\d+)\\s*(minute|hour|day|week|month|year)s?(\\s+ago)?\\s*",
            Pattern.CASE_INSENSITIVE);

    /** The ids of the time zones a user may pick, sorted. */
    public static final List<String> AVAILABLE_TIMEZONE_IDS = availableTimeZoneIds();

    /**
     * Sorted once when the class loads; the list is unmodifiable.
     */
    private static List<String> availableTimeZoneIds() {
        final List<String> ids = new ArrayList<String>(Arrays.asList(TimeZone.getAvailableIDs()));
        Collections.sort(ids);
        return Collections.unmodifiableList(ids);
    }

    /**
     * The date in GMT, e.g. "Thu, 01 May 2008 13:10:00 GMT".
     */
    public static String toGmtString(long date) {
        // A new format is made per call because SimpleDateFormat is not thread-safe.
        final SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(date));
    }

    public static String toGmtString(Date date) {
        return toGmtString(date.getTime());
    }

    /**
     * The time between two instants in words, in its largest whole unit: "3 days", "1 hour".
     */
    public static String age(long from, long to) {
        // The order of the arguments does not matter. Months count as 30 days and years as 365: 45
        // days gives "1 month", and under a second gives "0 seconds".
        final long d = Math.abs(to - from);
        if (d >= 365L * DAY) {
            return plural(d / (365L * DAY), "year");
        }
        if (d >= 30L * DAY) {
            return plural(d / (30L * DAY), "month");
        }
        if (d >= 7L * DAY) {
            return plural(d / (7L * DAY), "week");
        }
        if (d >= DAY) {
            return plural(d / DAY, "day");
        }
        if (d >= HOUR) {
            return plural(d / HOUR, "hour");
        }
        if (d >= MINUTE) {
            return plural(d / MINUTE, "minute");
        }
        return plural(d / 1000L, "second");
    }

    public static String age(Date from, long to) {
        return age(from.getTime(), to);
    }

    private static String plural(long n, String unit) {
        return n + " " + unit + (n == 1 ? "" : "s");
    }

    /**
     * Reads a duration such as "1d 2h 30m" in minutes; null when the text is no duration.
     */
    public static Long getDurationMinutes(String duration) {
        if (duration == null || duration.trim().length() == 0) {
            return null;
        }
        final Matcher m = DURATION_PART.matcher(duration);
        long minutes = 0;
        int end = 0;
        // Each part must start exactly where the last one ended. Text between parts stops the
        // loop, and the leftover check below rejects it. Units may repeat or come in any order:
        // "30m 1h" is 90.
        while (m.find() && m.start() == end) {
            // Digits beyond the long range throw NumberFormatException rather than giving null.
            final long n = Long.parseLong(m.group(1));
            switch (Character.toLowerCase(m.group(2).charAt(0))) {
                case 'w': minutes += n * WORK_WEEK_MINUTES; break;
                case 'd': minutes += n * WORK_DAY_MINUTES; break;
                case 'h': minutes += n * 60L; break;
                default: minutes += n;
            }
            end = m.end();
        }
        // Nothing matched, or text remains after the last part, so this is no duration. e.g. "1w
        // 2d 3h 45m" is 2400 + 960 + 180 + 45 = 3585 minutes.
        if (end == 0 || duration.substring(end).trim().length() > 0) {
            return null;
        }
        return minutes;
    }

    public static Long getDurationMilliseconds(String duration) {
        final Long minutes = getDurationMinutes(duration);
        return minutes == null ? null : minutes * MINUTE;
    }

    /**
     * Writes minutes as a duration, "1d 2h 30m"; zero is "0m".
     */
    public static String formatDurationMinutes(long minutes) {
        // The inverse of getDurationMinutes: 3585 gives "1w 2d 3h 45m" and 480 gives "1d". Zero
        // parts are left out. A negative count skips every larger unit and ends as e.g. "-5m".
        final StringBuilder sb = new StringBuilder();
        long rest = minutes;
        rest = appendPart(sb, rest, WORK_WEEK_MINUTES, "w");
        rest = appendPart(sb, rest, WORK_DAY_MINUTES, "d");
        rest = appendPart(sb, rest, 60L, "h");
        if (rest > 0 || sb.length() == 0) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(rest).append('m');
        }
        return sb.toString();
    }

    public static String formatDurationMilliseconds(long milliseconds) {
        // Whole minutes only: 90000 ms (90 s) gives "1m".
        return formatDurationMinutes(milliseconds / MINUTE);
    }

    private static long appendPart(StringBuilder sb, long rest, long unit, String suffix) {
        if (rest >= unit) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(rest / unit).append(suffix);
        }
        return rest % unit;
    }

    /**
     * Reads a date the user typed: an ISO 8601 date (in the given zone when it has none), or a
     * relative one such as "2 weeks ago", counted back from now. Null when it is neither.
     */
    public static Long parseDate(String value, long now, TimeZone tz) {
        if (value == null) {
            return null;
        }
        try {
            // An absolute date wins. Only text that is no ISO 8601 date is tried as a relative
            // one.
            return ISO8601DateHelper.parse(value, tz).getTime();
        } catch (ISO8601DateHelper.InvalidDateException e) {
            // not an absolute date
        }
        final Matcher m = RELATIVE_DATE.matcher(value);
        if (!m.matches()) {
            return null;
        }
        final Calendar c = Calendar.getInstance(tz);
        c.setTimeInMillis(now);
        final int n = Integer.parseInt(m.group(1));
        final String unit = m.group(2).toLowerCase(Locale.US);
        final int field = unit.equals("minute") ? Calendar.MINUTE
                : unit.equals("hour") ? Calendar.HOUR_OF_DAY
                : unit.equals("day") ? Calendar.DAY_OF_MONTH
                : unit.equals("week") ? Calendar.WEEK_OF_YEAR
                : unit.equals("month") ? Calendar.MONTH
                : Calendar.YEAR;
        // Counted back on the calendar in tz, so "1 month ago" from 31 March lands on the last day
        // of February. "ago" is optional: "2 weeks" also counts back.
        c.add(field, -n);
        return c.getTimeInMillis();
    }
}
