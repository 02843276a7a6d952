package com.atlassian.fisheye.bucket;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.TimeZone;

import org.jfree.data.time.Day;
import org.jfree.data.time.Month;
import org.jfree.data.time.Quarter;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Week;
import org.jfree.data.time.Year;

/**
 * A length of time that line-count data is bucketed by. A bucket is a number counting such
 * periods from the one holding 1 January 1970, in a given time zone; weeks start on Monday.
 */
public enum PeriodUnit {
    DAY,
    WEEK,
    MONTH,
    QUARTER,
    YEAR;

    /**
     * @return the bucket holding the time, milliseconds since the epoch
     */
    public int dateToBucket(long time, TimeZone timeZone) {
        // The date is taken in the given zone, so one instant can fall in different buckets for
        // different zones.
        LocalDate date = Instant.ofEpochMilli(time).atZone(timeZone.toZoneId()).toLocalDate();
        switch (this) {
            case DAY:
                return (int) date.toEpochDay();
            case WEEK:
                // Epoch day 0 is a Thursday; adding 3 makes weeks start on Monday. Day -3 (Monday
                // 29 Dec 1969) and day 3 give bucket 0, and day 4 (Monday 5 Jan 1970) gives 1.
                // floorDiv sends earlier days to negative buckets.
                return (int) Math.floorDiv(date.toEpochDay() + 3, 7);
            case MONTH:
                // For example, March 1971 is 1 * 12 + 3 - 1 = 14.
                return (date.getYear() - 1970) * 12 + date.getMonthValue() - 1;
            case QUARTER:
                return (date.getYear() - 1970) * 4 + (date.getMonthValue() - 1) / 3;
            default:
                return date.getYear() - 1970;
        }
    }

    /**
     * @return the first millisecond of the bucket
     */
    public long bucketToStartDate(int bucket, TimeZone timeZone) {
        return startOf(firstDay(bucket), timeZone.toZoneId());
    }

    /**
     * @return the last millisecond of the bucket
     */
    public long bucketToEndDate(int bucket, TimeZone timeZone) {
        // The end is one millisecond before the next bucket starts, so days the zone makes longer
        // or shorter are still covered exactly.
        return startOf(firstDay(bucket + 1), timeZone.toZoneId()) - 1;
    }

    /**
     * @return the bucket as a time period of the charts
     */
    public RegularTimePeriod toTimePeriod(int bucket, TimeZone timeZone) {
        Date start = new Date(bucketToStartDate(bucket, timeZone));
        switch (this) {
            case DAY:
                return new Day(start, timeZone);
            case WEEK:
                return new Week(start, timeZone);
            case MONTH:
                return new Month(start, timeZone);
            case QUARTER:
                return new Quarter(start, timeZone);
            default:
                return new Year(start, timeZone);
        }
    }

    private LocalDate firstDay(int bucket) {
        switch (this) {
            case DAY:
                return LocalDate.ofEpochDay(bucket);
            case WEEK:
                // Multiplying by 7L keeps the product in long. Bucket 0 starts on day -3, Monday
                // 29 Dec 1969.
                return LocalDate.ofEpochDay(bucket * 7L - 3);
            case MONTH:
                // floorDiv and floorMod map negative buckets to earlier years: bucket -1 is
                // December 1969.
                return LocalDate.of(1970 + Math.floorDiv(bucket, 12), Math.floorMod(bucket, 12) + 1, 1);
            case QUARTER:
                return LocalDate.of(1970 + Math.floorDiv(bucket, 4), Math.floorMod(bucket, 4) * 3 + 1, 1);
            default:
                return LocalDate.of(1970 + bucket, 1, 1);
        }
    }

    private static long startOf(LocalDate day, ZoneId zone) {
        return day.atStartOfDay(zone).toInstant().toEpochMilli();
    }
}
