/*
 * Checks DateHelper's reading and writing of work-log durations, Interval and IntervalUtils
 * parsing of setting intervals, and DateHelper.parseDate on absolute, relative and offset date
 * strings in a given time zone.
 */
package com.evbevex.fisheye.util;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Durations typed for the work log, intervals of the settings, and dates typed by users.
 */
public class DurationsAndIntervalsTest {
    @Test
    public void workLogDurationsReadAndWriteBack() {
        // 8*60+90 = 570 minutes: the day counts as 8 hours (480), plus 60 for 1h and 30 for 30m.
        assertEquals(Long.valueOf(8 * 60 + 90), DateHelper.getDurationMinutes("1d 1h 30m"));
        // 630 minutes writes back as 1d (480) + 2h (120) + 30m; zero minutes gives "0m" rather
        // than an empty string.
        assertEquals("1d 2h 30m", DateHelper.formatDurationMinutes(8 * 60 + 150));
        assertEquals("0m", DateHelper.formatDurationMinutes(0));
        assertNull(DateHelper.getDurationMinutes("soon"));
        // Trailing text makes the whole string unparseable, so null is returned rather than a
        // partial 180.
        assertNull(DateHelper.getDurationMinutes("3h later"));
    }

    @Test
    public void intervalsAndDatesParseInTheirUnitsAndZones() {
        assertEquals(120000L, new Interval("120s").getValueInMillis());
        assertEquals(2L * 86400000L, new Interval("2 days").getValueInMillis());
        // An unparseable interval falls back to the given default, here one hour in ms.
        assertEquals(3600000L, IntervalUtils.convertStringToLong("bad", 3600000L));
        final long utcMidnight = DateHelper.parseDate("2024-03-01", 0, TimeZone.getTimeZone("UTC"));
        final long berlinMidnight = DateHelper.parseDate("2024-03-01", 0, TimeZone.getTimeZone("Europe/Berlin"));
        // On that day Berlin is one hour ahead of UTC, so its local midnight falls 3600000 ms
        // earlier in epoch time.
        assertEquals(3600000L, utcMidnight - berlinMidnight);
        // now is 15 days after the epoch; "1 day ago" subtracts exactly 86400000 ms from it.
        final long now = 1000L * 86400L * 15;
        assertEquals(Long.valueOf(now - 86400000L), DateHelper.parseDate("1 day ago", now, TimeZone.getTimeZone("UTC")));
        assertNull(DateHelper.parseDate("whenever", now, TimeZone.getTimeZone("UTC")));
    }

    @Test
    public void datesWithAnHourAndMinuteOffsetParse() {
        final TimeZone utc = TimeZone.getTimeZone("UTC");
        final Long utcNoon = DateHelper.parseDate("2024-03-01T12:00:00Z", 0, utc);
        // 12:00 at +05:30 is 06:30 UTC, which is 5 h 30 min before UTC noon; the next line shows
        // the same thing with milliseconds and an offset written without a colon.
        assertEquals(Long.valueOf(utcNoon - 5 * 3600000L - 1800000L), DateHelper.parseDate("2024-03-01T12:00:00+05:30", 0, utc));
        assertEquals(Long.valueOf(utcNoon - 2 * 3600000L), DateHelper.parseDate("2024-03-01T12:00:00.000+0200", 0, utc));
    }
}
