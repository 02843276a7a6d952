/*
 * A period holds a unit, a time zone and a bucket number that can be changed. Its start and end
 * times are worked out from the unit on each call. Equality needs the same unit, bucket and zone,
 * while ordering compares only start times. A period whose bucket is moved changes its equality
 * and hash, so it should not be moved while held in a hash set or map.
 */
package com.atlassian.fisheye.bucket;

import java.time.DateTimeException;
import java.util.Date;
import java.util.TimeZone;

import org.jfree.data.time.RegularTimePeriod;

/**
 * One bucket of a {@link PeriodUnit} in a time zone; days unless said otherwise.
 */
public class Period implements Comparable<Period> {

    private final PeriodUnit unit;
    private final TimeZone timeZone;
    private int bucket;

    /**
     * @throws BucketGraph.InvalidBucketException for a bucket number that no date has, as a
     * damaged store may give
     */
    public Period(PeriodUnit unit, int bucket, TimeZone timeZone) throws BucketGraph.InvalidBucketException {
        this(unit, timeZone, bucket);
        try {
            // The start date is computed only to check that the bucket maps to a real date. For
            // example, YEAR bucket 2,000,000,000 asks for a year past what LocalDate allows, so
            // the DateTimeException is turned into InvalidBucketException.
            unit.bucketToStartDate(bucket, timeZone);
        } catch (DateTimeException e) {
            throw new BucketGraph.InvalidBucketException("bucket " + bucket + " of " + unit + ": " + e.getMessage());
        }
    }

    /**
     * This constructor skips the check; the date constructors use it because their bucket comes
     * from a real date.
     */
    private Period(PeriodUnit unit, TimeZone timeZone, int bucket) {
        this.unit = unit;
        this.bucket = bucket;
        this.timeZone = timeZone;
    }

    public Period(PeriodUnit unit, Date date, TimeZone timeZone) {
        this(unit, timeZone, unit.dateToBucket(date.getTime(), timeZone));
    }

    public Period(int bucket, TimeZone timeZone) throws BucketGraph.InvalidBucketException {
        this(PeriodUnit.DAY, bucket, timeZone);
    }

    public Period(Date date, TimeZone timeZone) {
        this(PeriodUnit.DAY, date, timeZone);
    }

    public int getBucket() {
        return bucket;
    }

    /**
     * Moves this period by count buckets, back for a negative count.
     */
    public void setToNextBucket(int count) {
        // Nothing checks the new bucket, so moving it far out of range makes later start or end
        // time calls throw DateTimeException.
        bucket += count;
    }

    public long getStartTime() {
        return unit.bucketToStartDate(bucket, timeZone);
    }

    public long getEndTime() {
        return unit.bucketToEndDate(bucket, timeZone);
    }

    public Date getStartDate() {
        return new Date(getStartTime());
    }

    public Date getEndDate() {
        return new Date(getEndTime());
    }

    public RegularTimePeriod getTimePeriod() {
        return unit.toTimePeriod(bucket, timeZone);
    }

    public int compareTo(Period o) {
        // Periods of different units or zones can compare as 0 without being equal.
        return Long.compare(getStartTime(), o.getStartTime());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Period)) {
            return false;
        }
        Period p = (Period) o;
        return unit == p.unit && bucket == p.bucket && timeZone.equals(p.timeZone);
    }

    @Override
    public int hashCode() {
        // The zone is left out of the hash; equal periods still get equal hashes.
        return unit.hashCode() * 31 + bucket;
    }

    @Override
    public String toString() {
        return unit + " " + bucket;
    }
}
